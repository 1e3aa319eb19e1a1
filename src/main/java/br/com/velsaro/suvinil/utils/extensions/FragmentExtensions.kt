/*
 * Adds color lookup and external link opening to Fragment and Activity.
 */
package br.com.velsaro.suvinil.utils.extensions

import android.app.Activity
import android.content.Intent
import android.net.Uri

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

fun Fragment.getColor(colorResId: Int): Int {
    return context?.let {
        ContextCompat.getColor(it, colorResId)
    } ?: run {
        // A detached fragment has no context, so 0 is returned instead of a color.
        0
    }
}

fun Activity.getColor(colorResId: Int): Int {
    return applicationContext?.let {
        ContextCompat.getColor(it, colorResId)
    } ?: run {
        0
    }
}

fun Fragment.openSpotify(spotifyUrl: String){
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse(spotifyUrl)
    // startActivity throws ActivityNotFoundException when no installed app handles the URI.
    startActivity(intent)
}
