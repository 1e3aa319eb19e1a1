/*
 * Parcelable pair of an integer id and an integer percentage.
 */
package br.com.velsaro.suvinil.data_remote.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CorCombination(
    val id: Int,
    val percentage: Int
) : Parcelable
