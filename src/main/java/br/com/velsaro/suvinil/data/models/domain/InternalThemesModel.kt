/*
 * Holds a parent theme name with its list of theme contents and moves both through a Parcel.
 * writeToParcel emits the name, then the list size, then each content in order. createFromParcel
 * must read in exactly that order, or every later field would be misread.
 */
package br.com.velsaro.suvinil.data.models.domain

import android.os.Parcel
import android.os.Parcelable

data class InternalThemesModel(
    val parentTheme: String,
    val contents: List<ThemeContentModel>
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<InternalThemesModel> {
        override fun createFromParcel(parcel: Parcel): InternalThemesModel {
            val parentTheme = parcel.readString()!!
            val contents = mutableListOf<ThemeContentModel>().also {
                parcel.readInt().apply {
                    var i = this
                    // Counts down from the stored size, so a size of 0 reads no contents and
                    // yields an empty list.
                    while (i != 0) {
                        it.add(ThemeContentModel.CREATOR.createFromParcel(parcel))
                        i--
                    }
                }
            }
            return InternalThemesModel(parentTheme, contents)
        }

        override fun newArray(size: Int): Array<InternalThemesModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(parentTheme)
        parcel.writeInt(contents.size)
        contents.forEach {
            it.writeToParcel(parcel, 0)
        }
    }
}
