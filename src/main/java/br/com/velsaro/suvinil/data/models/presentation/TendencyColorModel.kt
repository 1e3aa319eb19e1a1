/*
 * Plain value holder for one color entry: separate red, green and blue integers, plus code, slug,
 * name texts, family id, ordering fields and two boolean flags, with no behaviour of its own.
 */
package br.com.velsaro.suvinil.data.models.presentation

data class TendencyColorModel(
    val bgImage: String,
    val blue: Int,
    val bright: Int,
    val code: String,
    val description: String,
    val detail: String,
    val familyId: Int,
    val gradient: Int,
    val green: Int,
    val id: Int,
    val internalPage: Boolean,
    val name: String,
    val page: Int,
    val position: Int,
    val preparatorDisclaimer: Boolean,
    val red: Int,
    val score: Int,
    val slug: String,
    val tonality: String
)
