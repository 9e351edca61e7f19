/*
 * Emoji record with static and GIF URLs. Its Parcelable form writes one marker int and no fields,
 * so a parceled instance arrives with null strings and zero numbers.
 */
package com.garvolio.audioroomcontroller.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaEmojiEntity() : Parcelable {

    var id: Long = 0

    var url: String? = null

    var gifUrl: String? = null

    var gifDuration: Double = 0.0

    var showState: Int = 0

    var name: String? = null

    constructor(parcel: Parcel) : this() {
        parcel.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    /**
     * The companion is named CREATOR so that Android finds the static CREATOR field that
     * Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<MuaEmojiEntity> {
        override fun createFromParcel(parcel: Parcel) = MuaEmojiEntity(parcel)

        override fun newArray(size: Int) = arrayOfNulls<MuaEmojiEntity?>(size)
    }
}
