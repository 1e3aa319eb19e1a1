/*
 * Builds the NavDirections the terms screen uses to reach the PDF viewer, the email confirmation
 * code screen or the email login screen. Callers get directions only through the companion
 * factories. The private data classes hold the arguments and turn them into a Bundle when the
 * navigation component calls getArguments, keyed by the argument names the destinations read.
 */
package br.com.velsaro.suvinil.ui.new_register.terms

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.domain.DocumentTypeEnum
import java.io.Serializable

class TermsAndPolicyFragmentDirections private constructor() {
  private data class ActionTermsFragmentToPdfViewerFragment(
    val documentType: DocumentTypeEnum
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_termsFragment_to_pdfViewerFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
      val result = Bundle()
      // Parcelable is checked before Serializable, so a type implementing both goes into the
      // bundle as Parcelable. If it implements neither, the exception is thrown only when the
      // arguments are read, not when the direction is built.
      if (Parcelable::class.java.isAssignableFrom(DocumentTypeEnum::class.java)) {
        result.putParcelable("documentType", this.documentType as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(DocumentTypeEnum::class.java)) {
        result.putSerializable("documentType", this.documentType as Serializable)
      } else {
        throw UnsupportedOperationException(DocumentTypeEnum::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  private data class ActionTermsFragmentToEmailConfirmationCodeFragment(
    val userEmail: String,
    val isRecovery: Boolean
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_termsFragment_to_emailConfirmationCodeFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // Both keys are always written, so the destination receives an explicit false for isRecovery
      // rather than a missing value.
      result.putString("userEmail", this.userEmail)
      result.putBoolean("isRecovery", this.isRecovery)
      return result
    }
  }

  companion object {
    fun actionTermsFragmentToPdfViewerFragment(documentType: DocumentTypeEnum): NavDirections =
        ActionTermsFragmentToPdfViewerFragment(documentType)

    fun actionTermsFragmentToEmailConfirmationCodeFragment(
      userEmail: String,
      isRecovery: Boolean
    ): NavDirections = ActionTermsFragmentToEmailConfirmationCodeFragment(userEmail, isRecovery)

    fun actionTermsFragmentToLoginWithEmailFragment2(): NavDirections =
        ActionOnlyNavDirections(R.id.action_termsFragment_to_loginWithEmailFragment2)
  }
}
