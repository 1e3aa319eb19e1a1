/*
 * A base for screen fragments that wires analytics, event observation, connectivity callbacks and
 * empty-state views into the fragment lifecycle. onViewCreated keeps the root view and reports the
 * screen, and onActivityCreated calls the observeEvents hook. One Merlin instance in the companion
 * is shared by every subclass. It is bound in onResume and unbound in onPause. onConnect stores a
 * listener and reports the current state at once, and the connectable then reports only changes.
 * The root view is shown on resume and hidden on stop unless a subclass opts out.
 */
package br.com.velsaro.suvinil.ui.base

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.handleEvent
import br.com.velsaro.suvinil.ui.home.MainActivity
import br.com.velsaro.suvinil.utils.analytics.Analytics
import br.com.velsaro.suvinil.utils.analytics.ScreenNameHelper
import br.com.velsaro.suvinil.utils.extensions.isNetworkAvailable
import br.com.velsaro.suvinil.utils.extensions.message
import com.novoda.merlin.Merlin
import com.novoda.merlin.registerable.connection.Connectable
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.getKoin

abstract class BaseFragment : Fragment() {

    /**
     * Stays null until onConnect is called, and while it is null the connectable ignores every
     * callback.
     */
    private var mListenerConnect: ((Boolean) -> Unit)? = null
    private lateinit var mRootView: View
    /**
     * Last state given to the listener; if it is true and Merlin fires while the network is still
     * up, the listener is not called again.
     */
    private var mWasConnected = false
    /**
     * Drawable id that showEmptyView sets; it stays 0 until setDefaultEmptyView is called.
     */
    private var residEmpty = 0
    /**
     * Resolved from Koin on first use with no locking, so the first access must not race across
     * threads.
     */
    val analytics: Analytics by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<Analytics>() }

    @Suppress("unused")
    protected val screenNameHelper: ScreenNameHelper by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<ScreenNameHelper>() }

    companion object {

        init {
            // Runs once, when the companion is initialised, before any Merlin or fragment code
            // here uses it.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

        /**
         * Built against the application instance, so it outlives any fragment. Because it is
         * shared, one fragment's onPause unbinds it for all of them.
         */
        private val merlin by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Merlin.Builder()
                .withConnectableCallbacks()
                .build(SuvinilApplication.getInstance())
        }
    }

    private var titleEmpty: String = ""
    private var titleMessageEmpty: String = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRootView = view
        // Analytics receives the screen only once the view exists, after mRootView is set.
        registerScreen()
    }

    /**
     * Overrides must call super, or the screen is never passed to analytics.
     */
    @CallSuper
    protected open fun registerScreen() {
        analytics.setCurrentScreen(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as? BaseActivity)?.checkMustRateApp()
        observeEvents()
    }

    @CallSuper
    protected open fun observeEvents() { }

    protected fun registerAction() {
        (activity as? BaseActivity)?.registerAction()
    }

    fun <T> LiveData<ViewState<T>>.observeEvent(
        onLoadingState: (ViewState<T>) -> Unit = {},
        onLoading: (Boolean) -> Unit = {},
        onFailure: (Throwable) -> Unit = { handleErrors(it) },
        onComplete: () -> Unit = {},
        onPagination: (T) -> Unit = {},
        onSuccess: (T) -> Unit = {}
    ) {
        handleEvent(
            lifecycleOwner = this@BaseFragment,
            onLoadingState = onLoadingState,
            onLoading = onLoading,
            onFailure = onFailure,
            onComplete = onComplete,
            onPagination = onPagination,
            onSuccess = onSuccess
        )
    }

    /**
     * The extension above compiles to the same JVM signature as this overload, so this one needs a
     * distinct JVM name. Note that onLoading comes before onLoadingState here.
     */
    @JvmName("observeLiveDataEvent")
    fun <T> observeEvent(
        liveData: LiveData<ViewState<T>>,
        onLoading: (Boolean) -> Unit = {},
        onLoadingState: (ViewState<T>) -> Unit = {},
        onFailure: (Throwable) -> Unit = { handleErrors(it) },
        onComplete: () -> Unit = {},
        onPagination: (T) -> Unit = {},
        onSuccess: (T) -> Unit = {}
    ) = liveData.observeEvent(onLoadingState, onLoading, onFailure, onComplete, onPagination, onSuccess)

    protected fun handleErrors(error: Throwable) {
        // Shows the generic error string when the throwable carries no message.
        requireContext().message(error.message ?: getString(R.string.unexpected_error))
    }

    open fun onConnect(listener: ((wasConnected: Boolean) -> Unit)) {
        mListenerConnect = listener
        // When detached, the listener is still stored but gets no first call, and mWasConnected
        // keeps its old value.
        context?.let {
            mWasConnected = it.isNetworkAvailable()
            listener.invoke(mWasConnected)
        }
    }

    private val connectable = Connectable {
        if (mListenerConnect != null) {
            // A fragment that has left its activity keeps its registration; it has nothing to update.
            val connected = context?.isNetworkAvailable() ?: return@Connectable
            if (mWasConnected != connected) {
                mWasConnected = connected
                mListenerConnect!!.invoke(connected)
            }
        }
    }

    override fun onPause() {
        // Unbinding here stops callbacks while the fragment is not in the foreground.
        merlin.unbind()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        analytics.logScreenView()
        merlin.bind()
        merlin.registerConnectable(connectable)
        // mRootView is only assigned in onViewCreated. A fragment without a view must return false
        // from shouldChangeRootViewVisibility, or this access throws.
        if (shouldChangeRootViewVisibility()) {
            mRootView.visibility = View.VISIBLE
        }
    }

    override fun onStop() {
        super.onStop()
        if (shouldChangeRootViewVisibility()) {
            mRootView.visibility = View.INVISIBLE
        }
    }

    open fun shouldChangeRootViewVisibility() = true

    fun pushFragment(fragment: Fragment) {
        // Skipped when detached; the unchecked cast throws if the host is not a MainActivity.
        if (isAdded)
            (activity as MainActivity)
                .pushFragment(fragment)
    }

    fun configureToolbarPadding(toolbar: View) {
        // Adds to the existing top padding, so calling this twice on the same toolbar doubles the
        // offset.
        toolbar.setPadding(
            toolbar.paddingStart,
            toolbar.paddingTop + resources.getDimensionPixelSize(R.dimen.padding_top_toolbar_configured),
            toolbar.paddingEnd,
            toolbar.paddingBottom
        )
    }

    open fun onBackPressed(listener: () -> Unit) {
        // By default the back action runs at once; overrides can delay it or drop it.
        listener()
    }

    open fun setDefaultEmptyView(tv1: String, tv2: String, imgRes: Int) {
        titleEmpty = tv1
        titleMessageEmpty = tv2
        residEmpty = imgRes
        // Only stores the content and puts the images in their hidden-state arrangement;
        // showEmptyView applies the texts and image later.
        showInfoView(false)
    }

    private fun showInfoView(show: Boolean) {
        val imgWithLayoutView = view?.findViewById<View>(R.id.img_info_empty_view)
        val imgWithoutLayoutView = view?.findViewById<View>(com.melrera.suvinil.R.id.img_empty_info)
        // true shows img_empty_info and hides img_info_empty_view, and false does the reverse;
        // missing ids are skipped.
        if (show) {
            imgWithoutLayoutView?.visibility = View.VISIBLE
            imgWithLayoutView?.visibility = View.INVISIBLE
        } else {
            imgWithLayoutView?.visibility = View.VISIBLE
            imgWithoutLayoutView?.visibility = View.INVISIBLE
        }
    }

    open fun showEmptyView(show: Boolean) {
        if (view != null)
            view?.findViewById<TextView>(com.melrera.suvinil.R.id.tv_info_empty1)?.text = titleEmpty
        if (view != null)
            view?.findViewById<TextView>(com.melrera.suvinil.R.id.tv_info_empty2)?.text = titleMessageEmpty
        if (view != null)
            view?.findViewById<ImageView>(R.id.img_info_empty)?.setImageResource(residEmpty)

        showInfoView(show)
    }

    /**
     * Does not change the stored titles, so a later showEmptyView brings back the defaults.
     */
    open fun showInfoViewConnection() {
        if (view != null)
            view?.findViewById<TextView>(com.melrera.suvinil.R.id.tv_info_empty1)?.text = resources.getString(R.string.tv_info_empty1_connection)
        if (view != null)
            view?.findViewById<TextView>(com.melrera.suvinil.R.id.tv_info_empty2)?.text = resources.getString(R.string.tv_info_empty2_connection)
        if (view != null)
            view?.findViewById<ImageView>(R.id.img_info_empty)?.setImageResource(R.drawable.img_connection)
        showInfoView(true)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with setCurrentScreen in registerScreen, so each created view is reported once and
        // detached once.
        analytics.detachCurrentScreen()
    }
}
