/*
 * Wraps an inflated search layout with a text field, a search icon and a clear icon, and reports
 * typed text to one callback after a delay. The constructor reads the XML top and bottom padding.
 * init then inflates the layout, moves that padding onto the inner layout, wires the clear icon
 * and attaches the text watchers. Each edit cancels the pending Timer and schedules a new one, so
 * only the last edit within DELAY milliseconds reaches the callback. An IME action of none skips
 * the wait.
 */
package br.com.velsaro.suvinil.ui.customviews

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.utils.extensions.afterTextChangedDelay
import java.util.Timer
import kotlin.concurrent.schedule

class CustomSearchView : LinearLayout {

    private var imgClose: ImageView? = null
    private var imgSearch: ImageView? = null
    lateinit var editText: EditText
    /**
     * Replaced on each edit, because a cancelled java.util.Timer cannot schedule another task.
     */
    private var currTimer: Timer = Timer("DelayBeforeSearch", false)

    /**
     * Wait in milliseconds before the callback runs. It is read when each edit schedules its task,
     * and setDelay writes the same value.
     */
    var DELAY: Long = 50

    /**
     * Receives the text, true when that text is empty, and false. The default does nothing until
     * setListenerText replaces it.
     */
    private var listenerText: ((String, isCleanButtonVisible: Boolean, isOpenKeyBoard: Boolean) -> Unit) =
        { _: String, _: Boolean, _: Boolean -> }

    fun setDelay(delay: Long) {
        DELAY = delay
    }

    fun setListenerText(listener: (String, isCleanButtonVisible: Boolean, isOpenKeyBoard: Boolean) -> Unit) {
        listenerText = listener
    }


    private var topPaddingOuter: Int = 0
    private var botPaddingOuter: Int = 0


    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        context.obtainStyledAttributes(
            attrs, intArrayOf(
                android.R.attr.paddingTop,
                android.R.attr.paddingBottom,
                android.R.attr.paddingStart,
                android.R.attr.paddingEnd
            )
        ).apply {
            // The attribute array is sorted by id, as obtainStyledAttributes needs. Indexes 0 and
            // 1 follow it (paddingTop, paddingBottom); each is -1 when not set in XML.
            topPaddingOuter = getDimensionPixelOffset(0, -1)
            botPaddingOuter = getDimensionPixelOffset(1, -1)
        }
        // init runs after the padding read because it adds topPaddingOuter and botPaddingOuter to
        // the inner layout's padding.
        init()
    }

    /**
     * Method to init component
     */
    private fun init() {
        inflate(context, R.layout.layout_search_view, this)

        imgSearch = findViewById(R.id.img_search)
        editText = findViewById(R.id.edt_search)
        imgClose = findViewById(R.id.img_close)

        //Remove padding of self to add into internal view
        setPadding(0, 0, 0, 0)
        findViewById<View>(R.id.layout_search_view).let { internalView ->
            val paddingStart = internalView.paddingStart
            // Example: an inner top padding of 8px and an XML paddingTop of 16px give 24px. With
            // the one-argument constructor the outer values stay 0.
            val paddingTop = internalView.paddingTop + topPaddingOuter
            val paddingEnd = internalView.paddingEnd
            val paddingBottom = internalView.paddingBottom + botPaddingOuter
            internalView.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom)
        }

        setupViews()
        setEditTextWatcher()
    }

    /**
     * Change text listener
     */
    private fun setEditTextWatcher() {

        editText.afterTextChangedDelay {
            currTimer.cancel()
            currTimer = Timer("DelayBeforeSearch", false)
            // The task runs on the Timer's own thread, not the UI thread, so the callback is
            // invoked from that thread.
            currTimer.schedule(DELAY) {
                listenerText(
                    editText.text.toString(),
                    editText.text.toString().isEmpty(),
                    false
                )
            }
        }

        // Returns false, so the event is never consumed and the field's default handling still
        // runs.
        editText.setOnEditorActionListener { v, actionId, event ->
            var consumed = false
            // Only IME_ACTION_NONE is handled here: the pending delayed call is dropped and the
            // callback gets the current text at once.
            if (actionId == EditorInfo.IME_ACTION_NONE) {
                currTimer.cancel()
                listenerText(editText.text.toString(), false, false)
            }
            consumed
        }
    }

    /**
     * Method to configure views
     */
    private fun setupViews() {
        imgClose!!.visibility = View.INVISIBLE

        // Close clear search text action
        imgClose!!.setOnClickListener {
            // Clearing the text triggers the watcher set up below, which hides this icon again.
            editText.setText("")
            editText.focusSearch(View.FOCUS_DOWN)
        }

        //Listen for alterations on search field
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                if (TextUtils.isEmpty(editText.text.toString())) {
                    imgClose!!.visibility = View.INVISIBLE
                } else {
                    imgClose!!.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }
}
