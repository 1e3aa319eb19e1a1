package br.com.velsaro.suvinil.data_remote.response

import android.os.Parcelable

/**
 * The CREATOR of a @Parcelize class is generated into its bytecode only, so Kotlin code reaches it
 * through the static field, as Parcel.readParcelable does.
 */
inline fun <reified T : Parcelable> parcelableCreator(): Parcelable.Creator<T> =
    T::class.java.getField("CREATOR").get(null) as Parcelable.Creator<T>
