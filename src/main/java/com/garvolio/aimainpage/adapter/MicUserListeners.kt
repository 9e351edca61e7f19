package com.garvolio.aimainpage.adapter

/**
 * Listeners of the row of users on the mics in a room search result.
 */
interface MicUserListeners {

    /**
     * Set on MicUserAdapter for taps on a user on a mic; the adapter keeps it for its owner.
     */
    interface OnMicUserClickListener<T>
}
