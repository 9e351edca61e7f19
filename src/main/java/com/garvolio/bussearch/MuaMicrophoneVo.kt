/*
 * Describes one microphone entry attached to a room search result: an avatar, a number, a user id
 * and a user name, each mutable and defaulting to null or zero. Parceling goes through the nested
 * creator, which the static CREATOR field exposes to Android.
 */
package com.garvolio.bussearch

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaMicrophoneVo():Parcelable {
    var avatar: String? = null
    var no: Int = 0
    var uid: Long = 0
    var userName: String? = null

    override fun toString(): String {
        return "MuaMicrophoneVos(avatar=$avatar, no=$no, uid=$uid, userName=$userName)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class MicrophoneVoCreator : Parcelable.Creator<MuaMicrophoneVo> {
        override fun createFromParcel(parcel: Parcel): MuaMicrophoneVo {
            parcel.readInt()
            return MuaMicrophoneVo()
        }

        override fun newArray(size: Int): Array<MuaMicrophoneVo?> {
            return arrayOfNulls(size)
        }
    }

    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<MuaMicrophoneVo> = MicrophoneVoCreator()
    }
}
