/*
 * Holds one emoji reply entry: the emoji id and content, a count and a comment flag. It is
 * Parcelable, but only a single marker int crosses the parcel. CREATOR consumes that int and
 * rebuilds the object with emojiId 0, null content, num 0 and comment false, whatever the sender
 * held.
 */
package com.garvolio.radio.entity

import android.os.Parcel
import android.os.Parcelable

import marker.EntityMarker

@EntityMarker
class MuaBroadcastEmojiReplyUserVo:Parcelable {



    /**
     *     "emojiId": 6,
     *     "emojiContent": "/plmks",
     *     "num": 1,
     *     "comment": true
     */
    var emojiId: Long = 0
    var emojiContent: String? = null
    var num: Int = 0
    /**
     * Defaults to false, and every instance built by createFromParcel keeps that default.
     */
    var comment: Boolean = false


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1);
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaBroadcastEmojiReplyUserVo> =
            object : Parcelable.Creator<MuaBroadcastEmojiReplyUserVo> {
                override fun createFromParcel(parcel: Parcel): MuaBroadcastEmojiReplyUserVo {
                    // Reads the one int that writeToParcel wrote. This keeps the parcel position
                    // aligned for any data that follows it in the same parcel.
                    parcel.readInt();
                    return MuaBroadcastEmojiReplyUserVo()
                }
                override fun newArray(size: Int): Array<MuaBroadcastEmojiReplyUserVo?> =
                    arrayOfNulls(size)
            }
    }
}
