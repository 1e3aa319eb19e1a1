/*
 * Declares the product data contract as suspend calls: catalog listing, lookup and search,
 * favorites both remote and local, ideal-product applications and their children by id,
 * application and finish lists, product groups and promotion banners. Each call except
 * getFirstProductFavoritePendingSync returns its result inside ResultRequest. That one returns a
 * bare DataResponse.
 */
package br.com.velsaro.suvinil.data.repository.products

import br.com.velsaro.suvinil.data.models.presentation.ApplicationChildModel
import br.com.velsaro.suvinil.data.models.presentation.ApplicationModel
import br.com.velsaro.suvinil.data.models.presentation.GroupProductsModel
import br.com.velsaro.suvinil.data.models.presentation.ItemModel
import br.com.velsaro.suvinil.data.models.presentation.ProductModel
import br.com.velsaro.suvinil.data.models.presentation.PromotionBannerModel
import br.com.velsaro.suvinil.data_remote.base.ResultRequest
import br.com.velsaro.suvinil.data_remote.response.DataResponse
import br.com.velsaro.suvinil.data_remote.response.DataResponseList

interface ProductRepository {
    suspend fun getAllProducts(): ResultRequest<DataResponseList<ProductModel>>
    suspend fun getProduct(id: Int): ResultRequest<DataResponse<ProductModel>>
    suspend fun getFavouriteProducts(): ResultRequest<DataResponseList<ProductModel>>
    /**
     * Unlike getFavouriteProducts, the local variant yields a plain List rather than a
     * DataResponseList.
     */
    suspend fun getFavouriteProductsFromLocal(): ResultRequest<List<ProductModel>>
    /**
     * Returns a ProductModel; removeProduct by id returns only Unit.
     */
    suspend fun favouriteProduct(product: ProductModel): ResultRequest<ProductModel>
    suspend fun removeProduct(id: Int): ResultRequest<Unit>
    /**
     * per_page sets the page size for the idProducts batch.
     */
    suspend fun getPaintingProducts(
        idProducts: List<Int>,
        per_page: Int
    ): ResultRequest<DataResponseList<ProductModel>>

    suspend fun getIdealProductApplications(): ResultRequest<DataResponseList<ApplicationModel>>
    suspend fun getIdealProductApplicationChildren(id: Int): ResultRequest<DataResponseList<ApplicationChildModel>>
    suspend fun getProductsHighlighted(): ResultRequest<DataResponseList<ProductModel>>
    /**
     * A null name, local, applications or finishes is sent empty; a null category or idGroup is
     * left out.
     */
    suspend fun getProducts(
        page: Int,
        name: String?,
        local: String?,
        applications: List<Int>?,
        finishes: List<Int>?,
        category: Int?,
        idGroup: Int?
    ): ResultRequest<DataResponseList<ProductModel>>

    suspend fun getApplications(): ResultRequest<DataResponseList<ItemModel>>
    suspend fun getFinishes(): ResultRequest<DataResponseList<ItemModel>>

    suspend fun getGroupsProducts(): ResultRequest<DataResponseList<GroupProductsModel>>
    suspend fun isFavoriteProduct(id: Int): ResultRequest<Boolean>
    /**
     * Returns a bare DataResponse, so failure here is not reported through ResultRequest.
     */
    suspend fun getFirstProductFavoritePendingSync(): DataResponse<ProductModel>
    suspend fun addAllNonSyncProducts(products: List<ProductModel>): ResultRequest<Unit>
    /**
     * Banners come as a plain List, not a DataResponseList.
     */
    suspend fun getPromotionsBanner(): ResultRequest<List<PromotionBannerModel>>
}
