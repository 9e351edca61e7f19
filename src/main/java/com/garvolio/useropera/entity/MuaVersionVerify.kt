/*
 * Holds version and feature-switch values for the app, mostly int flags plus a version string, and
 * lets them pass between Android components as a Parcelable. writeToParcel puts a leading int and
 * then each field in declaration order, and CREATOR reads them back in exactly that order. Adding,
 * removing or reordering a field therefore means changing both methods together.
 */
package com.garvolio.useropera.entity

import android.os.Parcel
import android.os.Parcelable

import com.alibaba.fastjson.annotation.JSONField

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
class MuaVersionVerify : Parcelable {
    /**
     * Both fastjson and Gson map the JSON key isConstraintApk onto this property, so the property
     * name differs from the wire name.
     */
    @JSONField(name = "isConstraintApk")
    @SerializedName("isConstraintApk")
    var confimApkState:Int = 0 //是否强制提示安装apk
    var apkVersion:String? = null//apk版本号
    var checkFlag:Int = 0 //安全风险验证
    var headState:Int = 0//是否显示 好友申请验证
    var checkFlags:Int = 0//是否安全图标验证通过
    var forWill:Int = 0 //是否 私信加号 不显示
    var keyWords:Int = 0//是否开启 搜索关键词

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A leading int is written, followed by every field in declaration order.
        dest.writeInt(1)
        dest.writeInt(confimApkState)
        dest.writeString(apkVersion)
        dest.writeInt(checkFlag)
        dest.writeInt(headState)
        dest.writeInt(checkFlags)
        dest.writeInt(forWill)
        dest.writeInt(keyWords)
    }

    companion object CREATOR : Parcelable.Creator<MuaVersionVerify> {
        override fun createFromParcel(parcel: Parcel): MuaVersionVerify {
            // Skips the leading int that writeToParcel wrote first; its value is not checked.
            parcel.readInt()
            return MuaVersionVerify().apply {
                confimApkState = parcel.readInt()
                // Read between the first and second field ints, matching where writeString put it;
                // a null written there reads back as null.
                apkVersion = parcel.readString()
                checkFlag = parcel.readInt()
                headState = parcel.readInt()
                checkFlags = parcel.readInt()
                forWill = parcel.readInt()
                keyWords = parcel.readInt()
            }
        }

        override fun newArray(size: Int): Array<MuaVersionVerify?> {
            return arrayOfNulls(size)
        }
    }

}
