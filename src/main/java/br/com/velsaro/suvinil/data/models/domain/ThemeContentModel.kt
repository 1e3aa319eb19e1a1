/*
 * Carries one theme section's title, title-line flag, body text, optional photos, optional palette
 * and colors through an Android Parcel. writeToParcel and createFromParcel must handle the fields
 * in the same order, because a Parcel is read back positionally. Each nullable list is preceded by
 * a 1/0 presence marker and then its size. The colors list has only a size. Photos are written
 * inline through ThemePhotoModel, palette entries as raw ints, and colors through Java
 * serialization.
 */
package br.com.velsaro.suvinil.data.models.domain

import android.os.Parcel
import android.os.Parcelable
import br.com.velsaro.suvinil.data.models.presentation.ColorModel

data class ThemeContentModel(
    val title: String,
    val lineNextToTheTitle: Boolean,
    val text: String,
    val photos: List<ThemePhotoModel>? = null,
    val palette: List<Int>? = null,
    val colors: List<ColorModel>
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<ThemeContentModel> {
        override fun createFromParcel(parcel: Parcel) : ThemeContentModel {

            // The !! throws a NullPointerException if a null string was stored. Data written by
            // writeToParcel cannot hit this, since title and text are non-null.
            val title: String = parcel.readString()!!
            val lineNextToTheTitle: Boolean = parcel.readInt() != 0
            val text: String = parcel.readString()!!

            // A marker of 0 means photos was null and nothing else follows. Otherwise a count
            // follows, then that many photo records. For example, two photos arrive as 1, 2,
            // photo, photo.
            val photos: List<ThemePhotoModel>? = if (parcel.readInt() != 0) {
                val photosTempSize: Int = parcel.readInt()
                val photosTemp: MutableList<ThemePhotoModel> = mutableListOf()
                for (i in 0 until photosTempSize) {
                    photosTemp.add(ThemePhotoModel.CREATOR.createFromParcel(parcel))
                }
                photosTemp
            }
            else {
                null
            }

            // This uses the same marker-then-size scheme as photos, but each entry is a single
            // int.
            val palette: List<Int>? = if(parcel.readInt() != 0) {
                val paletteTempSize: Int = parcel.readInt()
                val paletteTemp: MutableList<Int> = mutableListOf()
                for (i in 0 until paletteTempSize) {
                    paletteTemp.add(parcel.readInt())
                }
                paletteTemp

            }
            else {
                null
            }

            // colors is non-null, so it has no presence marker. Each element is deserialized and
            // cast, and the cast throws if the stored object is not a ColorModel.
            val colorsSize: Int = parcel.readInt()
            val colors: MutableList<ColorModel> = mutableListOf()
            for (i in 0 until colorsSize) {
                colors.add(parcel.readSerializable() as ColorModel)
            }

            return ThemeContentModel(title, lineNextToTheTitle, text, photos, palette, colors)
        }

        override fun newArray(size: Int): Array<ThemeContentModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any change to this write order must be mirrored in createFromParcel, or every later read
     * will be misaligned.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(if (lineNextToTheTitle) 1 else 0)
        parcel.writeString(text)
        // The marker keeps null distinct from empty: an empty list writes 1, 0, while null writes
        // only 0.
        if (photos != null) {
            parcel.writeInt(1)
            parcel.writeInt(photos.size)
            photos.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }

        if (palette != null) {
            parcel.writeInt(1)
            parcel.writeInt(palette.size)
            palette.forEach {
                parcel.writeInt(it)
            }
        } else {
            parcel.writeInt(0)
        }

        parcel.writeInt(colors.size)
        colors.forEach {
            parcel.writeSerializable(it)
        }
    }
}
