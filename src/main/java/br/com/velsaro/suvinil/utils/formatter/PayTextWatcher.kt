package br.com.velsaro.suvinil.utils.formatter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import java.math.BigDecimal
import java.util.Locale

/**
 * Money input in reais: the typed digits are read as cents and shown with format in Brazilian
 * notation, e.g. "%,.2f" shows 123456 as 1.234,56. Zero shows as an empty field.
 */
class PayTextWatcher(private val editText: EditText, private val format: String) : TextWatcher {

    private var isUpdating = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (isUpdating || s == null) return
        // Leading zeros are dropped, so deleting back to 0,00 empties the field.
        val digits = s.toString().filter { it.isDigit() }.trimStart('0')
        val formatted = if (digits.isEmpty()) {
            ""
        } else {
            String.format(LOCALE_BR, format, BigDecimal(digits).movePointLeft(2))
        }
        if (formatted == s.toString()) return
        isUpdating = true
        editText.setText(formatted)
        editText.setSelection(formatted.length)
        isUpdating = false
    }

    companion object {
        private val LOCALE_BR = Locale("pt", "BR")
    }
}
