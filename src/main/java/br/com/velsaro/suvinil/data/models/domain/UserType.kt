/*
 * Models each profile kind as a subclass of a sealed class that Android Parcels can carry. Each
 * subclass sets the inherited type string from a ProfileTypeEnum constant name and writes only its
 * own string fields. The type string is never written; it comes back through the constructor when
 * that subclass's CREATOR reads the parcel. Each CREATOR must read as many fields, in the same
 * order, as its writeToParcel writes, or it misreads the data that follows.
 */
package br.com.velsaro.suvinil.data.models.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * type holds the enum constant's name, so ArchitectType carries "ARCHITECT" and Painter carries
 * "PAINTER".
 */
sealed class UserType(val type: String) : Parcelable {
    data class ArchitectType(
        val cau: String
    ) : UserType(ProfileTypeEnum.ARCHITECT.name) {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // cau is non-null, so a parcel written here always holds a string that the !! in
            // createFromParcel can read back.
            parcel.writeString(cau)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ArchitectType> {
            override fun createFromParcel(parcel: Parcel): ArchitectType {
                // The !! throws NullPointerException if the parcel holds a null string here, for
                // example a parcel not written by ArchitectType.
                return ArchitectType(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<ArchitectType?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class EngineerType(
        val crea: String
    ) : UserType(ProfileTypeEnum.ENGINEER.name) {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(crea)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<EngineerType> {
            override fun createFromParcel(parcel: Parcel): EngineerType {
                return EngineerType(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<EngineerType?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class DesignerType(
        val abd: String? = null
    ) : UserType(ProfileTypeEnum.DESIGNER.name) {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // abd may be null, and writeString stores that null. createFromParcel reads it back
            // without !!, so the default null round-trips.
            parcel.writeString(abd)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<DesignerType> {
            override fun createFromParcel(parcel: Parcel): DesignerType {
                return DesignerType(parcel.readString())
            }

            override fun newArray(size: Int): Array<DesignerType?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class ShopKeeper(
        val cpf: String,
        val cnpj: String
    ) : UserType(ProfileTypeEnum.SHOPKEEPER.name) {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(cpf)
            // This is written after cpf, and createFromParcel reads in that same order, so
            // swapping these lines would swap the two values on the way back.
            parcel.writeString(cnpj)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ShopKeeper> {
            override fun createFromParcel(parcel: Parcel): ShopKeeper {
                // Both reads use !!, so a null at either position throws instead of building a
                // ShopKeeper.
                return ShopKeeper(
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<ShopKeeper?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Consumer(
        val cpf: String? = null
    ) : UserType(ProfileTypeEnum.CONSUMER.name) {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Unlike in ShopKeeper, cpf is nullable here, and a null survives the round trip
            // because the read side has no !!.
            parcel.writeString(cpf)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Consumer> {
            override fun createFromParcel(parcel: Parcel): Consumer {
                return Consumer(parcel.readString())
            }

            override fun newArray(size: Int): Array<Consumer?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Painter(
        val cpf: String? = null
    ) : UserType(ProfileTypeEnum.PAINTER.name) {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(cpf)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Painter> {
            override fun createFromParcel(parcel: Parcel): Painter {
                return Painter(parcel.readString())
            }

            override fun newArray(size: Int): Array<Painter?> {
                return arrayOfNulls(size)
            }
        }
    }
}
