/*
 * Holds the state of a steal-hat round: the room id, the end time, and lists of highest-score and
 * lowest-score users built from the nested User type. hasData, isStart and isUnStart all read
 * roomId and gameEndTime; the last two treat null as 0. removeData resets everything to null. The
 * START_TYPE, FINISH_TYPE and UPDATE_TYPE constants sit beside CREATOR in the companion.
 */
package com.garvolio.stealhat.entity

import android.os.Parcel
import android.os.Parcelable
import marker.EntityMarker

@EntityMarker
class MuaStealHatEntity() : Parcelable {
    companion object {
        const val START_TYPE = 1//开始
        const val FINISH_TYPE = 2//结束
        const val UPDATE_TYPE = 3//更新

        @JvmField
        val CREATOR: Parcelable.Creator<MuaStealHatEntity> = MuaStealHatEntityCreator()
    }

    var maxScoreUser: List<User>? = null
    var minScoreUser: List<User>? = null

    var maxScoreUserInfo: List<User>? = null
    var minScoreUserInfo: List<User>? = null

    var roomId: Long? = null
    var gameEndTime: Long? = null

    /**
     * True as soon as both values are non-null, even if either is 0; isStart also requires both to
     * be above 0.
     */
    fun hasData(): Boolean = roomId != null && gameEndTime != null

    /**
     * 开始
     */
    fun isStart(): Boolean = (roomId ?: 0) > 0 && (gameEndTime ?: 0) > 0


    /**
     * Reads the first element of maxScoreUserInfo, not maxScoreUser, and gives null when that list
     * is null or empty.
     */
    fun getFirstMaxUser(): User? = maxScoreUserInfo?.let {
        if (it.isNotEmpty()) it[0] else null
    }

    /**
     * 未开始（结束）
     */
    fun isUnStart(): Boolean = (roomId ?: 0L) == 0L || (gameEndTime ?: 0L) == 0L

    /**
     * Clears all six fields, after which hasData is false, isStart is false and isUnStart is true.
     */
    fun removeData() {
        roomId = null
        gameEndTime = null
        maxScoreUser = null
        minScoreUser = null
        maxScoreUserInfo = null
        minScoreUserInfo = null
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class MuaStealHatEntityCreator : Parcelable.Creator<MuaStealHatEntity> {
        override fun newArray(size: Int): Array<MuaStealHatEntity?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): MuaStealHatEntity {
            parcel.readInt()
            return MuaStealHatEntity()
        }
    }

    @EntityMarker
    class User() : Parcelable {
        //用户id
        var userId: Long = 0L
        var username: String? = null
        var avatar: String? = null
        var micNumber: Int = 0
        var sellaTroUrl: String? = null
        var score: Long = 0L


        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        class UserCreator : Parcelable.Creator<User> {
            override fun newArray(size: Int): Array<User?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): User {
                parcel.readInt()
                return User()
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<User> = UserCreator()
        }
    }
}
