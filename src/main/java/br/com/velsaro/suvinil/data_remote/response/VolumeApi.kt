/*
 * Plain holder for volume fields; all nullable, mutable, default null.
 */
package br.com.velsaro.suvinil.data_remote.response

class VolumeApi(
        var id: Int? = null,
        var yield: Int? = null,
        var name: String? = null,
        var value: String? = null
)
