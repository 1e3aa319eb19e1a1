package br.com.velsaro.suvinil.ui.customviews

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputLayout

/**
 * Input layout of the older forms. The error text is set once and kept; isErrorEnabled then only
 * shows or hides it. (A plain TextInputLayout shows the error as soon as it is set and forgets it
 * when the error is disabled.) Children other than an EditText, such as labels and check boxes,
 * are stacked below the field.
 */
class CustomInputLayout : TextInputLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        super(context, attrs, defStyleAttr)

    private var errorMessage: CharSequence? = null
    private var showsError = isErrorEnabled

    override fun setError(errorText: CharSequence?) {
        errorMessage = errorText
        if (showsError) super.setError(errorText)
    }

    override fun setErrorEnabled(enabled: Boolean) {
        showsError = enabled
        super.setErrorEnabled(enabled)
        if (enabled) super.setError(errorMessage)
    }
}
