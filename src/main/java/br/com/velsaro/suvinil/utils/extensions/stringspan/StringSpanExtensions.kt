package br.com.velsaro.suvinil.utils.extensions.stringspan

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.HtmlCompat

import br.com.velsaro.suvinil.R

/**
 * Reads a colour written as "#RRGGBB" or "#AARRGGBB"; the "#" may be left out. A null, empty or
 * malformed value gives transparent instead of throwing.
 */
fun String?.parseHex(): Int {
    val value = this?.trim().orEmpty()
    if (value.isEmpty()) return Color.TRANSPARENT
    return try {
        Color.parseColor(if (value.startsWith("#")) value else "#$value")
    } catch (e: IllegalArgumentException) {
        Color.TRANSPARENT
    }
}

@JvmName("parseHexOf")
fun parseHex(hex: String?): Int = hex.parseHex()

/**
 * Shows the pieces one after the other. Each piece gets the bold font and colour the setup gives
 * its index, and tapping a piece calls customStyle with that index (e.g. piece 3 of the terms
 * text opens the privacy policy).
 */
fun TextView.setCustomFontAndColor(
    setup: CustomSpanSetup,
    customStyle: (Int) -> Unit,
    vararg texts: String
) {
    text = buildCustomText(setup, texts) { index -> customStyle(index) }
    highlightColor = Color.TRANSPARENT
    movementMethod = LinkMovementMethod.getInstance()
}

/**
 * Same as the vararg form, for pieces already in an array.
 */
@JvmName("setCustomFontAndColorFromArray")
fun TextView.setCustomFontAndColor(
    setup: CustomSpanSetup,
    customStyle: (Int) -> Unit,
    texts: Array<String>
) {
    setCustomFontAndColor(setup, customStyle, *texts)
}

/**
 * One styled piece (index 0 in the setup) for a text button: tapping anywhere on the view runs
 * action.
 */
fun TextView.setCustomFontAndColor(
    spanSettings: CustomSpanSetup,
    action: () -> Unit,
    string: String
) {
    text = buildCustomText(spanSettings, arrayOf(string), null)
    setOnClickListener { action() }
}

private fun TextView.buildCustomText(
    setup: CustomSpanSetup,
    texts: Array<out String>,
    onClickPiece: ((Int) -> Unit)?
): SpannableStringBuilder {
    val builder = SpannableStringBuilder()
    val boldTypeface: Typeface? =
        if (setup.boldPositions.isEmpty()) null
        else ResourcesCompat.getFont(context, R.font.suvinilsans_bold)

    texts.forEachIndexed { index, piece ->
        val start = builder.length
        builder.append(piece)
        val end = builder.length

        if (onClickPiece != null) {
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onClickPiece(index)
                }

                // Keeps the piece's own colour, without the link colour and underline.
                override fun updateDrawState(ds: TextPaint) {}
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        if (index in setup.boldPositions) {
            val boldSpan: Any = boldTypeface?.let { CustomTypefaceSpan("", it) }
                ?: StyleSpan(Typeface.BOLD)
            builder.setSpan(boldSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        setup.colorMap[index]?.let { colorRes ->
            builder.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, colorRes)),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
    return builder
}

/**
 * Applies the span from start (inclusive) to end (exclusive). A range outside the text, such as
 * end -1 from a failed indexOf, leaves the text unstyled.
 */
fun SpannableString.changeFontAt(start: Int, end: Int, typefaceSpan: CustomTypefaceSpan): SpannableString {
    if (start < 0 || end < start || end > length) return this
    setSpan(typefaceSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}

/**
 * Null reads as empty text.
 */
fun String?.toHtml(): Spanned = HtmlCompat.fromHtml(this ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)

/**
 * Upper-cases the first letter or digit of the text and of each sentence after ".", "!" or "?":
 * "rua a, centro. são paulo" becomes "Rua a, centro. São paulo".
 */
fun String.capitalizeSentence(): String {
    val builder = StringBuilder(length)
    var sentenceStart = true
    for (char in this) {
        if (sentenceStart && char.isLetterOrDigit()) {
            builder.append(char.uppercaseChar())
            sentenceStart = false
        } else {
            builder.append(char)
            if (char == '.' || char == '!' || char == '?') sentenceStart = true
        }
    }
    return builder.toString()
}
