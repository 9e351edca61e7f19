/*
 * Carries data about the gift sender: level, user and room ids, and contribution and check states.
 * Like the other models here, it parcels as a single int, so a Parcel round trip yields an
 * instance with zero and null defaults.
 */
package com.garvolio.giftnobility.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/**
 * * 赠送方信息
 */
@Keep
class MuaGiftSenderInfo:Parcelable {
    var userLevel:Int=0
    var taggerUserId:Long=0
    var showId:String? =null
    var usrNum: String? =null
    var dbContributionState:Int=0
    var checkFlag:Int=0
    var checkTime:Int=0
    var scoreNum: String? =null
    var roomId:Long=0
    var anchorId:Long=0
    var roomBoot:Int=0
    /**
     * Prints only the three ids and leaves out level, display fields and check state.
     */
    override fun toString(): String {
        return "MuaGiftSenderInfo(taggerUserId=$taggerUserId, anchorId=$anchorId, roomId=$roomId)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
    companion object{

        @JvmField
        val CREATOR:Parcelable.Creator<MuaGiftSenderInfo> = MuaGiftSenderInfoCreator()

    }
   class MuaGiftSenderInfoCreator :Parcelable.Creator<MuaGiftSenderInfo>{
        override fun newArray(size: Int): Array<MuaGiftSenderInfo?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): MuaGiftSenderInfo {
            parcel.readInt()
            return MuaGiftSenderInfo()
        }

    }
}
