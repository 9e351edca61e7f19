/*
 * Holds a topic's label, view count, follow state and its list of moment entries, all nullable and
 * unset by default. writeToParcel stores only the int 1, and the creator reads that int and
 * returns an empty instance, so none of these fields survive parceling.
 */
package com.garvolio.moments.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * 	 主题列表
 *
 */
@Keep
class MuaMomentsByTopicEntity : Parcelable {

    /**
     * 	 话题主题
     */
    var labelName:String? = null;

    /**
     * 	 人气
     */
    var pageViews:Long? = null;

    /**
     * 	 是否关注话题
     */
    var follow:Boolean? = null;

    /**
     * 发现-app动态
     */
    var appDynamics: List<MuaMomentsEntity>? = null


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MuaMomentsByTopicEntity> = MomentsByTopicEntityCreator()
    }

    class MomentsByTopicEntityCreator : Parcelable.Creator<MuaMomentsByTopicEntity> {

        override fun createFromParcel(parcel: Parcel): MuaMomentsByTopicEntity {
            parcel.readInt()
            return MuaMomentsByTopicEntity()
        }

        override fun newArray(size: Int): Array<MuaMomentsByTopicEntity?> {
            return arrayOfNulls(size)
        }
    }
}
