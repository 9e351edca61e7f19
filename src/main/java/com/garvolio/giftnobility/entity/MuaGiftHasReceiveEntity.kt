/*
 * Holds the lit-gift data for the gift wall: one TabBossVo for the top entry and a list of
 * MuaGiftWallEntity items. Both this class and TabBossVo are Parcelable, but writeToParcel writes
 * only the int 1, and each creator reads that int and returns a newly constructed object. So after
 * a round trip through a Parcel, every field is back at its initial value: null here, and 0L or
 * null in TabBossVo.
 */
package com.garvolio.giftnobility.entity

import android.os.Parcel
import android.os.Parcelable
import com.garvolio.muacommon.model.MuaGiftWallEntity
import com.garvolio.muacommon.modelvo.MuaImageAttribute
import com.garvolio.muacommon.modelvo.MuaTextAttribute
import androidx.annotation.Keep

/**
 * 礼物爵位点亮收集情况.
 *
 */
@Keep
class MuaGiftHasReceiveEntity : Parcelable {
    /**
     * 最多点亮
     */
    var giftWallTabBossVo: TabBossVo? = null
        /**
         * The setter is private, so code outside this class can read the value but not assign it,
         * and nothing in this class assigns it either.
         */
        private set

    /**
     * 礼物点亮
     */
    var qryHasReceiveGiftVos: MutableList<MuaGiftWallEntity>? = null
        private set

    @Keep
    class TabBossVo : Parcelable {
        /**
         * The two Long fields start at 0L but are nullable, so readers have to handle null as well
         * as zero.
         */
        var contributionValue: Long? = 0L
        var userid: Long? = 0L
        var username: String? = null
        var avatarFrame: String? = null
        var avatar: String? = null
        var svgaUrl: String? = null
        var textAttributes: List<MuaTextAttribute>? = null
        var imageAttributes: List<MuaImageAttribute>? = null

        class TabBossVoCreator : Parcelable.Creator<TabBossVo> {
            override fun createFromParcel(parcel: Parcel): TabBossVo {
                // Reads back the int written by writeToParcel and discards it, so the returned
                // TabBossVo holds no user, avatar or attribute data.
                parcel.readInt()
                return TabBossVo()
            }

            override fun newArray(size: Int): Array<TabBossVo?> {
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
            val CREATOR: Parcelable.Creator<TabBossVo> = TabBossVoCreator()
        }
    }

    class HasReceiveEntityCreator : Parcelable.Creator<MuaGiftHasReceiveEntity> {
        override fun createFromParcel(parcel: Parcel): MuaGiftHasReceiveEntity {
            parcel.readInt()
            return MuaGiftHasReceiveEntity()
        }

        override fun newArray(size: Int): Array<MuaGiftHasReceiveEntity?> {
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
        val CREATOR: Parcelable.Creator<MuaGiftHasReceiveEntity> = HasReceiveEntityCreator()
    }
}
