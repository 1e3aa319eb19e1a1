/*
 * Models a parent theme with an optional list of theme contents parsed from JSON and makes it
 * Parcelable. Parceling writes the parent theme, then a presence flag, and, if the list is
 * present, its count followed by each ThemeContentResponse's own parcel data. createFromParcel
 * reads in that same sequence.
 */
package br.com.velsaro.suvinil.data_remote.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class InternalThemeContent(
    @SerializedName("temaPai")
    val parentTheme: String,
    @SerializedName("conteudo")
    val contents: List<ThemeContentResponse>? = null,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<InternalThemeContent> {
        override fun createFromParcel(parcel: Parcel): InternalThemeContent {
            // The !! relies on the parent theme always being written as non-null. A zero flag
            // gives a null list, while an empty list round-trips as flag 1, size 0 and stays
            // empty.
            return InternalThemeContent(
                parcel.readString()!!,
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    ArrayList<ThemeContentResponse>(size).apply {
                        repeat(size) { add(ThemeContentResponse.CREATOR.createFromParcel(parcel)) }
                    }
                } else {
                    null
                }
            )
        }

        override fun newArray(size: Int): Array<InternalThemeContent?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(parentTheme)
        // Presence flag, then the size and the items
        val contents = contents
        if (contents != null) {
            parcel.writeInt(1)
            parcel.writeInt(contents.size)
            for (content in contents) {
                content.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
