/*
 * Holds the required document type for the PDF viewer and converts it to and from a Bundle under
 * the "documentType" key. toBundle picks Parcelable or Serializable storage by runtime type
 * checks. fromBundle reverses this and rejects a missing or null value.
 */
package br.com.velsaro.suvinil.ui.new_register.terms

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import br.com.velsaro.suvinil.data.models.domain.DocumentTypeEnum
import java.io.Serializable

data class PdfViewerFragmentArgs(
  val documentType: DocumentTypeEnum
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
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

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PdfViewerFragmentArgs {
      // The class loader is set so the stored value can be rebuilt using the app's own classes.
      bundle.setClassLoader(PdfViewerFragmentArgs::class.java.classLoader)
      val __documentType : DocumentTypeEnum?
      if (bundle.containsKey("documentType")) {
        if (Parcelable::class.java.isAssignableFrom(DocumentTypeEnum::class.java) ||
            Serializable::class.java.isAssignableFrom(DocumentTypeEnum::class.java)) {
          __documentType = bundle.get("documentType") as DocumentTypeEnum?
        } else {
          throw UnsupportedOperationException(DocumentTypeEnum::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A present key holding null is rejected just like a missing key, so the constructor only
        // ever receives a non-null type.
        if (__documentType == null) {
          throw IllegalArgumentException("Argument \"documentType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"documentType\" is missing and does not have an android:defaultValue")
      }
      return PdfViewerFragmentArgs(__documentType)
    }
  }
}
