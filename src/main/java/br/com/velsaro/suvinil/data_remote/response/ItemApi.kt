/*
 * Plain holder for an optional id and name, both defaulting to null.
 */
package br.com.velsaro.suvinil.data_remote.response

class ItemApi(
    val id: Int? = null,
    val name: String? = null,
)
