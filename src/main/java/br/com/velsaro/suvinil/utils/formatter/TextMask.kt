package br.com.velsaro.suvinil.utils.formatter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Masks where "#" stands for one digit and every other character is written as is, e.g.
 * "##/##/####" shows 25122020 as 25/12/2020.
 */
object TextMask {

    private const val DIGIT_SLOT = '#'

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
                val masked = applyMask(mask, s.toString(), limitLength)
                if (masked == s.toString()) return
                isUpdating = true
                editText.setText(masked)
                editText.setSelection(masked.length)
                isUpdating = false
            }
        }

    private fun applyMask(mask: String, text: String, limitLength: Boolean): String {
        val digits = text.filter { it.isDigit() }
        val result = StringBuilder()
        var digitIndex = 0
        for (maskChar in mask) {
            if (digitIndex >= digits.length) break
            if (maskChar == DIGIT_SLOT) {
                result.append(digits[digitIndex])
                digitIndex++
            } else {
                result.append(maskChar)
            }
        }
        if (!limitLength && digitIndex < digits.length) {
            result.append(digits.substring(digitIndex))
        }
        return result.toString()
    }
}
