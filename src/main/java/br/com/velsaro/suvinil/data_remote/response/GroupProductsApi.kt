/*
 * Plain holder for a product group: id, name, image, optional colors and tag.
 */
package br.com.velsaro.suvinil.data_remote.response

class GroupProductsApi(
    val id : Int,
    val name : String,
    val image: String,
    val textColor: String?,
    val bgColor: String?,
    val tag: String?,
)
