/*
 * Gson-mapped holder of token and upload fields, where the JSON key endPoint fills endpoint and
 * the other keys match the property names. Its Parcelable part writes one int, and CREATOR reads
 * that int back and builds a new instance, so an unparceled copy has default field values.
 */
package com.garvolio.basis.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming the class and its fields, which Gson looks
 * up by name.
 */
@Keep
class MuaOssTokenEntity : Parcelable {
    @SerializedName("endPoint")
    var endpoint: String? = null
    var accessKeyId: String? = null
    var accessKeySecret: String? = null
    var securityToken: String? = null
    var expiration: String? = null
    var bucketName: String? = null
    var cname: String? = null
    var vTimes: Int = 0
    var fileUrl: String? = null
    var fileName: String? = null
    var checkFlag: Int = 0
    var forBlock: Int = -1
    var backType: Int = 0
    var bolockStr: String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)

    }

    class TokenEntityCreator : Parcelable.Creator<MuaOssTokenEntity> {
        override fun newArray(size: Int): Array<out MuaOssTokenEntity?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): MuaOssTokenEntity {
            parcel.readInt()
            return MuaOssTokenEntity()
        }

    }

    companion object {
        /**
         * JvmField exposes CREATOR as a plain static field, the form Android looks up when
         * unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MuaOssTokenEntity> = TokenEntityCreator()
    }

}
