/*
 * Runs suspend network calls and returns ResultRequest values instead of letting exceptions
 * escape. Both wrappers wrap a success and send any Throwable to tryToParseError. It maps
 * host-lookup and timeout failures to NoNetworkWithServer, other socket errors to
 * NoNetworkException, and Retrofit HTTP errors to RemoteDataException built from the parsed
 * ErrorBody.
 */
package br.com.velsaro.suvinil.data.base

import br.com.velsaro.suvinil.data.models.base.ErrorBody
import br.com.velsaro.suvinil.data_remote.base.ResultRequest

import java.io.IOException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import retrofit2.HttpException
import retrofit2.Response

internal suspend fun <T : Any> dataWrapper(call: suspend () -> T): ResultRequest<T> {
	return try {
		ResultRequest.Success(call())
	} catch (e: Throwable) {
		tryToParseError(e)
	}
}

internal fun tryToParseError(exception: Throwable): ResultRequest.Error {
	val error = when (exception) {
		is UnknownHostException, is SocketTimeoutException -> NoNetworkWithServer()
		is SocketException -> NoNetworkException()
		is HttpException -> exception.tryToParseError()
		else -> exception
	}
	return ResultRequest.Error(error)
}

/**
 * Success is judged by the HTTP status, so a non-2xx response is turned into an Error from its
 * error body, not thrown.
 */
internal suspend fun dataWrapperEmptyBody(call: suspend () -> Response<Unit>): ResultRequest<Unit> {
	return try {
		val response = call()
		if (response.isSuccessful) {
			ResultRequest.Success(Unit)
		} else {
			ResultRequest.Error(response.tryToParseError())
		}
	} catch (e: Throwable) {
		tryToParseError(e)
	}
}

@Throws(IOException::class)
internal fun <T> Response<T>?.tryToParseError() =
	ErrorBody.error(this?.errorBody()?.string(), this?.code() ?: -1).let { body ->
		RemoteDataException(this?.code(), body.message() ?: "", body.code())
	}

internal fun HttpException.toRemoteDataException(
	message: String? = null,
	errorCode: Int? = -1
): RemoteDataException =
	RemoteDataException(code(), message ?: this.message(), errorCode)

/**
 * If reading or parsing the error body throws, this falls back to the HTTP status and Retrofit
 * message, with errorCode -1.
 */
internal fun HttpException.tryToParseError() = try {
	response()?.run {
		ErrorBody.error(errorBody()!!.string(), code()).run {
			toRemoteDataException(message(), code())
		}
	} ?: RemoteDataException(code(), message())
} catch (e: Exception) {
	toRemoteDataException()
}
