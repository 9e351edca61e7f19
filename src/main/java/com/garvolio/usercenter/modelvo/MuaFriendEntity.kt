/*
 * Models a friend entry whose type code encodes the follow relation. The boolean getters read that
 * code, and toFollow and toUnFollow move it between states. Parceling writes and reads back only
 * one int marker.
 */
package com.garvolio.usercenter.modelvo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaFriendEntity : Parcelable {
    var userId: Long? = null

    var id: Long? = 0

    var userName: String? = null

    var userHead: String? = null

    var sex: String? = null

    var age: String? = null

    var signature: String? = ""

    var createTimeStr: String? = null

    var type: Int? = null

    val isBoy: Boolean
        get() {
            // sex is compared as text, so only the string "1" counts; null or any other text gives
            // false.
            return sex == "1"
        }

    val isFollowEachOther: Boolean
        get() {
            return type==3
        }

    val isFollow: Boolean
        get() {
            return type==1
        }

    val isFans: Boolean
        get() {
            return type==2
        }

    /**
     * Moves 0 to 1 and 2 to 3. A null, 1 or 3 type is left as it is, so calling this twice changes
     * nothing more.
     */
    fun toFollow() {
        if (type==0) {
            this.type = 1
        } else if (type==2) {
            this.type = 3
        }
    }

    /**
     * Maps 3 to 2, and every other value, null included, to 0.
     */
    fun toUnFollow() {

        if (type==3) {
            this.type = 2
        } else {
            this.type = 0
        }
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaFriendEntity> = FriendEntityCreator()
    }

    class FriendEntityCreator : Parcelable.Creator<MuaFriendEntity> {
        override fun createFromParcel(parcel: Parcel): MuaFriendEntity {
            parcel.readInt()
            return MuaFriendEntity()
        }

        override fun newArray(size: Int): Array<MuaFriendEntity?> = arrayOfNulls(size)
    }

}
