/*
 * Describes a user's gift wish: ids, coin, content text, gift image and an enabled flag. The
 * fields are nullable yet start non-null: ids and coin at 0, strings empty and enabled true.
 * Parceling sends one int, so a recreated instance always carries these defaults.
 */
package com.garvolio.giftnobility.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class MuaUserGiftWishEntity :Parcelable{
    var id:Long?=0L
    var uid:Long?=0
    var giftId:Long?=0L
    var coin:Int?=0
    var content:String? = ""
    var giftImg:String? = ""
    var enabled:Boolean?=true// true是有效, flase 是無效
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
    companion object{

        @JvmField
        val CREATOR:Parcelable.Creator<MuaUserGiftWishEntity> = MuaUserGiftWishEntityCreator()

    }
   class MuaUserGiftWishEntityCreator :Parcelable.Creator<MuaUserGiftWishEntity>{
        override fun newArray(size: Int): Array<MuaUserGiftWishEntity?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): MuaUserGiftWishEntity {
            parcel.readInt()
            return MuaUserGiftWishEntity()
        }

    }
}
