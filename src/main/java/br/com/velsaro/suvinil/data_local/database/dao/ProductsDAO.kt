/*
 * Stores products and reads the ones a user has favorited through FAVORITE_PRODUCT. This class has
 * no plain read query on the product table itself.
 */
package br.com.velsaro.suvinil.data_local.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import br.com.velsaro.suvinil.data_local.database.entities.ProductLocal

@Dao
abstract class ProductsDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertProduct(vararg product: ProductLocal)

    @Delete
    abstract suspend fun deleteProduct(product: ProductLocal)

    //Favorite Product
    @Query("SELECT PRODUCTS.* FROM FAVORITE_PRODUCT INNER JOIN PRODUCTS ON PRODUCTS.id = FAVORITE_PRODUCT.id_product " +
            "WHERE FAVORITE_PRODUCT.id_user = :userId ORDER BY PRODUCTS.id DESC")
    /**
     * Returns highest product id first. A product favorited by several FAVORITE_PRODUCT rows of
     * the same user appears once per row.
     */
    abstract suspend fun getFavoriteProducts(userId: Int): List<ProductLocal>

    //Favorite Product
    @Query("SELECT * FROM PRODUCTS INNER JOIN FAVORITE_PRODUCT ON FAVORITE_PRODUCT.id_product = PRODUCTS.id " +
            "WHERE FAVORITE_PRODUCT.id = :id " +
            "AND FAVORITE_PRODUCT.id_user = :userId LIMIT 1")
    /**
     * Returns the product joined to the FAVORITE_PRODUCT row whose own id is id and whose id_user
     * is userId, or null when no row matches.
     */
    abstract suspend fun isFavoriteProduct(id: Int, userId: Int): ProductLocal?

    @Query("SELECT PRODUCTS.* FROM FAVORITE_PRODUCT INNER JOIN PRODUCTS ON PRODUCTS.id = FAVORITE_PRODUCT.id_product WHERE sync_status = 1 LIMIT 1")
    abstract suspend fun getFirstProductFavoritePendingSync(): ProductLocal?

}
