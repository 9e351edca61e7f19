/*
 * A JsCallMuaApp message wrapping one nullable NavigationBarEntity; like its siblings, it writes
 * and reads a single int through its own CREATOR.
 */
package com.garvolio.basis.config

import android.os.Parcel
import android.os.Parcelable
import com.garvolio.basis.bean.NavigationBarEntity
import androidx.annotation.Keep

/**
 * 修改导航栏
 */
@Keep
class UpdateNavigationBar :JsCallMuaApp() {

    var navigationBarEntity: NavigationBarEntity?=null

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The fully qualified android.os.Parcel is the same type as the imported Parcel used in
     * createFromParcel.
     */
    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        dest.writeInt(1)
    }



    /**
     * Shadows the base class's CREATOR, so Android's lookup on this class returns an
     * UpdateNavigationBar.
     */
    companion object CREATOR : Parcelable.Creator<UpdateNavigationBar> {
        override fun createFromParcel(parcel: Parcel): UpdateNavigationBar {
            parcel.readInt()
            return UpdateNavigationBar()
        }

        override fun newArray(size: Int): Array<UpdateNavigationBar?> {
            return arrayOfNulls(size)
        }
    }
}
