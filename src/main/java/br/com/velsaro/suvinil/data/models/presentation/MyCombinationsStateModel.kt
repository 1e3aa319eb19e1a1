/*
 * Pairs two PalletModel lists, each defaulting to its own new empty ArrayList.
 */
package br.com.velsaro.suvinil.data.models.presentation

class MyCombinationsStateModel constructor(
    val creations: ArrayList<PalletModel> = arrayListOf(),
    val myCombinations: ArrayList<PalletModel> = arrayListOf()
)
