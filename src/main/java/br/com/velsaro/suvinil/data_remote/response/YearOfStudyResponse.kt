/*
 * Holds one year's study content, decoded by Gson from Portuguese-keyed JSON, and lets Android
 * pass it between components as a Parcelable. writeToParcel writes the fields in declaration
 * order, and the Parcel constructor reads them back in that same order, so the two must change
 * together. Required strings and nested objects are written directly. Each nullable list or object
 * is preceded by an int presence flag, and a list also carries its size before its elements.
 */
package br.com.velsaro.suvinil.data_remote.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class YearOfStudyResponse(
    @SerializedName("ano")
    val year: Int,
    @SerializedName("cabecalho")
    val header: String,
    @SerializedName("cabecalho_decoracao")
    val headerDecoration: String? = null,
    @SerializedName("logo")
    val logo: String,
    @SerializedName("titulo")
    val title: String,
    @SerializedName("foto")
    val photo: PhotoResponse,
    @SerializedName("introducao")
    val introduction: String,
    @SerializedName("corDoAno")
    val colorOfTheYear: ColorOfTheYearResponse,
    @SerializedName("paletaDoAno")
    val paletteOfTheYear: List<Int>? = null,
    @SerializedName("imagensLivres")
    val freeImages: FreeImagesResponse,
    @SerializedName("combinacoesDoEstudoDescricao")
    val studyCombinationsDescription: String,
    @SerializedName("combinacoesDoEstudoTitulo")
    val studyCombinationsTitle: String,
    @SerializedName("combinacoesDoEstudo")
    val studyCombination: List<ColorsCombinationResponse>? = null,
    @SerializedName("AreaDeDownload")
    val downloadArea: DownloadAreaResponse?,
    @SerializedName("temasInternos")
    val internalThemes: List<InternalThemesResponse>? = null,
    @SerializedName("temas")
    val themes : List<ThemeResponse>? = null,
    @SerializedName("spotify")
    val spotifyContent: SpotifyContentResponse? = null
): Parcelable{
    /**
     * Rebuilds the object by reading values in exactly the order writeToParcel wrote them, since
     * any mismatch shifts every later read. Required strings use !!, so a parcel holding null in
     * one of those slots throws NullPointerException. Only headerDecoration may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcelableCreator<PhotoResponse>().createFromParcel(parcel),
        parcel.readString()!!,
        ColorOfTheYearResponse.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() != 0) {
            // A flag of 1 means a list follows as a size and then that many ints. For example, [3,
            // 7] was written as 1, 2, 3, 7, while a null palette was written as a lone 0.
            val size = parcel.readInt()
            ArrayList<Int>(size).apply {
                for (i in 0 until size) {
                    add(parcel.readInt())
                }
            }
        } else {
            null
        },
        FreeImagesResponse.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readString()!!,
        if(parcel.readInt() != 0) {
            // This uses the same flag, size and elements layout, with each combination decoded by
            // its own CREATOR.
            val size = parcel.readInt()
            ArrayList<ColorsCombinationResponse>(size).apply {
                for (i in 0 until size ) {
                    add(ColorsCombinationResponse.CREATOR.createFromParcel(parcel))
                }
            }
        } else {
            null
        },
        if(parcel.readInt() != 0)
            parcelableCreator<DownloadAreaResponse>().createFromParcel(parcel)
        else
            null ,
        if(parcel.readInt() != 0) {
            val size = parcel.readInt()
            ArrayList<InternalThemesResponse>(size).apply {
                for (i in 0 until size ) {
                    add(InternalThemesResponse.CREATOR.createFromParcel(parcel))
                }
            }
        } else {
            null
        },
        if(parcel.readInt() != 0) {
            val size = parcel.readInt()
            ArrayList<ThemeResponse>(size).apply {
                for (i in 0 until size ) {
                    add(ThemeResponse.CREATOR.createFromParcel(parcel))
                }
            }
        } else {
            null
        },
        if(parcel.readInt() != 0)
            parcelableCreator<SpotifyContentResponse>().createFromParcel(parcel)
        else
            null
    ) {
    }

    /**
     * Writes fields in declaration order, putting a 1 or 0 presence flag before each nullable
     * value. Nested objects are always given flags 0 rather than the flags passed in.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(year)
        parcel.writeString(header)
        parcel.writeString(headerDecoration)
        parcel.writeString(logo)
        parcel.writeString(title)
        photo.writeToParcel(parcel,0)
        parcel.writeString(introduction)
        colorOfTheYear.writeToParcel(parcel,0)
        // apply returns the non-null list itself, so the elvis branch writes 0 only when
        // paletteOfTheYear is null. An empty list writes 1 and then a size of 0.
        paletteOfTheYear?.apply {
            parcel.writeInt(1)
            parcel.writeInt(this.size)
            this.forEach { parcel.writeInt(it) }
        } ?: parcel.writeInt(0)
        freeImages.writeToParcel(parcel,0)
        parcel.writeString(studyCombinationsDescription)
        parcel.writeString(studyCombinationsTitle)
        studyCombination?.apply {
            parcel.writeInt(1)
            parcel.writeInt(this.size)
            this.forEach { it.writeToParcel(parcel,0) }
        } ?: parcel.writeInt(0)

        // The null check smart-casts downloadArea, so it can be written without ?. and the flag
        // tells the reader whether to decode it.
        if(downloadArea != null) {
            parcel.writeInt(1)
            downloadArea.writeToParcel(parcel,0)
        } else {
            parcel.writeInt(0)
        }

        internalThemes?.apply {
            parcel.writeInt(1)
            parcel.writeInt(this.size)
            this.forEach { it.writeToParcel(parcel,0) }
        } ?:  parcel.writeInt(0)

        themes?.apply {
            parcel.writeInt(1)
            parcel.writeInt(this.size)
            this.forEach { it.writeToParcel(parcel,0) }
        } ?: parcel.writeInt(0)

        // This is the last value in the parcel, and the constructor's final read mirrors this
        // flag.
        if(spotifyContent != null) {
            parcel.writeInt(1)
            spotifyContent.writeToParcel(parcel,0)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Reports 0, marking no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR, as Parcelable requires. newArray returns an all-null array
     * of the requested size for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<YearOfStudyResponse> {
        override fun createFromParcel(parcel: Parcel): YearOfStudyResponse {
            return YearOfStudyResponse(parcel)
        }

        override fun newArray(size: Int): Array<YearOfStudyResponse?> {
            return arrayOfNulls(size)
        }
    }
}
