/*
 * Shows a photo of a room and paints palette colors onto it in one of three modes, one per tab:
 * one color over the whole wall mask, a separate color for each touched shape, or a color under a
 * dark or light gradient overlay. The room type and palette come from the launching Intent, and
 * the get*Mask helpers turn the room type into drawable ids. Each repaint decodes the bare photo
 * again and passes it with a mask id to ImageUtils. Every color action is added to a history list
 * for its mode, which the undo button ("dark") walks backward. onTabSelected creates those lists
 * and resets the picture, and the handlers dereference the lists with !!, so a tab must be
 * selected before any of them runs. Saving checks the storage permission, writes the shown bitmap
 * through SimulationFiles, and then offers a save-or-share dialog.
 */
package br.com.velsaro.suvinil.ui.tabSimulator.activityroomsimulator

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.ColorGeometricModel
import br.com.velsaro.suvinil.data.models.presentation.ColorGradientModel
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.ui.dialogs.DefaultDialog
import br.com.velsaro.suvinil.ui.tabSimulator.activitycombinations.CombinationsActivity
import br.com.velsaro.suvinil.utils.EXTRA_INTEGER_ROOM_TYPE
import br.com.velsaro.suvinil.utils.EXTRA_SERIALIZABLE_PALET
import br.com.velsaro.suvinil.utils.ROOM_TYPE_BEDROOM
import br.com.velsaro.suvinil.utils.ROOM_TYPE_HOME_OFFICE
import br.com.velsaro.suvinil.utils.ROOM_TYPE_LIVING
import br.com.velsaro.suvinil.utils.extensions.message
import br.com.velsaro.suvinil.utils.extensions.string
import br.com.velsaro.suvinil.utils.extensions.stringspan.CustomSpanSetup
import br.com.velsaro.suvinil.utils.extensions.stringspan.setCustomFontAndColor
import br.com.velsaro.suvinil.utils.extensions.view.gone
import br.com.velsaro.suvinil.utils.extensions.view.setHeight
import br.com.velsaro.suvinil.utils.extensions.view.visible
import br.com.velsaro.suvinil.utils.simulator.application.App
import br.com.velsaro.suvinil.utils.simulator.core.util.SimulationFiles

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout

import java.io.File
import java.util.Date

import kotlinx.android.synthetic.main.activity_room_simulator.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RoomSimulatorActivity : BaseActivity(), TabsAdapter.OnTabSelectedListener, ColorsAdapter.Listener {

    private var lastColorSelected: ColorModel? = null
    /**
     * The color reported as in use when saving in single-color and gradient modes; set on each
     * pick and moved back by undo.
     */
    private var currentColorSingle: ColorModel? = null
    /**
     * Gradient toggle history, newest last; each entry holds the dark flag after the toggle and
     * the color that was current at that moment.
     */
    private var listGradient: ArrayList<ColorGradientModel>? = null
    /**
     * Colors picked in single-color mode, newest last; undo removes the newest one and repaints
     * with the one before it.
     */
    private var listColor: ArrayList<ColorModel>? = null
    /**
     * Shape paints in touch order; paintGeometric replays them so that the newest entry for each
     * shape decides its color.
     */
    private var listGeometric: ArrayList<ColorGeometricModel>? = null
    private var listGeometricToSee: ArrayList<ColorGeometricModel>? = null

    /**
     * True for two seconds after a save starts, so repeated taps in that window are ignored.
     */
    private var mBtSaveClicked = false
    private var mColorsAdapter: ColorsAdapter? = null
    /**
     * Shape mask id mapped to the color painted on it; rebuilt by paintGeometric from paint
     * entries only and read by save to list the colors used.
     */
    private val mRoomsSelected = hashMapOf<Int, ColorModel>()

    private var currentColorGeom: ArrayList<ColorModel>? = null

    /**
     * File written by the last save; onDestroy deletes it unless the user chose "save" in the
     * dialog, which clears this reference.
     */
    private var mFile: File? = null
    /**
     * Holds the selected tab position, so it is compared directly with the ROOM_SIMULATION_MODE_
     * constants.
     */
    private var mCurrentSimulationMode: Int = 0
    private var mPalette: PalletModel? = null
    /**
     * Picks every drawable used here; a value outside the three known room types makes the helpers
     * return 0 or null.
     */
    private var mCurrentRoomType: Int = ROOM_TYPE_BEDROOM

    /**
     * Chooses the black gradient mask when true and the white one when false; starts true, flips
     * on each gradient-button tap, and is reset on tab change.
     */
    private var mHasSelectedDarkGradient = true
    /**
     * Same value as mCurrentSimulationMode; the undo and light buttons branch on this one.
     */
    private var currentTab :Int? = 0
    /**
     * 1 while the eraser is armed in geometric mode, -1 after any color pick disarms it.
     */
    private var removeClicked : Int = -1

    companion object {
        private val TAG = CombinationsActivity::class.java.name
        /**
         * Matched in onRequestPermissionsResult to recognise the request made by
         * saveWithPermissionCheck.
         */
        private const val PERMISSIONS_REQUEST_CODE = 101
        /**
         * These values equal tab positions: tab 0 is a single color, tab 1 is per-shape painting
         * and tab 2 is gradient.
         */
        private const val ROOM_SIMULATION_MODE_SINGLE_COLOR = 0
        private const val ROOM_SIMULATION_MODE_GEOMETRIC = 1
        private const val ROOM_SIMULATION_MODE_GRADIENT = 2

        /**
         * Builds the launch Intent from the application context; the palette is read back with
         * getSerializableExtra in onCreate and in onTabSelected.
         */
        fun newIntent(roomType: Int, palet: PalletModel): Intent {
            val intent = Intent(App.get(), RoomSimulatorActivity::class.java)
            intent.putExtra(EXTRA_INTEGER_ROOM_TYPE, roomType)
            intent.putExtra(EXTRA_SERIALIZABLE_PALET, palet)

            return intent
        }
    }

    /**
     * Set by undo when it reaches the oldest remaining history entry; a tap or gradient toggle
     * clears it again.
     */
    private var lastPosition = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_room_simulator)
        setTransparentStatusBar()
        configureToolbar()

        // The adapter both fills the tab strip (addItem) and receives tab events, with this
        // activity passed to it as the listener.
        val tabListener = TabsAdapter(tabs, this)
        tabs.addOnTabSelectedListener(tabListener)
        tabListener.addItem(tabs)

        // Selecting tab 0 is posted so that it runs after the tab strip is laid out; it is done
        // only on a fresh start, not when the activity is recreated.
        if (savedInstanceState == null) {
            tabs.post { tabs.getTabAt(0)?.select() }
        }

        // A missing extra or one of another type gives null, and the color strip then stays empty.
        mPalette = intent.getSerializableExtra(EXTRA_SERIALIZABLE_PALET) as? PalletModel
        mCurrentRoomType = intent.getIntExtra(EXTRA_INTEGER_ROOM_TYPE, ROOM_TYPE_BEDROOM)

        mColorsAdapter = ColorsAdapter(this, this)
        mPalette?.colors?.let { mColorsAdapter?.setColors(it) }

        color_list.setHasFixedSize(true)

        color_list.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        color_list.adapter = mColorsAdapter

        // Keeps the preview square: on the first layout with a nonzero size the listener removes
        // itself and sets the height to the width, so a width of 1080 px gives a height of 1080
        // px. Removing it first stops the relayout from calling it again.
        preview.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (preview.measuredWidth > 0 && preview.measuredHeight > 0) {
                    preview.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    preview.setHeight(preview.width)
                }
            }
        })

        setRoomPicture()

        // Only ACTION_DOWN in geometric mode is handled, and false is returned so the event is not
        // consumed.
        photo.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(validated: View?, event: MotionEvent?): Boolean {

                if (event?.action == MotionEvent.ACTION_DOWN) {

                    if (mCurrentSimulationMode == ROOM_SIMULATION_MODE_GEOMETRIC) {
                        lastPosition = false

                        //determines the touched object
                        val async = getMaskTouched(event.x, event.y)

                        // Each entry stores the touched shape id, the color (white while the
                        // eraser is armed) and a type of 1 for paint or -1 for erase;
                        // paintGeometric records only type 1 in mRoomsSelected.
                        if (mColorsAdapter?.getCurrentColor() != null) {
                            if (async != 0) {
                                val colorModel = ColorGeometricModel(async, if (removeClicked == 1) ColorModel(hex = "#ffffff") else mColorsAdapter?.getCurrentColor(), if (removeClicked != 1) 1 else -1)
                                listGeometric!!.add(colorModel)
                                paintGeometric()
                            }
                        } else if (removeClicked == 1) { //eraser
                            if (async != 0) {
                                val colorModel = ColorGeometricModel(async, if (removeClicked == 1) ColorModel(hex = "#ffffff") else mColorsAdapter?.getCurrentColor(), if (removeClicked != 1) 1 else -1)
                                listGeometric!!.add(colorModel)
                                paintGeometric()
                            }
                        }
                    }
                }

                return false
            }
        })

        //back
        dark.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Undo: each mode reverses its own history list.
                when (currentTab) {
                    ROOM_SIMULATION_MODE_SINGLE_COLOR -> {

                        // Single color with a history of [A, B, C]: C is removed and the picture
                        // is repainted with B over the full mask; when nothing remains the bare
                        // photo is restored.
                        if (listColor!!.size > 0) {
                            if (!lastPosition){
                                val x = listColor!!.size - 1
                                listColor!!.removeAt(x)
                                if (x == 0) {
                                    lastPosition = true
                                }
                                if (listColor!!.size > 0)
                                {
                                    val colorSelected = listColor!![listColor!!.size-1]

                                    performColor(colorSelected, getFullMask())
                                    // The adapter's color is cleared and then set to the restored
                                    // color.
                                    mColorsAdapter?.setCurrentColor(null)
                                    mColorsAdapter?.setCurrentColor(colorSelected)
                                }else{
                                    // With no history left, undo is disabled and dimmed to 30%
                                    // alpha, and the picture, overlay, shape map and adapter color
                                    // are all reset.
                                    dark.isClickable = false
                                    dark.isEnabled = false
                                    dark.alpha = 0.3f

                                    photo.setImageResource(getRoomPicture())
                                    mask.setImageBitmap(null)

                                    mRoomsSelected.clear()

                                    mColorsAdapter?.setCurrentColor(null)
                                    lastPosition = false
                                }
                            }
                            else{
                                dark.isClickable = false
                                dark.isEnabled = false
                                dark.alpha = 0.3f

                                photo.setImageResource(getRoomPicture())
                                mask.setImageBitmap(null)

                                mRoomsSelected.clear()

                                mColorsAdapter?.setCurrentColor(null)
                                lastPosition = false
                            }
                        }

                        else{
                            dark.isClickable = false
                            dark.isEnabled = false
                            dark.alpha = 0.3f

                            photo.setImageResource(getRoomPicture())
                            mask.setImageBitmap(null)

                            mRoomsSelected.clear()

                            mColorsAdapter?.setCurrentColor(null)
                            lastPosition = false
                        }
                        // Afterwards this is the newest remaining color, or null once the history
                        // is empty, so save lists the right color.
                        currentColorSingle = listColor!!.lastOrNull()
                    }

                    ROOM_SIMULATION_MODE_GEOMETRIC -> {

                        // Undo in this mode is enabled only by paintGeometric with a non-empty
                        // list, and every path that empties the list disables it again, so an
                        // entry exists to remove.
                        listGeometric!!.removeAt(listGeometric!!.size - 1)

                        if (listGeometric!!.size > 0)
                        {
                            if (!lastPosition){
                                // x is the index of the newest remaining entry; 0 means exactly
                                // one is left, which lastPosition records.
                                val x = listGeometric!!.size - 1
                                if (x == 0) {
                                    lastPosition = true
                                }

                                if (listGeometric!!.size > 0)
                                {
                                    // Replays the remaining history onto a freshly decoded photo.
                                    paintGeometric()
                                } else {

                                    // Geometric mode disables the eraser as well as undo once
                                    // nothing is painted.
                                    dark.isClickable = false
                                    dark.isEnabled = false
                                    dark.alpha = 0.3f

                                    light.isClickable = false
                                    light.isEnabled = false
                                    light.alpha = 0.3f

                                    photo.setImageResource(getRoomPicture())
                                    mask.setImageBitmap(null)

                                    listGeometric?.clear()
                                    mRoomsSelected.clear()

                                    mColorsAdapter?.setCurrentColor(null)

                                    lastPosition = false
                                }
                            } else {
                                dark.isClickable = false
                                dark.isEnabled = false
                                dark.alpha = 0.3f

                                light.isClickable = false
                                light.isEnabled = false
                                light.alpha = 0.3f

                                photo.setImageResource(getRoomPicture())
                                mask.setImageBitmap(null)

                                listGeometric?.clear()
                                mRoomsSelected.clear()

                                mColorsAdapter?.setCurrentColor(null)
                                lastPosition = false
                            }

                        } else {
                            dark.isClickable = false
                            dark.isEnabled = false
                            dark.alpha = 0.3f

                            light.isClickable = false
                            light.isEnabled = false
                            light.alpha = 0.3f

                            photo.setImageResource(getRoomPicture())
                            mask.setImageBitmap(null)

                            listGeometric?.clear()
                            mRoomsSelected.clear()

                            mColorsAdapter?.setCurrentColor(null)
                            lastPosition = false
                        }
                    }

                    // Gradient undo applies the newest toggle entry in reverse, then removes it.
                    // An entry stores the flag after its toggle, so negating it restores the
                    // earlier state. For example, starting at true, a toggle stores false; undo
                    // sets the flag back to true and repaints with the black mask.
                    ROOM_SIMULATION_MODE_GRADIENT ->{
                        if( listGradient!!.size > 0)
                        {
                            if (!lastPosition){
                                val x = listGradient!!.size - 1

                                if (x == 0) {
                                    lastPosition = true
                                }

                                val fullMask = getFullMask()

                                val gradient = listGradient!![x].color!!

                                val xDark = listGradient!![x].gradient!!

                                mHasSelectedDarkGradient = !xDark
                                val colorSelected = listGradient!![x].color!!

                                mColorsAdapter?.setCurrentColor(null)
                                mColorsAdapter?.setCurrentColor(colorSelected)
                                performGradient(gradient, fullMask, getGradientMask(mHasSelectedDarkGradient))

                                listGradient!!.removeAt(x)

                            }
                            else {
                                dark.alpha = 0.3f
                                dark.isClickable = false
                                dark.isEnabled = false

                                light.alpha = 0.3f
                                light.isClickable = false
                                light.isEnabled = false

                                photo.setImageResource(getRoomPicture())
                                mask.setImageBitmap(null)

                                mRoomsSelected.clear()

                                mColorsAdapter?.setCurrentColor(null)

                                lastPosition = false
                            }
                        }
                        else {

                            dark.alpha = 0.3f
                            dark.isClickable = false
                            dark.isEnabled = false

                            light.alpha = 0.3f
                            light.isClickable = false
                            light.isEnabled = false

                            photo.setImageResource(getRoomPicture())
                            mask.setImageBitmap(null)

                            mRoomsSelected.clear()

                            mColorsAdapter?.setCurrentColor(null)

                            lastPosition = false
                        }
                        // Keeps the color listed by save in step with the adapter after undo.
                        currentColorSingle = mColorsAdapter?.getCurrentColor()
                    }
                }
            }
        })

        //eraser
        light.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Light button: in geometric mode it arms the eraser, in gradient mode it switches
                // between the dark and light gradient; only one of the two whens matches.
                when (currentTab) {

                    ROOM_SIMULATION_MODE_GEOMETRIC -> {
                        // The eraser can be armed only after something is painted; showing the
                        // button overlay marks the mode, and the following shape taps add white
                        // erase entries.
                        if (listGeometric!!.isNotEmpty()) {
                            light.setImageResource(R.drawable.ic_eraser_selected)
                            removeClicked = 1
                            performGeometric()

                        }
                    }
                }

                when (currentTab) {
                    ROOM_SIMULATION_MODE_GRADIENT -> {
                        val fullMask = getFullMask()

                        val gradient = mColorsAdapter?.getCurrentColor()

                        // The flag is flipped before it is recorded, so each entry holds the state
                        // the toggle produced; the entry is added even with no current color, but
                        // a repaint happens only when a color exists.
                        mHasSelectedDarkGradient = !mHasSelectedDarkGradient

                        listGradient!!.add(ColorGradientModel(mHasSelectedDarkGradient,gradient))
                        lastPosition = false

                        if (gradient != null) {
                            performGradient(gradient, fullMask, getGradientMask(mHasSelectedDarkGradient))
                        }

                        // The list is never empty right after the add, so undo is always shown
                        // opaque here.
                        if( listGradient!!.size > 0)
                        {
                            dark.alpha = 1f
                        }
                    }
                }
            }
        })

        bt_save_room_sim.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                saveWithPermissionCheck()
            }
        })
        bt_help.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                showCoachmark()
            }
        })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            // A cancelled request returns empty arrays, which counts as a denial.
            // CAMERA is requested too, but only the storage result decides.
            if (grantResults.getOrNull(permissions.indexOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_GRANTED) {
                // After a denial, false here means the system will not show the permission dialog
                // again, so the action opens this app's details page in Settings instead of asking
                // again.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Snackbar.make(tabs, R.string.simulation_save_permission, Snackbar.LENGTH_LONG).setAction(R.string.simulation_save_never_ask_action) {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        val uri = Uri.fromParts("package", packageName, null)
                        intent.data = uri
                        startActivity(intent)
                    }.show()
                } else {
                    // The user can still be asked, so the action runs the request again.
                    Snackbar.make(tabs, R.string.simulation_save_permission, Snackbar.LENGTH_LONG)
                        .setAction(R.string.simulation_save_denied_action) { saveWithPermissionCheck() }.show()
                }
            }
            else {
                // Storage permission granted: continue with the save that was asked for.
                save(this)
            }
        }
    }

    /**
     * Makes the toolbar transparent, hides its right-hand icon and routes the back button to
     * onBackPressed.
     */
    fun configureToolbar() {
        layout_toolbar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))

        ic_toolbar_item.visibility = View.INVISIBLE
        ic_back.setImageResource(R.drawable.ic_back_shadow)
        bt_back.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Runs on every tab switch: reads the extras again, sends an analytics event, then drops all
     * history and restores the bare photo for the new mode.
     */
    override fun onTabSelected(position: Int) {

        mPalette = intent.getSerializableExtra(EXTRA_SERIALIZABLE_PALET) as? PalletModel
        mCurrentRoomType = intent.getIntExtra(EXTRA_INTEGER_ROOM_TYPE, ROOM_TYPE_BEDROOM)
        // The event carries the palette name and colors, the tab label and a fixed room label; an
        // unknown room type sends an empty label.
        analytics.registerStartSimulationEnviromentEvent(mPalette?.name ?: "",
                                                              mPalette?.colors ?: listOf(),
                                                              tabs?.getTabAt(position)?.text ?: "",
                                                              when (mCurrentRoomType) {
                                                                  ROOM_TYPE_BEDROOM -> "bedroom"
                                                                  ROOM_TYPE_LIVING -> "living"
                                                                  ROOM_TYPE_HOME_OFFICE -> "homeoffic"
                                                                  else -> ""
                                                              }
        )
        currentTab = position
        lastPosition = false
        // This is the only place the history lists are created, so each tab switch starts the new
        // mode with empty histories.
        listGradient = ArrayList()
        listColor = ArrayList()
        listGeometric = ArrayList()
        listGeometricToSee = ArrayList()

        // Button visibility per mode: single color shows only undo, geometric shows the eraser,
        // and gradient shows undo plus the gradient switch.
        when(position)  {
            ROOM_SIMULATION_MODE_SINGLE_COLOR -> {
                dark.visible()
                light.gone()
            }

            ROOM_SIMULATION_MODE_GEOMETRIC ->{
                light.visible()
                light.setImageResource(R.drawable.ic_eraser)
            }

            ROOM_SIMULATION_MODE_GRADIENT -> {
                dark.visible()
                light.visible()
                light.setImageResource(R.drawable.ic_change_gradient)

            }
        }

        mCurrentSimulationMode = position
        currentColorSingle = null
        currentColorGeom = null

        photo.setImageResource(getRoomPicture())
        mask.setImageBitmap(null)

        mRoomsSelected.clear()

        mColorsAdapter?.setCurrentColor(null)

        mHasSelectedDarkGradient = true

        // Only the geometric tab starts with the light button enabled and opaque; the other tabs
        // just disable it and leave its alpha as it was.
        if (position == 1 ){
            light.isClickable = true
            light.isEnabled = true
            light.alpha = 1f
        } else {
            light.isClickable = false
            light.isEnabled = false
        }

        // Undo starts disabled in every mode because all histories were just emptied.
        dark.isClickable = false
        dark.isEnabled = false
        dark.alpha = 0.3f

    }

    /**
     * Called by the color strip, which gets this activity as its listener in onCreate.
     */
    override fun onColorSelect(color: ColorModel) {
        mColorsAdapter?.setCurrentColor(color)
        if (currentTab == ROOM_SIMULATION_MODE_GEOMETRIC){
            light.setImageResource(R.drawable.ic_eraser)
        }

        val fullMask = getFullMask()
        // Any color pick disarms the eraser.
        removeClicked = -1

        when (mCurrentSimulationMode) {

            ROOM_SIMULATION_MODE_SINGLE_COLOR -> {

                // The history is never empty right after the add, so undo is always enabled on
                // this path; the whole wall mask is painted with the picked color.
                listColor!!.add(color)
                if (listColor!!.size > 0)
                {
                    dark.isClickable = true
                    dark.isEnabled = true
                    dark.alpha = 1f
                } else {
                    dark.isClickable = false
                    dark.isEnabled = false
                    dark.alpha = 0.3f
                }

                light.isClickable = false
                light.isEnabled = false
                light.alpha = 0.3f
                performColor(color, fullMask)
                currentColorSingle = color
            }


            // Nothing is painted yet: the button overlay is shown and the eraser enabled, and
            // touches on shapes then apply the color.
            ROOM_SIMULATION_MODE_GEOMETRIC -> {

                lastColorSelected = color

                light.isClickable = true
                light.isEnabled = true
                light.alpha = 1f

                dark.isClickable = false
                dark.isEnabled = false
                dark.alpha = 0.3f

                performGeometric()
            }

            // Paints the color under the current dark or light gradient mask; picks are not added
            // to listGradient, only gradient toggles are.
            ROOM_SIMULATION_MODE_GRADIENT -> {

                light.isClickable = true
                light.isEnabled = true
                light.alpha = 1f

                dark.isClickable = true
                dark.isEnabled = true

                performGradient(color, fullMask, getGradientMask(mHasSelectedDarkGradient))
                currentColorSingle = color
            }

        }


    }

    private fun setRoomPicture() {
        getRoomPicture().takeIf { it > 0 }?.let {
            photo.setImageResource(it)
        }
    }

    /**
     * Returns 0 when the room type is not one of the three known ones.
     */
    private fun getFullMask() : Int {
        var fullPicture = 0
        when(mCurrentRoomType) {
            ROOM_TYPE_BEDROOM -> fullPicture = R.drawable.bedroom_mask_full
            ROOM_TYPE_LIVING -> fullPicture = R.drawable.living_mask_full
            ROOM_TYPE_HOME_OFFICE -> fullPicture = R.drawable.homeoffice_mask_full
        }
        return fullPicture
    }

    /**
     * isDark true selects the room's black gradient drawable, false the white one.
     */
    private fun getGradientMask(isDark: Boolean = false) : Int {

        var fullPicture = 0
        when(mCurrentRoomType) {
            ROOM_TYPE_BEDROOM ->
                fullPicture = if (!isDark) {
                    R.drawable.bedroom_degrade_white
                }  else {
                    R.drawable.bedroom_degrade_black
                }
            ROOM_TYPE_LIVING -> fullPicture = if (!isDark) {
                R.drawable.living_degrade_white
            }  else {
                R.drawable.living_degrade_black
            }
            ROOM_TYPE_HOME_OFFICE -> fullPicture = if (!isDark) {
                R.drawable.homeoffice_degrade_white
            }  else {
                R.drawable.homeoffice_degrade_black
            }
        }
        return fullPicture
    }

    private fun getRoomPicture() : Int {
        var fullPicture = 0
        when (mCurrentRoomType) {
            ROOM_TYPE_BEDROOM -> fullPicture = R.drawable.bedroom_photo
            ROOM_TYPE_LIVING -> fullPicture = R.drawable.living_photo
            ROOM_TYPE_HOME_OFFICE -> fullPicture = R.drawable.homeoffice_photo
        }
        return fullPicture
    }

    /**
     * Overlay shown while choosing shapes in geometric mode.
     */
    private fun getButtonMask(): Int {
        var buttonMask  = 0;
        when (mCurrentRoomType) {
            ROOM_TYPE_BEDROOM -> buttonMask = R.drawable.bedroom_buttons
            ROOM_TYPE_LIVING -> buttonMask = R.drawable.living_buttons
            ROOM_TYPE_HOME_OFFICE -> buttonMask = R.drawable.homeoffice_buttons
        }

        return buttonMask
    }

    /**
     * Three detail masks per room, one per paintable shape; null for an unknown room type, so
     * getMaskTouched needs a known type.
     */
    private fun getShapesMask() : IntArray ? {
        var shapes : IntArray? = null
        when (mCurrentRoomType) {
            ROOM_TYPE_BEDROOM -> shapes = intArrayOf(R.drawable.bedroom_mas_detail_01, R.drawable.bedroom_mas_detail_02, R.drawable.bedroom_mas_detail_03)
            ROOM_TYPE_LIVING -> shapes = intArrayOf(R.drawable.living_mask_detail_01, R.drawable.living_mask_detail_02, R.drawable.living_mask_detail_03)
            ROOM_TYPE_HOME_OFFICE -> shapes = intArrayOf(R.drawable.homeoffice_mask_detail_01, R.drawable.homeoffice_mask_detail_02, R.drawable.homeoffice_mask_detail_03)
        }

        return shapes
    }

    /**
     * Decodes the bare photo on every call, so earlier paint does not build up; the timestamps in
     * the log bracket the ImageUtils call.
     */
    private fun performGradient(color: ColorModel, maskFull: Int, maskGradient: Int) {
        Log.d(TAG,"Start: ${Date()}")

        photo.setImageBitmap(ImageUtils().applyGradient(this, color, BitmapFactory.decodeResource(resources, getRoomPicture()), maskFull, maskGradient))
        Log.d(TAG,"End: ${Date()}")
    }

    private fun performColor(color: ColorModel, mask: Int) {
        Log.d(TAG,"Start: ${Date()}")
        photo.setImageBitmap(ImageUtils().applyColor(this,color, BitmapFactory.decodeResource(resources, getRoomPicture()), mask))
        Log.d(TAG,"End: ${Date()}")
    }

    private fun performGeometric() {
        mask.setImageResource(getButtonMask())

    }

    /**
     * Rebuilds the geometric picture from listGeometric, starting from the bare photo each time.
     */
    private fun paintGeometric(){
        if (listGeometric!!.isNotEmpty())
        {
            photo.setImageResource(getRoomPicture())
            mask.setImageBitmap(null)
            mRoomsSelected.clear()
            mColorsAdapter?.setCurrentColor(null)

            dark.isClickable = true
            dark.isEnabled = true
            dark.alpha = 1f
            val imageUtils = ImageUtils()
            var finalImage: Bitmap? = null
            var bitmapPicture = BitmapFactory.decodeResource(resources, getRoomPicture())

            // Keeps one entry per shape, in order of first touch, carrying that shape's newest
            // color. For example, [(s1,red),(s2,blue),(s1,green)] gives [(s1,green),(s2,blue)].
            val list = arrayListOf<ColorGeometricModel>()
            for (i in listGeometric!!){
                val itemGeometric = getLastItem(listGeometric!!, i)

                if (!contains(list, itemGeometric.maskTouched!!)) {
                    list.add(itemGeometric)
                }
            }

            if (list.isNotEmpty()) {
                for (geometric in list) {
                    val maskTouched = geometric.maskTouched
                    val color = geometric.color

                    if (maskTouched != null) {
                        if (maskTouched != 0) {

                            if (color != null) {
                                // Each result becomes the base for the next shape, so all shapes
                                // add up in one bitmap; erase entries paint white but are not
                                // recorded as selected.
                                finalImage = imageUtils.applyColor(this, color, bitmapPicture, maskTouched)
                                if (geometric.type == 1) mRoomsSelected[maskTouched] = color
                                bitmapPicture = finalImage
                            }
                        }
                    }
                }
            }

            // finalImage stays null when no entry had both a nonzero mask and a color, and the
            // bare photo then stays shown.
            if (finalImage != null) {
                photo.setImageBitmap(finalImage)
                mask.setImageBitmap(null)
                mColorsAdapter?.setCurrentColor(null)
                light.setImageResource(R.drawable.ic_eraser)
            }
        }
    }

    /**
     * Linear scan by shape id; the entries in the list are expected to have a non-null
     * maskTouched.
     */
    private fun contains(list: ArrayList<ColorGeometricModel>, maskTouched: Int): Boolean {
        for (i in list) {
            if(i.maskTouched!! == maskTouched){
                return true
            }
        }
        return false
    }

    /**
     * Returns the newest entry with the same shape id. The item comes from the list itself, so it
     * always matches at least itself, and the empty fallback model is not returned. With n
     * entries, paintGeometric makes n² comparisons.
     */
    private fun getLastItem(listGeometric: ArrayList<ColorGeometricModel>, item: ColorGeometricModel): ColorGeometricModel {

        var currentItem = ColorGeometricModel()
        for (i in listGeometric) {
            if(i.maskTouched == item.maskTouched){
                currentItem = i
            }
        }
        return currentItem
    }

    /**
     * Maps a touch in view coordinates to a pixel in the mask bitmaps and returns the drawable id
     * of the shape there, or 0 for none.
     */
    private fun getMaskTouched(x: Float, y : Float) : Int{
        val currentMatrix = photo.imageMatrix
        val currentMatrixValues = FloatArray(9)
        currentMatrix.getValues(currentMatrixValues)

        //get scale factor
        val scaleX = currentMatrixValues[Matrix.MSCALE_X]
        val scaleY = currentMatrixValues[Matrix.MSCALE_Y]

        // Only the scale entries are used, so the mapping assumes the image is drawn from the
        // view's top-left corner; at scale 0.5, a touch at (300, 200) reads pixel (600, 400).
        var maskY = y /scaleY
        var maskX = x /scaleX

        val detalhes = getShapesMask()

        // a white pixel in a detail mask marks the touched shape
        for (shape in detalhes!!){
            // Every mask is decoded again on each touch; the first mask in array order that is
            // white at the point wins.
            var detalhe = BitmapFactory.decodeResource(resources, shape)
            // The scaled point must lie inside the decoded mask, because Bitmap.getPixel throws
            // for coordinates outside the bitmap. maskX is the column and maskY is the row.
            var pixel = detalhe.getPixel(maskX.toInt(), maskY.toInt())

            var red = Color.red(pixel)
            var blue = Color.blue(pixel)
            var green = Color.green(pixel)

            // Only pure white (255, 255, 255) counts, and alpha is ignored.
            if (red == 255 && blue == 255 && green == 255)
            {
                return shape
            }
        }
        // 0 means no shape was hit, and the touch handler ignores it.
        return 0
    }

    private fun saveWithPermissionCheck() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // CAMERA is requested together with storage, and the answer arrives in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, arrayOf<String>(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), PERMISSIONS_REQUEST_CODE)
        } else {
            save(this)
        }
    }

    fun save(mContext: Activity) {
        // Debounce: the flag is set now and cleared two seconds later by a coroutine.
        if (mBtSaveClicked) return
        setShareButtonClicked(true)
        GlobalScope.launch {
            delay(2000)
            // The coroutine runs off the main thread, which is why setShareButtonClicked changes
            // the icon through runOnUiThread.
            setShareButtonClicked(false)
        }
        (photo.drawable as? BitmapDrawable)?.bitmap?.let { bitmap ->
            val selectedColorList = mutableListOf<ColorModel>()
            // Colors listed with the image: the distinct colors of painted shapes in geometric
            // mode, otherwise the single current color if there is one.
            when (mCurrentSimulationMode) {
                ROOM_SIMULATION_MODE_GEOMETRIC -> {
                    mRoomsSelected.entries.forEach {
                        if (!selectedColorList.contains(it.value)) selectedColorList.add(it.value)
                    }
                }
                ROOM_SIMULATION_MODE_SINGLE_COLOR -> {
                    currentColorSingle?.let { selectedColorList.add(it) }
                }
                ROOM_SIMULATION_MODE_GRADIENT -> {
                    currentColorSingle?.let { selectedColorList.add(it) }
                }
            }

            SimulationFiles.save(this, bitmap, selectedColorList, object : SimulationFiles.OnSaveListener {
                override fun onSuccess(bitmap: Bitmap, file: File) {
                    mFile = file

                    // The authority is the package name plus ".provider", which has to match a
                    // FileProvider declared for the app, or getUriForFile throws.
                    val uri = FileProvider.getUriForFile(baseContext, mContext.applicationContext.packageName + ".provider", file)
                    saveOrShareDialog(uri)

                }

                override fun onError() {
                    message(getString(R.string.simulation_error_message))
                }
            })
        } ?: message(getString(R.string.simulation_error_message))
    }

    /**
     * The share icon turns gray while further saves are blocked.
     */
    private fun setShareButtonClicked(clicked: Boolean) {
        mBtSaveClicked = clicked
        runOnUiThread {
            if (clicked) {
                bt_save_room_sim.setImageResource(R.drawable.ic_share_gray)
            } else {
                bt_save_room_sim.setImageResource(R.drawable.ic_share)
            }
        }
    }

    /**
     * Shows nothing for a null Uri. Cancel and share leave mFile set, so the file is deleted in
     * onDestroy; save clears mFile so the file is kept.
     */
    private fun saveOrShareDialog(uri: Uri?) {
        uri?.let {
            val dialog = DefaultDialog(this, R.layout.dialog_save_or_share)

            dialog.setCancelable(false)

            dialog.view.findViewById<View>(R.id.bt_cancel_dialog).setOnClickListener {
                dialog.dismiss()
            }

            dialog.view.findViewById<View>(R.id.bt_share_dialog).setOnClickListener {
                shareAction(uri)
                dialog.dismiss()
            }

            dialog.view.findViewById<View>(R.id.bt_save_dialog).setOnClickListener {
                Snackbar.make(tabs, R.string.simulation_saved, Snackbar.LENGTH_LONG).show()
                mFile = null
                dialog.dismiss()
            }

            dialog.show()
        }
    }

    /**
     * The read grant lets the chosen app open the content Uri; the subject is the app name.
     */
    private fun shareAction(uri: Uri) {
        val shareBody = getString(R.string.APP_NAME)
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareBody)
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri)
        sharingIntent.type = "image/*"
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(sharingIntent, resources.getString(R.string.share_text)))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the last saved file unless the user chose to keep it.
        deleteFiles()
    }


    /**
     * Help dialog that can be closed only with its buttons; the title is made from two string
     * resources, the first ending in a newline.
     */
    private fun showCoachmark() {
        val dialog = DefaultDialog(this, R.layout.dialog_coachmark3, R.style.DialogThemeFull)

        dialog.setCancelable(false)

        dialog.view.findViewById<View>(R.id.ic_close).setOnClickListener {
            dialog.dismiss()
        }

        dialog.view.findViewById<View>(R.id.bt_got_it_coachmark2).setOnClickListener {
            dialog.dismiss()
        }

        (dialog.view.findViewById<View>(R.id.tv_top_coachmark2) as TextView).setCustomFontAndColor(CustomSpanSetup().apply {
            boldPositions = arrayListOf(1)
        }, {}, string(R.string.tv_top1_coachmark2) + "\n", string(R.string.tv_top2_coachmark2))

        dialog.show()
    }


    /**
     * Does nothing without storage permission or when mFile is null; otherwise deletes the file
     * with mFile's name inside the SimulationFiles directory.
     */
    private fun deleteFiles() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            SimulationFiles.getDir()?.let { dir ->
                mFile?.let {
                    File(dir, it.name).delete()
                }
            }
        }
    }
}
