// Stand-in for FFmpegKit's com.arthenica.ffmpegkit.ReturnCode (FFmpegKit is retired and not
// served).
package com.arthenica.ffmpegkit;

/** How a session ended: 0 is success, anything else an error. */
public class ReturnCode {
    public static final int SUCCESS = 0;

    private final int mValue;

    public ReturnCode(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        return String.valueOf(mValue);
    }
}
