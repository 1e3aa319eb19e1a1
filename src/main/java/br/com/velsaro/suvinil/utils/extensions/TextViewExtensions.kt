/*
 * Adds styling to parts of a TextView's text: a bundled bold font on given terms, a color on a
 * substring, or a new style on the current typeface. The span helpers find each term with indexOf,
 * so only its first occurrence is styled and the term must occur.
 */
package br.com.velsaro.suvinil.utils.extensions

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import androidx.core.content.ContextCompat

import br.com.velsaro.suvinil.utils.extensions.stringspan.CustomTypefaceSpan

fun TextView.applyBoldFontSpannable(text: String, vararg term: String) {
    val tf: Typeface = Typeface.createFromAsset(
        context.assets,
        "fonts/suvinilsans_bold.ttf"
    )
    val span: Spannable = SpannableStringBuilder(text)
    // Setting the plain text first lets the indexOf lookups below search the new text, whose
    // offsets match the span builder.
    setText(text)
    for (i in term) {
        span.setSpan(
            CustomTypefaceSpan("", tf), this.text.indexOf(i),
            this.text.indexOf(i) + i.count(),
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        setText(span) // override the existing CharSequence text
    }
}

/**
 * To apply color
 *
 * @param subtext
 */
fun TextView.applyColorOnText(subtext: String, color: Int) {
    val str =
        SpannableStringBuilder().append(text)
    text.indexOf(subtext).also {
        str.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, color)),
            it, it + subtext.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    text = str
}

fun TextView.setTypeface(styleId: Int) {
    // Keeps the current typeface family and changes only its style, such as Typeface.BOLD.
    setTypeface(typeface, styleId)
}
