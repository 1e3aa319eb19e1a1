package br.com.velsaro.suvinil.utils.formatter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import java.lang.ref.WeakReference

/**
 * Formats a Brazilian phone number with area code while it is typed: ten digits show as
 * (11) 1234-5678 and eleven (mobile) as (11) 91234-5678. Digits past the eleventh are dropped.
 * The field is held weakly, so the watcher does not keep a closed screen alive.
 */
class BrPhoneNumberFormatter(private val editTextReference: WeakReference<EditText>) : TextWatcher {

    private var isUpdating = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val editText = editTextReference.get() ?: return
        if (isUpdating || s == null) return
        val formatted = format(s.toString().filter { it.isDigit() }.take(MAX_DIGITS))
        if (formatted == s.toString()) return
        isUpdating = true
        editText.setText(formatted)
        editText.setSelection(formatted.length)
        isUpdating = false
    }

    private fun format(digits: String): String {
        if (digits.isEmpty()) return ""
        val areaCode = digits.take(AREA_CODE_DIGITS)
        if (digits.length <= AREA_CODE_DIGITS) return "($areaCode"
        val number = digits.drop(AREA_CODE_DIGITS)
        // The hyphen goes before the last four digits once the number is long enough: five
        // digits before it for mobiles, four for landlines.
        val prefixLength = if (number.length > LANDLINE_DIGITS) number.length - SUFFIX_DIGITS else LANDLINE_PREFIX_DIGITS
        return if (number.length <= prefixLength) {
            "($areaCode) $number"
        } else {
            "($areaCode) ${number.take(prefixLength)}-${number.drop(prefixLength)}"
        }
    }

    companion object {
        private const val MAX_DIGITS = 11
        private const val AREA_CODE_DIGITS = 2
        private const val LANDLINE_DIGITS = 8
        private const val LANDLINE_PREFIX_DIGITS = 4
        private const val SUFFIX_DIGITS = 4
    }
}
