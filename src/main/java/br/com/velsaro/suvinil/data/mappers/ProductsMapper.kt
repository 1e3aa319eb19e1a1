/*
 * Converts product catalog data between three shapes: nullable API responses, presentation models
 * and local database entities, with list and response-wrapper variants of each. Data from the
 * network goes through the toPresentation functions, which replace missing values with fallbacks
 * such as -1, an empty string, false, 0 or an empty list, so callers get non-null models. Products
 * can then be written with toLocalModel and read back through
 * ProductLocal.toPresentationProductModel, which applies the same fallbacks. The mapper holds no
 * state, so its functions can be called in any order.
 */
package br.com.velsaro.suvinil.data.mappers

import br.com.velsaro.suvinil.data.models.domain.Banner
import br.com.velsaro.suvinil.data.models.presentation.ApplicationChildModel
import br.com.velsaro.suvinil.data.models.presentation.ApplicationModel
import br.com.velsaro.suvinil.data.models.presentation.FavoriteModel
import br.com.velsaro.suvinil.data.models.presentation.GroupProductsModel
import br.com.velsaro.suvinil.data.models.presentation.ItemModel
import br.com.velsaro.suvinil.data.models.presentation.ProductModel
import br.com.velsaro.suvinil.data.models.presentation.PromotionBannerModel
import br.com.velsaro.suvinil.data.models.presentation.PromotionModel
import br.com.velsaro.suvinil.data.models.presentation.VolumeModel
import br.com.velsaro.suvinil.data_local.database.entities.FavoritedLocal
import br.com.velsaro.suvinil.data_local.database.entities.ProductLocal
import br.com.velsaro.suvinil.data_local.database.entities.PromotionLocal
import br.com.velsaro.suvinil.data_local.database.entities.VolumeLocal
import br.com.velsaro.suvinil.data_remote.response.ApplicationApi
import br.com.velsaro.suvinil.data_remote.response.ApplicationChildApi
import br.com.velsaro.suvinil.data_remote.response.DataResponse
import br.com.velsaro.suvinil.data_remote.response.DataResponseList
import br.com.velsaro.suvinil.data_remote.response.FavoritedApi
import br.com.velsaro.suvinil.data_remote.response.GroupProductsApi
import br.com.velsaro.suvinil.data_remote.response.ItemApi
import br.com.velsaro.suvinil.data_remote.response.ProductApi
import br.com.velsaro.suvinil.data_remote.response.PromotionApi
import br.com.velsaro.suvinil.data_remote.response.PromotionsBannerApi
import br.com.velsaro.suvinil.data_remote.response.VolumeApi

/**
 * The extension functions below are members of this object, so they can be called as extensions
 * only inside it or within a with(ProductsMapper) block.
 */
object ProductsMapper {

    /**
     * Rebuilds the list response around the mapped products and passes meta through unchanged; a
     * null list becomes an empty one.
     */
    fun toPresentationProductModel(response: DataResponseList<ProductApi>): DataResponseList<ProductModel> {
        return DataResponseList(response.list.toPresentationProductModel(), response.meta)
    }

    /**
     * Each element goes through the single-product mapper with isFavoriteLocal left false, so
     * favourite state here comes only from the API field. A null receiver yields a new empty
     * mutable list rather than null.
     */
    fun List<ProductApi>?.toPresentationProductModel(): MutableList<ProductModel> {
        return this?.map { toPresentationProductModel(it) }?.toMutableList() ?: mutableListOf()
    }

    /**
     * A null product still returns a model, with id -1 and empty fields. The elvis operator binds
     * tighter than ||, so isFavorite is (API flag or false) OR isFavoriteLocal. For example, a
     * null API flag with isFavoriteLocal true gives true, and the local flag can never clear a
     * true API flag.
     */
    fun toPresentationProductModel(product: ProductApi?, isFavoriteLocal: Boolean = false): ProductModel = with(product) {
        // shouldSync is always false on this path. isSpecialCare is true only when the id is 265
        // or 20, so a null product, which gets id -1, gives false.
        ProductModel(
            id = this?.id ?: -1,
            name = this?.name ?: "",
            isFavorite = this?.isFavorite ?: false || isFavoriteLocal,
            isSync = this?.isSync ?: false,
            isMock = this?.isMock ?: false,
            isNew = this?.is_new ?: false,
            yieldFinish = this?.yieldFinish ?: -1,
            imageUrl = this?.image_url ?: "",
            description = this?.description ?: "",
            favorited = this?.favorited.toPresentationFavoritedModel(),
            backgroundColor = this?.background_color ?: "",
            local = this?.local ?: listOf(),
            storeLink = this?.store_link ?: "",
            packageUrl = this?.package_url ?: "",
            usage = this?.usage ?: "",
            syncTries = this?.syncTries ?: 0,
            process = this?.process ?: "",
            promotion = this?.promotion.toPresentationPromotionModel(),
            bulletin = this?.bulletin ?: "",
            highlightContent = this?.highlight_content ?: "",
            volumes = this?.volumes.toPresentationVolumeModel(),
            shouldSync = false,
            isSpecialCare = this?.id == 265 || this?.id == 20,
        )
    }

    /**
     * A missing favorited block maps to a count of 0 with the user flag off.
     */
    private fun FavoritedApi?.toPresentationFavoritedModel(): FavoriteModel {
        return FavoriteModel(
            count = this?.count ?: 0,
            user = this?.user ?: false,
        )
    }

    /**
     * Missing promotion data still produces a PromotionModel with count 0 and empty strings, never
     * null, so consumers must inspect the fields rather than test the object.
     */
    private fun PromotionApi?.toPresentationPromotionModel(): PromotionModel {
        return PromotionModel(
            count = this?.count ?: 0,
            bgColor = this?.bgColor ?: "",
            starendDatetDate = this?.starendDatetDate ?: "",
            startDate = this?.startDate ?: "",
            tag = this?.tag ?: "",
            textColor = this?.textColor ?: "",
        )
    }

    /**
     * The list itself may be null, but its elements are typed non-null and each is mapped in
     * order.
     */
    private fun List<VolumeApi>?.toPresentationVolumeModel(): List<VolumeModel> {
        return this?.map { it.toPresentationVolumeModel() } ?: listOf()
    }

    /**
     * Each field falls back on its own: id to -1, name and value to empty, and yield to 0.
     */
    private fun VolumeApi.toPresentationVolumeModel(): VolumeModel {
        return VolumeModel(
            id = this.id ?: -1,
            name = this.name ?: "",
            `yield` = this.yield ?: 0,
            value = this.value ?: "",
        )
    }

    fun toPresentationProductModel(response: DataResponse<ProductApi>, isFavoriteLocal: Boolean = false): DataResponse<ProductModel> {
        // The let keeps a null payload as null data instead of building the id -1 placeholder that
        // the product mapper produces for null input.
        return DataResponse(response.data?.let { toPresentationProductModel(it, isFavoriteLocal) })
    }

    /**
     * Follows the same pattern as products: the items are mapped and meta is kept.
     */
    fun toPresentationItemModel(response: DataResponseList<ItemApi>): DataResponseList<ItemModel> {
        return DataResponseList(response.list.toPresentationItemModel(), response.meta)
    }

    /**
     * A null receiver gives an empty mutable list, and null elements become placeholder items.
     */
    fun List<ItemApi>?.toPresentationItemModel(): MutableList<ItemModel> {
        return this?.map { it.toPresentationItemModel() }?.toMutableList() ?: mutableListOf()
    }

    /**
     * A null item becomes id -1 with an empty name.
     */
    fun ItemApi?.toPresentationItemModel(): ItemModel {
        return ItemModel(
            id = this?.id ?: -1,
            name = this?.name ?: ""
        )
    }

    fun toPresentationApplicationModel(response: DataResponseList<ApplicationApi>): DataResponseList<ApplicationModel> {
        return DataResponseList(response.list.toPresentationApplicationModel(), response.meta)
    }

    /**
     * Preserves order. A null list gives an empty mutable list.
     */
    fun List<ApplicationApi>?.toPresentationApplicationModel(): MutableList<ApplicationModel> {
        return this?.map { it.toPresentationApplicationModel() }?.toMutableList() ?: mutableListOf()
    }

    /**
     * highlight falls back to false when the API omits it.
     */
    fun ApplicationApi?.toPresentationApplicationModel(): ApplicationModel {
        return ApplicationModel(
            id = this?.id ?: -1,
            description = this?.description ?: "",
            icon = this?.icon ?: "",
            slug = this?.slug ?: "",
            name = this?.name ?: "",
            highlight = this?.highlight ?: false
        )
    }

    fun toPresentationApplicationChildModel(response: DataResponseList<ApplicationChildApi>): DataResponseList<ApplicationChildModel> {
        return DataResponseList(response.list.toPresentationApplicationChildModel(), response.meta)
    }

    /**
     * Serves both the top-level list and every nested children list.
     */
    fun List<ApplicationChildApi>?.toPresentationApplicationChildModel(): MutableList<ApplicationChildModel> {
        return this?.map { it.toPresentationApplicationChildModel() }?.toMutableList() ?: mutableListOf()
    }

    /**
     * Children are mapped recursively through the list extension above, so a tree of any depth is
     * converted. A null children list ends the recursion with an empty list, and toList turns the
     * mutable result into a read-only List.
     */
    fun ApplicationChildApi?.toPresentationApplicationChildModel(): ApplicationChildModel {
        return ApplicationChildModel(
            id = this?.id ?: -1,
            description = this?.description ?: "",
            children = this?.children.toPresentationApplicationChildModel().toList(),
            name = this?.name ?: "",
            nameMobile = this?.name_mobile ?: "",
            slug = this?.slug ?: ""
        )
    }

    /**
     * The list must be non-null, unlike the other list overloads. Individual null elements are
     * still mapped to -1/empty banners.
     */
    fun toPresentationPromotionsBannerModel(banners: List<PromotionsBannerApi>): List<PromotionBannerModel> {
        // Output order follows the input. The result is a MutableList exposed as List.
        return banners.map { it.toPresentationPromotionsBannerModel() }.toMutableList()
    }

    /**
     * position falls back to -1 like id, so a banner with no position carries the same sentinel as
     * one with no id.
     */
    fun PromotionsBannerApi?.toPresentationPromotionsBannerModel(): PromotionBannerModel {
        return PromotionBannerModel(
            id = this?.id ?: -1,
            imgPath = this?.imgPath ?: "",
            position = this?.position ?: -1,
            url = this?.url ?: ""
        )
    }

    /**
     * Named arguments let meta come before list here, while the other wrappers pass them
     * positionally.
     */
    fun toPresentationGroupProductsModel(response: DataResponseList<GroupProductsApi>): DataResponseList<GroupProductsModel> {
        return DataResponseList(
            meta = response.meta,
            list = response.list.toPresentationGroupProductsModel()
        )
    }

    fun List<GroupProductsApi>?.toPresentationGroupProductsModel(): MutableList<GroupProductsModel> {
        // A null receiver gives an empty mutable list, and null elements become placeholder groups
        // with id -1.
        return this?.map { it.toPresentationGroupProductsModel() }?.toMutableList() ?: mutableListOf()
    }

    fun GroupProductsApi?.toPresentationGroupProductsModel(): GroupProductsModel {
        return GroupProductsModel(
            id = this?.id ?: -1,
            name = this?.name ?: "",
            tag = this?.tag ?: "",
            image = this?.image ?: "",
            textColor = this?.textColor ?: "",
            bgColor = this?.bgColor ?: ""
        )
    }

    private fun List<String>?.toArrayList(): ArrayList<String> {
        val arrayList = arrayListOf<String>()
        this?.let { arrayList.addAll(it) }
        return arrayList
    }

    /**
     * Turns a presentation model into the database entity. isSpecialCare is not stored and is
     * recomputed from id when the row is read back. The shouldSync value written here is replaced
     * by false on that read.
     */
    fun toLocalModel(product: ProductModel): ProductLocal = with(product) {
        ProductLocal(
            id = id,
            name = name,
            favorite = isFavorite,
            isMock = isMock,
            yieldFinish = yieldFinish,
            description = description,
            favorited = this.favorited.toLocalModel(),
            backgroundColor = backgroundColor,
            local = local,
            storeLink = storeLink,
            usage = usage,
            syncTries = syncTries,
            imageUrl = imageUrl,
            packageUrl = packageUrl,
            new = isNew,
            process = process,
            promotion = promotion.toLocalModel(),
            bulletin = bulletin,
            highlightContent = highlightContent,
            volumes = volumes.toLocalModel(),
            shouldSync = shouldSync,
            sync = isSync
        )
    }

    /**
     * Named arguments make this independent of FavoritedLocal's parameter order.
     */
    private fun FavoriteModel.toLocalModel(): FavoritedLocal {
        return FavoritedLocal(
            user = user,
            count = count
        )
    }

    private fun PromotionModel.toLocalModel(): PromotionLocal {
        return PromotionLocal(
            count = count,
            tag = tag,
            textColor = textColor,
            bgColor = bgColor,
            startDate = startDate,
            starendDatetDate = starendDatetDate
        )
    }

    /**
     * Keeps volume order, and an empty list stays empty.
     */
    private fun List<VolumeModel>.toLocalModel(): List<VolumeLocal> {
        return map { it.toLocalModel() }
    }

    private fun VolumeModel.toLocalModel(): VolumeLocal {
        // These arguments are positional in the order id, yield, name, value, so they must follow
        // VolumeLocal's constructor order. The reverse mapping further down uses named arguments.
        return VolumeLocal(
            id,
            this.yield,
            name,
            this.value
        )
    }

    /**
     * Positional arguments in the order id, position, imgPath, url must match Banner's constructor
     * order.
     */
    fun mapToBanner(banner: PromotionBannerModel): Banner = Banner(
        banner.id,
        banner.position,
        banner.imgPath,
        banner.url
    )

    /**
     * Each row goes through the ProductLocal extension below, and the result keeps the input
     * order.
     */
    fun toPresentationProductListModel(products: List<ProductLocal>): List<ProductModel> {
        return products.map { it.toPresentationProductModel() }
    }

    fun toDataResponse(product: ProductLocal): DataResponse<ProductModel> {
        // The product parameter is non-null, so unlike the API overload the payload here is always
        // a mapped model.
        return DataResponse(product.toPresentationProductModel())
    }

    /**
     * Mirrors the API mapping with the same fallbacks, but isMock and syncTries pass through
     * without one. For a stored row with id 20, isSpecialCare comes out true. shouldSync is reset
     * to false whatever value was saved.
     */
    fun ProductLocal.toPresentationProductModel(): ProductModel {
        return ProductModel(
            id = id ?: -1,
            name = name ?: "",
            isFavorite = favorite ?: false,
            isSync = sync ?: false,
            isMock = isMock,
            yieldFinish = yieldFinish ?: -1,
            isNew = new ?: false,
            imageUrl = imageUrl ?: "",
            description = description ?: "",
            favorited = favorited.toPresentationModel(),
            backgroundColor = backgroundColor ?: "",
            local = local ?: listOf(),
            storeLink = storeLink ?: "",
            packageUrl = packageUrl ?: "",
            usage = usage ?: "",
            syncTries = syncTries,
            process = process ?: "",
            promotion = promotion.toPresentationModel(),
            bulletin = bulletin ?: "",
            highlightContent = highlightContent ?: "",
            volumes = volumes.toPresentationModel(),
            shouldSync = false,
            isSpecialCare = id == 265 || id == 20
        )
    }

    /**
     * Public counterpart of the API favorited mapping: null gives user false and count 0.
     */
    fun FavoritedLocal?.toPresentationModel(): FavoriteModel {
        return FavoriteModel(
            user = this?.user ?: false,
            count = this?.count ?: 0,
        )
    }

    /**
     * A null stored promotion gives count 0 and empty strings, which match the API fallbacks.
     */
    fun PromotionLocal?.toPresentationModel(): PromotionModel {
        return PromotionModel(
            count = this?.count ?: 0,
            bgColor = this?.bgColor ?: "",
            starendDatetDate = this?.starendDatetDate ?: "",
            startDate = this?.startDate ?: "",
            tag = this?.tag ?: "",
            textColor = this?.textColor ?: "",
        )
    }

    fun List<VolumeLocal>?.toPresentationModel(): List<VolumeModel> {
        // A null list gives an empty list, and elements keep their stored order.
        return this?.map { it.toPresentationModel() } ?: listOf()
    }

    /**
     * Fallbacks match the API volume mapping: -1, empty, 0 and empty.
     */
    fun VolumeLocal.toPresentationModel(): VolumeModel {
        return VolumeModel(
            id = this.id ?: -1,
            name = this.name ?: "",
            `yield` = this.yield ?: 0,
            value = this.value ?: ""
        )
    }

    /**
     * Copies the references into a new ArrayList in the same order. Adding or removing items on
     * the result leaves the input list unchanged, while the ProductModel objects themselves are
     * shared.
     */
    fun toProductArrayList(list: List<ProductModel>): ArrayList<ProductModel> {
        return arrayListOf<ProductModel>().apply {
            list.forEach {
                this.add(it)
            }
        }
    }

}
