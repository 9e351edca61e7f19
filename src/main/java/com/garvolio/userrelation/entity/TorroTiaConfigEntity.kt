/*
 * Carries the configuration of one relation type: background image, the break gift and couple gift
 * as TorroTiaGiftVoEntity objects, a hint, an ordering id, a name and a slogan. The nested gifts
 * print through their own toString. None of these fields survive a parcel, so the reader gets
 * nulls and id 0.
 */
package com.garvolio.userrelation.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class TorroTiaConfigEntity() : Parcelable {
    /**
     * 关系背景图
     */
    var bgImg:String? = null
    /**
     * 分手礼物
     */
    var breakGfit:TorroTiaGiftVoEntity? = null
    /**
     * 关系之爱
     */
    var coupleGift:TorroTiaGiftVoEntity? = null
    /**
     * 结婚提示
     */
    var hint:String? = null
    /**
     * 排序
     */
    var id:Long = 0

    /**
     * 类型名称
     */
    var name:String? = null
    /**
     * 类型描述
     */
    var slogan:String? = null
    override fun toString(): String {
        return "TorroTiaConfigEntity(bgImg=$bgImg, breakGfit=$breakGfit, coupleGift=$coupleGift, hint=$hint, id=$id, name=$name, slogan=$slogan)"
    }

    override fun describeContents(): Int {
        return 0
    }


    /**
     * The flags argument is ignored, and the nested gift objects are not written either.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
    companion object CREATOR:Parcelable.Creator<TorroTiaConfigEntity> {
        override fun createFromParcel(parcel: Parcel): TorroTiaConfigEntity {
            parcel.readInt()
            return TorroTiaConfigEntity()
        }
        override fun newArray(size: Int): Array<TorroTiaConfigEntity?> {
            return arrayOfNulls(size)
        }
    }

}
