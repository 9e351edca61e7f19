/*
 * Holds four effect-mask flags and carries them through a Parcel via the nested creator behind
 * CREATOR. writeToParcel emits a leading int, then each flag as a full int of 1 or 0.
 * createFromParcel reads them back in that same order.
 */
package com.garvolio.sharestate.voicelive.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * 特效屏蔽相关设置.信息（可以被动同步）
 */
@Keep
class MuaSpecialEffectsMaskEntity() : Parcelable {

    var giftEffectsMask: Boolean = false//是否屏蔽礼物特效
    var mountEffectsMask: Boolean = false //是否屏蔽座驾特效
    var giftSoundMask: Boolean = false //是否屏蔽礼物音效
    var globalBroadcastMask: Boolean = false //是否屏蔽全麦广播特效


    /**
     * The field order here has no bearing on the parcel layout.
     */
    override fun toString(): String {
        val notifyDataStr =
            "{ giftEffectsMask: " + giftEffectsMask + ", mountEffectsMask: " + mountEffectsMask + ", giftSoundMask: " + giftSoundMask + ", globalBroadcastMask: " + globalBroadcastMask + " }"
        return notifyDataStr
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The int 1 is written first, followed by the four flags.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
        // Flags go out as ints, not bytes, so the reader must use readInt for each one. The order
        // gift effects, mount effects, gift sound, global broadcast is the contract with
        // createFromParcel.
        dest.writeInt(if (giftEffectsMask) 1 else 0)
        dest.writeInt(if (mountEffectsMask) 1 else 0)
        dest.writeInt(if (giftSoundMask) 1 else 0)
        dest.writeInt(if (globalBroadcastMask) 1 else 0)
    }

    class MuaSpecialEffectsMaskEntityCreator : Parcelable.Creator<MuaSpecialEffectsMaskEntity> {
        override fun newArray(size: Int): Array<MuaSpecialEffectsMaskEntity?> {
            return arrayOfNulls(size)
        }

        /**
         * Must consume the leading int from writeToParcel before reading the four flags.
         */
        override fun createFromParcel(parcel: Parcel): MuaSpecialEffectsMaskEntity {
            parcel.readInt()
            val entity = MuaSpecialEffectsMaskEntity()
            // Any nonzero int reads back as true, so only 0 gives false.
            entity.giftEffectsMask = parcel.readInt() != 0
            entity.mountEffectsMask = parcel.readInt() != 0
            entity.giftSoundMask = parcel.readInt() != 0
            entity.globalBroadcastMask = parcel.readInt() != 0
            return entity
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaSpecialEffectsMaskEntity> = MuaSpecialEffectsMaskEntityCreator()
    }
}
