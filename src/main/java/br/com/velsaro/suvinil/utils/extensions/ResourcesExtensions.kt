package br.com.velsaro.suvinil.utils.extensions

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Resolves a colour resource id (R.color.x) to its colour value.
 */
fun Context.getColorR(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

/**
 * Height of the display in pixels, as the window manager reports it for this activity.
 */
fun Activity.getScreenHeight(): Int {
    val displayMetrics = DisplayMetrics()
    windowManager.defaultDisplay.getMetrics(displayMetrics)
    return displayMetrics.heightPixels
}
