/*
 * Holds a named combination tied to one color id, together with its list of colors, and writes it
 * to a Parcel so ColorLocal can embed it. writeToParcel and the Parcel constructor must use the
 * same field order. Nested colors go through ColorLocal's own format, so each format sits inside
 * the other.
 */
package br.com.velsaro.suvinil.data_local.database.entities

import android.os.Parcel
import android.os.Parcelable

class CombinationsLocal(
        var id: Int? = null,
        var name: String? = null,
        var color_id: Int? = null,
        var colors: List<ColorLocal>? = null

) : Parcelable {
    /**
     * Reads the id flag and value, then name, then the color_id flag and value, then the colors
     * block. This mirrors writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        // Colors are stored as a count followed by each item's parcel data
        if (parcel.readInt() != 0) {
            // The count comes after the presence flag. With size 3, three ColorLocal records are
            // read one after another from this parcel.
            val size = parcel.readInt()
            val list = ArrayList<ColorLocal>(size)
            repeat(size) { list.add(ColorLocal.CREATOR.createFromParcel(parcel)) }
            list
        } else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        if (color_id != null) {
            parcel.writeInt(1)
            parcel.writeInt(color_id!!)
        } else {
            parcel.writeInt(0)
        }
        // Null writes only 0. An empty list writes 1 then 0, so it reads back as empty rather than
        // null.
        if (colors != null) {
            parcel.writeInt(1)
            parcel.writeInt(colors!!.size)
            for (i in colors!!) i.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * ColorLocal's Parcel constructor calls this creator directly for each nested combination.
     */
    companion object CREATOR : Parcelable.Creator<CombinationsLocal> {
        override fun createFromParcel(parcel: Parcel): CombinationsLocal {
            return CombinationsLocal(parcel)
        }

        override fun newArray(size: Int): Array<CombinationsLocal?> {
            return arrayOfNulls(size)
        }
    }


}
