/*
 * Holds a parent theme and a required list of theme contents from JSON. It parcels them as the
 * theme string, the item count and each item, with no presence flag because the list cannot be
 * null.
 */
package br.com.velsaro.suvinil.data_remote.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class InternalThemesResponse(
    @SerializedName("temaPai")
    val parentTheme: String,
    @SerializedName("conteudo")
    val contents: List<ThemeContentResponse>,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<InternalThemesResponse> {
        override fun createFromParcel(parcel: Parcel): InternalThemesResponse {
            val parentTheme = parcel.readString()!!
            // The size is read directly, not after a flag, so this layout cannot be swapped with
            // InternalThemeContent's even though the fields match. For example, size 0 gives an
            // empty list.
            val size = parcel.readInt()
            val contents = ArrayList<ThemeContentResponse>(size)
            repeat(size) { contents.add(ThemeContentResponse.CREATOR.createFromParcel(parcel)) }
            return InternalThemesResponse(
                parentTheme,
                contents
            )
        }

        override fun newArray(size: Int): Array<InternalThemesResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(parentTheme)
        parcel.writeInt(contents.size)
        for (content in contents) {
            content.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
