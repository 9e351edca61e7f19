/*
 * Aggregates a user's home page data: voice clip, lover entry, guild info, user detail, counters
 * and flags. Counters default to 0 and nested objects to null. Fields marked @JvmField are reached
 * from Java as plain fields without getters. As with the other records here, writeToParcel writes
 * one int, and the creator reads it and returns a default instance.
 */
package com.garvolio.usercenter.modelvo

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.google.gson.annotations.SerializedName
import com.garvolio.muacommon.model.MuaUserInfoDetail
import com.garvolio.usercenter.model.MuaUserLoverEntity
import androidx.annotation.Keep

@Keep
class MuaUserHomePage : Parcelable {

    var voice: MuaInfoVoiceEntity? = null

    var lover: MuaUserLoverEntity? = null

    var marks: String? = null

    var snames: String? = null

    var tothink: String? = null

    var singles: String? = null

    @JvmField
    var userBalance = 0L

    var visitorNum = 0L

    @JvmField
    var fansNum = 0L

    @JvmField
    var attentionNum = 0L

    @JvmField
    var chummyNumber = 0L

    @JvmField
    var userVotes = 0L

    @JvmField
    var userInfo: MuaUserInfoDetail? = null

    @JvmField
    var showStatus = 0

    /**
     * Both annotations must name the same key, so Gson and the JSONField reader both fill
     * attentionUser from "isAttentionUser".
     */
    @SerializedName("isAttentionUser")
    @JSONField(name = "isAttentionUser")
    var attentionUser = 0

    var guildInfo: MuaGuildinfoEntity? = null
    var coNo = 0

    var luckyNumBgUrl: String? = null

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaUserHomePage> = UserHomePageCreator()
    }

    class UserHomePageCreator : Parcelable.Creator<MuaUserHomePage> {
        override fun createFromParcel(parcel: Parcel): MuaUserHomePage {
            parcel.readInt()
            return MuaUserHomePage()
        }

        override fun newArray(size: Int): Array<MuaUserHomePage?> = arrayOfNulls(size)
    }

}
