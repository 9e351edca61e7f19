// Stand-in for the RongCloud IM SDK's io.rong.imlib.model.MessagePushConfig (the SDK is served by no registry).
package io.rong.imlib.model;

/** The push notification a message asks for (title, text, data, Android options); kept with the message. */
public class MessagePushConfig {
    private String pushTitle;
    private String pushContent;
    private String pushData;
    private AndroidConfig androidConfig;

    public String getPushTitle() { return pushTitle; }
    public String getPushContent() { return pushContent; }
    public String getPushData() { return pushData; }
    public AndroidConfig getAndroidConfig() { return androidConfig; }

    public static class Builder {
        private final MessagePushConfig config = new MessagePushConfig();

        public Builder setPushTitle(String pushTitle) { config.pushTitle = pushTitle; return this; }
        public Builder setPushContent(String pushContent) { config.pushContent = pushContent; return this; }
        public Builder setPushData(String pushData) { config.pushData = pushData; return this; }
        public Builder setAndroidConfig(AndroidConfig androidConfig) { config.androidConfig = androidConfig; return this; }
        public MessagePushConfig build() { return config; }
    }
}
