package com.garvolio.moments.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 *
 * @Description:  话题数据集合
 */
@Keep
class MuaTopicSquareEntity : Parcelable {

    /**
     * 话题Id
     */
    var labelId:Long?=null

    /**
     * 话题名称
     */
    var labelName: String? = null

    /**
     * 话题下面的总数量
     */
    var count: Int = 0

    /**
     * 朋友圈列表
     */
    var dynamicList: List<MuaMomentsEntity>? = null

    override fun describeContents() = 0

    /**
     * A leading int is written, followed by the id, name, count and moment list; the creator below
     * reads them back in the same order, so any change must be made on both sides.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
        dest.writeValue(labelId)
        dest.writeString(labelName)
        dest.writeInt(count)
        dest.writeList(dynamicList)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaTopicSquareEntity> = TopicSquareCreator()
    }

    class TopicSquareCreator : Parcelable.Creator<MuaTopicSquareEntity> {
        override fun newArray(size: Int) = arrayOfNulls<MuaTopicSquareEntity?>(size)

        /**
         * Reads the leading int and the fields written above, and returns an instance holding them.
         */
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        override fun createFromParcel(parcel: Parcel): MuaTopicSquareEntity {
            parcel.readInt()
            val entity = MuaTopicSquareEntity()
            entity.labelId = parcel.readValue(Long::class.java.classLoader) as Long?
            entity.labelName = parcel.readString()
            entity.count = parcel.readInt()
            entity.dynamicList = parcel.readArrayList(MuaMomentsEntity::class.java.classLoader) as List<MuaMomentsEntity>?
            return entity
        }
    }
}
