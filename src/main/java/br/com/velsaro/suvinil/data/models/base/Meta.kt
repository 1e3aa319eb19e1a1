/*
 * Carries paging details for a list response (current page, total pages, total results, page
 * size), each optional, and flattens them into a Parcel. Each field is written as a presence flag
 * followed by its value when present, in declaration order. The Parcel constructor reads the four
 * pairs in that same order.
 */
package br.com.velsaro.suvinil.data.models.base

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Meta(
    @SerializedName("current_page")
    var current_page: Int? = null,
    @SerializedName("total_pages")
    var total_pages: Int? = null,
    @SerializedName("total_results")
    var total_results: Int? = null,
    @SerializedName("per_page")
    var per_page: Int? = null
) : Parcelable {
    // Each value is preceded by a presence flag (1 = present, 0 = null)
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null
    ) {
    }

    /**
     * For current_page 2 with the other three fields null, the sequence is 1, 2, 0, 0, 0.
     * Reordering these blocks would shift every later value that is read back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val current_page = this.current_page
        if (current_page != null) {
            parcel.writeInt(1)
            parcel.writeInt(current_page)
        } else {
            parcel.writeInt(0)
        }
        val total_pages = this.total_pages
        if (total_pages != null) {
            parcel.writeInt(1)
            parcel.writeInt(total_pages)
        } else {
            parcel.writeInt(0)
        }
        val total_results = this.total_results
        if (total_results != null) {
            parcel.writeInt(1)
            parcel.writeInt(total_results)
        } else {
            parcel.writeInt(0)
        }
        val per_page = this.per_page
        if (per_page != null) {
            parcel.writeInt(1)
            parcel.writeInt(per_page)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * CREATOR is the static entry point Android uses to rebuild a Meta from a Parcel;
     * DataResponseList calls it directly after reading a set meta flag.
     */
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Meta> {
            override fun createFromParcel(parcel: Parcel): Meta {
                return Meta(parcel)
            }

            override fun newArray(size: Int): Array<Meta?> {
                return arrayOfNulls(size)
            }
        }
    }
}
