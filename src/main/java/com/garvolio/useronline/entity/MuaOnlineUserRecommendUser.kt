/*
 * Holds one recommended user, including an optional voice clip and match text. Its Parcelable
 * methods write and read only a single int marker, so createFromParcel always returns a fresh
 * instance with default field values.
 */
package com.garvolio.useronline.entity

import android.os.Parcel
import android.os.Parcelable
import marker.EntityMarker

@EntityMarker
class MuaOnlineUserRecommendUser() : Parcelable {
    var age = 0
    var region: String? = null
    var sign: String? = null
    var tabList: List<String>? = null
    var userName: String? = null
    var avatar: String? = null
    var uid: Long = 0
    var sex = 0
    var voice: MuaVoiceVo? = null

    var matchNum: String? = null
    var matchDesc: String? = null

    /**
     * True only when sex is 1; the default 0 and every other value give false.
     */
    val isBoy: Boolean
    get() {
        return sex == 1
    }

    override fun toString(): String {
        // Prints sign under the label "signature" and leaves out uid, sex, matchNum and matchDesc.
        return "MuaOnlineUserRecommendUser(age=$age, region=$region, signature=$sign, tabList=$tabList, userName=$userName, avatar=$avatar, voice=$voice)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MuaOnlineUserRecommendUser> {
        override fun createFromParcel(parcel: Parcel): MuaOnlineUserRecommendUser {
            parcel.readInt()
            return MuaOnlineUserRecommendUser()
        }

        override fun newArray(size: Int): Array<MuaOnlineUserRecommendUser?> {
            return arrayOfNulls(size)
        }
    }
}
