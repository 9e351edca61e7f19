/*
 * Holds the code and the expire_date that getSudCode delivers to its callback, and is made
 * Parcelable through a nested creator exposed as CREATOR.
 */
package com.garvolio.games.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaGetCodeResp : Parcelable
{
    var code: String? = null
    var expire_date: Long = 0
    override fun describeContents(): Int
    {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeInt(1)
    }

    class MuaGetCodeRespCreator : Parcelable.Creator<MuaGetCodeResp>
    {
        override fun createFromParcel(parcel: Parcel): MuaGetCodeResp
        {
            // Reads the single int that writeToParcel writes, which keeps the parcel's read
            // position in step with what was written.
            parcel.readInt()
            return MuaGetCodeResp()
        }

        override fun newArray(size: Int): Array<MuaGetCodeResp?>
        {
            return arrayOfNulls(size)
        }
    }

    companion object
    {
        // @JvmField exposes CREATOR as a static field, which is how Parcelable finds it.
        @JvmField
        val CREATOR: Parcelable.Creator<MuaGetCodeResp> = MuaGetCodeRespCreator()
    }
}
