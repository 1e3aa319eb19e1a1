/*
 * Carries the single required email argument for the confirmation-code screen and converts it to
 * and from a Bundle under the key "userEmail".
 */
package br.com.velsaro.suvinil.ui.new_register.forgot_password

import android.os.Bundle
import androidx.navigation.NavArgs

data class ForgotPasswordConfirmationCodeFragmentArgs(
  val userEmail: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("userEmail", this.userEmail)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ForgotPasswordConfirmationCodeFragmentArgs {
      // The class loader is set on the bundle before any value is read from it.
      bundle.setClassLoader(ForgotPasswordConfirmationCodeFragmentArgs::class.java.classLoader)
      val __userEmail : String?
      if (bundle.containsKey("userEmail")) {
        __userEmail = bundle.getString("userEmail")
        if (__userEmail == null) {
          throw IllegalArgumentException("Argument \"userEmail\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"userEmail\" is missing and does not have an android:defaultValue")
      }
      return ForgotPasswordConfirmationCodeFragmentArgs(__userEmail)
    }
  }
}
