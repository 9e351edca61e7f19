/*
 * Holds one online user, with the room and channel ids used to decide whether the user is in a
 * room. Parcelling writes and reads a single int marker only, so createFromParcel returns an
 * instance with default values.
 */
package com.garvolio.useronline.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaUserOnlineEntity() : Parcelable {
    var userId: Long = 0
    var sex = 0
    var username: String? = null
    var channelId: Long = 0
    var roomId: Long = 0
    var statusDesc: String? = null
    var channelIcon: String? = null
    var avatar: String? = null

    val isBoy: Boolean get() {
        return sex == 1
    }

    /**
     * False only when either id equals -1. The default 0 counts as in a room; for example, roomId
     * 5 with channelId -1 gives false.
     */
    val isInTheRoom: Boolean get (){
        return roomId != -1L && channelId != -1L
    }

    override fun toString(): String {
        // Includes only userId and username.
        return "{ userId: $userId username: $username "
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MuaUserOnlineEntity> {
        override fun createFromParcel(parcel: Parcel): MuaUserOnlineEntity {
            parcel.readInt()
            return MuaUserOnlineEntity()
        }

        override fun newArray(size: Int): Array<MuaUserOnlineEntity?> {
            return arrayOfNulls(size)
        }
    }
}
