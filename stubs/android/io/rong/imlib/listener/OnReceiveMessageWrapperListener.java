// Stand-in for the RongCloud IM SDK's io.rong.imlib.listener.OnReceiveMessageWrapperListener
// (the SDK is served by no registry).
package io.rong.imlib.listener;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.ReceivedProfile;

/** Receives every message the relay delivers (private, group, chat room, system), on the main thread. */
public interface OnReceiveMessageWrapperListener {
    void onReceivedMessage(Message message, ReceivedProfile profile);
}
