/*
 * Gson model of one tendency color, holding its RGB channels, identifiers and display text.
 */
package br.com.velsaro.suvinil.data_remote.response

data class TendencyColor(
    val bgImage: String? = null,
    val blue: Int? = null,
    val bright: Int? = null,
    val code: String? = null,
    val description: String? = null,
    val detail: String? = null,
    val family_id: Int? = null,
    val gradient: Int? = null,
    val green: Int? = null,
    val id: Int? = null,
    val internalPage: Boolean? = null,
    val name: String? = null,
    val page: Int? = null,
    val position: Int? = null,
    val preparator_disclaimer: Boolean? = null,
    val red: Int? = null,
    val score: Int? = null,
    val slug: String? = null,
    val tonality: String? = null
)
