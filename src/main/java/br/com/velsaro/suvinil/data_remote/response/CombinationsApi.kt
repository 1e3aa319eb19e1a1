/*
 * Mutable combination record; every field defaults to null when not supplied.
 */
package br.com.velsaro.suvinil.data_remote.response

class CombinationsApi (
     var id: Int?=null,
     var name: String?= null,
     var color_id: Int?= null,
    var colors: List<ColorApi>? = null
)
