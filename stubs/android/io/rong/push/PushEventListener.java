// Stand-in for the RongCloud push module's io.rong.push.PushEventListener (the SDK is served by no registry).
package io.rong.push;

import android.content.Context;

import io.rong.push.notification.PushNotificationMessage;

/** Push events the app hears: tokens, channel state, and notifications arriving or tapped. */
public interface PushEventListener {
    void onTokenReceived(PushType pushType, String token);

    void onThirdPartyPushState(PushType pushType, String action, long resultCode);

    void afterNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    /** True when the app shows the notification itself. */
    boolean preNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    /** True when the app handled the tap itself. */
    boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);

    void onTokenReportResult(PushType reportType, int code, PushType pushType, String resultMessage);
}
