/*
 * Lets the user pick a catalog color from a photo. The image at the intent's file URI is shown,
 * and each touch is mapped from view to bitmap coordinates. A marker view moves to that point, and
 * a FindColorJob matches the pixel against the colors loaded by PickerViewModel. Results come back
 * on the UI thread, where updateColorBlock repaints the name strip and buttons; only a result
 * after a finger release (or the initial center probe) becomes lastColorGetted and, in color_mode
 * 2, triggers one combinations request. The palette reply passes through showCombinations, which
 * shows it only if it still matches that color and otherwise asks again.
 */
package br.com.velsaro.suvinil.ui.tabSimulator.activitypicker

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.mappers.PaletteCombinationMappers
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.models.presentation.PaletteCombinationModel
import br.com.velsaro.suvinil.presentation.color.PickerViewModel
import br.com.velsaro.suvinil.ui.home.MainActivity
import br.com.velsaro.suvinil.ui.tabColors.activitycolorcombinations.ColorCombinationsActivity
import br.com.velsaro.suvinil.ui.tabColors.activitycolormodal.ColorModalActivity
import br.com.velsaro.suvinil.ui.tabCombinations.CreateCombinationClosableActivity
import br.com.velsaro.suvinil.utils.extensions.getColorR
import br.com.velsaro.suvinil.utils.extensions.projectOnly.addCombinationClick
import br.com.velsaro.suvinil.utils.extensions.projectOnly.addCombinationClickWithValidation
import br.com.velsaro.suvinil.utils.extensions.projectOnly.configureColor
import br.com.velsaro.suvinil.utils.extensions.projectOnly.setBackIcon
import br.com.velsaro.suvinil.utils.extensions.view.gone
import br.com.velsaro.suvinil.utils.extensions.view.visible
import br.com.velsaro.suvinil.utils.helpers.FirebaseManagerHelper
import br.com.velsaro.suvinil.utils.simulator.application.App
import br.com.velsaro.suvinil.utils.simulator.core.colors.search.FindColorJob

import org.koin.androidx.viewmodel.ext.android.viewModel

class PickerActivity : CreateCombinationClosableActivity() {
    /**
     * Resolved by Koin; supplies the color catalog, the palette combinations and their loading
     * state.
     */
    private val mViewModel: PickerViewModel by viewModel()

    /**
     * Color from the most recent released touch or the initial center probe; showCombinations
     * accepts only replies that match it.
     */
    var lastColorGetted: ColorModel? = null

    /**
     * Latest job result, seeded from the "color" extra in onCreate; its id is what observePalettes
     * passes to showCombinations.
     */
    var mColor: ColorModel? = null

    /**
     * Color the add and see-combinations buttons act on; set on every job result and reset to
     * lastColorGetted when a reply is stale.
     */
    var mLastColor:ColorModel? = null

    /**
     * True after ACTION_UP, ACTION_CANCEL or the initial probe; the next job result consumes it,
     * so results during a drag only repaint the block.
     */
    var hasReleasedButton = false

    /**
     * Limits the color_mode 2 path to one combinations request per release; the touch listener
     * sets it while the finger is down and clears it on release.
     */
    var hasAlreadyRunning = false

    /**
     * Null until the catalog arrives, so findColor calls before then only move the marker.
     */
    private var mFindColorTask: FindColorJob? = null

    private lateinit var mColors: List<ColorModel>

    /**
     * Decoded from the intent's file path; its float size gives the center used for the first
     * probe.
     */
    private lateinit var mBitmap: Bitmap

    private var mBitmapWidth = 0f

    private var mBitmapHeight = 0f

    /**
     * Marker moved by findColor so its bottom center sits on the sampled point.
     */
    private var vPicker: ImageView? = null

    private var vPicture: ImageView? = null

    var vColorName: TextView? = null

    var vColorCode: TextView? = null

    var vColorNameContainer: RelativeLayout? = null

    /**
     * Last accepted combinations, kept so the see-combinations button can hand them to
     * ColorCombinationsActivity.
     */
    private var arrayCombinations: MutableList<PaletteCombinationModel> = mutableListOf()

    /**
     * Cleared by the first updateColorBlock call so the name strip fades in only once.
     */
    var mFirstColor = true


    /**
     * Read once, on first use. The value is -1 when the intent has no extras or "color_mode" is
     * absent.
     */
    private val cameraMode by lazy { intent.extras?.run { if (containsKey("color_mode")) get("color_mode") else -1 } ?: -1 }

    companion object {
        /**
         * Carries no extras, so cameraMode reads -1 and mColor starts null.
         */
        fun newIntent(uri: Uri) = Intent(App.get(), PickerActivity::class.java).apply { data = uri }

        fun newIntent(uri: Uri,
                      color: ColorModel? = null,
                      listenerResult: ((ColorModel) -> Unit)? = null
        ) = Intent(App.get(), PickerActivity::class.java).apply {
            data = uri
            if (color != null) putExtra("color", color)
            // Stored on the companion, so it is shared by every PickerActivity and outlives this
            // Intent; onDestroy clears it when finishing and onCreate clears it when color_mode is
            // present.
            mListenerResult = listenerResult
        }

        fun newIntent(uri: Uri,
                      color: ColorModel? = null,
                      mode: Int = -1,
                      listenerResult: ((ColorModel) -> Unit)? = null) = Intent(App.get(), PickerActivity::class.java).apply {
            data = uri
            if (color != null) putExtra("color", color)
            // Always writes color_mode, so cameraMode is never -1 for intents built here, and the
            // shared listener is cleared.
            putExtra("color_mode", mode)
            mListenerResult = null
        }

        var mListenerResult: ((ColorModel) -> Unit)? = null
        /**
         * Passed as the origin to ColorModalActivity.
         */
        const val TAG = "selecionar_cor"
    }

    override fun observeEvents() {
        observeColor()
        observePalettes()
    }

    private fun observeColor() {
        // Each catalog delivery rebuilds the FindColorJob around the current bitmap.
        observeEvent(mViewModel.getColorState()) { colors ->
            prepareFindColorJob(colors)
        }
    }

    private fun observePalettes() {
        observeEvent(mViewModel.getPalettesState(), onLoading = { loading ->
            showLoading(loading)
        }) { combinations ->
            mColor?.run { showCombinations(id, combinations) }
        }
    }

    /**
     * mBitmap must be assigned before this runs, since the new job is built from it and replaces
     * any previous job.
     */
    private fun prepareFindColorJob(colors: List<ColorModel>) {
        mColors = colors
        mFindColorTask = FindColorJob(mBitmap, colors) {
            runOnUiThread {
                mLastColor = it
                // Every result, whether from a drag or a release, rebinds the validated
                // add-combination click to the new color.
                this@PickerActivity.setOnClickAddCombination()
                mColor = it

                if(hasReleasedButton){
                    lastColorGetted = it
                    mLastColor = it
                    this@PickerActivity.setOnClickAddCombination()
                    updateColorBlock(lastColorGetted!!)

                    // Mode 2 requests combinations; hasAlreadyRunning allows one request until the
                    // next release resets it.
                    if(cameraMode == 2) {
                        if(!hasAlreadyRunning){
                            hasAlreadyRunning = true
                            returnCombinations(it)
                        }
                    }
                    else {
                        findViewById<LinearLayout>(R.id.mini_progress).gone()
                        // Other modes skip combinations: the progress strip is hidden and the add
                        // button gets the unvalidated click, which only broadcasts finish,
                        // replacing the binding made above.
                        findViewById<TextView>(R.id.tv_color_combinations_picker).addCombinationClick(mLastColor!!){
                            if(mLastColor?.isRebrandingColor == true){
                               this@PickerActivity.showDialogColorRebranding()
                            }
                            else {
                                sendBroadcastFinish(mLastColor!!)
                            }
                        }
                    }
                    // Consumed here, so later drag results only repaint the block until the finger
                    // lifts again.
                    hasReleasedButton = false
                }
                else {
                    updateColorBlock(mLastColor!!)
                }
            }
        }
        vPicker?.run {
            // Queued on the picker and treated as a release so the first match is fully applied;
            // for a 1000x800 bitmap the probe lands at (500, 400).
            post {
                hasReleasedButton = true
                hasAlreadyRunning = false
                findColor(mBitmapWidth * 0.5f, mBitmapHeight * 0.5f)
            }
        }
    }

    internal fun updateColorBlock(color: ColorModel){
        // Text, colors and the click are applied in a posted block, while the color-of-year
        // section below runs immediately.
        vColorName?.post {
            if(mFirstColor){
                mFirstColor = false
                // The fade-in starts 300 ms later and lasts the platform short animation time.
                vColorNameContainer?.postDelayed({
                    ObjectAnimator.ofFloat(vColorNameContainer, View.ALPHA, 0f, 1f).apply {
                        duration =
                            resources.getInteger(android.R.integer.config_shortAnimTime)
                                .toLong()
                        interpolator = AccelerateDecelerateInterpolator()
                        setTarget(vColorNameContainer)
                    }.start()
                }, 300)
            }

            vColorNameContainer?.setBackgroundColor(color.color)

            // Rebranding colors show the swatch with a blank name and code.
            if(!color.isRebrandingColor) {
                vColorName?.text = color.name
                vColorCode?.text = color.code
            }
            else {
                vColorName?.text = ""
                vColorCode?.text = ""
            }

            // A bright value of 0 selects the bright_off text color and the bt_combinations
            // drawables; any other value selects the bright_on set.
            if (color.bright == 0) {
                vColorName?.setTextColor(
                    ContextCompat.getColor(
                        this@PickerActivity, R.color.color_bright_off
                    )
                )
                vColorCode?.setTextColor(
                    ContextCompat.getColor(
                        this@PickerActivity, R.color.color_bright_off
                    )
                )
                findViewById<TextView>(R.id.tv_color_combinations_picker)?.setTextColor(
                    ContextCompat.getColor(
                        this@PickerActivity, R.color.color_bright_off
                    )
                )
                findViewById<TextView>(R.id.tv_color_combinations_picker)
                    .setBackgroundResource(R.drawable.bt_combinations)

                findViewById<TextView>(R.id.tv_see_combinations).setTextColor(
                    ContextCompat.getColor(
                        this@PickerActivity, R.color.color_bright_off
                    )
                )
                findViewById<TextView>(R.id.tv_see_combinations)
                    .setBackgroundResource(R.drawable.bt_combinations)

            } else {
                vColorName?.setTextColor(
                    ContextCompat.getColor(
                        this@PickerActivity, R.color.color_bright_on
                    )
                )
                vColorCode?.setTextColor(
                    ContextCompat.getColor(
                        this@PickerActivity, R.color.color_bright_on
                    )
                )
                findViewById<TextView>(R.id.tv_color_combinations_picker)?.setTextColor(
                    ContextCompat.getColor(
                        this@PickerActivity, R.color.color_bright_on
                    )
                )
                findViewById<TextView>(R.id.tv_color_combinations_picker)
                    .setBackgroundResource(R.drawable.bt_combinations_bright)

                findViewById<TextView>(R.id.tv_see_combinations).setTextColor(
                    ContextCompat.getColor(
                        this@PickerActivity, R.color.color_bright_on
                    )
                )
                findViewById<TextView>(R.id.tv_see_combinations).
                setBackgroundResource(R.drawable.bt_combinations_bright)
            }

            // Rebound on each call so the modal opens for the color last shown; when a shared
            // listener is set, the modal's result forwards this color to it and leaves the picker
            // through onBackPressed.
            vColorNameContainer?.setOnClickListener {
                if(mListenerResult != null) {
                    startActivity(
                        ColorModalActivity.newIntent(
                            color,
                            listenerResult = {
                                if (mListenerResult != null) mListenerResult!!(color)
                                onBackPressed()
                            },
                            origin = TAG
                        )
                    )
                }
                else {
                    startActivity(ColorModalActivity.newIntent(color, origin = TAG))
                }
            }
        }

        if(color.isColorOfYear){
            // INVISIBLE keeps the normal icon's space while the color-of-year group is shown in
            // its place.
            findViewById<ImageView>(R.id.img_color_normal).visibility = View.INVISIBLE
            findViewById<Group>(R.id.group_color_year).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.img_color_year).configureColor(color)
            findViewById<TextView>(R.id.tv_color_year).configureColor(color)

            findViewById<TextView>(R.id.tv_color_year).run {
                // Takes the characters at indices 2 and 3, so colorOfYear needs at least four
                // characters or subSequence throws.
                text = color.colorOfYear.subSequence(2, 4)
            }
        }
        else {
            findViewById<Group>(R.id.group_color_year).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.img_color_normal).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.img_color_normal).configureColor(color)
        }
    }

    internal fun returnCombinations(mColor: ColorModel){
            // Tints the spinner to match the swatch brightness before requesting; the reply
            // arrives through observePalettes and then showCombinations.
            findViewById<ProgressBar>(R.id.pb_progress).run {
                if(mColor.bright == 0)
                    indeterminateDrawable.setColorFilter(getColorR(R.color.color_bright_off), PorterDuff.Mode
                        .SRC_ATOP)
                else
                    indeterminateDrawable.setColorFilter(getColorR(R.color.color_bright_on), PorterDuff.Mode
                        .SRC_ATOP)
            }
            mViewModel.getCombinations(mColor.id)
    }

    private fun showCombinations(colorId: Int, combinations: List<PaletteCombinationModel>) {
        lastColorGetted?.run {
            // Accepted only when the reply is for the released color and the buttons still target
            // an equal color. For example, with lastColorGetted id 5, a reply for id 5 is shown
            // and logged, while a reply for id 7 falls through.
            if(id == colorId && mLastColor == lastColorGetted){
                updateColorLayout(combinations)
                FirebaseManagerHelper.recordView(
                        FirebaseManagerHelper.Record.create(
                                mLastColor!!.code,
                                mLastColor!!.name,
                                "cores_cameras"
                        )
                )
                return
            }
        }
        // Stale reply: retarget the buttons to the released color and request its combinations
        // again.
        mLastColor = lastColorGetted
        mLastColor?.run {
            returnCombinations(this)
        }
    }

    private fun updateColorLayout(arrayCombinations: List<PaletteCombinationModel>) {
        // Cleared and refilled, so the see-combinations button always passes the latest accepted
        // list.
        this.arrayCombinations.clear()
        this.arrayCombinations.addAll(arrayCombinations)
        // The button shows only if at least one combination has a nonempty list; an empty reply
        // hides it.
        val hasCombinations = arrayCombinations.find { it.list.size > 0 } != null
        Log.d("PickerActivity", "Color ${mLastColor?.name}  $arrayCombinations")
        when {
            hasCombinations -> findViewById<TextView>(R.id.tv_see_combinations).visible()
            else -> findViewById<TextView>(R.id.tv_see_combinations).gone()
        }
    }

    private fun showLoading(show: Boolean) {

        // esconde o progresso
        if (!show) {
            findViewById<LinearLayout>(R.id.mini_progress).run {
                // Visibility is written only when it changes.
                if (visibility != View.GONE) visibility = View.GONE
            }

            // revela o progresso
        } else {
            findViewById<LinearLayout>(R.id.mini_progress).run {
                if (visibility != View.VISIBLE) visibility = View.VISIBLE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mColors is lateinit and must hold a value before the check below; the empty list leads
        // to the catalog request.
        mColors = emptyList()
        mColor = intent.run {
            // When "color" is present, the serializable extra is cast to ColorModel.
            if (hasExtra("color")) getSerializableExtra("color") as ColorModel
            else null
        }
        observeEvents()

        if (mColors.isEmpty()) {
            // The catalog arrives through observeColor, which builds the FindColorJob.
            mViewModel.getAllColors()
        } else {
            mFindColorTask = FindColorJob(mBitmap, mColors) {
                runOnUiThread {
                    mLastColor = it
                    mColor = it

                    if(hasReleasedButton){
                        lastColorGetted = it
                        mLastColor = it
                        updateColorBlock(lastColorGetted!!)

                        if(cameraMode == 2) {
                            if(!hasAlreadyRunning){
                                hasAlreadyRunning = true
                                lastColorGetted?.run { returnCombinations(this) }
                            }
                        }
                        else {
                            findViewById<LinearLayout>(R.id.mini_progress).gone()
                            findViewById<TextView>(R.id.tv_color_combinations_picker).addCombinationClick(mLastColor!!){
                                if(mLastColor?.isRebrandingColor == true){
                                    this@PickerActivity.showDialogColorRebranding()
                                }
                                else {
                                    sendBroadcastFinish(mLastColor!!)
                                }
                            }
                        }
                        hasReleasedButton = false
                    }
                    else {
                        updateColorBlock(mLastColor!!)
                    }
                }
            }
        }

        // Any intent carrying color_mode drops the shared listener.
        if(cameraMode != -1){
            mListenerResult = null
        }

        hasAlreadyRunning = false

        // The intent data must be a file URI, since its path is passed straight to the decoder.
        mBitmap = BitmapFactory.decodeFile(intent.data?.path)
        mBitmapWidth = this.mBitmap.width.toFloat()
        mBitmapHeight = this.mBitmap.height.toFloat()

        setContentView(R.layout.activity_picker)
        setTransparentStatusBar()
        configureToolbar()

        // obtendo as views
        vPicture = findViewById(R.id.picture)
        vPicker = findViewById(R.id.picker)
        vColorName = findViewById(R.id.color_name_text_view)
        vColorCode = findViewById(R.id.color_code_text_view)
        vColorNameContainer = findViewById(R.id.color_container)

        // definindo os tamanhos da imagem para seguir a configuração da imagem
        vPicture?.run {
            // The picture view is sized to the bitmap's own pixel dimensions.
            minimumWidth = mBitmap.width
            maxWidth = mBitmapWidth.toInt()
            minimumHeight = mBitmapHeight.toInt()
            maxHeight = mBitmapHeight.toInt()
            setImageBitmap(mBitmap)
        }

        vPicture?.setOnTouchListener { v, event ->

            if(event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL){
                // Up or cancel marks a release, which lets the next job result become
                // lastColorGetted; down and move mark a drag in progress.
                hasReleasedButton = true
                hasAlreadyRunning = false
            }
            else{
                hasReleasedButton = false
                hasAlreadyRunning = true
            }

                val imageView = v as ImageView
                val drawable = imageView.drawable as BitmapDrawable
                drawable.bitmap

                // obtendo a matriz da imagem
                val inverse = Matrix()
                // The inverted image matrix maps view coordinates back to bitmap pixels, undoing
                // any scale or offset applied to the drawable.
                imageView.imageMatrix.invert(inverse)

                // obtendo a posição do toque
                val touchPoint = floatArrayOf(event.x, event.y)
                inverse.mapPoints(touchPoint)
                val x = touchPoint[0]
                val y = touchPoint[1]
                findColor(x, y)
                // Returning true consumes the gesture so the later move and up events reach this
                // listener.
                true
        }

        registerAction()

        findViewById<TextView>(R.id.tv_see_combinations).setOnClickListener {

            // In mode 2, each open is logged with the color name.
            if(cameraMode == 2) {
                analytics.registerIdentifyColorWithCameraEvent(mLastColor!!.name)
            }

            // Opens with the buttons' target color and the last accepted combinations list.
            startActivity(
                ColorCombinationsActivity.newIntent(
                    mLastColor!!,
                    with(PaletteCombinationMappers) { arrayCombinations.toArrayList() }
                )
            )
        }
    }

    /**
     * Validated variant: rebranding colors get a dialog; any other color broadcasts finish and
     * starts MainActivity through resetIntentCreateCombinationColorSelected with this color.
     */
    internal fun setOnClickAddCombination(){
        findViewById<TextView>(R.id.tv_color_combinations_picker).addCombinationClickWithValidation(mLastColor!!){
                if(mLastColor?.isRebrandingColor == true){
                    this@PickerActivity.showDialogColorRebranding()
                }
                else {
                    sendBroadcastFinish(mLastColor!!)
                    startActivity(MainActivity.resetIntentCreateCombinationColorSelected(mLastColor!!))
                }
        }
    }

    /**
     * Makes the toolbar transparent, hides its right icon and wires the back button to
     * onBackPressed.
     */
    fun configureToolbar() {

            findViewById<LinearLayout>(R.id.layout_toolbar).run {
                setBackgroundColor(
                    ContextCompat.getColor(
                        this@PickerActivity, android.R.color.transparent
                    )
                )
            }
            findViewById<ImageView>(R.id.ic_toolbar_item).visibility = View.INVISIBLE
            findViewById<ImageView>(R.id.ic_back).setBackIcon()
            findViewById<LinearLayout>(R.id.bt_back).setOnClickListener {
                onBackPressed()
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared only when finishing, so a configuration change keeps the shared listener.
        if (isFinishing) mListenerResult = null
    }

    /**
     * aX and aY are bitmap pixels; the picker's bottom center is placed there, so a 40x60 picker
     * at (200, 300) gets translation (180, 240). The job receives them truncated to Int.
     */
    private fun findColor(aX: Float, aY: Float) {
        vPicker?.run {
            translationX = aX - width * 0.5f
            translationY = aY - height
        }

        mFindColorTask?.findColor(aX.toInt(), aY.toInt())
    }
}
