/*
 * Holds box-gift settings: a page URL, a game description, a MuaGiftEntity and a list of
 * MuaBoxRecordConfig entries. It implements Parcelable, but writeToParcel sends only one int, and
 * the creator reads that int and returns a new instance with all fields null.
 */
package com.garvolio.giftnobility.model

import android.os.Parcel
import android.os.Parcelable

import com.garvolio.muacommon.entity.MuaGiftEntity

import androidx.annotation.Keep

@Keep
class AppBoxGiftVo :Parcelable{
    var boxH5Url: String? = null
    var gameDesc: String? = null
    var nobLiveGift:MuaGiftEntity ? =null
    var boxRecordConfigList: List<MuaBoxRecordConfig>? =null
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
    companion object{

        @JvmField
        val CREATOR:Parcelable.Creator<AppBoxGiftVo> = AppBoxGiftVoCreator()

    }
   class AppBoxGiftVoCreator :Parcelable.Creator<AppBoxGiftVo>{
        override fun newArray(size: Int): Array<AppBoxGiftVo?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): AppBoxGiftVo {
            // Consumes the single marker int so the Parcel position matches what writeToParcel
            // wrote.
            parcel.readInt()
            return AppBoxGiftVo()
        }

    }
}
