/*
 * Models one profile visitor record: an id plus a nested Visitor with identity and demographic
 * fields, each nullable with a default. Both classes implement Parcelable by writing and reading
 * one marker int. isBoy and isGirl read the nested sex code.
 */
package com.garvolio.usercenter.modelvo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaVisitorEntity : Parcelable {
    var id: Long? = 0
    var visitor: Visitor? = null

    override fun describeContents(): Int {
        return 0
    }

    // Only a marker value is written; the properties are not parcelled.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<MuaVisitorEntity> {
        /**
         * Consumes the marker int written by writeToParcel, then returns a new entity whose id is
         * 0 and whose visitor is null.
         */
        override fun createFromParcel(parcel: Parcel): MuaVisitorEntity {
            parcel.readInt()
            return MuaVisitorEntity()
        }

        override fun newArray(size: Int): Array<MuaVisitorEntity?> {
            return arrayOfNulls(size)
        }
    }

    @Keep
    class Visitor : Parcelable {
        var uid: Long? = 0
        var name: String? = ""
        var avatar: String? = ""
        var sex: Int? = 0
        var age: Int? = 0
        var city: String? = ""

        override fun describeContents(): Int {
            return 0
        }

        // Only a marker value is written; the properties are not parcelled.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object CREATOR : Parcelable.Creator<Visitor> {
            override fun createFromParcel(parcel: Parcel): Visitor {
                parcel.readInt()
                return Visitor()
            }

            override fun newArray(size: Int): Array<Visitor?> {
                return arrayOfNulls(size)
            }
        }
    }

    fun isBoy(): Boolean {
        // Returns true only for sex code 1; with a null visitor the safe call yields null, so the
        // result is false.
        return visitor?.sex != null && visitor?.sex == 1
    }

    fun isGirl(): Boolean {
        // Returns true only for sex code 2, so when sex is 0, null or any other code, isBoy and
        // isGirl both return false.
        return visitor?.sex != null && visitor?.sex == 2
    }
}
