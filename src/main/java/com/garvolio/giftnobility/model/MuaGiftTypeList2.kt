/*
 * Models a gift type with its tab list, gifts, name, id and coin value, and the nested Tab pairs a
 * type name with an id. Both the outer class and Tab implement Parcelable by writing one int and
 * recreating a default instance, so tab names and gifts are not carried across a Parcel.
 */
package com.garvolio.giftnobility.model

import android.os.Parcel
import android.os.Parcelable

import com.garvolio.muacommon.entity.MuaGiftEntity

import androidx.annotation.Keep

/**
 * app  礼物类型2
 */
@Keep
class MuaGiftTypeList2 :Parcelable{
    var tabNames: List<Tab>? =null

    var giftList: List<MuaGiftEntity>? =null

    var giftTypeName: String? =null

    var giftTypeId:Int=0
    var coin:Double=0.0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
    /**
     * Tab has its own CREATOR and creator class, so a Tab can be parceled on its own as well as
     * being referenced from tabNames.
     */
    @Keep
    class Tab :Parcelable{
        var giftTypeName: String? =null
        var giftTypeId:Int=0

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
        companion object{

            @JvmField
            val CREATOR:Parcelable.Creator<Tab> = TabCreator()

        }
        class TabCreator : Parcelable.Creator<Tab>{
            /**
             * Allocates an array of the requested size, with every slot null.
             */
            override fun newArray(size: Int): Array<Tab?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): Tab {
                parcel.readInt()
                return Tab()
            }

        }
    }

    companion object{

        @JvmField
        val CREATOR:Parcelable.Creator<MuaGiftTypeList2> = MuaGiftTypeList2Creator()

    }
   class MuaGiftTypeList2Creator :Parcelable.Creator<MuaGiftTypeList2>{
        /**
         * Allocates an array of the requested size, with each slot null.
         */
        override fun newArray(size: Int): Array<MuaGiftTypeList2?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): MuaGiftTypeList2 {
            parcel.readInt()
            return MuaGiftTypeList2()
        }

    }
}
