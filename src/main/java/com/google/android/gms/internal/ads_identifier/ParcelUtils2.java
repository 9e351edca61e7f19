/*
 * Encodes booleans as parcel ints for the advertising-id proxy's requests and replies.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.Parcel;

/**
 * Parcel reading/writing utilities.
 */
public final class ParcelUtils2 {
    private static final ClassLoader loader = ParcelUtils2.class.getClassLoader();

    /**
     * Any nonzero int reads as true, so a reply of 2 or -1 also gives true.
     */
    public static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }

    // Writes true as 1 and false as 0.
    public static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    private ParcelUtils2() {
    }
}
