/*
 * Launches other apps through implicit intents for a URL, the dialer, a WhatsApp link and a map
 * point. The WhatsApp and map helpers check before starting and show a toast on failure; the other
 * two start the activity directly.
 */
package br.com.velsaro.suvinil.utils.extensions

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import br.com.velsaro.suvinil.R

fun Context.openUrl(url: String) {
    startActivity(
        with(Intent(Intent.ACTION_VIEW)) {
            data = Uri.parse(url)
            // NEW_TASK lets this call start an activity from a context that is not an activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            this
        }
    )
}

fun Context.openIntentPhone(phone: String) {
    val intent = Intent(
        Intent.ACTION_DIAL,
        Uri.fromParts("tel", phone, null)
    )
    startActivity(intent)
}

fun Context.openIntentWhatsAppMessage(phone: String) {
    val url = "https://api.whatsapp.com/send?phone=$phone"
    try {
        // Throws NameNotFoundException when WhatsApp is not installed
        packageManager.getPackageInfo(
            "com.whatsapp",
            PackageManager.GET_ACTIVITIES
        )
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)

        // If the package exists but no activity resolves the link, nothing opens and no toast is
        // shown.
        if (intent.resolveActivity(packageManager) != null) startActivity(intent)

    } catch (e: PackageManager.NameNotFoundException) {
        Toast.makeText(
            this,
            getString(R.string.whatsapp_not_installed),
            Toast.LENGTH_LONG
        ).show()
    }
}

fun Context.openMapsByLocation(latitude: Double, longitude: Double, label: String? = "") {
    // The label is placed in parentheses after the query coordinates; a null label is written as
    // the text "null".
    val mapUri = Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude($label)")
    val mapIntent = Intent(Intent.ACTION_VIEW, mapUri)

    if (mapIntent.resolveActivity(packageManager) != null) startActivity(mapIntent)
    else Toast.makeText(
        this,
        getString(R.string.maps_not_installed),
        Toast.LENGTH_LONG
    ).show()
}
