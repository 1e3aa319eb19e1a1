/*
 * Extends EditText and the uikit SuvinilEditText with text-change listeners, keyboard control,
 * enable toggles and validators for names, phone, e-mail, password, dates, CPF and CNPJ.
 * Validators read the current text each time they are called and return a Boolean. CPF and CNPJ
 * text first goes through getCleanString to drop punctuation. isValidCnpj chains its checks with
 * &&, so the check-digit steps, which index fixed positions, run only after the length test has
 * passed.
 */
package br.com.velsaro.suvinil.utils.extensions

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.SystemClock
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import com.melrera.suvinil.uikit.widget.SuvinilEditText

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

// Invokes the callback only once the text has stopped changing for 1.5 seconds
fun EditText.afterTextChangedDelay(afterTextChanged: (String) -> Unit):TextWatcher {
    // Each change records the time and posts a check 1500 ms later, and only the check posted
    // after the last change finds the full delay elapsed. For example, with changes at t=0 and
    // t=1000, the check at 1500 sees 500 and is skipped, and the check at 2500 sees 1500 and
    // fires. The captured Editable is live, so the callback gets the text as it is when it fires.
    val textWatcher = object: TextWatcher{
        // Each watcher keeps its own time, so a change in one field does not drop another's callback.
        private var lastExecuteTime:Long = 0

        override fun afterTextChanged(s: Editable?) {
            lastExecuteTime = SystemClock.elapsedRealtime()

            // Handler() binds to the looper of the calling thread, which is the UI thread when the
            // watcher is called.
            Handler().postDelayed({
                val timeElapsed = SystemClock.elapsedRealtime() - lastExecuteTime
                if(timeElapsed < 1500){
                    return@postDelayed
                } else{
                    if(context != null){
                        afterTextChanged.invoke(s.toString())
                    }
                }
            }, 1500)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

    }
    addTextChangedListener(textWatcher)

    // The watcher is returned so the caller can pass it to removeTextChangedListener later.
    return textWatcher
}

fun EditText.setMaxLength(length: Int) {
    // Assigning filters replaces every filter already set on the field, not only an earlier length
    // limit.
    filters = arrayOf<InputFilter>(InputFilter.LengthFilter(length))
}

fun EditText.fillAndDisable(value:String?){
    this.isEnabled = false
    this.isClickable = false
    this.setText(value)
}

fun EditText.enable(b: Boolean){
    this.isEnabled = b
    this.isClickable = b
}

fun EditText.showKeyboard() {
    val imm =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Focus comes first so the keyboard attaches to this field; an already shown keyboard stays shown.
    this.requestFocus()
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    if (this.text.toString().length > 0) {
        // Places the cursor after the last character, so typing continues at the end of the
        // existing text.
        this.setSelection(this.text.toString().length)
    }
}

fun EditText.closeKeyboard(){
    val imm =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Flags of 0 hide the keyboard regardless of how it was shown. The field's own window token
    // picks which window to act on.
    imm.hideSoftInputFromWindow(this.windowToken, 0)
}

fun Activity.closeKeyboard(){
    val imm =
        this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // The decor view's token covers the whole window, so no focused field has to be known.
    imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
}

fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {

        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

        override fun afterTextChanged(editable: Editable?) {
            afterTextChanged.invoke(editable.toString())
        }
    })
}

fun EditText.onDone(onDoneButtonClicked: () -> Unit) {
    this.setOnEditorActionListener(object : TextView.OnEditorActionListener {
        override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onDoneButtonClicked()
            }
            // Returning false leaves the action unconsumed, so the editor's default handling for
            // Done still runs after the callback.
            return false
        }
    })
}

fun EditText.isFilled(): Boolean {
    return !TextUtils.isEmpty(this.text.toString())
}

fun EditText.isValidName(): Boolean {
    return !TextUtils.isEmpty(this.text.toString())
}

fun EditText.isValidPhone(): Boolean {
    // Only brackets, dashes and spaces are stripped, and digits are not checked. For example,
    // "(11) 98765-4321" becomes "11987654321", which has 11 characters and passes.
    return this.text.toString().replace("(", "")
        .replace(")", "")
        .replace("-", "")
        .replace(" ", "").length in 10..11

}

fun EditText.isValidNameBudget(): Boolean {
    if (!TextUtils.isEmpty(this.text.toString())) {
        // The length check alone decides the result, because any 6 or more characters match.
        return Pattern.compile(".{6,}$").matcher(this.text.toString()).matches()
    }
    return false

}

fun EditText.isValidEmail(): Boolean {
    if (!TextUtils.isEmpty(this.text.toString().trim())) {
        // Needs at least one character, then "@", then at least one character, a dot, and letters
        // to the end of the trimmed text.
        return Pattern.compile(".+@.+\\.[a-zA-Z]+")
            .matcher(this.text.toString().trim())
            .matches()
    }
    return false
}

fun EditText.isValidPassword(): Boolean {
    if (!TextUtils.isEmpty(this.text.toString())) {
        return Pattern.compile(".{6,}$").matcher(this.text.toString()).matches()
    }
    return false
}

fun EditText.isValidDate(): Boolean {
    // Only the length is checked, so any 10 characters pass. Empty text also returns true through
    // the last line.
    if (this.text.toString().isNotEmpty() && this.text.toString().length == 10) {
        return true
    }

    return TextUtils.isEmpty(this.text.toString())
}

fun EditText.isValidDate2(): Boolean {

    if (this.text.toString().isNotEmpty()) {
        val date = this.text.toString().replace("/", "-")
        return try {
            val simpleDateFormat: DateFormat = SimpleDateFormat("dd-MM-yyyy", Locale("pt", "BR"))
            // Strict parsing rejects impossible dates such as 31/02/2020 instead of rolling them
            // into March. Empty text returns true.
            simpleDateFormat.isLenient = false
            simpleDateFormat.parse(date)
            true
        } catch (ex: ParseException) {
            false
        }
    }
    return TextUtils.isEmpty(this.text.toString())
}

fun EditText.returnTimeStamp(): Long {
    val date = this.text.toString().replace("/", "-")
    val sdf = SimpleDateFormat("dd-MM-yyyy", Locale("pt", "BR"))
    // The date is read in the default time zone, and text that does not parse throws
    // ParseException from this call.
    return (sdf.parse(date) as Date).time

}

fun EditText.isValidCnpj(): Boolean {

    with(this.getCleanString()) {
        return this.validateCNPJLength() &&
                this.validateCNPJRepeatedNumbers() &&
                this.validateCNPJVerificationDigit(true) &&
                this.validateCNPJVerificationDigit(false)
    }

}

private fun String.validateCNPJLength(): Boolean {
    return this.length == 14
}

private fun String.validateCNPJRepeatedNumbers(): Boolean {
    return !(0..9).map { it.toString().repeat(14) }.any { this == it }
}

// Weights cycle 2..9 from the rightmost digit; the second check digit shifts the cycle by one
private fun String.validateCNPJVerificationDigit(firstDigit: Boolean): Boolean {
    val endIndex = if (firstDigit) 11 else 12
    var total = 0
    var multiplier = if (firstDigit) 0 else 1
    for (i in endIndex downTo 0) {
        // For the first digit the weights, left to right, are 5,4,3,2,9,8,7,6,5,4,3,2. For the
        // second digit they are 6,5,4,3,2,9,8,7,6,5,4,3,2.
        total += Integer.parseInt(this[i].toString()) * ((multiplier + 11 - i) % 8 + 2)
    }
    val remainder = total % 11
    // For example, a total that leaves remainder 7 gives 11-7=4, and a remainder of 0 or 1 gives
    // 0.
    val digit = if (remainder == 0 || remainder == 1) 0 else 11 - remainder
    return digit == Integer.parseInt(this[endIndex + 1].toString())
}

fun EditText.isValidCpf(): Boolean {
    val cpfNumber = this.getCleanString()

    if (!TextUtils.isEmpty(cpfNumber) && Pattern.compile(".{11,}$").
            matcher(cpfNumber).matches() &&
        !cpfNumber.isInvalidCPFPattern()) {

        var d1 = 0
        var d2 = 0

        // With 11 characters, i runs from 1 to 9 over the first nine digits. d1 weights them 10
        // down to 2, and d2 weights them 11 down to 3.
        for(i in 1 until cpfNumber.length - 1){
            val digitCPFString: String = cpfNumber.substring( i - 1, i)

            // A non-digit left after cleaning makes valueOf throw NumberFormatException, which is
            // not caught here.
            val digitCPF: Int = Integer.valueOf(digitCPFString)

            d1+= (11 - i) * digitCPF
            d2+= (12 - i) * digitCPF
        }

        var resto: Int = d1 % 11

        var digit1 = if(resto < 2){
            0
        }  else {
            11 - resto
        }

        // The second digit also weighs the computed first check digit by 2.
        d2 += 2 * digit1

        resto = d2 % 11

        var digit2 = if(resto < 2){
            0
        } else {
            11 - resto
        }

        val Digit = cpfNumber.length - 2
        val verifCPF: String = cpfNumber.substring(Digit, cpfNumber.length)

        // The two computed digits are joined as text and compared with the last two characters.
        return digit1.toString() + digit2.toString() == verifCPF
    }
    return false
}

fun EditText.getCleanString(): String {
    return this.text.toString()
        .replace(".", "")
        .replace(",", "")
        .replace("-", "")
        .replace("/", "")
        .replace(" ", "")
}

fun String.isInvalidCPFPattern(): Boolean {
    return (this == "00000000000" ||
            this == "11111111111" ||
            this == "22222222222" ||
            this == "33333333333" ||
            this == "44444444444" ||
            this == "55555555555" ||
            this == "66666666666" ||
            this == "77777777777" ||
            this == "88888888888" ||
            this == "99999999999")
}

fun SuvinilEditText.addAfterTextChanged(action: (text: String) -> Unit){
    this.editText.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            action(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    })
}

fun SuvinilEditText.setErrorOrSuccess(text: String){
    if(text.isEmpty()){
        // Empty text is passed to succes and non-empty text to error, so a blank message selects
        // the success state.
        this.succes = text
    } else {
        this.error = text
    }
}
