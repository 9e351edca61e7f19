// Stand-in for FFmpegKit's com.arthenica.ffmpegkit.FFprobeSessionCompleteCallback (FFmpegKit is
// retired and not served).
package com.arthenica.ffmpegkit;

public interface FFprobeSessionCompleteCallback {
    void apply(FFprobeSession session);
}
