/*
 * Holds a user's relation data (user details, attention state, background image, intimacy), mapped
 * from JSON by fastjson and passed between Android components as a Parcelable. createFromParcel
 * reads the single int that writeToParcel writes.
 */
package com.garvolio.usercenter.modelvo

import android.os.Parcel
import android.os.Parcelable
import com.alibaba.fastjson.annotation.JSONField
import com.garvolio.muacommon.model.MuaUserInfoDetail
import androidx.annotation.Keep

@Keep
class MuaUserRelationEntity : Parcelable {
    var userInfo: MuaUserInfoDetail? = null
    /**
     * The JSON key isAttentionUser fills this property; it stays 0 when the key is absent.
     */
    @field:JSONField(name = "isAttentionUser")
    var attentionUserState: Int = 0
    var bgImage: String? = null
    var intimacy: String? = null

    override fun describeContents(): Int {
        return 0
    }

    // Only a marker value is written; the properties are not parcelled.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<MuaUserRelationEntity> {
        override fun createFromParcel(parcel: Parcel): MuaUserRelationEntity {
            // Reading the marker keeps the parcel position in step with writeToParcel, then a
            // default-valued instance is returned.
            parcel.readInt()
            return MuaUserRelationEntity()
        }

        override fun newArray(size: Int): Array<MuaUserRelationEntity?> {
            return arrayOfNulls(size)
        }
    }
}
