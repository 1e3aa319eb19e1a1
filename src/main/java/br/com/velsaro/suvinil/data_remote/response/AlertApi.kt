/*
 * Holds one alert with its id, description, creation time and active flag.
 */
package br.com.velsaro.suvinil.data_remote.response

class AlertApi(
    val id: Long,
    val description: String,
    val createdAt: String,
    val active: Boolean
)
