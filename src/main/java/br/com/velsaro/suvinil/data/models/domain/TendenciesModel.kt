/*
 * Groups the study years with their study entries; either list may be null.
 */
package br.com.velsaro.suvinil.data.models.domain

data class TendenciesModel(
    val yearsOfStudy: List<String>? = null,
    val studies: List<YearOfStudyModel>? = null
)
