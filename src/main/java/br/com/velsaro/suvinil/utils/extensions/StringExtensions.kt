package br.com.velsaro.suvinil.utils.extensions

import android.text.TextUtils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/** Adds blank validation to a string. Example: "    <-- not valid" */
fun String.isValidName(): Boolean {
    return !this.isBlank() && this.count() > 0
}

fun String.isValidEmail(): Boolean {
    val isNotEmpty = this.count() > 0 && !this.isBlank()
    val rulesRegex = Regex(".+@.+\\.[a-zA-Z]+")
    return isNotEmpty && this.matches(rulesRegex)
}

fun String.isValidDate(): Boolean {
    if (this.count() == 0) return false

    val format = "dd-MM-yyyy"
    return try {
        val dateCode = this.replace("/", "-")

        // Non-lenient parsing rejects impossible dates such as 31-02-2020 instead of rolling them
        // into the next month.
        val sdf = SimpleDateFormat(format, Locale("pt", "BR")).apply { isLenient = false }
        val today = System.currentTimeMillis()
        // The date must be strictly earlier than the current moment, so today's date or a future
        // one is invalid.
        today > (sdf.parse(dateCode)?.time ?: 0L)
    } catch (e: ParseException) {
        false
    }
}

fun String.isValidPassword(): Boolean {
    // Only letters and digits count toward the minimum of six, so "ab!c12" counts 5 and fails.
    val text = this.filter { Character.isLetterOrDigit(it) }
    return text.count() > 0 && !text.isBlank() && text.count() >= 6
}

/**
 * Strips mask characters, e.g. "123.456.789-09" becomes "12345678909".
 */
fun String.getCleanString(): String {
    return this
        .replace(".", "")
        .replace(",", "")
        .replace("-", "")
        .replace("/", "")
        .replace(" ", "")
}

fun String.isValidCPF(): Boolean {

    /**
     * Checks if CPF is valid.
     * Accepts a CPF with or without formatting.
     *
     * @return true if CPF is valid (and false for a blank string)
     */

    val cpf = this.getCleanString()

    if (TextUtils.isEmpty(cpf) || !cpf.matches(Regex(".{11,}$"))) return false

    if (cpf.isInvalidCPFPattern()) return false

    var sum1 = 0
    var sum2 = 0
    // Weights the first nine digits 10..2 for the first check digit and 11..3 for the second.
    for (i in 1 until cpf.count() - 1) {
        val n = cpf.substring(i - 1, i).toInt()
        sum1 += n * (11 - i)
        sum2 += n * (12 - i)
    }

    // A remainder below 2 yields 0, otherwise 11 minus it; a remainder of 3 gives check digit 8.
    val verifyDigit1 = (sum1 % 11).let { if (it < 2) 0 else 11 - it }
    // The second check digit also weights the first check digit by 2.
    var verifyDigit2 = (sum2 + verifyDigit1 * 2) % 11
    verifyDigit2 = if (verifyDigit2 < 2) 0 else 11 - verifyDigit2
    val verifyDigits = cpf.substring(cpf.count() - 2)
    return "$verifyDigit1$verifyDigit2" == verifyDigits
}

/**
 * Checks if CNPJ is valid (and you can paste mask string).
 * Accepts a CNPJ with or without formatting.
 *
 * @return true if CNPJ is valid (and false for a blank string)
 */
fun String.isValidCNPJ(): Boolean {
    val _cnpj = getCleanString()

    // The length check runs first so the index lookups below never go past the string.
    return validateCNPJLength(_cnpj) &&
            validateCNPJRepeatedNumbers(_cnpj) &&
            validateCNPJVerificationDigit(true, _cnpj) &&
            validateCNPJVerificationDigit(false, _cnpj)
}

private fun validateCNPJLength(cnpj: String): Boolean = cnpj.length == 14

/**
 * Check repeated numbers on the CNPJ. Example: 11.111.111/1111-11
 *
 * @param cnpj              CNPJ string
 */
private fun validateCNPJRepeatedNumbers(cnpj: String): Boolean {
    val repeatedNumbersList = (0..9).map { digit -> ("$digit").repeat(14) }

    return repeatedNumbersList.none { number -> cnpj == number }
}

/**
 * Use to check both verify digits on the CNPJ.
 *
 * @param firstDigit        Verification digit position.
 * @param cnpj              CNPJ string
 */
private fun validateCNPJVerificationDigit(firstDigit: Boolean, cnpj: String): Boolean {
    val lastFirstDigitIndex = if (firstDigit) 11 else 12
    return try {
        var verifyDigit = 0
        val digit = if (firstDigit) 0 else 1

        for (i in lastFirstDigitIndex downTo 0) {
            // Weights run 2..9 from the rightmost digit used and wrap back to 2.
            verifyDigit += ("${cnpj[i]}").toInt() * ((digit + 11 - i) % 8 + 2)
        }

        verifyDigit %= 11
        val digitCalc = if (verifyDigit == 0 || verifyDigit == 1)
            0 else 11 - verifyDigit

        ("$digitCalc").toInt() == ("${cnpj[lastFirstDigitIndex + 1]}").toInt()
    } catch (e: java.lang.Exception) {
        false
    }
}

fun String.isValidCREA(): Boolean {
    if (this.count() == 0) return false

    return this.count() == 10
}

fun String.isValidCAU(): Boolean {
    if (this.count() == 0) return false

    return this.count() == 9
}

fun String.isValidABD(): Boolean {
    if (this.count() == 0) return false

    return this.count() == 9
}

/**
 * Converts String date dd/mm/yyyy to yyyy-mm-dd
 */
fun String.toAmericanStringDate(): String? {
    // "25/12/2020" becomes "2020-12-25"; a malformed non-empty string throws ParseException.
    if (this.count() > 0) {
        val dateString = SimpleDateFormat("dd/MM/yyyy").parse(this)
        return SimpleDateFormat("yyyy-MM-dd").format(dateString)
    }
    return null
}

fun String.replaceNewLineChar(): String {
    return try {
        if (this.count() > 0) {
            // Turns a literal backslash-n, written with one or two backslashes, into a real line
            // break.
            this.replace("""(?<!\\)\\{1,2}n""".toRegex(), System.lineSeparator())
        } else {
            this
        }
    } catch (e: Exception) {
        this
    }
}
