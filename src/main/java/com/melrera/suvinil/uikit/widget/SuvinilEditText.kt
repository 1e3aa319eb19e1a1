/*
 * Builds a labelled text field from an inflated layout holding the input box, a label, one status
 * line shared by error and success messages, a help line, an end icon and a loading animation. The
 * init block finds the views, installs a watcher that clears the status on every text change, then
 * applies XML attributes through the same properties callers use. Error and success each stop the
 * loading animation and set the background, status colour, message and icon. clearStatusField
 * resets these, and startLoading clears the status before showing the animation, so these methods
 * never leave a status and the spinner up together. Most property getters read the views rather
 * than their backing fields.
 */
package com.melrera.suvinil.uikit.widget

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.melrera.suvinil.uikit.R
import com.melrera.suvinil.uikit.extensions.hide
import com.melrera.suvinil.uikit.extensions.show
import com.melrera.suvinil.uikit.utils.MaskWatcher
import com.google.android.material.textfield.TextInputLayout

class SuvinilEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0,
) : BaseCustomEditText(context, attrs, defStyle, defStyleRes) {

    override val editText: EditText
    private val inputTextLayout: TextInputLayout
    private val labelTextView: TextView
    private val errorTextView: TextView
    private val helpTextView: TextView
    private val iconeEnd: ImageView
    private val loading: LottieAnimationView

    init {
        // The layout is inflated into this view itself, so the lookups below search its own
        // children.
        val inflater = View.inflate(context, R.layout.custom_suvenil_edit_text, this)
        editText = inflater.findViewById(R.id.customEditText)
        inputTextLayout = inflater.findViewById(R.id.customEditTextInputLayout)
        labelTextView = inflater.findViewById(R.id.customEditTextLabelTextView)
        errorTextView = inflater.findViewById(R.id.customEditTextErrorTextView)
        helpTextView = inflater.findViewById(R.id.customEditTextHelpTextView)

        iconeEnd = inflater.findViewById(R.id.customEditTextErrorIconEnd)
        loading = inflater.findViewById(R.id.customEditTextLoading)
        // Installed before initView, so text assigned from XML already passes through this
        // watcher.
        removeErrorWhenIsTyping()
        initView(attrs)
    }

    /**
     * Initializers of this and the following properties run after the init block and reset the
     * backing fields, but the getters read the views, so values applied in initView stay visible.
     */
    var label: CharSequence = ""
        get() = labelTextView.text
        set(value) {
            // A blank label hides the label view and leaves its previous text in place.
            putTextOrHide(labelTextView, value)
            field = value
        }

    var hint: CharSequence = ""
        get() = editText.hint.toString()
        set(value) {
            editText.hint = value
            field = value
        }

    var error: CharSequence? = null
        get() = errorTextView.text
        set(value) {
            field = value
            // Assigning null changes nothing on screen; clearStatusField is what removes a shown
            // message.
            if (value != null) {
                settingError(value)
            }
        }

    /**
     * Reads the same status view as error, so it returns whichever message was set last.
     */
    var succes: CharSequence = ""
        get() = errorTextView.text
        set(value) {
            settingSuccess(value)
            field = value
        }

    var text: CharSequence = ""
        get() = editText.text.toString()
        set(value) {
            editText.setText(value)
            field = value
        }

    var inputType: Int = editText.inputType
        get() = editText.inputType
        set(value) {
            editText.inputType = value
            field = value
        }
    var helpText: CharSequence = ""
        get() = helpTextView.text
        set(value) {
            helpTextView.text = value
            field = value
        }

    fun setHelpClickListener(onClickListener: OnClickListener) {
        findViewById<AppCompatTextView>(R.id.customEditTextHelpTextView).setOnClickListener(onClickListener)
    }

    fun setHelpClickListener(onClickListener: (View) -> Unit) {
        findViewById<AppCompatTextView>(R.id.customEditTextHelpTextView).setOnClickListener(onClickListener)
    }

    /**
     * Runs onAction on every keyboard action of the field; the action itself still follows.
     */
    fun setOnKeyboardActionListener(onAction: () -> Unit) {
        // Replaces any editor action listener set earlier on the inner field, including one from a
        // previous call of this method.
        editText.setOnEditorActionListener { _, _, _ ->
            onAction()
            false
        }
    }

    /**
     * Each call adds another watcher and another length filter rather than replacing earlier ones;
     * the filter caps input at the mask's length, so a ten-character mask accepts at most ten
     * characters.
     */
    fun setMask(maskWatcher: MaskWatcher) {
        editText.apply {
            addTextChangedListener(maskWatcher)
            filters += InputFilter.LengthFilter(maskWatcher.mask.length)
        }
    }

    private fun settingError(error: CharSequence) {
        stopLoading()
        iconeEnd.setImageDrawable(
            ContextCompat.getDrawable(this.context, R.drawable.ic_error)
        )
        inputTextLayout.setBackgroundResource(R.drawable.bg_error_custom_edit_text)
        errorTextView.setTextColor(
            ContextCompat.getColor(this.context, R.color.error_white_bg)
        )
        errorTextView.text = error
        // With the password toggle on, the icon is changed but its visibility is left as it was.
        if (!inputTextLayout.isPasswordVisibilityToggleEnabled) iconeEnd.show()
        // Moves focus to the field carrying the error; when several fields get errors in turn, the
        // last one keeps focus.
        editText.requestFocus()
    }

    private fun settingSuccess(error: CharSequence) {
        stopLoading()
        iconeEnd.setImageDrawable(
            ContextCompat.getDrawable(this.context, R.drawable.ic_success)
        )
        inputTextLayout.setBackgroundResource(R.drawable.bg_success_custom_edit_text)
        errorTextView.setTextColor(
            ContextCompat.getColor(this.context, R.color.sucess)
        )
        errorTextView.text = error
        if (!inputTextLayout.isPasswordVisibilityToggleEnabled) iconeEnd.show()
    }

    fun clearStatusField() {
        inputTextLayout.setBackgroundResource(R.drawable.bg_custom_edit_text)
        // Runs on every text change, so a message disappears as soon as the user edits the field
        // or text is set in code.
        errorTextView.text = ""
        iconeEnd.hide()
    }

    fun startLoading() {
        // Clearing first means the spinner never sits beside an old message.
        clearStatusField()
        loading.show()
    }

    fun stopLoading() {
        loading.hide()
    }

    private fun putTextOrHide(
        view: TextView, text: CharSequence?, visibility: Int = View.GONE
    ) {
        if (text.isNullOrBlank()) {
            view.visibility = visibility
        } else {
            view.text = text
            view.show()
        }
    }

    private fun initView(attrs: AttributeSet?) {

        // Without attributes nothing below runs, so the 14sp size, Next action and text input type
        // defaults are not applied either.
        if (attrs == null) return

        val style = context.obtainStyledAttributes(attrs, R.styleable.SuvinilEditText)
        // The 14sp default becomes pixels through the display metrics; at a scaled density of 2 it
        // is 28px.
        editText.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            style.getDimension(
                R.styleable.SuvinilEditText_android_textSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics)
            )
        )
        editText.setTextColor(
            style.getColor(
                R.styleable.SuvinilEditText_android_textColor, editText.currentTextColor
            )
        )
        hint = style.getString(R.styleable.SuvinilEditText_android_hint) ?: ""

        // Without the attribute the keyboard shows a Next action.
        editText.imeOptions =
            style.getInt(
                R.styleable.SuvinilEditText_android_imeOptions, EditorInfo.IME_ACTION_NEXT
            )
        editText.inputType =
            style.getInt(R.styleable.SuvinilEditText_android_inputType, InputType.TYPE_CLASS_TEXT)

        text = style.getText(R.styleable.SuvinilEditText_android_text)?.toString() ?: ""

        editText.setHintTextColor(
            style.getColor(
                R.styleable.SuvinilEditText_hintTextColor, editText.hintTextColors.defaultColor
            )
        )

        inputTextLayout.isPasswordVisibilityToggleEnabled =
            style.getBoolean(R.styleable.SuvinilEditText_passwordToggleEnabled, false)

        val labelTextAppearance = style.getResourceId(
            R.styleable.SuvinilEditText_labelTextAppearance, R.style.SmallGray800RegularLeft
        )
        // The resource-only setTextAppearance exists from API 23; older versions need the Context
        // overload.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            labelTextView.setTextAppearance(context, labelTextAppearance)
        } else {
            labelTextView.setTextAppearance(labelTextAppearance)
        }

        val labelSizeText =
            style.getDimensionPixelSize(R.styleable.SuvinilEditText_labelTextSize, -1)
        // -1 marks an absent labelTextSize, which keeps the size from the text appearance.
        if (labelSizeText != -1) {
            labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSizeText.toFloat())
        }

        // Any value outside 0 to 4, including the -1 default, installs no mask.
        addingMaskAcordWithType(style.getInt(R.styleable.SuvinilEditText_mask, -1))
        label = style.getString(R.styleable.SuvinilEditText_label) ?: ""
        // Must follow the text assignment: the watcher clears the status on any change, so an XML
        // error applied before text would be wiped.
        error = style.getString(R.styleable.SuvinilEditText_error)
        helpText = style.getString(R.styleable.SuvinilEditText_helpText) ?: ""
        style.recycle()
    }

    // Mask attribute values: 0 phone, 1 landline, 2 date, 3 CPF, 4 CNPJ
    private fun addingMaskAcordWithType(type: Int) {

        when (type) {
            0 -> setMask(MaskWatcher.buildPhoneNumber())
            1 -> setMask(MaskWatcher.buildPhoneNumberFix())
            2 -> setMask(MaskWatcher.buildDate())
            3 -> setMask(MaskWatcher.buildCpf())
            4 -> setMask(MaskWatcher.buildCnpj())
        }
    }

    private fun removeErrorWhenIsTyping() {
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            // Fires for programmatic changes too, including setText and edits made by a mask
            // watcher.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                clearStatusField()
            }
        })
    }
}
