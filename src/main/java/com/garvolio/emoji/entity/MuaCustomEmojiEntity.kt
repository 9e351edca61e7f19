/*
 * A mutable record whose emoType decides the derived flags, isQuickMsg for 2 and isGuildPop for 3,
 * with isChecked as a separate flag. It implements Parcelable, but writeToParcel and ParcelCreator
 * exchange one int and no field values, so an instance read from a parcel carries only its
 * defaults.
 */
package com.garvolio.emoji.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaCustomEmojiEntity : Parcelable {
    var id: Long? = 0
    var userId: Long? = 0
    var emoType: Int = 0
    var sortOrder: Int? = 0
    var createTime: String? = null
    var updateTime: String? = null
    var deleted: Boolean? = false
    var content: String? = null
    var isAdd: Boolean = false

    val isQuickMsg get() = emoType == 2
    val isGuildPop get() = emoType == 3

    var isChecked = false


    override fun describeContents(): Int {
        return 0
    }

    // Only a marker value is written; the fields themselves are not parcelled
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaCustomEmojiEntity> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<MuaCustomEmojiEntity> {
        override fun newArray(size: Int): Array<MuaCustomEmojiEntity?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): MuaCustomEmojiEntity {
            // Consumes the single int written by writeToParcel so that the parcel position stays
            // aligned; the returned object keeps every default, such as id 0 and content null.
            parcel.readInt()
            return MuaCustomEmojiEntity()
        }

    }

}
