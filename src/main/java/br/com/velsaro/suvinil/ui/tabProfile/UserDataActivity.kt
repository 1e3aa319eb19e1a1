/*
 * Shows the signed-in user's profile and lets them edit and submit their name, e-mail and
 * registration number, or go on to change their password or log out. On create it subscribes to
 * three ViewModel states (user, update and logout) and requests the user. Each successful load
 * fills the form read-only. The CPF, CNPJ and registration rows are shown according to the user
 * type stored in preferences. The mIsEdit flag is the shared state: the toolbar buttons flip it,
 * and setupViewsBasedOnEditState runs after each change so that fields, icons and sections match
 * it.
 */
package br.com.velsaro.suvinil.ui.tabProfile

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data.models.presentation.UserModel
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.data_remote.response.UserData
import br.com.velsaro.suvinil.presentation.profile.UserDataViewModel
import br.com.velsaro.suvinil.ui.base.BaseActivity
import br.com.velsaro.suvinil.ui.dialogs.DefaultDialog
import br.com.velsaro.suvinil.ui.new_register.MainAuthenticationActivity
import br.com.velsaro.suvinil.utils.extensions.afterTextChanged
import br.com.velsaro.suvinil.utils.extensions.closeKeyboard
import br.com.velsaro.suvinil.utils.extensions.fillAndDisable
import br.com.velsaro.suvinil.utils.extensions.isFilled
import br.com.velsaro.suvinil.utils.extensions.isValidEmail
import br.com.velsaro.suvinil.utils.extensions.isValidName
import br.com.velsaro.suvinil.utils.extensions.isUnauthorized
import br.com.velsaro.suvinil.utils.extensions.message
import br.com.velsaro.suvinil.utils.extensions.showKeyboard
import br.com.velsaro.suvinil.utils.extensions.string
import br.com.velsaro.suvinil.utils.extensions.projectOnly.setBackIcon
import br.com.velsaro.suvinil.utils.extensions.projectOnly.setCloseIcon
import br.com.velsaro.suvinil.utils.extensions.view.enable
import br.com.velsaro.suvinil.utils.extensions.view.gone
import br.com.velsaro.suvinil.utils.extensions.view.visible
import br.com.velsaro.suvinil.utils.formatter.TextMask

import kotlinx.android.synthetic.main.activity_user_data_profile.*

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class UserDataActivity : BaseActivity() {

    private val profileViewModel: UserDataViewModel by viewModel()
    private val mUserPreferencesDataSource: PreferencesHelper by inject()

    /**
     * True while the form is in edit mode. Every place that changes it then calls
     * setupViewsBasedOnEditState, so the screen never shows the wrong mode.
     */
    private var mIsEdit = false

    /**
     * Used both after a successful logout and when a logout attempt fails as unauthorized.
     */
    private fun onlogout() {
        startActivity(MainAuthenticationActivity.resetIntentLogout())
    }

    /**
     * A failed update only drops edit mode. The typed values stay in the fields, and nothing is
     * re-sent.
     */
    private fun onUpdateUserFail() {
        if (mIsEdit) {
            mIsEdit = false
            setupViewsBasedOnEditState()
        }
    }

    fun showMessage(message: String) {
        message(message)
    }

    /**
     * Used when loading the user fails. The error text is shown, and the message callback starts
     * the logout intent, sending the user back to authentication.
     */
    private fun onValidationNeeded(message: String) {
        message(message, { startActivity(MainAuthenticationActivity.resetIntentLogout()) })
    }

    fun showLoading(show: Boolean) {
        // INVISIBLE rather than GONE, so the progress view keeps its space and the layout does not
        // shift while loading.
        progress.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    /**
     * After a successful update, edit mode is closed first. The fields are then refilled and
     * disabled from the user that the update returned.
     */
    private fun onUpdateUser(user: UserModel) {
        validateAndApplyChanges()
        onGetUserData(user)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_data_profile)

        // Observers are attached before the user is requested, so the loading, success and failure
        // results of getUserData all reach this screen.
        observeEvents()
        configureToolbar()

        profileViewModel.getUserData()
        layout_change_pass.setOnClickListener {
            startActivity(ChangePasswordActivity.newIntent())
        }
        layout_logout.setOnClickListener {
            showDialogLogout()
        }
        // All three watched fields re-check whether the confirm action may be enabled as the user
        // types.
        edt_name.afterTextChanged {
            validateAndUnlockAction()
        }
        edt_email.afterTextChanged {
            validateAndUnlockAction()
        }
        edt_cau.afterTextChanged {
            validateAndUnlockAction()
        }
    }

    fun configureToolbar() {
        ic_toolbar_item.visibility = View.VISIBLE
        ic_toolbar_item.setImageResource(R.drawable.ic_edit_white)
        tv_toolbar_title.text = resources.getString(R.string.tv_title_user_data)
        // In edit mode, back cancels editing locally without calling the ViewModel. Otherwise it
        // closes the screen.
        bt_back.setOnClickListener {
            if (mIsEdit) {
                mIsEdit = false
                setupViewsBasedOnEditState()
            } else {
                onBackPressed()
            }
        }
        ic_toolbar_item.setOnClickListener {
            // The same toolbar icon does two things: outside edit mode it enters editing, and in
            // edit mode it submits the form through validateToUpdate.
            if (mIsEdit) validateToUpdate() else {
                mIsEdit = true
                setupViewsBasedOnEditState()
            }
        }
    }

    private fun onGetUserData(user: UserModel) {
        // Every optional row starts hidden. The user-type branches below then reveal only the ones
        // that apply.
        showLoading(false)
        layout_cpf.gone()
        layout_cnpj.gone()
        layout_cau.gone()

        edt_name.fillAndDisable(user.name)
        edt_email.fillAndDisable(user.email)

        when {
            // The type checks run in order, so a user matching several checks gets the first
            // branch only.
            mUserPreferencesDataSource.isConsumerOrPainter() -> {
                layout_cau.visibility = View.GONE
            }
            // This branch shows CPF with a mask and fills both CPF and CNPJ, but leaves the CNPJ
            // row hidden.
            mUserPreferencesDataSource.isClecker() -> {
                layout_cau.gone()
                layout_cpf.visible()
                edt_cpf.addTextChangedListener(
                    TextMask.getWatcher(
                        "###.###.###-##",
                        edt_cpf
                    )
                )
                edt_cpf.fillAndDisable(user.cpf)
                edt_cnpj.fillAndDisable(user.cnpj)
            }
            else -> {
                // Covers every type not handled above. The registration label is chosen by
                // designer, architect or engineer type; if none matches, the label keeps its
                // layout text.
                layout_cau.visible()
                when {
                    mUserPreferencesDataSource.isDesigner() -> {
                        edt_cau_label.text = string(R.string.tv_abd_user_data)
                    }
                    mUserPreferencesDataSource.isArch() -> {
                        edt_cau_label.text = string(R.string.tv_cau_user_data)
                    }
                    mUserPreferencesDataSource.isEngineer() -> {
                        edt_cau_label.text = string(R.string.tv_crea_user_data)
                    }
                }

                edt_cau.fillAndDisable(user.cau)
                // CPF was already hidden at the top, so for engineers this only keeps it hidden.
                // The value is still filled below.
                if (mUserPreferencesDataSource.isEngineer()) {
                    layout_cpf.gone()
                }
                edt_cpf.addTextChangedListener(
                    TextMask.getWatcher(
                        "###.###.###-##",
                        edt_cpf
                    )
                )
                edt_cpf.fillAndDisable(user.cpf)
            }
        }
    }

    private fun setupViewsBasedOnEditState() {
        edt_name.enable(mIsEdit, false)
        edt_email.enable(mIsEdit, false)
        edt_cau.enable(mIsEdit, false)
        edt_cpf.enable(mIsEdit, false)

        // In edit mode only name, e-mail and, for some types, the registration row stay on screen.
        // Password, logout and CPF rows are hidden with INVISIBLE, which keeps their space.
        if (mIsEdit) {
            tv_toolbar_title.text = resources.getString(R.string.tv_title_edit_user_data)
            ic_back.setCloseIcon()
            ic_toolbar_item.setImageResource(R.drawable.ic_checkmark)
            layout_change_pass.visibility = View.INVISIBLE
            layout_logout.visibility = View.INVISIBLE
            layout_cpf.visibility = View.INVISIBLE
            // Consumers, painters and engineers have no editable registration row, so it is hidden
            // while editing.
            if (mUserPreferencesDataSource.isConsumerOrPainter() || mUserPreferencesDataSource.isEngineer()) {
                layout_cau.visibility = View.INVISIBLE
            }
            edt_name.showKeyboard()
        } else {
            tv_toolbar_title.text = resources.getString(R.string.tv_title_user_data)
            ic_back.setBackIcon()
            ic_toolbar_item.setImageResource(R.drawable.ic_edit_white)
            layout_change_pass.visibility = View.VISIBLE
            layout_logout.visibility = View.VISIBLE
            layout_cpf.visibility = View.VISIBLE

            // On leaving edit mode, engineers, consumers and painters never see CPF. Consumers,
            // painters, engineers and cleckers never see the registration field.
            if (mUserPreferencesDataSource.isEngineer() || mUserPreferencesDataSource.isConsumerOrPainter()) {
                layout_cpf.gone()
            }
            if (!mUserPreferencesDataSource.isConsumerOrPainter() && !mUserPreferencesDataSource.isEngineer() && !mUserPreferencesDataSource.isClecker()) {
                layout_cau.visible()
            } else {
                layout_cau.gone()
            }
            // Leaving edit mode also restores the view-mode title, back icon and edit icon set in
            // the other branch.
            edt_name.closeKeyboard()
        }
    }

    /**
     * Used only on a successful update; it exits edit mode without any further checks.
     */
    private fun validateAndApplyChanges() {
        mIsEdit = false
        setupViewsBasedOnEditState()
    }

    private fun showDialogLogout() {
        val dialog = DefaultDialog(this, R.layout.dialog_yes_no)
        // Not cancelable, so the dialog closes only through one of its two buttons.
        dialog.setCancelable(false)
        dialog.view.findViewById<TextView>(R.id.title_dialog).text =
            resources.getString(R.string.logout_question)
        dialog.view.findViewById<TextView>(R.id.bt_ok_dialog).text =
            resources.getString(R.string.logout_question_yes)
        dialog.view.findViewById<TextView>(R.id.bt_cancel_dialog).text =
            resources.getString(R.string.logout_question_no)
        dialog.view.findViewById<View>(R.id.bt_ok_dialog).setOnClickListener {
            dialog.dismiss()
            // The dialog is dismissed before the logout request. The outcome arrives through
            // observeLogoutEvent.
            profileViewModel.logout()
        }
        dialog.view.findViewById<View>(R.id.bt_cancel_dialog).setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    // The confirm action is only enabled while name and e-mail are filled
    private fun validateAndUnlockAction() {
        if (mUserPreferencesDataSource.isConsumerOrPainter()) {
            ic_toolbar_item.enable(edt_name.isFilled() && edt_email.isFilled())
        } else {
            ic_toolbar_item.enable(edt_name.isFilled() && edt_email.isFilled())
        }
    }

    private fun validateToUpdate() {
        // Both checks always run, so an invalid e-mail still shows its message even when the name
        // has also failed. An invalid name blocks the update without showing any message.
        var isValid = true
        if (!edt_name.isValidName()) {
            isValid = false
        }
        if (!edt_email.isValidEmail()) {
            isValid = false
            message(resources.getString(R.string.error_email))
        }
        // The request carries only name, e-mail and, for eligible types, the registration. CPF is
        // not sent, even though its field is enabled in edit mode.
        if (isValid) profileViewModel.updateUser(UserData().apply {
            name = this@UserDataActivity.edt_name.text.toString()
            email = this@UserDataActivity.edt_email.text.toString()

            // The registration is sent only for types whose registration row stays visible while
            // editing. Cleckers pass this check too, even though their row is hidden.
            if (
                !mUserPreferencesDataSource.isConsumerOrPainter() &&
                !mUserPreferencesDataSource.isEngineer()
            ) {
                cau_registration = this@UserDataActivity.edt_cau.text.toString()
            }
        })
    }

    override fun observeEvents() {
        observeLogoutEvent()
        observeUserEvent()
        observeUpdateEvent()
    }

    private fun observeUpdateEvent() {
        observeEvent(
            liveData = profileViewModel.getUpdateState(),
            onLoading = ::showLoading,
            onFailure = { onUpdateUserFail() },
            onSuccess = ::onUpdateUser
        )
    }

    private fun observeUserEvent() {
        observeEvent(
            liveData = profileViewModel.getUserState(),
            onLoading = ::showLoading,
            onFailure = { onValidationNeeded(it.message.orEmpty()) },
            onSuccess = ::onGetUserData
        )
    }

    private fun observeLogoutEvent() {
        observeEvent(
            liveData = profileViewModel.getLogoutState(),
            onLoading = ::showLoading,
            onFailure = {
                if (it.isUnauthorized()) {
                    // Other logout failures leave the user on this screen.
                    onlogout()
                }
            },
            onSuccess = { onlogout() }
        )
    }

    override fun handleErrors(error: Throwable) {
        // Unauthorized errors skip the base handling. The observers above deal with them by
        // sending the user to authentication.
        if (error.isUnauthorized().not()) {
            super.handleErrors(error)
        }
    }

    companion object {
        /**
         * Built from the application instance, not an activity context, so callers need no context
         * of their own.
         */
        fun newIntent() =
            Intent(SuvinilApplication.instance, UserDataActivity::class.java)
    }
}
