// Stand-in for the RongCloud IM SDK's io.rong.imlib.model.AndroidConfig (the SDK is served by no registry).
package io.rong.imlib.model;

/** Android options of a message's push notification. */
public class AndroidConfig {
    private String notificationId;

    public String getNotificationId() { return notificationId; }

    public static class Builder {
        private final AndroidConfig config = new AndroidConfig();

        public Builder setNotificationId(String notificationId) { config.notificationId = notificationId; return this; }
        public AndroidConfig build() { return config; }
    }
}
