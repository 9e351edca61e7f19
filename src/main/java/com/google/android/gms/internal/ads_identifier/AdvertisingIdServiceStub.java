package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Stub for {@link AdvertisingIdService}.
 */
public abstract class AdvertisingIdServiceStub extends BinderStub implements AdvertisingIdService {

    /**
     * Returns an interface for communicating with a specific service from the client process.
     */
    public static AdvertisingIdService asInterface(IBinder binder) {
        // A null binder yields null.
        if (binder == null) {
            return null;
        }
        // An implementation in this process is returned as is. A remote binder is wrapped in a
        // proxy that marshals each call.
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        if (queryLocalInterface instanceof AdvertisingIdService) {
            return (AdvertisingIdService) queryLocalInterface;
        }
        return new AdvertisingIdServiceProxy(binder);
    }
}
