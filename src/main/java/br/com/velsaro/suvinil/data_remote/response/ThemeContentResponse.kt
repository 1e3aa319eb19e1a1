/*
 * Gson model for one themed content block that is also Parcelable, so it can be passed between
 * Android components. writeToParcel writes the title, the title-line flag and the text, then each
 * optional list as a presence flag, a count and its items. The CREATOR reads the values back in
 * exactly that order. Each photo writes its own bytes through ThemePhoto, so the write and read
 * paths of both classes must stay in step.
 */
package br.com.velsaro.suvinil.data_remote.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ThemeContentResponse(
    @SerializedName("titulo")
    val title: String,
    @SerializedName("linhaAoLadoDoTitulo")
    val lineNextToTheTitle: Boolean,
    @SerializedName("texto")
    val text: String,
    @SerializedName("fotos")
    val photos: MutableList<ThemePhoto>? = null,
    @SerializedName("paleta")
    val palette: MutableList<Int>? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(title)
            // The Boolean is stored as 1 or 0, and on reading any non-zero value means true.
            writeInt(if (lineNextToTheTitle) 1 else 0)
            writeString(text)
        }
        // The block given to run returns Unit, never null, so the elvis branch that writes 0 runs
        // only when the list itself is null.
        photos?.run {
            parcel.writeInt(1)
            parcel.writeInt(size)
            this.forEach {
                it.writeToParcel(parcel, flags = 0)
            }
        } ?:
        parcel.writeInt(0)

        palette?.run {
            parcel.writeInt(1)
            parcel.writeInt(size)
            // For example, palette [3, 7] writes 1, 2, 3, 7, while a null palette writes only 0.
            this.forEach { parcel.writeInt(it) }
        } ?:
        parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<ThemeContentResponse> {
        override fun createFromParcel(parcel: Parcel): ThemeContentResponse {
            return ThemeContentResponse(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,

                if (parcel.readInt() != 0) {
                    // This is the count written by writeToParcel, and each photo then reads its
                    // own bytes from the parcel in turn.
                    val photos = parcel.readInt()
                    val mutableListOf = mutableListOf<ThemePhoto>()
                    for (i in 0 until photos) {
                        mutableListOf.add(ThemePhoto.createFromParcel(parcel))
                    }
                    mutableListOf
                } else null,

                if (parcel.readInt() != 0) {
                    val pallet = parcel.readInt()
                    val mutableListOf = mutableListOf<Int>()
                    for (i in 0 until pallet) {
                        mutableListOf.add(parcel.readInt())
                    }
                    mutableListOf
                } else null
            )
        }

        override fun newArray(size: Int): Array<ThemeContentResponse?> {
            return arrayOfNulls(size)
        }
    }
}
