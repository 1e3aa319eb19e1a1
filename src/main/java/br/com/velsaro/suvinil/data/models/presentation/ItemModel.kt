/*
 * Serializable value holder; defaults of -1 and empty strings allow no-argument construction.
 */
package br.com.velsaro.suvinil.data.models.presentation

import java.io.Serializable

data class ItemModel(
    val id: Int = -1,
    val name: String = "",
    val customerID: Int = -1,
    val tendencyType: String = ""
) : Serializable
