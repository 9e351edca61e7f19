/*
 * Holds the state of one team fight as mutable fields filled in after construction: a blue and a
 * red side, start, end and remaining time, timers and the double-reward user. Its Parcelable form
 * writes one int. The nested creator reads that int and returns a new instance whose fields keep
 * their defaults. toString lists every field for logs.
 */
package com.garvolio.teamfight.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaTeamFightInfoEntity : Parcelable {
    var battleId: Long = 0

    var battleNoticeType = 0
    var blue: MuaTeamEntity? = null
    var endTime: String? = null

    /**
     * @return fristblood switch, 0 - close, 1 - open
     */
    var firstBloodEnabled = 0
    var pkDuration = 0
    var red: MuaTeamEntity? = null
    var remainTime = 0
    var roomId: Long = 0
    var startTime: String? = null

    var status = 0
    var version: Long = 0
    var showTime = 8

    var firstKillTimer = 0
    var doubleRewardTimer = 0

    var doubleRewardUserId: Long = 0
    var doubleRewardUserName: String? = null

    /**
     * True only for 1; 0, 2 or any negative value reads as off.
     */
    fun isFirstBloodEnabled(): Boolean {
        return firstBloodEnabled == 1
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class TeamFightInfoCreator : Parcelable.Creator<MuaTeamFightInfoEntity> {

        override fun newArray(size: Int): Array<MuaTeamFightInfoEntity?> {
            return arrayOfNulls(size)
        }

        /**
         * Reads back the one int that writeToParcel wrote, which keeps the parcel position in step
         * for whatever follows it.
         */
        override fun createFromParcel(parcel: Parcel): MuaTeamFightInfoEntity {
            parcel.readInt()
            return MuaTeamFightInfoEntity()
        }

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MuaTeamFightInfoEntity> = TeamFightInfoCreator()
    }

    override fun toString(): String {
        return "MuaTeamFightInfoEntity(battleId=$battleId, battleNoticeType=$battleNoticeType," +
                "blue=$blue, endTime=$endTime, firstBloodEnabled=$firstBloodEnabled, pkDuration=$pkDuration," +
                "red=$red, remainTime=$remainTime, roomId=$roomId, startTime=$startTime, status=$status, " +
                "version=$version, showTime=$showTime, firstKillTimer=$firstKillTimer, doubleRewardTimer=$doubleRewardTimer, " +
                "doubleRewardUserId=$doubleRewardUserId, doubleRewardUserName=$doubleRewardUserName)"
    }


}
