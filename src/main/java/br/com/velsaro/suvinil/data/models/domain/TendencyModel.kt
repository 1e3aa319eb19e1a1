/*
 * Carries one tendency's category, description, color hex codes, image resource ids, main image
 * and color name, and flattens them into a Parcel. The enum is stored by its constant name, and
 * the Int list is stored as a size prefix followed by each element. CREATOR reads every field back
 * in the same order they were written.
 */
package br.com.velsaro.suvinil.data.models.domain

import android.os.Parcel
import android.os.Parcelable

data class TendencyModel(
    val title: TendenciesEnum,
    val description: String,
    val colorHexList: List<String>,
    val imageIdResList: List<Int>,
    val mainImageRes: Int,
    val colorName: String = ""
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the constant name, not value, so valueOf on read finds the constant. For example,
        // it writes COLOR_OF_THE_YEAR, not "Cor do ano".
        parcel.writeString(title.name)
        parcel.writeString(description)
        parcel.writeStringList(colorHexList)

        // The count tells the reader how many ints to pull, so a list of 3 ids writes 4 ints in
        // total.
        parcel.writeInt(imageIdResList.size)
        imageIdResList.forEach {
            parcel.writeInt(it)
        }

        parcel.writeInt(mainImageRes)
        parcel.writeString(colorName)
    }

    companion object CREATOR : Parcelable.Creator<TendencyModel> {
        override fun createFromParcel(parcel: Parcel): TendencyModel {
            val title = TendenciesEnum.valueOf(parcel.readString()!!)
            val description = parcel.readString()!!
            val colorHexList = parcel.createStringArrayList()!!

            val imageIdResListSize = parcel.readInt()
            val imageIdResList = mutableListOf<Int>()
            repeat(imageIdResListSize) {
                imageIdResList.add(parcel.readInt())
            }

            val mainImageRes = parcel.readInt()
            val colorName = parcel.readString()!!
            return TendencyModel(title, description, colorHexList, imageIdResList, mainImageRes, colorName)
        }

        override fun newArray(size: Int): Array<TendencyModel?> {
            return arrayOfNulls(size)
        }
    }
}
