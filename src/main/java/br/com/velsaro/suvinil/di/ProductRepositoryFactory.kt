/*
 * Builds a ProductRepositoryImpl from two web services, products and banners, plus the local
 * products store and PreferencesHelper, all resolved from the Koin scope.
 */
package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.data.repository.products.ProductRepositoryImpl
import br.com.velsaro.suvinil.data_local.database.datasource.products.ProductsLocalDataSource
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper
import br.com.velsaro.suvinil.data_remote.webservices.BannerService
import br.com.velsaro.suvinil.data_remote.webservices.ProductsService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductRepositoryFactory :
    Function2<Scope, DefinitionParameters, ProductRepositoryImpl> {

    /**
     * The color, palettes and tendency factories pass a UserPreferencesDataSource, but this one
     * passes PreferencesHelper directly.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters) =
        ProductRepositoryImpl(
            webService = p1.get<ProductsService>(),
            bannerService = p1.get<BannerService>(),
            productsLocalDataSource = p1.get<ProductsLocalDataSource>(),
            preferencesHelper = p1.get<PreferencesHelper>()
        )
}
