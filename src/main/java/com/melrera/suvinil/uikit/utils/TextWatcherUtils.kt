package com.melrera.suvinil.uikit.utils

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

private const val AFTER_TEXT_CHANGED_DELAY_MS = 500L

/**
 * Calls action with the text once it has stopped changing for half a second; each change
 * restarts the wait of this field only. Returns the watcher, so it can be removed.
 */
fun EditText.afterTextChangedDelay(action: (String) -> Unit): TextWatcher {
    val handler = Handler(Looper.getMainLooper())
    val textWatcher = object : TextWatcher {
        private var pending: Runnable? = null

        override fun afterTextChanged(s: Editable?) {
            pending?.let { handler.removeCallbacks(it) }
            val text = s.toString()
            pending = Runnable { action(text) }.also {
                handler.postDelayed(it, AFTER_TEXT_CHANGED_DELAY_MS)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }
    addTextChangedListener(textWatcher)
    return textWatcher
}
