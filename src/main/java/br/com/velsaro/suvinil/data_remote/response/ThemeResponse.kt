/*
 * Holds a theme payload that Gson fills from Portuguese JSON keys, and makes it Parcelable so it
 * can be passed through a Parcel. Fields are written and read in one fixed order: content,
 * internal-themes flag, combination, internal-screens flag.
 */
package br.com.velsaro.suvinil.data_remote.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ThemeResponse(
    @SerializedName("conteudo")
    val themeContent: ThemeContentResponse,
    @SerializedName("possuiTemasInternos")
    val hasInternalThemes: Boolean,
    @SerializedName("combinacao")
    val combination: CombinationResponse,
    @SerializedName("chamadaParaTelasInternas")
    val callToInternalScreens: Boolean
) : Parcelable {
    /**
     * Reads in the same order writeToParcel writes; each boolean comes back from an int, where any
     * nonzero value means true.
     */
    constructor(parcel: Parcel) : this(
        ThemeContentResponse.CREATOR.createFromParcel(parcel),
        parcel.readInt() != 0,
        parcelableCreator<CombinationResponse>().createFromParcel(parcel),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        themeContent.writeToParcel(parcel, 0)
        parcel.writeInt(if (hasInternalThemes) 1 else 0)
        combination.writeToParcel(parcel, 0)
        parcel.writeInt(if (callToInternalScreens) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel through the secondary constructor.
     */
    companion object CREATOR : Parcelable.Creator<ThemeResponse> {
        override fun createFromParcel(parcel: Parcel): ThemeResponse {
            return ThemeResponse(parcel)
        }

        override fun newArray(size: Int): Array<ThemeResponse?> {
            return arrayOfNulls(size)
        }
    }


}
