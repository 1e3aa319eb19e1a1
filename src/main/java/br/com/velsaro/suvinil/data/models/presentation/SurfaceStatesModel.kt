/*
 * Describes one state of a surface, tied to a feature through idFeatures. It gives
 * PaintingStepsAdapter its id and name through the Surfacable interface. It is Parcelable like
 * SurfaceModel, written and read field by field in one fixed order.
 */
package br.com.velsaro.suvinil.data.models.presentation

import android.os.Parcel
import android.os.Parcelable
import br.com.velsaro.suvinil.ui.tabProfile.activitypaintingsystem.adapters.PaintingStepsAdapter

data class SurfaceStatesModel(
    val id: Int,
    val idFeatures: Int,
    val name: String,
    val position: Int
): Parcelable, PaintingStepsAdapter.Surfacable {

    /**
     * Always returns id, although the interface type also allows null.
     */
    override fun getIDObject(): Int? {
        return this.id
    }

    override fun getNameObject(): String {
        return this.name
    }

    /**
     * Must mirror writeToParcel's order: id, idFeatures, name, position. Adding a field means
     * changing both.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(idFeatures)
        parcel.writeString(name)
        parcel.writeInt(position)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SurfaceStatesModel> {
        override fun createFromParcel(parcel: Parcel): SurfaceStatesModel {
            return SurfaceStatesModel(parcel)
        }

        override fun newArray(size: Int): Array<SurfaceStatesModel?> {
            return arrayOfNulls(size)
        }
    }

}
