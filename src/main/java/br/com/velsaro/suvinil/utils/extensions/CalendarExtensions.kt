/*
 * Parses a yyyy-MM-dd string into the receiver Calendar and renders its fields as zero-padded
 * dd/MM/yyyy text or a capitalized month name. Parsing mutates the receiver, so the getters show
 * whatever date was set last.
 */
package br.com.velsaro.suvinil.utils.extensions

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

private const val DATE_FORMAT = "yyyy-MM-dd"

/**
 * Overwrites the receiver's time in place and returns the same instance; text that cannot be
 * parsed makes SimpleDateFormat throw a ParseException.
 */
fun Calendar.setDateExt(date: String): Calendar {
    val dateFormat =
        SimpleDateFormat(
            DATE_FORMAT,
            Locale("pt", "BR")
        )
    this.time =
        dateFormat.parse(
            date
        ) ?: throw NullPointerException()
    return this
}

fun Calendar.getDayValueExt(): String {
    val day =
        "${this.get(
            Calendar.DAY_OF_MONTH
        )}"
    return if (day.length <= 1) {
        "0$day"
    } else day
}

fun Calendar.getMonthValueExt(): String {
    // Calendar.MONTH is zero-based, so January reads 0 and, after adding one and padding, becomes
    // "01".
    val month =
        "${this.get(
            Calendar.MONTH
        ) + 1}"
    return if (month.length <= 1) {
        "0$month"
    } else {
        month
    }
}

fun Calendar.getYearValueExt(): String {
    val year =
        "${this.get(
            Calendar.YEAR
        )}"
    return if (year.length <= 1) {
        "0$year"
    } else {
        year
    }
}

/**
 * Uses the long pt-PT month name and uppercases only its first character, so "janeiro" becomes
 * "Janeiro".
 */
fun Calendar.getMonthExt(): String {
    val month =
        this.getDisplayName(
            Calendar.MONTH,
            Calendar.LONG,
            Locale("pt", "PT")
        ) ?: throw NullPointerException()

    // Capitalize the first letter of the month name
    return "${month.substring(0, 1).uppercase(
        Locale("pt", "BR")
    )}${month.substring(
        1,
        month.length
    )}"
}

/**
 * A null date returns an empty string and leaves the receiver untouched; otherwise the receiver is
 * overwritten, so month 3 and day 5 come out as "05/03/" followed by the year.
 */
fun Calendar.getDateTextExt(date: String?): String {
    return date?.let {
        setDateExt(date)
        "${getDayValueExt()}/${getMonthValueExt()}/${getYearValueExt()}"
    } ?: ""

}
