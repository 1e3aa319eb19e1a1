/*
 * Holds a photo's URL, aspect ratio and optional lists of colors and credits, and moves them
 * through a Parcel. writeToParcel and the Parcel constructor share one layout, so both must change
 * together. CREATOR delegates to that constructor.
 */
package br.com.velsaro.suvinil.data.models.domain

import android.os.Parcel
import android.os.Parcelable

import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data_remote.response.Credits
import br.com.velsaro.suvinil.data_remote.response.parcelableCreator

data class PhotoModel(
    val url: String?,
    val aspectRatio: String?,
    val colors: List<ColorModel>? = null,
    val credits: List<Credits>? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) ArrayList<ColorModel>().apply {
            parcel.readInt().apply {
                var it = this
                while (it != 0) {
                    add(parcel.readSerializable() as ColorModel)
                    it--
                }
            }
        } else null,
        if (parcel.readInt() != 0) ArrayList<Credits>().apply {
            parcel.readInt().apply {
                var it = this
                while (it != 0) {
                    add(parcelableCreator<Credits>().createFromParcel(parcel))
                    it--
                }
            }
        } else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(aspectRatio)
        // Example: two colors and no credits write url, aspectRatio, 1, 2, color, color, 0.
        parcel.writeInt(if (colors != null) 1 else 0)
        colors?.apply {
            parcel.writeInt(colors.size)
            for (it in colors)
                parcel.writeSerializable(it)
        }
        parcel.writeInt(if (credits != null) 1 else 0)
        credits?.apply {
            parcel.writeInt(credits.size)
            for (it in credits)
                // Each credit writes itself with its own writeToParcel, which matches the creator
                // used when the credits are read back.
                it.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PhotoModel> {
        override fun createFromParcel(parcel: Parcel): PhotoModel {
            return PhotoModel(parcel)
        }

        override fun newArray(size: Int): Array<PhotoModel?> {
            return arrayOfNulls(size)
        }
    }
}
