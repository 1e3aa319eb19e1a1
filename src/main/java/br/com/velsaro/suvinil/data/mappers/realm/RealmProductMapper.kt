/*
 * Converts a Realm product, with its favorited record, volume list and promotion, into a
 * ProductLocal entity. toProductLocal copies scalar fields, renaming snake_case properties to
 * camelCase, and hands each nested part to an overloaded toLocalModel chosen by receiver type.
 * Those nested converters accept null receivers and return non-null results, so every product
 * entity gets a favorited object, a promotion object and a volume list.
 */
package br.com.velsaro.suvinil.data.mappers.realm

import br.com.velsaro.suvinil.data.models.realm.Favorited
import br.com.velsaro.suvinil.data.models.realm.Product
import br.com.velsaro.suvinil.data.models.realm.Promotion
import br.com.velsaro.suvinil.data.models.realm.Volume
import br.com.velsaro.suvinil.data_local.database.entities.FavoritedLocal
import br.com.velsaro.suvinil.data_local.database.entities.ProductLocal
import br.com.velsaro.suvinil.data_local.database.entities.PromotionLocal
import br.com.velsaro.suvinil.data_local.database.entities.VolumeLocal

object RealmProductMapper {
    /**
     * sync holds isSync with null read as false.
     */
    fun Product.toProductLocal(): ProductLocal {
        // is_new goes into the field named new, and package_url into packageUrl; favorite comes
        // from the isFavorite flag, while favorited is the separate nested record.
        return ProductLocal(
            id = id,
            name = name,
            description = description,
            packageUrl = package_url,
            usage = usage,
            local = local,
            bulletin = bulletin,
            backgroundColor = background_color,
            storeLink = store_link,
            imageUrl = image_url,
            highlightContent = highlight_content,
            new = is_new,
            process = process,
            favorited = favorited.toLocalModel(),
            favorite = isFavorite,
            volumes = volumes.toLocalModel(),
            syncTries = syncTries,
            promotion = promotion.toLocalModel(),
            yieldFinish = yieldFinish,
            isMock = isMock,
            sync = isSync ?: false
        )
    }

    /**
     * A null receiver yields a FavoritedLocal with count and user both null rather than a null
     * object.
     */
    fun Favorited?.toLocalModel(): FavoritedLocal {
        return FavoritedLocal(
            count = this?.count,
            user = this?.user,
        )
    }

    /**
     * A null volume list becomes an empty list.
     */
    fun List<Volume>?.toLocalModel(): List<VolumeLocal> {
        // Each Volume is copied field by field; yield needs backquotes as a named argument because
        // Kotlin reserves that identifier.
        return this?.map {
            VolumeLocal(
                id = it.id,
                `yield` = it.yield,
                name = it.name,
                value = it.value
            )
        } ?: emptyList()
    }

    /**
     * A null Promotion gives a PromotionLocal with all fields null.
     */
    fun Promotion?.toLocalModel(): PromotionLocal {
        // Dates are copied as they are, with no parsing and no check that the start comes before
        // the end.
        return PromotionLocal(
            count = this?.count,
            tag = this?.tag,
            textColor = this?.textColor,
            bgColor = this?.bgColor,
            startDate = this?.startDate,
            starendDatetDate = this?.starendDatetDate
        )
    }
}
