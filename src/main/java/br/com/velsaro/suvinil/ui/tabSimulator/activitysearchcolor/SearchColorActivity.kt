/*
 * Lets the user search colors by text, lists the results and hands the chosen color back through a
 * callback. newIntent stores that callback in the static mListenerResult before the activity
 * starts, and each instance keeps its own reference so that onDestroy can clear the static only
 * when it still holds that same callback. Typed text goes to ColorSearchViewModel.searchColor, and
 * loading state and results come back through observeEvent. A ColorRebraindingException opens a
 * dialog that writes the suggested name or query into the search field. A keyboard layout
 * listener, active between onStart and onStop, and a touch listener on the list share
 * mShouldForceCloseKeyboard.
 */
package br.com.velsaro.suvinil.ui.tabSimulator.activitysearchcolor

import android.content.Intent
import android.os.Bundle
import android.view.ViewTreeObserver

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.presentation.color.ColorRebraindingException
import br.com.velsaro.suvinil.presentation.color.ColorSearchViewModel
import br.com.velsaro.suvinil.presentation.color.isCodeSearch
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.utils.extensions.closeKeyboard
import br.com.velsaro.suvinil.utils.extensions.removeKeyboardListener
import br.com.velsaro.suvinil.utils.extensions.setKeyboardListener
import br.com.velsaro.suvinil.utils.extensions.string

import kotlinx.android.synthetic.main.activity_color_search.*

import org.koin.androidx.viewmodel.ext.android.getViewModel

class SearchColorActivity : BaseActivity() {

    companion object {

        private const val EXTRA_IS_FROM_COMBINATION = "is_from_combination"
        /**
         * Static, so it outlives any single activity, and each newIntent call overwrites it.
         */
        var mListenerResult: ((ColorModel) -> Unit)? = null

        fun newIntent(isCombination: Boolean = false, listenerResult: ((ColorModel) -> Unit)): Intent {
            val intent = Intent(SuvinilApplication.instance, SearchColorActivity::class.java)
            intent.putExtra(EXTRA_IS_FROM_COMBINATION, isCombination)
            // The callback cannot be put in the Intent, so it is stored statically before the
            // intent is returned.
            mListenerResult = listenerResult
            return intent
        }
    }

    /**
     * LazyThreadSafetyMode.NONE skips locking; the first access is in observeEvents during
     * onCreate.
     */
    internal val mViewModel: ColorSearchViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<ColorSearchViewModel>()
    }

    private lateinit var mKeyboardGlobalLayout: ViewTreeObserver.OnGlobalLayoutListener

    private var mShouldForceCloseKeyboard = true
    /**
     * Read when the instance is constructed, so it holds whichever callback was stored at that
     * moment; onDestroy compares against it.
     */
    private val mOwnListener = mListenerResult

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_color_search)

        observeEvents()

        overridePendingTransition(R.anim.open_enter, R.anim.stay)

        configureToolbar()

        initViews()

    }

    override fun observeEvents() {
        with(mViewModel) {

            observeEvent(
                liveData = searchColorState,
                onLoading = { isLoading ->
                    showProgress(isLoading)
                },
                onSuccess = {
                    onSearchColor(it)
                }
            )
        }
    }

    private fun showProgress(isLoading: Boolean) {
        // Starting a load hides the empty view, while finishing one leaves it alone, because
        // onSearchColor sets its visibility from the result list.
        progress.isVisible = if (isLoading) {
            showEmptyView(false)
            true
        } else {
            false
        }
    }

    override fun handleErrors(error: Throwable) {
        when (error) {
            is ColorRebraindingException -> {
                // Only the rebranding exception is handled here; every other error goes to the
                // base activity's handler.
                showColorRebrandingDialog(error.oldColorName, error.newColorName, error.isCodeSearch, error.newQuery, error.isCodeException)
            }
            else -> super.handleErrors(error)
        }
    }

    /**
     * The tap path in onSearchColor passes only the two names, so through the defaults the field
     * then receives the new color name.
     */
    private fun showColorRebrandingDialog(oldColorName: String, newColorName: String, isCode: Boolean = false, newQuery: String = "", isCodeException: Boolean = false) {
        showDialogColorRebranding(oldColorName, newColorName, isCodeException) {
            // For a code search the field receives newQuery from the exception instead of the new
            // color name.
            if (isCode) {
                customSearchView_color.editText.setText(newQuery)
            } else {
                customSearchView_color.editText.setText(newColorName)
            }
        }
    }


    fun configureToolbar() {
        setTransparentStatusBar()
        tbSearch.setNavigationOnClickListener { onBackPressed() }
    }

    fun initViews() {
        showInitialEmptyView() // FIRST VIEW EMPTY WHEN NO HAS INTERACTION

        setupSearchView()

        // The flag limits the closing to once until typing or the keyboard listener sets it again;
        // returning false leaves the touch to the RecyclerView so it still scrolls.
        recyclerViewColorSearch.setOnTouchListener { _, _ ->
            if (mShouldForceCloseKeyboard) {
                customSearchView_color.editText.closeKeyboard()
                // Moving focus to focusable_view takes it away from the edit text.
                focusable_view.requestFocus()
                mShouldForceCloseKeyboard = false
            }
            return@setOnTouchListener false
        }
    }

    internal fun showInitialEmptyView() {
        runOnUiThread {
            layout_info_empty_generic.setBackgroundResource(android.R.color.transparent)
            setDefaultEmptyView(
                resources.getString(R.string.tv_placeholder1_color_search_activity),
                resources.getString(R.string.tv_placeholder2_color_search_activity),
                R.drawable.ic_empty_search
            )
            showEmptyView(true)
        }
    }

    private fun setupSearchView() {
        customSearchView_color.setDelay(50)
        customSearchView_color.editText.hint = string(R.string.hint_color_search_activity)
        customSearchView_color.setListenerText { text, isForced, gotClick ->

            mShouldForceCloseKeyboard = true

            // For example, "ab" typed normally restores the placeholder and "abc" searches; a
            // forced or clicked submit searches even "a", but empty text never searches.
            if ((gotClick || isForced || text.length >= 3) && text.isNotEmpty()) {
                runOnUiThread {
                    mViewModel.searchColor(text)
                }
            } else {
                // Clears the list and sets the no-results texts, which showInitialEmptyView then
                // replaces with the placeholder.
                onSearchColor(emptyList())
                showInitialEmptyView()
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super.onBackPressed so the close animation applies to the finishing activity.
        overridePendingTransition(0, R.anim.close_leave)
    }

    override fun onStart() {
        super.onStart()
        // The keyboard listener is registered in onStart and removed in onStop, so
        // mKeyboardGlobalLayout is set before it is removed.
        layout_parent_color_search.setKeyboardListener { shouldClose ->
            mShouldForceCloseKeyboard = shouldClose
        }.also { mKeyboardGlobalLayout = it }
    }

    override fun onStop() {
        super.onStop()
        layout_parent_color_search.removeKeyboardListener(mKeyboardGlobalLayout)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the static callback only when this activity is really finishing and no later
        // newIntent has replaced it, so a newer search screen keeps its callback.
        if (isFinishing && mListenerResult === mOwnListener) {
            mListenerResult = null
        }
    }

    internal fun onSearchColor(list: List<ColorModel>) {
        runOnUiThread {
            // The no-results texts are set for every result but are visible only when the list is
            // empty.
            setDefaultEmptyView(
                resources.getString(R.string.tv_empty1_color_search_activity),
                resources.getString(R.string.tv_empty2_color_search_activity),
                R.drawable.ic_color_search_empty
            )

            showEmptyView(list.isEmpty())

            // A new adapter is built for each result; a tap does nothing when no callback is
            // stored.
            val adapter = SearchColorAdapter(list) {
                mListenerResult?.let { listener ->
                    if (it.isRebrandingColor)
                        showColorRebrandingDialog(it.oldColorName, it.name)
                    else {
                        // The callback receives the color before onBackPressed closes the screen
                        // with its animation.
                        listener.invoke(it)
                        onBackPressed()
                    }
                }
            }
            // The layout manager is replaced on every result, together with the adapter.
            recyclerViewColorSearch.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            recyclerViewColorSearch.adapter = adapter
        }

    }
}
