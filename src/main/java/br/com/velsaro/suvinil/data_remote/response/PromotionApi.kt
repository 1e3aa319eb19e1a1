/*
 * Mutable promotion holder whose fields are all nullable and null by default, so an empty instance
 * is valid.
 */
package br.com.velsaro.suvinil.data_remote.response

class PromotionApi(
    var count: Int? = null,
    var tag: String? = null,
    var textColor: String? = null,
    var bgColor: String? = null,
    var startDate: String? = null,
    var starendDatetDate: String? = null
)
