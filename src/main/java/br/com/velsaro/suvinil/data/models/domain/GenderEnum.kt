/*
 * Picks one of three values from the first letter of free text.
 */
package br.com.velsaro.suvinil.data.models.domain

import java.util.Locale

enum class GenderEnum {
    MALE,
    FEMALE,
    OTHERS;

    companion object {
        fun match(gender: String): GenderEnum {
            val genderUp = gender.uppercase(Locale.ENGLISH)

            // For "f", the uppercase first letter F gives FEMALE, while empty input or any other
            // letter gives OTHERS.
            return when (genderUp.firstOrNull()) {
                MALE.name.first() -> MALE
                FEMALE.name.first() -> FEMALE
                else -> OTHERS
            }
        }
    }
}
