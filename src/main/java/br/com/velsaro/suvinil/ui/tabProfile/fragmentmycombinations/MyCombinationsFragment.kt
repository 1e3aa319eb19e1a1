/*
 * Lists the user's own palettes and saved combinations on a profile screen. On each resume it
 * waits 300 ms, checks connectivity, then either asks the view model to load palettes or shows a
 * connection notice. The view model's palettesLoadState toggles the spinner while loading and, on
 * success, passes both lists to setupList. setupList waits until the RecyclerView has been
 * measured before building the adapter, because the adapter receives a size derived from the
 * list's height. Tapping a palette pushes its detail screen.
 */
package br.com.velsaro.suvinil.ui.tabProfile.fragmentmycombinations

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.presentation.palette.MyCombinationsViewModel
import br.com.velsaro.suvinil.ui.base.BaseFragment
import br.com.velsaro.suvinil.ui.tabCombinations.fragmentcombinationdetail.CombinationDetailFragment
import br.com.velsaro.suvinil.ui.tabCombinations.fragmentcombinationlist.HeaderItemDecoration
import br.com.velsaro.suvinil.utils.extensions.addSingleDecoration
import br.com.velsaro.suvinil.utils.extensions.view.gone
import br.com.velsaro.suvinil.utils.extensions.view.visible
import kotlinx.android.synthetic.main.fragment_my_combinations.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyCombinationsFragment : BaseFragment() {

    private val mViewModel: MyCombinationsViewModel by viewModel()
    private val mUserPreferencesHelper: PreferencesHelper by inject()
    /**
     * Null until the first measured layout pass after a successful load.
     */
    private var mAdapter: MyCombinationListAdapter? = null

    companion object {
        fun newInstance(): MyCombinationsFragment {
            return MyCombinationsFragment().apply { arguments = Bundle() }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_my_combinations, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureToolbar()
        configureToolbarPadding(layout_toolbar)

        val emptyTitle = resources.getString(R.string.tv_info_empty1_combinations)
        val emptyMessage = resources.getString(R.string.tv_info_empty2_combinations)
        // The empty view is registered here; setupList and the adapter's listenerEmpty then decide
        // whether it stays visible.
        setDefaultEmptyView(emptyTitle, emptyMessage, R.drawable.ic_empty_palets)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so the toolbar, progress and list views already exist when the
        // load callbacks fire.
        observeEvents()
    }

    override fun observeEvents() {
        observeEvent(
                liveData = mViewModel.palettesLoadState,
                onLoading = { show -> showLoading(show)},
                onSuccess = { payload ->
                    showLoading(show = false)
                    setupList(payload.creations, payload.myCombinations)
                }
        )
    }

    // Show the progress
    private fun showLoading(show: Boolean) { if (show) progress.visible() else progress.gone() }

    /**
     * Configura toolbar
     */
    fun configureToolbar() {
        tv_toolbar_title.text = resources.getString(R.string.tv_title_my_combinations)
        ic_toolbar_item.visibility = View.INVISIBLE
        bt_back.setOnClickListener { activity?.onBackPressed() }
    }

    /**
     * Builds the list of creations and combinations once the list view has been measured
     */
    private fun setupList(listMyCreations: ArrayList<PalletModel>,
                          listMyCombinations: ArrayList<PalletModel>) {

        // A detached fragment has no context; returning here keeps requireContext below from
        // throwing.
        context ?: return

        val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        recyclerViewMyCombinations.layoutManager = layoutManager

        val size = 0.4F
        val sizeConsumer = 0.35F
        // Fraction of the list height handed to the adapter: 0.35 for consumers or painters, 0.4
        // otherwise. With a 1000 px list this gives 350 or 400 px.
        val percent = if (mUserPreferencesHelper.isConsumerOrPainter()) sizeConsumer else size

        // The listener below captures this copy of the creations and sorts it when the adapter is
        // built.
        val orderedListMy = arrayListOf<PalletModel>()
        orderedListMy.addAll(listMyCreations)

        // This only hides the empty view. When both lists are empty it is left as it was, and
        // listenerEmpty can change it later.
        if (listMyCreations.isNotEmpty() || listMyCombinations.isNotEmpty()) {
            showEmptyView(false)
        }

        val measuredView = recyclerViewMyCombinations
        measuredView.viewTreeObserver
                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // A layout pass can report a zero size. Waiting until both dimensions are
                        // positive keeps the height-based value from being 0.
                        if (measuredView.measuredWidth > 0
                                && measuredView.measuredHeight > 0) {

                            // Removing the listener first means the adapter is built once per
                            // setupList call, not on every later layout pass.
                            measuredView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                            // sortedBy ascending followed by reversed puts the largest published
                            // value first.
                            mAdapter = MyCombinationListAdapter(orderedListMy
                                    .sortedBy { it.published }
                                    .reversed(),
                                    listMyCombinations,
                                    mUserPreferencesHelper,
                                    (recyclerViewMyCombinations.height * percent).toInt(),
                                    listenerPaletClick = { pallet ->
                                        pushFragment(CombinationDetailFragment.newInstance(pallet, openAuthor = true))
                                    }, listenerEmpty = {
                                showEmptyView(it)
                            })

                            // mAdapter was assigned just above, so the non-null assertion holds
                            // here.
                            recyclerViewMyCombinations.addSingleDecoration(HeaderItemDecoration(recyclerViewMyCombinations, mAdapter!!))
                            recyclerViewMyCombinations.adapter = mAdapter
                        }
                    }
                })
    }

    override fun onResume() {
        super.onResume()

        // The connectivity check and load start 300 ms after resume, on the thread that runs
        // onResume.
        Handler().postDelayed({
            onConnect { connected ->
                if (connected) {

                    // Every resume reloads the data. Each successful load calls setupList again,
                    // which builds a new adapter.
                    mViewModel.loadPalets()

                } else {
                    showInfoViewConnection()
                }
            }
        }, 300)
    }
}
