/*
 * Holds one relation entry: relation id, alias, binding record id and a display flag, as a mutable
 * bean that Android can pass as a Parcelable. Parceling carries no field data, because
 * writeToParcel emits a single int and createFromParcel consumes it and returns a default
 * instance.
 */
package com.garvolio.userrelation.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaBothRelationEntity() : Parcelable {
    /**
     * 与用户关系id
     */
    var id:Long = 0
    /**
     * 关系别名
     */
    var name:String? = null
    /**
     * 与用户关系记录id
     * 如cp、基友、启蒙恩师需要用到
     */
    var recordId:Long = 0
    /**
     * 1:盟友展示
     * 0:不展示
     */
    var showType:Int = 0
    /**
     * Returning 0 declares that the parcelled contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "MuaBothRelationEntity(id=$id, name=$name, recordId=$recordId, showType=$showType)"
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
    /**
     * A bundle round trip therefore yields id 0, name null, recordId 0 and showType 0, whatever
     * was set before.
     */
    companion object CREATOR:Parcelable.Creator<MuaBothRelationEntity> {
        override fun createFromParcel(parcel: Parcel): MuaBothRelationEntity {
            parcel.readInt()
            return MuaBothRelationEntity()
        }
        override fun newArray(size: Int): Array<MuaBothRelationEntity?> {
            return arrayOfNulls(size)
        }
    }
}
