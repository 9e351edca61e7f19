/*
 * Holds one headline record as mutable properties, with userinfo and currUserInfo each holding a
 * MuaHeadLineUserEntity. It implements Parcelable, but its parcel form carries only a single int
 * marker. createFromParcel reads that int and returns a new instance, so every property of the
 * result holds its default value.
 */
package com.garvolio.headLine.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaHeadLineEntity() : Parcelable {

    /**
     * Defaults to 150, while every other numeric property defaults to 0.
     */
    var addPrice: Long = 150
    var content: String? = null
    var createTime: Long = 0
    var expireTime: Long = 0
    var minPrice: Long = 0
    var price: Long = 0
    var projectTime: Long = 0
    var roomId: Long = 0
    var type: Int = 0
    var userinfo: MuaHeadLineUserEntity? = null
    var currUserInfo: MuaHeadLineUserEntity? = null
    var expireSecond: Int = 0
    var projectSecond: Int = 0
    var showTime: Long = 0

    override fun toString(): String {
        return "MuaHeadLineEntity(addPrice=$addPrice, content=$content, createTime=$createTime, expireTime=$expireTime, minPrice=$minPrice, price=$price, projectTime=$projectTime, roomId=$roomId, type=$type, userinfo=$userinfo, currUserInfo=$currUserInfo, expireSecond=$expireSecond, projectSecond=$projectSecond, showTime=$showTime)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes only the int 1. Anything added here must be read back in the same order in
     * createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaHeadLineEntity> =
            object : Parcelable.Creator<MuaHeadLineEntity> {
                override fun createFromParcel(source: Parcel): MuaHeadLineEntity {
                    source.readInt()
                    return MuaHeadLineEntity()
                }

                // Returns an array of the requested size filled with nulls, as Parcelable.Creator
                // expects.
                override fun newArray(size: Int): Array<MuaHeadLineEntity?> {
                    return kotlin.arrayOfNulls(size)
                }
            }
    }

}
