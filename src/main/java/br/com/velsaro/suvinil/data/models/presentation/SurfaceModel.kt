/*
 * Holds a surface's id, name and position, and is Parcelable so it can travel in a Bundle or
 * Intent; writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package br.com.velsaro.suvinil.data.models.presentation

import android.os.Parcel
import android.os.Parcelable

data class SurfaceModel(val id: Int, val name: String, val position: Int): Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. The !! throws if the
     * parceled name came back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(position)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SurfaceModel> {
        override fun createFromParcel(parcel: Parcel): SurfaceModel {
            return SurfaceModel(parcel)
        }

        override fun newArray(size: Int): Array<SurfaceModel?> {
            return arrayOfNulls(size)
        }
    }

}
