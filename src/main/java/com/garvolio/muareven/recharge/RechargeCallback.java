/*
 * Tells a caller whether a recharge succeeded or failed, without details.
 */
package com.garvolio.muareven.recharge;

public interface RechargeCallback {

    void onSuccess();

    void onFailure();
}
