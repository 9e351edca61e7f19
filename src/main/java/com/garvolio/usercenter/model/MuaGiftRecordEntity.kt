/*
 * Describes one gift record: sender and receiver ids, names and avatars, the gift's id, image,
 * name, count and coin value, a creation time kept as a string, and a list of box gift entries.
 * Parcelable is implemented the same way as in MuaBoxGiftInfo. One marker int is written, and the
 * creator consumes it and returns a new default instance.
 */
package com.garvolio.usercenter.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaGiftRecordEntity : Parcelable {
    var apiSimpleBoxGiftInfos: List<MuaBoxGiftInfo>? = null
    var createTime: String? = null
    var fromAvatar: String? = null
    var fromName: String? = null
    /**
     * Ids, counts and coin default to 0 rather than null, though the nullable types still accept
     * null from callers.
     */
    var fromUid: Long? = 0
    var giftCoin: Long? = 0
    var giftId: Long? = 0
    var giftImg: String? = null
    var giftName: String? = null
    var giftNum: Long? = 0
    var toAvatar: String? = null
    var toName: String? = null
    var toUid: Long? = 0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only a marker is written; the properties are not parcelled
        dest.writeInt(1)
    }

    class GiftRecordEntityCreator : Parcelable.Creator<MuaGiftRecordEntity> {
        override fun newArray(size: Int): Array<MuaGiftRecordEntity?> {
            return arrayOfNulls(size)
        }

        /**
         * Consumes the marker so the parcel stays aligned; the returned record has null strings
         * and list, and zero numbers.
         */
        override fun createFromParcel(source: Parcel): MuaGiftRecordEntity {
            source.readInt()
            return MuaGiftRecordEntity()
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaGiftRecordEntity> = GiftRecordEntityCreator()
    }
}
