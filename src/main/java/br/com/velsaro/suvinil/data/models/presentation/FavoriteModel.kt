/*
 * Serializable pair of a count, defaulting to -1, and a user flag, defaulting to false.
 */
package br.com.velsaro.suvinil.data.models.presentation

import java.io.Serializable

data class FavoriteModel constructor(
    var count: Int = -1,
    var user: Boolean = false
): Serializable
