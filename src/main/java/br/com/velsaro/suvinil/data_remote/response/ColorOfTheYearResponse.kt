/*
 * Bundles a photo, a text and a highlighted color of the year, mapped from the JSON keys foto,
 * texto and destaqueCorDoAno. Parcelling delegates to the nested objects' own writers and creators
 * and keeps the field order fixed.
 */
package br.com.velsaro.suvinil.data_remote.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ColorOfTheYearResponse(
    @SerializedName("foto")
    val photo: PhotoResponse,
    @SerializedName("texto")
    val text: String,
    @SerializedName("destaqueCorDoAno")
    val highLightColorOfTheYear: HighLightColorOfTheYearResponse
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes photo, then text, then highlight, which is the same order createFromParcel reads them
     * back, so the two methods must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nested objects are written inline with no null flag, so photo and highlight must be
        // non-null here.
        photo.writeToParcel(parcel, 0)
        parcel.writeString(text)
        highLightColorOfTheYear.writeToParcel(parcel, 0)
    }

    companion object CREATOR : Parcelable.Creator<ColorOfTheYearResponse> {
        override fun createFromParcel(parcel: Parcel): ColorOfTheYearResponse {
            // The !! on readString relies on text having been written as a non-null string.
            return ColorOfTheYearResponse(
                parcelableCreator<PhotoResponse>().createFromParcel(parcel),
                parcel.readString()!!,
                HighLightColorOfTheYearResponse.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ColorOfTheYearResponse?> {
            return arrayOfNulls(size)
        }
    }
}
