/*
 * Exception carrying old and new color names, a query and a code flag.
 */
package br.com.velsaro.suvinil.presentation.color

class ColorRebraindingException(
    val newColorName: String = "",
    val oldColorName: String = "",
    val newQuery: String = "",
    val isCodeException: Boolean = false
) : Throwable()
