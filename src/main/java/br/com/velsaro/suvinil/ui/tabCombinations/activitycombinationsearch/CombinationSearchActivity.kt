/*
 * Runs a search screen for colour combinations: typed text of three or more characters is sent to
 * the view model as an "all", professionals or combinations search, chosen by two toggle buttons,
 * and results are shown in a paged RecyclerView. Results come back through the observers: a full
 * result replaces mListPalets and rebuilds the adapter through setupList, while a page result is
 * appended through the adapter's addToList. The adapter is only created once the RecyclerView has
 * been measured, after onResume calls setupList, so mAdapter is used by handlers that run after
 * that first layout. Scroll position is saved in onPause and reapplied each time a new adapter is
 * attached.
 */
package br.com.velsaro.suvinil.ui.tabCombinations.activitycombinationsearch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data.mappers.SearchCombMappers
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data.models.presentation.SearchCombModel
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.presentation.color.ColorRebraindingException
import br.com.velsaro.suvinil.presentation.palette.CombinationSearchViewModel
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.ui.tabCombinations.activityauthorcombination.CombinationAuthorActivity
import br.com.velsaro.suvinil.utils.extensions.closeKeyboard
import br.com.velsaro.suvinil.utils.extensions.removeKeyboardListener
import br.com.velsaro.suvinil.utils.extensions.setKeyboardListener
import br.com.velsaro.suvinil.utils.extensions.string
import br.com.velsaro.suvinil.utils.extensions.view.gone
import br.com.velsaro.suvinil.utils.extensions.view.invisible
import br.com.velsaro.suvinil.utils.extensions.view.visible

import kotlinx.android.synthetic.main.activity_combination_search.*

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class CombinationSearchActivity : BaseActivity() {

    companion object {
        /**
         * The intent carries no extras, so every launch starts with an empty list and no filter.
         */
        fun newIntent(): Intent =
            Intent(SuvinilApplication.getInstance(), CombinationSearchActivity::class.java)    }

    /**
     * Holds the listener returned by setKeyboardListener so it can be removed again; onResume
     * assigns it before onStop reads it.
     */
    private lateinit var mKeyboardGlobalLayout: ViewTreeObserver.OnGlobalLayoutListener
    private var mLayoutManager: LinearLayoutManager? = null
    /**
     * The list handed to the adapter; on a page result it is replaced by the list the adapter
     * returns, so both refer to the same data.
     */
    lateinit var mListPalets:ArrayList<SearchCombModel>
    /**
     * Set only by the text listener once the text has at least three characters; the
     * bottom-of-list listener and both filter buttons search with this value.
     */
    lateinit var searchString:String
    lateinit var mAdapter: CombinationSearchAdapter
    /**
     * Set to true on each text change and by the keyboard listener; a touch on the list closes the
     * keyboard once and then clears it, so later touches do nothing until it is set again.
     */
    internal var mShouldForceCloseKeyboard = true
    private var mBundleRecyclerViewState: Bundle? = null
    /**
     * A value of -1 means no filter, which sends searches to searchAll; clicking the selected
     * filter again returns to -1.
     */
    internal var filterSelected = -1 //1-Profissional // 2-Combinação
    val mViewModel: CombinationSearchViewModel by viewModel()
    val mPreferencesHelper: PreferencesHelper by inject()

    /**
     * The adapter is not built here; onResume runs setupList, which creates it after the first
     * layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_combination_search)
        overridePendingTransition(R.anim.open_enter, R.anim.stay)

        mListPalets = ArrayList()
        observeEvents()
        configureToolbar()
        initViews()
    }

    override fun observeEvents() {
        observeSearchAll()
        observeSearchComb()
        observeSearchPro()
        observeFavotire()
    }

    /**
     * Unlike the other two observers, a successful "all" search goes to the page path, so its
     * results are appended to the adapter's current list rather than replacing it.
     */
    private fun observeSearchAll() {
        mViewModel.getPalettesSearchAllState().observeEvent(
            onLoading = {
                showLoading(it)
            },
            onSuccess = {
                onListSeachPage(with(SearchCombMappers) { it.toArrayList() })

            }
        )
    }

    /**
     * A first result replaces the list and rebuilds the adapter; a pagination result is appended
     * to the existing one.
     */
    private fun observeSearchComb() {
        mViewModel.getPaletteSearchCombState().observeEvent(
            onLoading = {
                showLoading(it)
            },
            onPagination = {
                onListSeachPage(with(SearchCombMappers) { it.toArrayList() })
            },
            onSuccess = {
                onListSeach(with(SearchCombMappers) { it.toArrayList() })
            }
        )
    }

    private fun observeSearchPro() {
        mViewModel.getPalettesProSearchCombState().observeEvent(
            onLoading = {
                showLoading(it)
            },
            onPagination = {
                onListSeachPage(with(SearchCombMappers) { it.toArrayList() })

            },
            onSuccess = {
                onListSeach(with(SearchCombMappers) { it.toArrayList() })

            }
        )
    }

    /**
     * This observer takes no action on a successful favourite, so nothing on this screen changes
     * from here.
     */
    private fun observeFavotire() {
        mViewModel.getPalettesFavoriteState().observeEvent(
            onSuccess = {
            }
        )
    }


    fun configureToolbar() {
        setTransparentStatusBar()
        ic_toolbar_item.invisible()
        tv_toolbar_title.text = string(R.string.tv_title_combination_search_activity)

        bt_back.setOnClickListener { onBackPressed() }
    }

    fun initViews() {
        showInitialEmptyView()
        updateFilters()
        setupSearchView()


        // Returning false leaves the touch to the RecyclerView, so scrolling still works; focus
        // moves to focusable_view so the search field loses it.
        recyclerViewCombinationSearch.setOnTouchListener { _, _ ->
            if (mShouldForceCloseKeyboard) {
               customSearchView_color.editText.closeKeyboard()
                focusable_view.requestFocus()
                mShouldForceCloseKeyboard = false
            }
            false
        }
    }

    private fun showInitialEmptyView() {
        runOnUiThread {
            layout_info_empty_generic.setBackgroundResource(android.R.color.transparent)
            setDefaultEmptyViewCombination(
                this.resources.getString(R.string.tv_placeholder2_combination_search_activity),
                R.drawable.ic_search_orange
            )
            showEmptyViewCombination(true)
        }
    }

    /**
     * Each call registers a new layout listener that builds a new adapter over mListPalets;
     * because that happens on a later layout pass, code running right after this call still sees
     * the previous adapter.
     */
    internal fun setupList() {
        mLayoutManager = LinearLayoutManager(applicationContext, LinearLayoutManager.VERTICAL, false)
        recyclerViewCombinationSearch.layoutManager = mLayoutManager
        showEmptyViewCombination(mListPalets.isEmpty())
        recyclerViewCombinationSearch.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
               val view= recyclerViewCombinationSearch
                // Until the view has a non-zero size the listener stays registered and waits for
                // the next layout; once measured it removes itself, so it builds the adapter only
                // once per call.
                if (view.measuredWidth > 0 && view.measuredHeight > 0) {
                    recyclerViewCombinationSearch.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    mAdapter =
                        CombinationSearchAdapter(
                            mListPalets,
                            mPreferencesHelper,
                            listenerBottom = {
                                runOnUiThread {
                                    analytics.registerSearchCombinationEvent(searchString)
                                    when(filterSelected){
                                        1->{
                                            mViewModel.searchProfessionals(searchString)
                                        }
                                        2->{
                                            mViewModel.searchCombination(searchString)
                                        }
                                        else -> {
                                            mViewModel.searchAll(searchString)
                                        }
                                    }
                                }
                            },
                            listenerPaletClick = {
                                startActivity(CombinationDetailActivity.newIntent(it, false))
                            },
                            listenerAuthor = {
                                startActivity(CombinationAuthorActivity.newIntent(it, false))
                            },
                            listenerLike = { pallet: PalletModel ->
                                mViewModel.favoritePalette(pallet)

                            },
                            listenerEmpty = { empty ->
                                showEmptyViewCombination(empty)
                            })
                    recyclerViewCombinationSearch.adapter = mAdapter


                    // restore RecyclerView state
                    mBundleRecyclerViewState?.let {
                        val listState = it.get("LIST_STATE_KEY")
                        recyclerViewCombinationSearch.layoutManager?.onRestoreInstanceState(listState as Parcelable?)
                    }
                }


            }
        })

    }

    override fun onPause() {
        super.onPause()
        // A fresh Bundle is made on every pause; setupList reads the same "LIST_STATE_KEY" back
        // when the next adapter is attached.
        mBundleRecyclerViewState = Bundle()
        mLayoutManager?.let {
            val listState = it.onSaveInstanceState()
            mBundleRecyclerViewState?.putParcelable("LIST_STATE_KEY", listState)
        }
    }

    override fun onResume() {
        super.onResume()
        // Any listener from an earlier resume is removed first, so only one keyboard listener is
        // attached at a time.
        if (::mKeyboardGlobalLayout.isInitialized) layout_parent_combination_search.removeKeyboardListener(mKeyboardGlobalLayout)
        mKeyboardGlobalLayout = layout_parent_combination_search.setKeyboardListener {
            mShouldForceCloseKeyboard = it
        }

        // With an empty list the saved scroll position is dropped, so an old position is not
        // applied to a later result set.
        if (mListPalets.size == 0) {
            mBundleRecyclerViewState?.clear()
        }
        setupList()

    }

    override fun onStop() {
        super.onStop()
       layout_parent_combination_search.removeKeyboardListener(mKeyboardGlobalLayout)
    }

    private fun setupSearchView(){
        customSearchView_color.setDelay(50)
        customSearchView_color.editText.hint = string(R.string.tv_placeholder_combination_search_activity)
        // For example, typing "ab" starts no search, while "abc" clears the paging and list and
        // searches with the current filter; deleting all the text resets the page instead.
        customSearchView_color.setListenerText { text: String, allDeleted: Boolean, canSearch: Boolean ->
            mShouldForceCloseKeyboard = true
            if (text.length >= 3) {
                // Paging is cleared before every new query, as the filter buttons and resetFilters
                // also do.
                mViewModel.clearPage()
                runOnUiThread {
                    mListPalets.clear()
                    mAdapter.clearAll()
                }
                searchString = text
                // The filter buttons appear only after a search has been made; onResetPage hides
                // them again.
                updateView(true)
                runOnUiThread {
                    analytics.registerSearchCombinationEvent(searchString)
                    when(filterSelected){
                        1->{
                            mViewModel.searchProfessionals(searchString)
                        }
                        2->{
                            mViewModel.searchCombination(searchString)
                        }
                        else -> {
                            mViewModel.searchAll(searchString)
                        }
                    }
                }
            }
            if (allDeleted) {
               onResetPage()
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(0, R.anim.close_leave)
    }

    /**
     * The empty view is hidden on every loading change, both when loading starts and when it ends.
     */
    private fun showLoading(show: Boolean){
        runOnUiThread {
            showEmptyViewCombination(false)
            findViewById<LinearLayout>(R.id.progress_list).visibility = if(show) View.VISIBLE else View.GONE
        }
    }

    /**
     * A rebranding error shows its own dialog and clears the search text when dismissed; every
     * other error goes to the base class.
     */
    override fun handleErrors(error: Throwable) {
        when (error) {
            is ColorRebraindingException -> {
                showDialogColorRebranding(
                    onDismiss = {
                        customSearchView_color.editText.setText("")
                    }
                )
            }
            else -> {
                super.handleErrors(error)
            }
        }
    }

    /**
     * Clears the list and adapter, copies the new results while skipping any element already
     * present, then builds a new adapter over them; for example results [A, B, A] become [A, B],
     * with equality decided by SearchCombModel's equals.
     */
    private fun onListSeach(listPalets:ArrayList<SearchCombModel>){
        runOnUiThread {
            mListPalets.clear()
            mAdapter.clearAll()
        }
       listPalets.forEachIndexed { _, paletteSearchComb ->
           if (!mListPalets.contains(paletteSearchComb)){
               mListPalets.add(paletteSearchComb)}
       }
        runOnUiThread {
            setupList()
        }
    }

    private fun onListSeachPage(listPalets:ArrayList<SearchCombModel>){
        // The adapter merges the page into its own list and returns it, which keeps mListPalets
        // pointing at the adapter's data.
        mListPalets = mAdapter.addToList(listPalets)
    }

    /**
     * Each filter button clears the adapter, paging and saved scroll state, hides the keyboard and
     * highlights itself while outlining the other; clicking it again when already selected calls
     * resetFilters instead of searching.
     */
    private fun updateFilters(){
      findViewById<Button>(R.id.btnFilterComb).setOnClickListener {
            mAdapter.clearAll()
            mViewModel.clearPage()
            mBundleRecyclerViewState?.clear()
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
            findViewById<Button>(R.id.btnFilterComb).setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorAccent))
            findViewById<Button>(R.id.btnFilterComb).setTextColor(ContextCompat.getColor(applicationContext, R.color.white))
            findViewById<Button>(R.id.btnFilterProf).setBackgroundResource(R.drawable.bt_orange_border)
            findViewById<Button>(R.id.btnFilterProf).setTextColor(ContextCompat.getColor(applicationContext, R.color.colorAccent))
            // For example, with filterSelected at -1 a Comb click searches combinations and sets
            // 2; a second Comb click resets to -1 and searches all.
            if (filterSelected!=2){
                mViewModel.searchCombination(searchString)
                filterSelected=2
            }else resetFilters()
        }

        findViewById<Button>(R.id.btnFilterProf).setOnClickListener {
            mAdapter.clearAll()
            mViewModel.clearPage()
            mBundleRecyclerViewState?.clear()
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
            findViewById<Button>(R.id.btnFilterProf).setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.colorAccent))
            findViewById<Button>(R.id.btnFilterProf).setTextColor(ContextCompat.getColor(applicationContext, R.color.white))
            findViewById<Button>(R.id.btnFilterComb).setBackgroundResource(R.drawable.bt_orange_border)
            findViewById<Button>(R.id.btnFilterComb).setTextColor(ContextCompat.getColor(applicationContext, R.color.colorAccent))
            // Same toggle as the Comb button, using 1 for professionals.
            if (filterSelected!=1){
                mViewModel.searchProfessionals(searchString)
                filterSelected=1
            }else resetFilters()
        }

    }

    /**
     * Outlines both buttons, reruns the current string as an unfiltered search and marks the
     * filter as unset.
     */
    private fun resetFilters(){
        mAdapter.clearAll()
        mViewModel.clearPage()
        findViewById<Button>(R.id.btnFilterProf).setBackgroundResource(R.drawable.bt_orange_border)
        findViewById<Button>(R.id.btnFilterProf).setTextColor(ContextCompat.getColor(applicationContext, R.color.colorAccent))
        findViewById<Button>(R.id.btnFilterComb).setBackgroundResource(R.drawable.bt_orange_border)
        findViewById<Button>(R.id.btnFilterComb).setTextColor(ContextCompat.getColor(applicationContext, R.color.colorAccent))
        mViewModel.searchAll(searchString)
        filterSelected=-1
    }

    /**
     * True shows both filter buttons and false removes them from the layout.
     */
    internal fun updateView(show: Boolean){
        runOnUiThread {
            if(show) {
                findViewById<Button>(R.id.btnFilterComb).visible()
                findViewById<Button>(R.id.btnFilterProf).visible()
            }
            else{
                findViewById<Button>(R.id.btnFilterComb).gone()
                findViewById<Button>(R.id.btnFilterProf).gone()
            }
        }
    }

    /**
     * Used when the search text has been fully deleted: resets paging, empties the list, outlines
     * both buttons, sets the filter back to -1, rebuilds an empty list with the empty view shown
     * and hides the filter buttons.
     */
    internal fun onResetPage(){
        mViewModel.resetPage()
        mListPalets.clear()
        runOnUiThread {
            findViewById<Button>(R.id.btnFilterProf).setBackgroundResource(R.drawable.bt_orange_border)
            findViewById<Button>(R.id.btnFilterProf).setTextColor(  ContextCompat.getColor(applicationContext, R.color.colorAccent))
            findViewById<Button>(R.id.btnFilterComb).setBackgroundResource(R.drawable.bt_orange_border)
            findViewById<Button>(R.id.btnFilterComb).setTextColor(  ContextCompat.getColor(applicationContext, R.color.colorAccent))
            filterSelected=-1
            // This call is already on the UI thread, so the inner block runs at once, before
            // setupList.
            runOnUiThread {
                    mAdapter.clearAll()
            }
            setupList()
            showEmptyViewCombination(true)
            updateView(false)
        }
    }
}
