/*
 * Shows a password rule, a minimum length, whose text color and leading icon switch between a
 * success state and a gray state as the paired EditText changes. Checks start only after
 * setupWithEditText is called; until then tvLength keeps its look from the layout.
 */
package com.melrera.suvinil.uikit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.melrera.suvinil.uikit.R
import com.melrera.suvinil.uikit.extensions.addAfterTextChanged
import com.melrera.suvinil.uikit.extensions.getColorCompat
import com.melrera.suvinil.uikit.extensions.setDrawableStart

class TextViewPasswordValidation @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyle, defStyleRes) {

    private val tvLength: TextView

    init {
        View.inflate(context, R.layout.custom_suvinil_password_validation_text, this)
            .apply {
                tvLength = findViewById(R.id.tvLength)
            }
    }

    fun setupWithEditText(editText: EditText) {
        editText.addAfterTextChanged { checkLength(it) }
    }

    private fun checkLength(value: String) {
        // Six characters is the threshold: "abc12" stays gray, while "abc123" gets the success
        // color and the check icon.
        checkTextView(tvLength) { value.length >= 6 }
    }

    /**
     * The condition runs once per call, so every text change sets the view's decoration again,
     * whichever way it goes.
     */
    private fun checkTextView(textView: TextView, condition: () -> Boolean) {
        if (condition()) {
            setTextViewDecoration(textView, R.color.sucess, R.drawable.ic_check_pass)
        } else {
            setTextViewDecoration(textView, R.color.grey_20, R.drawable.ic_check_pass_disabled)
        }
    }

    private fun setTextViewDecoration(textView: TextView, color: Int, drawableStart: Int) {
        textView.setTextColor(textView.context.getColorCompat(color))
        textView.setDrawableStart(drawableStart)
    }
}
