/*
 * A base Android activity that screens extend for analytics, permissions, empty-state views,
 * LiveData event handling and a few dialogs. Koin injects the analytics, screen-name and rate-app
 * helpers lazily. onCreate calls observeEvents and then registerScreen, onResume logs a screen
 * view and onDestroy detaches the screen from analytics. Permission requests store their
 * permission list and listener in fields, and onRequestPermissionsResult reads those fields back.
 * The empty-state helpers also work in two steps: a setter stores the texts and image, and a later
 * showEmptyView call writes them into the layout.
 */
package br.com.velsaro.suvinil.ui.base

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.handleEvent
import br.com.velsaro.suvinil.ui.dialogs.DefaultDialog
import br.com.velsaro.suvinil.utils.analytics.Analytics
import br.com.velsaro.suvinil.utils.analytics.ScreenNameHelper
import br.com.velsaro.suvinil.utils.extensions.message
import br.com.velsaro.suvinil.utils.extensions.string
import br.com.velsaro.suvinil.utils.extensions.applyBoldFontSpannable
import br.com.velsaro.suvinil.utils.extensions.stringspan.CustomSpanSetup
import br.com.velsaro.suvinil.utils.extensions.stringspan.setCustomFontAndColor
import br.com.velsaro.suvinil.utils.helpers.FirebaseManagerHelper
import br.com.velsaro.suvinil.utils.helpers.appreview.RateAppHelper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Runs from onCreate right after observeEvents, so an override changes how every subclass
     * reports its screen.
     */
    protected open fun registerScreen() {
        analytics.setCurrentScreen(this)
    }

    /**
     * Set true only once dialog.show succeeds, and cleared by whichever dialog button is pressed.
     */
    private var isShowingDialog = false
    /**
     * Allows one permission request per foreground period; onStop clears it.
     */
    private var mHasRequestedPermission = false
    /**
     * Image resource applied by showEmptyView; it stays 0 until a setDefaultEmptyView call sets
     * it.
     */
    private var residEmpty = 0

    val analytics: Analytics by inject()

    protected val screenNameHelper: ScreenNameHelper by inject()

    protected open fun observeEvents() {
        // No need to implements if is not necessary
    }

    /**
     * parametersOf(this) hands this activity to the Koin definition; the helper is resolved on
     * first use by registerAction or checkMustRateApp.
     */
    private val rateHelper: RateAppHelper by inject { parametersOf(this) }

    open fun onSetToolbarPadding(toolbar: View) {
        // No need to implements if is not necessary
    }

    /**
     * Every LiveData observed through observeEvent passes its failures here before the caller's
     * own onFailure, so overriding this changes the default error message for all of them.
     */
    @Suppress("ProtectedInFinal")
    protected open fun handleErrors(error: Throwable) {
        message(error.message ?: getString(R.string.unexpected_error))
    }

    companion object {
        /**
         * Runs once when the class is first loaded, before any instance, and enables vector
         * drawables from resources through AppCompatDelegate.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    /**
     * The layout flags let content draw behind the status bar, and clearing
     * FLAG_TRANSLUCENT_STATUS lets statusBarColor take effect. The toolbar padding step finds
     * nothing and does nothing if it runs before the content view contains layout_toolbar.
     */
    fun setTransparentStatusBar(hasPadding: Boolean = true) {
        window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        setWindowFlag(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false)
        window.statusBarColor = ContextCompat.getColor(this, R.color.status_bar)
        if (hasPadding) {
            configureToolbarPadding()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeEvents()
        registerScreen()
    }

    private var titleEmpty = ""
    private var titleMessageEmpty = ""

    private fun setupDialogAndShow(
        onNeverAskAgain: () -> Unit,
        onNegative: () -> Unit,
        onPositive: () -> Unit
    ) {
        // Each button dismisses the dialog, clears isShowingDialog and then runs its own callback,
        // so a callback sees the dialog as already closed.
        val dialog = DefaultDialog(this, R.layout.dialog_rate_app)
        dialog.findView<View>(R.id.bt_ok_dialog).setOnClickListener {
            dialog.dismiss()
            isShowingDialog = false
            onPositive()
        }
        dialog.findView<View>(R.id.bt_cancel_dialog).setOnClickListener {
            dialog.dismiss()
            isShowingDialog = false
            onNegative()
        }
        dialog.findView<View>(R.id.bt_no_thanks).setOnClickListener {
            dialog.dismiss()
            isShowingDialog = false
            onNeverAskAgain()
        }

        // show can throw, for example when the window is gone; the exception is recorded in
        // Crashlytics and isShowingDialog stays false.
        try {
            dialog.show()
            isShowingDialog = true
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private fun showRateDialog() {
    }

    fun registerAction() {
        rateHelper.registerAction()
    }

    /**
     * Example: bits = FLAG_TRANSLUCENT_STATUS with on = false ANDs the flags with the inverted
     * mask, which clears only that bit. Reassigning attributes is what applies the change to the
     * window.
     */
    private fun setWindowFlag(bits: Int, on: Boolean) {
        val win = window
        val winParams = win.attributes
        if (on) winParams.flags = winParams.flags or bits
        else winParams.flags = winParams.flags and bits.inv()
        win.attributes = winParams
    }

    /**
     * Adds padding_top_toolbar_configured to the current top padding and keeps the other sides.
     * With top 8px and a 24px dimen the result is 32px, and a second call gives 56px. The toolbar
     * is then passed to the onSetToolbarPadding hook.
     */
    private fun configureToolbarPadding() {
        if (findViewById<LinearLayout>(R.id.layout_toolbar) != null) {
            findViewById<LinearLayout>(R.id.layout_toolbar).setPadding(
                findViewById<LinearLayout>(R.id.layout_toolbar).paddingStart,
                resources.getDimensionPixelSize(R.dimen.padding_top_toolbar_configured) + findViewById<LinearLayout>(R.id.layout_toolbar).paddingTop,
                findViewById<LinearLayout>(R.id.layout_toolbar).paddingEnd,
                findViewById<LinearLayout>(R.id.layout_toolbar).paddingBottom
            )
            onSetToolbarPadding(findViewById<LinearLayout>(R.id.layout_toolbar))
        }
    }

    /**
     * While true, onResume calls onBackPressed, so the activity closes as soon as it returns to
     * the foreground.
     */
    var activityResultDelegate: Boolean = false

    /**
     * Stores the flag and leaves right away through onBackPressed.
     */
    open fun setResultOk(b: Boolean) {
        activityResultDelegate = b
        onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        analytics.logScreenView()
        if (activityResultDelegate) {
            onBackPressed()
        }
    }

    fun checkMustRateApp() {
        rateHelper.checkMustRateApp()
    }

    /**
     * Only stores the values; they reach the layout when showEmptyView runs. The
     * showInfoView(false) call shows the normal container and hides the empty one.
     */
    open fun setDefaultEmptyView(tv1: String, tv2: String, imgRes: Int) {
        this.titleEmpty = tv1
        this.titleMessageEmpty = tv2
        this.residEmpty = imgRes
        showInfoView(false)
    }

    /**
     * With show = true, img_empty_info is visible and img_info_empty_view is invisible, and false
     * reverses this. INVISIBLE keeps the layout space, and the safe calls skip screens that lack
     * either view.
     */
    private fun showInfoView(show: Boolean) {
        val containerAddress = findViewById<View>(com.melrera.suvinil.R.id.img_empty_info)
        val containerNormal = findViewById<View>(R.id.img_info_empty_view)
        if (show) {
            containerAddress?.visibility = View.VISIBLE
            containerNormal?.visibility = View.INVISIBLE
        } else {
            containerNormal?.visibility = View.VISIBLE
            containerAddress?.visibility = View.INVISIBLE
        }
    }

    /**
     * Stores only the message and image, because showEmptyViewCombination writes a fixed styled
     * title.
     */
    open fun setDefaultEmptyViewCombination(tv2: String, imgRes: Int) {
        this.titleMessageEmpty = tv2
        this.residEmpty = imgRes
        showInfoViewCombination(false)
    }

    private fun showInfoViewCombination(show: Boolean) {
        val containerAddress = findViewById<View>(com.melrera.suvinil.R.id.img_empty_info)
        val containerNormal = findViewById<View>(R.id.img_info_empty_view)
        if (show) {
            containerAddress?.visibility = View.VISIBLE
            containerNormal?.visibility = View.INVISIBLE
        } else {
            containerNormal?.visibility = View.VISIBLE
            containerAddress?.visibility = View.INVISIBLE
        }
    }

    open fun showEmptyView(show: Boolean) {
        findViewById<TextView>(com.melrera.suvinil.R.id.tv_info_empty1)?.text = this.titleEmpty
        findViewById<TextView>(com.melrera.suvinil.R.id.tv_info_empty2)?.text = this.titleMessageEmpty
        findViewById<ImageView>(R.id.img_info_empty)?.setImageResource(residEmpty)
        showInfoView(show)
    }

    open fun showEmptyViewCombination(show: Boolean) {
        // Colors follow fragment position: even indices are black and odd ones use the accent, so
        // "combinações" and "inspire-se" stand out. All five fragments are bold.
        findViewById<TextView>(com.melrera.suvinil.R.id.tv_info_empty1)?.run {
            val colorMap = hashMapOf(
                0 to R.color.black,
                1 to R.color.colorAccent,
                2 to R.color.black,
                3 to R.color.colorAccent,
                4 to R.color.black
            )
            val span = CustomSpanSetup().apply {
                this.colorMap = colorMap
                this.boldPositions = arrayListOf(0, 1, 2, 3, 4)
            }
            setCustomFontAndColor(
                span,
                {},
                "Encontre ", "combinações", " e ", "inspire-se\n", "para sua próxima pintura"
            )
        }
        findViewById<TextView>(com.melrera.suvinil.R.id.tv_info_empty2)?.text = this.titleMessageEmpty
        findViewById<ImageView>(R.id.img_info_empty)?.setImageResource(residEmpty)
        showInfoView(show)
    }

    /**
     * True only when every given permission is granted; with no arguments, none() returns true.
     */
    fun hasPermission(vararg permissions: String) = permissions.none {
        ActivityCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
    }

    /**
     * A second call before onStop returns early, and its listener is neither stored nor ever
     * called. Request code 1 is not checked in the result handler.
     */
    fun requestPermissionsBase(listener: (Boolean) -> Unit, vararg permissions: String) {
        if (mHasRequestedPermission) return else mHasRequestedPermission = true
        mPermissions = permissions.asList()
        permissionListener = listener
        ActivityCompat.requestPermissions(this, permissions, 1)
    }

    /**
     * Passes this activity to handleEvent and wraps onFailure so that handleErrors always runs
     * first.
     */
    fun <T> LiveData<ViewState<T>>.observeEvent(
        onLoading: (Boolean) -> Unit = {},
        onLoadingState: (ViewState<T>) -> Unit = {},
        onFailure: (Throwable) -> Unit = {},
        onComplete: () -> Unit = {},
        onPagination: (T) -> Unit = {},
        onSuccess: (T) -> Unit = {}
    ) {
        handleEvent(
            this@BaseActivity,
            onLoading = onLoading,
            onLoadingState = onLoadingState,
            onFailure = {
                handleErrors(it)
                onFailure(it)
            },
            onComplete = onComplete,
            onPagination = onPagination,
            onSuccess = onSuccess
        )
    }

    /**
     * Without the JvmName this function and the extension above would compile to the same JVM
     * signature, because the extension receiver becomes the first parameter.
     */
    @JvmName("observeLiveDataEvent")
    fun <T> observeEvent(
        liveData: LiveData<ViewState<T>>,
        onLoading: (Boolean) -> Unit = {},
        onLoadingState: (ViewState<T>) -> Unit = {},
        onFailure: (Throwable) -> Unit = {},
        onComplete: () -> Unit = {},
        onPagination: (T) -> Unit = {},
        onSuccess: (T) -> Unit = {}
    ) = liveData.observeEvent(onLoading, onLoadingState, onFailure, onComplete, onPagination, onSuccess)

    var permissionListener: (Boolean) -> Unit = {}
    private var mPermissions: List<String> = listOf()

    /**
     * The result comes from re-checking the stored mPermissions, not from grantResults. The
     * listener is then reset to a no-op so a later result cannot call it again.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionListener(hasPermission(*mPermissions.toTypedArray()))
        permissionListener = {}
    }

    override fun onStop() {
        super.onStop()
        // Clearing the flag here lets the next visit to the screen request permissions again.
        mHasRequestedPermission = false
    }

    protected fun showDialogColorRebranding(
        oldName: String = "",
        newName: String = "",
        isCodeException: Boolean = false,
        onDismiss: () -> Unit = {}
    ) {
        // The analytics event is recorded before the dialog is built, so it is logged even if show
        // fails.
        registerAnalyticsEvent()
        val dialog = DefaultDialog(
            this,
            R.layout.dialog_color_rebranding,
            R.style.DialogThemeFull
        )
        dialog.findView<View>(R.id.btn_close).setOnClickListener {
            dialog.dismiss()
            onDismiss()
        }

        // isCodeException picks the message variant, and both variants are formatted with the two
        // quoted names.
        val msgRes = if (isCodeException) R.string.txt_msg_rebranding_code
        else R.string.txt_msg_rebranding

        // The names appear in the text wrapped in quotes, while term receives them without quotes.
        dialog.findViewById<TextView>(R.id.txt_msg).applyBoldFontSpannable(
            text = String.format(
                string(msgRes),
                "\"$oldName\"",
                "\"$newName\""
            ),
            term = *arrayOf(oldName, newName)
        )
        dialog.show()
    }

    private fun registerAnalyticsEvent() {
        val eventLabel = "modal_campanha_de_cores"
        // Records a view whose first two fields are empty strings and whose label is the campaign
        // modal label.
        FirebaseManagerHelper.recordView(FirebaseManagerHelper.Record.create("", "", eventLabel))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with analytics.setCurrentScreen in registerScreen.
        analytics.detachCurrentScreen()
    }
}
