package com.garvolio.moments.entity

import android.os.Parcel
import android.os.Parcelable
import keep.Keep2

/**
 *
 * @Description:  话题数据集合
 */
@Keep2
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
     * Only one int is written here, and the creator below reads back exactly one, so any change
     * must be made on both sides.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaTopicSquareEntity> = TopicSquareCreator()
    }

    class TopicSquareCreator : Parcelable.Creator<MuaTopicSquareEntity> {
        override fun newArray(size: Int) = arrayOfNulls<MuaTopicSquareEntity?>(size)

        /**
         * Reads the single int written above and returns an instance with default values: null id,
         * name and list, and a count of 0.
         */
        override fun createFromParcel(parcel: Parcel): MuaTopicSquareEntity {
            parcel.readInt()
            return MuaTopicSquareEntity()
        }
    }
}
