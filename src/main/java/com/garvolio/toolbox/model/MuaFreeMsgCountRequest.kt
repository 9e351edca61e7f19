/*
 * Holds a user id and a count as mutable fields, with a Parcelable form that writes one int. The
 * creator rebuilds it as a default instance.
 */
package com.garvolio.toolbox.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaFreeMsgCountRequest : Parcelable {
    /**
     * Starts at -1 until a caller sets it; instances rebuilt by the creator keep -1 here and 0 in
     * num.
     */
    var userId: Long = -1
    var num: Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MuaFreeMsgCountRequest> = FreeMsgCountRequestCreator()
    }

    class FreeMsgCountRequestCreator : Parcelable.Creator<MuaFreeMsgCountRequest> {

        override fun newArray(size: Int): Array<MuaFreeMsgCountRequest?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): MuaFreeMsgCountRequest {
            parcel.readInt()
            return MuaFreeMsgCountRequest()
        }

    }
}
