/*
 * Holds one study year's content and makes it Parcelable by hand so Android can pass it between
 * components. The secondary constructor must read values in exactly the order writeToParcel writes
 * them, or every later field is read from the wrong offset. Nested models are written and read
 * through their own writeToParcel and CREATOR, while palette colors go through Java serialization.
 * Each optional value is preceded by a 1/0 presence flag, and lists also by their size.
 */
package br.com.velsaro.suvinil.data.models.domain

import android.os.Parcel
import android.os.Parcelable
import br.com.velsaro.suvinil.data.models.presentation.ColorModel

data class YearOfStudyModel(
    val year: Int,
    val header: String,
    val headerDecoration: String,
    val logo: String,
    val title: String,
    val photo: PhotoModel,
    val introduction: String,
    val colorOfTheYear: ColorOfTheYearModel,
    val paletteOfTheYear: List<ColorModel>? = null,
    val freeImages: FreeImagesModel,
    val studyCombinationsDescription: String,
    val studyCombinationsTitle: String,
    val studyCombinations: List<ColorsCombinationModel>? = null,
    val downloadArea: DownloadAreaModel?,
    val themes: List<ThemeModel>? = null,
    val internalThemes: List<InternalThemesModel>? = null,
    val spotifyContent: SpotifyContentModel? = null
) : Parcelable {
    // Nullable values are prefixed by a presence flag; lists also carry their size.
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        PhotoModel.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        ColorOfTheYearModel.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() != 0) List(parcel.readInt()) { parcel.readSerializable() as ColorModel } else null,
        FreeImagesModel.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString()!!,
        if (parcel.readInt() != 0) List(parcel.readInt()) { ColorsCombinationModel.CREATOR.createFromParcel(parcel) } else null,
        if (parcel.readInt() != 0) DownloadAreaModel.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) List(parcel.readInt()) { ThemeModel.CREATOR.createFromParcel(parcel) } else null,
        if (parcel.readInt() != 0) List(parcel.readInt()) { InternalThemesModel.CREATOR.createFromParcel(parcel) } else null,
        if (parcel.readInt() != 0) SpotifyContentModel.CREATOR.createFromParcel(parcel) else null
    )

    /**
     * Returning 0 declares no special contents, such as file descriptors, in the parcel.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(year)
            writeString(header)
            writeString(headerDecoration)
            writeString(logo)
            writeString(title)
            // Nested models get flags 0 rather than the caller's flags.
            photo.writeToParcel(parcel, 0)
            writeString(introduction)
            colorOfTheYear.writeToParcel(parcel, 0)
            // For a palette of 3 colors this writes 1, 3, then three serialized colors; for null
            // it writes only 0. The elvis branch runs only when the list is null, because let here
            // returns the non-null Unit from forEach.
            paletteOfTheYear?.let {
                writeInt(1)
                writeInt(paletteOfTheYear.size)
                paletteOfTheYear.forEach { colorModel ->
                    writeSerializable(colorModel)
                }
            } ?: writeInt(0)
            freeImages.writeToParcel(parcel, 0)
            writeString(studyCombinationsDescription)
            writeString(studyCombinationsTitle)
            // The nested models are written back to back with no separators, so each one must read
            // back exactly what it wrote.
            studyCombinations?.let {
                writeInt(1)
                writeInt(it.size)
                it.forEach { colorsCombinationModel ->
                    colorsCombinationModel.writeToParcel(parcel, 0)
                }
            } ?: writeInt(0)
            // Single optional objects get a presence flag but no size, matching the constructor's
            // read for this field.
            downloadArea?.let {
                writeInt(1)
                it.writeToParcel(parcel, 0)
            } ?: writeInt(0)
            // An empty list writes 1 and then 0, so it is read back as an empty list rather than
            // null.
            themes?.let {
                writeInt(1)
                writeInt(themes.size)
                themes.forEach { themeModel ->
                    themeModel.writeToParcel(parcel, 0)
                }
            } ?: writeInt(0)
            internalThemes?.let {
                writeInt(1)
                writeInt(internalThemes.size)
                internalThemes.forEach { internalThemesModel ->
                    internalThemesModel.writeToParcel(parcel, 0)
                }
            } ?: writeInt(0)
            spotifyContent?.let {
                writeInt(1)
                spotifyContent.writeToParcel(parcel, 0)
            } ?: writeInt(0)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as the static field that Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<YearOfStudyModel> {
            override fun createFromParcel(source: Parcel) = YearOfStudyModel(source)

            // newArray returns nullable slots for Android's array unparceling to fill.
            override fun newArray(size: Int) = arrayOfNulls<YearOfStudyModel>(size)
        }
    }
}
