/*
 * Carries a titled, described list of images and writes it into an Android Parcel as title,
 * description, image count, then each image in ImageModel's format. The Parcel constructor reads
 * that same sequence back.
 */
package br.com.velsaro.suvinil.data.models.domain

import android.os.Parcel
import android.os.Parcelable

data class FreeImagesModel(
    val title: String,
    val description: String,
    val images: List<ImageModel>
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        mutableListOf<ImageModel>().apply {
            // The count read here sets how many images follow, so 3 rebuilds three ImageModel
            // entries, and an empty list round-trips with a count of 0.
            repeat(parcel.readInt()) {
                this.add(ImageModel.CREATOR.createFromParcel(parcel))
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)

        parcel.writeInt(images.size)
        images.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FreeImagesModel> {
        override fun createFromParcel(parcel: Parcel): FreeImagesModel {
            return FreeImagesModel(parcel)
        }

        override fun newArray(size: Int): Array<FreeImagesModel?> {
            return arrayOfNulls(size)
        }
    }
}
