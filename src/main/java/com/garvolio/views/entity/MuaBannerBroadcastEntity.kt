/*
 * A mutable holder for a broadcast banner's SVGA and image URLs, text in two fields, jump
 * settings, and lists of text and image attributes. It is Parcelable only in form: a single marker
 * int is written and read back. As a result, an instance rebuilt from a parcel has every field at
 * its default. @Keep retains the class through code shrinking.
 */
package com.garvolio.views.entity

import android.os.Parcel
import android.os.Parcelable
import com.garvolio.muacommon.modelvo.MuaImageAttribute
import com.garvolio.muacommon.modelvo.MuaTextAttribute
import androidx.annotation.Keep

/**
 *  官方横幅
 */
@Keep
class MuaBannerBroadcastEntity : Parcelable {
    var svgaUrl:String? = null
    var imageUrl:String? = null
    var text:String? = null
    var text_en:String? = null
    var keyNameText:String? = null
    var keyNameImage:String? = null
    var jumpType:Int = 0
    var webOpenType:Int = 0
    var jumpUrl:String? = null
    var textAttributes:ArrayList<MuaTextAttribute>? = null
    var imageAttributes:ArrayList<MuaImageAttribute>? = null

    // Only a marker value is written; the fields are not parcelled
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "MuaBannerBroadcastEntity(svgaUrl=$svgaUrl, imageUrl=$imageUrl, text=$text, text_en=$text_en, keyNameText=$keyNameText, keyNameImage=$keyNameImage, jumpType=$jumpType, webOpenType=$webOpenType, jumpUrl=$jumpUrl, textAttributes=$textAttributes, imageAttributes=$imageAttributes)"
    }

    companion object CREATOR : Parcelable.Creator<MuaBannerBroadcastEntity> {
        override fun createFromParcel(parcel: Parcel): MuaBannerBroadcastEntity {
            // The marker is read only to consume it, and its value is never checked.
            parcel.readInt()
            return MuaBannerBroadcastEntity()
        }

        /**
         * Every slot starts as null for the caller to fill.
         */
        override fun newArray(size: Int): Array<MuaBannerBroadcastEntity?> {
            return arrayOfNulls(size)
        }
    }
}
