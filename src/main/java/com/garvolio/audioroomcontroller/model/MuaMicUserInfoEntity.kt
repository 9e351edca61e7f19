/*
 * Mic seat user record with many display and state fields, all mutable and defaulting to zero or
 * null. Its Parcelable methods exchange just one int, so a copy rebuilt from a parcel holds those
 * defaults whatever the sender had set.
 */
package com.garvolio.audioroomcontroller.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * @Class: MuaMicUserInfoEntity
 */
@Keep
class MuaMicUserInfoEntity() : Parcelable {

    var no: Int = 0

    var userId: Long = 0

    var userAvatar: String? = null

    var avarPass: Int = 0

    var userName: String? = null

    var wealthState: Int = 0

    var wealthGradeImg: String? = null

    var talkState: Int = 0

    var sex: Int = 0

    var age: Int = 0

    var noTalking: Int = 0

    var noForget: Int = 0

    var likeSex: Int = 0

    var onOffState: Int = 0

    var userStr: String? = null

    var nobleAvatarFrame: String? = null

    var nobleGradeImg: String? = null

    var luoc: String? = null

    var reRollback: Long = 0

    var rembind: Int = 0

    /**
     * This must read exactly as many values as writeToParcel writes, because Parcel reads are
     * sequential and a field added to only one side would misalign later reads from the same
     * parcel.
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

    companion object CREATOR : Parcelable.Creator<MuaMicUserInfoEntity> {
        override fun createFromParcel(parcel: Parcel) = MuaMicUserInfoEntity(parcel)

        override fun newArray(size: Int) = arrayOfNulls<MuaMicUserInfoEntity?>(size)
    }
}
