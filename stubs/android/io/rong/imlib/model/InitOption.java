// Stand-in for the RongCloud IM SDK's io.rong.imlib.model.InitOption (the SDK is served by no registry).
package io.rong.imlib.model;

/** Options of RongCoreClient.init: push on/off and the data centre's area. */
public class InitOption {
    public enum AreaCode {
        BJ(1), SG(2), NA(3), SG_B(4), SA(5);

        private final int code;

        AreaCode(int code) { this.code = code; }

        /** The area of a numeric code; an unknown code gives BJ. */
        public static AreaCode valueOf(int code) {
            for (AreaCode area : values()) if (area.code == code) return area;
            return BJ;
        }
    }

    private boolean enablePush = true;
    private AreaCode areaCode = AreaCode.BJ;

    public boolean isEnablePush() { return enablePush; }
    public AreaCode getAreaCode() { return areaCode; }

    public static class Builder {
        private final InitOption option = new InitOption();

        public Builder enablePush(boolean enablePush) { option.enablePush = enablePush; return this; }
        public Builder setAreaCode(AreaCode areaCode) { option.areaCode = areaCode; return this; }
        public InitOption build() { return option; }
    }
}
