/*
 * Holds a tab group as parsed by Gson: a name, a list of MuaUserTagEntry items, four integer
 * values and an id. Parceling exchanges a single int, and TabTypeEntityCreator reads that int and
 * returns a new instance, so every field comes back at its default (null, 0 or 0L).
 */
package com.garvolio.muacommon.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.garvolio.usercenter.model.MuaUserTagEntry
import androidx.annotation.Keep

@Keep
class MuaTabTypeEntity : Parcelable {
    /**
     * Gson fills this property from the JSON key "groupName"; the other fields use their own names
     * as keys.
     */
    @SerializedName("groupName")
    var name: String? = null
    var tabInfoList: List<MuaUserTagEntry>? = null
    var intercept = 0
    var addPacket = 0
    var paidLink = 0
    var entityOrder = 0
    var id: Long = 0

    class TabTypeEntityCreator : Parcelable.Creator<MuaTabTypeEntity> {
        override fun createFromParcel(parcel: Parcel): MuaTabTypeEntity {
            parcel.readInt()
            return MuaTabTypeEntity()
        }

        override fun newArray(size: Int): Array<MuaTabTypeEntity?> {
            return arrayOfNulls<MuaTabTypeEntity?>(size)
        }
    }

    override fun toString(): String {
        // Only name and tabInfoList are printed; the integer fields and id do not appear.
        return "{ name=$name, tabInfoList=$tabInfoList }"
    }

    override fun describeContents(): Int {
        return 0
    }

    // Only a marker value is written; the fields are not parceled.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaTabTypeEntity> = TabTypeEntityCreator()
    }
}
