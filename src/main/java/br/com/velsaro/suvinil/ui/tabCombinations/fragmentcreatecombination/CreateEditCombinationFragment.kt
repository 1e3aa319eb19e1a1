/*
 * Builds a new color combination, or edits a saved one, as a list of colors the user can fill,
 * reorder through the adapter and then save. The arguments pick the mode: a JSON palette means
 * edit mode, and a serialized color seeds the list. After a short delay the toolbar and the list
 * are set up, and the adapter is built once the RecyclerView has a measured size. Colors chosen in
 * other activities come back through the shared CreateCombinationHelper list and are applied in
 * onResume. Saving goes through the view model: create success leads to publish or finishCreation,
 * edit success may publish, and publish success ends in finishCreation.
 */
package br.com.velsaro.suvinil.ui.tabCombinations.fragmentcreatecombination

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.mappers.ColorsMappers
import br.com.velsaro.suvinil.data.models.domain.OriginScreenEnum
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.data_remote.request.CreatePaletRequest
import br.com.velsaro.suvinil.presentation.color.CreateEditCombinationViewModel
import br.com.velsaro.suvinil.ui.base.BaseFragment
import br.com.velsaro.suvinil.ui.dialogs.DefaultDialog
import br.com.velsaro.suvinil.ui.dialogs.FeedbackDialog
import br.com.velsaro.suvinil.ui.tabColors.activitycolormodal.ColorModalActivity
import br.com.velsaro.suvinil.ui.tabCombinations.fragmentcreatecombination.colorselections.ColorSelectionFamilyActivity
import br.com.velsaro.suvinil.ui.tabCombinations.fragmentcreatecombination.colorselections.ColorSelectionFavoritesActivity
import br.com.velsaro.suvinil.ui.tabCombinations.fragmentcreatecombination.colorselections.ColorSelectionSimulatorActivity
import br.com.velsaro.suvinil.ui.tabProfile.fragmentmycolors.MyColorsDecoration
import br.com.velsaro.suvinil.ui.tabSimulator.activitypico.ConnectActivity
import br.com.velsaro.suvinil.utils.extensions.message
import br.com.velsaro.suvinil.utils.extensions.question
import br.com.velsaro.suvinil.utils.extensions.string
import br.com.velsaro.suvinil.utils.extensions.toast
import br.com.velsaro.suvinil.utils.extensions.addSingleDecoration
import br.com.velsaro.suvinil.utils.extensions.projectOnly.setBackIcon
import br.com.velsaro.suvinil.utils.extensions.view.enable
import br.com.velsaro.suvinil.utils.extensions.view.gone
import br.com.velsaro.suvinil.utils.extensions.view.visible
import br.com.velsaro.suvinil.utils.helpers.CreateCombinationHelper
import br.com.velsaro.suvinil.utils.helpers.FirebaseManagerHelper

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.fragment_create_combination.*

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class CreateEditCombinationFragment : BaseFragment() {
    /**
     * Its three state streams are observed in observeEvents. Each success handler moves the save
     * flow one step further.
     */
    private val mViewModel: CreateEditCombinationViewModel by viewModel()
    private val mUserPreferencesHelper: PreferencesHelper by inject()

    private var completeLoad = false

    /**
     * Falls back to ColorModel(-1) when the "color" argument is missing or is not a ColorModel.
     * setupList only reads it when the key is present.
     */
    private val mColorSelected by lazy { requireArguments().getSerializable("color") as? ColorModel ?: ColorModel(-1) }
    /**
     * Parsed from the JSON that newInstance stores. A non-null value switches every screen branch
     * to edit mode through isEdit, and showDialogEditName changes its name in place.
     */
    private val mPalet by lazy {
        if (requireArguments().containsKey("palet")) {
            Gson().fromJson<PalletModel?>(arguments?.getString("palet") ?: "", object : TypeToken<PalletModel?>() {}.type)
        } else null
    }
    private var mAdapter: CreateCombinationAdapter? = null
    /**
     * Adapter position where picked colors will be inserted. A value of -1 means no pick is
     * pending. onBackPressed and the catalogue callback use this value to decide what to do.
     */
    private var mSelectedPositionForColor: Int = -1
    /**
     * Set after a create succeeds, so a later publish request reuses the saved palette instead of
     * creating it again.
     */
    private var mIsCreated = false
    /**
     * Id returned by a create or edit success. publish needs it, and once it is set onBackPressed
     * leaves at once without asking.
     */
    private var mPaletId: Int? = null
    /**
     * Tells the create success whether to publish next, and tells finishCreation which icon and
     * message to show.
     */
    private var mPublish = false
    /**
     * Holds colors found on the first onResume, before the adapter exists. setupAdapter inserts
     * them at position 0.
     */
    private var colorsToBeAdded : Array<ColorModel> = arrayOf()

    companion object {
        private const val TAG = "combinacao_criar_editar"

        // Resets the shared helper as the fragment is built, so picks left from an earlier session
        // do not leak into this one. Passing no palette gives create mode.
        fun newInstance(palet: PalletModel? = null) = CreateEditCombinationFragment().apply {
            arguments = Bundle().apply {
                palet?.let {
                    putString("palet", Gson().toJson(it))
                }
            }
            CreateCombinationHelper.reset()
        }

        // Unlike newInstance, this does not reset CreateCombinationHelper. The color becomes the
        // first list item.
        fun newInstanceForColor(waitComplete: Boolean, colorModel: ColorModel) = CreateEditCombinationFragment().apply {
            arguments = Bundle().apply {
                putBoolean("completed" , waitComplete)
                putSerializable("color",colorModel)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_create_combination, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val completed = if (requireArguments().containsKey("completed")) {
            requireArguments().getBoolean("completed", false)
        } else false

        // The 300 ms delay postpones the view setup. The toolbar check stops the work if the view
        // is already gone when the delay ends.
        Handler().postDelayed({
            layout_toolbar ?: return@postDelayed
            configureToolbar()
            setupList()
        }, 300)

    }

    /**
     * Observers are registered here rather than in onViewCreated.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeEvents()
    }

    override fun observeEvents() {
        observeCreateComb()
        observeEditComb()
        observePublishComb()
    }

    /**
     * Create success receives the saved palette and goes to the overload
     * createCombination(PalletModel). The loading flag drives the progress view.
     */
    private fun observeCreateComb() = mViewModel.run {
        this.getPalettesCreateCombState().observeEvent(
                onLoading = { showLoading(it) },
                onSuccess = { createCombination(it) })
    }

    /**
     * Edit success goes to editCombination(PalletModel).
     */
    private fun observeEditComb() = mViewModel.run {
        this.getPalettesEditCombState().observeEvent(
                onLoading = { showLoading(it) },
                onSuccess = { editCombination(it) })
    }

    /**
     * A publish success always ends the flow through finishCreation, whichever path requested it.
     */
    private fun observePublishComb() = mViewModel.run {
        this.getPalettesPublishCombState().observeEvent(
                onLoading = { showLoading(it) },
                onSuccess = { finishCreation() })
    }

    /**
     * Sets the title by mode. It wires back to reset the shared picks before leaving, and starts
     * with the check icon disabled until the list has at least two colors.
     */
    fun configureToolbar() {
        configureToolbarPadding(layout_toolbar)
        tv_toolbar_title.text = resources.getString(if (isEdit()) R.string.tv_title_create_combination_edit else R.string.tv_title_create_combination)
        bt_back.setOnClickListener {
            CreateCombinationHelper.reset()
            activity?.onBackPressed()
        }
        ic_toolbar_item.setImageResource(R.drawable.ic_checkmark)
        ic_toolbar_item.setOnClickListener {
            // In edit mode the check saves after a yes/no prompt. In create mode, users for whom
            // either preference check is true only get a name dialog, and all others also get a
            // publish option.
            if (isEdit()) {
                showDialogEdit()
            } else {
                mAdapter?.let {
                    analytics.registerConfirmCombinationEvent(it.colorList, it.optionList)
                }
                if (mUserPreferencesHelper.isClecker() || mUserPreferencesHelper.isConsumerOrPainter()) {
                    showDialogCreate()
                } else {
                    showDialogPublish()
                }
            }
        }

        ic_toolbar_item.visibility = View.VISIBLE
        activateFinishIcon(false)
    }

    /**
     * In edit mode, shows the palette name with its edit button and someView1. In create mode,
     * hides someView1.
     */
    fun setupList() {
        if (isEdit()) {
            tv_name_palet.text = mPalet!!.name
            ic_edit_combination.setOnClickListener {
                showDialogEditName()
            }
            someView1.visible()
        } else {
            someView1.gone()
        }

        val manager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        recyclerViewCreateCombination.layoutManager = manager
        recyclerViewCreateCombination.apply {
            // The adapter needs the list height to size its items, so it is built on the first
            // layout pass where width and height are both positive. The listener then removes
            // itself, so the adapter is built only once.
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (recyclerViewCreateCombination.measuredWidth > 0 && recyclerViewCreateCombination.measuredHeight > 0) {
                        recyclerViewCreateCombination.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        if (requireArguments().containsKey("color")) {
                            setupAdapter(arrayListOf(mColorSelected))
                        } else {
                            setupAdapter()
                        }
                    }
                }
            })
        }
    }

    /**
     * An existing palette's colors win over the given list. If the palette has a null or empty
     * color list, the given list is used instead.
     */
    private fun setupAdapter(list: ArrayList<ColorModel>? = arrayListOf()) {
        val finalList = if (mPalet != null) {
            mPalet?.colors.takeIf { !it.isNullOrEmpty() }?.run {
                ColorsMappers.listColorModelToArrayList(this)
            } ?: list
        } else list
        finalList ?: return
        // Fits four rows into the visible height. For example, a height of 1200 px with a 16 px
        // spacing gives 1200 / 4 - 48 = 252 px per item.
        val itemHeightHeight = recyclerViewCreateCombination.height / 4 - (resources.getDimension(R.dimen.spacing_my_colors) * 3).toInt()
        recyclerViewCreateCombination.addSingleDecoration(MyColorsDecoration(resources.getDimension(R.dimen.spacing_my_colors).toInt()))
        mAdapter = CreateCombinationAdapter(
                analytics,
                finalList,
                itemHeightHeight,
                {
                    // Asks for confirmation before removing a color. After removal, the check icon
                    // stays enabled only while more than one color remains.
                    context?.question(context?.string(R.string.tv_message_delete_color_conf)!!, context?.string(R.string.tv_ok_delete_color_conf)!!, context?.string(R.string.tv_cancel_delete_color_conf)!!, postive = {
                        mAdapter!!.removeColor(it)
                        activateFinishIcon(mAdapter!!.colorList.size > 1)
                    })
                },
                isEdit(),
                listenerColorClick = {
                    startActivity(ColorModalActivity.newIntent(it, origin = TAG))
                },
                listenerCatalogueClick = {
                    analytics.registerAddColorCatalogToCombinationEvent()
                    mSelectedPositionForColor = it
                    startActivity(ColorSelectionFamilyActivity.newIntent(mViewModel.colorsSelected.toList(), {
                        // The family picker gets the colors already chosen, and its callback
                        // records each new pick in the view model. The pick is inserted only if a
                        // position is still pending.
                        mViewModel.colorsSelected.add(it)
                        if (mSelectedPositionForColor >= 0) addSelectedColor(it)
                    }))
                },
                listenerFavClick = {
                    analytics.registerAddColorFavoriteToCombinationEvent()
                    mSelectedPositionForColor = it
                    startActivity(ColorSelectionFavoritesActivity.newIntent())
                },
                listenerSimClick = {
                    analytics.registerAddColorSimulatorToCombinationEvent()
                    mSelectedPositionForColor = it
                    startActivity(ColorSelectionSimulatorActivity.newIntent())
                },
                listenerColoriClick = {
                    analytics.registerAddColorColoriToCombinationEvent()
                    mSelectedPositionForColor = it
                    startActivity(ConnectActivity.newIntent(true, OriginScreenEnum.DISCOVER_COLOR_ADD_COLOR.value))
                },
                listenerStartClicked = {
                    analytics.registerClickAddColorToCombinationEvent()
                }
        )
        recyclerViewCreateCombination.adapter = mAdapter

        if (colorsToBeAdded.isNotEmpty()){
            // Applies the picks buffered by the first onResume, then clears the shared helper so
            // the next onResume does not add them again.
            mAdapter?.addColor(0, *colorsToBeAdded)
            CreateCombinationHelper.mReset = false
            CreateCombinationHelper.mColorsToBeAdded.clear()
            colorsToBeAdded = arrayOf()
        }

    }

    /**
     * Restores the toolbar after a pending pick is cancelled through back. Unlike
     * configureToolbar, its back button leaves without resetting the helper.
     */
    private fun showColors() {
        tv_toolbar_title.text =
                resources.getString(if (isEdit()) R.string.tv_title_create_combination_edit else R.string.tv_title_create_combination)
        ic_back.setBackIcon()
        bt_back.setOnClickListener { activity?.onBackPressed() }
        ic_toolbar_item.visibility = View.VISIBLE
        activateFinishIcon(mAdapter!!.colorList.size > 1)
    }

    /**
     * Inserts the colors at the pending position, then clears that position. An empty call changes
     * nothing, including the position. For example, going from 1 to 2 colors enables the check
     * icon.
     */
    private fun addSelectedColor(vararg colors: ColorModel) {
        if (colors.isNotEmpty()) {
            mAdapter!!.addColor(mSelectedPositionForColor, *colors)
            mSelectedPositionForColor = -1
            activateFinishIcon(mAdapter!!.colorList.size > 1)
        }
    }

    /**
     * Saves the current colors under the palette's existing name only after the user confirms.
     */
    private fun showDialogEdit() {
        val dialog = DefaultDialog(requireContext(), R.layout.dialog_yes_no)
        dialog.setCancelable(false)
        dialog.view.findViewById<TextView>(R.id.title_dialog).text = resources.getString(R.string.title_save_edit_combination)
        dialog.view.findViewById<TextView>(R.id.text_dialog).visibility = View.GONE
        dialog.view.findViewById<TextView>(R.id.bt_cancel_dialog).text = resources.getString(R.string.no_edit_combination)
        dialog.view.findViewById<TextView>(R.id.bt_ok_dialog).text = resources.getString(R.string.yes_edit_combination)

        dialog.view.findViewById<View>(R.id.bt_ok_dialog).setOnClickListener {
            dialog.dismiss()
            editCombination()
        }

        dialog.view.findViewById<View>(R.id.bt_cancel_dialog).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Names a new palette and saves it without publishing. An empty name only shows a toast and
     * keeps the dialog open.
     */
    private fun showDialogCreate() {

        val dialog = DefaultDialog(requireContext(), R.layout.dialog_create_combination)
        dialog.setCancelable(false)

        val edt = dialog.view.findViewById<EditText>(R.id.edt_dialog)

        if (isEdit()) {
            edt.setText(mPalet!!.name)
        }

        dialog.view.findViewById<View>(R.id.bt_cancel_dialog).setOnClickListener {
            dialog.dismiss()
        }

        dialog.view.findViewById<View>(R.id.bt_save_dialog).setOnClickListener {
            if (TextUtils.isEmpty(edt.text.toString())) {
                activity?.toast(R.string.edt_combination_dialog_empty)
            } else {
                mPublish = false
                createCombination(edt.text.toString())
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    /**
     * Offers save-only and save-and-publish actions under one name field. Both actions reject an
     * empty name with a toast.
     */
    private fun showDialogPublish() {

        val dialog = DefaultDialog(requireContext(), R.layout.dialog_publish_combination)
        dialog.setCancelable(false)

        val edt = dialog.view.findViewById<EditText>(R.id.edt_dialog)

        if (isEdit()) {
            edt.setText(mPalet!!.name)
        }

        dialog.view.findViewById<View>(R.id.bt_cancel_dialog).setOnClickListener {
            dialog.dismiss()
        }

        dialog.view.findViewById<View>(R.id.bt_save_dialog).setOnClickListener {
            if (TextUtils.isEmpty(edt.text.toString())) {
                activity?.toast(R.string.edt_combination_dialog_empty)
            } else {
                mPublish = false
                createCombination(edt.text.toString())
                dialog.dismiss()
            }
        }

        dialog.view.findViewById<View>(R.id.bt_publish_dialog).setOnClickListener {
            if (TextUtils.isEmpty(edt.text.toString())) {
                activity?.toast(R.string.edt_combination_dialog_empty)
            } else {
                // This dialog is opened only when both user checks are false, so the same check
                // here sets mPublish for those users.
                if (!mUserPreferencesHelper.isClecker() && !mUserPreferencesHelper.isConsumerOrPainter()) {
                    mPublish = true
                }
                analytics.registerPublishCombinationEvent(
                        edt.text.toString(),
                        mUserPreferencesHelper.getUser()?.name ?: "",
                        mAdapter?.colorList?.toList()
                                ?: emptyList()
                )
                createCombination(edt.text.toString())
                dialog.dismiss()
            }
        }
        dialog.show()
    }

    /**
     * Renames the palette in memory, then saves right away with the current colors through
     * editCombination.
     */
    private fun showDialogEditName() {

        val dialog = DefaultDialog(requireContext(), R.layout.dialog_create_combination)
        dialog.setCancelable(false)

        val edt = dialog.view.findViewById<EditText>(R.id.edt_dialog)

        if (isEdit()) {
            edt.setText(mPalet!!.name)
            // Puts the cursor after the prefilled name.
            edt.setSelection(edt.text.length)
        }

        dialog.view.findViewById<TextView>(R.id.tv_title_dialog_create_comb).text = resources.getString(R.string.tv_title_create_combination_dialog_edit)
        dialog.view.findViewById<TextView>(R.id.tv_text_dialog_create_comb).text = resources.getString(R.string.tv_text_create_combination_dialog_edit)

        dialog.view.findViewById<View>(R.id.bt_cancel_dialog).visible()
        dialog.view.findViewById<TextView>(R.id.bt_cancel_dialog).text = resources.getString(R.string.tv_cancel_create_combination_dialog_edit)
        dialog.view.findViewById<View>(R.id.bt_cancel_dialog).setOnClickListener {
            dialog.dismiss()
        }

        dialog.view.findViewById<TextView>(R.id.bt_save_dialog).text = resources.getString(R.string.tv_save_create_combination_dialog_edit)
        dialog.view.findViewById<View>(R.id.bt_save_dialog).setOnClickListener {
            if (TextUtils.isEmpty(edt.text.toString())) {
                activity?.toast(R.string.edt_combination_dialog_empty)
            } else {
                mPalet!!.name = edt.text.toString()
                editCombination()
                dialog.dismiss()
            }
        }
        dialog.show()
    }


    /**
     * Once a palette has been saved (mPaletId is set), back leaves at once. A pending pick is
     * cancelled instead of leaving. A non-empty list asks before leaving, and an empty or missing
     * list leaves directly.
     */
    override fun onBackPressed(listener: () -> Unit) {
        if (mPaletId != null) {
            listener()
            return
        }

        if (mSelectedPositionForColor >= 0) {
            showColors()
            mSelectedPositionForColor = -1
        } else {
            if (mAdapter?.colorList?.isNotEmpty() == true){
                showDialogClose{ listener() }
            }else {
                listener()
            }
        }
    }

    /**
     * Looks the icon up through view, so a call made after the view is gone does nothing.
     */
    private fun activateFinishIcon(b: Boolean) {
        view?.findViewById<ImageView>(R.id.ic_toolbar_item)?.enable(b)
    }


    /**
     * Only the bt_cancel_dialog button leaves: it resets the shared picks, then runs the listener.
     * The bt_ok_dialog button just dismisses, and the user stays on the screen.
     */
    private fun showDialogClose(listener: () -> Unit) {
        val dialog = DefaultDialog(requireContext(), R.layout.dialog_yes_no)
        dialog.setCancelable(false)
        if (isEdit()) {
            dialog.view.findViewById<TextView>(R.id.title_dialog).text = resources.getString(R.string.title_exit_dialog_edit)
            dialog.view.findViewById<TextView>(R.id.text_dialog).visibility = View.GONE
            dialog.view.findViewById<TextView>(R.id.bt_cancel_dialog).text = resources.getString(R.string.no_exit_dialog_edit)
            dialog.view.findViewById<TextView>(R.id.bt_ok_dialog).text = resources.getString(R.string.yes_exit_dialog_edit)
        } else {
            dialog.view.findViewById<TextView>(R.id.title_dialog).text = resources.getString(R.string.title_exit_dialog)
            dialog.view.findViewById<TextView>(R.id.text_dialog).text = resources.getString(R.string.text_exit_dialog)
            dialog.view.findViewById<TextView>(R.id.text_dialog).visibility = View.VISIBLE
            dialog.view.findViewById<TextView>(R.id.bt_cancel_dialog).text = resources.getString(R.string.no_exit_dialog)
            dialog.view.findViewById<TextView>(R.id.bt_ok_dialog).text = resources.getString(R.string.yes_exit_dialog_edit)
        }

        dialog.view.findViewById<View>(R.id.bt_cancel_dialog).setOnClickListener {
            CreateCombinationHelper.reset()
            dialog.dismiss()
            listener()
        }

        dialog.view.findViewById<View>(R.id.bt_ok_dialog).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }


    /**
     * If the palette already exists and publishing was requested, only publish runs. Otherwise the
     * request carries the color ids in adapter order under the given name.
     */
    private fun createCombination(name: String) {
        if (mIsCreated && mPublish) {
            publish()
            return
        }
        val colorsId = arrayListOf<Int>()
        mAdapter!!.colorList.forEach {
            colorsId.add(it.id)
        }
        val paletRequest = CreatePaletRequest(name, colorsId)
        mViewModel.createCombination(paletRequest)
    }

    /**
     * Create success: remembers the new id, then logs a view event for each color with the palette
     * name as an extra. It then either publishes or finishes, depending on mPublish.
     */
    private fun createCombination(palette: PalletModel) {
        mIsCreated = true
        mPaletId = palette.id
        palette.colors.forEach {
            val record = FirebaseManagerHelper.Record.create(
                    it.code,
                    it.name,
                    "cores_combinacoes"
            ).apply {
                extras.add(palette.name)
            }
            FirebaseManagerHelper.recordView(record)
        }
        if (mPublish) {
            publish()
        } else {
            finishCreation()
        }
    }

    private fun isEdit() = mPalet != null

    /**
     * Sends the current adapter colors under mPalet's name, which may have been renamed, to the
     * palette's id.
     */
    private fun editCombination() {
        val colorsId = arrayListOf<Int>()
        mAdapter!!.colorList.forEach {
            colorsId.add(it.id)
        }
        val paletRequest = CreatePaletRequest(mPalet!!.name, colorsId)
        mViewModel.editCombination(mPalet!!.id, paletRequest)
    }

    /**
     * Edit success: storing the id makes back leave directly. Users for whom isDesOrArch is true
     * also get the palette published, and the shown name is refreshed from mPalet.
     */
    private fun editCombination(palette: PalletModel) {
        mPaletId = palette.id
        if (mUserPreferencesHelper.isDesOrArch()) {
            mPublish = true
            publish()
        }
        CreateCombinationHelper.reset()
        tv_name_palet.text = mPalet!!.name
    }

    /**
     * With an id, the view model publishes and its success leads to finishCreation. Without one,
     * the code shows a message and goes back when the user acknowledges it.
     */
    private fun publish() {
        mPaletId?.let {
            mViewModel.publishPalette(it)
        } ?: run {
            activity?.message("A combinação foi criada, mas não foi possível publicá-la.", {
                activity?.onBackPressed()
            })
        }
    }

    /**
     * Clears the shared picks, then shows feedback. The published icon and the publish message
     * appear only when mPublish is set. Closing the feedback goes back, and mPaletId is set by
     * then, so onBackPressed does not ask again.
     */
    private fun finishCreation() {
        CreateCombinationHelper.reset()
        context?.let {
            FeedbackDialog(
                it,
                if (mPublish) R.drawable.ic_combination_published else null,
                resources.getString(if (mPublish) R.string.comb_publish_success else R.string.comb_save_success_),
                {
                    activity?.onBackPressed()
                }
            ).run {
                setCanceledOnTouchOutside(false)
                show()
            }
            registerAction()
        }
    }

    /*
     *   UI Handler
     */
    private fun showLoading(show: Boolean) {
        // Uses INVISIBLE rather than GONE, so the progress view keeps its layout space.
        progress?.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    /**
     * The first resume happens before the adapter exists, so the helper's picks are only copied
     * into colorsToBeAdded. Later resumes apply them directly.
     */
    override fun onResume() {
        super.onResume()
        if (completeLoad){
            if (CreateCombinationHelper.mColorsToBeAdded.size > 0) {
                // mReset means the picks replace the whole list. Otherwise they are inserted at
                // the pending position. Either way the helper is then cleared, so each pick is
                // applied once.
                if (CreateCombinationHelper.mReset) {
                    mAdapter!!.reset(CreateCombinationHelper.mColorsToBeAdded)
                    activateFinishIcon(mAdapter!!.colorList.size > 1)
                } else {
                    addSelectedColor(*CreateCombinationHelper.mColorsToBeAdded.toTypedArray())
                }
                CreateCombinationHelper.mReset = false
                CreateCombinationHelper.mColorsToBeAdded.clear()
            }
        }else{
            colorsToBeAdded = CreateCombinationHelper.mColorsToBeAdded.toTypedArray()
            completeLoad = true
        }
    }

}
