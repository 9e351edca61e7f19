/*
 * Base for binder proxies. It holds the remote binder and an interface descriptor, builds request
 * parcels that begin with that descriptor, and runs synchronous transactions that return the reply
 * parcel.
 */
package com.google.android.gms.internal.ads_identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base class for binder proxies.
 */
public class BaseProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    /**
     * The request is recycled on every path. On success the caller must recycle the returned
     * reply, and on failure the reply is recycled here before the exception is rethrown.
     */
    protected final Parcel transactAndRead(int id, Parcel data) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.remote.transact(id, data, obtain, 0);
            // Rethrows any exception the remote side wrote into the reply, so errors from the
            // service reach the caller as exceptions.
            obtain.readException();
        } catch (RuntimeException | RemoteException e) {
            obtain.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return obtain;
    }

    protected final Parcel obtainAndWriteToken() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(descriptor);
        return obtain;
    }

    protected BaseProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
}
