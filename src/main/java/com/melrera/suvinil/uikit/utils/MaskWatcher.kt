package com.melrera.suvinil.uikit.utils

import android.text.Editable
import android.text.TextWatcher

/**
 * Lays the typed digits into mask while the user types. "#" stands for one digit and every other
 * character is written as is, e.g. buildDate() shows 25122020 as 25/12/2020. Digits beyond the
 * mask's slots are dropped.
 */
class MaskWatcher(val mask: String) : TextWatcher {

    private var isRunning = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {
        if (isRunning || editable == null) return
        val masked = applyMask(mask, editable.toString())
        if (masked == editable.toString()) return
        isRunning = true
        editable.replace(0, editable.length, masked)
        isRunning = false
    }

    companion object {
        private const val DIGIT_SLOT = '#'

        /**
         * Lays the digits of text into mask. Digits beyond the mask's slots are dropped, or kept
         * after the filled mask with keepExtraDigits.
         */
        fun applyMask(mask: String, text: String, keepExtraDigits: Boolean = false): String {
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
            if (keepExtraDigits && digitIndex < digits.length) {
                result.append(digits.substring(digitIndex))
            }
            return result.toString()
        }

        fun buildPhoneNumber() = MaskWatcher("(##) #####-####")

        fun buildPhoneNumberFix() = MaskWatcher("(##) ####-####")

        fun buildDate() = MaskWatcher("##/##/####")

        fun buildCpf() = MaskWatcher("###.###.###-##")

        fun buildCnpj() = MaskWatcher("##.###.###/####-##")
    }
}
