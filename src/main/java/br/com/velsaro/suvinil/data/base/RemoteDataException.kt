/*
 * Carries the HTTP status, message and server error code of a failed request.
 */
package br.com.velsaro.suvinil.data.base

class RemoteDataException(
	val code: Int? = null,
	val messageError: String = "Erro inesperado",
	val errorCode: Int? = -1,
) : Exception(messageError)
