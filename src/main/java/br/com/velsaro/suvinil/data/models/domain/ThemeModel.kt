/*
 * Bundles a ThemeContentModel, a CombinationModel and two boolean flags into one Parcelable. The
 * nested models write their bytes inline into the same parcel with no class header. Reading
 * therefore calls their CREATORs directly, in the exact order they were written. The booleans
 * travel as 1/0 ints.
 */
package br.com.velsaro.suvinil.data.models.domain

import android.os.Parcel
import android.os.Parcelable

data class ThemeModel(
    val themeContent: ThemeContentModel,
    val hasInternalThemes: Boolean,
    val combination: CombinationModel,
    val callToInternalScreens: Boolean
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<ThemeModel> {
        override fun createFromParcel(parcel: Parcel) : ThemeModel {
            // The nested content is read first because writeToParcel writes it first. Its CREATOR
            // consumes exactly its own fields, leaving the parcel positioned at the flag.
            val themeContent: ThemeContentModel = ThemeContentModel.CREATOR.createFromParcel(parcel)
            val hasInternalThemes: Boolean = parcel.readInt() != 0
            val combination: CombinationModel = CombinationModel.CREATOR.createFromParcel(parcel)
            val callToInternalScreens: Boolean = parcel.readInt() != 0

            return ThemeModel(themeContent, hasInternalThemes, combination, callToInternalScreens)
        }

        override fun newArray(size: Int): Array<ThemeModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The nested writes receive 0 instead of the incoming flags.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        themeContent.writeToParcel(parcel, 0)
        parcel.writeInt(if (hasInternalThemes) 1 else 0)
        combination.writeToParcel(parcel, 0)
        parcel.writeInt(if (callToInternalScreens) 1 else 0)
    }
}
