/*
 * Holds upgrade prompt data: whether an update is required, plus the version name, version code,
 * description and download link. As with the sibling classes, parcelling keeps only one leading
 * int, so a rebuilt instance has zeroed and null fields.
 */
package com.garvolio.useropera.model

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONField

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

/**
 *  升级提示信息
 */
@Keep
class MuaAppVersionEntity : Parcelable {

    /**
     * fastjson and Gson both bind the JSON key isConstraint to haveUpdate.
     */
    @JSONField(name = "isConstraint")
    @SerializedName("isConstraint")
    var haveUpdate: Int = 0 //是否必须升级
    var exam: Long = 0//试用期截止毫秒值 *
    var catchFlow:String? = null//各渠道汇总流水号


    var versionDes: String? = null//版本介绍
    var versionNo: String? = null//版本名
    var url: String? = null   //更新地址
    var codeNo:Int = 0//编码版本号
    var des:String?= null
    var shareAddress:String?= null
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<MuaAppVersionEntity> {
        override fun createFromParcel(parcel: Parcel): MuaAppVersionEntity {
            parcel.readInt()
            // Returned with defaults, for example haveUpdate 0, url null and codeNo 0.
            return MuaAppVersionEntity()
        }

        override fun newArray(size: Int): Array<MuaAppVersionEntity?> {
            return arrayOfNulls(size)
        }
    }
}
