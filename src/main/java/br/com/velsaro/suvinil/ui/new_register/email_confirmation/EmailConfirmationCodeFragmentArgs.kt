/*
 * Converts the confirmation screen's two arguments between a Bundle and typed values. toBundle
 * writes them under "userEmail" and "isRecovery", and fromBundle reads them back. fromBundle
 * throws IllegalArgumentException when either key is absent or when the e-mail is null.
 */
package br.com.velsaro.suvinil.ui.new_register.email_confirmation

import android.os.Bundle
import androidx.navigation.NavArgs

data class EmailConfirmationCodeFragmentArgs(
  val userEmail: String,
  val isRecovery: Boolean
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // The same keys the directions into this screen write.
    result.putString("userEmail", this.userEmail)
    result.putBoolean("isRecovery", this.isRecovery)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): EmailConfirmationCodeFragmentArgs {
      // The class loader is set before any read, so values in the bundle resolve with this app's
      // classes.
      bundle.setClassLoader(EmailConfirmationCodeFragmentArgs::class.java.classLoader)
      val __userEmail : String?
      if (bundle.containsKey("userEmail")) {
        __userEmail = bundle.getString("userEmail")
        if (__userEmail == null) {
          throw IllegalArgumentException("Argument \"userEmail\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"userEmail\" is missing and does not have an android:defaultValue")
      }
      val __isRecovery : Boolean
      if (bundle.containsKey("isRecovery")) {
        // containsKey was checked first, so a false here is the stored value and not the default
        // getBoolean gives for a missing key.
        __isRecovery = bundle.getBoolean("isRecovery")
      } else {
        throw IllegalArgumentException("Required argument \"isRecovery\" is missing and does not have an android:defaultValue")
      }
      return EmailConfirmationCodeFragmentArgs(__userEmail, __isRecovery)
    }
  }
}
