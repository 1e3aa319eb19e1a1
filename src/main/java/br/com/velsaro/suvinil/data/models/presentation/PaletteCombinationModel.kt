/*
 * Mutable, serializable grouping of a type string, a PalletModel list and an optional Meta from
 * the remote response package.
 */
package br.com.velsaro.suvinil.data.models.presentation

import br.com.velsaro.suvinil.data_remote.response.Meta
import java.io.Serializable

class PaletteCombinationModel(
    var type: String? = null,
    var list: ArrayList<PalletModel> = arrayListOf(),
    var meta: Meta? = null
) : Serializable
