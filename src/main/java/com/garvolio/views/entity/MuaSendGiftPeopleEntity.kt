/*
 * A mutable holder of ids, display data and integer flags for a gift recipient. Its toString
 * covers only ten of its twenty-three fields. It parcels only a marker int, so createFromParcel
 * returns an instance with every field at its default.
 */
package com.garvolio.views.entity

import android.os.Parcel
import android.os.Parcelable
import com.garvolio.embeddingpoints.util.ErrorCodes
import androidx.annotation.Keep

@Keep
class MuaSendGiftPeopleEntity:Parcelable {
    /**
     * This no-argument constructor is the only one, and createFromParcel uses it to build a
     * default instance.
     */
    constructor()

    var shortVideoId = 0L
    var roomId = 0L
    var showId: String? = null
    var tellType = 0
    var sorryFloat = 0
    var anchorId = 0L
    var eatTag = 0
    var name: String? = null
    var headImage: String? = null
    /**
     * This field is nullable, unlike the other numeric fields, so a missing value stays distinct
     * from zero.
     */
    var no: Int? = null
    var selected = 0
    var clickFromRoomBotton = false
    /**
     * This is computed by ErrorCodes.ErrorLevel.giftSourceCode() each time an instance is
     * constructed, including inside createFromParcel.
     */
    var giftSource = ErrorCodes.ErrorLevel.giftSourceCode()
    var taggerUserId = 0L
    var type = 0
    var careAboutType = 0
    var toFloats = 0
    var quitType = 0
    var runFollow = 0
    var slowCatch = 0
    var warlth = 0
    /**
     * This defaults to -1, while the other numeric fields default to 0.
     */
    var wordType = -1
    var checkFlags = 0

    // Only a marker value is written; the fields are not parcelled
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "MuaSendGiftPeopleEntity(type=$type, shortVideoId=$shortVideoId, roomId=$roomId, showId=$showId, anchorId=$anchorId, taggerUserId=$taggerUserId, name=$name, headImage=$headImage, selected=$selected, clickFromRoomBotton=$clickFromRoomBotton)"
    }

    companion object CREATOR : Parcelable.Creator<MuaSendGiftPeopleEntity> {
        override fun createFromParcel(parcel: Parcel): MuaSendGiftPeopleEntity {
            parcel.readInt()
            return MuaSendGiftPeopleEntity()
        }

        override fun newArray(size: Int): Array<MuaSendGiftPeopleEntity?> {
            return arrayOfNulls(size)
        }
    }
}
