/*
 * Report-reason record for Parcelable transfer, in which the parcel carries only the int 1 and
 * never the three fields below.
 */
package com.garvolio.appsetbus.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * @Class: MuaUserReportEntity
 */
@Keep
class MuaUserReportEntity() : Parcelable {

    /**
     * 举报理由
     */
    var appealTypeName: String? = null

    /**
     * 举报原因id
     */
    var id: Long = 0

    /**
     * 是否是必举报的
     */
    var isForce: Int = 0

    /**
     * Reads back that one int only, so appealTypeName stays null and id and isForce stay 0.
     */
    constructor(parcel: Parcel) : this() {
        parcel.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<MuaUserReportEntity> {
        override fun createFromParcel(parcel: Parcel) = MuaUserReportEntity(parcel)

        override fun newArray(size: Int) = arrayOfNulls<MuaUserReportEntity?>(size)
    }
}
