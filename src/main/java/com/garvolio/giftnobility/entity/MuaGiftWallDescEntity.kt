/*
 * Describes one gift-wall level band: its name, range label, cumulative threshold for the next
 * stage, reward text, sub-level step and id. It is parceled as the single int 1, so copies rebuilt
 * from a Parcel hold only defaults.
 */
package com.garvolio.giftnobility.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaGiftWallDescEntity : Parcelable {
    // level 等级
    var levelName: String? = null
    // 分段名称.
    var levelRange: String? = null
    // 迈向下阶段所需的累计数量
    var threshold: Long? = 0

    // 特定等级的奖励.
    var reward: String? = null

    var subLevelStep: Long? = 0
    var id: Long? = 0

    class WallDescCreator : Parcelable.Creator<MuaGiftWallDescEntity> {
        override fun createFromParcel(parcel: Parcel): MuaGiftWallDescEntity {
            // Returns a fresh instance with null strings and 0 for threshold, subLevelStep and id,
            // whatever the sending object held.
            parcel.readInt()
            return MuaGiftWallDescEntity()
        }

        override fun newArray(size: Int): Array<MuaGiftWallDescEntity?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaGiftWallDescEntity> = WallDescCreator()
    }
}
