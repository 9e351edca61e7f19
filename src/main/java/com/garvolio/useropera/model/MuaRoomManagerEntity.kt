/*
 * Holds one room manager record: ids, manager level and state, profile text and several int flags,
 * all mutable with zero or null defaults. As a Parcelable it writes one marker int, and its
 * creator reads that int and returns a fresh default instance. username and avatar are @JvmField;
 * the other fields are Kotlin properties.
 */
package com.garvolio.useropera.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * 房管实体类
 */
@Keep
class MuaRoomManagerEntity : Parcelable {
    /**
     * 主键
     */
    var id: Long = 0

    /**
     * Check flags
     */
    var checkFlags = 0

    /**
     * Check flag
     */
    var checkFlag = 0

    /**
     * User ID
     */
    var uid: Long = 0

    /**
     * Manager level
     */
    var managerLevel = 0

    /**
     * Administrator Status
     */
    var managerState = 0

    var ltimes: Long = 0
    var sanlost = 0

    /**
     * sname
     */
    var sname: String? = null

    @JvmField var username: String? = null
    @JvmField var avatar: String? = null

    /**
     * Signature
     */
    var signature: String? = null

    /**
     * klove
     */
    var klove: String? = null

    /**
     * sex
     */
    var sex = 0

    /**
     * mflag
     */
    var mflag = 0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }


    class RoomManagerEntityCreator : Parcelable.Creator<MuaRoomManagerEntity> {
        override fun newArray(size: Int): Array<MuaRoomManagerEntity?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): MuaRoomManagerEntity {
            return parcel.readInt().let {
                MuaRoomManagerEntity()
            }
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaRoomManagerEntity> = RoomManagerEntityCreator()
    }
}
