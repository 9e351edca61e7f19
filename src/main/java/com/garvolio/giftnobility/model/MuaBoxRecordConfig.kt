/*
 * Describes one record in a box configuration, with probability, gift assets, type, coin and
 * status fields, all public and mutable. Parceling writes a single int and reads it back into a
 * new default instance, so no field values cross a Parcel.
 */
package com.garvolio.giftnobility.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class MuaBoxRecordConfig:Parcelable {
    var id:Long=0
    var boxId: Int? =null
    var probability:Int=0
    var giftIcon: String? =null
    var giftSwf: String? =null
    var swfTime:Int=0
    var giftName: String? =null
    var type:Int=0
    var coin: Int? =null
    var status: Int?=null
    var pushAllUser: String? =null
    var resourceUrl: String? = null
    var desc: String? = null
    /**
     * Lists every field except resourceUrl and desc.
     */
    override fun toString(): String {
      return  "MuaBoxRecordConfig(id=$id, boxId=$boxId, probability=$probability, giftIcon=$giftIcon, giftSwf=$giftSwf, swfTime=$swfTime, giftName=$giftName, type=$type, coin=$coin, status=$status, pushAllUser=$pushAllUser)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
    companion object{

        @JvmField
        val CREATOR:Parcelable.Creator<MuaBoxRecordConfig> = MuaBoxRecordConfigCreator()

    }
   class MuaBoxRecordConfigCreator :Parcelable.Creator<MuaBoxRecordConfig>{
        override fun newArray(size: Int): Array<MuaBoxRecordConfig?> {
            return arrayOfNulls(size)
        }

        /**
         * Reads exactly the one int that writeToParcel wrote, so any data after it in the Parcel
         * stays aligned.
         */
        override fun createFromParcel(parcel: Parcel): MuaBoxRecordConfig {
            parcel.readInt()
            return MuaBoxRecordConfig()
        }

    }
}
