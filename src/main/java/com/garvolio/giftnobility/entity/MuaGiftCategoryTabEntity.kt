/*
 * Holds one gift category tab: its id, name, icon, sort order, and a lit count beside a total lit
 * count, exposed through explicit getters and setters. It travels as a Parcelable, where
 * writeToParcel and CREATOR must handle the same values in the same order.
 */
package com.garvolio.giftnobility.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * Keep stops code shrinkers from removing or renaming the class and its members.
 */
@Keep
class MuaGiftCategoryTabEntity() : Parcelable {
    /**
     * Nullable, unlike the Int fields, so it goes through writeValue, which records null as well
     * as a number.
     */
    private var tabId: Long? = 0
    private var name: String? = null
    private var icon: String? = null
    private var sortOrder = 0
    private var lightQuantity = 0
    private var totalLightQuantity = 0

    fun setTabId(tabId: Long?) {
        this.tabId = tabId
    }

    fun getTabId(): Long? {
        return tabId
    }

    fun getName(): String? {
        return name
    }

    fun setName(name: String?) {
        this.name = name
    }

    fun getIcon(): String? {
        return icon
    }

    fun setIcon(icon: String?) {
        this.icon = icon
    }

    fun getSortOrder(): Int {
        return sortOrder
    }

    fun setSortOrder(sortOrder: Int) {
        this.sortOrder = sortOrder
    }

    fun getLightQuantity(): Int {
        return lightQuantity
    }

    fun setLightQuantity(lightQuantity: Int) {
        this.lightQuantity = lightQuantity
    }

    fun getTotalLightQuantity(): Int {
        return totalLightQuantity
    }

    fun setTotalLightQuantity(totalLightQuantity: Int) {
        this.totalLightQuantity = totalLightQuantity
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A marker int is written, followed by the field values. CREATOR reads them back in the same
     * order, so the write and the read must stay paired.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
        dest.writeValue(tabId)
        dest.writeString(name)
        dest.writeString(icon)
        dest.writeInt(sortOrder)
        dest.writeInt(lightQuantity)
        dest.writeInt(totalLightQuantity)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MuaGiftCategoryTabEntity> =
            object : Parcelable.Creator<MuaGiftCategoryTabEntity> {
                override fun createFromParcel(parcel: Parcel): MuaGiftCategoryTabEntity {
                    // Discards the marker int written first, so the next read lands on tabId.
                    parcel.readInt()
                    val entity = MuaGiftCategoryTabEntity()
                    // Cast back to Long?; a tab written with a null id is read back as null.
                    entity.setTabId(parcel.readValue(Long::class.java.classLoader) as Long?)
                    entity.setName(parcel.readString())
                    entity.setIcon(parcel.readString())
                    entity.setSortOrder(parcel.readInt())
                    entity.setLightQuantity(parcel.readInt())
                    entity.setTotalLightQuantity(parcel.readInt())
                    return entity
                }

                // Used by Parcel when reading arrays of tabs; every slot starts null.
                override fun newArray(size: Int): Array<MuaGiftCategoryTabEntity?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
