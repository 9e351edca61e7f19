// Stand-in for FFmpegKit's com.arthenica.ffmpegkit.AbstractSession (FFmpegKit is retired and not
// served): what an FFmpeg or FFprobe run leaves behind.
package com.arthenica.ffmpegkit;

public abstract class AbstractSession {
    private final String[] mArguments;
    private ReturnCode mReturnCode;
    private String mOutput = "";
    private final StringBuilder mLogs = new StringBuilder();

    protected AbstractSession(String[] arguments) {
        mArguments = arguments;
    }

    String[] arguments() {
        return mArguments;
    }

    /** Null until the run ended. */
    public ReturnCode getReturnCode() {
        return mReturnCode;
    }

    /** What the run printed. */
    public String getOutput() {
        return mOutput;
    }

    /** The run's log lines, joined. */
    public String getLogsAsString() {
        return mLogs.toString();
    }

    void log(String line) {
        mLogs.append(line).append('\n');
    }

    void complete(int returnCode, String output) {
        mOutput = output;
        mReturnCode = new ReturnCode(returnCode);
    }
}
