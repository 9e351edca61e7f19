/*
 * Bundles a list of recharge options with a userCoin amount; both stay null or zero until they are
 * assigned.
 */
package com.garvolio.muareven.recharge

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaRuleEntity() : Parcelable{

    var rechargeRulesVOList: List<MuaRchargeBean>? = null
    var userCoin: Double = 0.0

    companion object CREATOR : Parcelable.Creator<MuaRuleEntity> {
        override fun createFromParcel(parcel: Parcel): MuaRuleEntity {
            // Only the marker int is read back, so a parceled copy has a null list and a zero
            // userCoin even when the sender's list was filled.
            parcel.readInt()
            return MuaRuleEntity()
        }

        override fun newArray(size: Int): Array<MuaRuleEntity?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    // Only a marker is parceled; the properties are not written.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }


}
