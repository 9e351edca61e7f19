/*
 * Describes a close relationship by its name, day count and id, plus a nested bean for the other
 * user's id, name, avatar, sex and avatar frame. The outer and nested classes implement Parcelable
 * the same way, each writing one int and recreating an empty instance, so userInfo and every
 * nullable field are null after a parcel round trip.
 */
package com.garvolio.usercenter.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class MuaUserLoverEntity : Parcelable {
    /**
     * Null until assigned; the parcel path never fills it in.
     */
    var userInfo: MuaUserInfo? = null
    /**
     * 亲密关系名称
     */
    var relationName: String? = null
    /**
     * 亲密关系天数
     */
    var relationDays: Int? = null
    /**
     * 亲密id
     */
    var relationId: Long? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaUserLoverEntity> = UserLoverEntityCreator()
    }

    /**
     * Nested bean with its own CREATOR, so it can be parceled on its own, apart from the outer
     * entity.
     */
    @Keep
    class MuaUserInfo : Parcelable {
        /**
         * 亲密者用户ID
         */
        var uid: Long? = null
        /**
         * 亲密着名称
         */
        var name: String? = null
        /**
         *  亲密者头像
         */
        var avatar: String? = null
        /**
         * 性别
         */
        var sex: Int? = null

        var avatarFrame: String? = null

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MuaUserInfo> = UserInfoCreator()
        }

        class UserInfoCreator : Parcelable.Creator<MuaUserInfo> {
            override fun newArray(size: Int): Array<MuaUserInfo?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): MuaUserInfo {
                parcel.readInt()
                return MuaUserInfo()
            }

        }

    }

    class UserLoverEntityCreator : Parcelable.Creator<MuaUserLoverEntity> {
        override fun newArray(size: Int): Array<MuaUserLoverEntity?> {
            return arrayOfNulls(size)
        }

        /**
         * Consumes the marker int and returns an entity whose userInfo and relation fields are all
         * null.
         */
        override fun createFromParcel(parcel: Parcel): MuaUserLoverEntity {
            parcel.readInt()
            return MuaUserLoverEntity()
        }

    }

}
