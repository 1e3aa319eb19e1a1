/*
 * Shows the profile choices on the registration screen, records the chosen role and navigates to
 * the next step. onActivityCreated fills the adapter with four profiles and attaches it, and
 * setupViews wires the toolbar's back action. A tap goes through onClickProfile to
 * handleWithClickOnSignUp, which sets the Firebase user property "role" and then takes one of two
 * routes. Consumer and Painter open sign-up with a UserData, while Professional and Shopkeeper
 * open sign-up information with the enum. navController and analytics are inherited from
 * BaseFragmentNavigation.
 */
package br.com.velsaro.suvinil.ui.new_register.choose_profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.base_presentation.extensions.safeNavigate
import br.com.velsaro.suvinil.base_presentation.extensions.safeNavigateUp
import br.com.velsaro.suvinil.base_presentation.ui.BaseFragmentNavigation
import br.com.velsaro.suvinil.data.models.domain.ProfileTypeEnum
import br.com.velsaro.suvinil.data_remote.response.UserData

import com.melrera.suvinil.uikit.decoration.CustomDivider
import com.melrera.suvinil.uikit.widget.SuvinilToolbar
import com.google.firebase.analytics.FirebaseAnalytics

class ChooseProfileFragment : BaseFragmentNavigation() {

    /**
     * The adapter is a property created once per fragment, so its lambda calls back into this
     * fragment instance.
     */
    private val adapterProfile = ChooseProfileAdapter(onClickListener = { onClickProfile(it) })

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_choose_profile, container, false)

    override fun setupViews() {
        requireView().findViewById<ProgressBar>(R.id.pbChooseProfile).progress= 20
        requireView().findViewById<SuvinilToolbar>(R.id.toolbar).setNavigationOnClickListener{
            navController.safeNavigateUp()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The setter on contentList refreshes the adapter, and the order of this list is the order
        // shown on screen.
        adapterProfile.contentList = arrayListOf(
            ItemProfile.Consumer(),
            ItemProfile.Professional(),
            ItemProfile.Painter(),
            ItemProfile.Shopkeeper()
        )
        requireView().findViewById<RecyclerView>(R.id.rvChooseProfile).addItemDecoration(
            CustomDivider(
                context
            )
        )
        // The adapter is attached after contentList is filled, so the first layout already has all
        // four rows.
        requireView().findViewById<RecyclerView>(R.id.rvChooseProfile).adapter = adapterProfile

    }

    private fun onClickProfile(profile: ItemProfile) {
        handleWithClickOnSignUp(profile)
    }


    private fun handleWithClickOnSignUp(profile: ItemProfile) {
        // Each branch sets the analytics role first and then navigates. The role strings are
        // separate literals, not the enum names, so changing a ProfileTypeEnum name does not
        // change what is reported.
        when (profile) {
            is ItemProfile.Consumer -> {
                FirebaseAnalytics.getInstance(requireContext()).setUserProperty(
                    "role",
                    "consumidor"
                )
                goToSignUpUserData(ProfileTypeEnum.CONSUMER)
            }

            is ItemProfile.Painter -> {
                FirebaseAnalytics.getInstance(requireContext()).setUserProperty("role", "pintor")
                goToSignUpUserData(ProfileTypeEnum.PAINTER)
            }


            is ItemProfile.Professional -> {
                FirebaseAnalytics.getInstance(requireContext()).setUserProperty(
                    "role",
                    "arquiteto-engenheiro-designer"
                )
                goToSignUpInformation(ProfileTypeEnum.PROFESSIONAL)
            }

            is ItemProfile.Shopkeeper -> {
                FirebaseAnalytics.getInstance(requireContext()).setUserProperty("role", "lojista")

                goToSignUpInformation(ProfileTypeEnum.SHOPKEEPER)
            }
        }

    }

    private fun goToSignUpUserData(type: ProfileTypeEnum) {
        analytics.registerSelectProfileSingUpEvent(type)
        // UserData is given only account_type, taken from the enum name; for example,
        // ProfileTypeEnum.PAINTER becomes "PAINTER".
        navController.safeNavigate(
            ChooseProfileFragmentDirections.actionChooseProfileFragment2ToSignUpFragment2(
                user = UserData(account_type = type.name)
            )
        )
    }

    private fun goToSignUpInformation(type: ProfileTypeEnum) {
        analytics.registerSelectProfileSingUpEvent(type)
        // The enum value itself travels as the argument, and the directions class puts it into the
        // Bundle.
        navController.safeNavigate(
            ChooseProfileFragmentDirections.actionChooseProfileFragment2ToSignUpInformationFragment(
                profileType = type
            )
        )
    }
}
