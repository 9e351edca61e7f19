/*
 * Models one room returned by either search call: ids, counts, image URLs, labels and the
 * microphone entries shown for it. searchRecommend returns a list of these directly, and the
 * keyword search returns them inside MuaSearchNewEntity. Every field is a var with a null, zero or
 * false default, so a partly filled response still yields an object.
 */
package com.garvolio.bussearch

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaRoomSearchEntity():Parcelable {
    var channelId: Long = 0
    var headImg: String? = null
    /**
     * Null when no list was supplied, which differs from an empty list, so callers must handle
     * both.
     */
    var microphoneVos: List<MuaMicrophoneVo>? = null
    var nums: Int = 0
    var roomId: Long = 0
    var roomType: Int = 0
    var tabName: String? = null
    var title: String? = null
    var channelImage: String? = null
    var sourcecover: String? = null
    var thumb: String? = null
    var roomTag: String? = null
    var roomTypeBg: String? = null
    var hasRedPacket: Boolean = false
    var spaceshipStatus: Int = 0
    var roomHostName: String? = null

    override fun toString(): String {
        return "MuaRoomSearchEntity(channelId=$channelId, headImg=$headImg, microphoneVos=$microphoneVos, nums=$nums, roomId=$roomId, roomType=$roomType, tabName=$tabName, title=$title,channelImage=$channelImage,sourcecover=$sourcecover, thumb=$thumb, roomTag=$roomTag, roomTypeBg=$roomTypeBg, roomHostName=$roomHostName, hasRedPacket=$hasRedPacket)"
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class RoomSearchEntityCreator : Parcelable.Creator<MuaRoomSearchEntity> {
        override fun createFromParcel(parcel: Parcel): MuaRoomSearchEntity {
            parcel.readInt()
            return MuaRoomSearchEntity()
        }

        override fun newArray(size: Int): Array<MuaRoomSearchEntity?> {
            return arrayOfNulls(size)
        }
    }
    /**
     * Exposed as a static field through JvmField because the Android Parcelable contract looks
     * CREATOR up as a static member.
     */
    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<MuaRoomSearchEntity> = RoomSearchEntityCreator()
    }
}
