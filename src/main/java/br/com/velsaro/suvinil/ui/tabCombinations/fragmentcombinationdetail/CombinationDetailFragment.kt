/*
 * Shows one saved colour combination passed in through the arguments, with its colour list, author
 * info and favourite counter, and sends rename, publish, delete and favourite actions through
 * CombinationDetailViewModel. onViewCreated reads the palette from the arguments, sets the info
 * row by role and ownership, and schedules initViews 300 ms later. onActivityCreated subscribes to
 * the view model's states, whose success callbacks rebuild the views, refresh the counter or show
 * a feedback dialog that may leave the screen. initViews picks a customer or an architect layout
 * from the user's role and whether the user owns the palette. Renaming a published palette is
 * followed by a publish request once the edit succeeds, and the mReload flag makes onResume
 * refetch the palette after the user returns from another screen.
 */
package br.com.velsaro.suvinil.ui.tabCombinations.fragmentcombinationdetail

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.data_remote.request.CreatePaletRequest
import br.com.velsaro.suvinil.presentation.palette.CombinationDetailViewModel
import br.com.velsaro.suvinil.ui.base.BaseFragment
import br.com.velsaro.suvinil.ui.dialogs.DefaultDialog
import br.com.velsaro.suvinil.ui.dialogs.FeedbackDialog
import br.com.velsaro.suvinil.ui.home.MainActivity
import br.com.velsaro.suvinil.ui.new_register.MainAuthenticationActivity
import br.com.velsaro.suvinil.ui.tabCombinations.fragmentauthorcombinations.AuthorCombinationsFragment
import br.com.velsaro.suvinil.ui.tabColors.activitycolormodal.ColorModalActivity
import br.com.velsaro.suvinil.utils.extensions.isFromUser
import br.com.velsaro.suvinil.utils.extensions.message
import br.com.velsaro.suvinil.utils.extensions.toast
import br.com.velsaro.suvinil.utils.extensions.projectOnly.configurePaletteFavoriteView
import br.com.velsaro.suvinil.utils.extensions.projectOnly.fillPaletData
import br.com.velsaro.suvinil.utils.extensions.view.gone
import br.com.velsaro.suvinil.utils.extensions.view.invisible
import br.com.velsaro.suvinil.utils.extensions.view.visible
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class CombinationDetailFragment : BaseFragment() {

    /**
     * Injected by Koin; supplies the current user and the login and role checks that decide which
     * layout, buttons and actions appear.
     */
    private val mUserPreferencesHelper: PreferencesHelper by inject()

    companion object {
        private const val TAG = "combinacao_detalhes"
        // The whole palette is stored serialized under "palet", and openAuthor defaults to false
        // here.
        fun newInstance(palet: PalletModel, openAuthor: Boolean = false): CombinationDetailFragment {
            return CombinationDetailFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("palet", palet)
                    putInt("id", palet.id)
                    putBoolean("openAuthor", openAuthor)
                }
            }
        }
    }

    /**
     * Set true before opening the author list or the colour modal, so onResume refetches the
     * palette on return; loadPalette clears it.
     */
    var mReload: Boolean = false
    /**
     * One of the two flags onResume checks before refetching; loadPalette clears it.
     */
    private var mIsFromEdit: Boolean = false
    /**
     * Id returned by the last successful edit; publishAfterEdit publishes this id.
     */
    private var mPaletId: Int? = null
    /**
     * Assigned in onViewCreated from the arguments, so any earlier read throws. loadPalette
     * replaces it, and favPalette, the rename dialog and publishToInit change it in place.
     */
    lateinit var mPalet: PalletModel
    /**
     * Read lazily; it is true when the key is absent, so a fragment built without newInstance may
     * still open the author screen.
     */
    private val mOpenAuthor: Boolean by lazy {
        if (requireArguments().containsKey("openAuthor"))
            requireArguments().getBoolean("openAuthor")
        else
            true
    }

    /**
     * Set by editCombination when the palette is published, so editSuccess publishes the edited
     * palette again.
     */
    private var alreadyPublished = false

    private val mViewModel: CombinationDetailViewModel by viewModel()

    /**
     * Chooses between the publish-success and save-success texts in finishCreation.
     */
    private var mPublish = false

    /**
     * initViews is posted through this handler with a delay; onDestroyView removes the runnable so
     * it cannot run after the view is gone.
     */
    private val mInitViewsHandler = Handler()
    private val mInitViewsRunnable = Runnable { initViews() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? { return inflater.inflate(R.layout.fragment_combination_detail, container, false) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureToolbarPadding(requireView().findViewById(R.id.layout_toolbar))
        mPalet = requireArguments().getSerializable("palet") as PalletModel

        // An owner who is neither architect nor designer gets no info row; everyone else sees the
        // row, the counter and the right-hand button. initViews later shows the row again for
        // non-owners.
        if (mPalet.isFromUser(mUserPreferencesHelper.getUser())  && !mUserPreferencesHelper.isArch() && !mUserPreferencesHelper.isDesigner()) {
            requireView().findViewById<RelativeLayout>(R.id.layout_palet_info_row).gone()
        } else {
            requireView().findViewById<RelativeLayout>(R.id.layout_palet_info_row).visible()
            requireView().findViewById<LinearLayout>(R.id.layout_counter_palet).visible()
            requireView().findViewById<LinearLayout>(R.id.layout_bt_right_palet_detail).visible()
        }

        // The load observer also calls initViews, so the screen can be built twice; each build
        // reads the current mPalet.
        mInitViewsHandler.postDelayed(mInitViewsRunnable, 300L)

        // Liking needs a logged-in user; a logged-out user is sent to authentication instead.
        requireView().findViewById<ImageView>(R.id.img_like_palet).setOnClickListener {
            if (mUserPreferencesHelper.isLogged()) favPalette()
            else toLogin()
        }
    }

    /**
     * On a successful login result, MainActivity is started with the intent from resetIntentLogin.
     */
    private fun toLogin() =
        startActivity(MainAuthenticationActivity.newIntentResult {
            if (it) startActivity(MainActivity.resetIntentLogin())
        })

    /**
     * Observers are registered after onViewCreated, so the success callbacks that call requireView
     * find a view.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        observeEvents()
    }

    /**
     * Every loading event toggles the progress overlay, except favouriting, which has no loading
     * handler and shows no spinner.
     */
    override fun observeEvents() {
        observeLoadPalette()
        observeEditPalette()
        observePublishPalette()
        observePublishToInitPalette()
        observeDeletePalette()
        observeFavoritePalette()
    }

    private fun observeLoadPalette() {
        mViewModel.getPaletteLoadState().observeEvent(
            onLoading = { showLoading(it) },
            onSuccess = { loadPalette(it) }
        )
    }

    private fun observeEditPalette() {
        mViewModel.getPaletteEditState().observeEvent(
            onLoading = { showLoading(it) },
            onSuccess = { editSuccess(it) }
        )
    }

    private fun observePublishPalette() {
        mViewModel.getPalettePublishState().observeEvent(
            onLoading = { showLoading(it) },
            onSuccess = { finishCreation() }
        )
    }

    private fun observePublishToInitPalette() {
        mViewModel.getPalettePublishInitState().observeEvent(
            onLoading = { showLoading(it) },
            onSuccess = { publishToInit() }
        )
    }

    private fun observeDeletePalette() {
        mViewModel.getPaletteDeleteState().observeEvent(
            onLoading = { showLoading(it) },
            onSuccess = { finishDelete() }
        )
    }

    private fun observeFavoritePalette() {
        mViewModel.getPaletteFavoriteState().observeEvent(
            onSuccess = { configureFavorite() }
        )
    }

    /**
     * Updates the local state before the request is sent. Example: count 4 and not favourited
     * becomes favourited with 5, and a second tap gives back 4. The screen is redrawn only when
     * the favourite state reports success.
     */
    private fun favPalette() {
        mPalet.favorited.user = !mPalet.favorited.user
        mPalet.favorited.count = if (mPalet.favorited.user) mPalet.favorited.count + 1 else mPalet.favorited.count - 1
        // Colour names are joined with "|", e.g. "Azul|Branco"; a missing user name is sent as an
        // empty string.
        analytics.registerFavoriteCombinationEvent(mPalet.name, mPalet.colors.joinToString("|") { it.name }, mUserPreferencesHelper.getUser()?.name ?: "")
        mViewModel.favoritePalette(mPalet)
    }

    /**
     * The overflow icon is visible for owners and invisible, keeping its space, for others; the
     * layout methods later swap it to a trash icon for owners.
     */
    private fun configureToolbar() {
        requireView().findViewById<TextView>(R.id.tv_toolbar_title)?.text =
            resources.getString(R.string.tv_title_combination_detail)
        requireView().findViewById<ImageView>(R.id.ic_back)?.setOnClickListener { requireActivity().onBackPressed() }
        requireView().findViewById<ImageView>(R.id.ic_toolbar_item)?.setImageResource(R.drawable.ic_more)
        if (mPalet.isFromUser(mUserPreferencesHelper.getUser()) ) {
            requireView().findViewById<ImageView>(R.id.ic_toolbar_item)?.visible()
        } else {
            requireView().findViewById<ImageView>(R.id.ic_toolbar_item)?.invisible()
        }
    }

    private fun loadPalette(palette: PalletModel) {
        // An id of -1 is treated as no real palette, so the current one is kept and only the views
        // are rebuilt.
        if (palette.id != -1) mPalet = palette

        initViews()
        mIsFromEdit = false
        mReload = false
    }

    /**
     * Redraws the counter and heart from mPalet, which favPalette already changed.
     */
    private fun configureFavorite() {
        val favorited = mPalet.favorited
        requireView().findViewById<TextView>(R.id.tv_counter_palet).text = favorited.count.toString()
        requireView().findViewById<ImageView>(R.id.img_like_palet)?.configurePaletteFavoriteView(mPalet)
    }

    /**
     * Rebuilds the whole screen from mPalet; called by the delayed runnable, by loadPalette and by
     * publishToInit.
     */
    fun initViews() {
        Log.d(TAG, mPalet.toString())
        configureToolbar()

        // The callback gets the author type. Only when opening the author is allowed and the type
        // is ARCHITECT or DESIGNER, in any case, is the author list pushed, with mReload set so
        // the palette is refetched on return.
        requireView().findViewById<LinearLayout>(R.id.layout_info_palet_detail)?.fillPaletData(mPalet) { type ->
            if (mOpenAuthor && (type.equals("ARCHITECT", true) || type.equals(
                    "DESIGNER",
                    true
                ))) {
                mReload = true
                pushFragment(
                    AuthorCombinationsFragment.newInstance(
                        mPalet.author,
                        mOpenAuthor
                    )
                )
            }
        }

        // Owners get the rename pencil; others see the info row and an invisible pencil.
        if (mPalet.isFromUser(mUserPreferencesHelper.getUser())) {
            requireView().findViewById<ImageView>(R.id.ic_edit_combination)?.setOnClickListener { showDialogEditName() }
        } else {
            requireView().findViewById<RelativeLayout>(R.id.layout_palet_info_row)?.visible()
            requireView().findViewById<ImageView>(R.id.ic_edit_combination)?.invisible()
        }

        setupColors()
        // The customer layout is used for consumers, painters, cleckers and anyone who does not
        // own the palette; only owners with other roles get the architect layout.
        if (mUserPreferencesHelper.isConsumerOrPainter() || mUserPreferencesHelper.isClecker() || !mPalet.isFromUser(
                mUserPreferencesHelper.getUser()
            )
        ) configureCustomerLayout()
        else
            configureArchLayout()
    }

    /**
     * An id of -1 marks a palette without a server id; only real palettes have their name filled
     * into the rename field.
     */
    private fun isEdit() = mPalet.id != -1

    private fun showDialogEditName() {
        // The dialog cannot be cancelled, so only its two buttons close it.
        DefaultDialog(requireContext(), R.layout.dialog_create_combination).apply {
            setCancelable(false)
            val edt = view.findViewById<EditText>(R.id.edt_dialog)

            if (isEdit()) {
                edt.setText(mPalet.name)
                edt.setSelection(edt.text.length)

            }

            view.findViewById<TextView>(R.id.tv_title_dialog_create_comb).text =
                resources.getString(R.string.tv_title_create_combination_dialog_edit)

            view.findViewById<TextView>(R.id.tv_text_dialog_create_comb).text =
                resources.getString(R.string.tv_text_create_combination_dialog_edit)

            view.findViewById<View>(R.id.bt_cancel_dialog).visible()
            view.findViewById<TextView>(R.id.bt_cancel_dialog).text =
                resources.getString(R.string.tv_cancel_create_combination_dialog_edit)

            view.findViewById<TextView>(R.id.bt_cancel_dialog).setOnClickListener {
                this.dismiss()
            }

            view.findViewById<TextView>(R.id.bt_save_dialog).text =
                resources.getString(R.string.tv_save_create_combination_dialog_edit)

            view.findViewById<TextView>(R.id.bt_save_dialog).setOnClickListener {
                // An empty name shows a toast and leaves the dialog open; otherwise the new name
                // is written to mPalet before the request is sent.
                if (TextUtils.isEmpty(edt.text.toString()))
                    activity?.toast(R.string.edt_combination_dialog_empty)
                else {
                    mPalet.name = edt.text.toString()
                    editCombination()
                    this.dismiss()
                }
            }
            show()
        }
    }

    private fun editCombination() {
        // Colour ids are sent in the list's current order, e.g. [12, 40, 7].
        val coloridList = mPalet.colors.mapTo(ArrayList()) { it.id }

        if (mPalet.published) alreadyPublished = true

        val request = CreatePaletRequest(
            name = mPalet.name,
            colors = coloridList
        )

        mViewModel.editPalette(mPalet.id, request)
    }

    /**
     * Shows the returned name and keeps its id; a published palette goes on to publishing while
     * the spinner stays, and any other palette just hides the spinner.
     */
    private fun editSuccess(palette: PalletModel) {
        mPaletId = palette.id
        requireView().findViewById<TextView>(R.id.tv_name_palet).text = palette.name

        if (alreadyPublished) publishAfterEdit() else showLoading(false)
    }

    /**
     * Publishes the id stored by editSuccess; without one, a message is shown and the screen is
     * left when it is dismissed.
     */
    private fun publishAfterEdit() {
        if (mPaletId == null) activity?.message("A combinação foi criada, mas não foi possível publicá-la.", {
            activity?.onBackPressed()
        })
        else mViewModel.publishPalette(mPaletId!!)
    }

    /**
     * Runs when the publish state succeeds; confirming the dialog leaves the screen, but only
     * while the fragment is still attached.
     */
    private fun finishCreation() {
        val txt = if (mPublish) resources.getString(R.string.comb_publish_success)
        else resources.getString(R.string.comb_save_success)

        FeedbackDialog(requireContext(), R.drawable.ic_combination_published, txt) {
            if (context != null)
                activity?.onBackPressed()
        }.apply { setCanceledOnTouchOutside(false) }.show()
    }

    /**
     * Owners get a trash button for deleting and no like button; others see the creator and the
     * like button. The publish icon and label are always hidden here.
     */
    private fun configureCustomerLayout() {
        if (mPalet.isFromUser(mUserPreferencesHelper.getUser())) {
            requireView().findViewById<ImageView>(R.id.ic_toolbar_item)
                .setImageResource(R.drawable.ic_trash_white)
            requireView().findViewById<ImageView>(R.id.ic_toolbar_item)
                .setOnClickListener { showDialogDelete() }
            requireView().findViewById<ImageView>(R.id.img_like_palet)?.invisible()
        } else {
            requireView().findViewById<TextView>(R.id.tv_creator_palet)?.visible()
            requireView().findViewById<ImageView>(R.id.img_like_palet)?.visible()
        }

        requireView().findViewById<ImageView>(R.id.ic_published)?.gone()
        requireView().findViewById<TextView>(R.id.tv_publish_palet)?.gone()
        requireView().findViewById<ImageView>(R.id.img_like_palet)?.configurePaletteFavoriteView(mPalet)
        requireView().findViewById<TextView>(R.id.tv_counter_palet).text = mPalet.favorited.count.toString()
    }

    /**
     * For owners, the toolbar item becomes a delete button; others see the creator line.
     */
    private fun configureArchLayout() {
        if (mPalet.isFromUser(mUserPreferencesHelper.getUser())) {
            requireView().findViewById<ImageView>(R.id.ic_toolbar_item)
                .setImageResource(R.drawable.ic_trash_white)
            requireView().findViewById<ImageView>(R.id.ic_toolbar_item)
                .setOnClickListener { showDialogDelete() }
        } else {
            requireView().findViewById<TextView>(R.id.tv_creator_palet).visible()
        }

        // An unpublished own palette turns the like image into an upload icon and the right-hand
        // button into a publish action; an unpublished palette of someone else shows the favourite
        // heart and counter.
        if (!mPalet.published) { // Not Published
            if (mPalet.isFromUser(mUserPreferencesHelper.getUser())) {
                requireView().findViewById<ImageView>(R.id.img_like_palet)
                    ?.setImageResource(R.drawable.ic_upload)
                requireView().findViewById<TextView>(R.id.tv_publish_palet)?.text =
                    resources.getString(R.string.tv_publish)
                requireView().findViewById<LinearLayout>(R.id.layout_bt_right_palet_detail)
                    ?.setOnClickListener { showDialogPublish() }
            } else {
                requireView().findViewById<ImageView>(R.id.img_like_palet)?.configurePaletteFavoriteView(mPalet)
                requireView().findViewById<TextView>(R.id.tv_counter_palet).text = mPalet.favorited.count.toString()
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_publish_palet)?.text = resources.getString(R.string.tv_published)
            // The empty listener replaces any publish listener set by an earlier build, so a
            // published palette cannot be published again from this button.
            requireView().findViewById<LinearLayout>(R.id.layout_bt_right_palet_detail)
                ?.setOnClickListener { }
        }
    }

    private fun setupColors() {
        // An empty list returns early, which also keeps the height division below from dividing by
        // zero.
        if (mPalet.colors.isEmpty()) return

        requireView().findViewById<RecyclerView>(R.id.recyclerViewPalet)?.apply {
            this.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Layout passes before the list has a size are skipped, so the row height is
                    // never computed from zero.
                    if (this@apply.measuredWidth > 0 && this@apply.measuredHeight > 0) {
                        // remove the observer so that it does not keep getting called for every layout pass
                        this@apply.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        // now that we have a height value we create a new PaletDetailAdapter passing in the item height
                        val itemHeight = this@apply.height / mPalet.colors.size
                        // Rows share the measured height in whole pixels: 900 px and 4 colours
                        // give 225 px each, while 1000 px and 3 colours give 333 px and leave 1 px
                        // unused. Tapping a colour sets mReload and opens the colour modal with an
                        // origin equal to TAG.
                        val adapter = PaletDetailAdapter(mPalet.colors, itemHeight) {
                            mReload = true
                            startActivity(ColorModalActivity.newIntent(it, origin = "combinacao_detalhes"))
                        }
                        requireView().findViewById<RecyclerView>(R.id.recyclerViewPalet).layoutManager =
                            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                        requireView().findViewById<RecyclerView>(R.id.recyclerViewPalet).adapter = adapter
                    }
                }
            })
        }
    }

    /**
     * Confirming runs publish and then closes the dialog; cancel only closes it.
     */
    private fun showDialogPublish() {
        DefaultDialog(requireContext(), R.layout.dialog_yes_no)
            .also { dialog ->
                dialog.setCancelable(false)
                dialog.view.findViewById<TextView>(R.id.title_dialog).text =
                    resources.getString(R.string.title_dialog_publish)
                dialog.view.findViewById<TextView>(R.id.bt_ok_dialog).text = getString(R.string.tv_publish)
                dialog.view.findViewById<TextView>(R.id.bt_ok_dialog).setOnClickListener {
                    publish()
                    dialog.dismiss()
                }
                dialog.view.findViewById<TextView>(R.id.bt_cancel_dialog).setOnClickListener { dialog.dismiss() }
            }.show()
    }

    private fun publish() {
        // When this request succeeds, the observer calls publishToInit.
        mViewModel.publishToInit(mPalet.id)
    }

    /**
     * Marks the local copy published and rebuilds, so the architect layout shows the published
     * label; unlike finishCreation, the screen stays open and the dialog is shown only while
     * attached.
     */
    private fun publishToInit() {
        mPalet.published = true
        initViews()
        if (context != null) {
            requireContext().let {
                FeedbackDialog(it, R.drawable.ic_combination_published, resources.getString(R.string.comb_publish_success)).show()
            }
        }
    }

    /**
     * Confirming sends the delete request; its success runs finishDelete, which leaves the screen.
     */
    private fun showDialogDelete() {
        val dialog = DefaultDialog(requireContext(), R.layout.dialog_yes_no).apply {
            setCancelable(false)
            view.findViewById<TextView>(R.id.title_dialog).text =
                resources.getString(R.string.title_dialog_delete)
            view.findViewById<TextView>(R.id.bt_ok_dialog).text = getString(R.string.yes_dialog_delete)
            view.findViewById<TextView>(R.id.bt_ok_dialog).setOnClickListener {
                delete()
                this.dismiss()
            }
            view.findViewById<TextView>(R.id.bt_cancel_dialog).setOnClickListener { this.dismiss() }
        }
        dialog.show()
    }

    private fun delete() {
        mViewModel.deletePalette(mPalet.id)
    }

    /**
     * Confirming the dialog goes back only while the fragment is still attached; tapping outside
     * does not close it.
     */
    private fun finishDelete() {
        val txt = resources.getString(R.string.comb_delete_success)

        FeedbackDialog(requireContext(), R.drawable.ic_combination_excluded, txt) {
            if (context != null) activity?.onBackPressed()
        }.apply { setCanceledOnTouchOutside(false) }.show()
    }

    /**
     * INVISIBLE rather than GONE keeps the overlay's space in the layout.
     */
    private fun showLoading(isLoading: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.progress)?.visibility =
            if (isLoading) View.VISIBLE else View.INVISIBLE
    }

    override fun onResume() {
        super.onResume()
        // Refetches only when a flag asks for it and the user is logged in; mPalet is already set,
        // since onViewCreated runs before onResume.
        if ((mIsFromEdit || mReload) && mUserPreferencesHelper.isLogged())
            mViewModel.loadPalette(mPalet.id)
    }

    override fun onDestroyView() {
        // A pending initViews would call requireView on a fragment with no view, which throws, so
        // it is removed first.
        mInitViewsHandler.removeCallbacks(mInitViewsRunnable)
        super.onDestroyView()
    }
}
