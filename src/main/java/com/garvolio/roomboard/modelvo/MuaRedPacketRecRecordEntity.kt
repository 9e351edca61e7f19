/*
 * Holds one received red packet record: the receiving user's id, name and avatar, and the amount
 * received as a Double. It parcels as a single int marker, which the nested creator consumes
 * before returning a default instance.
 */
package com.garvolio.roomboard.modelvo

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class MuaRedPacketRecRecordEntity() : Parcelable {

    var avatar: String? = null
    /**
     * A Double defaulting to 0.0, whereas RedRuleEntity keeps its amount bounds as Long.
     */
    var myReceivedValue = 0.0
    var userId: Long = 0
    var userName: String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class MuaRedPacketRecRecordEntityCreator : Parcelable.Creator<MuaRedPacketRecRecordEntity> {
        override fun createFromParcel(parcel: Parcel): MuaRedPacketRecRecordEntity {
            // Consumes the marker int so reads that follow stay aligned.
            parcel.readInt()
            return MuaRedPacketRecRecordEntity()
        }

        override fun newArray(size: Int): Array<MuaRedPacketRecRecordEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaRedPacketRecRecordEntity>
                = MuaRedPacketRecRecordEntityCreator()
    }
}
