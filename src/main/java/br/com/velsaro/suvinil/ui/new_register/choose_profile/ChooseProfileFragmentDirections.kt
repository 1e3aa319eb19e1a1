/*
 * Builds the NavDirections objects for the two navigation actions that leave the choose-profile
 * screen. Each companion function wraps its argument in a private data class. In that class,
 * getActionId returns the action resource and getArguments puts the argument into a Bundle under a
 * fixed key. Because these are data classes, two directions built with equal arguments compare as
 * equal.
 */
package br.com.velsaro.suvinil.ui.new_register.choose_profile

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.domain.ProfileTypeEnum
import br.com.velsaro.suvinil.data_remote.response.UserData

import java.io.Serializable

public class ChooseProfileFragmentDirections private constructor() {
  private data class ActionChooseProfileFragment2ToSignUpInformationFragment(
    public val profileType: ProfileTypeEnum
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_chooseProfileFragment2_to_signUpInformationFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun getArguments(): Bundle {
      val result = Bundle()
      // The check reads the declared class, not the value, so every call takes the same branch:
      // Parcelable if possible, otherwise Serializable.
      if (Parcelable::class.java.isAssignableFrom(ProfileTypeEnum::class.java)) {
        result.putParcelable("profileType", this.profileType as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(ProfileTypeEnum::class.java)) {
        result.putSerializable("profileType", this.profileType as Serializable)
      } else {
        // This throws only when getArguments runs during navigation, not when the directions
        // object is created.
        throw UnsupportedOperationException(ProfileTypeEnum::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  private data class ActionChooseProfileFragment2ToSignUpFragment2(
    public val user: UserData?
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_chooseProfileFragment2_to_signUpFragment2

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun getArguments(): Bundle {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(UserData::class.java)) {
        // user is nullable, and the nullable cast lets null be stored under "user", so the
        // destination receives null.
        result.putParcelable("user", this.user as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(UserData::class.java)) {
        result.putSerializable("user", this.user as Serializable?)
      } else {
        throw UnsupportedOperationException(UserData::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  public companion object {
    /**
     * The keys "profileType" and "user" must match the argument names the destinations read.
     */
    public fun actionChooseProfileFragment2ToSignUpInformationFragment(profileType: ProfileTypeEnum):
        NavDirections = ActionChooseProfileFragment2ToSignUpInformationFragment(profileType)

    public fun actionChooseProfileFragment2ToSignUpFragment2(user: UserData?): NavDirections =
        ActionChooseProfileFragment2ToSignUpFragment2(user)
  }
}
