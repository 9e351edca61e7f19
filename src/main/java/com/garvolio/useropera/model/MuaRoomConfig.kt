/*
 * Holds room setup values (sName, imAppid, imAreaCode and an int checkFlags) as a mutable
 * Parcelable whose parcel form is one marker int. Reading it back yields an instance with null
 * strings and checkFlags 0.
 */
package com.garvolio.useropera.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * RoomConfig data
 */
@Keep
class MuaRoomConfig : Parcelable {
    /**
     * sName
     */
    var sName: String? = null

    /**
     * imAppId
     */
    var imAppid: String? = null

    /**
     * imAreaCode
     */
    var imAreaCode: String? = null

    /**
     * Check flags
     */
    var checkFlags = 0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }


    class RoomConfigCreator : Parcelable.Creator<MuaRoomConfig> {
        override fun newArray(size: Int): Array<MuaRoomConfig?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): MuaRoomConfig {
            // The int read here is ignored; reading it keeps the parcel position matched with
            // writeToParcel.
            return parcel.readInt().let {
                MuaRoomConfig()
            }
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaRoomConfig> = RoomConfigCreator()
    }


}
