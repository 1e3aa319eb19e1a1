/*
 * A profile screen with two lists of the user's colors: favorites in a two-column grid, and a
 * history list with a header entry. onResume asks MyColorsViewModel for both lists, and each
 * result rebuilds its adapter. A like from either list goes through favoriteColor(color), whose
 * result triggers a fresh read of the favorites. A tap on any color opens the color modal.
 */
package br.com.velsaro.suvinil.ui.tabProfile.fragmentmycolors

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.presentation.color.MyColorsViewModel
import br.com.velsaro.suvinil.ui.base.BaseFragment
import br.com.velsaro.suvinil.ui.tabColors.activitycolormodal.ColorModalActivity
import br.com.velsaro.suvinil.utils.extensions.addSingleDecoration
import br.com.velsaro.suvinil.utils.extensions.view.gone
import br.com.velsaro.suvinil.utils.extensions.view.visible
import kotlinx.android.synthetic.main.fragment_my_colors.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyColorsFragment : BaseFragment() {

    private val mViewModel: MyColorsViewModel by viewModel()

    private var mColorAdapter: MyColorListAdapter? = null
    private var mColoriAdapter: MyColoriListAdapter? = null

    companion object {
        /**
         * Sent as the origin when the color modal is opened.
         */
        private const val TAG = "minhas_cores"
        /**
         * These values are passed to the adapters to tell the favorites list from the history
         * list.
         */
        private const val ITEM_TYPE_FAVORITES = 1
        private const val ITEM_TYPE_HISTORY = 2
        private const val GRID_COLUMNS = 2

        fun newInstance(): MyColorsFragment {
            return MyColorsFragment().apply { arguments = Bundle() }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_my_colors, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureToolbar()
        configureToolbarPadding(layout_toolbar)

        // These texts and this image are what the base screen shows when the favorites adapter
        // reports an empty list through showEmptyView.
        setDefaultEmptyView(
            getString(R.string.tv_info_empty1_colors),
            getString(R.string.tv_info_empty2_colors),
            R.drawable.ic_empty_colors
        )
    }

    fun configureToolbar() {
        tv_toolbar_title.text = getString(R.string.tv_3_profile)
        // INVISIBLE keeps the item's space in the toolbar layout, unlike GONE.
        ic_toolbar_item.visibility = View.INVISIBLE
        bt_back.setOnClickListener { activity?.onBackPressed() }
    }

    override fun observeEvents() {
        super.observeEvents()

        // Favorites are observed without a loading handler, so only the history load drives the
        // progress bar.
        mViewModel.getColorFavoriteState().observeEvent {
            setupFavoriteList(ArrayList(it))
        }

        mViewModel.getColoriFavoriteState().observeEvent(
            onLoading = { show -> showLoading(show) },
            onSuccess = {
                showLoading(false)
                setupHistoryList(ArrayList(it))
            }
        )

        // A like or unlike changes the stored favorites, so their list is read again.
        mViewModel.getFavoriteState().observeEvent {
            mViewModel.favoriteColor()
        }
    }

    private fun showLoading(show: Boolean) { if (show) progress.visible() else progress.gone() }

    /**
     * Builds a new adapter on every load; its constructor reports at once whether the list is
     * empty.
     */
    private fun setupFavoriteList(colors: ArrayList<ColorModel>) {
        // This must be a GridLayoutManager so MyColorsDecoration can split the spacing over
        // GRID_COLUMNS. With any other manager the decoration treats the list as one column.
        recyclerViewMyColors.layoutManager = GridLayoutManager(requireContext(), GRID_COLUMNS, RecyclerView.VERTICAL, false)
        mColorAdapter = MyColorListAdapter(
            colors,
            ITEM_TYPE_FAVORITES,
            listenerColorClick = { openColor(it) },
            listenerLikeClick = { mViewModel.favoriteColor(it) },
            listenerEmpty = { showEmptyView(it) }
        )
        // This runs on every favorites load, and a plain addItemDecoration here would add another
        // copy of the spacing each time.
        recyclerViewMyColors.addSingleDecoration(MyColorsDecoration(spacing = resources.getDimension(R.dimen.spacing_my_colors).toInt()))
        recyclerViewMyColors.adapter = mColorAdapter
    }

    /**
     * The history adapter takes its first entry as the header (a ColorModel keeps id -1 by
     * default), so the header is added only when there is history to show.
     */
    private fun setupHistoryList(colors: ArrayList<ColorModel>) {
        val list = arrayListOf<ColorModel>()
        if (colors.isNotEmpty()) {
            list.add(ColorModel())
            list.addAll(colors)
        }
        recyclerViewMyColori.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // A delete is handed to the adapter's remove through mColoriAdapter, which is assigned by
        // the time a row can be tapped. When the adapter reports empty, the history list hides
        // itself instead of using the screen's empty view.
        mColoriAdapter = MyColoriListAdapter(
            list,
            ITEM_TYPE_HISTORY,
            listenerColorClick = { openColor(it) },
            listenerDeleteClick = { position -> mColoriAdapter?.remove(position) },
            listenerEmpty = { empty -> if (empty) recyclerViewMyColori.gone() else recyclerViewMyColori.visible() },
            listenerLike = { mViewModel.favoriteColor(it) }
        )
        recyclerViewMyColori.adapter = mColoriAdapter
    }

    private fun openColor(color: ColorModel) {
        startActivity(ColorModalActivity.newIntent(color, origin = TAG))
    }

    override fun onResume() {
        super.onResume()
        // Read again on every resume, since the color screen can change a favorite.
        mViewModel.favoriteColor()
        // History is read on each resume as well, and its loading drives the progress bar.
        mViewModel.favoriteColori()
    }
}
