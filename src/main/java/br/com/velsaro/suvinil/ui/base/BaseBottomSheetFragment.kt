/*
 * Base bottom sheet that subclasses extend to get analytics screen tracking, connectivity
 * notifications, and empty or info state views. When the view is created it stores the root and
 * registers the screen. On resume it logs a screen view, binds the shared connectivity monitor and
 * shows the root, and on stop it hides the root. The monitor is unbound on pause. Connectivity
 * reaches subclasses through onConnect, which reports the current state at once; connectable then
 * forwards only changes. Subclasses register their LiveData observers in observeEvents, using
 * observeEvent to route ViewState updates to callbacks.
 */
package br.com.velsaro.suvinil.ui.base

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.presentation.base.handleEvent
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.ui.home.MainActivity
import br.com.velsaro.suvinil.utils.analytics.Analytics
import br.com.velsaro.suvinil.utils.analytics.ScreenNameHelper
import br.com.velsaro.suvinil.utils.extensions.isNetworkAvailable
import br.com.velsaro.suvinil.utils.extensions.message

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.novoda.merlin.Merlin
import com.novoda.merlin.registerable.connection.Connectable

import org.koin.android.ext.android.inject

@Suppress("DEPRECATION")
open class BaseBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * These hold the empty-state texts and image until setDefaultEmptyView replaces them;
     * showEmptyView applies them.
     */
    private var titleEmpty = ""
    private var titleMessageEmpty = ""
    private var residEmpty = 0

    protected val analytics: Analytics by inject()
    protected val screenNameHelper: ScreenNameHelper by inject()

    /**
     * Subclasses return false so that onResume and onStop leave the root view's visibility alone.
     */
    open fun shouldChangeRootViewVisibility() = true

    /**
     * Assigned in onViewCreated, and read by onResume and onStop, so those need the view to have
     * been created first.
     */
    private lateinit var mRootView: View
    /**
     * Last state handed to the listener; connectable compares against it to drop repeated reports.
     */
    private var mWasConnected: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRootView = view
        registerScreen()
    }

    protected open fun registerScreen() {
        analytics.setCurrentScreen(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as? BaseActivity)?.checkMustRateApp()
        // Runs after the activity exists, which is where subclasses attach their observers.
        observeEvents()
    }

    protected fun registerAction() {
        (activity as? BaseActivity)?.registerAction()
    }

    /**
     * Uses this fragment as the owner; every callback defaults to a no-op except onFailure, which
     * goes to handleErrors.
     */
    fun <T : Any?> LiveData<ViewState<T>>.observeEvent(
        onLoadingState: (ViewState<T>) -> Unit = {},
        onLoading: (Boolean) -> Unit = {},
        onFailure: (Throwable) -> Unit = { handleErrors(it) },
        onComplete: () -> Unit = {},
        onPagination: (T?) -> Unit = {},
        onSuccess: (T) -> Unit = {}
    ) =
        handleEvent(this@BaseBottomSheetFragment, onLoadingState, onLoading, onFailure, onComplete, onPagination, onSuccess)

    protected fun handleErrors(error: Throwable) {
        // Falls back to a generic string when the throwable has no message; requireContext throws
        // if the fragment is detached.
        requireContext().message(error.message ?: getString(R.string.unexpected_error))
    }

    /**
     * Writes the stored texts and image into the shared views before toggling them; does nothing
     * when there is no view.
     */
    open fun showEmptyView(show: Boolean) {
        view?.let {
            it.findViewById<TextView>(com.melrera.suvinil.R.id.tv_info_empty1)?.text = titleEmpty
            it.findViewById<TextView>(com.melrera.suvinil.R.id.tv_info_empty2)?.text = titleMessageEmpty
            it.findViewById<ImageView>(R.id.img_info_empty)?.setImageResource(residEmpty)
            showInfoView(show)
        }
    }

    private var mListenerConnect: ((isConnected: Boolean) -> Unit)? = null

    // Notifies the listener only when the connectivity state actually changes
    private val connectable = Connectable {
        mListenerConnect?.let {
            // If no context is attached while a listener is set, the callback is ignored instead
            // of reporting a state.
            val isConnected = context?.isNetworkAvailable()
                ?: return@let
            // Example: with the last report true, two further true callbacks invoke nothing, and a
            // later false invokes the listener with false.
            if (mWasConnected != isConnected) {
                mWasConnected = isConnected
                it.invoke(isConnected)
            }
        }
    }

    /**
     * Seeds mWasConnected with the state it reports, so later callbacks fire only on a change;
     * without a context only the listener is stored.
     */
    open fun onConnect(listener: ((isConnected: Boolean) -> Unit)) {
        mListenerConnect = listener
        context?.let {
            val isConnected = it.isNetworkAvailable()
            mWasConnected = isConnected
            listener.invoke(isConnected)
        }
    }

    override fun onPause() {
        // Unbinding before super stops connectivity callbacks once the sheet is paused.
        merlin.unbind()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        analytics.logScreenView()
        merlin.bind()
        merlin.registerConnectable(connectable)
        if (shouldChangeRootViewVisibility())
            mRootView.visibility = View.VISIBLE
    }

    override fun onStop() {
        super.onStop()
        if (shouldChangeRootViewVisibility()) {
            mRootView.visibility = View.INVISIBLE
        }
    }

    fun pushFragment(fragment: Fragment) {
        // The isAdded guard avoids a null activity; the cast requires the host to be MainActivity.
        if (isAdded)
            (activity as MainActivity).pushFragment(fragment)
    }

    fun configureToolbarPadding(toolbar: View) {
        // Adds to the existing top padding, for example 8 plus a 24 dimension gives 32, and a
        // second call would give 56.
        toolbar.setPadding(
            toolbar.paddingStart,
            toolbar.paddingTop + resources.getDimensionPixelSize(R.dimen.padding_top_toolbar_configured),
            toolbar.paddingEnd,
            toolbar.paddingBottom
        )
    }

    /**
     * By default the listener runs immediately; overrides can intercept it.
     */
    open fun onBackPressed(listener: (() -> Unit)) {
        listener.invoke()
    }

    protected open fun observeEvents() {

    }

    open fun setDefaultEmptyView(tv1: String, tv2: String, imgRes: Int) {
        titleEmpty = tv1
        titleMessageEmpty = tv2
        residEmpty = imgRes
        showInfoView(false)
    }

    /**
     * Exactly one view ends up visible: show true reveals img_empty_info and hides
     * img_info_empty_view, and false swaps them.
     */
    private fun showInfoView(show: Boolean) {
        val infoView = view?.findViewById<View>(com.melrera.suvinil.R.id.img_empty_info)
        val infoEmptyView = getView()?.findViewById<View?>(R.id.img_info_empty_view)
        if (show) {
            infoView?.visibility = View.VISIBLE
            infoEmptyView?.visibility = View.INVISIBLE
        } else {
            infoEmptyView?.visibility = View.VISIBLE
            infoView?.visibility = View.INVISIBLE
        }
    }

    /**
     * Overwrites the same views showEmptyView fills, so calling showEmptyView afterwards restores
     * the stored empty content.
     */
    open fun showInfoViewConnection() {
        view?.let {
            it.findViewById<TextView?>(com.melrera.suvinil.R.id.tv_info_empty1)?.text = resources.getString(R.string.tv_info_empty1_connection)
            it.findViewById<TextView?>(com.melrera.suvinil.R.id.tv_info_empty2)?.text = resources.getString(R.string.tv_info_empty2_connection)
            it.findViewById<ImageView?>(R.id.img_info_empty)?.setImageResource(R.drawable.img_connection)
        }
        showInfoView(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        analytics.detachCurrentScreen()
    }

    companion object {
        /**
         * Lazy and in the companion, so every sheet shares one monitor built on the application
         * instance.
         */
        private val merlin by lazy {
            Merlin.Builder()
                .withConnectableCallbacks()
                .build(SuvinilApplication.instance)
        }

        init {
            // Runs once when the companion initializes, before any sheet inflates vector
            // resources.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }
}
