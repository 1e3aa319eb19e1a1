/*
 * Holds a titled, described set of images parsed from JSON through Gson field names and makes it
 * Parcelable. writeToParcel and CREATOR must use the same layout: title, description, then the
 * optional image list, whose items use ImageResponse's own parcel code.
 */
package br.com.velsaro.suvinil.data_remote.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class FreeImagesResponse(
    @SerializedName("titulo") val title: String,
    @SerializedName("imagensLivresDescricao") val description: String,
    @SerializedName("imagem") val images: List<ImageResponse>? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FreeImagesResponse> {
            // The two strings are read by position, so their order must match writeToParcel. A
            // missing list comes back as null, not as an empty list.
            override fun createFromParcel(parcel: Parcel): FreeImagesResponse {
                return FreeImagesResponse(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    images = if (parcel.readInt() != 0) {
                        // The size is read only when the flag is non-zero. For example, flag 1 and
                        // size 2 read two ImageResponse records in a row.
                        val size = parcel.readInt()
                        ArrayList<ImageResponse>(size).apply {
                            repeat(size) { add(ImageResponse.CREATOR.createFromParcel(parcel)) }
                        }
                    } else {
                        null
                    }
                )
            }

            override fun newArray(size: Int): Array<FreeImagesResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        // Presence flag, then the size and the items
        val images = images
        if (images != null) {
            parcel.writeInt(1)
            parcel.writeInt(images.size)
            for (image in images) {
                image.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
