/*
 * Detects soft-keyboard visibility through a global layout listener that the caller must later
 * remove, and hides the keyboard from a fragment.
 */
package br.com.velsaro.suvinil.utils.extensions

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.Fragment

/**
 * Listener utilizado para se previnir contra a abertura do teclado
 * ou quando ele mostra sugestões de preenchimento
 */
fun View.setKeyboardListener(listener: (isOpen: Boolean) -> Unit): ViewTreeObserver.OnGlobalLayoutListener {
    val keyboardListener = ViewTreeObserver.OnGlobalLayoutListener {
        val r = Rect()
        getWindowVisibleDisplayFrame(r)
        val height = rootView.height
        // The keyboard counts as open when more than 15% of the root height lies below the visible
        // frame: a root of 2000 px with a visible bottom of 1600 hides 400 px, which is over 300.
        // This check runs on every layout, so the same value repeats.
        if (height - r.bottom > height * 0.15) {
            listener.invoke(true)
        } else {
            listener.invoke(false)
        }
    }
    this.viewTreeObserver.addOnGlobalLayoutListener(keyboardListener)
    return keyboardListener
}

/**
 * Pass the object that setKeyboardListener returned; a new lambda would not be found.
 */
fun View.removeKeyboardListener(listener: ViewTreeObserver.OnGlobalLayoutListener) {
    this.viewTreeObserver.removeOnGlobalLayoutListener(listener)
}

fun Fragment.hideKeyboard() {
    activity?.let {
        val imm: InputMethodManager =
            it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Without a focused view, the throwaway View is detached and has a null window token.
        imm.hideSoftInputFromWindow((it.currentFocus ?: View(it)).windowToken, 0)
    }
}
