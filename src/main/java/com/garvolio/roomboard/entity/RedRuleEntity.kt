/*
 * Carries one red packet rule: amount and count bounds, a draw rate, status, type, use scene, an
 * id, a name and two timestamp strings, all mutable and defaulted. toString lists every field in
 * declaration order. The parcel form is a single int marker, which RedRuleEntityCreator reads back
 * into a fresh default instance.
 */
package com.garvolio.roomboard.entity

import android.os.Parcel
import android.os.Parcelable

import marker.EntityMarker

/**
 * 红包规则
 */
@EntityMarker
class RedRuleEntity() : Parcelable {
    /**
     * 最大金额
     */
    var amountMax: Long = 0
    /**
     * 最小金额
     */
    var amountMin: Long = 0
    /**
     * Both timestamps are plain strings; nothing in this class parses or compares them.
     */
    var createTime: String? = null
    var id: Long = 0
    var name: String? = null
    /**
     * 最大个数
     */
    var numMax: Int = 0
    /**
     * 最小个数
     */
    var numMin: Int = 0
    /**
     * 抽红包的比例
     */
    var redRate: Double = 0.0
    /**
     * status, type and useScene are plain ints that this class neither checks nor interprets.
     */
    var status: Int = 0
    /**
     * 类型
     */
    var type: Int = 0
    var updateTime: String? = null
    var useScene: Int = 0

    override fun toString(): String {
        return "RedRuleEntity(amountMax=$amountMax, amountMin=$amountMin, createTime=$createTime, id=$id, name=$name, numMax=$numMax, numMin=$numMin, redRate=$redRate, status=$status, type=$type, updateTime=$updateTime, useScene=$useScene)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class RedRuleEntityCreator : Parcelable.Creator<RedRuleEntity> {
        override fun createFromParcel(parcel: Parcel): RedRuleEntity {
            // Reads exactly the one int that writeToParcel wrote before building the default
            // instance.
            parcel.readInt()
            return RedRuleEntity()
        }

        override fun newArray(size: Int): Array<RedRuleEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RedRuleEntity>
                = RedRuleEntityCreator()
    }
}
