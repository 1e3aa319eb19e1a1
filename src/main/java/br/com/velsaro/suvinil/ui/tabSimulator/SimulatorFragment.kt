/*
 * Runs a camera screen that captures a photo, or imports a gallery image, into one fixed Uri and
 * then opens either a color picker (discover mode) or the simulator screen (simulate mode). The
 * factory methods put the mode in the arguments bundle, and that mode decides which buttons and
 * overlays show. Starting the camera goes through a permission check, then a start delayed by 500
 * ms; onStop cancels that start and stops the camera. A gallery image is read, cropped to the
 * camera view's size on a background thread, and written to the same Uri before startPicker runs.
 * The flags mTakingPicture, mCropping and mShowError guard against re-entry.
 */
package br.com.velsaro.suvinil.ui.tabSimulator

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Paint
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.ui.base.BaseFragment
import br.com.velsaro.suvinil.ui.dialogs.DefaultDialog
import br.com.velsaro.suvinil.ui.home.MainActivity
import br.com.velsaro.suvinil.ui.new_register.MainAuthenticationActivity
import br.com.velsaro.suvinil.ui.tabSimulator.activitycombinations.CombinationsActivity
import br.com.velsaro.suvinil.ui.tabSimulator.activitypicker.PickerActivity
import br.com.velsaro.suvinil.ui.tabSimulator.activitypicker.PickerHelper
import br.com.velsaro.suvinil.ui.tabSimulator.activitysimulator.SimulatorActivity
import br.com.velsaro.suvinil.utils.extensions.projectOnly.setCloseIcon
import br.com.velsaro.suvinil.utils.extensions.view.enable
import br.com.velsaro.suvinil.utils.extensions.view.setHeight
import br.com.velsaro.suvinil.utils.extensions.view.gone
import br.com.velsaro.suvinil.utils.extensions.view.invisible
import br.com.velsaro.suvinil.utils.extensions.view.visible
import br.com.velsaro.suvinil.utils.helpers.FirebaseManagerHelper
import br.com.velsaro.suvinil.utils.simulator.core.util.ImageUtil
import br.com.velsaro.suvinil.utils.simulator.ui.picker.widget.CameraMan
import br.com.velsaro.suvinil.utils.simulator.ui.picker.widget.CameraView

import java.io.BufferedOutputStream
import java.io.FileOutputStream

import org.koin.android.ext.android.inject

class SimulatorFragment : BaseFragment() {

    /**
     * Read lazily from the arguments; falls back to simulate when there are no arguments or the
     * key is absent.
     */
    private val mMode: Int by lazy {
        if (arguments != null && requireArguments().containsKey(CAMERA_MODE)) {
            requireArguments().getInt(CAMERA_MODE)
        } else {
            CAMERA_MODE_SIMULATE
        }
    }
    /**
     * Set to true when the fragment is recreated from saved state; while it is true,
     * startCameraWithPermissionCheck returns at once.
     */
    private var mAlreadyAskedForPermission: Boolean = false
    private var mColor: ColorModel? = null
    /**
     * True while a gallery image is being cropped; onStart does not start the camera while it is
     * set.
     */
    private var mCropping: Boolean = false
    /**
     * When true, the permissions link opens the app's settings page instead of asking for the
     * permissions again.
     */
    private var mHasSetToNeverAskAgainForPermissions: Boolean = false
    /**
     * Re-entry guard for picture(); cleared in both the success and the error callback.
     */
    internal var mTakingPicture: Boolean = false
    internal var vCamera: CameraView? = null
    private var vFlash: View? = null
    internal var vPermission: View? = null
    /**
     * Cleared when the camera reports an error and set again after a start, so onStart only
     * retries the camera while it is true.
     */
    internal var sStarted = true
    /**
     * One Uri shared by camera capture and gallery crop; whichever runs last owns the file, and
     * startPicker passes this Uri on.
     */
    private val mUri: Uri = PickerHelper.getUri()
    /**
     * Holds the delayed camera start, so onStop can cancel a start that is still pending.
     */
    private val mStartHandler = Handler()
    /**
     * Keeps error dialogs from stacking: showError clears it, and dismissing a shown dialog sets
     * it again.
     */
    private var mShowError: Boolean = true
    private var mCurrentCameraMode = CAMERA_MODE_SIMULATE
    private val mPreferencesHelper: PreferencesHelper by inject()
    /**
     * Set to 0 in discover mode and to 1 in simulate mode.
     */
    private var mSelectedPos: Int = -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_simulator, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The key is present only when newInstanceDiscoverSelectColor was given a non-null color.
        mColor = if (requireArguments().containsKey("color")) {
            requireArguments().getSerializable("color") as ColorModel
        } else {
            null
        }

        vCamera = requireView().findViewById<CameraView>(R.id.camera)
        vFlash = requireView().findViewById(R.id.flash)
        vPermission = requireView().findViewById<Group>(R.id.permissions_group)
        // Hidden until a permission request is denied or the camera reports an error.
        vPermission?.gone()

        // Set up OnClick listeners
        requireView().findViewById<TextView>(R.id.permissions_start).paintFlags =
            requireView().findViewById<TextView>(R.id.permissions_start).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        requireView().findViewById<TextView>(R.id.permissions_start).setOnClickListener {

            // Once the system stops showing the permission prompt, a new request would fail at
            // once, so the user has to grant it in settings.
            if (mHasSetToNeverAskAgainForPermissions) {
                // Take the user to the settings to enable the permissions
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.fromParts("package", activity?.packageName, null)
                intent.data = uri
                startActivity(intent)
            } else {
                startCameraWithPermissionCheck()
            }
        }
        requireView().findViewById<ImageView>(R.id.shooter).setOnClickListener {
            analytics.registerStartSimulationEvent("foto")
            picture()
        }
        requireView().findViewById<ImageView>(R.id.gallery).setOnClickListener {
            analytics.registerStartSimulationEvent("sua-galeria")
            gallery()
        }
        requireView().findViewById<ImageView>(R.id.rooms).setOnClickListener {
            analytics.registerStartSimulationEvent("efeitos")
            rooms()
        }
        requireView().findViewById<ImageView>(R.id.bt_help).setOnClickListener {
            analytics.registerStartSimulationEvent("tutorial")
            showCoachmark1()
        }

        // Both buttons start hidden and the mode handler reveals them; a mode value other than 0
        // or 1 leaves them hidden.
        requireView().findViewById<ImageView>(R.id.gallery).invisible()
        requireView().findViewById<ImageView>(R.id.rooms).invisible()

        mCurrentCameraMode = mMode

        when (mMode) {
            CAMERA_MODE_SIMULATE -> {
                onSelectSimulate()
            }
            CAMERA_MODE_DISCOVER -> {
                onSelectDiscover()
            }
        }


        // Wait until the view is measured, then make it as tall as it is wide
        val topView: View = requireView().findViewById(R.id.camera_overlay_center)
        // Global layout fires on every layout pass, so the listener removes itself after the first
        // measured pass; for example, a width of 1080 px sets the height to 1080 px exactly once.
        topView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (topView.measuredWidth > 0 && topView.measuredHeight > 0) {
                    topView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    topView.setHeight(topView.width)
                }
            }

        })

        // A non-null bundle means the fragment is being recreated, and in that case the permission
        // check is skipped.
        mAlreadyAskedForPermission = savedInstanceState != null


        val layoutToolbar = requireView().findViewById<LinearLayout>(R.id.layout_toolbar)
        configureToolbarPadding(layoutToolbar)
        configureToolbar()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            // The camera permission decides; storage is not needed for the app's own files.
            if (grantResults.getOrNull(permissions.indexOf(Manifest.permission.CAMERA)) == PackageManager.PERMISSION_GRANTED) {
                startCamera()
            } else {
                val showRationaleForCamera =
                    shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)
                val showRationaleForWriteToStorage =
                    shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)

                // True if either permission reports no rationale, e.g. rationale shown for camera
                // but not for storage still sends the user to settings.
                mHasSetToNeverAskAgainForPermissions =
                    !showRationaleForCamera || !showRationaleForWriteToStorage
                // Shows the link that retries the request or opens settings.
                vPermission!!.visible()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Starts the camera each time the fragment becomes visible, unless a crop is running or an
        // earlier camera error cleared sStarted.
        if (!mCropping && sStarted) {
            startCameraWithPermissionCheck()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // isAdded keeps a late result from touching a detached fragment; data.data may still be
        // null and is passed on as it is.
        if (isAdded && requestCode == GALLERY_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // Queued on the camera view, so crop reads the view's width and height when the
            // message runs rather than inside this callback.
            vCamera!!.post { crop(data.data) }
        }
    }

    override fun onStop() {

        // Drops a camera start still pending from startCamera, so it cannot show or start the
        // camera after the stop.
        mStartHandler.removeCallbacksAndMessages(null)
        vCamera?.invisible()
        vCamera?.stop()
        super.onStop()
    }

    private fun startCamera() {

        // The shutter stays disabled for the 500 ms delay and is re-enabled at the end of the
        // posted block, so no picture is taken before the camera starts.
        requireView().findViewById<ImageView>(R.id.shooter)?.enable(false)
        mStartHandler.postDelayed({
            vCamera?.visible()

            // On error the camera stops, the permission group shows and sStarted is cleared; a
            // CameraException shows the camera message only, and any other error resets the
            // activity once its dialog is dismissed.
            vCamera?.start(activity, object : CameraMan.OnCameraErrorListener {
                override fun onError(e: Exception?) {
                    vCamera?.stop()
                    vPermission?.visible()
                    sStarted = false
                    if (e is CameraMan.CameraException) showError(
                        R.string.picker_error_camera_title,
                        R.string.picker_error_camera_message
                    )
                    else showError(
                        R.string.picker_error_generic_title,
                        R.string.picker_error_generic_message
                    ) { reset() }
                }
            })
            vPermission?.gone()
            sStarted = true

            // The first tutorial dialog shows once in simulate mode, and a stored preference flag
            // keeps it from showing again.
            if (!mPreferencesHelper.hasReadSimulatorCoachmark1() && mMode == CAMERA_MODE_SIMULATE) {
                showCoachmark1()
                mPreferencesHelper.setHasReadSimulatorCoachmark1(true)
            }

            requireView().findViewById<ImageView>(R.id.shooter)?.enable(true)
        }, 500)

    }

    private fun gallery() {
        val getIntent = Intent(Intent.ACTION_GET_CONTENT)
        getIntent.type = "image/*"
        startActivityForResult(getIntent, GALLERY_REQUEST_CODE)
    }

    private fun rooms() {

        // Logged-in users go straight to combinations; others authenticate first, and combinations
        // open only if the callback reports true.
        if (mPreferencesHelper.isLogged()) {
            startActivity(CombinationsActivity.newIntent())
        } else {
            startActivity(MainAuthenticationActivity.newIntentResult {
                if (it) {
                    startActivity(CombinationsActivity.newIntent())
                }
            })
        }
    }

    private fun picture() {

        if (mTakingPicture) return

        mTakingPicture = true
        // A shutter flash: the overlay is set to 80% opacity and faded to fully transparent over
        // 250 ms.
        vFlash!!.alpha = 0.8f
        vFlash!!.animate().setDuration(250).alpha(0.0f)
        // The capture writes to mUri; on success that file goes to startPicker, and on error the
        // dismissed dialog resets the activity.
        vCamera!!.picture(mUri, object : CameraMan.PictureCallback {
            override fun success() {
                mTakingPicture = false
                startPicker()
            }

            override fun error(e: Exception) {
                mTakingPicture = false
                showError(R.string.picker_error_picture_title, R.string.picker_error_picture_message) { reset() }
            }
        })
    }

    private fun startCameraWithPermissionCheck() {
        if (mAlreadyAskedForPermission) return

        // Guards against a detached fragment or a finishing activity, where requesting permissions
        // or starting the camera would fail.
        if (isAdded && activity != null && !activity!!.isFinishing) {
            // Anything other than PERMISSION_DENIED counts as granted.
            val shouldStartCamera = ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_DENIED

            // The photo goes to the app's own files, so only the camera permission decides.
            if (shouldStartCamera) {
                //noinspection ConstantConditions
                startCamera()
            } else {
                // Both permissions are requested together, but onRequestPermissionsResult decides
                // on the camera result.
                requestPermissions(
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ), PERMISSIONS_REQUEST_CODE
                )
            }
        }
    }

    /**
     * Lets the host trigger a camera start, under the same guards as onStart.
     */
    fun start() {
        startCameraWithPermissionCheck()
    }

    private fun crop(uri: Uri?) {
        mCropping = true

        // The sizes are read on the main thread before the task starts, because doInBackground
        // must not touch views.
        val w = vCamera!!.width
        val h = vCamera!!.height
        @SuppressLint("StaticFieldLeak")
        val job = object : AsyncTask<Void, Void, Exception>() {
            override fun doInBackground(vararg params: Void): Exception? {
                try {
                    // Create a bitmap of the right size
                    val bitmap = ImageUtil.readInSize(uri, w, h)
                    val cropped = ImageUtil.scaleCenterCrop(bitmap, w, h)

                    // Save the file to storage
                    val out = BufferedOutputStream(FileOutputStream(mUri.path!!))
                    cropped.compress(Bitmap.CompressFormat.JPEG, 95, out)
                    out.close()
                    return null
                } catch (e: Exception) {
                    // The exception is returned instead of thrown, so onPostExecute, on the main
                    // thread, picks the outcome.
                    return e
                }

            }

            override fun onPostExecute(e: Exception?) {
                if (e == null) {
                    startPicker()
                } else {
                    showError(
                        R.string.picker_error_gallery_title,
                        R.string.picker_error_gallery_message
                    )
                    // After a failed import the camera is restarted through the usual permission
                    // check.
                    startCameraWithPermissionCheck()
                    Log.e("", e.message ?: "")
                }

                // Cleared in both branches, so onStart can start the camera again.
                mCropping = false
            }
        }
        job.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    internal fun startPicker() {
        if (isAdded) {
            // Reads mCurrentCameraMode, which the onSelect methods set, rather than the mode from
            // the arguments.
            if (mCurrentCameraMode == CAMERA_MODE_DISCOVER) {
                // Discover mode, get result
                if (mListenerResult != null) {
                    startActivity(PickerActivity.newIntent(mUri, mColor, -1) {
                        mListenerResult?.invoke(it)
                    })
                } else {
                    startActivity(PickerActivity.newIntent(mUri, null, 2, null))
                }
            } else {
                // The view is recorded only when a user is stored; user.name!! throws if that user
                // has no name.
                val user = mPreferencesHelper.getUser()
                if (user != null) {
                    FirebaseManagerHelper.recordView(
                        FirebaseManagerHelper.Record.create(
                            user.id.toString(),
                            user.name!!,
                            "perfis_simulador"
                        )
                    )
                }

                startActivity(SimulatorActivity.newIntent(mUri))
            }
        }
    }

    /**
     * mShowError is cleared after every call, so later errors show nothing until a shown dialog is
     * dismissed; if no dialog could be shown because the fragment was detached, it stays false.
     */
    internal fun showError(title: Int, message: Int, listener: () -> Unit = {}) {
        if (mShowError && isAdded) {
            if (!requireActivity().isFinishing) {

                AlertDialog.Builder(requireActivity())
                    .setTitle(title).setMessage(message).setPositiveButton(R.string.ok, null)
                    .setOnDismissListener {
                        // The flag is restored before the listener runs, and a listener such as
                        // reset may start another screen.
                        mShowError = true
                        listener()
                    }.show()
            }
        }
        mShowError = false
    }

    /**
     * Discover mode shows only the gallery button and hides rooms, help and the framing overlay.
     */
    private fun onSelectDiscover() {
        mSelectedPos = 0

        requireView().findViewById<ImageView>(R.id.gallery).visible()
        requireView().findViewById<ImageView>(R.id.rooms).invisible()

        requireView().findViewById<ImageView>(R.id.bt_help).invisible()
        mCurrentCameraMode = CAMERA_MODE_DISCOVER

        requireView().findViewById<LinearLayout>(R.id.camera_overlay).gone()
    }

    /**
     * Simulate mode shows the gallery, rooms and help buttons and the framing overlay.
     */
    private fun onSelectSimulate() {
        mSelectedPos = 1

        requireView().findViewById<ImageView>(R.id.gallery).visible()
        requireView().findViewById<ImageView>(R.id.rooms).visible()

        requireView().findViewById<ImageView>(R.id.bt_help).visible()
        mCurrentCameraMode = CAMERA_MODE_SIMULATE

        requireView().findViewById<LinearLayout>(R.id.camera_overlay).visible()
    }

    internal fun showCoachmark1() {

        // The dialog cannot be cancelled, so only its close icon dismisses it.
        val dialog = DefaultDialog(requireContext(), R.layout.dialog_coachmark1, R.style.DialogThemeFull)
        dialog.setCancelable(false)
        dialog.getView().findViewById<View>(R.id.ic_close).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    internal fun reset() {
        // Finishes the host activity and starts the main activity with the simulator reset intent,
        // which restarts this flow from scratch.
        if (isAdded && !requireActivity().isFinishing) {
            requireActivity().finish()
            startActivity(MainActivity.resetIntentSimulator())
        }
    }

    fun configureToolbar() {
        // Returns early when the fragment is not attached, because requireContext below would
        // throw.
        if (context == null) return

        // In simulate mode the toolbar is hidden, but it is still styled below.
        if (mMode == CAMERA_MODE_SIMULATE) {
            requireView().findViewById<LinearLayout>(R.id.layout_toolbar).gone()
        }
        requireView().findViewById<LinearLayout>(R.id.layout_toolbar)?.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                android.R.color.transparent
            )
        )
        requireView().findViewById<ImageView>(R.id.ic_toolbar_item)?.invisible()
        requireView().findViewById<ImageView>(R.id.ic_back)?.setCloseIcon()
        requireView().findViewById<ImageView>(R.id.ic_back)?.setImageResource(R.drawable.ic_back_shadow)
        requireView().findViewById<LinearLayout>(R.id.bt_back)?.setOnClickListener {
            activity?.onBackPressed()
        }
    }

    override fun shouldChangeRootViewVisibility(): Boolean = false

    companion object {

        /**
         * These codes tell the permission callback and the gallery result apart in the overridden
         * callbacks.
         */
        private val PERMISSIONS_REQUEST_CODE = 101
        private val GALLERY_REQUEST_CODE = 100
        private val CAMERA_MODE = "CAMERA_MODE"
        private val CAMERA_MODE_SIMULATE = 1
        private val CAMERA_MODE_DISCOVER = 0

        /**
         * Static, so the last factory call that sets it wins for every instance.
         */
        var mListenerResult : ((ColorModel) -> Unit)? = null

        fun newInstanceSimulator(): SimulatorFragment {
            return SimulatorFragment().apply {
                arguments = Bundle().apply {
                    putInt(CAMERA_MODE, CAMERA_MODE_SIMULATE)
                }
            }
        }

        fun newInstanceDiscover(): SimulatorFragment {

            return SimulatorFragment().apply {
                arguments = Bundle().apply {
                    putInt(CAMERA_MODE, CAMERA_MODE_DISCOVER)
                }
                // Cleared so that plain discover mode takes the branch in startPicker that has no
                // listener.
                mListenerResult = null
            }
        }

        fun newInstanceDiscoverSelectColor(color: ColorModel? = null, listenerResult: ((ColorModel) -> Unit)? = null) : SimulatorFragment {

            return SimulatorFragment().apply {
                // Assigned even when null, which replaces any listener left from an earlier
                // instance.
                mListenerResult = listenerResult
                arguments = Bundle().apply {
                    putInt(CAMERA_MODE, CAMERA_MODE_DISCOVER)
                    if (color != null) {
                        putSerializable("color", color)
                    }
                }
            }
        }
    }
}
