/*
 * Declares suspend operations for locally stored favorite products: insert, delete, list
 * favorites, check one id, and fetch the next favorite awaiting sync.
 */
package br.com.velsaro.suvinil.data_local.database.datasource.products

import br.com.velsaro.suvinil.data_local.database.entities.ProductLocal

interface ProductsLocalDataSource {
    suspend fun insertProduct(product: ProductLocal)
    suspend fun deleteProduct(product: ProductLocal)
    suspend fun getFavoriteProducts(): List<ProductLocal>
    suspend fun isFavoriteProduct(id: Int): Boolean
    suspend fun getFirstProductFavoritePendingSync(): ProductLocal?
}
