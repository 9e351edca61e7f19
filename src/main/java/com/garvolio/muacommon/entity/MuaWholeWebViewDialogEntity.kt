/*
 * Wraps a MuaWholeWebViewDialogContent and derives two room-scope flags and the page URL from it
 * on every read. While content or its type is null, both flags are false and h5Url is null.
 */
package com.garvolio.muacommon.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaWholeWebViewDialogEntity() : Parcelable {
    var type: String? = null
    var content: MuaWholeWebViewDialogContent? = null
    /**
     * True only for the exact, case-sensitive content type webView_room. The outer type field is
     * not consulted.
     */
    val isOnlyRoom get() = content?.type == "webView_room"
    val isNotRoom get() = content?.type == "webView_all_no_room"
    val h5Url get() = content?.h5Url

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MuaWholeWebViewDialogEntity> {
        override fun createFromParcel(parcel: Parcel): MuaWholeWebViewDialogEntity {
            // Content is not restored here, so a parceled copy reports both flags false.
            parcel.readInt()
            return MuaWholeWebViewDialogEntity()
        }

        override fun newArray(size: Int): Array<MuaWholeWebViewDialogEntity?> {
            return arrayOfNulls(size)
        }
    }
}
