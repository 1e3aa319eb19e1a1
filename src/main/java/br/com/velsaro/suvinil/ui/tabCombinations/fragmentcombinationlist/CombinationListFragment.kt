/*
 * Shows a vertical list of palettes loaded through PaletListViewModel, with toolbar actions for
 * search and filtering and navigation to detail, author, creation and login screens. onResume
 * waits 300 ms, checks the connection, and then requests palettes using the current filter flags
 * and families. The four observed list states either replace the list (onGetPalets, then
 * setupList) or append a page through the adapter. setupList waits until the RecyclerView has been
 * measured before it builds the adapter, because one adapter argument is derived from the view's
 * height. onPause saves the scroll state so the next setupList can restore it; mForceReload
 * decides whether onResume discards that state and the loaded list first.
 */
package br.com.velsaro.suvinil.ui.tabCombinations.fragmentcombinationlist

import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.mappers.PalettesMappers
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.presentation.palette.PaletListViewModel
import br.com.velsaro.suvinil.ui.base.BaseFragment
import br.com.velsaro.suvinil.ui.home.MainActivity
import br.com.velsaro.suvinil.ui.new_register.MainAuthenticationActivity
import br.com.velsaro.suvinil.ui.tabCombinations.activitycombinationfilter.FilterCombinationActivity
import br.com.velsaro.suvinil.ui.tabCombinations.activitycombinationsearch.CombinationSearchActivity
import br.com.velsaro.suvinil.ui.tabCombinations.fragmentauthorcombinations.AuthorCombinationsFragment
import br.com.velsaro.suvinil.ui.tabCombinations.fragmentcombinationdetail.CombinationDetailFragment
import br.com.velsaro.suvinil.ui.tabCombinations.fragmentcreatecombination.CreateEditCombinationFragment

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class CombinationListFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_combination_list, container, false)

    private lateinit var mAdapter: CombinationListAdapter
    /**
     * The three filter flags are nullable, and hasSomeFilter treats null the same as false. They
     * are sent to FilterCombinationActivity and overwritten by its callback.
     */
    private var mFilterMine: Boolean? = null
    private var mFilterArchs: Boolean? = null
    private var mFilterPaletSuv: Boolean? = null
    /**
     * Holds the layout manager state under "LIST_STATE_KEY". It is written in onPause, read in
     * setupList, and cleared in onResume on a forced reload.
     */
    private var mBundleRecyclerViewState: Bundle? = null
    /**
     * A new instance is created on every setupList call, so onPause always saves the state of the
     * latest list.
     */
    private var mLayoutManager: LinearLayoutManager? = null
    /**
     * When true, the next connected onResume clears the saved scroll state and mListPalets before
     * querying, and then resets this flag.
     */
    private var mForceReload = false
    /**
     * Replaced by a full result on success, or by the adapter's returned list after a page is
     * appended. While it is empty, onResume calls clearPage before querying.
     */
    private var mListPalets = ArrayList<PalletModel>()
    /**
     * Family ids from the filter screen. They are passed to every view model query and count
     * toward the filter icon state even when no flag is set.
     */
    private var mListFamilies = ArrayList<Int>()
    private val mViewModel: PaletListViewModel by viewModel()
    private val mUserPreferencesDataSource by inject<PreferencesHelper>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutToolbar = requireView().findViewById<LinearLayout>(R.id.layout_toolbar)
        configureToolbarPadding(layoutToolbar)
        val noResultAttended1 = resources.getString(R.string.tv_info_empty1_combination_list)
        val noResultAttended2 = resources.getString(R.string.tv_info_empty2_combination_list)

        setDefaultEmptyView(
            noResultAttended1,
            noResultAttended2,
            R.drawable.img_combination_empty
        )
        val titleToolbar = requireView().findViewById<TextView>(R.id.tv_toolbar_title)
        titleToolbar.text = resources.getString(R.string.tv_title_combination_list)

        val toolbarBackView = requireView().findViewById<LinearLayout>(R.id.bt_back)
        toolbarBackView.setOnClickListener {
            requireActivity().onBackPressed()
        }
        val fabSearchBTN = requireView().findViewById<ImageView>(R.id.ic_toolbar_search)
        fabSearchBTN.setOnClickListener {
            startActivity(CombinationSearchActivity.newIntent())
        }

        val fabToolbarItemBTN = requireView().findViewById<ImageView>(R.id.ic_toolbar_item)
        fabToolbarItemBTN.visibility = View.VISIBLE
        // The filter screen reports back through this callback. A true reload value makes the next
        // onResume drop the current list and scroll state.
        requireView().findViewById<ImageView>(R.id.ic_toolbar_item).setOnClickListener {
            startActivity(
                FilterCombinationActivity.newIntent(
                    mFilterMine, mFilterArchs, mFilterPaletSuv, mListFamilies
                ) { mine, archs, suvinil, families, reload ->
                    mFilterMine = mine
                    mFilterArchs = archs
                    mFilterPaletSuv = suvinil
                    mListFamilies = families!!
                    mForceReload = reload!!
                }
            )
        }

        // Forces a reload on first creation, when the list is empty. If the view is recreated
        // while the fragment still holds palettes, size > 0 gives false and the existing list is
        // kept.
        mForceReload = (mListPalets.size <= 0)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers are attached here, after the view exists, so showLoading and setupList can
        // call requireView safely.
        observeEvents()
    }


    /* Functions */
    override fun observeEvents() {
        // Four list states share the same handlers, so whichever query the view model runs feeds
        // the same list.
        observeGetPalette()
        observeGetUserPalette()
        observeGetCostumerPalette()
        observeGetArchPalette()
        observeFavoritePalette()
    }

    /**
     * onLoading toggles the progress view, onPagination appends a mapped page, and onSuccess
     * replaces the whole list and rebuilds the adapter.
     */
    private fun observeGetPalette() = observeEvent(mViewModel.getPaletteState(),
        onLoading = { showLoading(it) },
        onPagination = { onGetPaletsPage(PalettesMappers.listPaletteModelToArrayList(it)) },
        onSuccess = { onGetPalets(PalettesMappers.listPaletteModelToArrayList(it)) }
    )

    private fun observeGetUserPalette() = observeEvent(mViewModel.getPaletteUserState(),
        onLoading = { showLoading(it) },
        onPagination = { onGetPaletsPage(PalettesMappers.listPaletteModelToArrayList(it)) },
        onSuccess = { onGetPalets(PalettesMappers.listPaletteModelToArrayList(it)) }
    )

    private fun observeGetCostumerPalette() = observeEvent(mViewModel.getPaletteFilterCostumerState(),
        onLoading = { showLoading(it) },
        onPagination = { onGetPaletsPage(PalettesMappers.listPaletteModelToArrayList(it)) },
        onSuccess = { onGetPalets(PalettesMappers.listPaletteModelToArrayList(it)) }
    )

    private fun observeGetArchPalette() = observeEvent(mViewModel.getPaletteFilterArchState(),
        onLoading = { showLoading(it) },
        onPagination = { onGetPaletsPage(PalettesMappers.listPaletteModelToArrayList(it)) },
        onSuccess = { onGetPalets(PalettesMappers.listPaletteModelToArrayList(it)) }
    )


    /**
     * Favoriting only passes a success handler, which does nothing; the list is not refreshed
     * after it.
     */
    private fun observeFavoritePalette() = observeEvent(mViewModel.getPaletteFavoriteState(),
        onSuccess = { }
    )

    /**
     * Precondition: setupList's layout callback must already have created mAdapter, since this
     * lateinit property is read directly.
     */
    private fun onGetPaletsPage(list: ArrayList<PalletModel>) {
        mListPalets = mAdapter.addToList(list)
    }

    /**
     * The list is stored first so the adapter created inside setupList picks it up. Each success
     * builds a new adapter rather than updating the old one.
     */
    private fun onGetPalets(list: ArrayList<PalletModel>) {
        mListPalets = list
        activity?.runOnUiThread {
            setupList()
        }
    }

    private fun setupList() {
        // Cria layout manager
        mLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewPaletList).layoutManager =
            mLayoutManager

        // Renderiza layout
        val recyclerViewSchedule =
            requireView().findViewById<RecyclerView>(R.id.recyclerViewPaletList)
        // The listener stays attached until a layout pass reports a non-zero width and height,
        // then runs once. This is needed because the adapter argument below is computed from the
        // measured height.
        recyclerViewSchedule.viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Verifica se o RV teve suas views mensuradas
                    if (recyclerViewSchedule.measuredWidth > 0 && recyclerViewSchedule.measuredHeight > 0) {
                        // Remove o listener para evitar de ser chamado novamente
                        recyclerViewSchedule.viewTreeObserver.removeOnGlobalLayoutListener(this)

                        // Uses mListPalets as it is at layout time. The size argument is 80% of
                        // the RecyclerView height; for example, a height of 1000 px gives 800.
                        mAdapter = CombinationListAdapter(
                            mListPalets,
                            // Largura dos cards
                            (requireView().findViewById<RecyclerView>(R.id.recyclerViewPaletList).height * 0.8f).toInt(),
                            // User Preference
                            mUserPreferencesDataSource,
                            // On click paleta
                            { pallet ->
                                val fragment =
                                    CombinationDetailFragment.newInstance(
                                        pallet,
                                        true
                                    )
                                pushFragment(fragment)
                            },
                            // On favorite paleta
                            { pallet ->
                                val userName = mUserPreferencesDataSource.getUser()?.name ?: ""
                                // Colors are joined by their names with "|", for example
                                // "Blue|Gray". The author is empty when no user is stored.
                                analytics.registerFavoriteCombinationEvent(
                                    combinationName = pallet.name,
                                    colors = pallet.colors.joinToString("|"){ it.name },
                                    authorName = userName
                                )
                                mViewModel.favoritePalette(pallet)
                            },
                            // On create paleta
                            {

                                val fragment =
                                    CreateEditCombinationFragment.newInstance(null)
                                pushFragment(fragment)
                            },
                            // On Next
                            {
                                // Next-page loading: without a filter it calls getPalets with the
                                // families; with a filter it calls getPaletsByFilter with the last
                                // argument true, whereas onResume passes false.
                                if (!hasSomeFilter()) {
                                    mViewModel.getPalets(
                                        mListFamilies,
                                        mUserPreferencesDataSource.isLogged()
                                    )
                                } else {
                                    mViewModel.getPaletsByFilter(
                                        mUserPreferencesDataSource.getUser(),
                                        mUserPreferencesDataSource.isLogged(),
                                        mFilterArchs ?: false,
                                        mFilterPaletSuv ?: false,
                                        mFilterMine ?: false,
                                        mListFamilies, true
                                    )
                                }

                            },
                            // On Show EmptyView
                            { show: Boolean -> showEmptyView(show) },
                            // On Card Image
                            { type, author ->
                                when {
                                    // The type is matched ignoring case, so "architect" or
                                    // "Designer" opens the author's combinations. Any other type
                                    // does nothing.
                                    type.equals("ARCHITECT", true) ||
                                            type.equals("DESIGNER", true) -> {
                                        pushFragment(
                                            AuthorCombinationsFragment.newInstance(
                                                author,
                                                false
                                            )
                                        )
                                    }
                                }
                            },
                            { toLogin() }
                        )

                        val buttonCreatePalet = requireView().findViewById<FrameLayout>(
                            R.id.layout_header_outer
                        ).findViewById<View>(com.melrera.suvinil.R.id.bt_create_palet_header)
                        buttonCreatePalet.visibility = View.VISIBLE

                        requireView().findViewById<FrameLayout>(
                            R.id.layout_header_outer
                        ).findViewById<View>(com.melrera.suvinil.R.id.bt_create_palet_header).setOnClickListener {
                            // The header button only navigates when the adapter reports
                            // isCreatePaletVisible; otherwise the click is ignored.
                            if (mAdapter.isCreatePaletVisible) {
                                analytics.registerCreateCombinationEvent()
                                val fragment =
                                    CreateEditCombinationFragment.newInstance(null)
                                pushFragment(fragment)
                            }
                        }

                        // Define item decorator
                        while (requireView()
                                .findViewById<RecyclerView>(R.id.recyclerViewPaletList).itemDecorationCount > 0
                        )
                            // All existing decorations are removed first, so repeated setupList
                            // calls do not stack several HeaderItemDecorations on the same
                            // RecyclerView.
                            requireView().findViewById<RecyclerView>(R.id.recyclerViewPaletList)
                                .removeItemDecorationAt(
                                    0
                                )
                        requireView().findViewById<RecyclerView>(R.id.recyclerViewPaletList)
                            .addItemDecoration(
                                HeaderItemDecoration(
                                    requireView().findViewById<RecyclerView>(R.id.recyclerViewPaletList),
                                    mAdapter
                                )
                            )

                        // Define adapter
                        requireView().findViewById<RecyclerView>(R.id.recyclerViewPaletList).adapter =
                            mAdapter

                        // Reseta o estado do recyclerview
                        if (mBundleRecyclerViewState != null) {
                            // Restores the position saved in onPause onto the layout manager
                            // created in this call. After a forced reload the bundle was cleared,
                            // so nothing is restored.
                            val listState = mBundleRecyclerViewState!!.get("LIST_STATE_KEY")
                            (requireView().findViewById<RecyclerView>(R.id.recyclerViewPaletList).layoutManager as LinearLayoutManager).onRestoreInstanceState(
                                listState as Parcelable?
                            )
                        }

                        // The plain filter icon is shown only when no flag is true and no family
                        // is selected. For example, a single selected family switches it to
                        // ic_filter_selected.
                        if (!hasSomeFilter() && mListFamilies.isEmpty()) {
                            requireView().findViewById<ImageView>(R.id.ic_toolbar_item)
                                .setImageResource(R.drawable.ic_filter)
                        } else {
                            requireView().findViewById<ImageView>(R.id.ic_toolbar_item)
                                .setImageResource(R.drawable.ic_filter_selected)
                        }

                    }
                }
            })
    }

    /**
     * Opens the authentication flow. Only a true result restarts MainActivity through
     * resetIntentLogin; a false result leaves this screen unchanged.
     */
    internal fun toLogin() {
        requireActivity().startActivity(MainAuthenticationActivity.newIntentResult { logged ->
            if (logged)
                requireActivity().startActivity(MainActivity.resetIntentLogin())
        })
    }


    private fun showLoading(show: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.progress_combination_list).visibility =
            if (show) View.VISIBLE else View.INVISIBLE
    }

    override fun onPause() {
        super.onPause()
        // Because the flag is cleared on every pause, a reload only happens if something requests
        // it after this point, such as the filter screen's callback, before the next onResume.
        mForceReload = false
        // A fresh bundle is created on every pause. If setupList has never run, mLayoutManager is
        // null and the bundle stays empty, so setupList restores nothing.
        mBundleRecyclerViewState = Bundle()
        if (mLayoutManager != null)
            mBundleRecyclerViewState!!.putParcelable("LIST_STATE_KEY", mLayoutManager?.onSaveInstanceState())
    }

    override fun onResume() {
        super.onResume()
        // The request is delayed by 300 ms and only sent when onConnect reports a connection;
        // otherwise the connection info view is shown instead.
        Handler().postDelayed({
            onConnect { connected ->
                if (connected) {
                    // Clearing the saved state here keeps setupList from restoring an old scroll
                    // position onto the freshly loaded list.
                    if (mForceReload) {
                        mBundleRecyclerViewState?.clear()
                        mListPalets.clear()
                        mForceReload = false
                    }
                    // An empty list, either after a forced reload or on the first load, triggers
                    // clearPage before the query is issued.
                    if (mListPalets.size == 0)
                        mViewModel.clearPage()
                    // Runs on every connected resume, even when palettes are already loaded.
                    getPaletsBasedOnFilterAndAccountType()
                } else
                    showInfoViewConnection()
            }
        }, 300)
    }


    /* Local Functions */
    internal fun getPaletsBasedOnFilterAndAccountType() {

        // The empty view is hidden before querying; the adapter's empty-view callback can show it
        // again.
        showEmptyView(false)
        if (hasSomeFilter()) {
            // Flags that are null are sent as false, and the last argument is false, unlike in the
            // next-page callback.
            mViewModel.getPaletsByFilter(
                mUserPreferencesDataSource.getUser(),
                mUserPreferencesDataSource.isLogged(),
                mFilterArchs ?: false,
                mFilterPaletSuv ?: false,
                mFilterMine ?: false,
                mListFamilies, false
            )

        } else {
            // With no active filter, all three flags are sent as true. For example, mine=false,
            // archs=null and suvinil=false make hasSomeFilter return false, so this branch queries
            // with true, true, true.
            mViewModel.getPaletsByFilter(
                mUserPreferencesDataSource.getUser(),
                mUserPreferencesDataSource.isLogged(),
                true, true, true,
                mListFamilies, false
            )
        }
    }

    /**
     * Returns true as soon as any one flag is true; null and false count the same. Selected
     * families alone do not make this return true.
     */
    internal fun hasSomeFilter(): Boolean {
        if (mFilterArchs != null)
            if (mFilterArchs!!)
                return true
        if (mFilterPaletSuv != null)
            if (mFilterPaletSuv!!)
                return true
        if (mFilterMine != null)
            if (mFilterMine!!)
                return true
        return false
    }

    companion object {
        /**
         * Creates the fragment with an empty arguments bundle; this fragment reads no arguments.
         */
        fun newInstance() = CombinationListFragment().apply { arguments = Bundle() }

    }
}
