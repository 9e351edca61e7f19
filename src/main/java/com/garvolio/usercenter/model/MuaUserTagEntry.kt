/*
 * Extends the tab model with selection, size, sex and state fields, and offers factories for
 * region, edit and sex/age tabs, each setting the name and one tab-kind flag. Parceling writes one
 * int, so values set by a factory are not restored from a parcel.
 */
package com.garvolio.usercenter.model

import android.os.Parcel
import android.os.Parcelable

import com.garvolio.framework.utils.StringUtils
import com.garvolio.muacommon.model.MuaTabEntity
import com.garvolio.resource.R

import androidx.annotation.Keep

@Keep
class MuaUserTagEntry : MuaTabEntity(), Parcelable {
    var checkFlage = 0

    var textSize = 0

    var isBoy = false

    var isGirl = false

    var keyWord = 0

    var stateFlag = 0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object TagEntryFactory {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaUserTagEntry> = TagEntryCreator()

        /**
         * The region text follows a fixed two-char prefix; a null region is rendered as the text
         * null.
         */
        fun createRegionTab(region: String?) = MuaUserTagEntry().also {
            it.name = "\uD83C\uDF0D$region"
            it.isRegionTab = true
        }

        fun createEditTab() = MuaUserTagEntry().also {
            it.name = "\uD83C\uDFB2${StringUtils.getStringRes(R.string.user_personality_label)}"
            it.isEditTab = true
        }

        /**
         * With ageOnly true, only the name is set. Otherwise isBoy true sets isBoy, false sets
         * isGirl, and null sets neither, so (false, false, 24) gives isGirl true and name 24.
         */
        fun createSexAgeTab(isBoy: Boolean?, ageOnly: Boolean?, value: Int?) =
            MuaUserTagEntry().also {
                if (ageOnly == true) {
                    it.name = "$value"
                } else {
                    it.isBoy = isBoy == true
                    it.isGirl = isBoy == false
                    it.name = "$value"
                }
                it.isSexAgeTab = true
            }
    }

    class TagEntryCreator : Parcelable.Creator<MuaUserTagEntry> {
        override fun newArray(size: Int): Array<MuaUserTagEntry?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): MuaUserTagEntry {
            parcel.readInt()
            return MuaUserTagEntry()
        }

    }
}
