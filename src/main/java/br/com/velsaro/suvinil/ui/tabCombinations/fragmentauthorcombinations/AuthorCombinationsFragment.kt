/*
 * Shows a scrollable list of one author's palettes, with a toolbar that holds the author's name
 * and a back button. The author arrives through the arguments set by newInstance. When the list is
 * empty, onResume asks the view model for the author's palettes, and the observers registered in
 * observeEvents pass the results to onGetPalets or onGetPaletsPage. onGetPalets replaces the list
 * and rebuilds the adapter once the RecyclerView has been laid out, while paging appends through
 * the adapter. onPause saves the layout manager state so that a rebuilt adapter can restore the
 * scroll position.
 */
package br.com.velsaro.suvinil.ui.tabCombinations.fragmentauthorcombinations

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.mappers.PalettesMappers
import br.com.velsaro.suvinil.data.models.presentation.ItemModel
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.presentation.palette.PaletListViewModel
import br.com.velsaro.suvinil.ui.base.BaseFragment
import br.com.velsaro.suvinil.ui.tabCombinations.fragmentcombinationdetail.CombinationDetailFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class AuthorCombinationsFragment : BaseFragment() {

    /**
     * Read from the "author" argument in onViewCreated. Its name fills the toolbar and its id is
     * sent with every palette request made here.
     */
    private lateinit var mAuthor: ItemModel
    private var mOpenAuthor: Boolean = false
    private lateinit var mLayoutManager: LinearLayoutManager
    private lateinit var mAdapter: CombinationAuthorAdapter
    /**
     * Replaced wholesale by onGetPalets, and by the list that addToList returns when a page
     * arrives. onResume starts a fresh load only while this is empty.
     */
    private var mListPalets: ArrayList<PalletModel> = ArrayList()
    /**
     * Holds the layout manager state under "LIST_STATE_KEY". onPause writes it and the adapter
     * rebuild in setupList reads it.
     */
    private var mBundleRecyclerViewState: Bundle? = null

    private val mViewModel by viewModel<PaletListViewModel>()
    private val mPreferencesDataSource by inject<PreferencesHelper>()

    companion object {
        fun newInstance(author: ItemModel, openAuthor: Boolean): AuthorCombinationsFragment {
            val fragment = AuthorCombinationsFragment()
            // These keys must match the ones read in onViewCreated. The author travels as a
            // Serializable.
            val bundle = Bundle()
            bundle.putSerializable("author", author)
            bundle.putBoolean("openAuthor", openAuthor)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_combination_author_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The casts require the arguments that newInstance sets. mAuthor must be assigned here
        // before configureToolbar and onResume use it.
        mAuthor = arguments?.getSerializable("author") as ItemModel
        mOpenAuthor = arguments?.getBoolean("openAuthor") as Boolean
        configureToolbar()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Registers all palette observers, so results from the request made in onResume have a
        // receiver.
        observeEvents()
    }

    override fun observeEvents() {
        observeGetPalette()
        observeGetUserPalette()
        observeGetCostumerPalette()
        observeGetArchPalette()
        observeFavoritePalette()
    }

    /**
     * The plain, customer and arch states each end in onGetPalets, so any success replaces the
     * whole list and rebuilds the adapter.
     */
    private fun observeGetPalette() {
        observeEvent(
            mViewModel.getPaletteState(),
            onSuccess = {
                onGetPalets(PalettesMappers.listPaletteModelToArrayList(it))
            }
        )
    }

    private fun observeGetUserPalette() {
        observeEvent(
            mViewModel.getPaletteUserState(),
            onSuccess = {
                onGetPalets(PalettesMappers.listPaletteModelToArrayList(it))
            },
            onPagination = {
                onGetPaletsPage(PalettesMappers.listPaletteModelToArrayList(it))
            }
        )
    }

    private fun observeGetCostumerPalette() {
        observeEvent(
            mViewModel.getPaletteFilterCostumerState(),
            onSuccess = {
                onGetPalets(PalettesMappers.listPaletteModelToArrayList(it))
            }
        )
    }

    private fun observeGetArchPalette() {
        observeEvent(
            mViewModel.getPaletteFilterArchState(),
            onSuccess = {
                onGetPalets(PalettesMappers.listPaletteModelToArrayList(it))
            },
            onPagination = {
                onGetPaletsPage(PalettesMappers.listPaletteModelToArrayList(it))
            }
        )
    }

    private fun observeFavoritePalette() {
        observeEvent(
            mViewModel.getPaletteFavoriteState(),
            onSuccess = {
            }
        )
    }

    private fun configureToolbar() {
        requireView().findViewById<TextView>(R.id.author_name).text = mAuthor.name
        requireView().findViewById<ImageView>(R.id.ic_back).setOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun setupList() {
        // A new layout manager is created on every call, so onPause saves the state of whichever
        // one is currently attached.
        mLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewPaletList).layoutManager =
            mLayoutManager

        val lv = requireView().findViewById<RecyclerView>(R.id.recyclerViewPaletList)
        // The adapter needs the measured list height, so wait for the first layout pass
        lv.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // A zero size means layout has not finished. The listener stays registered
                    // until a pass reports a real size, then removes itself, so each setupList
                    // call builds the adapter once.
                    if ((lv.measuredWidth > 0) && (lv.measuredHeight > 0)) {
                        lv.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        // Each item height is 80% of the list height. For example, a 1000 px list
                        // gives 800 px items.
                        mAdapter = CombinationAuthorAdapter(
                            mListPalets,
                            mPreferencesDataSource,
                            (requireView().findViewById<RecyclerView>(R.id.recyclerViewPaletList).height * 0.8f).toInt(),
                            listenerPaletClick = {
                                pushFragment(
                                    CombinationDetailFragment.newInstance(
                                        it,
                                        false
                                    )
                                )
                            },
                            listenerPaletLike = {
                                analytics.registerFavoriteCombinationEvent(
                                    it.name,
                                    it.colors.joinToString(separator = "|") { element ->
                                        element.name
                                    },
                                    mPreferencesDataSource.getUser()?.name ?: ""
                                )
                                mViewModel.favoritePalette(it)
                            },
                            listenerBottom = {
                                mViewModel.getPaletsUser(mAuthor.id)
                            },
                            listenerEmpty = {
                                showEmptyView(it)
                            }
                        )

                        requireView().findViewById<RecyclerView>(R.id.recyclerViewPaletList)
                            .adapter = mAdapter

                        // Restores the scroll position saved in onPause. A fresh load in onResume
                        // clears this bundle first, so a new list starts at the top.
                        if (mBundleRecyclerViewState != null) {
                            val listState =
                                mBundleRecyclerViewState!!.get("LIST_STATE_KEY") as Parcelable?
                            (
                                requireView().findViewById<RecyclerView>(R.id.recyclerViewPaletList)
                                    .layoutManager as LinearLayoutManager
                                ).onRestoreInstanceState(listState)
                        }
                    }
                }
            }
        )
    }

    private fun onGetPaletsPage(list: ArrayList<PalletModel>) {
        showLoading(false)
        // Uses the adapter built in setupList. Keeping the returned list makes onResume treat the
        // fragment as loaded and skip refetching.
        mListPalets = mAdapter.addToList(list)
    }

    private fun onGetPalets(list: ArrayList<PalletModel>) {
        showLoading(false)
        mListPalets = list
        // setupList touches views and attaches a layout listener, so it is posted to the main
        // thread.
        activity?.runOnUiThread {
            setupList()
        }
    }

    private fun showLoading(show: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.progress_combination_list).visibility =
            if (show) View.VISIBLE else View.INVISIBLE
    }

    override fun onPause() {
        super.onPause()
        // If setupList never ran there is no layout manager and no scroll state to save.
        if (!::mLayoutManager.isInitialized) return
        mBundleRecyclerViewState = Bundle()
        val listState = mLayoutManager.onSaveInstanceState()
        mBundleRecyclerViewState!!.putParcelable("LIST_STATE_KEY", listState)
    }

    override fun onResume() {
        super.onResume()
        onConnect {
            if (it) {
                // An empty list means nothing has loaded yet, so paging, the list and the saved
                // scroll state are reset before the first page is requested. A non-empty list, for
                // example after returning from a detail screen, is rebuilt from memory without a
                // new request.
                if (mListPalets.size == 0) {
                    mViewModel.clearPage()
                    mListPalets.clear()
                    mBundleRecyclerViewState?.clear()
                    mViewModel.getPaletsUser(mAuthor.id)
                } else {
                    setupList()
                }
            } else {
                // Offline, no request is made and the connection info view is shown instead.
                showInfoViewConnection()
            }
        }
    }
}
