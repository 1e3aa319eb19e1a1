/*
 * Collects a wall measurement and optional door and window counts and sizes, works out the area
 * left to paint, and hands it to PhaseTwoActivity. newIntent packs a movement code, the product
 * and its volumes into extras, which onCreate reads back before it picks the entry animation.
 * configureView wires text watchers and plus/minus buttons that update the numeric fields and then
 * call validateAndUnlockAction. That method recomputes the totals and enables the next button.
 * Pressing next runs validatePhaseOne, which flags empty required inputs and, only when all pass,
 * closes this screen and opens the next with totalAreaToPaint.
 */
package br.com.velsaro.suvinil.ui.tabProducts.activitycalculator

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.widget.EditText
import androidx.core.content.ContextCompat
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data.models.presentation.ProductModel
import br.com.velsaro.suvinil.data.models.presentation.VolumeModel
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.ui.customviews.CustomInputLayout
import br.com.velsaro.suvinil.utils.extensions.afterTextChanged
import br.com.velsaro.suvinil.utils.extensions.isFilled
import br.com.velsaro.suvinil.utils.extensions.onDone
import br.com.velsaro.suvinil.utils.extensions.view.enable
import kotlinx.android.synthetic.main.activity_calculator_phase_one.*

class PhaseOneActivity : BaseActivity() {

    companion object {
        private val TAG = PhaseOneActivity::class.java.toString()

        /**
         * Builds the launch intent from the application instance. The product is cast to
         * Parcelable so the Parcelable overload of putExtra is chosen, and the volumes are copied
         * into an ArrayList because putParcelableArrayListExtra accepts only that type.
         */
        fun newIntent(
            moviment: Int,
            volumes: List<VolumeModel>,
            productModel: ProductModel
        ): Intent {
            val intent = Intent(
                SuvinilApplication.instance,
                PhaseOneActivity::class.java
            )
            intent.putExtra("MOVIMENT_TYPE", moviment)
            intent.putExtra("product", productModel as Parcelable)
            intent.putParcelableArrayListExtra("PROD_VOLUMES", ArrayList(volumes))
            return intent
        }
    }

    // Value parsed from edt_footage; it stays 0.0 while the field is empty or unparsable.
    private var footage: Double = 0.0

    private var qtdDoors: Int = 0
    private var widthDoors: Double = 0.0
    private var heightDoors: Double = 0.0
    // Area of all doors, the product of height, width and count; it is recomputed only when both
    // sizes are positive.
    private var doorsArea: Double = 0.0

    private var qtdWindows: Int = 0
    private var widthWindows: Double = 0.0
    private var heightWindows: Double = 0.0
    private var windowsArea: Double = 0.0

    private var totalAreaNotPainted: Double = 0.0
    private var totalArea: Double = 0.0
    private var totalAreaToPaint: Double = 0.0

    // Starts at -1, the same default getIntExtra uses when the extra is absent; a value of 2
    // selects the slide-in-left entry animation.
    private var moviment: Int? = -1
    private var volumes: MutableList<VolumeModel>? = null
    private var productModel: ProductModel? = null

    // Read from the intent once, on first access, which happens when the next button is clicked.
    private val product: ProductModel by lazy {
        intent.getParcelableExtra<Parcelable>("product") as ProductModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calculator_phase_one)

        // The portrait lock is requested only on versions before Android O.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        intent.apply {
            moviment = getIntExtra("MOVIMENT_TYPE", -1)
            // The extra list is wrapped in a new ArrayList and then turned into a mutable list, so
            // this screen holds its own copy of the volumes.
            volumes = ArrayList(getParcelableArrayListExtra<VolumeModel>("PROD_VOLUMES"))
                .toMutableList()
        }

        setTransparentStatusBar()
        // A touch outside the window closes this screen as if it were a dialog.
        setFinishOnTouchOutside(true)

        if (moviment == 2) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.stay)
        } else {
            overridePendingTransition(R.anim.open_enter_bottom, R.anim.stay)
        }

        configureView()
    }

    private fun configureView() {
        btn_calculator_next.enable(enable = false)
        configureErrorMessages()

        edt_footage.afterTextChanged {
            footage = if (edt_footage.text.isNullOrEmpty()) 0.0 else edt_footage.text.toString().toDoubleOrNull() ?: 0.0
            validateAndUnlockAction(il_footage)
        }
        edt_doors_width.afterTextChanged {
            widthDoors = if (edt_doors_width.text.isNullOrEmpty()) 0.0 else edt_doors_width.text.toString().toDoubleOrNull() ?: 0.0
            validateAndUnlockAction(il_doors_width)
        }
        edt_doors_height.afterTextChanged {
            heightDoors = if (edt_doors_height.text.isNullOrEmpty()) 0.0 else edt_doors_height.text.toString().toDoubleOrNull() ?: 0.0
            validateAndUnlockAction(il_doors_height)
        }
        edt_windows_width.afterTextChanged {
            widthWindows = if (edt_windows_width.text.isNullOrEmpty()) 0.0 else edt_windows_width.text.toString().toDoubleOrNull() ?: 0.0
            validateAndUnlockAction(il_windows_width)
        }
        edt_windows_height.afterTextChanged {
            heightWindows = if (edt_windows_height.text.isNullOrEmpty()) 0.0 else edt_windows_height.text.toString().toDoubleOrNull() ?: 0.0
            validateAndUnlockAction(il_windows_height)
        }

        // The Done key on the last field acts as the next button, but only when validation has
        // already enabled it.
        edt_windows_height.onDone {
            if (btn_calculator_next.isEnabled) {
                btn_calculator_next.callOnClick()
            }
        }

        ic_button_close.setOnClickListener {
            finish()
        }

        btn_doors_less.setOnClickListener {

            // The guard stops the count from going below zero. When the count reaches zero, the
            // size fields are cleared and disabled, and the clearing fires their watchers, so
            // widthDoors and heightDoors drop to 0.0.
            if (qtdDoors > 0) {
                qtdDoors -= 1
                tv_doors_qtd.text = qtdDoors.toString()
                if (qtdDoors <= 0) {
                    edt_doors_width.text.clear()
                    edt_doors_height.text.clear()
                    edt_doors_width.isEnabled = false
                    edt_doors_height.isEnabled = false
                    changeColors(edt_doors_width, false)
                    changeColors(edt_doors_height, false)
                }
            }
            // Validation runs even when the count was already zero, so the button state is always
            // refreshed after a click.
            validateAndUnlockAction(il_doors_width)
            validateAndUnlockAction(il_doors_height)
        }
        // Each click adds one door and enables both size fields; the door area stays unchanged
        // until both sizes are positive.
        btn_doors_plus.setOnClickListener {
            qtdDoors += 1
            tv_doors_qtd.text = qtdDoors.toString()
            edt_doors_width.isEnabled = true
            edt_doors_height.isEnabled = true
            changeColors(edt_doors_width, true)
            changeColors(edt_doors_height, true)
            validateAndUnlockAction(il_doors_width)
            validateAndUnlockAction(il_doors_height)
        }

        btn_windows_less.setOnClickListener {
            if (qtdWindows > 0) {
                qtdWindows -= 1
                tv_windows_qtd.text = qtdWindows.toString()
                if (qtdWindows <= 0) {
                    edt_windows_width.text.clear()
                    edt_windows_height.text.clear()
                    edt_windows_width.isEnabled = false
                    edt_windows_height.isEnabled = false
                    changeColors(edt_windows_width, false)
                    changeColors(edt_windows_height, false)
                }
            }
            validateAndUnlockAction(il_windows_width)
            validateAndUnlockAction(il_windows_height)
        }
        // Works like the door plus button, for windows.
        btn_windows_plus.setOnClickListener {
            qtdWindows += 1
            tv_windows_qtd.text = qtdWindows.toString()
            if (qtdWindows > 0) {
                edt_windows_width.isEnabled = true
                edt_windows_height.isEnabled = true
                changeColors(edt_windows_width, true)
                changeColors(edt_windows_height, true)
            }
            validateAndUnlockAction(il_windows_width)
            validateAndUnlockAction(il_windows_height)
        }

        // Logs the click with the product before validating, so the event is recorded even when
        // validation fails.
        btn_calculator_next.setOnClickListener {
            analytics.registerClickNextCalculatorEvent(this.product)
            validatePhaseOne()
        }
    }

    private fun configureErrorMessages() {
        // The error text is set once here; validateAndUnlockAction and validatePhaseOne only show
        // or hide it through isErrorEnabled.
        il_footage.error = resources.getString(R.string.error_calculator)
        il_doors_width.error = resources.getString(R.string.error_calculator)
        il_doors_height.error = resources.getString(R.string.error_calculator)
        il_windows_width.error = resources.getString(R.string.error_calculator)
        il_windows_height.error = resources.getString(R.string.error_calculator)
    }

    // Clears the error on the given input only, then recomputes every total from the current
    // fields. For example, footage 30 with 2 doors of 0.8 by 2.1 (3.36) and 1 window of 1.2 by 1.0
    // (1.2) gives 4.56 not painted and 25.44 to paint. The button is enabled because footage is
    // filled and the result is positive. Openings that add up to the footage or more leave the
    // button disabled.
    private fun validateAndUnlockAction(il: CustomInputLayout) {
        il.isErrorEnabled = false
        totalAreaToPaint = 0.0
        totalAreaNotPainted = 0.0
        totalArea = 0.0
        totalArea = footage

        if (qtdDoors > 0) {
            if (heightDoors > 0 && widthDoors > 0) {
                doorsArea = heightDoors * widthDoors * qtdDoors
            }
        } else { // reset values
            heightDoors = 0.0
            widthDoors = 0.0
            doorsArea = 0.0
        }
        if (qtdWindows > 0) {
            if (heightWindows > 0 && widthWindows > 0) {
                windowsArea = heightWindows * widthWindows * qtdWindows
            }
        } else {
            heightWindows = 0.0
            widthWindows = 0.0
            windowsArea = 0.0
        }

        if (doorsArea > 0 || windowsArea > 0) {
            totalAreaNotPainted = doorsArea + windowsArea
        }

        // The subtraction runs on every call, so the button always reflects the latest inputs.
        totalAreaToPaint = totalArea - totalAreaNotPainted
        btn_calculator_next.enable(
            enable = edt_footage.isFilled() && totalAreaToPaint > 0
        )
    }

    override fun registerScreen() {
        super.registerScreen()
        // Reads the product extra again, stores it in productModel and uses it to build the
        // analytics screen name.
        intent.getParcelableExtra<ProductModel>("product")?.let { prod ->
            productModel = prod
            analytics.setScreenName(screenNameHelper.builPaintMeasurePhaseOneScreenName(productModel!!))
        }

    }

    // Checks only that the required fields contain text, not that they parse. The footage field is
    // always required, while door and window sizes are required only when their count is non-zero.
    // Every error is hidden first, and then each empty field shows its preset message.
    private fun validatePhaseOne() {
        var isValid = true
        il_footage.isErrorEnabled = false
        il_doors_width.isErrorEnabled = false
        il_doors_height.isErrorEnabled = false
        il_windows_width.isErrorEnabled = false
        il_windows_height.isErrorEnabled = false


        if (edt_footage.text.isNullOrEmpty()) {
            il_footage.isErrorEnabled = true
            isValid = false
        }
        if (qtdDoors != 0) {
            if (edt_doors_width.text.isNullOrEmpty() || edt_doors_height.text.isNullOrEmpty()) {
                isValid = false
                if (edt_doors_width.text.isNullOrEmpty()) {
                    il_doors_width.isErrorEnabled = true
                }
                if (edt_doors_height.text.isNullOrEmpty()) {
                    il_doors_height.isErrorEnabled = true
                }
            }
        }
        if (qtdWindows != 0) {
            if (edt_windows_width.text.isNullOrEmpty() || edt_windows_height.text.isNullOrEmpty()) {
                isValid = false
                if (edt_windows_width.text.isNullOrEmpty()) {
                    il_windows_width.isErrorEnabled = true
                }
                if (edt_windows_height.text.isNullOrEmpty()) {
                    il_windows_height.isErrorEnabled = true
                }
            }
        }
        // finish comes before startActivity, so this screen is removed and plays its exit
        // animation while PhaseTwoActivity opens with the computed area.
        if (isValid) {
            finish()
            startActivity(
                PhaseTwoActivity.newIntent(
                    totalAreaToPaint,
                    volumes!!,
                    product
                )
            )
        }
    }

    // Every finish, from the close button or from moving on to the next phase, ends with the
    // slide-out-left exit animation.
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.stay, R.anim.slide_out_left)
    }

    // Marks a size field as active or inactive by swapping its background drawable; the enabled
    // state is set separately by the callers.
    private fun changeColors(edt: EditText, enable: Boolean) {
        if (enable) {
            edt.background = ContextCompat.getDrawable(
                applicationContext,
                R.drawable.bg_edt_calculator
            )
        } else {
            edt.background = ContextCompat.getDrawable(
                applicationContext,
                R.drawable.bg_edt_calculator_disable
            )
        }
    }
}
