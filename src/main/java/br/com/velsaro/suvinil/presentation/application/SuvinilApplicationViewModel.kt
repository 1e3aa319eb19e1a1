/*
 * Application-level view model that refreshes stored favourites and rebuilds the local database.
 * Each background request fetches a favourites list, stores its items through the repository's
 * non-sync add call, and then calls the matching view method. The store runs only from the fetch's
 * success callback, and the view call only from the store's. populateDatabase is a suspend
 * function, so callers must run it from a coroutine.
 */
package br.com.velsaro.suvinil.presentation.application

import br.com.velsaro.suvinil.app.SuvinilApplicationContract
import br.com.velsaro.suvinil.data.repository.colors.ColorRepository
import br.com.velsaro.suvinil.data.repository.migration.DatabaseMigrationRepository
import br.com.velsaro.suvinil.data.repository.palettes.PalettesRepository
import br.com.velsaro.suvinil.data.repository.products.ProductRepository
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.utils.extensions.repository

class SuvinilApplicationViewModel(
    private val view: SuvinilApplicationContract.View
): BaseViewModel() {

    override fun getViewRef() = view

    private val colorRepository: ColorRepository by repository()
    private val productRepository: ProductRepository by repository()
    private val paletteRepository: PalettesRepository by repository()

    private val databaseMigrationRepository: DatabaseMigrationRepository by repository()

    fun requestMyColorsBackground(){
        // Nesting keeps the order fetch, store, notify; it.list is the fetched items.
        callRepositoryPresenter({ colorRepository.getFavouriteColors() }, onSuccess = {
            callRepositoryPresenter({ colorRepository.addAllNonSyncColors(it.list) }, onSuccess = {
                getViewRef().requestMyColorsBackground()
            })
        })
    }

    fun requestMyProductsBackground(){
        callRepositoryPresenter({ productRepository.getFavouriteProducts() }, onSuccess = {
            callRepositoryPresenter({ productRepository.addAllNonSyncProducts(it.list) }, onSuccess = {
                getViewRef().requestMyProductsBackground()
            })
        })
    }

    fun requestMyPalettesBackground(){
        callRepositoryPresenter({ paletteRepository.getFavoritePalettes() }, onSuccess = {
            callRepositoryPresenter({ paletteRepository.addAllNonSyncPaletes(it.list) }, onSuccess = {
                getViewRef().requestMyPalettesBackground()
            })
        })
    }

    /**
     * Reset runs before the repopulation from Realm, and if it throws, the repopulation never
     * starts.
     */
    suspend fun populateDatabase() {
        databaseMigrationRepository.resetLocalDatabase()
        databaseMigrationRepository.repopulateDatabaseFromRealm()
    }
}
