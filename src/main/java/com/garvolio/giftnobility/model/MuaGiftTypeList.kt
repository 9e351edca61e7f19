/*
 * Groups one gift type: its gift list, box-gift entries, name, id, level and price values, and is
 * marked deprecated. Parceling writes and reads one int only, and createFromParcel returns a new
 * object whose lists are null and whose numbers are zero.
 */
package com.garvolio.giftnobility.model

import android.os.Parcel
import android.os.Parcelable

import com.garvolio.muacommon.entity.MuaGiftEntity

import androidx.annotation.Keep

/**
 * app  礼物类型
 */
@Deprecated("已過時")
@Keep
class MuaGiftTypeList :Parcelable{
    var appBoxGiftVo: List<AppBoxGiftVo>? =null
    var giftList: List<MuaGiftEntity>? =null
    var flagState :Int=0
    var cgiftcon:Double=0.0
    var giftTypeName: String? =null
    var giftGold:Int=0
    var giftTypeId:Int=0
    var giftLevel:Int=0
    var coin:Double=0.0
    var checkFlag:Int=0
    override fun toString(): String {
        // Formats the fields as a brace-wrapped key list. giftList and appBoxGiftVo print through
        // List.toString, and a null list prints as null.
        return "{ flagState: $flagState, giftList: $giftList, cgiftcon: $cgiftcon, giftTypeName: $giftTypeName, giftGold: $giftGold, giftTypeId: $giftTypeId, giftLevel: $giftLevel, coin: $coin, checkFlag: $checkFlag, appBoxGiftVo: $appBoxGiftVo }"
    }

    /**
     * Zero means the Parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
    companion object{

        @JvmField
        val CREATOR:Parcelable.Creator<MuaGiftTypeList> = MuaGiftTypeListCreator()

    }
   class MuaGiftTypeListCreator :Parcelable.Creator<MuaGiftTypeList>{
        override fun newArray(size: Int): Array<MuaGiftTypeList?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): MuaGiftTypeList {
            parcel.readInt()
            return MuaGiftTypeList()
        }

    }
}
