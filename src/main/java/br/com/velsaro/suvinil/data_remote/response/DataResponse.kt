/*
 * Generic wrapper holding one payload under data, null when not supplied.
 */
package br.com.velsaro.suvinil.data_remote.response

data class DataResponse<T>(
        var data: T?= null
)
