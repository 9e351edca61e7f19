/*
 * Holds one contract rule option: an id, a number, a unit and a selection state. @Keep stops code
 * shrinking from stripping or renaming the class. Its parcel form is a single int, 1. CREATOR
 * reads that int and returns a new instance, so a received copy always has the default field
 * values, not the sender's.
 */
package com.garvolio.guild.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaContractRuleEntity() : Parcelable {
    var contractId              :Long   = 0L
    var contractNum             :Long   = 0L
    var contractUnit            :String ?= null
    /**
     * The selection state starts at 0 until it is set.
     */
    var selectState             :Int    = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }


    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "ContractRuleEntity(contractId=$contractId, contractNum=$contractNum, contractUnit=$contractUnit, selectState=$selectState)"
    }

    companion object CREATOR : Parcelable.Creator<MuaContractRuleEntity> {
        override fun createFromParcel(parcel: Parcel): MuaContractRuleEntity {
            parcel.readInt()
            return MuaContractRuleEntity()
        }

        override fun newArray(size: Int): Array<MuaContractRuleEntity?> {
            return arrayOfNulls(size)
        }
    }

}
