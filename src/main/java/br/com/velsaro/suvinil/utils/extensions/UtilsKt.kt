/*
 * Shared top-level helpers for colour hex strings, text and editable conversion, analytics slugs,
 * logging, crash reporting and coroutine-cancellation guards. They keep no shared state; rgbToHex
 * builds on componentToHex, and the plain formatToAnalytics delegates to the String extension.
 */
package br.com.velsaro.suvinil.utils.extensions

import android.os.Handler
import android.text.Editable
import android.util.Log
import android.widget.EditText

import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data_local.preferences.entities.UserPreferences
import br.com.velsaro.suvinil.data_remote.base.ResultRequest
import br.com.velsaro.suvinil.data_remote.request.CreatePaletRequest
import br.com.velsaro.suvinil.data_remote.response.CreatePaletteRequest

import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.lang.ref.WeakReference
import java.util.Locale

import kotlinx.coroutines.Job

fun componentToHex(c: Int): String {
    val hex = Integer.toHexString(c)
    // pads to two digits, so 10 gives "a" then "0a"; values above 255 give more digits and
    // negatives give eight.
    return if (hex.length == 1) "0$hex" else hex
}

fun rgbToHex(r: Int, g: Int, b: Int): String {
    // for example rgbToHex(255, 0, 16) returns "#ff0010".
    return "#" + componentToHex(r) + componentToHex(g) + componentToHex(b)
}

fun String.toEditable(): Editable = Editable.Factory.getInstance().newEditable(this)

fun EditText.putText(text: String) {
    setText(Editable.Factory.getInstance().newEditable(text).toString().toEditable())
}

fun String.lowerCase(): String = this.toLowerCase(Locale("pt", "BR"))

/**
 * false when user or its id is null, otherwise compares the id with the palette author's id.
 */
fun PalletModel.isFromUser(user: UserPreferences?) =
    user?.id?.let { it == this.author.id } ?: false

fun String.containsAtLeastOne(vararg values: String): Boolean =
    values.any { this.contains(it, ignoreCase = true) }

fun CreatePaletRequest.toPaletteRequest(): CreatePaletteRequest =
    CreatePaletteRequest(this.name, this.colors, this.version)

/**
 * Handler() binds to the calling thread's Looper, so this needs a thread that has one, such as the
 * main thread.
 */
fun Any.postDelayed(action: () -> Unit, delay: Long) =
    Handler().postDelayed({
        action.invoke()
    }, delay)

@Suppress("unused")
fun <T> T.asWeakReference() = WeakReference(this)

@JvmName("formatTextToAnalytics")
fun formatToAnalytics(text: String): String = text.formatToAnalytics()

fun String.formatToAnalytics(): String {
    // " - " is replaced before single spaces so "a - b" becomes "a-b", and "-(" before "(" so
    // "tinta (azul)" becomes "tintaazul"; " Tintas & Cores! " becomes "tintas-e-cores".
    return this.trim()
        .toLowerCase(Locale.ROOT)
        .replace(" - ", "-")
        .replace(" ", "-")
        .replace("&", "e")
        .replace(",", "")
        .replace("[", "")
        .replace("]", "")
        .replace("?", "")
        .replace("!", "")
        // Caracteres especiais
        .replace("á", "a")
        .replace("ã", "a")
        .replace("â", "a")
        .replace("à", "a")
        .replace("í", "i")
        .replace("õ", "o")
        .replace("ô", "o")
        .replace("ó", "o")
        .replace("é", "e")
        .replace("ê", "e")
        .replace("ú", "u")
        .replace("ç", "c")
        // Parenteses
        .replace("-(", "")
        .replace("(", "")
        .replace(")", "")
        .replace("ç", "c")
        .replace("\\P{M}", "")
}

fun <T : Any> T.log(message: String) {
    Log.e(this::class.java.name, message)
}

/**
 * exceptions are logged and swallowed and the block's result is discarded.
 */
fun <T> runCatchingCrashlytics(block: () -> T) {
    try {
        block()
    } catch (e: Exception) {
        e.printStackTrace()
        FirebaseCrashlytics.getInstance().recordException(e)
    }
}

suspend inline fun <T> runSuspendHandlingCancelation(
    job: Job?,
    block: suspend () -> ResultRequest<T>
): ResultRequest<T> {
    // a null job counts as active, so only a non-null inactive job skips the block.
    return if (job?.isActive == false) ResultRequest.Cancelation()
    else block.invoke()
}

inline fun <T> runHandlingCancelation(
    job: Job?,
    block: () -> T
) {
    // runs the block when the job is null or active.
    if (job?.isActive != false) block.invoke()
}
