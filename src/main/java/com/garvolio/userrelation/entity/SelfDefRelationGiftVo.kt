/*
 * Carries a relation's gift list, its id and name, and a gift id across Android Parcels.
 * writeToParcel writes a presence marker for the list, then the list's size and each TorroTiaGift,
 * then relationId, relationName and selfDefGiftId. The CREATOR reads the same fields in the same
 * order to rebuild the object, so a change on either side must be matched on the other.
 */
package com.garvolio.userrelation.entity

import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class SelfDefRelationGiftVo(
    var giftList: List<TorroTiaGift>? = null,
    var relationId: Long = 0L,
    var relationName: String? = null,
    var selfDefGiftId: Long = 0L
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        // A null list is written as a lone 0, and a non-null list as 1, then its size, then its
        // elements, so an empty list (1, 0) stays distinct from null.
        if (giftList == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // 写入列表大小
            dest.writeInt(giftList!!.size)
            // 写入每个元素
            for (item in giftList!!) {
                // Each gift writes itself inline with no per-element marker, so the reader must
                // consume exactly size gifts before it reaches relationId.
                item.writeToParcel(dest, flags)
            }
        }
        // 序列化 relationId（long）
        dest.writeLong(relationId)
        // 序列化 relationName（String）
        dest.writeString(relationName)
        // 序列化 selfDefGiftId（long）
        dest.writeLong(selfDefGiftId)
    }

    companion object CREATOR : Parcelable.Creator<SelfDefRelationGiftVo> {
        override fun createFromParcel(source: android.os.Parcel): SelfDefRelationGiftVo {
            // 反序列化 giftList（List<TorroTiaGift>?）
            val giftListFlag = source.readInt()
            // A marker of 0 yields null; any other value is read as a size followed by that many
            // TorroTiaGift entries.
            val giftList = if (giftListFlag == 0) {
                null
            } else {
                val size = source.readInt()
                // For two gifts the stream holds 1, 2, gift, gift; size sets both the initial
                // capacity and the loop count, and each CREATOR call advances the parcel past one
                // gift.
                val list = ArrayList<TorroTiaGift>(size)
                for (i in 0 until size) {
                    val element = TorroTiaGift.CREATOR.createFromParcel(source)
                    list.add(element)
                }
                list
            }

            // 反序列化 relationId（long）
            val relationId = source.readLong()

            // 反序列化 relationName（String）
            val relationName = source.readString()

            // 反序列化 selfDefGiftId（long）
            val selfDefGiftId = source.readLong()

            return SelfDefRelationGiftVo(
                giftList = giftList,
                relationId = relationId,
                relationName = relationName,
                selfDefGiftId = selfDefGiftId
            )
        }

        override fun newArray(size: Int): Array<SelfDefRelationGiftVo?> {
            return arrayOfNulls(size)
        }
    }
}
