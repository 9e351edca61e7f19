/*
 * Groups a user's relations into lovers and others, each a nullable list of TorroTiaBuildEntity,
 * alongside the user's TorroTiaUser info, and implements Parcelable. Only a single int marker
 * crosses a parcel, so both lists and user come back null after unparceling.
 */
package com.garvolio.userrelation.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaCpEntity() : Parcelable {

    /**
     * 恋人
     */
    var lovers:List<TorroTiaBuildEntity>? = null

    /**
     * 其他关系
     */
    var others:List<TorroTiaBuildEntity>? = null

    /**
     * 信息
     */
    var user:TorroTiaUser? = null
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        // The lists print through each element's own toString, so every nested relation and its
        // user appear as well.
        return "MuaCpEntity(lovers=$lovers, others=$others, user=$user)"
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
    companion object CREATOR:Parcelable.Creator<MuaCpEntity> {
        override fun createFromParcel(parcel: Parcel): MuaCpEntity {
            parcel.readInt()
            return MuaCpEntity()
        }
        override fun newArray(size: Int): Array<MuaCpEntity?> {
            return arrayOfNulls(size)
        }
    }
}
