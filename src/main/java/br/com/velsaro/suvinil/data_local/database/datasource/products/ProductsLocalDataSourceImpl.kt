/*
 * Implements product storage by passing calls to ProductsDAO. Inserts are stamped with the cached
 * user's id, and favorite listing and checks are scoped to that user.
 */
package br.com.velsaro.suvinil.data_local.database.datasource.products

import br.com.velsaro.suvinil.data_local.database.dao.ProductsDAO
import br.com.velsaro.suvinil.data_local.database.entities.ProductLocal
import br.com.velsaro.suvinil.data_local.preferences.datasource.user.UserPreferencesDataSource

class ProductsLocalDataSourceImpl(
    private val dao: ProductsDAO,
    private val userPreferencesDataSource: UserPreferencesDataSource
) :
    ProductsLocalDataSource {

    override suspend fun insertProduct(product: ProductLocal) {
        val cachedUser = userPreferencesDataSource.getUser()
        // The product is changed in place, and userId becomes null when no user is cached.
        product.userId = cachedUser?.id
        dao.insertProduct(product)
    }

    override suspend fun deleteProduct(product: ProductLocal) {
        // Unlike deletePaletteFavorite, no flag is changed before deletion.
        dao.deleteProduct(product)
    }

    override suspend fun getFavoriteProducts(): List<ProductLocal> {
        // Needs a cached user with a non-null id; otherwise the !! throws NullPointerException.
        return dao.getFavoriteProducts(userPreferencesDataSource.getUser()!!.id!!)
    }

    /**
     * Unlike isFavoritePalette, this throws instead of returning false when no user or user id is
     * cached.
     */
    override suspend fun isFavoriteProduct(id: Int): Boolean {
        // A product is a favorite when the DAO finds a matching row
        return dao.isFavoriteProduct(id, userPreferencesDataSource.getUser()!!.id!!) != null
    }

    /**
     * No user id is passed, so the DAO query alone decides which pending product comes first.
     */
    override suspend fun getFirstProductFavoritePendingSync(): ProductLocal? {
        return dao.getFirstProductFavoritePendingSync()
    }
}
