/*
 * Represents one emoji pack as an id plus a content string. Its toString output is embedded by
 * MuaEmojiPackVo's toString, and parceling passes only a marker int, so an unparceled copy has
 * null content and id 0.
 */
package com.garvolio.radio.entity

import android.os.Parcel
import android.os.Parcelable

import marker.EntityMarker

@EntityMarker
class MuaEmojiPack : Parcelable {
    var content: String? = null
    var id: Long = 0
    /**
     * MuaEmojiPackVo's toString nests this output. A null content prints as the text null.
     */
    override fun toString(): String {
        return "MuaEmojiPack(content=$content, id=$id)"
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1);
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaEmojiPack> =
            object : Parcelable.Creator<MuaEmojiPack> {
                override fun createFromParcel(parcel: Parcel): MuaEmojiPack {
                    parcel.readInt();
                    return MuaEmojiPack()
                }
                override fun newArray(size: Int): Array<MuaEmojiPack?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
