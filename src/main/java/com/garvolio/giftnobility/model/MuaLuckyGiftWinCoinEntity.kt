/*
 * Holds one coin amount won from a lucky gift. Parceling writes a single int, and createFromParcel
 * reads it and returns a new instance, so coin is always 0.0 after a Parcel round trip.
 */
package com.garvolio.giftnobility.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

/**
 * app 幸运礼物中的一个对应一个of结果
 */
@Keep
class MuaLuckyGiftWinCoinEntity :Parcelable{
    var coin:Double=0.0
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The flags argument is ignored, and every call writes the same int.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object{

        @JvmField
        val CREATOR:Parcelable.Creator<MuaLuckyGiftWinCoinEntity> = MuaLuckyGiftWinCoinEntityCreator()

    }
   class MuaLuckyGiftWinCoinEntityCreator :Parcelable.Creator<MuaLuckyGiftWinCoinEntity>{
        override fun newArray(size: Int): Array<MuaLuckyGiftWinCoinEntity?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): MuaLuckyGiftWinCoinEntity {
            parcel.readInt()
            return MuaLuckyGiftWinCoinEntity()
        }

    }
}
