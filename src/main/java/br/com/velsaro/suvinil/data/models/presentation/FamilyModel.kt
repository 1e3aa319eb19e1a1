/*
 * Parcelable color family holding a name, an image, top colors, an id, a description and credits.
 * writeToParcel and createFromParcel must mirror each other exactly. Each list is written as its
 * size followed by its items: colors as Serializable values, and credits through CreditItemModel's
 * own parcel methods. Reordering either side shifts every later read.
 */
package br.com.velsaro.suvinil.data.models.presentation

import android.os.Parcel
import android.os.Parcelable

data class FamilyModel(val name: String,
                       val image: String,
                       val topColors: List<ColorModel>,
                       val id: Int,
                       val description: String,
                       val credits: List<CreditItemModel>
): Parcelable {
    companion object CREATOR : Parcelable.Creator<FamilyModel> {
        override fun createFromParcel(parcel: Parcel): FamilyModel {
            val name = parcel.readString()
            val image = parcel.readString()
            val size = parcel.readInt()
            val topColors = ArrayList<ColorModel>(size)

            for(i in 0 until size) {
                topColors.add(parcel.readSerializable() as ColorModel)
            }

            // id is read only after the whole color list, which matches the write order.
            val id = parcel.readInt()
            val description = parcel.readString()
            val sizeCredit = parcel.readInt()
            val credits = ArrayList<CreditItemModel>(sizeCredit)

            for(i in 0 until sizeCredit) {
                // Reuses CreditItemModel's reader, which consumes exactly the two strings that its
                // writer appended.
                credits.add(CreditItemModel.createFromParcel(parcel))
            }

            return FamilyModel(name!!, image!!, topColors, id, description!!, credits)
        }

        override fun newArray(size: Int): Array<FamilyModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeInt(topColors.size)
        for(color in topColors) {
            parcel.writeSerializable(color)
        }
        parcel.writeInt(id)
        parcel.writeString(description)
        parcel.writeInt(credits.size)
        for(credit in credits) {
            // CreditItemModel's writer ignores flags, so passing 0 changes nothing.
            credit.writeToParcel(parcel, 0)
        }
    }
}
