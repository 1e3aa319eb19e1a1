package com.melrera.suvinil.uikit.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout

/**
 * Container of the ui kit's text fields: each subclass inflates its own layout into it and exposes
 * the EditText found there.
 */
abstract class BaseCustomEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyle, defStyleRes) {

    abstract val editText: EditText
}
