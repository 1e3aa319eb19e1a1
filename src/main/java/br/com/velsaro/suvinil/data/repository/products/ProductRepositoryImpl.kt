/*
 * Serves product data to the presentation layer by calling the products and banner web services or
 * the local product store, converting each payload through ProductsMapper inside dataWrapper so
 * callers receive a ResultRequest. Most methods are a single fetch-and-map. The favorite flow is
 * the one with shared state: favouriteProduct routes to an add or remove path. Each path calls the
 * remote service first, then mirrors the outcome into the local store and into the flags of the
 * product object it was given. A failed add is still stored locally with shouldSync set, and the
 * last two methods also work over local records.
 */
package br.com.velsaro.suvinil.data.repository.products

import br.com.velsaro.suvinil.data.base.RemoteDataException
import br.com.velsaro.suvinil.data.base.dataWrapper
import br.com.velsaro.suvinil.data.mappers.ProductsMapper
import br.com.velsaro.suvinil.data.models.presentation.ApplicationChildModel
import br.com.velsaro.suvinil.data.models.presentation.ApplicationModel
import br.com.velsaro.suvinil.data.models.presentation.GroupProductsModel
import br.com.velsaro.suvinil.data.models.presentation.ItemModel
import br.com.velsaro.suvinil.data.models.presentation.ProductModel
import br.com.velsaro.suvinil.data.models.presentation.PromotionBannerModel
import br.com.velsaro.suvinil.data_local.database.datasource.products.ProductsLocalDataSource
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.data_remote.base.ResultRequest
import br.com.velsaro.suvinil.data_remote.response.DataResponse
import br.com.velsaro.suvinil.data_remote.response.DataResponseList
import br.com.velsaro.suvinil.data_remote.webservices.BannerService
import br.com.velsaro.suvinil.data_remote.webservices.ProductsService

/**
 * Holds no state of its own; the two services, the local data source and the login preferences are
 * all supplied at construction.
 */
internal class ProductRepositoryImpl(
    private val webService: ProductsService,
    private val bannerService: BannerService,
    private val productsLocalDataSource: ProductsLocalDataSource,
    private val preferencesHelper: PreferencesHelper
) : ProductRepository {

    override suspend fun getAllProducts(): ResultRequest<DataResponseList<ProductModel>> {
        return dataWrapper {
            val response = webService.getAllProducts()
            ProductsMapper.toPresentationProductModel(response)
        }
    }

    override suspend fun getFavouriteProducts(): ResultRequest<DataResponseList<ProductModel>> {
        return dataWrapper {
            val response = webService.favoriteProducts()
            ProductsMapper.toPresentationProductModel(response)
        }
    }

    /**
     * Reads only the local store, not the service, so the result reflects what the favorite
     * methods below have inserted or deleted.
     */
    override suspend fun getFavouriteProductsFromLocal()
            : ResultRequest<List<ProductModel>> {
        return dataWrapper {
            val response = productsLocalDataSource.getFavoriteProducts()
            ProductsMapper.toPresentationProductListModel(response)
        }
    }

    /**
     * Acts as a toggle: the product's current isFavorite decides the direction, so a product
     * already marked favorite is removed and any other is added.
     */
    override suspend fun favouriteProduct(product: ProductModel)
            : ResultRequest<ProductModel> {
        return if (product.isFavorite)
            removeProductFromFavorites(product)
        else
            favoriteProduct(product)
    }

    /**
     * Checks the local store only; no service call is made.
     */
    override suspend fun isFavoriteProduct(id : Int): ResultRequest<Boolean> {
        return dataWrapper { productsLocalDataSource.isFavoriteProduct(id) }
    }

    private suspend fun favoriteProduct(product: ProductModel)
            : ResultRequest<ProductModel> {
        // Adding requires login: when not logged in it returns an Error carrying
        // RemoteDataException(401) before any request is sent. Removal has no such check.
        if (preferencesHelper.isLogged().not()) {
            return ResultRequest.Error(RemoteDataException(401))
        }
        // Only which ResultRequest variant comes back matters here; any payload of the response is
        // discarded.
        val response = dataWrapper { webService.favoriteProduct(product.id) }
        // Any non-Success result, Cancelation included, goes to the error branch, which still
        // reports Success to the caller after storing the favorite locally.
        return when(response) {
            is ResultRequest.Success -> onSuccessFavoriteProduct(product)
            else -> onErrorFavoriteProduct(product)
        }
    }

    /**
     * On Error or Cancelation the local record and the product's isFavorite flag are left
     * untouched, so the caller gets the failure and the product stays favorite.
     */
    private suspend fun removeProductFromFavorites(product: ProductModel)
            : ResultRequest<ProductModel> {
        val response = dataWrapper { webService.removeProduct(product.id) }
        return when(response) {
            is ResultRequest.Success -> onSuccessRemoveProduct(product)
            is ResultRequest.Error -> ResultRequest.Error(response.throwable)
            is ResultRequest.Cancelation -> response
        }
    }

    private suspend fun onSuccessRemoveProduct(product: ProductModel)
            : ResultRequest<ProductModel> {
        // The flag is cleared before mapping so the entity passed for deletion carries the new
        // state; the caller's object is changed as well.
        product.isFavorite = false
        val entity = ProductsMapper.toLocalModel(product)
        productsLocalDataSource.deleteProduct(entity)
        return ResultRequest.Success(product)
    }

    private suspend fun onErrorFavoriteProduct(product: ProductModel)
            : ResultRequest<ProductModel> {
        // shouldSync is set only on this path, which separates a favorite the server never
        // confirmed from one stored by onSuccessFavoriteProduct. For example, a failed request
        // still yields a local row with both flags true and a Success result.
        product.isFavorite = true
        product.shouldSync = true
        val entity = ProductsMapper.toLocalModel(product)
        productsLocalDataSource.insertProduct(entity)
        return ResultRequest.Success(product)
    }

    private suspend fun onSuccessFavoriteProduct(product: ProductModel)
            : ResultRequest<ProductModel> {
        product.isFavorite = true
        val entity = ProductsMapper.toLocalModel(product)
        productsLocalDataSource.insertProduct(entity)
        return ResultRequest.Success(product)
    }

    /**
     * Remote-only removal by id; unlike favouriteProduct it changes neither the local store nor
     * any product flags.
     */
    override suspend fun removeProduct(id: Int): ResultRequest<Unit> {
        return dataWrapper { webService.removeProduct(id) }
    }

    override suspend fun getApplications(): ResultRequest<DataResponseList<ItemModel>> {
        return dataWrapper {
            val response = webService.getApplications()
            ProductsMapper.toPresentationItemModel(response)
        }
    }

    override suspend fun getIdealProductApplications(): ResultRequest<DataResponseList<ApplicationModel>> {
        return dataWrapper {
            val response = webService.getIdealProductApplications()
            ProductsMapper.toPresentationApplicationModel(response)
        }
    }

    override suspend fun getIdealProductApplicationChildren(id: Int): ResultRequest<DataResponseList<ApplicationChildModel>> {
        return dataWrapper {
            val response = webService.getIdealProductApplicationChildren(id)
            ProductsMapper.toPresentationApplicationChildModel(response)
        }
    }

    override suspend fun getFinishes(): ResultRequest<DataResponseList<ItemModel>> {
        return dataWrapper {
            val response = webService.getFinishes()
            ProductsMapper.toPresentationItemModel(response)
        }
    }

    override suspend fun getProductsHighlighted()
            : ResultRequest<DataResponseList<ProductModel>> {
        return dataWrapper {
            val response = webService.getProductsHighlighted()
            ProductsMapper.toPresentationProductModel(response)
        }
    }

    /**
     * Null name or local becomes an empty string and null applications or finishes an empty list,
     * while category and idGroup are passed through as null. For example, getProducts(1, null,
     * "x", null, listOf(3), null, 5) sends 1, "", "x", an empty list, [3], null and 5.
     */
    override suspend fun getProducts(
        page : Int,
        name : String?,
        local : String?,
        applications : List<Int>?,
        finishes : List<Int>?,
        category : Int?,
        idGroup: Int?
    ): ResultRequest<DataResponseList<ProductModel>> {
        return dataWrapper {
            val response = webService.getProducts(
                page, name.orEmpty(), local.orEmpty(), applications.orEmpty(), finishes.orEmpty(), category, idGroup
            )
            ProductsMapper.toPresentationProductModel(response)
        }
    }

    /**
     * idProducts and per_page go to the service unchanged; no paging default is applied here.
     */
    override suspend fun getPaintingProducts(idProducts: List<Int>, per_page:Int): ResultRequest<DataResponseList<ProductModel>> {
    return dataWrapper {
        val response = webService.getPaintingProducts(idProducts, per_page)
        ProductsMapper.toPresentationProductModel(response)

    }
    }

    override suspend fun getProduct(id: Int):
            ResultRequest<DataResponse<ProductModel>> {
        return dataWrapper { ProductsMapper.toPresentationProductModel(webService.getProduct(id)) }
    }

    override suspend fun getPromotionsBanner():
            ResultRequest<List<PromotionBannerModel>> {
        return dataWrapper {
            val result = bannerService.getPromotionsBanners()
            ProductsMapper.toPresentationPromotionsBannerModel(result)
        }
    }

    override suspend fun getGroupsProducts(): ResultRequest<DataResponseList<GroupProductsModel>> {
        return dataWrapper {
            ProductsMapper.toPresentationGroupProductsModel(webService.getGroupsProducts())
        }
    }

    /**
     * Not wrapped in dataWrapper and returns a bare DataResponse. When the local store has no
     * pending entry, the null becomes a NullPointerException that reaches the caller, so callers
     * must catch it to detect that nothing is pending.
     */
    override suspend fun getFirstProductFavoritePendingSync()
            : DataResponse<ProductModel> {
        val response = productsLocalDataSource
            .getFirstProductFavoritePendingSync()
            ?.let { ProductsMapper.toDataResponse(it) }
        return response ?: throw NullPointerException()
    }

    /**
     * Each product the local store does not already report as favorite is inserted with the
     * entity's sync flag set to true. Products already present are skipped rather than
     * overwritten, and an empty list inserts nothing.
     */
    override suspend fun addAllNonSyncProducts(products: List<ProductModel>): ResultRequest<Unit> {
        return dataWrapper {
            products.forEach { product ->
                val isFavoriteProduct = productsLocalDataSource
                    .isFavoriteProduct(product.id)
                if (isFavoriteProduct.not()) {
                    val entity = ProductsMapper.toLocalModel(product).apply {
                        sync = true
                    }
                    productsLocalDataSource.insertProduct(entity)
                }
            }
        }
    }
}
