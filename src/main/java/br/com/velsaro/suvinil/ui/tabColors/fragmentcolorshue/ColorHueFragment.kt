/*
 * Shows color hues as a three-column grid. Tapping a hue records an analytics event and opens
 * ColorGridActivity for that hue, passing this class's TAG as parentActivity. The list arrives
 * through onGetColorFamily, which stores it and posts setupColorList to the RecyclerView's queue,
 * so the grid is built only after the view has a measured width. The width setupColorList computes
 * feeds both the spacing decoration and the adapter's cell sizing.
 */
package br.com.velsaro.suvinil.ui.tabColors.fragmentcolorshue

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.ColorHueModel
import br.com.velsaro.suvinil.presentation.color.ColorFamiliesViewModel
import br.com.velsaro.suvinil.ui.base.BaseFragment
import br.com.velsaro.suvinil.ui.tabColors.activitycolorgrid.ColorGridActivity
import br.com.velsaro.suvinil.ui.tabColors.activitycolorsearch.ColorSearchActivity
import br.com.velsaro.suvinil.utils.extensions.view.visible
import kotlinx.android.synthetic.main.fragment_color_hue.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class ColorHueFragment : BaseFragment() {

    /**
     * The view model is supplied by Koin and scoped to this fragment.
     */
    private val mViewModel: ColorFamiliesViewModel by viewModel()

    /**
     * Reading this before onGetColorFamily assigns it throws UninitializedPropertyAccessException,
     * so setupColorList must run only after that call.
     */
    private lateinit var mListColorColorHues: List<ColorHueModel>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_color_hue, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeEvents()
    }

    private fun initViews() {
        ic_back.setOnClickListener {
            requireActivity().onBackPressed()
        }
        ic_search_color.setOnClickListener {
            startActivity(ColorSearchActivity.newIntent())
        }
        // Show the toolbar images once the layout has settled
        Handler().postDelayed({
            // The safe calls skip the work if the fragment's views are null by the time the 300 ms
            // delay expires.
            img_toolbar?.post {
                img_toolbar?.visible()
                img_drop?.visible()
            }
        }, 300)
    }

    override fun observeEvents() {
    }

    private fun onGetColorFamily(list: List<ColorHueModel>) {
        mListColorColorHues = list
        // This moves to the main thread so the list can come from any thread, then posts to the
        // RecyclerView so setupColorList reads its laid-out width rather than zero.
        activity?.runOnUiThread {
            recyclerViewColors?.post {
                setupColorList()
            }
        }
    }

    fun setupColorList() {
        val COLUMNS = 3
        val SPAN_COUNT = COLUMNS

        val layoutManager = GridLayoutManager(context, SPAN_COUNT, GridLayoutManager.VERTICAL, false)

        recyclerViewColors.layoutManager = layoutManager

        val spacingSides = resources.getDimensionPixelSize(R.dimen.row_color_space_sides)
        val spacingBot = resources.getDimensionPixelSize(R.dimen.row_color_space_bot)

        // Usable width leaves out the side spacing on both edges: a 1080 px list with 16 px sides
        // gives 1048, so itemWidth is 1048 / 3 = 349.
        val width = recyclerViewColors.width - spacingSides * 2
        val itemWidth = width / SPAN_COUNT

        // addItemDecoration appends, so each run of setupColorList stacks another decoration and
        // the offsets add up.
        recyclerViewColors.addItemDecoration(
            GridSpacingItemColorHueDecoration(
                mListColorColorHues.size,
                SPAN_COUNT,
                spacingSides,
                spacingBot,
                itemWidth
            )
        )

        // The adapter gets the full usable width and the column count and divides them itself, so
        // each cell matches itemWidth above.
        val adapter = FamilyAdapter(requireContext(), mListColorColorHues, COLUMNS, width,
            object : FamilyAdapter.ColorListener {
                override fun onColorClick(color: ColorHueModel) {
                    analytics.registerClickFamilyEvent(color.name)
                    startActivity(
                        ColorGridActivity.newIntent(
                            color,
                            parentActivity = TAG
                        )
                    )
                }
            })

        recyclerViewColors.adapter = adapter
    }

    companion object {
        /**
         * The class's toString, e.g. "class br.com.velsaro.suvinil...ColorHueFragment", passed as
         * parentActivity to identify the caller.
         */
        private val TAG = ColorHueFragment::class.java.toString()

        fun newInstance(): ColorHueFragment {
            val frag = ColorHueFragment()
            // The fragment gets an empty Bundle, so arguments is non-null even though it holds no
            // keys.
            val b = Bundle()
            frag.arguments = b
            return frag
        }
    }
}
