/*
 * Immutable product group with a name, an image, and text and background color strings.
 */
package br.com.velsaro.suvinil.data.models.presentation

data class GroupProductsModel(
        val id: Int,
        val name: String,
        val image: String,
        val textColor: String,
        val bgColor: String,
        val tag: String
)
