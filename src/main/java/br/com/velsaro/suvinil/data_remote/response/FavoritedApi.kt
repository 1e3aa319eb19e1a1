/*
 * Favorite state holding a count and a user flag, both nullable.
 */
package br.com.velsaro.suvinil.data_remote.response

class FavoritedApi (
     var count: Int? = null,
     var user: Boolean? = null
)
