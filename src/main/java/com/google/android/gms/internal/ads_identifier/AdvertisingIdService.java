package com.google.android.gms.internal.ads_identifier;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Access to the Advertising Id Service in Google Play Services.
 */
public interface AdvertisingIdService extends IInterface {
	/**
	 * Every call crosses a binder and may throw RemoteException if the service process dies.
	 */
	String getId() throws RemoteException;
	boolean isLimitAdTrackingEnabled() throws RemoteException;
	boolean setOptOut(boolean reset) throws RemoteException;
}
