/*
 * Application entry of a remote response; every field is mutable and defaults to null.
 */
package br.com.velsaro.suvinil.data_remote.response

class ApplicationApi(
    var id: Int? = null,
    var name: String? = null,
    var slug: String? = null,
    var icon: String? = null,
    var description: String? = null,
    var highlight: Boolean? = null
)
