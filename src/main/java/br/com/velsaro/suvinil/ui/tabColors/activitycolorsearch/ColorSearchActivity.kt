/*
 * Activity for searching colors: a custom search view passes each query to a listener, which
 * either asks the view model to search or resets the screen to the placeholder empty view. The
 * view model's search state drives the progress indicator and onSearchColor, which rebuilds the
 * list with rows sized to a sixth of the list height; tapping a row opens the color modal. A
 * rebranding error shows a dialog that rewrites the search text with the new code or name. The
 * keyboard listener, attached in onResume and removed in onStop, shares mShouldForceCloseKeyboard
 * with the list's touch listener to decide when a touch on the list hides the keyboard.
 */
package br.com.velsaro.suvinil.ui.tabColors.activitycolorsearch

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.presentation.color.ColorRebraindingException
import br.com.velsaro.suvinil.presentation.color.ColorSearchViewModel
import br.com.velsaro.suvinil.presentation.color.isCodeSearch
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.ui.tabColors.activitycolormodal.ColorModalActivity
import br.com.velsaro.suvinil.utils.extensions.closeKeyboard
import br.com.velsaro.suvinil.utils.extensions.removeKeyboardListener
import br.com.velsaro.suvinil.utils.extensions.setKeyboardListener
import br.com.velsaro.suvinil.utils.extensions.string
import br.com.velsaro.suvinil.utils.helpers.FirebaseManagerHelper
import kotlinx.android.synthetic.main.activity_color_search.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class ColorSearchActivity : BaseActivity() {
    private lateinit var mKeyboardGlobalLayout: ViewTreeObserver.OnGlobalLayoutListener
    /**
     * Starts as a no-op and is replaced by the listener that getSearchListener builds.
     */
    private var searchListener: ((query: String, isSearchChanged: Boolean, forceSearch: Boolean) -> Unit) =
        { _, _, _ -> }

    companion object {
        const val TAG = "pesquisar_cores"

        fun newIntent(): Intent {
            return Intent(SuvinilApplication.getInstance(), ColorSearchActivity::class.java)
        }
    }

    internal val mViewModel: ColorSearchViewModel by viewModel()
    /**
     * When true, the next touch on the list closes the keyboard and clears this flag; each search
     * callback and each keyboard state change set it again.
     */
    internal var mShouldForceCloseKeyboard = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_color_search)
        observeEvents()

        overridePendingTransition(R.anim.open_enter, R.anim.stay)
        configureToolbar()
        initViews()
    }

    override fun observeEvents() {
        mViewModel.searchColorState.observeEvent(
            onLoading = ::showProgress,
            onSuccess = ::onSearchColor
        )
    }

    private fun showProgress(show: Boolean) {
        // Showing progress hides the empty view first, so the two never appear together.
        progress.visibility = if (show) {
            showEmptyView(false)
            View.VISIBLE
        } else
            View.GONE
    }

    override fun handleErrors(error: Throwable) {
        if (error is ColorRebraindingException) {
            showDialogColorRebranding(
                error.oldColorName, error.newColorName, error.isCodeException
            ) {
                // A code search gets the new query back in the field; a name search gets the new
                // color name.
                customSearchView_color.editText.setText(
                    if (error.isCodeSearch) error.newQuery else error.newColorName
                )
            }
        } else
            super.handleErrors(error)
    }

    fun configureToolbar() {
        setTransparentStatusBar()
        tbSearch.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    fun initViews() {
        showInitialEmptyView()

        setupSearchView()

        // Returning false leaves the touch unconsumed, so the list still scrolls while the
        // keyboard closes.
        recyclerViewColorSearch.setOnTouchListener { _, _ ->
            if (mShouldForceCloseKeyboard) {
                customSearchView_color.editText.closeKeyboard()
                // Moving focus to this view takes it off the edit text, so the field does not keep
                // focus after the keyboard closes.
                focusable_view.requestFocus()
                mShouldForceCloseKeyboard = false
            }

            false
        }
    }

    private fun showInitialEmptyView() {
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
        customSearchView_color.editText.hint =
            string(R.string.hint_color_search_activity)

        customSearchView_color.setListenerText(getSearchListener())
    }

    private fun getSearchListener() =
        { query: String, isSearchChanged: Boolean, forceSearch: Boolean ->
            mShouldForceCloseKeyboard = true

            if ((forceSearch || isSearchChanged || query.length >= 3) && query.isNotEmpty()) {

                FirebaseManagerHelper.recordView(
                    FirebaseManagerHelper.Record.create("", query, "cores_pesquisadas")
                )

                runOnUiThread {
                    mViewModel.searchColor(query)
                }
            } else {
                onSearchColor(ArrayList())
                showInitialEmptyView()
            }
        }.also { searchListener = it }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(0, R.anim.close_leave)
    }

    override fun onResume() {
        super.onResume()

        // Removes the listener left by an earlier onResume before adding a new one, so only one
        // stays attached to the layout.
        if (::mKeyboardGlobalLayout.isInitialized)
            layout_parent_color_search.removeKeyboardListener(mKeyboardGlobalLayout)
        mKeyboardGlobalLayout = layout_parent_color_search.setKeyboardListener {
            mShouldForceCloseKeyboard = it
        }
    }

    override fun onStop() {
        super.onStop()

        // onResume always runs before onStop, so mKeyboardGlobalLayout is set by the time it is
        // removed here.
        layout_parent_color_search.removeKeyboardListener(mKeyboardGlobalLayout)
    }

    /**
     * @see ColorSearchViewModel.searchColor
     */
    internal fun onSearchColor(colors: List<ColorModel>) {
        runOnUiThread {
            // Switches the empty view from the placeholder text to the no-results text before it
            // is shown.
            setDefaultEmptyView(
                resources.getString(R.string.tv_empty1_color_search_activity),
                resources.getString(R.string.tv_empty2_color_search_activity),
                R.drawable.ic_color_search_empty
            )

            showEmptyView(colors.isEmpty())

            // A 1200-pixel list gives 200-pixel rows, about six on screen; if the list has not
            // been laid out yet, its height and therefore the row height are zero.
            val itemHeight = recyclerViewColorSearch.height / 6

            val adapter = ColorSearchAdapter(colors, itemHeight) {
                startActivity(ColorModalActivity.newIntent(it, origin = TAG))
            }

            // Each result set gets a new layout manager and adapter instead of updating the old
            // ones.
            recyclerViewColorSearch.layoutManager =
                LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            recyclerViewColorSearch.adapter = adapter
        }
    }
}
