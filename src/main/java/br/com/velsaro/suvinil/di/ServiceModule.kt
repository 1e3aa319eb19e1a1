package br.com.velsaro.suvinil.di

import br.com.velsaro.suvinil.BuildConfig
import br.com.velsaro.suvinil.data_remote.base.createWebService
import br.com.velsaro.suvinil.data_remote.base.getOkHttpClientWithHeaderInterceptor
import br.com.velsaro.suvinil.data_remote.webservices.AlertService
import br.com.velsaro.suvinil.data_remote.webservices.AuthService
import br.com.velsaro.suvinil.data_remote.webservices.BannerService
import br.com.velsaro.suvinil.data_remote.webservices.ColorService
import br.com.velsaro.suvinil.data_remote.webservices.PalettesService
import br.com.velsaro.suvinil.data_remote.webservices.ProductsService
import br.com.velsaro.suvinil.data_remote.webservices.StoreService
import br.com.velsaro.suvinil.data_remote.webservices.TendencyService
import org.koin.dsl.module

/**
 * The system property "backend.url" (e.g. http://127.0.0.1:8089) replaces the host of every
 * BuildConfig base URL, keeping its path, so the app talks to another server.
 */
private fun baseUrl(url: String): String =
    System.getProperty("backend.url")?.let { url.replaceFirst(Regex("^https?://[^/]+/"), it.trimEnd('/') + "/") } ?: url

// One client for every service: it sends the stored user's token on each request.
val serviceModule = module {
    single { getOkHttpClientWithHeaderInterceptor(get()) }
    single<AuthService> { createWebService(baseUrl(BuildConfig.API_USERS_BASE_URL), get()) }
    single<ColorService> { createWebService(baseUrl(BuildConfig.API_BASE_URL), get()) }
    single<PalettesService> { createWebService(baseUrl(BuildConfig.API_BASE_URL), get()) }
    single<AlertService> { createWebService(baseUrl(BuildConfig.API_BASE_URL), get()) }
    single<BannerService> { createWebService(baseUrl(BuildConfig.API_BASE_URL), get()) }
    single<ProductsService> { createWebService(baseUrl(BuildConfig.API_PRODUCTS_BASE_URL), get()) }
    single<StoreService> { createWebService(baseUrl(BuildConfig.API_STORES_URL), get()) }
    single<TendencyService> { createWebService(baseUrl(BuildConfig.URL_TENDENCIES), get()) }
}
