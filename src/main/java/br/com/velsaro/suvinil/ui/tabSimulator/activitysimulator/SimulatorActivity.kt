/*
 * Runs the paint simulator screen: a photo from the launching intent's data is loaded into a
 * SimulationController, and touches, eraser, undo and rotation are passed to it. A tab bar picks
 * among trends, favourites and colour families; each tab asks SimulatorViewModel for data, and the
 * observed states come back into handlers that rebuild the horizontal palette through prepareViews
 * or getFamilies. The controller is built once, on the first trend result, so every later call on
 * it goes through null-safe access. Palette adapters and the activity exchange ColorSelectedEvent
 * and ToolSelectedEvent through EventBus. Saving writes the painted bitmap with SimulationFiles
 * and then offers save-or-share through a FileProvider URI.
 */
package br.com.velsaro.suvinil.ui.tabSimulator.activitysimulator

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.mappers.ColorsMappers
import br.com.velsaro.suvinil.data.models.presentation.ColorHueModel
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.models.presentation.ColorTrendsModel
import br.com.velsaro.suvinil.data.models.presentation.FamilyModel
import br.com.velsaro.suvinil.data.models.presentation.TrendGroupModel
import br.com.velsaro.suvinil.data.models.presentation.TrendModel
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.presentation.simulator.SimulatorViewModel
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.ui.dialogs.DefaultDialog
import br.com.velsaro.suvinil.ui.tabColors.activitycolorgrid.ColorGridActivity
import br.com.velsaro.suvinil.ui.tabColors.activitycolormodal.ColorModalActivity
import br.com.velsaro.suvinil.ui.tabColors.color_choice.ColorFamiliesSimulatorAdapter
import br.com.velsaro.suvinil.ui.tabSimulator.activitysearchcolor.SearchColorActivity
import br.com.velsaro.suvinil.utils.extensions.message
import br.com.velsaro.suvinil.utils.extensions.string
import br.com.velsaro.suvinil.utils.extensions.projectOnly.setBackIcon
import br.com.velsaro.suvinil.utils.extensions.stringspan.CustomSpanSetup
import br.com.velsaro.suvinil.utils.extensions.stringspan.setCustomFontAndColor
import br.com.velsaro.suvinil.utils.extensions.view.invisible
import br.com.velsaro.suvinil.utils.extensions.view.visible
import br.com.velsaro.suvinil.utils.simulator.application.App
import br.com.velsaro.suvinil.utils.simulator.core.event.ColorSelectedEvent
import br.com.velsaro.suvinil.utils.simulator.core.event.ToolSelectedEvent
import br.com.velsaro.suvinil.utils.simulator.core.util.SimulationFiles
import br.com.velsaro.suvinil.utils.simulator.ui.common.util.Dimens
import br.com.velsaro.suvinil.utils.simulator.ui.simulation.controller.SimulationController
import br.com.velsaro.suvinil.utils.simulator.ui.simulation.widget.EraserView

import com.melrera.suvinil.uikit.extensions.hide
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout

import java.io.File

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import mobi.peltalor.opencv.Simulator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import rx.android.schedulers.AndroidSchedulers

/**
 * TabsAdapter calls back into onTabSelected and ColorsAdapter into onColorSelect, so this activity
 * is the hub for both the tab bar and the palette.
 */
class SimulatorActivity : BaseActivity(), TabsAdapter.OnTabSelectedListener, ColorsAdapter.Listener {

    private val mPreferencesHelper: PreferencesHelper by inject()

    private var vPhoto: ImageView? = null
    private var vPreview: ViewGroup? = null
    private var vLoader: ViewGroup? = null
    private var vEraser: EraserView? = null
    private var vEraserToggle: ImageButton? = null
    private var vUndo: View? = null
    private var vTabsNavigation: TabLayout? = null
    private var vPaletteList: RecyclerView? = null
    private var vSearchColor: ImageButton? = null
    private var vRotate: ImageButton? = null

    /**
     * Stays null until getTrendColors first receives data, which is why each use goes through ?.
     * and the calls before then do nothing.
     */
    internal var mSimulationController: SimulationController? = null

    private var mNativeEraser: Boolean = false
    /**
     * Guards save against repeated taps; it stays true for about two seconds after a save starts.
     */
    private var mBtSaveClicked = false
    private var mColorsAdapter: ColorsAdapter? = null
    /**
     * Colours matching the painted hexes, filled in asynchronously by getColorsByHex and handed to
     * SimulationFiles.save.
     */
    private var mColors: List<ColorModel> = emptyList()
    /**
     * Holds the hues last loaded for the colours tab; onColorSelect looks up the tapped colour
     * here by id.
     */
    private lateinit var mColorHues: MutableList<ColorHueModel>
    private var isRegistred = false
    /**
     * Set before opening the search screen so that onResume reloads the current tab, and read by
     * the family handler to force a list update.
     */
    private var isReload = false

    /**
     * The last file written by save; deleteFiles removes it on destroy unless the user chose save
     * in the dialog, which clears it.
     */
    private var mFile: File? = null

    private val mViewModel: SimulatorViewModel by viewModel()
    /**
     * Built on the first families result and then reused, so later results only refresh its
     * selected colour.
     */
    internal lateinit var familiesAdapter: ColorFamiliesSimulatorAdapter

    // passo atual da rotação (1 a 4): cada clique avança um passo e a imagem fica girada em passo * 90 graus.
    // ao abrir uma nova imagem o valor volta para o default (4, que equivale a nenhuma rotação)
    private var defaultRotation = 4

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simulator)

        setTransparentStatusBar()

        configureToolbar()

        vPreview = findViewById(R.id.preview)
        vPhoto = findViewById(R.id.photo)
        vEraser = findViewById(R.id.eraser)
        vEraserToggle = findViewById(R.id.bt_eraser_toggle)
        vUndo = findViewById(R.id.bt_undo)
        vTabsNavigation = findViewById(com.melrera.suvinil.R.id.tabs)
        vPaletteList = findViewById(R.id.color_list)
        vSearchColor = findViewById(R.id.bt_search_color)
        vRotate = findViewById(R.id.bt_rotate)

        // The preview area and the photo both take one computed size, so the photo is square;
        // touch relies on that to scale y with the width.
        val contentSize = Dimens.calculateContentSize(this)
        vPreview?.layoutParams?.height = contentSize
        vPhoto?.layoutParams?.width = contentSize
        vPhoto?.layoutParams?.height = contentSize

        val tabs = TabsAdapter(vTabsNavigation, this)
        vTabsNavigation?.addOnTabSelectedListener(tabs)
        tabs.addItem(vTabsNavigation)

        // Only on a fresh start is the first tab selected, which fires onTabSelected and loads
        // trends; after recreation the restored tab stays. post waits until the TabLayout is laid
        // out.
        if (savedInstanceState == null)
            vTabsNavigation?.post {
                vTabsNavigation?.getTabAt(0)?.select()
            }

        findViewById<ImageView>(R.id.bt_help).setOnClickListener {
            analytics.registerClickInMenuSimulatorEvent("tutorial")
            showCoachmark2()
        }
    }

    /**
     * Wires the four view-model states to their handlers; the requests that feed them are made in
     * updateColorSelection and save.
     */
    override fun observeEvents() {
        observeFavotireColors()
        observeColorByHex()
        observeColorTrends()
        observeFamily()
    }

    private fun observeFavotireColors() {
        observeEvent(
            mViewModel.favoriteColorState,
            onSuccess = { getFavoriteColors(ColorsMappers.listColorModelToArrayList(it)) }
        )
    }

    private fun observeColorByHex() {
        observeEvent(
            mViewModel.colorByHexState,
            onSuccess = { getColorsByHex(ColorsMappers.listColorModelToArrayList(it)) }
        )
    }

    private fun observeColorTrends() {
        observeEvent(
            mViewModel.colorTrendsState,
            onSuccess = { getTrendColors(it.trend, it.colorTrends, it.color) }
        )
    }

    private fun observeFamily() {
        observeEvent(
            mViewModel.familyState,
            onSuccess = {
                // A colour found by the search or picked in a family's grid comes back as the
                // update's colour, and the simulator paints with it.
                if (it.update) mSimulationController?.paint(it.colorModel)
                getFamilies(it.colorFamilies)
            }
        )
    }

    /**
     * Marks the stored database version as -1 in preferences and shows the load-error text in
     * place of the palette.
     */
    private fun treatingErrorOnLoadInitialColor() {
        mPreferencesHelper.setCurrentDatabaseVersion(-1)
        findViewById<TextView>(br.com.velsaro.suvinil.R.id.empty_color_list_text_view)?.apply {
            text = getString(R.string.simulation_error_load_colors)
            visible()
        }
    }

    /**
     * Non-cancelable, so back does not close it; only the close icon or the confirm button
     * dismisses it.
     */
    private fun showCoachmark2() {
        val dialog = DefaultDialog(this, R.layout.dialog_coachmark2, R.style.DialogThemeFull)
        dialog.setCancelable(false)
        dialog.view.findViewById<View>(R.id.ic_close).setOnClickListener { dialog.dismiss() }
        dialog.view.findViewById<View>(R.id.bt_got_it_coachmark2)
            .setOnClickListener { dialog.dismiss() }
        (dialog.view.findViewById<View>(R.id.tv_top_coachmark2) as TextView).setCustomFontAndColor(CustomSpanSetup().apply {
            boldPositions = arrayListOf(1)
        }, { },
            string(R.string.tv_top1_coachmark2) + "\n", string(R.string.tv_top2_coachmark2)
        )
        dialog.show()
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // If WRITE_EXTERNAL_STORAGE is absent from permissions, indexOf gives -1 and getOrNull
        // returns null, which counts as not granted.
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            // Saves once the storage permission came back granted; CAMERA does not decide.
            if (grantResults.getOrNull(permissions.indexOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) == PackageManager.PERMISSION_GRANTED) {
                save(this)
                return
            }
            // After a denial, a false rationale answer means the system will not ask again, so the
            // snackbar sends the user to the app's settings page.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                Snackbar.make(findViewById(br.com.velsaro.suvinil.R.id.tabs), R.string.simulation_save_permission, Snackbar.LENGTH_LONG)
                    .setAction(R.string.simulation_save_never_ask_action) {
                        val intent = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", packageName, null)
                        )
                        startActivity(intent)
                    }
                    .show()
                return
            }
            // Plain denial: the action reruns the permission check so the user can grant it and
            // save.
            Snackbar.make(findViewById(br.com.velsaro.suvinil.R.id.tabs), R.string.simulation_save_permission, Snackbar.LENGTH_LONG)
                .setAction(R.string.simulation_save_denied_action) { saveWithPermissionCheck() }
                .show()
        }
    }

    /**
     * Releases the controller, unsubscribes the activity and the current palette adapter from
     * EventBus, and removes the unsaved output file.
     */
    override fun onDestroy() {
        super.onDestroy()
        mSimulationController?.destroy()
        EventBus.getDefault().unregister(this)
        mColorsAdapter?.let { EventBus.getDefault().unregister(it) }
        deleteFiles()
    }

    /**
     * Clears the toolbar background so the photo shows through, hides the right-side icon and maps
     * the back button to onBackPressed.
     */
    fun configureToolbar() {
        findViewById<LinearLayout>(br.com.velsaro.suvinil.R.id.layout_toolbar).setBackgroundColor(
            ContextCompat.getColor(
                this,
                android.R.color.transparent
            )
        )
        findViewById<ImageView>(br.com.velsaro.suvinil.R.id.ic_toolbar_item).visibility = View.INVISIBLE
        findViewById<ImageView>(br.com.velsaro.suvinil.R.id.ic_back).setBackIcon()
        findViewById<LinearLayout>(br.com.velsaro.suvinil.R.id.bt_back).setOnClickListener { onBackPressed() }
    }

    /**
     * Runs on every palette load from any tab; it replaces the palette adapter, keeps the painted
     * colour when one exists, and rebinds every tool button. position selects which empty-list
     * message applies.
     */
    private fun prepareViews(
        color: ArrayList<ColorModel>,
        compareFamily: Boolean,
        colorSelected: ColorModel,
        position: Int
    ) {
        val context = this

        // The old adapter is kept so it can be unregistered from EventBus below before the new one
        // is registered.
        val previousAdapter = mColorsAdapter
        mColorsAdapter = ColorsAdapter(analytics, context, mSimulationController, this)
        mColorsAdapter?.setColors(color)
        mColorsAdapter?.setShouldCompareFamily(compareFamily)
        // While nothing has been painted yet, the given first colour is selected and painted;
        // otherwise the new adapter just highlights the colour already on the photo, so switching
        // tabs never repaints.
        if (mSimulationController?.getCurrentColor() == null) {
            mColorsAdapter?.setColorSelected(colorSelected)
            mSimulationController?.paint(colorSelected)
        } else
            mColorsAdapter?.setColorSelected(mSimulationController?.getCurrentColor())

        // prepareViews runs on every list load, and EventBus rejects registering the same
        // subscriber twice. The flag makes the activity's registration happen once, and the
        // previous adapter is swapped for the new one.
        if (!isRegistred) {
            EventBus.getDefault().register(this@SimulatorActivity)
            isRegistred = true
        }
        previousAdapter?.let { EventBus.getDefault().unregister(it) }
        EventBus.getDefault().register(mColorsAdapter)

        vPaletteList?.setHasFixedSize(true)
        vPaletteList?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        vPaletteList?.adapter = mColorsAdapter

        // The click listeners are set again on each call; each set replaces the previous listener,
        // so they never stack.
        findViewById<ImageView>(R.id.photo).setOnTouchListener { _, event ->
            touch(event)
        }
        vEraserToggle?.setOnClickListener {
            analytics.registerClickInMenuSimulatorEvent("apagar")
            eraser()
        }
        vEraserToggle?.setOnLongClickListener {
            eraserNative()
        }
        findViewById<ImageButton>(R.id.bt_undo).setOnClickListener {
            analytics.registerClickInMenuSimulatorEvent("desfazer")
            undo()
        }

        vSearchColor?.setOnClickListener {
            analytics.registerClickInMenuSimulatorEvent("busca")
            searchColor()
        }

        vRotate?.setOnClickListener {
            analytics.registerClickInMenuSimulatorEvent("rotacionar")
            rotateImage()
        }

        findViewById<ImageButton>(R.id.bt_save).setOnClickListener {
            saveWithPermissionCheck()
        }

        // The indices match the companion constants: 0 trends, where an empty list is treated as a
        // load failure, 1 favourites, with its own empty message, and 2 families, which never
        // shows the message.
        when (position) {
            0 -> {
                if (color.isEmpty()) {
                    treatingErrorOnLoadInitialColor()
                } else {
                    findViewById<TextView>(br.com.velsaro.suvinil.R.id.empty_color_list_text_view)?.invisible()
                }
            }
            1 -> {
                if (color.isEmpty()) {
                    findViewById<TextView>(br.com.velsaro.suvinil.R.id.empty_color_list_text_view)?.apply {
                        text = getString(R.string.simulator_bookmarked_colors_empty_message)
                        visible()
                    }
                } else {
                    findViewById<TextView>(br.com.velsaro.suvinil.R.id.empty_color_list_text_view)?.invisible()
                }
            }
            2 -> {
                findViewById<TextView>(br.com.velsaro.suvinil.R.id.empty_color_list_text_view)?.invisible()
            }
        }
    }

    /**
     * Cycles 4 → 1 → 2 → 3 → 4; for example, from the starting 4 one tap gives step 1 and a 90°
     * rotation, and four taps give 360°, which looks the same as no rotation.
     */
    private fun rotateImage() {
        defaultRotation = when (defaultRotation) {
            1 -> 2
            2 -> 3
            3 -> 4
            4 -> 1
            else -> {
                defaultRotation
            }
        }
        // The eraser overlay turns with the photo so that strokes drawn on it line up with the
        // rotated image.
        vPhoto!!.rotation = (defaultRotation * 90).toFloat()
        vEraser!!.rotation = (defaultRotation * 90).toFloat()
    }

    /**
     * Switches to the families tab first and marks a reload, so onResume refreshes that tab on
     * return. A colour picked in search goes to updateColorFamilyList and comes back through the
     * family state, which paints it.
     */
    private fun searchColor() {
        vTabsNavigation!!.getTabAt(2)!!.select()
        isReload = true
        startActivity(SearchColorActivity.newIntent {
            analytics.registerSearchColorSimulationEvent(it.name)
            mViewModel.updateColorFamilyList(it)
        })
    }


    /**
     * Clamps to 0..720 in both axes. For example, on a 1080-px-wide photo the scale is 720/1080 ≈
     * 0.667, so a touch at x = 540 becomes 360, and a drag past the edge becomes 0 or 720. The
     * action is forwarded so the controller can tell down, move and up apart.
     */
    private fun touch(event: MotionEvent): Boolean {
        // converte o toque para a escala de 720px da imagem simulada
        val paddingConstant = 720f
        val dimensionProportionalScale = paddingConstant / vPhoto!!.width
        val x = Math.min(Math.max(event.x * dimensionProportionalScale, 0f), paddingConstant)
        val y = Math.min(Math.max(event.y * dimensionProportionalScale, 0f), paddingConstant)

        mSimulationController?.paint(event.action, x, y)
        return true
    }

    /**
     * Switches between PAINT and ERASER. The icon is not changed here: the posted event comes back
     * to setTool on this activity and to the registered palette adapter.
     */
    private fun eraser() {
        val tool =
            if (mSimulationController?.getTool() === Simulator.Tool.PAINT) Simulator.Tool.ERASER else Simulator.Tool.PAINT
        mSimulationController?.tool(tool)
        EventBus.getDefault().post(ToolSelectedEvent(tool))
    }

    /**
     * A long press flips mNativeEraser; while it is on, toggleEraser keeps the eraser overlay
     * inactive even with the ERASER tool chosen. Returning true consumes the long press, so the
     * click does not also fire.
     */
    private fun eraserNative(): Boolean {
        mNativeEraser = !mNativeEraser
        return true
    }

    private fun undo() {
        mSimulationController?.undo()
    }

    /**
     * When checkSelfPermission reports anything other than denied, CAMERA and storage are
     * requested and the save is left to onRequestPermissionsResult; when it reports denied, save
     * runs at once.
     */
    private fun saveWithPermissionCheck() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_DENIED
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), PERMISSIONS_REQUEST_CODE
            )
            return
        }
        save(this)
    }

    /**
     * Order matters: the guard flag is set first, the hex lookup is started, a coroutine clears
     * the flag two seconds later, and only then is the bitmap written.
     */
    fun save(mContext: Activity) {
        if (mBtSaveClicked) return

        setShareButtonClicked(true)
        // The result arrives later through colorByHexState into mColors, so the save below uses
        // whatever mColors holds at this moment.
        mViewModel.getColorsByHex(mSimulationController?.getHexes()!!)
        // Runs off the main thread; setShareButtonClicked moves its view update onto the UI
        // thread.
        GlobalScope.launch {
            delay(2000)
            setShareButtonClicked(false)
        }
        // On success the file is kept in mFile and exposed through the app's FileProvider before
        // the dialog opens; on failure only an error message is shown and mBtSaveClicked still
        // resets after the delay.
        SimulationFiles.save(
            this,
            mSimulationController?.getBitmap(),
            mColors,
            object : SimulationFiles.OnSaveListener {
                override fun onSuccess(bitmap: Bitmap, file: File) {
                    mFile = file

                    // The authority is the package name plus ".provider" and must match the
                    // provider declared for the app, or this call throws.
                    val uri: Uri = FileProvider.getUriForFile(
                        baseContext,
                        mContext.applicationContext.packageName + ".provider",
                        file
                    )

                    saveOrShareDialog(uri)
                }

                override fun onError() {
                    message(getString(R.string.simulation_error_message))
                }
            })
    }

    /**
     * Only stores the list; it is read by the next save.
     */
    private fun getColorsByHex(color: ArrayList<ColorModel>) {
        mColors = color
    }

    /**
     * Choosing save only confirms, because the file is already written. Share and cancel leave
     * mFile set, so that file is deleted in onDestroy.
     */
    private fun saveOrShareDialog(uri: Uri?) {
        uri?.let { sharedUri ->
            val dialog =
                DefaultDialog(
                    this,
                    R.layout.dialog_save_or_share
                )
            dialog.setCancelable(false)
            dialog.view.findViewById<View>(R.id.bt_cancel_dialog)
                .setOnClickListener { dialog.dismiss() }
            dialog.view.findViewById<View>(R.id.bt_share_dialog).setOnClickListener {
                shareAction(sharedUri)
                dialog.dismiss()
            }
            dialog.view.findViewById<View>(R.id.bt_save_dialog).setOnClickListener {
                Snackbar.make(
                    findViewById(R.id.tabs),
                    R.string.simulation_saved,
                    Snackbar.LENGTH_LONG
                )
                    .show()
                // Clearing mFile keeps deleteFiles from removing the image the user chose to keep.
                mFile = null
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    /**
     * Sends the image through the system chooser with the app name as subject.
     */
    private fun shareAction(uri: Uri) {
        analytics.registerClickInMenuSimulatorEvent("compartilhar")
        val name = getString(R.string.APP_NAME)

        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_SUBJECT, name)
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.type = "image/*"
        // The read grant lets the receiving app open the content URI without storage permission of
        // its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(intent, resources.getString(R.string.share_text)))
    }

    /**
     * A colour picked in a palette always leaves eraser mode: the tool goes back to PAINT and the
     * toggle icon is reset. It also updates the families adapter's highlight when that adapter
     * exists.
     */
    @Subscribe
    fun selectColor(colorSelectedEvent: ColorSelectedEvent) {
        if(::familiesAdapter.isInitialized) {
            familiesAdapter.colorSelected = colorSelectedEvent.color
        }
        mSimulationController?.tool(Simulator.Tool.PAINT)
        toggleEraser(false)
    }

    /**
     * Delivered on the main thread because it changes the toggle's image and the eraser overlay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setTool(toolSelectedEvent: ToolSelectedEvent) {
        toggleEraser(toolSelectedEvent.tool === Simulator.Tool.ERASER)
    }

    /**
     * The overlay is active only for the eraser tool with the native eraser off: eraser true and
     * native false gives true, and any other pair gives false.
     */
    private fun toggleEraser(eraser: Boolean) {
        vEraserToggle?.isActivated = eraser
        if (eraser)
            vEraserToggle?.setImageResource(R.drawable.ic_eraser_selected)
        else
            vEraserToggle?.setImageResource(R.drawable.ic_eraser)
        vEraser?.setActive(!mNativeEraser && eraser)
    }

    /**
     * Reads the tab from the TabLayout rather than from position, and onResume calls it the same
     * way to reload the current tab.
     */
    override fun onTabSelected(position: Int) {
        when (vTabsNavigation?.selectedTabPosition) {
            COLOR_SELECTION_TRENDS -> {
                updateColorSelection(COLOR_SELECTION_TRENDS)
            }
            COLOR_SELECTION_FAVORITES -> {
                updateColorSelection(COLOR_SELECTION_FAVORITES)
            }
            COLOR_SELECTION_COLORS -> {
                updateColorSelection(COLOR_SELECTION_COLORS)
            }
        }
    }

    /**
     * The palette selection is cleared first; the new list arrives later through the observed
     * states.
     */
    private fun updateColorSelection(colorSelection: Int) {
        mColorsAdapter?.clearColor()

        when (colorSelection) {
            COLOR_SELECTION_FAVORITES -> {
                vPaletteList?.visible()
                // Favourites need a logged-in user; otherwise the list is hidden and a login
                // message is shown, with no request made.
                if (!mPreferencesHelper.isLogged()) {
                    vPaletteList?.hide()
                    this@SimulatorActivity.findViewById<TextView>(br.com.velsaro.suvinil.R.id.empty_color_list_text_view)
                        ?.apply {
                            text =
                                getString(R.string.simulator_bookmarked_colors_not_logged_message)
                            visible()
                        }
                } else {
                    mViewModel.getFavoriteColors()
                }
            }
            COLOR_SELECTION_COLORS -> {
                vPaletteList?.visible()
                findViewById<TextView>(br.com.velsaro.suvinil.R.id.empty_color_list_text_view).hide()
                // Reset before the request so that onColorSelect does not match against hues from
                // a previous load.
                mColorHues = arrayListOf()
                mViewModel.getFamiliesColors()
            }
            COLOR_SELECTION_TRENDS -> {
                vPaletteList?.visible()
                mViewModel.getTrendColors()
            }
        }
    }

    /**
     * Groups colours by trend, orders the groups, then flattens them into one palette. The first
     * trend result also creates the simulation controller.
     */
    private fun getTrendColors(trend: ArrayList<TrendModel>, colorTrend: ArrayList<ColorTrendsModel>, color: List<ColorModel>) {
        val colorses: ArrayList<ColorModel> = arrayListOf()
        val trends: MutableList<TrendGroupModel> = arrayListOf()

        for (t in trend) {
            val colors: ArrayList<ColorModel> = getTrendColorList(t.id!!, colorTrend, color)

            trends.add(TrendGroupModel(t, colors = colors))
        }

        // For example, trends at positions 2 and 1 with colours [a] and [b, c] flatten to [b, c,
        // a].
        trends.sortWith(compareBy { it.trend.position })

        for (t in trends)
            colorses += t.colors

        // Created only once, from the first trend result, with the sorted groups; later trend
        // loads only rebuild the palette.
        if (mSimulationController == null) {
            prepareSimulationController(trends.toList())
        }

        // With no colours, an id -1 ColorModel is passed as the first colour.
        val firstColor = if (colorses.isNotEmpty()) colorses[0] else ColorModel(-1)
        prepareViews(
            colorses,
            false,
            firstColor,
            vTabsNavigation?.selectedTabPosition!!
        )
    }

    /**
     * Builds the controller from the intent's URI and subscribes the views to its streams. An
     * IndexOutOfBoundsException while building it leaves the controller null and shows the load
     * error.
     */
    private fun prepareSimulationController(
        trends: List<TrendGroupModel>
    ) {
        try {
            val uri: Uri? = intent.data
            val trendsToLoad = trends.toList()

            mSimulationController = SimulationController(uri, trendsToLoad)
        } catch (exception: IndexOutOfBoundsException) {
            exception.printStackTrace()

            treatingErrorOnLoadInitialColor()
        }

        // Each new bitmap drawn by the controller replaces the photo's image.
        mSimulationController?.drawerListener()?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe {
                vPhoto?.setImageBitmap(it)
            }

        // Undo is dimmed to half alpha and made unclickable while the controller reports nothing
        // to undo.
        mSimulationController?.undoListener()?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe { b ->
                if (b) {
                    vUndo?.isEnabled = true
                    vUndo?.isClickable = true
                    vUndo?.alpha = 1.0f
                } else {
                    vUndo?.isEnabled = false
                    vUndo?.isClickable = false
                    vUndo?.alpha = 0.5f
                }
            }

        mSimulationController?.eraserListener()?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe { b ->
                if (b) {
                    vEraserToggle?.isEnabled = true
                    vEraserToggle?.isClickable = true
                    vEraserToggle?.alpha = 1.0f
                } else {
                    vEraserToggle?.isEnabled = false
                    vEraserToggle?.isClickable = false
                    vEraserToggle?.alpha = 0.5f
                }
            }

        // A load failure logs the error, shows a toast and closes the screen; on success the
        // loaded bitmap is shown and the loader view fades out when the stream completes.
        mSimulationController?.load(this, intent.data)?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ bitmap: Bitmap ->
                vPhoto?.setImageBitmap(bitmap)
            }, { throwable ->
                Log.e(TAG, throwable.message, throwable)
                Toast.makeText(App.get(), R.string.simulation_error_load, Toast.LENGTH_LONG)
                    .show()
                finish()
            }) { vLoader?.animate()?.alpha(0f) }
        // Bitmaps drawn on the eraser overlay are passed to the controller to erase from the
        // painting.
        vEraser?.observe()?.subscribe { bitmap: Bitmap ->
            mSimulationController?.erase(bitmap)
        }
    }

    /**
     * Checks every link against every colour, so the result follows colorTrend order. For example,
     * links (trend 3 → colour 10) and (trend 5 → colour 11) with trendId 3 give just colour 10; a
     * colour linked twice is added twice.
     */
    private fun getTrendColorList(trendId: Int, colorTrend: ArrayList<ColorTrendsModel>, color: List<ColorModel>): ArrayList<ColorModel> {
        val trendColors: ArrayList<ColorModel> = arrayListOf()

        colorTrend.map { ci ->
            if (ci.trend_id != null && ci.trend_id == trendId)
                color.map { c ->
                    if (c.id == ci.color_id)
                        trendColors.add(c)
                }
        }
        return trendColors
    }

    /**
     * The selected tab index is passed, so an empty list at tab 1 shows the favourites empty
     * message.
     */
    private fun getFavoriteColors(favoriteColors: ArrayList<ColorModel>) {
        val firstColor = if (favoriteColors.isNotEmpty()) favoriteColors[0] else ColorModel(-1)
        prepareViews(favoriteColors, false, firstColor, vTabsNavigation?.selectedTabPosition!!)
    }

    /**
     * The families tab shows families rather than single colours. One click opens a colour modal,
     * and the other records analytics and passes the family to FamilySelectHandler.
     */
    private fun getFamilies(colorFamilies: List<FamilyModel>) {
        if(!::familiesAdapter.isInitialized) {
            familiesAdapter = ColorFamiliesSimulatorAdapter(colorFamilies,
                {
                    startActivity(ColorModalActivity.newIntent(it, false))
                },
                {
                    analytics.registerClickFamilyEvent(it.name.toString())
                    FamilySelectHandler(this)(it)
                })
        }
        // The highlight follows the colour currently painted, or null before anything is painted.
        familiesAdapter.colorSelected = mSimulationController?.getCurrentColor()
        vPaletteList?.setHasFixedSize(true)
        vPaletteList?.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        vPaletteList?.adapter = familiesAdapter
        familiesAdapter.notifyDataSetChanged()
    }

    private fun getFamiliesColors(
        colorHues: ArrayList<ColorHueModel>,
        color: ColorModel,
        updateList: Boolean
    ) {
        val colorses = arrayListOf<ColorModel>()
        mColorHues.clear()
        mColorHues.addAll(colorHues)

        if (updateList || isReload) {
            isReload = false
            val colorsModel = getFamiliesColors(colorHues)
            val colors = arrayListOf<ColorModel>()

            colorsModel.forEachIndexed { _, valor ->
                if (valor.id == color.familyId)
                    colors.add(0, valor)
                else
                    colors.add(valor)
            }

            prepareViews(
                colors,
                true,
                color,
                vTabsNavigation?.selectedTabPosition!!
            )
        } else {
            for (valor in colorHues) {
                val colorModel = ColorModel().also {
                    it.id = valor.id
                    it.name = valor.name
                    it.red = valor.red
                    it.green = valor.green
                    it.blue = valor.blue
                    it.hex = valor.hex
                }
                colorses.add(colorModel)
            }

            val colorPreview = if (colorses.isNotEmpty()) colorses[0] else ColorModel(-1)

            val colorsForAdapter = mColorsAdapter?.colors
            if (colorsForAdapter != null && colorsForAdapter.isNotEmpty()) {
                val selected = mColorsAdapter?.colorSelected
                if (selected == mSimulationController?.getCurrentColor()) return
            }

            prepareViews(
                colorses,
                false,
                colorPreview,
                vTabsNavigation?.selectedTabPosition!!
            )
        }
    }

    private fun getFamiliesColors(colorHues: ArrayList<ColorHueModel>): ArrayList<ColorModel> {
        val colorses = arrayListOf<ColorModel>()
        for (valor in colorHues) {
            val colorModel = ColorModel().also {
                it.id = valor.id
                it.name = valor.name
                it.red = valor.red
                it.green = valor.green
                it.blue = valor.blue
                it.hex = valor.hex
            }
            colorses.add(colorModel)
        }

        return colorses
    }

    /**
     * On the families tab a tap opens the matching hue's grid, and a colour chosen there returns
     * through updateColorFamilyList. On the other tabs the colour is highlighted and painted at
     * once.
     */
    override fun onColorSelect(color: ColorModel) {
        if (vTabsNavigation?.selectedTabPosition == 2) {
            for (valor in mColorHues) {
                if (valor.id == color.id) {
                    startActivity(
                        ColorGridActivity.newIntent(
                            valor,
                            fromSimulator = true,
                            onColorSelectedAction = { c,_ ->
                                mViewModel.updateColorFamilyList(c)
                            },
                            snapScroll = true
                        )
                    )
                }
            }
        } else {
            mColorsAdapter?.setColorSelected(color)
            mSimulationController?.paint(color)
        }
    }

    /**
     * Reloads the current tab after the search screen; isReload is cleared by the family handler
     * when the list is rebuilt.
     */
    override fun onResume() {
        super.onResume()
        if (isReload) {
            onTabSelected(vTabsNavigation?.selectedTabPosition!!)
        }
    }

    /**
     * Can run from the save coroutine's background thread, so the icon change is posted to the UI
     * thread; grey means a save is in progress.
     */
    private fun setShareButtonClicked(clicked: Boolean) {
        mBtSaveClicked = clicked
        runOnUiThread {
            if (clicked)
                findViewById<ImageButton>(R.id.bt_save).setImageResource(R.drawable.ic_share_gray)
            else
                findViewById<ImageButton>(R.id.bt_save).setImageResource(R.drawable.ic_share)
        }
    }

    /**
     * Runs only with storage permission granted. It deletes the file with mFile's name inside
     * SimulationFiles' directory, and does nothing when no file is pending.
     */
    private fun deleteFiles() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val dir: File? = SimulationFiles.getDir()
            if (dir != null && mFile != null) {
                val f = File(dir, mFile!!.name)
                f.delete()
            }
        }
    }

    /**
     * The selection constants equal the tab indices that onTabSelected reads from the TabLayout.
     */
    companion object {

        private val TAG = SimulatorActivity::class.java.name

        private const val COLOR_SELECTION_TRENDS = 0
        private const val COLOR_SELECTION_FAVORITES = 1
        private const val COLOR_SELECTION_COLORS = 2

        /**
         * Tells this screen's permission result apart in onRequestPermissionsResult.
         */
        private const val PERMISSIONS_REQUEST_CODE = 101

        /**
         * The URI goes into the intent's data, which prepareSimulationController reads to load the
         * photo.
         */
        fun newIntent(uri: Uri): Intent {
            val intent = Intent(App.get(), SimulatorActivity::class.java)
            intent.data = uri
            return intent
        }
    }
}
