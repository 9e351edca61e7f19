package com.garvolio.audioroomcontroller.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaRoomMicPromptEntity() : Parcelable {

    /**
     * 麦位号
     */
    var sNo: Int = -1

    var userId: Long = 0

    var userName: String? = null

    var userAvatar: String? = null

    var checkout: Int = 0

    var reName: String? = null

    var interception: String? = null

    var invitePeopleId: Long = 0

    var waveFlag: Int = 0

    var lineTime: Int = 0

    var checkFlag: Int = 0

    var content: String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<MuaRoomMicPromptEntity> {
        /**
         * sNo starts at -1 rather than 0, and because only one int is read back, an unparceled
         * instance also reports sNo -1 with userId 0. One constructor only: fastjson (the host's
         * 10108 prompt) picks the Parcel one of a Kotlin class with two, and fails.
         */
        override fun createFromParcel(parcel: Parcel) = MuaRoomMicPromptEntity().also { parcel.readInt() }

        override fun newArray(size: Int) = arrayOfNulls<MuaRoomMicPromptEntity?>(size)
    }
}
