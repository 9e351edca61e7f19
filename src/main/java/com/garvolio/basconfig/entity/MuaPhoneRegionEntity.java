/*
 * Carries one phone region's id, sort order, SMS code and name, and moves them between objects by
 * field copy or through an Android Parcel. writeToParcel and the Parcel constructor must handle
 * the fields in the same order (int, int, string, string) so that CREATOR rebuilds an equal
 * object.
 */
package com.garvolio.basconfig.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MuaPhoneRegionEntity extends MuaBaseLetterEntity implements Parcelable {

    public int regionId;
    public int regionOrder;
    public String smsRegionCode;
    public String smsRegionName;

    /*---------------------- Start  复制对象 ------------------------*/
    /**
     * 复制对象
     *
     * @param original  被复制的对象
     * @param newObject 新对象
     */
    public static void cloneObj(MuaPhoneRegionEntity original, MuaPhoneRegionEntity newObject) {
        // Copies only these four fields and leaves any fields from MuaBaseLetterEntity untouched
        // on newObject. Both arguments must be non-null.
        newObject.regionId = original.regionId;
        newObject.regionOrder = original.regionOrder;
        newObject.smsRegionCode = original.smsRegionCode;
        newObject.smsRegionName = original.smsRegionName;
    }
    /*---------------------- End  复制对象 ----------------------------*/


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.regionId);
        dest.writeInt(this.regionOrder);
        dest.writeString(this.smsRegionCode);
        dest.writeString(this.smsRegionName);
    }

    public MuaPhoneRegionEntity() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them, so changing only one side shifts
     * every later read.
     */
    public MuaPhoneRegionEntity(Parcel in) {
        this.regionId = in.readInt();
        this.regionOrder = in.readInt();
        this.smsRegionCode = in.readString();
        this.smsRegionName = in.readString();
    }

    public static final Parcelable.Creator<MuaPhoneRegionEntity> CREATOR = new Parcelable.Creator<MuaPhoneRegionEntity>() {
        @Override
        public MuaPhoneRegionEntity[] newArray(int size) {
            return new MuaPhoneRegionEntity[size];
        }

        @Override
        public MuaPhoneRegionEntity createFromParcel(Parcel source) {
            return new MuaPhoneRegionEntity(source);
        }
    };
}
