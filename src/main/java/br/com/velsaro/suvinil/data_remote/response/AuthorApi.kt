/*
 * Author entry of a remote response; all four fields default to null.
 */
package br.com.velsaro.suvinil.data_remote.response

class AuthorApi(
    var id: Int? = null,
    var name: String? = null,
    var role: String? = null,
    var photo: String? = null
)
