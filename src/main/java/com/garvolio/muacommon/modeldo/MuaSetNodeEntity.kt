/*
 * Holds one system-settings configuration entry: id, name, remark, type, selection flag and link.
 * Its Parcelable support writes one marker int and rebuilds an entry with default values, so field
 * values are not carried through a Parcel.
 */
package com.garvolio.muacommon.modeldo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * 系统设置-->>配置项  Api类
 *
 */
@Keep
class MuaSetNodeEntity() :Parcelable{

    @JvmField
    var id:Int=0
    @JvmField
    var name: String?=null
    @JvmField
    var remark: String?=null //备注
    var noteStr: String?=null
    var type:Int=0
    var uuid:Long=0
    var checkedFlag:Int=0//是否被选中
    var app_url:String?=null
    var forFlog: String?=null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    /**
     * Naming the companion CREATOR supplies the static CREATOR field that Parcelable needs.
     * createFromParcel reads the single marker int and nothing else.
     */
    companion object CREATOR : Parcelable.Creator<MuaSetNodeEntity> {
        override fun createFromParcel(parcel: Parcel): MuaSetNodeEntity {
            parcel.readInt()
            return MuaSetNodeEntity()
        }

        override fun newArray(size: Int): Array<MuaSetNodeEntity?> {
            return arrayOfNulls(size)
        }
    }

}
