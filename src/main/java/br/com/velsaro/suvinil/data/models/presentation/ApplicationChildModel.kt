/*
 * Recursive tree node: each entry holds its own children, and data-class equality compares whole
 * subtrees.
 */
package br.com.velsaro.suvinil.data.models.presentation

data class ApplicationChildModel(
    val id: Int,
    val name: String,
    val slug: String,
    val description: String,
    val nameMobile: String,
    val children: List<ApplicationChildModel>
)
