/*
 * Models a selectable tab. Its selection state lives in the nullable use flag, and its kind comes
 * from three Boolean markers. The class is open, but CREATOR always builds a plain MuaTabEntity
 * with default fields.
 */
package com.garvolio.muacommon.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
open class MuaTabEntity() : Parcelable {
    var id: Long = 0
    /**
     * Name falls back to tagName when its own field is null. Setting name writes both, so they
     * agree after any set: for example, name = "Hot" makes tagName "Hot" too.
     */
    var name: String? = null
        get() = field ?: tagName
        set(value) {
            tagName = value
            field = value
        }
    /**
     * Only the name setter assigns it in this class, and name returns this value whenever its own
     * field is null.
     */
    private var tagName: String? = null
    var infoPace: Int = 0

    @Deprecated("已廢棄")
    var status = 0

    var tagGroupId = 0L
    var oders: Int = 0
    var ctime: String? = null
    var utime: String? = null
    var isSexAgeTab: Boolean = false
    var sort: Int? = 0
    var use: Boolean? = false
    var isEditTab: Boolean = false
    var fontColor: String? = null
    var checkS: String? = null
    var isRegionTab: Boolean = false

    fun toSelected() {
        use = true
    }

    /**
     * Null counts as unselected, so a tab whose use is null fails this check even though it was
     * never set to false.
     */
    val isSelected: Boolean get() = use == true

    fun toUnSelected() {
        use = false
    }

    /**
     * A tab is normal only when none of the edit, sex-age or region markers is set. For example,
     * isRegionTab true makes this false.
     */
    val isNormalTab get() = !isEditTab && !isSexAgeTab && !isRegionTab

    override fun toString(): String = "{ name: $name, tagName: $tagName, id: $id, infoPace: $infoPace, use: $use}"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MuaTabEntity> {
        override fun createFromParcel(parcel: Parcel): MuaTabEntity {
            parcel.readInt()
            return MuaTabEntity()
        }

        override fun newArray(size: Int): Array<MuaTabEntity?> = arrayOfNulls(size)
    }
}
