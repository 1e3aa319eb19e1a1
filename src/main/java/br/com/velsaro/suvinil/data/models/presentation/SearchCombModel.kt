package br.com.velsaro.suvinil.data.models.presentation

/**
 * One search row: type 1 holds an author in arch, type 2 a combination in palet.
 */
data class SearchCombModel(
    val type: Int,
    val palet: PalletModel? = null,
    val arch: AuthorModel? = null
)
