/*
 * Describes one item through icon, name, type, URL, time and flag fields plus optional image and
 * text attribute lists, and sorts it by which URL it carries, with swfUrl taking precedence over
 * iconUrl. Its Parcelable form is the same one-int marker as the neighbouring entities: the
 * creator reads the single int and returns a new default instance. toString prints every field.
 */
package com.garvolio.backpack.entity

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.garvolio.muacommon.modelvo.MuaImageAttribute
import com.garvolio.muacommon.modelvo.MuaTextAttribute
import androidx.annotation.Keep

@Keep
class MuaBackDataVos : Parcelable {
    var endtime:String?=null


    var dressFlag: Boolean = false
    var iconId: Long =0
    var iconName: String?=null
    var iconType: Int =0
    var iconUrl: String?=null
    var id: Long = 0
    var longTimeStatus: Int =0
    var swfUrl: String ?= null
    var defaultFlag: String? = null

    var labelType: String?= null

    /**
     * TextUtils.isEmpty counts null as empty, so this is true only when swfUrl holds at least one
     * character.
     */
    fun isSvgaSplash(): Boolean {
        return !TextUtils.isEmpty(swfUrl)
    }

    var imageAttributes: List<MuaImageAttribute> ?= null

    var textAttributes: List<MuaTextAttribute> ?= null

    /**
     * This never agrees with isSvgaSplash. With both iconUrl and swfUrl set, this returns false.
     * With iconUrl set and swfUrl null, it returns true. An item with neither URL fails both
     * checks.
     */
    fun isPngSplash(): Boolean {
        return !TextUtils.isEmpty(iconUrl) && !isSvgaSplash()
    }

    /**
     * String fields are wrapped in single quotes, so a null prints as 'null'. The attribute lists
     * print through their own toString and show as null when unset.
     */
    override fun toString(): String {
        return "BackDataVos{" +
                "dressFlag=" + dressFlag +
                ", iconId=" + iconId +
                ", iconName='" + iconName + '\''.toString() +
                ", iconType=" + iconType +
                ", iconUrl='" + iconUrl + '\''.toString() +
                ", id=" + id +
                ", longTimeStatus=" + longTimeStatus +
                ", swfUrl='" + swfUrl + '\''.toString() +
                ", endtime='" + endtime + '\''.toString() +
                ", defaultFlag='" + defaultFlag + '\''.toString() +
                ", labelType='" + labelType + '\''.toString() +
                ", imageAttributes=" + imageAttributes +
                ", textAttributes=" + textAttributes +
                '}'.toString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaBackDataVos> = object : Parcelable.Creator<MuaBackDataVos> {
            override fun createFromParcel(parcel: Parcel): MuaBackDataVos {
                // Consumes the single int written by writeToParcel so the parcel stays positioned
                // after this object.
                parcel.readInt()
                return MuaBackDataVos()
            }

            override fun newArray(size: Int): Array<MuaBackDataVos?> = arrayOfNulls(size)
        }
    }
}
