/*
 * Holds a product's catalog data, volumes, promotion and favorite state as mutable properties that
 * all have defaults.
 */
package br.com.velsaro.suvinil.data_remote.response

import com.google.gson.annotations.SerializedName

/**
 * The JSON key package is a Kotlin keyword, so it maps to package_url; isFavorite and isSync
 * default to false, syncTries to 0 and isMock to false.
 */
class ProductApi(
    var id: Int? = null,
    var name: String? = null,
    var description: String? = null,
    @SerializedName("package")
    var package_url: String?= null,
    var usage: String? = null,
    var local: List<String>? = null,
    var bulletin: String? = null,
    var background_color: String? = null,
    var store_link: String? = null,
    var image_url: String? = null,
    var highlight_content: String? = null,
    var is_new: Boolean? = null,
    var process: String? = null,
    var favorited: FavoritedApi?= null,
    var isFavorite: Boolean? = false,
    var volumes: List<VolumeApi>? = null,
    var isSync: Boolean? = false,
    var syncTries: Int = 0,
    var promotion: PromotionApi? = null,
    var yieldFinish: Int? = null,
    var isMock: Boolean = false
)
