/*
 * Client-side binder proxy for the advertising-id service. Each method writes the interface token
 * and any arguments into a request parcel, then sends it through BaseProxy.transactAndRead with a
 * fixed transaction code. It reads one value from the reply and recycles the reply, and booleans
 * travel as ints through ParcelUtils2.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Proxy for {@link AdvertisingIdService}.
 */
public final class AdvertisingIdServiceProxy extends BaseProxy implements AdvertisingIdService {
    @Override
    public final String getId() throws RemoteException {
        Parcel transactAndRead = transactAndRead(1, obtainAndWriteToken());
        String readString = transactAndRead.readString();
        // The caller owns the reply once transactAndRead returns, so it is recycled after reading.
        // The request parcel was already recycled inside transactAndRead.
        transactAndRead.recycle();
        return readString;
    }

    @Override
    public final boolean isLimitAdTrackingEnabled() throws RemoteException {
        Parcel transactAndRead = transactAndRead(6, obtainAndWriteToken());
        boolean readBoolean = ParcelUtils2.readBoolean(transactAndRead);
        transactAndRead.recycle();
        return readBoolean;
    }

    @Override
    public final boolean setOptOut(boolean reset) throws RemoteException {
        Parcel obtainAndWriteToken = obtainAndWriteToken();
        // The argument is written after the interface token that obtainAndWriteToken has already
        // placed in the parcel.
        ParcelUtils2.writeBoolean(obtainAndWriteToken, reset);
        Parcel transactAndRead = transactAndRead(2, obtainAndWriteToken);
        boolean readBoolean = ParcelUtils2.readBoolean(transactAndRead);
        transactAndRead.recycle();
        return readBoolean;
    }

    AdvertisingIdServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }
}
