/*
 * Builds a search field that reports typed text after a pause, and reports editor action none at
 * once, both through listenerText with the text, an emptiness flag and false. Each text change
 * cancels the pending java.util.Timer and schedules a fresh one, so only the last change within
 * delay milliseconds reaches the listener. The timer thread posts back to the view before reading
 * the text. The android:enabled attribute decides focusability, and taps on the inner field go to
 * this view's click listener.
 */
package com.melrera.suvinil.uikit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.melrera.suvinil.uikit.R
import com.melrera.suvinil.uikit.utils.afterTextChangedDelay
import java.util.Timer
import kotlin.concurrent.schedule

class SuvinilSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0,
) : BaseCustomEditText(context, attrs, defStyle, defStyleRes) {


    override val editText: EditText
    var delay = 50L
    var listenerText: (String, Boolean, Boolean) -> Unit = { _, _, _ -> }
    internal var currTimer = Timer("DelayBeforeSearch", false)

    init {
        val inflate = inflate(context, R.layout.custom_suvinil_search_view, this)
        editText = inflate.findViewById(R.id.searchEditText)
        editText.setOnClickListener {
            callOnClick()
        }

        val attributes = context.obtainStyledAttributes(
            attrs, R.styleable.SuvinilSearchView
        )
        editText.isFocusable = attributes.getBoolean(R.styleable.SuvinilSearchView_android_enabled, false)
        attributes.recycle()
        setEditTextWatcher()
    }

    private fun setEditTextWatcher() {
        editText.afterTextChangedDelay {
            currTimer.cancel()
            // A cancelled Timer cannot schedule again, hence the new instance; with delay 50, two
            // characters typed 30ms apart give one callback.
            currTimer = Timer("DelayBeforeSearch", false)
            currTimer.schedule(delay) {
                // Runs on the Timer thread; the text is read and the listener called on the main thread.
                editText.post {
                    listenerText.invoke(editText.text.toString(), editText.text.toString().isEmpty(), false)
                }
            }
        }

        editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NONE) {
                currTimer.cancel()
                listenerText.invoke(editText.text.toString(), false, false)
                return@setOnEditorActionListener false
            }
            return@setOnEditorActionListener false
        }
    }
}
