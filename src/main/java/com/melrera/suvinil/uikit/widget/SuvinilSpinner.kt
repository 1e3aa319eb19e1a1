/*
 * Compound view that pairs a label, a Spinner in a container and an error text, all inflated from
 * one layout in init. Items go in through spinnerList, whose setter rebuilds the adapter from a
 * copy with a gray "Selecione" hint at position 0, so adapter positions run one ahead of the
 * stored list. XML attributes, when given, fill the list, label and error and install a default
 * selection listener, which onItemSelectedListener can replace. Position 0 counts as no choice,
 * and picking a real item clears the error.
 */
package com.melrera.suvinil.uikit.widget

import android.content.Context
import android.text.Spannable
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melrera.suvinil.uikit.R

class SuvinilSpinner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyle, defStyleRes) {

    private val labelTextView: TextView
    private val errorTextView: TextView
    private val spinnerContainer: ConstraintLayout
    private val spinner: Spinner

    private var spinnerListValue: MutableList<CharSequence>
    private var labelValue: CharSequence
    private var errorValue: CharSequence

    /**
     * Views must be bound before initViews runs, because it writes through setters that touch the
     * views and the spinner.
     */
    init {
        View.inflate(context, R.layout.custom_suvinil_spinner, this).apply {
            labelTextView = findViewById(R.id.customSpinnerLabelTextView)
            errorTextView = findViewById(R.id.customSpinnerErrorTextView)
            spinnerContainer = findViewById(R.id.customSpinnerContainer)
            spinner = findViewById(R.id.customSpinner)
        }
        spinnerListValue = ArrayList()
        labelValue = ""
        errorValue = ""
        attrs?.run { initViews(attrs) }
    }

    var spinnerList: MutableList<CharSequence>
        get() = spinnerListValue
        set(value) {
            // The stored list is the caller's reference without the hint; later edits to it reach
            // the adapter only when the property is set again.
            spinnerListValue = value
            setupSpinner(value)
        }

    /**
     * Reads come from the TextView, so they return what is shown.
     */
    var label: CharSequence
        get() = labelTextView.text
        set(value) {
            labelValue = value
            labelTextView.text = value
        }

    var error: CharSequence
        get() = errorTextView.text
        set(value) {
            errorValue = value
            errorTextView.text = value
        }

    val selectedText: String
        get() = requestSelectedText()

    fun onItemSelectedListener(
        onNothingSelected: () -> Unit = {},
        onItemSelected: (String) -> Unit
    ) {
        // This replaces any earlier listener, including the default from initViews. For a
        // three-item list the adapter holds four entries: picking the first real item gives pos 1
        // and passes its text on, while pos 0 calls onNothingSelected.
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                pos: Int,
                id: Long
            ) {
                // Position 0 holds the "Selecione" hint
                if (pos != 0) {
                    onItemSelected(selectedText)
                    error = ""
                } else {
                    onNothingSelected()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
                onNothingSelected()
            }
        }
    }

    private fun initViews(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SuvinilSpinner)
        // A resource id of 0 means the attribute is absent, and the list stays empty.
        val resId = typedArray.getResourceId(R.styleable.SuvinilSpinner_text_array, 0)

        if (resId != 0) {
            spinnerList = resources.getStringArray(resId).toMutableList()
        }
        error = typedArray.getString(R.styleable.SuvinilSpinner_errorSpinner).orEmpty()
        label = typedArray.getString(R.styleable.SuvinilSpinner_labelSpinner).orEmpty()

        // The no-op callback still lets a real selection clear the error.
        onItemSelectedListener(
            onItemSelected = {}
        )
        typedArray.recycle()
    }

    private fun setupSpinner(list: List<CharSequence>) {
        // Copying first keeps the hint out of spinnerListValue, since addingUnSelectedName inserts
        // in place.
        val spinnerArrayAdapter = ArrayAdapter(
            context,
            android.R.layout.simple_spinner_item,
            0,
            addingUnSelectedName(list.toMutableList())
        )
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = spinnerArrayAdapter
    }

    private fun requestSelectedText(): String {
        val requestText: String = spinner.selectedItem?.toString().orEmpty()
        var finalText = ""
        // A null selection becomes empty, and position 0 or a blank item also yields an empty
        // string.
        if (requestText.isNotBlank() && spinner.selectedItemPosition > 0) {
            finalText = requestText
        }
        return finalText
    }

    private fun settingHint() {
        if (spinnerList.size > 1) {
            spinnerList.removeAt(0)
        }
        addingUnSelectedName(spinnerList)
    }

    /**
     * Mutates and returns the given list, prepending a hint whose span styles the whole word.
     */
    private fun addingUnSelectedName(spinnerList: MutableList<CharSequence>):
        MutableList<CharSequence> {
        val spannableString =
            Spannable.Factory.getInstance().newSpannable("Selecione")
        spannableString.setSpan(
            TextAppearanceSpan(context, R.style.MediumGray400RegularLeft),
            0,
            spannableString.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        spinnerList.add(0, spannableString)
        return spinnerList
    }
}
