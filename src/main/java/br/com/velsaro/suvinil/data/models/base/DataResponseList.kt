/*
 * Holds a deserialized list under the JSON "data" key together with its paging Meta, and flattens
 * both into a Parcel. The Parcel constructor reads back exactly the sequence writeToParcel writes:
 * a list flag, the size, each item, then a meta flag and the Meta fields. The two must change
 * together, or later values are read from the wrong position.
 */
package br.com.velsaro.suvinil.data.models.base

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DataResponseList<T>(
    @SerializedName("data")
    var list: ArrayList<T>? = null,
    @SerializedName("meta")
    var meta: Meta? = null
) : Parcelable {
    // Each nullable part is preceded by a presence flag (1 = present, 0 = null)
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) {
            // The size counts down to zero, so a written size of 3 reads three items, and a size
            // of 0 reads none.
            var size = parcel.readInt()
            val items = ArrayList<T>(size)
            while (size != 0) {
                @Suppress("UNCHECKED_CAST")
                items.add(parcel.readValue(DataResponseList::class.java.classLoader) as T)
                size--
            }
            items
        } else null,
        if (parcel.readInt() != 0) Meta.CREATOR.createFromParcel(parcel) else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val list = this.list
        if (list != null) {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            for (item in list) {
                // writeValue picks the encoding from each item's runtime type, and readValue in
                // the constructor reverses it using this class's loader.
                parcel.writeValue(item)
            }
        } else {
            parcel.writeInt(0)
        }
        val meta = this.meta
        if (meta != null) {
            parcel.writeInt(1)
            meta.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DataResponseList<Any>> {
            override fun createFromParcel(parcel: Parcel): DataResponseList<Any> {
                return DataResponseList(parcel)
            }

            override fun newArray(size: Int): Array<DataResponseList<Any>?> {
                return arrayOfNulls(size)
            }
        }
    }
}
