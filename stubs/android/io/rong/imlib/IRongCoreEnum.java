// Stand-in for the RongCloud IM SDK's io.rong.imlib.IRongCoreEnum (the SDK is served by no registry).
package io.rong.imlib;

/** Result codes of the core client. */
public interface IRongCoreEnum {

    enum CoreErrorCode {
        UNKNOWN(-1), RC_NET_CHANNEL_INVALID(30001), RC_NET_UNAVAILABLE(30002), PARAMETER_ERROR(33003);

        private final int code;

        CoreErrorCode(int code) { this.code = code; }
        public int getValue() { return code; }
    }

    enum ConnectionErrorCode {
        UNKNOWN, RC_NET_UNAVAILABLE, RC_CONN_ID_REJECT, RC_CONN_TOKEN_INCORRECT, RC_CONN_TOKEN_EXPIRE
    }

    enum DatabaseOpenStatus { DATABASE_OPEN_SUCCESS, DATABASE_OPEN_ERROR }
}
