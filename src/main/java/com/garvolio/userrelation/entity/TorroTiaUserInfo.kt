/*
 * Pairs the user's own avatar with the target user's id and avatar, as a Parcelable bean. Its
 * parcel form is only the int 1. createFromParcel reads that int back and returns avatar null,
 * targetUid 0 and targetAvatar null, whatever was sent.
 */
package com.garvolio.userrelation.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class TorroTiaUserInfo() : Parcelable {
    /**
     * 自己头像，申请绑定时为空
     */
    var avatar:String? = null
    /**
     * 目标用户id
     */
    var targetUid:Long = 0
    /**
     * 目标用户头像
     */
    var targetAvatar:String? = null

    override fun toString(): String {
        return "TorroTiaUserInfo(avatar=$avatar, targetUid=$targetUid, targetAvatar=$targetAvatar)"
    }

    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
    companion object CREATOR:Parcelable.Creator<TorroTiaUserInfo> {
        override fun createFromParcel(parcel: Parcel): TorroTiaUserInfo {
            parcel.readInt()
            return TorroTiaUserInfo()
        }
        override fun newArray(size: Int): Array<TorroTiaUserInfo?> {
            return arrayOfNulls(size)
        }
    }
}
