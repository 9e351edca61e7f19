/*
 * Carries one PK configuration as mutable nullable properties with preset defaults, offers two
 * checks on the configuration type, and formats every field for logging. Parceling writes only a
 * single int, and the nested creator reads that int and returns a new instance holding the
 * defaults, so field values do not travel through a Parcel.
 */
package com.garvolio.pk.entity

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
class MuaPkConfigEntity : Parcelable {

    /**
     * createDate	string
     * 配置时间
     *
     * id	integer
     * 配置id
     *
     * img	string
     * 背景图片
     *
     * isOpenPk	boolean
     * 是否打开PK
     *
     * name	string
     * 配置名称
     *
     * pkType	integer
     * PK类型
     *
     * remark	string
     * 备注
     *
     * resourceType	string
     * 资源类型
     *
     * resourceUrl	string
     * 动画资源
     *
     * sendCoinSwitch	integer
     * 投币pk功能开关
     *
     * svgKey	string
     * svg标签
     *
     * time	integer
     * 持续时间
     * type	integer
     * 配置类型
     */
    var createDate: String? = null

    var id: Long? = 0L

    var img: String? = null

    var isOpenPk: Boolean? = false

    var name: String? = null

    /**
     * Defaults to -2 rather than 0 or null, so an untouched instance carries its own pkType value.
     */
    var pkType: Int? = -2

    var remark: String? = null

    var resourceType: String? = null

    var resourceUrl: String? = null

    var sendCoinSwitch: Int? = 0

    var svgKey: String? = null

    var time: Long? = 0

    var type: Int? = 0

    /**
     * Type 1 means normal and 2 means activity; the default 0 and a null type make both checks
     * false.
     */
    fun isNormalType() : Boolean { return type == 1 }

    fun isActivityType() : Boolean { return type == 2 }

    override fun toString(): String {
        // Prints the properties in declaration order, and null values appear as the text null.
        return "{ createDate：" + createDate +
                ", id: " + id +
                ", img: " + img +
                ", isOpenPk: " + isOpenPk +
                ", name: " + name +
                ", pkType: " + pkType +
                ", remark: " + remark +
                ", resourceType: " + resourceType +
                ", resourceUrl: " + resourceUrl +
                ", sendCoinSwitch: " + sendCoinSwitch +
                ", svgKey: " + svgKey +
                ", time: " + time +
                ", type: " + type + "}"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class ConfigEntityCreator : Parcelable.Creator<MuaPkConfigEntity> {

        override fun createFromParcel(source: Parcel): MuaPkConfigEntity {
            // Reads exactly the one int that writeToParcel wrote, which keeps the parcel position
            // aligned for anything read after it.
            source.readInt()
            return MuaPkConfigEntity()
        }

        override fun newArray(size: Int): Array<MuaPkConfigEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @kotlin.jvm.JvmField val CREATOR: Parcelable.Creator<MuaPkConfigEntity> = ConfigEntityCreator()
    }
}
