/*
 * Declares the two login kinds LOGIN and LOGIN_WITH_RESULT.
 */
package br.com.velsaro.suvinil.ui.new_register.tutorial

enum class LoginTypeEnum {
    LOGIN,
    LOGIN_WITH_RESULT
}
