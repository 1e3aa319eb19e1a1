/*
 * Classifies failures by HTTP 401 status, from either the app's RemoteDataException or Retrofit's
 * HttpException.
 */
package br.com.velsaro.suvinil.utils.extensions

import br.com.velsaro.suvinil.data.base.RemoteDataException
import br.com.velsaro.suvinil.utils.Constants

import retrofit2.HttpException

fun Throwable.isUnauthorized(): Boolean {
    val code = (this as? RemoteDataException)?.code
    // Recurses through the cause chain, so a wrapped 401 also counts. The chain ends with false
    // when cause is null.
    return this is RemoteDataException && code == 401 || this is HttpException && this.code() == 401
            || cause?.isUnauthorized() ?: false
}

val Throwable.isConfirmationCodeError: Boolean
    get() {
        val code = (this as? RemoteDataException)?.code
        val errorCode = (this as? RemoteDataException)?.errorCode
        return this is RemoteDataException && code == 401 && errorCode == Constants.CONFIRMATION_ERROR_CODE
    }
