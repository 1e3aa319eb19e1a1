/*
 * Holds one color's catalog and user data in mutable fields and turns it into an Android Parcel
 * and back, so it can be passed between components. writeToParcel writes the fields in declaration
 * order and puts a 1/0 presence flag before each nullable number or boolean. The Parcel
 * constructor reads them back in that same order, so the two must always be changed together.
 * Combinations are written through CombinationsLocal, which can in turn hold colors, so the format
 * nests recursively.
 */
package br.com.velsaro.suvinil.data_local.database.entities

import android.os.Parcel
import android.os.Parcelable

class ColorLocal(
        var id: Int? = null,
        var code: String? = null,
        var family_id: Int? = null,
        var user_id: Int? = null,
        var name: String? = null,
        var descriptionColor: String? = null,
        var detail: String? = null,
        var red: Int? = null,
        var blue: Int? = null,
        var green: Int? = null,
        var gradient: String? = null,
        var score: String? = null,
        var bright: Int? = null,
        var favorited: Int? = null,
        var hex: String? = null,
        var position: Int? = null,
        var page: Int? = null,
        var lValue: Double? = null,
        var aValue: Double? = null,
        var bValue: Double? = null,
        var preparator_disclaimer: Boolean = false,
        var sync: Boolean? = false,
        var distance: String? = null,
        var combinations: List<CombinationsLocal>? = null,
        var color_of_the_year: String? = null,
        var hue_id: Int? = null

) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. For each flagged field the
     * flag is read first, so a null id uses one int (flag 0) and the next readString then picks up
     * code.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        parcel.readInt() != 0,
        if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
        parcel.readString(),
        // Combinations are stored as a count followed by each item's parcel data
        if (parcel.readInt() != 0) {
            // The count is read only after the flag is 1. For example, two combinations appear as
            // flag 1, size 2, then two CombinationsLocal records.
            val size = parcel.readInt()
            val list = ArrayList<CombinationsLocal>(size)
            // Each item is read in place from this same parcel, so its data must sit right here,
            // as written by CombinationsLocal.writeToParcel with nothing between the items.
            repeat(size) { list.add(CombinationsLocal.CREATOR.createFromParcel(parcel)) }
            list
        } else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null
    ) {
    }

    /**
     * Adding, removing or reordering a field here without doing the same in the Parcel constructor
     * shifts every later read. The flags argument is ignored, and nested items are written with 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id!!)
        } else {
            parcel.writeInt(0)
        }
        // Parcel strings carry their own null marker, so string fields get no presence flag.
        parcel.writeString(code)
        if (family_id != null) {
            parcel.writeInt(1)
            parcel.writeInt(family_id!!)
        } else {
            parcel.writeInt(0)
        }
        if (user_id != null) {
            parcel.writeInt(1)
            parcel.writeInt(user_id!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
        parcel.writeString(descriptionColor)
        parcel.writeString(detail)
        if (red != null) {
            parcel.writeInt(1)
            parcel.writeInt(red!!)
        } else {
            parcel.writeInt(0)
        }
        if (blue != null) {
            parcel.writeInt(1)
            parcel.writeInt(blue!!)
        } else {
            parcel.writeInt(0)
        }
        if (green != null) {
            parcel.writeInt(1)
            parcel.writeInt(green!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(gradient)
        parcel.writeString(score)
        if (bright != null) {
            parcel.writeInt(1)
            parcel.writeInt(bright!!)
        } else {
            parcel.writeInt(0)
        }
        if (favorited != null) {
            parcel.writeInt(1)
            parcel.writeInt(favorited!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(hex)
        if (position != null) {
            parcel.writeInt(1)
            parcel.writeInt(position!!)
        } else {
            parcel.writeInt(0)
        }
        if (page != null) {
            parcel.writeInt(1)
            parcel.writeInt(page!!)
        } else {
            parcel.writeInt(0)
        }
        // The L, a and b values are written as doubles after the flag, to match readDouble in the
        // constructor.
        if (lValue != null) {
            parcel.writeInt(1)
            parcel.writeDouble(lValue!!)
        } else {
            parcel.writeInt(0)
        }
        if (aValue != null) {
            parcel.writeInt(1)
            parcel.writeDouble(aValue!!)
        } else {
            parcel.writeInt(0)
        }
        if (bValue != null) {
            parcel.writeInt(1)
            parcel.writeDouble(bValue!!)
        } else {
            parcel.writeInt(0)
        }
        // Non-nullable, so it is a single 1/0 int with no presence flag.
        parcel.writeInt(if (preparator_disclaimer) 1 else 0)
        // Nullable Boolean takes two ints, the presence flag and then 1/0. false is written as 1,
        // 0 and null as just 0.
        if (sync != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (sync!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(distance)
        // Null writes only 0. An empty list writes 1, 0, so it reads back as an empty list rather
        // than null.
        if (combinations != null) {
            parcel.writeInt(1)
            parcel.writeInt(combinations!!.size)
            // Each combination writes its own colors by calling back into this method, so the
            // whole nested tree is written inline.
            for (i in combinations!!) i.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(color_of_the_year)
        if (hue_id != null) {
            parcel.writeInt(1)
            parcel.writeInt(hue_id!!)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * 0 means no file descriptors are among the written values.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses this CREATOR to rebuild instances, and CombinationsLocal calls it directly to
     * read its nested colors.
     */
    companion object CREATOR : Parcelable.Creator<ColorLocal> {
        override fun createFromParcel(parcel: Parcel): ColorLocal {
            return ColorLocal(parcel)
        }

        /**
         * Slots start as null for the caller to fill.
         */
        override fun newArray(size: Int): Array<ColorLocal?> {
            return arrayOfNulls(size)
        }
    }


}
