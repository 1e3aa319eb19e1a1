/*
 * Volume record made Parcelable by hand: writeToParcel writes id, yield, name and value, and the
 * Parcel constructor, called by CREATOR, reads them back in that same order.
 */
package br.com.velsaro.suvinil.data.models.presentation

import android.os.Parcel
import android.os.Parcelable

data class VolumeModel(val id: Int, val yield: Int, val name: String, val value: String) :
    Parcelable {

    override fun describeContents() = 0
    /**
     * The !! turns a null string read into an exception.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(yield)
        parcel.writeString(name)
        parcel.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VolumeModel> = object : Parcelable.Creator<VolumeModel> {
            override fun createFromParcel(parcel: Parcel): VolumeModel {
                return VolumeModel(parcel)
            }

            override fun newArray(size: Int): Array<VolumeModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
