/*
 * Holds a pop-up message's scene code, title and content, and is annotated @Keep so code shrinking
 * does not remove or rename it. Parcelable is implemented with one int, which CREATOR reads before
 * returning a no-arg instance.
 */
package com.garvolio.crossroom.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaRoomPopUpMsg() : Parcelable{
    var scene:Int=0
    var title:String?=null
    var content:String?=null
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MuaRoomPopUpMsg> = object : Parcelable.Creator<MuaRoomPopUpMsg> {
            override fun createFromParcel(parcel: Parcel): MuaRoomPopUpMsg {
                parcel.readInt()
                return MuaRoomPopUpMsg()
            }

            override fun newArray(size: Int): Array<MuaRoomPopUpMsg?> {
                return arrayOfNulls(size)
            }
        }
    }
}
