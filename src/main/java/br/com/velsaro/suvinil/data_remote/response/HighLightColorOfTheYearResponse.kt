/*
 * Pairs a color id with its photo from JSON and makes it Parcelable. The int is written first,
 * then the photo's own fields.
 */
package br.com.velsaro.suvinil.data_remote.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class HighLightColorOfTheYearResponse(
    @SerializedName("idCor")
    val idColor: Int,
    @SerializedName("foto")
    val photo: PhotoResponse
) : Parcelable {
     companion object CREATOR : Parcelable.Creator<HighLightColorOfTheYearResponse> {
        override fun createFromParcel(parcel: Parcel): HighLightColorOfTheYearResponse {
            return HighLightColorOfTheYearResponse(
                parcel.readInt(),
                photo = parcelableCreator<PhotoResponse>().createFromParcel(parcel)
            )
        }
         override fun newArray(size: Int): Array<HighLightColorOfTheYearResponse?> {
            return arrayOfNulls(size)
        }
     }

     override fun describeContents(): Int = 0

     override fun writeToParcel(parcel: Parcel, flags: Int) {
         parcel.writeInt(idColor)
         photo.writeToParcel(parcel, 0)
     }
}
