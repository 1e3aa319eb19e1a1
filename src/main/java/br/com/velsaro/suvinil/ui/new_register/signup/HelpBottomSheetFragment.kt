/*
 * Shows a bottom sheet with a help title and description that callers set through public
 * properties before it starts. onStart copies any non-null values into the inflated layout and
 * wires the close icon to run onCloseListener and then dismiss the sheet. The pan adjustment is
 * applied again on every resume.
 */
package br.com.velsaro.suvinil.ui.new_register.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import br.com.velsaro.suvinil.R
import com.melrera.suvinil.uikit.extensions.adjustPan
import com.melrera.suvinil.uikit.widget.BaseBottomSheet

class HelpBottomSheetFragment : BaseBottomSheet() {

    /**
     * Set these before the sheet starts. A null title or description leaves the layout's own text
     * in place, because onStart only writes values that are not null.
     */
    var title: String? = null
    var description: String? = null
    var onCloseListener: () -> Unit = { }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_help_bottom_sheet, container, false)
    }

    override fun onResume() {
        super.onResume()
        adjustPan(this)
    }

    override fun onStart() {
        super.onStart()

        requireView().findViewById<AppCompatImageView>(R.id.ivHelpBottomSheetClose).setOnClickListener {
            this.onCloseListener()
            this.dismiss()
        }

        this.description?.let {
            val textView = requireView().findViewById<AppCompatTextView>(R.id.tvHelpBottomSheetDescription)
            textView.text = it
        }

        this.title?.let {
            val textView = requireView().findViewById<AppCompatTextView>(R.id.tvHelpBottomSheetTitle)
            textView.text = it
        }
    }
}
