/*
 * Shows one colour combination passed in the intent, lets its owner rename, publish or delete it,
 * and lets other users favourite it. onCreate registers every view-model observer before reading
 * the "palet" extra, and then initViews builds the toolbar, info block, colour list and one of two
 * button layouts. Each user action calls a view-model method; the matching observer's first lambda
 * toggles the progress bar and its second reacts to the result. mPalet is the state that every
 * handler reads and changes in place, while mIsFromEdit and mReload tell onResume whether to fetch
 * the palette again.
 */
package br.com.velsaro.suvinil.ui.tabCombinations.activitycombinationsearch

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.data_remote.request.CreatePaletRequest
import br.com.velsaro.suvinil.presentation.palette.CombinationDetailViewModel
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.ui.dialogs.DefaultDialog
import br.com.velsaro.suvinil.ui.dialogs.FeedbackDialog
import br.com.velsaro.suvinil.ui.home.MainActivity
import br.com.velsaro.suvinil.ui.new_register.MainAuthenticationActivity
import br.com.velsaro.suvinil.ui.tabColors.activitycolormodal.ColorModalActivity
import br.com.velsaro.suvinil.ui.tabCombinations.fragmentcombinationdetail.PaletDetailAdapter
import br.com.velsaro.suvinil.utils.extensions.isFromUser
import br.com.velsaro.suvinil.utils.extensions.message
import br.com.velsaro.suvinil.utils.extensions.toast
import br.com.velsaro.suvinil.utils.extensions.projectOnly.configurePaletteFavoriteView
import br.com.velsaro.suvinil.utils.extensions.projectOnly.fillPaletData
import br.com.velsaro.suvinil.utils.extensions.view.gone
import br.com.velsaro.suvinil.utils.extensions.view.invisible
import br.com.velsaro.suvinil.utils.extensions.view.visible

import kotlinx.android.synthetic.main.activity_combination_detail.*

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class CombinationDetailActivity : BaseActivity() {

    /**
     * Set from the intent extra in onCreate before any view reads it. loadPalette replaces it only
     * with a response whose id is not -1, and rename, favourite and publish change its fields
     * directly.
     */
    private lateinit var mPalet: PalletModel
    /**
     * Id returned by a successful edit; it stays null until editSuccess runs, and publishAfterEdit
     * checks it before publishing.
     */
    private var mPaletId: Int? = null
    /**
     * Read by onResume alongside mReload; loadPalette clears it after each reload.
     */
    private var mIsFromEdit = false
    /**
     * Set when a colour row is tapped, so that onResume refetches the palette after the colour
     * screen closes.
     */
    private var mReload = false
    /**
     * Set by editCombination when the palette was already published, so that editSuccess publishes
     * it again after the rename.
     */
    private var alreadyPublished = false
    /**
     * Chooses the publish message over the save message in finishCreation.
     */
    private var mPublish = false

    private val mUserPreferencesHelper: PreferencesHelper by inject()
    private val mViewModel: CombinationDetailViewModel by viewModel()


    /**
     * The activity must be started with a serializable "palet" extra, as newIntent provides;
     * without extras the non-null assertion throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_combination_detail)
        setTransparentStatusBar()
        observeEvents()

        val palet = intent.extras!!.getSerializable("palet") as PalletModel
        mPalet = palet

        // An owner who is neither architect nor designer gets the info row hidden; everyone else
        // gets the row, counter and right button. initViews can make the row visible again for
        // non-owners.
        if (palet.isFromUser(mUserPreferencesHelper.getUser()) &&
            !mUserPreferencesHelper.isArch() &&
            !mUserPreferencesHelper.isDesigner()
        ) {
            layout_palet_info_row.gone()
        } else {
            layout_palet_info_row.visible()
            layout_counter_palet.visible()
            layout_bt_right_palet_detail.visible()
        }

        initViews()

        // Favouriting needs a logged-in user; otherwise the login flow opens instead.
        img_like_palet.setOnClickListener {
            if (mUserPreferencesHelper.isLogged()) {
                favPalette()
            } else {
                toLogin()
            }
        }
    }

    /**
     * The authentication result callback receives a boolean, and only a true result restarts the
     * main screen through resetIntentLogin.
     */
    private fun toLogin() {
        startActivity(
            MainAuthenticationActivity.newIntentResult {
                if (it)
                    startActivity(MainActivity.resetIntentLogin())
            })
    }

    override fun observeEvents() {
        observeLoadPalette()
        observeEditPalette()
        observePublishPalette()
        observePublishToInitPalette()
        observeDeletePalette()
        observeFavoritePalette()
    }

    /**
     * observeEvent takes the loading callback first and the success callback second; the same
     * pattern repeats for edit, publish, publish-to-init and delete.
     */
    private fun observeLoadPalette() {
        mViewModel.getPaletteLoadState().observeEvent({ showLoading(it) }) { loadPalette(it) }
    }

    private fun observeEditPalette() {
        mViewModel.getPaletteEditState().observeEvent({ showLoading(it) }) { editSuccess(it) }
    }

    private fun observePublishPalette() {
        mViewModel.getPalettePublishState().observeEvent({ showLoading(it) }) { finishCreation() }
    }

    private fun observePublishToInitPalette() {
        mViewModel.getPalettePublishInitState().observeEvent({ showLoading(it) }) { publishToInit() }
    }

    private fun observeDeletePalette() {
        mViewModel.getPaletteDeleteState().observeEvent({ showLoading(it) }) { finishDelete() }
    }

    private fun observeFavoritePalette() {
        // This observer has no loading callback. Success only redraws the heart and counter from
        // mPalet, which favPalette has already updated.
        mViewModel.getPaletteFavoriteState().observeEvent { configureFavorite() }
    }

    /**
     * Toggles the favourite locally before the request is sent. For example, with count 5 and not
     * favourited, user becomes true and count becomes 6; tapping again gives false and 5. Colour
     * names are sent to analytics joined by "|", and a missing user name becomes an empty string.
     */
    private fun favPalette() {
        mPalet.favorited.user = !mPalet.favorited.user
        mPalet.favorited.count = if (mPalet.favorited.user) mPalet.favorited.count +1 else mPalet.favorited.count -1
        analytics.registerFavoriteCombinationEvent(
            mPalet.name,
            mPalet.colors.joinToString(separator = "|") { it.name },
            mUserPreferencesHelper.getUser()?.name?: ""
        )

        mViewModel.favoritePalette(mPalet)
    }

    /**
     * The more icon is visible only to the owner, and both layout methods later swap it for a
     * trash icon for owners.
     */
    private fun configureToolbar() {
        tv_toolbar_title?.text = resources.getString(R.string.tv_title_combination_detail)
        ic_back?.setOnClickListener { onBackPressed() }
        ic_toolbar_item?.setImageResource(R.drawable.ic_more)
        if (mPalet.isFromUser(mUserPreferencesHelper.getUser())) {
            ic_toolbar_item?.visibility = View.VISIBLE
        } else {
            ic_toolbar_item?.visibility = View.INVISIBLE
        }
    }


    /**
     * A response with id -1 is ignored, but the views are still rebuilt and both reload flags are
     * cleared.
     */
    private fun loadPalette(palette: PalletModel) {
        if (palette.id != -1)
            mPalet = palette
        initViews()
        mIsFromEdit = false
        mReload = false
    }

    private fun configureFavorite() {
        val favorited = mPalet.favorited
        tv_counter_palet.text = favorited.count.toString()
        img_like_palet?.configurePaletteFavoriteView(mPalet)
    }


    /**
     * Runs from onCreate, loadPalette and publishToInit, so it reassigns listeners and texts on
     * every call. The customer layout is used for consumers or painters, for clecker users, or
     * when the viewer does not own the palette; only other owners get the architect layout.
     */
    fun initViews() {
        configureToolbar()
        layout_info_palet_detail?.fillPaletData(mPalet) {}

        if (mPalet.isFromUser(mUserPreferencesHelper.getUser())) {
            ic_edit_combination.setOnClickListener {
                showDialogEditName()
            }
        } else {
            layout_palet_info_row.visible()
            ic_edit_combination.invisible()
        }

        setupColors()

        if (mUserPreferencesHelper.isConsumerOrPainter() || mUserPreferencesHelper.isClecker() || !mPalet.isFromUser(mUserPreferencesHelper.getUser())
        ) {
            configureCustomerLayout()
        } else {
            configureArchLayout()
        }
    }

    /**
     * An id of -1 marks a palette that has not been saved yet, so there is no name to prefill.
     */
    private fun isEdit() = mPalet.id != -1

    private fun showDialogEditName() {
        val dialog = DefaultDialog(applicationContext, R.layout.dialog_create_combination)
        dialog.setCancelable(false)

        val edt = dialog.view.findViewById<EditText>(R.id.edt_dialog)

        if (isEdit()) {
            edt.setText(mPalet.name)
            edt.setSelection(edt.text.length)
        }

        dialog.view.findViewById<TextView>(R.id.tv_title_dialog_create_comb).text =
            resources.getString(R.string.tv_title_create_combination_dialog_edit)

        dialog.view.findViewById<TextView>(R.id.tv_text_dialog_create_comb).text =
            resources.getString(R.string.tv_text_create_combination_dialog_edit)

        dialog.view.findViewById<View>(R.id.bt_cancel_dialog).visible()
        dialog.view.findViewById<TextView>(R.id.bt_cancel_dialog).text =
            resources.getString(R.string.tv_cancel_create_combination_dialog_edit)
        dialog.view.findViewById<View>(R.id.bt_cancel_dialog).setOnClickListener {
            dialog.dismiss()
        }

        dialog.view.findViewById<TextView>(R.id.bt_save_dialog).text =
            resources.getString(R.string.tv_save_create_combination_dialog_edit)
        dialog.view.findViewById<View>(R.id.bt_save_dialog).setOnClickListener {
            // TextUtils.isEmpty checks length only, so a blank name made of spaces is accepted. An
            // empty name shows a toast and leaves the dialog open.
            if (TextUtils.isEmpty(edt.text.toString())) {
                toast(R.string.edt_combination_dialog_empty)
            } else {
                mPalet.name = edt.text.toString()
                editCombination()
                dialog.dismiss()
            }
        }

        dialog.show()
    }

    /**
     * Sends the current name together with the colour ids in list order, so the edit request keeps
     * the existing colours.
     */
    private fun editCombination() {
        val idList = arrayListOf<Int>()
        mPalet.colors.forEach { idList.add(it.id) }
        if (mPalet.published)
            alreadyPublished = true
        val dataRequest = CreatePaletRequest(mPalet.name, idList)
        mViewModel.editPalette(mPalet.id, dataRequest)
    }

    /**
     * The title comes from the local mPalet.name rather than from the response. When a republish
     * follows, the progress bar stays up until the publish observer runs.
     */
    private fun editSuccess(palette: PalletModel) {
        mPaletId = palette.id
        tv_name_palet.text = mPalet.name

        if (alreadyPublished)
            publishAfterEdit()
        else
            showLoading(false)
    }

    /**
     * Without an id from the edit, the user is told the combination was saved but not published,
     * and then leaves the screen.
     */
    private fun publishAfterEdit() {
        if (mPaletId == null) {
            message("A combinação foi criada, mas não foi possível publicá-la.") {
                onBackPressed()
            }
            return
        }
        mPublish = true
        mViewModel.publishPalette(mPaletId!!)
    }

    /**
     * Triggered by the publish state. Confirming the feedback dialog closes the screen, and
     * tapping outside it does not dismiss it.
     */
    private fun finishCreation() {
        val msg = if (mPublish)
            resources.getString(R.string.comb_publish_success)
        else
            resources.getString(R.string.comb_save_success)

        val dialog = FeedbackDialog(applicationContext, R.drawable.ic_combination_published, msg) {
            if (applicationContext != null)
                onBackPressed()
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }



    /**
     * Owners get a trash action and no like button; other users see the creator name and the like
     * button. The publish indicators are always hidden in this layout.
     */
    private fun configureCustomerLayout() {

        if (mPalet.isFromUser(mUserPreferencesHelper.getUser())) {
            ic_toolbar_item.setImageResource(R.drawable.ic_trash_white)
            ic_toolbar_item.setOnClickListener {
                showDialogDelete()
            }
            img_like_palet?.invisible()
        } else {
            tv_creator_palet.visible()
            img_like_palet?.visible()
        }
        ic_published.gone()
        tv_publish_palet.gone()
        img_like_palet?.configurePaletteFavoriteView(mPalet)
        tv_counter_palet.text = mPalet.favorited.count.toString()
    }

    /**
     * An unpublished palette shows an upload button to its owner and the favourite state to
     * others. A published one shows the published label, and the right button's listener is
     * replaced with an empty one.
     */
    private fun configureArchLayout() {

        if (mPalet.isFromUser(mUserPreferencesHelper.getUser())) {
            ic_toolbar_item.setImageResource(R.drawable.ic_trash_white)
            ic_toolbar_item.setOnClickListener {
                showDialogDelete()
            }
        } else {
            tv_creator_palet.visible()
        }

        if (!mPalet.published) {
            if (mPalet.isFromUser(mUserPreferencesHelper.getUser())) {
                img_like_palet?.setImageResource(R.drawable.ic_upload)
                tv_publish_palet?.text = resources.getString(R.string.tv_publish)
                val listenerPublish = {
                    showDialogPublish()
                }
                layout_bt_right_palet_detail?.setOnClickListener { listenerPublish() }
            } else {
                img_like_palet?.configurePaletteFavoriteView(mPalet)
                tv_counter_palet.text = mPalet.favorited.count.toString()
            }
        } else {
            tv_publish_palet?.text = resources.getString(R.string.tv_published)
            layout_bt_right_palet_detail?.setOnClickListener { }
        }
    }

    /**
     * An empty colour list returns early, which also avoids dividing by zero when computing the
     * row height. A 600 px list with 3 colours gives rows of 200 px each.
     */
    private fun setupColors() {
        if (mPalet.colors.isEmpty())
            return

        // Item height depends on the list height, so the adapter is set once the list is measured
        recyclerViewPalet?.let {
            it.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {

                        // Global layout can fire before the list has a size, so the listener waits
                        // for non-zero dimensions and then removes itself. Each call to initViews
                        // still adds its own new listener.
                        if (it.measuredWidth > 0 && it.measuredHeight > 0) {
                            it.viewTreeObserver.removeOnGlobalLayoutListener(this)

                            val mAdapter = PaletDetailAdapter(mPalet.colors, it.height / mPalet.colors.size) { color ->
                                mReload = true
                                startActivity(ColorModalActivity.newIntent(color, null, origin = TAG))
                            }

                            recyclerViewPalet.layoutManager = LinearLayoutManager(
                                it.context,
                                RecyclerView.VERTICAL,
                                false
                            )

                            recyclerViewPalet.adapter = mAdapter
                        }
                    }
                }
            )
        }
    }

    private fun showDialogPublish() {
        val dialog = DefaultDialog(applicationContext, R.layout.dialog_yes_no)
        dialog.setCancelable(false)
        dialog.view.findViewById<TextView>(R.id.title_dialog).text =
            resources.getString(R.string.title_dialog_publish)
        dialog.view.findViewById<TextView>(R.id.bt_ok_dialog).text = getString(R.string.tv_publish)
        dialog.view.findViewById<View>(R.id.bt_ok_dialog).setOnClickListener {
            publish()
            dialog.dismiss()
        }

        dialog.view.findViewById<View>(R.id.bt_cancel_dialog).setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Calls a different view-model request from publishAfterEdit. Its result arrives in
     * publishToInit, which keeps the screen open instead of closing it.
     */
    private fun publish() {
        mViewModel.publishToInit(mPalet.id)
    }

    /**
     * Marks the palette as published locally and rebuilds the views, so the architect layout
     * switches to the published label without a reload.
     */
    private fun publishToInit() {
        mPalet.published = true
        initViews()
        if (applicationContext != null) {
            FeedbackDialog(
                applicationContext, R.drawable.ic_combination_published, resources.getString(R.string.comb_publish_success)
            ).show()

        }

    }

    private fun showDialogDelete() {
        val dialog = DefaultDialog(applicationContext, R.layout.dialog_yes_no)
        dialog.setCancelable(false)
        dialog.view.findViewById<TextView>(R.id.title_dialog).text =
            resources.getString(R.string.title_dialog_delete)
        dialog.view.findViewById<TextView>(R.id.bt_ok_dialog).text =
            getString(R.string.yes_dialog_delete)
        dialog.view.findViewById<View>(R.id.bt_ok_dialog).setOnClickListener {
            delete()
            dialog.dismiss()
        }

        dialog.view.findViewById<View>(R.id.bt_cancel_dialog).setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    private fun delete() {
        mViewModel.deletePalette(mPalet.id)
    }

    /**
     * The success dialog cannot be dismissed by tapping outside it, and confirming it closes the
     * screen.
     */
    private fun finishDelete() {
        val dialog = FeedbackDialog(
            applicationContext, R.drawable.ic_combination_excluded, resources.getString(R.string.comb_delete_success)
        ) {
            if (applicationContext != null)
                onBackPressed()
        }
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * INVISIBLE keeps the progress bar's layout space, so the surrounding views do not shift when
     * it toggles.
     */
    private fun showLoading(show: Boolean) {
        progress?.let { progress.visibility = if (show) View.VISIBLE else View.INVISIBLE }
    }

    /**
     * Reloads only after a colour screen or an edit set a flag, and only for a logged-in user.
     */
    override fun onResume() {
        super.onResume()
        if ((mIsFromEdit || mReload))
            if (mUserPreferencesHelper.isLogged())
                mViewModel.loadPalette(mPalet.id)
    }

    companion object {
        /**
         * Passed as the origin when the colour detail screen is opened.
         */
        const val TAG ="combinacao_detalhes"

        /**
         * Builds the intent with the application instance as its context and puts the palette
         * under the "palet" key that onCreate reads.
         */
        fun newIntent(palet: PalletModel, openAuthor: Boolean = false): Intent {
            val intent = Intent(SuvinilApplication.instance, CombinationDetailActivity::class.java)
            intent.putExtra("palet", palet)
            intent.putExtra("openAuthor", openAuthor)
            return intent
        }
    }
}
