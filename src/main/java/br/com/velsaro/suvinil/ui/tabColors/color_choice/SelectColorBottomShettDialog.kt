/*
 * Shows a bottom sheet where the user picks one color from a paint family, with a row of hues for
 * filtering and a grid of colors. Its inputs are the family, a details flag and the preselected
 * colors: newInstance puts them in the arguments bundle, and lazy properties read them back.
 * onViewCreated fills the static views and asks the view model for the family's hues and all its
 * colors. The events wired in observeEvents then fill the hue row and the grid. A tap on a grid
 * color stores it and confirms at once, either directly or through ColorModalActivity, ending in
 * dismissal and selectColorListener.
 */
package br.com.velsaro.suvinil.ui.tabColors.color_choice

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.ColorHueModel
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.models.presentation.FamilyModel
import br.com.velsaro.suvinil.presentation.color_choice.FamilyColorHueViewModel
import br.com.velsaro.suvinil.ui.base.BaseBottomSheetFragment
import br.com.velsaro.suvinil.ui.tabColors.activitycolormodal.ColorModalActivity
import br.com.velsaro.suvinil.utils.extensions.getColor
import br.com.velsaro.suvinil.utils.extensions.stringspan.parseHex
import br.com.velsaro.suvinil.utils.extensions.view.animateFadeIn
import br.com.velsaro.suvinil.utils.extensions.view.animateFadeOut
import br.com.velsaro.suvinil.utils.widget.color_grid.ColorGridView

import com.melrera.suvinil.uikit.extensions.hide
import com.melrera.suvinil.uikit.extensions.show
import com.melrera.suvinil.uikit.widget.SuvinilButton
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import org.koin.androidx.viewmodel.ext.android.viewModel

private const val ARG_FAMILY = "ARG_FAMILY"
const val ARG_SEE_DETAILS = "ARG_SEE_DETAILS"
const val ARG_SELECTED_COLOR = "ARG_SELECTED_COLOR"

class SelectColorBottomShettDialog : BaseBottomSheetFragment() {

    /**
     * Nullable: when the argument is missing, no hues or colors are requested and the family name
     * shown is null.
     */
    private val family: FamilyModel? by lazy { requireArguments().getParcelable<FamilyModel>(ARG_FAMILY) }

    /**
     * No-op by default; the caller assigns it after creation to receive the confirmed color.
     */
    var selectColorListener: (ColorModel) -> Unit = {}

    /**
     * Holds the last tapped color; onClickConfirm does nothing while it is null.
     */
    private var selectedColor: ColorModel? = null

    private val viewModel: FamilyColorHueViewModel by viewModel()
    private val seeColorDetails: Boolean by lazy { requireArguments().getBoolean(ARG_SEE_DETAILS) }
    /**
     * newInstance always stores an ArrayList here, which is empty when the caller passes none.
     */
    private val selecteColors: List<ColorModel> by lazy { requireArguments().getSerializable(ARG_SELECTED_COLOR) as ArrayList<ColorModel> }
    private lateinit var colorHueAdapter: FamilyColorHueAdapter

    /**
     * Each time the dialog is shown, the sheet is forced fully expanded and made non-draggable and
     * non-hideable, and outside touches stop cancelling it. The sheet container is made
     * transparent so only the inflated layout is drawn.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            this.setOnShowListener {
                setCanceledOnTouchOutside(false)
                findViewById<FrameLayout>(R.id.design_bottom_sheet)
                    ?.let { bottomSheet ->
                        bottomSheet.setBackgroundColor(getColor(android.R.color.transparent))
                        BottomSheetBehavior.from(bottomSheet).apply {
                            this.state = BottomSheetBehavior.STATE_EXPANDED
                            isDraggable = false
                            isHideable = false
                        }
                    }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bottomsheet_select_color, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initViews runs first, so the grid already holds the preselected colors and its click
        // listener before any colors arrive.
        initViews()
        family?.let {
            viewModel.getFamilyHue(it.id)
            viewModel.getAllColors(it.id)
        }
    }

    override fun observeEvents() {
        super.observeEvents()
        observeFamilyHueEvent()
        observeColorFamiliesEvent()
    }

    private fun observeColorFamiliesEvent() {
        viewModel.colorState.observeEvent { onGetColorsFamily(it) }
    }

    /**
     * Replaces the grid's contents on every emission, whether it came from a full family load or a
     * hue-filtered load.
     */
    private fun onGetColorsFamily(it: List<ColorModel>) {
        requireView().findViewById<ColorGridView>(R.id.gridColors).setColors(it)
    }

    /**
     * Hides the selected-color panel, its label and the confirm button together.
     */
    private fun onSelectSameColor() {
        requireView().findViewById<View>(R.id.containerSelectedColor).animateFadeOut(50)
        requireView().findViewById<TextView>(R.id.tvSelectedColor).animateFadeOut(50)
        requireView().findViewById<SuvinilButton>(R.id.btSelectColor).animateFadeOut(50)
    }

    private fun onSelectNewColor(colorModel: ColorModel) {
        // The color is stored before the panel is filled, so a later confirm uses the color the
        // panel shows.
        selectedColor = colorModel

        setupSelectedColor(colorModel)
        requireView().findViewById<View>(R.id.containerSelectedColor).animateFadeIn(50)
        requireView().findViewById<TextView>(R.id.tvSelectedColor).animateFadeIn(50)
        requireView().findViewById<SuvinilButton>(R.id.btSelectColor).animateFadeIn(50)
    }

    private fun setupSelectedColor(colorModel: ColorModel) {
        val tvColorName = requireView().findViewById<View>(R.id.containerSelectedColor)
            .findViewById<TextView>(R.id.tvColorName)
        val ivColorOfYear = requireView().findViewById<View>(R.id.containerSelectedColor)
            .findViewById<ImageView>(R.id.ivColorOfYear)
        val containerItem = requireView().findViewById<View>(R.id.containerSelectedColor)
            .findViewById<View>(R.id.containerItem)

        tvColorName.text = colorModel.name
        containerItem.setBackgroundColor(colorModel.hex.parseHex())
        // Text color follows brightness: bright 0 gives white text, and any other value, such as
        // 1, gives black.
        tvColorName.setTextColor(getColor(if (colorModel.bright == 0) R.color.white else R.color.black))

        // The color-of-year icon is toggled both ways because the panel is reused across
        // selections.
        if (colorModel.isColorOfYear) {
            ivColorOfYear.show()
        } else {
            ivColorOfYear.hide()
        }
    }

    private fun observeFamilyHueEvent() {
        viewModel.familyHueState.observeEvent { onGetFamilyColorHue(it) }
    }


    private fun onGetFamilyColorHue(colorHues: List<ColorHueModel>) {

        // The emitted list is copied before the "Todas" entry is inserted at index 0. That entry
        // becomes the adapter's initial selection. Each emission builds a new adapter.
        colorHues.toMutableList().apply {
            add(0, ColorHueModel(name = "Todas"))
            colorHueAdapter = FamilyColorHueAdapter(this[0], ::onSelectColorHue)
            requireView().findViewById<RecyclerView>(R.id.rvColorHue).adapter = colorHueAdapter
            colorHueAdapter.submitList(this)
        }

    }

    private fun onSelectColorHue(colorHueModel: ColorHueModel?) {
        // The whole list is redrawn so the previous chip loses its highlight and the new one gains
        // it. A null hue clears the selection without reloading colors.
        colorHueAdapter.selectedColor = colorHueModel
        colorHueAdapter.notifyDataSetChanged()

        colorHueModel?.let {
            requireView().findViewById<TextView>(R.id.tvHueName).text = colorHueModel.name
            family?.let { family ->
                if (colorHueModel.id != -1) {
                    viewModel.getHueColors(colorHueModel.id, family.id)
                } else {
                    viewModel.getAllColors(family.id)
                }
            }
        }
    }

    private fun initViews() {
        requireView().findViewById<TextView>(R.id.tvFamilyName).text = family?.name
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }
        requireView().findViewById<ColorGridView>(R.id.gridColors).setSelectedColors(selecteColors)
        setOnClickGridColor()
    }

    /**
     * With seeColorDetails set, the activity receives a callback. Dismissal and the listener run
     * only if the activity invokes it. Otherwise the sheet dismisses and reports the color at
     * once.
     */
    private fun onClickConfirm() {
        selectedColor?.let {
            if (seeColorDetails) {
                startActivity(
                    ColorModalActivity.newIntent(
                        it,
                        { dismiss(); selectColorListener(it) },
                        TAG
                    )
                )
            }else{
                dismiss(); selectColorListener(it)
            }

        }
    }

    private fun setOnClickGridColor() {
        // A grid tap both records the color and confirms it, so no separate button press is needed
        // on this path.
        requireView().findViewById<ColorGridView>(R.id.gridColors).setOnClickColorListener {
            selectedColor = it
            onClickConfirm()
        }
    }

    companion object {

        const val TAG = "SelectColorDialog"

        /**
         * Builds the dialog with its arguments. By default it skips the details screen and has no
         * preselected colors.
         */
        fun newInstance(familyModel: FamilyModel,
         seeColorDetails: Boolean = false,
         selectedColors: ArrayList<ColorModel> = arrayListOf()):SelectColorBottomShettDialog{
            return SelectColorBottomShettDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_FAMILY, familyModel)
                    putBoolean(ARG_SEE_DETAILS, seeColorDetails)
                    putSerializable(ARG_SELECTED_COLOR, selectedColors)
                }
            }
        }
    }
}
