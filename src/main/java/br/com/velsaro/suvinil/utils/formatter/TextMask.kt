package br.com.velsaro.suvinil.utils.formatter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.melrera.suvinil.uikit.utils.MaskWatcher

/**
 * Masks where "#" stands for one digit and every other character is written as is, e.g.
 * "##/##/####" shows 25122020 as 25/12/2020.
 */
object TextMask {

    /**
     * The watcher keeps only the digits typed into editText and lays them into mask. With
     * limitLength, digits beyond the mask's slots are dropped; without it they are kept after the
     * filled mask.
     */
    @JvmStatic
    fun getWatcher(mask: String, editText: EditText, limitLength: Boolean = false): TextWatcher =
        object : TextWatcher {
            private var isUpdating = false

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (isUpdating || s == null) return
                val masked = MaskWatcher.applyMask(mask, s.toString(), keepExtraDigits = !limitLength)
                if (masked == s.toString()) return
                isUpdating = true
                editText.setText(masked)
                editText.setSelection(masked.length)
                isUpdating = false
            }
        }
}
