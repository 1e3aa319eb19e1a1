package com.melrera.suvinil.uikit.extensions

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

/**
 * Lets the screen draw under a transparent status bar. lightIcons keeps white status icons for
 * dark or image backgrounds; by default the icons are dark, for light screens.
 */
fun Activity.makeStatusBarTransparent(lightIcons: Boolean = false) {
    window.apply {
        clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (!lightIcons && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        decorView.systemUiVisibility = flags
        statusBarColor = Color.TRANSPARENT
    }
}

@JvmName("makeStatusBarTransparentOf")
fun makeStatusBarTransparent(activity: Activity, lightIcons: Boolean = false) {
    activity.makeStatusBarTransparent(lightIcons)
}

/**
 * The keyboard pans the dialog's window instead of resizing it. Call it once the dialog exists,
 * e.g. from onResume.
 */
fun adjustPan(dialogFragment: DialogFragment) {
    dialogFragment.dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
}

/**
 * Runs action with the whole text after every change.
 */
fun EditText.addAfterTextChanged(action: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            action(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}

fun Context.getColorCompat(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

fun TextView.setDrawableStart(@DrawableRes drawableRes: Int) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(drawableRes, 0, 0, 0)
}

/**
 * Bolds every occurrence of each given part in this text.
 */
fun String.setSpan(parts: Array<String>): SpannableString {
    val spannable = SpannableString(this)
    parts.filter { it.isNotEmpty() }.forEach { part ->
        var start = indexOf(part)
        while (start >= 0) {
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                start,
                start + part.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            start = indexOf(part, start + part.length)
        }
    }
    return spannable
}
