package com.garvolio.medal.entify

import android.os.Parcel
import android.os.Parcelable
import keep.Keep2

@Keep2
class MuaMedalWallItemEntity : Parcelable {

    // 勋章ID
    var id: Long = 0L

    // 勋章名称
    var name: String? = null

    // 勋章描述
    var desr: String? = null

    // 是否永久点亮
    var longTimeStatus: Int = 0

    // 点亮时间
    var addTime: String? = null

    // 点亮结束时间
    var endtime: String? = null

    // 是否默认点亮
    var defaultFlag: Int = 0

    var labelType: Int = 0

    // 内容
    var contentKey: String? = null

    var type: Int = 0

    // 等级
    var lv: Int = 0

    var medalLogo: String? = null

    override fun describeContents(): Int {
        return 0
    }

    // Only a marker is written; the properties are not parcelled
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaMedalWallItemEntity> = MuaMedalWallItemEntityCreator()
    }

    class MuaMedalWallItemEntityCreator : Parcelable.Creator<MuaMedalWallItemEntity> {
        override fun newArray(size: Int): Array<MuaMedalWallItemEntity?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): MuaMedalWallItemEntity {
            // Consumes the single int written by writeToParcel; the returned item has id 0, null
            // strings, and zero flags, type and level, whatever the source held.
            parcel.readInt()
            return MuaMedalWallItemEntity()
        }
    }

}
