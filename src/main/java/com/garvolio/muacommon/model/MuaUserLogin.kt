/*
 * Holds a login result: a token, user details, an untyped packList and several integer flags, most
 * nullable with 0 as default. writeToParcel puts one int into the parcel, and UserLoginCreator
 * reads that int back and returns an instance with every field at its default. Values set before
 * parceling are therefore not restored.
 */
package com.garvolio.muacommon.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaUserLogin : Parcelable {
    var user_token: String? = null
    var userSamble = 0
    var userStem: String? = null
    var userType = 0
    var userInfo: MuaUserInfoDetail? = null
    var packList: Any? = null
    var isFirstLogin: Int? = 0
    var isPid: Int? = 0
    var isLive: Int? = 0
    var isVideo: Int? = 0
    var vipType: Int? = 0
    var isFirstRecharge: Int? = 0
    var followStatus: Int? = 0
    var userAvatarId: Long? = 0L
    var imToken: String? = null
    var setPwd: Int? = 0
    var isShowIndexLabel = 0
    /**
     * True only when isFirstLogin equals 1, so null, 0 or any other value gives false.
     */
    val isRegister: Boolean
        get() = isFirstLogin == 1


    class UserLoginCreator : Parcelable.Creator<MuaUserLogin> {
        override fun createFromParcel(parcel: Parcel): MuaUserLogin {
            // Consumes the single int written by writeToParcel, keeping the read position in step
            // with the writer.
            parcel.readInt()
            return MuaUserLogin()
        }

        override fun newArray(size: Int): Array<MuaUserLogin?> {
            return arrayOfNulls<MuaUserLogin?>(size)
        }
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
        val CREATOR: Parcelable.Creator<MuaUserLogin> = UserLoginCreator()
    }
}
