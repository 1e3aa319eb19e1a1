/*
 * Holds nullable, mutable paging counts, and every field defaults to null when no value is given.
 */
package br.com.velsaro.suvinil.data_remote.response

import java.io.Serializable

data class Meta(
    var current_page: Int? = null,
    var total_pages: Int? = null,
    var total_results: Int? = null,
    var per_page: Int? = null
) : Serializable
