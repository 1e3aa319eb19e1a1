/*
 * Mutable tree node whose children list nests further nodes of this same type.
 */
package br.com.velsaro.suvinil.data_remote.response

class ApplicationChildApi(
    var id: Int? = null,
    var name: String? = null,
    var slug: String? = null,
    var description: String? = null,
    var name_mobile: String? = null,
    var children: MutableList<ApplicationChildApi>? = null
)
