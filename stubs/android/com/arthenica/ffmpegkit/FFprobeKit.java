// Stand-in for FFmpegKit's com.arthenica.ffmpegkit.FFprobeKit (FFmpegKit is retired and not
// served). A plain stand-in: it runs no FFprobe; it answers from what Android's own media
// classes tell about the file (see FFprobeSession).
package com.arthenica.ffmpegkit;

public class FFprobeKit {

    private FFprobeKit() {
    }

    /** Runs command on a background thread; completeCallback gets the ended session there. */
    public static FFprobeSession executeAsync(String command, final FFprobeSessionCompleteCallback completeCallback) {
        final FFprobeSession session = new FFprobeSession(FFmpegKit.parseArguments(command));
        FFmpegKit.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                session.run();
                if (completeCallback != null) {
                    completeCallback.apply(session);
                }
            }
        });
        return session;
    }
}
