/*
 * Shows a vertical list of palettes belonging to one author, who arrives through the launching
 * intent. On resume, an empty list resets the view model's paging and requests the author's
 * palettes. Results come back through observed view model states and rebuild the adapter once the
 * RecyclerView has a measured size. Later pages are appended through the existing adapter. The
 * scroll position is saved in onPause and reapplied whenever the adapter is rebuilt.
 */
package br.com.velsaro.suvinil.ui.tabCombinations.activityauthorcombination

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data.mappers.PalettesMappers
import br.com.velsaro.suvinil.data.models.presentation.ItemModel
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.presentation.palette.PaletListViewModel
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.ui.tabCombinations.activitycombinationsearch.CombinationDetailActivity
import br.com.velsaro.suvinil.ui.tabCombinations.fragmentauthorcombinations.CombinationAuthorAdapter
import kotlinx.android.synthetic.main.activity_author_combination.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class CombinationAuthorActivity : BaseActivity() {

    internal val mViewModel: PaletListViewModel by viewModel()
    /**
     * Set only when the extras hold "author", but configureToolbar reads it during onCreate and
     * onResume reads its id, so callers must supply it, as newIntent does.
     */
    internal lateinit var mAuthor: ItemModel
    private var mOpenAuthor: Boolean = false
    internal lateinit var mAdapter: CombinationAuthorAdapter
    /**
     * Replaced by each full load and by the adapter's result on each page; onResume uses its size
     * to choose between refetching and rebuilding.
     */
    internal var mListPalets = arrayListOf<PalletModel>()
    private lateinit var mLayoutManager: LinearLayoutManager
    /**
     * Written in onPause, read by setupList on every rebuild, and cleared only when onResume
     * refetches from scratch.
     */
    internal var mBundleRecyclerViewState: Bundle? = null
    private val mPreferencesDataSource: PreferencesHelper by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_author_combination)
        // Observers are registered before any request is made, since requests only start in
        // onResume.
        observeEvents()

        intent.extras?.let {
            if (it.containsKey("author")) {
                mAuthor = it.get("author") as ItemModel
            }

            if (it.containsKey("openAuthor")) {
                mOpenAuthor = it.get("openAuthor") as Boolean
            }
        }

        setTransparentStatusBar(false)
        configureToolbar()
    }

    override fun observeEvents() {
        observeGetPalette()
        observeGetUserPalette()
        observeGetCostumerPalette()
        observeGetArchPalette()
        observeFavoritePalette()
    }

    private fun observeGetPalette() {
        observeEvent(
            liveData = mViewModel.getPaletteState(),
            onSuccess = {
                onGetPalets(PalettesMappers.listPaletteModelToArrayList(it))
            }
        )
    }

    private fun observeGetUserPalette() {
        // A success result replaces the list and rebuilds the adapter, while a pagination result
        // appends to the adapter already shown.
        observeEvent(
            liveData = mViewModel.getPaletteUserState(),
            onPagination = { onGetPaletsPage(PalettesMappers.listPaletteModelToArrayList(it)) },
            onSuccess = { onGetPalets(PalettesMappers.listPaletteModelToArrayList(it)) }
        )
    }

    private fun observeGetCostumerPalette() {
        observeEvent(
            liveData = mViewModel.getPaletteFilterCostumerState(),
            onSuccess = {
                onGetPalets(PalettesMappers.listPaletteModelToArrayList(it))
            }
        )
    }

    private fun observeGetArchPalette() {
        observeEvent(
            liveData = mViewModel.getPaletteFilterArchState(),
            onPagination = { onGetPaletsPage(PalettesMappers.listPaletteModelToArrayList(it)) },
            onSuccess = { onGetPalets(PalettesMappers.listPaletteModelToArrayList(it)) }
        )
    }

    private fun observeFavoritePalette() {
        // Results are ignored; the like itself is sent from the adapter's listenerPaletLike.
        observeEvent(
            liveData = mViewModel.getPaletteFavoriteState(),
            onSuccess = {
                // Do nothing
            }
        )
    }

    private fun configureToolbar() {
        findViewById<TextView>(R.id.author_name).text = mAuthor.name

        findViewById<ImageView>(R.id.ic_back).setOnClickListener {
            onBackPressed()
        }
    }

    private fun setupList() {
        mLayoutManager = LinearLayoutManager(applicationContext, RecyclerView.VERTICAL, false)
        recyclerViewPaletList.layoutManager = mLayoutManager
        // The adapter needs an item height derived from the RecyclerView's height, so it is built
        // only after a layout pass gives a nonzero size; a height of 1000 px gives items of 800
        // px.
        recyclerViewPaletList.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (recyclerViewPaletList.measuredWidth > 0 && recyclerViewPaletList.measuredHeight > 0) {
                    // Removed before building so the adapter is created once per setupList call,
                    // even though layout passes repeat.
                    recyclerViewPaletList.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // Reaching the bottom asks the view model for the same author's palettes
                    // again; paging state lives in the view model and is reset by clearPage.
                    mAdapter = CombinationAuthorAdapter(
                        list = mListPalets,
                        preferencesHelper = mPreferencesDataSource,
                        itemHeight = (recyclerViewPaletList.height * 0.80F).toInt(),
                        listenerPaletClick = { startActivity(CombinationDetailActivity.newIntent(it, false)) },
                        listenerPaletLike = { mViewModel.favoritePalette(it) },
                        listenerBottom = { mViewModel.getPaletsUser(mAuthor.id) },
                        listenerEmpty = { showEmptyView(it) }
                    )
                    recyclerViewPaletList.adapter = mAdapter
                    // Reapplies the scroll position saved in onPause, so returning from a detail
                    // screen keeps the user's place.
                    mBundleRecyclerViewState?.let { bundle ->
                        val listState = bundle.get("LIST_STATE_KEY")
                        (recyclerViewPaletList.layoutManager as LinearLayoutManager).onRestoreInstanceState(listState as Parcelable?)
                    }
                }
            }
        })
    }

    private fun onGetPaletsPage(list: ArrayList<PalletModel>) {
        showLoading(false)
        // Relies on mAdapter already built by setupList; the list returned by addToList becomes
        // the new reference.
        mListPalets = mAdapter.addToList(list)
    }

    private fun onGetPalets(list: ArrayList<PalletModel>) {
        showLoading(false)
        mListPalets = list

        runOnUiThread {
            setupList()
        }
    }

    private fun showLoading(show: Boolean) {
        // INVISIBLE keeps the progress view's layout space, so hiding it does not shift other
        // views.
        findViewById<LinearLayout>(R.id.progress_combination_list).visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    override fun onPause() {
        super.onPause()
        // The list is only set up once data has arrived
        if (!::mLayoutManager.isInitialized) return
        // Save list state
        mBundleRecyclerViewState = Bundle()
        mBundleRecyclerViewState?.putParcelable("LIST_STATE_KEY", mLayoutManager.onSaveInstanceState())
    }

    override fun onResume() {
        super.onResume()

        // An empty list means nothing has loaded yet, so paging, the list and the saved scroll
        // state are reset before the first page is requested.
        if (mListPalets.size == 0) {
            mViewModel.clearPage()
            mListPalets.clear()
            mBundleRecyclerViewState?.clear()
            mViewModel.getPaletsUser(mAuthor.id)
        } else {
            // With data kept, the adapter is rebuilt from the current list and scroll state is
            // restored from the bundle.
            setupList()
        }
    }

    companion object {
        /**
         * Stores the extras that onCreate reads under the keys "author" and "openAuthor".
         */
        fun newIntent(author: ItemModel, openAuthor: Boolean): Intent {
            val intent = Intent(SuvinilApplication.instance, CombinationAuthorActivity::class.java)
            intent.putExtra("author", author)
            intent.putExtra("openAuthor", openAuthor)
            return intent
        }
    }
}
