package br.com.velsaro.suvinil.data.models.presentation

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

/**
 * Parcelable for the "product" extra and argument; Serializable because lists of products travel
 * as a Serializable ArrayList ("PRODUCTS_LIST").
 */
@Parcelize
data class ProductModel(
    val id: Int,
    val name: String,
    var isFavorite: Boolean,
    var isSync: Boolean,
    val isMock: Boolean,
    val isNew: Boolean,
    val yieldFinish: Int,
    val imageUrl: String,
    var description: String,
    val favorited: FavoriteModel,
    val backgroundColor: String,
    val local: List<String>,
    val storeLink: String,
    val packageUrl: String,
    val usage: String,
    var syncTries: Int,
    val process: String,
    val promotion: PromotionModel,
    val bulletin: String,
    val highlightContent: String,
    val volumes: List<VolumeModel>,
    var shouldSync: Boolean,
    val isSpecialCare: Boolean
) : Parcelable, Serializable
