/*
 * Describes one label by key, name and creation date, and parcels those three strings.
 * writeToParcel and LabelCreator.createFromParcel form a matched pair over the same field order.
 * Whether a label counts as recommended depends only on its key.
 */
package com.garvolio.basconfig.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class MuaLabelEntity : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaLabelEntity> = LabelCreator()


        /**
         * Exact, case-sensitive comparison with "recommend", so a null key or "Recommend" returns
         * false.
         */
        fun isRecommendedKey(labelKey: String?): Boolean {
            return "recommend" == labelKey
        }
    }

    var createDate: String? = null

    // 标签key值
    var labelKey: String? = null

    // 标签名字
    var labelName: String? = null

    fun isRecommended(): Boolean {
        return isRecommendedKey(this.labelKey)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes one int followed by createDate, labelKey and labelName, which LabelCreator reads
        // in the same order; keep both sides in step.
        dest.writeInt(1)
        dest.writeString(createDate)
        dest.writeString(labelKey)
        dest.writeString(labelName)
    }

    class LabelCreator : Parcelable.Creator<MuaLabelEntity> {
        override fun newArray(size: Int): Array<MuaLabelEntity?> {
            return arrayOfNulls(size)
        }

        /**
         * Reads and discards the leading int written by writeToParcel before the three strings;
         * skipping this read would shift every field by one.
         */
        override fun createFromParcel(parcel: Parcel): MuaLabelEntity {
            parcel.readInt()
            return MuaLabelEntity().apply {
                createDate = parcel.readString()
                labelKey = parcel.readString()
                labelName = parcel.readString()
            }
        }
    }
}
