/*
 * Shows the combinations (palettes) home screen as a swipeable ViewPager whose header text colours
 * and host background follow the visible palette. Each onResume asks the view model for palettes.
 * The observed paletteState hands the list to onGetPalets, which copies it and may append an extra
 * entry with id -1. setupList then shows either an empty-state card or fills the pager once it has
 * been laid out. A page-change listener tracks the current position and calls updateIndicator, and
 * onPause remembers the visible palette so the next load reopens it, unless mForceReload was set.
 */
package br.com.velsaro.suvinil.ui.tabCombinations.fragmentcombinationhome

import br.com.velsaro.suvinil.ui.tabProducts.ProductHomePagerTransformer
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewpager.widget.ViewPager
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.presentation.palette.PaletHomeViewModel
import br.com.velsaro.suvinil.ui.base.BaseFragment
import br.com.velsaro.suvinil.ui.home.MainActivity
import br.com.velsaro.suvinil.ui.new_register.MainAuthenticationActivity
import br.com.velsaro.suvinil.ui.tabCombinations.fragmentauthorcombinations.AuthorCombinationsFragment
import br.com.velsaro.suvinil.ui.tabCombinations.fragmentcombinationdetail.CombinationDetailFragment
import br.com.velsaro.suvinil.ui.tabCombinations.fragmentcombinationlist.CombinationListFragment
import br.com.velsaro.suvinil.ui.tabCombinations.fragmentcreatecombination.CreateEditCombinationFragment
import br.com.velsaro.suvinil.utils.extensions.getColor
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class CombinationHomeFragment : BaseFragment() {

    internal val mUserPreferencesDataSource: PreferencesHelper by inject()
    internal val mViewModel: PaletHomeViewModel by viewModel()
    lateinit var mAdapter: CombinationHomePagerAdapter

    private var mListener: OnFragmentInteractionListener? = null

    /**
     * Set just before opening the create screen; the onPause that follows then saves no palette,
     * and onResume clears the flag, so the pager reopens on its first page instead of the
     * remembered one.
     */
    var mForceReload: Boolean = false
    /**
     * Palette visible at the last onPause; fillViewPager matches its id against the reloaded list
     * to restore the page.
     */
    var previousPaletSaved: PalletModel? = null
    /**
     * The same list instance is passed to the adapter, and onGetPalets refills it in place with
     * clear and addAll rather than replacing it.
     */
    var mListPalets: ArrayList<PalletModel> = ArrayList()
    /**
     * Stays -1 until the first load; updateIndicator ignores any position outside the list, so -1
     * changes nothing.
     */
    var mCurrentPosition = -1
    /**
     * Page that the current drag is settling towards, kept so onPageScrolled refreshes the header
     * only when that target changes, not on every scroll frame.
     */
    private var mNextSelectedScreen = -1

    /**
     * The hosting activity must implement this; onAttach throws otherwise.
     */
    interface OnFragmentInteractionListener {
        fun onBackgroundChange(palet: PalletModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_combination_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Users who are neither designer nor architect see the customer wording for the title and
        // subtitle.
        if (!mUserPreferencesDataSource.isDesigner() && !mUserPreferencesDataSource.isArch()) {
            requireView().findViewById<TextView>(R.id.tv_title_palet_home).text =
                resources.getString(R.string.tv_title_customer_combination_home)
            requireView().findViewById<TextView>(R.id.tv_sub_palet_home).text =
                resources.getString(R.string.tv_sub_customer_combination_home)
        } else {
            requireView().findViewById<TextView>(R.id.tv_title_palet_home).text =
                resources.getString(R.string.tv_title_combination_home)
            requireView().findViewById<TextView>(R.id.tv_sub_palet_home).text =
                resources.getString(R.string.tv_sub_combination_home)
        }

        // The create button is shown only to logged-in users, but the empty-state card in
        // setupList still offers creation to designers and architects.
        if (mUserPreferencesDataSource.isLogged()) {
            requireView().findViewById<LinearLayout>(R.id.bt_create_palet_home).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.bt_create_palet_home).visibility =
                View.GONE
        }

        requireView().findViewById<LinearLayout>(R.id.bt_all_palet_home).setOnClickListener {
            analytics.registerClickAllCombinationsEvent()
            // OPEN COMBINATIONS
            pushFragment(CombinationListFragment.newInstance())
        }

        requireView().findViewById<LinearLayout>(R.id.bt_create_palet_home).setOnClickListener {
            analytics.registerCreateCombinationEvent()
            // Must be set before pushFragment, because the onPause triggered by navigating away
            // reads it.
            mForceReload = true

            // OPEN CREATE COMBINATION
            pushFragment(CreateEditCombinationFragment.newInstance(null))
        }
    }

    override fun observeEvents() {
        observePaletteState()
        observeFavoriteState()
    }

    private fun observePaletteState() {
        observeEvent(mViewModel.paletteState) {
            onGetPalets(it)
        }
    }

    private fun observeFavoriteState() {
        observeEvent(mViewModel.favoriteState) {
        }
    }

    private fun fillViewPager() {
        val viewPager = requireView().findViewById<ViewPager>(R.id.viewpager_palet)
        // Pager sizes are zero before the first layout pass, so filling waits for a pass with
        // positive width and height and then unregisters itself. Each call adds a new listener.
        viewPager.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (
                    viewPager.measuredWidth > 0 &&
                    viewPager.measuredHeight > 0
                ) {
                    viewPager.viewTreeObserver.removeOnGlobalLayoutListener(this)

                    // If the pager has no context, nothing is filled and only a debug line is
                    // logged.
                    viewPager.context?.let { context ->
                        viewPager?.let {
                            // fill the list
                            if (mListPalets.size > 0) {
                                // The callbacks in order: run authentication and, on success,
                                // restart the main activity via resetIntentLogin; open details of
                                // a palette; open the create screen with a forced reload; log and
                                // favourite a palette; open an author's combinations, but only
                                // when the type is ARCHITECT or DESIGNER, compared ignoring case.
                                mAdapter = CombinationHomePagerAdapter(
                                    requireContext(),
                                    mUserPreferencesDataSource,
                                    mListPalets,
                                    {
                                        context.startActivity(
                                            MainAuthenticationActivity.newIntentResult { result ->
                                                if (result) {
                                                    context.startActivity(
                                                        MainActivity.resetIntentLogin()
                                                    )
                                                }
                                            }
                                        )
                                    },
                                    {
                                        // OPEN PALET DETAILS
                                        pushFragment(
                                            CombinationDetailFragment.newInstance(
                                                it,
                                                true
                                            )
                                        )
                                    },
                                    {
                                        mForceReload = true

                                        // OPEN CREATE COMBINATION
                                        pushFragment(CreateEditCombinationFragment.newInstance())
                                    },
                                    {
                                        analytics.registerFavoriteCombinationEvent(
                                            combinationName = it.name,
                                            colors = "${it.colors.map { color -> color.name }.joinToString(
                                                "|"
                                            ) { color -> color }}",
                                            authorName = mUserPreferencesDataSource.getUser()?.name
                                                ?: ""
                                        )
                                        mViewModel.favoritePalette(it)
                                    },
                                    { type, author ->
                                        if (type.equals(
                                                "ARCHITECT",
                                                ignoreCase = true
                                            ) || type.equals("DESIGNER", ignoreCase = true)
                                        ) {
                                            // OPEN AUTHOR
                                            pushFragment(
                                                AuthorCombinationsFragment.newInstance(
                                                    author,
                                                    false
                                                )
                                            )
                                        }
                                    }
                                )
                                requireView().findViewById<ViewPager>(R.id.viewpager_palet)
                                    .setPageTransformer(
                                        false,
                                        ProductHomePagerTransformer(viewPager.context)
                                    )
                                requireView().findViewById<ViewPager>(R.id.viewpager_palet).adapter =
                                    mAdapter
                                // Removing before adding keeps a single registration when the
                                // pager is filled again after a reload.
                                requireView().findViewById<ViewPager>(R.id.viewpager_palet)
                                    .removeOnPageChangeListener(onPageChangeListener)
                                requireView().findViewById<ViewPager>(R.id.viewpager_palet)
                                    .addOnPageChangeListener(onPageChangeListener)

                                // If several entries share the saved id, the last one wins; if
                                // none matches, the position stays at the 0 set by setupList.
                                if (previousPaletSaved != null) {
                                    mListPalets.forEachIndexed { index, palletModel ->
                                        if (palletModel.id == previousPaletSaved!!.id) {
                                            mCurrentPosition = index
                                        }
                                    }
                                } else {
                                    mCurrentPosition = 0
                                }
                                requireView().findViewById<ViewPager>(R.id.viewpager_palet)
                                    .setCurrentItem(mCurrentPosition, true)
                                // Called directly so the header and host background match the
                                // shown page even when the pager reports no selection change.
                                updateIndicator(mCurrentPosition)
                            }
                        }
                    } ?: run {
                        Log.d(viewPager.javaClass.simpleName, "fail fillViewPager")
                    }
                }
            }
        })
    }

    private val onPageChangeListener: ViewPager.OnPageChangeListener =
        object : ViewPager.OnPageChangeListener {

            private var direction: Int = 0

            // Analytics fire only when the signed jump differs from the previous one. Example:
            // from page 2 to 3 gives 1, which differs from the initial 0, so it logs. Then 3 to 4
            // gives 1 again, so it does not log. Then 4 to 3 gives -1, so it logs.
            private fun isDirectionChanged(position: Int) = run {
                val newDirection = position - mCurrentPosition
                val oldDirection = direction
                val isChanged = oldDirection != newDirection

                // Stores the signed jump from the current page. A jump of 0 counts as -1. The
                // initial state is 0, so the first move in either direction differs from it.
                direction = if (newDirection != 0) newDirection else -1
                isChanged
            }

            // True when the newly selected page lies after the current one.
            private fun isRight(position: Int) = mCurrentPosition - position < 0

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Whichever branch runs, the target is the nearer page: position 2 with offset 0.7
                // yields 3, while offset 0.3 yields 2.
                if (position == mCurrentPosition) {
                    if (positionOffset > 0.5)
                        position + 1
                    else
                        position
                } else {
                    if (positionOffset > 0.5)
                        position + 1
                    else
                        position
                }.also {
                    if (it != mNextSelectedScreen) {
                        mNextSelectedScreen = it
                        updateIndicator(mNextSelectedScreen)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}

            // Both helpers compare against the old mCurrentPosition, so they must run before it is
            // overwritten below.
            override fun onPageSelected(position: Int) {
                if (isDirectionChanged(position)) {
                    analytics.registerScrollCombinationEvent(isRight(position))
                }
                mCurrentPosition = position
                updateIndicator(mCurrentPosition)
            }
        }

    /**
     * Sets the header colours from the palette at this position and notifies the host. The id -1
     * entry and palettes whose first colour has bright 0 get color_bright_off; every other
     * palette, including one with no colours, gets color_bright_on.
     */
    internal fun updateIndicator(position: Int) {
        if ((position >= 0 && position < mListPalets.size)) {
            val palet = mListPalets[position]

            if (palet.id != -1) {
                // update color based on bright
                if (palet.colors.isNotEmpty() && palet.colors[0].bright == 0) {
                    requireView().findViewById<TextView>(R.id.tv_title_palet_home)
                        .setTextColor(getColor(R.color.color_bright_off))
                    requireView().findViewById<TextView>(R.id.tv_sub_palet_home)
                        .setTextColor(getColor(R.color.color_bright_off))
                } else {
                    requireView().findViewById<TextView>(R.id.tv_title_palet_home)
                        .setTextColor(getColor(R.color.color_bright_on))
                    requireView().findViewById<TextView>(R.id.tv_sub_palet_home)
                        .setTextColor(getColor(R.color.color_bright_on))
                }
            } else {
                requireView().findViewById<TextView>(R.id.tv_title_palet_home)
                    .setTextColor(getColor(R.color.color_bright_off))
                requireView().findViewById<TextView>(R.id.tv_sub_palet_home)
                    .setTextColor(getColor(R.color.color_bright_off))
            }
            mListener?.onBackgroundChange(palet)
        }
    }

    /**
     * Fed by the paletteState observer. setupList touches views, so it is posted to the UI thread,
     * and nothing happens if the fragment has no activity.
     */
    private fun onGetPalets(list: List<PalletModel>) {
        mListPalets.clear()
        mListPalets.addAll(list)

        // Logged-in designers and architects with at least one palette get one extra page with id
        // -1; three palettes become four pages. No extra page is added to an empty list, so the
        // empty state below can still appear.
        if (mUserPreferencesDataSource.isLogged() && (mUserPreferencesDataSource.isDesigner() || mUserPreferencesDataSource.isArch()) && mListPalets.size > 0) {
            mListPalets.add(PalletModel(id = -1))
        }
        activity?.runOnUiThread {
            setupList()
        }
    }

    private fun setupList() {
        // Hides the placeholder that onResume shows while loading.
        requireView().findViewById<View>(R.id.layout_palet_home_page_placeholder).visibility =
            View.GONE

        // Only designers and architects get the empty-state card. For other users an empty list
        // still reaches fillViewPager, which then fills nothing.
        if (mListPalets.isEmpty() && mUserPreferencesDataSource.isDesOrArch()) {
            requireView().findViewById<View>(R.id.layout_palet_home_page_arch_empty).visibility =
                View.VISIBLE

            requireView().findViewById<CardView>(R.id.cardview_palet_home_arch_empty)
                .setOnClickListener {
                    // Same forced reload as the create button, so returning from the create screen
                    // starts the pager at the first page.
                    mForceReload = true
                    // create combination
                    pushFragment(CreateEditCombinationFragment.newInstance())
                }

        } else {
            // Default page for when fillViewPager finds no saved palette.
            mCurrentPosition = 0
            fillViewPager()
        }
    }

    override fun onPause() {
        super.onPause()

        // The pager's current item indexes mListPalets directly, so this relies on the pager
        // having been filled from the current list.
        previousPaletSaved = if (!mForceReload && mListPalets.isNotEmpty()) {
            val position: Int = requireView().findViewById<ViewPager>(R.id.viewpager_palet).currentItem
            mListPalets[position]
        } else {
            null
        }
    }

    override fun onResume() {
        super.onResume()

        // Palettes reload on every resume, and the placeholder stays visible until setupList hides
        // it.
        mViewModel.getPalets()

        // Runs after the fetch is requested but before the list arrives, so the coming fill starts
        // from the first page.
        if (mForceReload) {
            previousPaletSaved = null
            mForceReload = false
        }

        requireView().findViewById<View>(R.id.layout_palet_home_page_placeholder).visibility =
            View.VISIBLE
    }

    /**
     * The host activity must implement OnFragmentInteractionListener; attaching to any other
     * context throws a RuntimeException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment holds no reference to the activity after detaching;
        // updateIndicator skips the callback while it is null.
        mListener = null
    }

    companion object {

        /**
         * The arguments bundle is empty; the fragment takes no parameters.
         */
        fun newInstance(): CombinationHomeFragment {
            val fragment = CombinationHomeFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
