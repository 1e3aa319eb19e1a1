/*
 * Two overloads build and show a bottom-sheet dialog of image-credit text, and they differ only in
 * how the text is set: one parses a string resource as HTML, the other takes ready-made spans.
 * Each call inflates its own layout, wires the close button to dismiss that same dialog, then sets
 * the content and shows it.
 */
package br.com.velsaro.suvinil.utils.extensions.projectOnly

import android.app.Activity
import android.text.SpannableStringBuilder
import android.widget.TextView
import androidx.core.text.HtmlCompat
import br.com.velsaro.suvinil.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.android.synthetic.main.dialog_image_credits.view.*

fun Activity.createImageCreditsDialog(message: Int) {
    val bottomSheetDialog = BottomSheetDialog(this)
    val view = layoutInflater.inflate(R.layout.dialog_image_credits, null)

    view.dialogImageCreditsCloseImageButton.setOnClickListener {
        bottomSheetDialog.dismiss()
    }

    // Flag 0 is the legacy HTML parsing mode.
    view.dialogImageCreditsDescriptionTextView.text = HtmlCompat.fromHtml(getString(message), 0)

    bottomSheetDialog.setContentView(view)
    bottomSheetDialog.show()
}

fun Activity.createImageCreditsDialog(message: SpannableStringBuilder) {
    val bottomSheetDialog = BottomSheetDialog(this)
    val view = layoutInflater.inflate(R.layout.dialog_image_credits, null)

    view.dialogImageCreditsCloseImageButton.setOnClickListener {
        bottomSheetDialog.dismiss()
    }

    view.dialogImageCreditsDescriptionTextView.setText(message, TextView.BufferType.SPANNABLE)

    bottomSheetDialog.setContentView(view)
    bottomSheetDialog.show()
}
