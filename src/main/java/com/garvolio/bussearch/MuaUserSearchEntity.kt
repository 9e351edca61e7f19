/*
 * Models one user hit from a keyword search, carrying a head image, user id, username and goodnum,
 * and implements Parcelable through a nested creator exposed as CREATOR.
 */
package com.garvolio.bussearch

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaUserSearchEntity():Parcelable {
    var headImg: String? = null
    var userId: Long = 0
    var username: String? = null
    /**
     * Unlike the other string fields it starts as an empty string rather than null, though the
     * nullable type still lets it be set to null later.
     */
    var goodnum: String? = ""

    override fun toString(): String {
        return "MuaUserSearchEntity(headImg=$headImg, userId=$userId, username=$username, goodnum=$goodnum)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class UserSearchEntityCreator : Parcelable.Creator<MuaUserSearchEntity> {
        override fun createFromParcel(parcel: Parcel): MuaUserSearchEntity {
            parcel.readInt()
            return MuaUserSearchEntity()
        }

        override fun newArray(size: Int): Array<MuaUserSearchEntity?> {
            return arrayOfNulls(size)
        }
    }
    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<MuaUserSearchEntity> = UserSearchEntityCreator()
    }
}
