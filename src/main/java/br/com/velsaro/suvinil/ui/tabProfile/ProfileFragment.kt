/*
 * Builds the profile tab: it inflates the layout and, a short delay after the view exists, fills
 * in the toolbar images, the app version and the terms and policy buttons. It then reads the
 * stored login state and shows either the login/sign-up group or the logged-in menu. The logged-in
 * menu's subtitle and painter-only cards depend on the user type held in the preferences. Each
 * menu card opens an activity, pushes a child fragment through the base class, or opens an email
 * app. Document buttons check connectivity before opening the PDF viewer.
 */
package br.com.velsaro.suvinil.ui.tabProfile

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.domain.DocumentTypeEnum
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.ui.base.BaseFragment
import br.com.velsaro.suvinil.ui.new_register.MainAuthenticationActivity
import br.com.velsaro.suvinil.ui.new_register.terms.PdfViewerFragment
import br.com.velsaro.suvinil.ui.tabBudgets.BudgetsActivity
import br.com.velsaro.suvinil.ui.tabProfile.activitypaintingsystem.PaintingSystemActivity
import br.com.velsaro.suvinil.ui.tabProfile.fragmentmycolors.MyColorsFragment
import br.com.velsaro.suvinil.ui.tabProfile.fragmentmycombinations.MyCombinationsFragment
import br.com.velsaro.suvinil.ui.tabProfile.fragmentmyproducts.MyProductsFragment
import br.com.velsaro.suvinil.utils.extensions.applyColorOnText
import br.com.velsaro.suvinil.utils.extensions.isOnline
import br.com.velsaro.suvinil.utils.extensions.message
import br.com.velsaro.suvinil.utils.extensions.projectOnly.forceVisibility
import br.com.velsaro.suvinil.utils.extensions.view.gone
import br.com.velsaro.suvinil.utils.extensions.view.visible

import com.melrera.suvinil.uikit.extensions.hide
import com.melrera.suvinil.uikit.extensions.show
import com.melrera.suvinil.uikit.widget.SuvinilButton

import org.koin.android.ext.android.inject

class ProfileFragment : BaseFragment() {
    private var imgToolbar: View? = null

    companion object {
        private val TAG = ProfileFragment::class.java.toString()


        /**
         * Attaches an empty arguments Bundle, so later code can read arguments without a null
         * check.
         */
        fun newInstance(): ProfileFragment {
            return ProfileFragment().apply { arguments = Bundle() }
        }
    }

    /**
     * Set in onAttach and first read inside the delayed block, so onAttach must run before
     * initViews; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context
    /**
     * Resolved lazily from Koin on first access, which happens inside the delayed block.
     */
    private val mUserPreferencesDataSource: PreferencesHelper by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    private fun initViews() {
        // The no-argument Handler binds to the calling thread's Looper, here the main thread, so
        // the block runs on the UI thread 300 ms after onViewCreated.
        Handler().postDelayed({
            // If the view was destroyed during the delay, this stops the block; otherwise every
            // requireView call below would throw IllegalStateException.
            if (view == null) return@postDelayed
            //Força a visibilidade das imagens
            mContext.forceVisibility(requireView().findViewById<ImageView>(R.id.img_toolbar)) {
                requireView().findViewById<ImageView>(R.id.img_toolbar)?.visible()
            }

            mContext.forceVisibility(requireView().findViewById<ImageView>(R.id.img_drop)) {
                requireView().findViewById<ImageView>(R.id.img_drop)?.visible()
            }

            requireView().findViewById<TextView>(R.id.tvAppVersion)?.text = "6.3.6"
            requireView().findViewById<CardView>(R.id.btTerms).setOnClickListener { openPdf(DocumentTypeEnum.TERMS) }
            requireView().findViewById<CardView>(R.id.btPolicy)
                .setOnClickListener { openPdf(DocumentTypeEnum.PRIVACY_POLICY) }

            // The choice is made once per view creation, from the logged flag stored in
            // preferences.
            if (mUserPreferencesDataSource.isLogged()) {
                configUserLogged()
            } else {
                configUserNotLogged()
            }
        }, 300)
    }

    /**
     * Shows the login group and hides the logged group; configUserLogged does the reverse, so only
     * one of the two groups is visible at a time.
     */
    internal fun configUserNotLogged() {
        requireView().findViewById<Group>(R.id.groupLogin).visible()
        requireView().findViewById<Group>(R.id.groupViewLogged).gone()

        val signUpText = requireView().findViewById<TextView>(R.id.tvSignUp)
        signUpText.applyColorOnText(getString(R.string.txt_signup), R.color.bright_orange)
        requireView().findViewById<SuvinilButton>(R.id.btnLogin).setOnClickListener {
            // The login and sign-up buttons start the same activity and differ only in the URI
            // string resource they pass.
            startActivity(MainAuthenticationActivity.newIntent(getString(R.string.uri_login)))
        }
        requireView().findViewById<TextView>(R.id.tvSignUp).setOnClickListener {
            startActivity(MainAuthenticationActivity.newIntent(getString(R.string.uri_signup)))
        }

    }


    /**
     * Shows the progress bar before the asynchronous connectivity check, and the callback hides it
     * on both outcomes.
     */
    internal fun openPdf(documentTypeEnum: DocumentTypeEnum) {
        requireView().findViewById<ProgressBar>(R.id.progress).show()


        isOnline { isOnline ->
            requireView().findViewById<ProgressBar>(R.id.progress).hide()
            // Online opens the PDF viewer for the requested document; offline shows a message
            // instead of pushing the fragment.
            if (isOnline) {
                pushFragment(
                    PdfViewerFragment.newInstance(
                        documentTypeEnum,
                        true
                    )
                )
            } else {
                showDialogConnection()
            }
        }
    }

    private fun showDialogConnection() {
        requireContext().message(getString(R.string.terms_connection))
    }

    internal fun configUserLogged() {
        requireView().findViewById<Group>(R.id.groupLogin).gone()
        requireView().findViewById<Group>(R.id.groupViewLogged).visible()

        // Consumers and painters get the customer subtitle; every other user type gets the default
        // one.
        if (mUserPreferencesDataSource.isConsumerOrPainter()) {
            requireView().findViewById<TextView>(R.id.tv_2_sub_profile)
                ?.text = resources.getString(R.string.tv_2_sub_profile_customer)
        } else {
            requireView().findViewById<TextView>(R.id.tv_2_sub_profile)
                ?.text = resources.getString(R.string.tv_2_sub_profile)
        }

        // Cards 6 and 7 are shown only to painters. For example, a consumer who is not a painter
        // gets the customer subtitle and no cards 6 and 7. Their listeners are still attached
        // below, but a gone card cannot be tapped.
        if (mUserPreferencesDataSource.isPainter()) {
            requireView().findViewById<CardView>(R.id.bt_6_profile)?.visible()
            requireView().findViewById<CardView>(R.id.bt_7_profile)?.visible()
        } else {
            requireView().findViewById<CardView>(R.id.bt_6_profile)?.gone()
            requireView().findViewById<CardView>(R.id.bt_7_profile)?.gone()
        }

        requireView().findViewById<CardView>(R.id.bt_1_profile)?.setOnClickListener {
            startActivity(UserDataActivity.newIntent())
        }

        requireView().findViewById<CardView>(R.id.bt_2_profile)?.setOnClickListener {
            pushFragment(MyCombinationsFragment.newInstance())
        }

        requireView().findViewById<CardView>(R.id.bt_3_profile)?.setOnClickListener {
            pushFragment(MyColorsFragment.newInstance())
        }

        requireView().findViewById<CardView>(R.id.bt_4_profile)?.setOnClickListener {
            pushFragment(MyProductsFragment.newInstance())
        }

        requireView().findViewById<CardView>(R.id.bt_7_profile)?.setOnClickListener {
            // The analytics event is recorded before the activity starts, so it is logged on every
            // tap.
            analytics.registerOpenPaintingSystemEvent()
            startActivity(PaintingSystemActivity.newIntent())
        }

        requireView().findViewById<CardView>(R.id.bt_6_profile)?.setOnClickListener {
            // Like card 7, this card records its analytics event before starting the activity, but
            // it starts it through the host activity.
            analytics.registerOpenBudgetsEvent()
            requireActivity().startActivity(BudgetsActivity.newIntent())
        }

        requireView().findViewById<CardView>(R.id.bt_sac_profile)?.setOnClickListener {
            // ACTION_SENDTO with a mailto URI limits the handlers to email apps, with the
            // recipient and the cc taken from the URI.
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:app@paints.example?cc=support@helpdesk.example")
            }
            startActivity(intent)
        }
    }
}
