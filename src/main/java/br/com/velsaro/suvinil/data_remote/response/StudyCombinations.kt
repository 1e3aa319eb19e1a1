/*
 * Parcelable pairing of an id with an optional list of CorCombination entries.
 */
package br.com.velsaro.suvinil.data_remote.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class StudyCombinations(
    val id: Int,
    val corCombinations: List<CorCombination>? = null
) : Parcelable
