/*
 * Builds Retrofit service proxies and the OkHttp clients they run on. The header-interceptor
 * client starts from the base builder and adds an interceptor. That interceptor gives every
 * request a pt-BR Accept-Language header and, when a stored user has a non-empty token, a bearer
 * Authorization header. createWebService then wraps a client with a lenient Gson converter and a
 * coroutine call adapter.
 */
package br.com.velsaro.suvinil.data_remote.base

import android.text.TextUtils

import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper

import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

inline fun <reified T> createWebService(baseUrl: String, okHttpClient: OkHttpClient) : T {
    return Retrofit.Builder().baseUrl(baseUrl).client(okHttpClient)
        .addConverterFactory(
            GsonConverterFactory.create(
                GsonBuilder().setLenient().create()
            )
        ).addCallAdapterFactory(CoroutineCallAdapterFactory()).build()
        .create(T::class.java)
}

fun getOkHttpClientWithHeaderInterceptor(preferencesHelper: PreferencesHelper): OkHttpClient {
    val interceptor = object : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val builder = request.newBuilder()
                .header("Accept-Language", "pt-BR")

            // The user is read on every request, so a token saved or removed after the client is
            // built applies to the next call.
            val user = preferencesHelper.getUser()

            if (user != null && !TextUtils.isEmpty(user.token)) {
                builder.header("Authorization", "Bearer " + user.token)
            }
            return chain.proceed(builder.build())
        }
    }

    return getOkHttpClient().addInterceptor(interceptor).build()
}

fun getOkHttpClient() = OkHttpClient.Builder().apply {
    // Request line and status only, so passwords and tokens in bodies stay out of the log
    val loggingInterceptor = HttpLoggingInterceptor().apply {
        level = HttpLoggingInterceptor.Level.BASIC
    }
    addInterceptor(loggingInterceptor)

    // Zero disables both the connect and whole-call timeouts, so a stalled server keeps the call
    // waiting with no limit.
    connectTimeout(0, TimeUnit.SECONDS)
    callTimeout(0, TimeUnit.SECONDS)
}
