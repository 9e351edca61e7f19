// Stand-in for the RongCloud IM SDK's io.rong.imlib.model.MessageConfig (the SDK is served by no registry).
package io.rong.imlib.model;

/** Per-message options: whether the receiver gets no notification for it. */
public class MessageConfig {
    private boolean disableNotification;

    public boolean isDisableNotification() { return disableNotification; }

    public static class Builder {
        private final MessageConfig config = new MessageConfig();

        public Builder setDisableNotification(boolean disable) { config.disableNotification = disable; return this; }
        public MessageConfig build() { return config; }
    }
}
