/*
 * Shows the color families in a screen with a collapsing app bar. Once the view exists it wires
 * the toolbar, search and info clicks and attaches a listener that fades the title and info button
 * as the bar collapses. It then asks the view model for families. They come back through
 * familyState, and onGetFamilies builds a new adapter from them; a family click logs an analytics
 * event and pushes that family's hue screen.
 */
package br.com.velsaro.suvinil.ui.tabColors.color_choice

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.FamilyModel
import br.com.velsaro.suvinil.presentation.color.ColorFamiliesViewModel
import br.com.velsaro.suvinil.ui.base.BaseFragment
import br.com.velsaro.suvinil.ui.tabColors.activitycolorsearch.ColorSearchActivity

import com.google.android.material.appbar.AppBarLayout

import kotlinx.android.synthetic.main.fragment_color_families.*

import org.koin.androidx.viewmodel.ext.android.getViewModel

class ColorFamiliesFragment : BaseFragment() {

    /**
     * Resolved through Koin on first access in initViews; NONE skips locking, so that first access
     * must not race across threads.
     */
    private val viewModel: ColorFamiliesViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<ColorFamiliesViewModel>()
    }

    /**
     * Replaced on every familyState emission and uninitialized before the first one, which the
     * ivInfo click handler checks for.
     */
    private lateinit var familiesAdapter: ColorFamiliesAdapter

    companion object {
        fun newInstance(): ColorFamiliesFragment {
            return ColorFamiliesFragment().apply {
                arguments = Bundle()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_color_families, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        tbColorFamily.setNavigationOnClickListener {
            requireActivity().onBackPressed()
        }

        searchView.setOnClickListener {
            startActivity(ColorSearchActivity.newIntent())
        }

        addListerAppBar()
        // Only starts the load; the list arrives later through familyState in observeEvents.
        viewModel.getFamilies()

        ivInfo.setOnClickListener {
            // This reads the lateinit familiesAdapter, so a tap does nothing until onGetFamilies
            // has run once.
            if (!::familiesAdapter.isInitialized) return@setOnClickListener
            startActivity(CreditsActivity.newIntent(familiesAdapter.families))
        }
    }

    private fun addListerAppBar() {
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, offset ->
            val posicaoAbsoluteTop = Math.abs(offset)

            // The offset runs from 0 when expanded to -totalScrollRange when collapsed, so the
            // ratio below stays in 0..1.
            if (posicaoAbsoluteTop <= appBarLayout.totalScrollRange) {
                val posicaoAbsoluteTop = Math.abs(offset)
                // With totalScrollRange 200 and offset -50, the ratio is (200-50)/200 = 0.75 and
                // alpha is 191, giving a rgb(191,191,191) title and a 75% opaque button. Fully
                // collapsed gives black text and an invisible button.
                val porcentagemOffset =
                    (appBarLayout.totalScrollRange - posicaoAbsoluteTop).toFloat() / appBarLayout.totalScrollRange

                // Where 255 is the maximum value for a color channel
                val alpha = (255 * porcentagemOffset).toInt()
                // The title becomes a gray from 0 up to 255 on every channel, according to the porcentagemOffset.
                val textReducedColor = Color.rgb(alpha, alpha, alpha)
                tvTitleToolbar.setTextColor(textReducedColor)

                // The button alpha will have a value between 0 and 1, according to the porcentagemOffset.
                val buttonColor = ivInfo as ImageButton
                buttonColor.alpha = porcentagemOffset
            }

        })
    }

    override fun observeEvents() {
        observeEvent(viewModel.familyState) { families -> onGetFamilies(families) }
    }

    private fun onGetFamilies(families: List<FamilyModel>) {
        // Each row's click lambda receives that row's family, so analytics and
        // FamilyColorHueFragment get the tapped one.
        familiesAdapter = ColorFamiliesAdapter(families) { family ->
            analytics.registerClickFamilyEvent(family.name)
            pushFragment(FamilyColorHueFragment.newInstance(family))
        }

        rvFamilies.adapter = familiesAdapter
        familiesAdapter.notifyDataSetChanged()
    }

}
