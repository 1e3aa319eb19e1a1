/*
 * Banner record: id and position default to zero, imageUrl and link to null.
 */
package br.com.velsaro.suvinil.data_remote.response

class BannerApi(
    val id: Int = 0,
    val position: Int = 0,
    val imageUrl: String? = null,
    val link: String? = null
)
