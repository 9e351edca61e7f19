package com.garvolio.muacommon.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.alibaba.fastjson.annotation.JSONField
import androidx.annotation.Keep

/**
 * bindState is read and written under the key isBindPhone by both Gson and JSONField, so renaming
 * the property keeps the wire key.
 */
@Keep
class MuaLiveConfigEntity : Parcelable {
    /**
     * 是否绑定手机
     */
    @SerializedName("isBindPhone")
    @JSONField(name = "isBindPhone")
    var bindState = 0

    /**
     * 前端跳转到哪个控制器
     */
    var leadTo = 0

    /**
     * 前端跳几次关闭当前页面
     */
    var wayJump = 0

    /**
     * id
     */
    var id: Long = 0

    var wondler = 0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class MuaLiveConfigEntityCreator : Parcelable.Creator<MuaLiveConfigEntity> {
        override fun createFromParcel(source: Parcel): MuaLiveConfigEntity {
            source.readInt()
            return MuaLiveConfigEntity()
        }

        override fun newArray(size: Int): Array<MuaLiveConfigEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Must stay a static field named CREATOR for the Parcelable framework.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MuaLiveConfigEntity> = MuaLiveConfigEntityCreator()
    }
}
