/*
 * Holds one user's entry in a PK ranking, with a buff flag read from the isBuffUser key and a
 * helper that turns it into a boolean. It parcels only a single int, and its creator returns a new
 * default instance.
 */
package com.garvolio.pk.entity

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

import com.alibaba.fastjson.annotation.JSONField

@Keep
class MuaPkRankUserEntity : Parcelable {
    /*
    "pkUserLabelName": 玩家在pk期间的昵称
     */
    var userId: Long? = 0

    /**
     * Gson and JSONField both fill this from the "isBuffUser" key. Keep the two names the same.
     */
    @SerializedName("isBuffUser")
    @JSONField(name = "isBuffUser")
    var buffUserState: Int? = 0

    var userHead: String? = ""

    var score: Long? = 0

    var rankNo: Int? = 0

    /**
     * Unlike the other string fields this defaults to null, so callers must handle a missing
     * label.
     */
    var pkUserLabelName: String? = null

    var userName: String? = ""

    /**
     * Only the value 1 counts as buffed; the default 0, null or any other number gives false.
     */
    fun isBuffer() : Boolean { return buffUserState == 1 }

    override fun toString(): String {
        // Labels the buff state with its JSON key isBuffUser rather than the property name.
        return "{ isBuffUser：" + buffUserState +
                ", rankNo：" + rankNo +
                ", score：" + score +
                ", userHead：" + userHead +
                ", userId：" + userId +
                ", userName：" + userName +
                ", pkUserLabelName:" + pkUserLabelName +
                " }"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class RankUserEntityCreator : Parcelable.Creator<MuaPkRankUserEntity> {
        override fun createFromParcel(source: Parcel): MuaPkRankUserEntity {
            source.readInt()
            return MuaPkRankUserEntity()
        }

        override fun newArray(size: Int): Array<MuaPkRankUserEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @kotlin.jvm.JvmField val CREATOR: Parcelable.Creator<MuaPkRankUserEntity> = RankUserEntityCreator()
    }
}
