/*
 * Integer codes shared by the HTTP callback converters: server result codes they compare against,
 * and local codes they pass to callbacks when a request or parse fails.
 */
package com.garvolio.basis.http;

/**
 * 网络层使用的返回码与错误码
 */
public interface ApiCode {

    int CODE_SUCCESS                    = 1;

    int CODE_SPECIAL                    = 3234;

    int CODE_TOKEN_EXPIRED              = 44003;
    int CODE_SESSION_EXPIRED            = 1002;

    int CODE_ACCOUNT_LIMIT              = 402;
    int CODE_SESSION_KICKED             = 1001;

    int CODE_MESSAGE_ALERT              = 7001;
    int CODE_MESSAGE_NOTICE             = 7101;

    int CODE_VERSION_UPDATE             = 51000;

    int CODE_NOTICE_TOAST               = 7102;

    /**
     * Given for an unknown host or a socket timeout in the asynchronous converters.
     */
    int ERROR_NETWORK                   = -99;

    int ERROR_REQUEST_FAILED            = 44001;

    /**
     * Both names hold 44002, so a code equal to one always equals the other.
     */
    int ERROR_PARSE_FALLBACK            = 44002;
    int ERROR_PARSE                     = 44002;

    int ERROR_CANCELED                  = -2;

    int ERROR_UNKNOWN                   = -1;

    int HTTP_UNAUTHORIZED               = 401;
    /**
     * STATUS_RETRY and STATUS_NO_CONTENT both hold 4.
     */
    int STATUS_RETRY                    = 4;
    int STATUS_NO_CONTENT               = 4;

    int STATE_CHECKING                  = 2;

    int CODE_LOCAL_ERROR_1              = 20001;
    int CODE_LOCAL_ERROR_2              = 20002;
    int CODE_LOCAL_ERROR_3              = 20003;
}
