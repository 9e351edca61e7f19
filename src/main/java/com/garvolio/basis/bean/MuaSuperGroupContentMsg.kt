/*
 * Holds a fastjson JSONObject content and a type string. The Parcelable part writes only one int,
 * and createFromParcel reads it and returns a fresh instance with both fields null.
 */
package com.garvolio.basis.bean

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.JSONObject
import androidx.annotation.Keep

@Keep
class MuaSuperGroupContentMsg : Parcelable {
    var content: JSONObject? = null
    var type: String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)

    }

    class SuperGroupContentMsgCreator : Parcelable.Creator<MuaSuperGroupContentMsg> {
        override fun newArray(size: Int): Array<out MuaSuperGroupContentMsg?> {
            return arrayOfNulls(size)
        }

        /**
         * Reading the int keeps the Parcel position matched with what writeToParcel wrote.
         */
        override fun createFromParcel(parcel: Parcel): MuaSuperGroupContentMsg {
            parcel.readInt()
            return MuaSuperGroupContentMsg()
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaSuperGroupContentMsg> = SuperGroupContentMsgCreator()
    }

}
