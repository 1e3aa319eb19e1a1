/*
 * Marks the first occurrence of a substring as a clickable, bright-orange link and returns the
 * same SpannableString, so calls can be chained.
 */
package br.com.velsaro.suvinil.base_presentation.extensions

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.core.content.ContextCompat

import br.com.velsaro.suvinil.R

fun SpannableString.withClickableSpan(context: Context, clickablePart: String, onClickListener: () -> Unit): SpannableString {
	val clickableSpan = object : ClickableSpan() {
		override fun onClick(widget: View) = onClickListener()
		
		// Uses the paint's link color and turns off the underline a ClickableSpan draws by
		// default.
		override fun updateDrawState(ds: TextPaint) {
			ds.color = ds.linkColor
			ds.isUnderlineText = false
		}
	}
	
	// Only the first match gets spans, and an absent substring returns the text unchanged.
	val clickablePartIndex = indexOf(clickablePart)
	if (clickablePartIndex < 0) return this
	this.setSpan(clickableSpan, clickablePartIndex, clickablePartIndex + clickablePart.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
	
	// The color span covers the same range as the click span, so "Terms" found at index 10 spans
	// indexes 10 up to 15.
	this.setSpan(
			ForegroundColorSpan(ContextCompat.getColor(context, R.color.bright_orange)),
			clickablePartIndex,
			clickablePartIndex + clickablePart.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
	)
	return this
}
