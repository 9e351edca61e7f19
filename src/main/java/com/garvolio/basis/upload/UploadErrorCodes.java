/*
 * Holds upload error code constants, each named after its own numeric value. The private
 * constructor leaves INSTANCE as the only object of this class.
 */
package com.garvolio.basis.upload;

import org.jetbrains.annotations.NotNull;

public final class UploadErrorCodes {
    public static final int ERR_MINUS_1000 = -1000;
    public static final int ERR_106 = 106;
    public static final int ERR_108 = 108;
    public static final int ERR_MINUS_1003 = -1003;
    public static final int ERR_MINUS_1002 = -1002;
    public static final int ERR_MINUS_1004 = -1004;
    public static final int ERR_MINUS_1001 = -1001;
    public static final int ERR_107 = 107;
    public static final int ERR_109 = 109;
    public static final int ERR_110 = 110;
    public static final int ERR_MINUS_1005 = -1005;
    @NotNull
    public static final UploadErrorCodes INSTANCE = new UploadErrorCodes();

    private UploadErrorCodes() {}
}
