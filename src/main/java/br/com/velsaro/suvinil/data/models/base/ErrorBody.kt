/*
 * Parses an API error body into a list of Error entries and exposes the first entry's code and
 * message, with fallbacks when there are none. The companion error function turns a raw response
 * body string into an ErrorBody. The Parcel form stores the list as a flag, a count, then each
 * Error in order.
 */
package br.com.velsaro.suvinil.data.models.base

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class ErrorBody(
    @SerializedName("errors")
    val errors: List<Error>? = null
) : Parcelable {
    /**
     * Returns -1 when the list is null or empty; otherwise it returns the first entry's code,
     * which may itself be null.
     */
    fun code(): Int? {
        return if (errors?.isNotEmpty() == true) {
            errors[0].code
        } else {
            -1
        }
    }

    /**
     * Falls back to a fixed Portuguese message when there are no entries; the first entry's
     * message may still be null.
     */
    fun message(): String? {
        return if (errors?.isNotEmpty() == true) {
            errors[0].message
        } else
            "Um Erro inesperado ocorreu."
    }

    // The list is preceded by a presence flag (1 = present, 0 = null)
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) {
            var size = parcel.readInt()
            val items = ArrayList<Error>(size)
            while (size != 0) {
                items.add(Error.CREATOR.createFromParcel(parcel))
                size--
            }
            items
        } else null
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (errors != null) {
            parcel.writeInt(1)
            parcel.writeInt(errors.size)
            for (error in errors) {
                error.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ErrorBody> {
            override fun createFromParcel(parcel: Parcel): ErrorBody {
                return ErrorBody(parcel)
            }

            override fun newArray(size: Int): Array<ErrorBody?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * A null, empty or literal "null" body (in any letter case) yields an empty ErrorBody,
         * whose code() is -1; any other string is parsed by Gson.
         */
        fun error(errorBody: String?, code: Int): ErrorBody {
            if (errorBody != null && errorBody.isNotEmpty() && !errorBody.equals(
                    "null",
                    ignoreCase = true
                )
            ) {
                return Gson().fromJson(errorBody, ErrorBody::class.java)
            } else
                return ErrorBody()

        }
    }
}
