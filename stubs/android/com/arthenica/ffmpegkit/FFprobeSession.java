// Stand-in for FFmpegKit's com.arthenica.ffmpegkit.FFprobeSession (FFmpegKit is retired and not
// served). A plain stand-in: of "-show_entries stream=..." it answers bit_rate and
// avg_frame_rate of the file's first video stream from Android's MediaMetadataRetriever and
// MediaExtractor, one value a line in the order asked (bit_rate "N/A" and avg_frame_rate "0/0" when unknown, as FFprobe prints).
package com.arthenica.ffmpegkit;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import java.io.File;

/**
 * Answers from Android's media classes instead of running FFprobe as FFmpegKit does: of
 * "-show_entries stream=" only bit_rate and avg_frame_rate are read, and every other entry gives
 * "N/A".
 */
public class FFprobeSession extends AbstractSession {
    private static final String NOT_AVAILABLE = "N/A";
    private static final String NO_FRAME_RATE = "0/0";

    FFprobeSession(String[] arguments) {
        super(arguments);
    }

    void run() {
        String[] arguments = arguments();
        String entries = null;
        for (int i = 0; i + 1 < arguments.length; i++) {
            if ("-show_entries".equals(arguments[i])) {
                entries = arguments[i + 1];
            }
        }
        String path = arguments.length > 0 ? arguments[arguments.length - 1] : null;
        if (path == null || !new File(path).isFile()) {
            log("stand-in: " + path + ": No such file");
            complete(1, "");
            return;
        }
        StringBuilder output = new StringBuilder();
        if (entries != null && entries.startsWith("stream=")) {
            for (String entry : entries.substring("stream=".length()).split(",")) {
                String value;
                if ("bit_rate".equals(entry)) {
                    value = readBitRate(path);
                } else if ("avg_frame_rate".equals(entry)) {
                    value = readFrameRate(path);
                } else {
                    value = NOT_AVAILABLE;
                }
                output.append(value).append('\n');
            }
        }
        complete(ReturnCode.SUCCESS, output.toString());
    }

    private String readBitRate(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // This key holds the whole file's average bit rate, where FFprobe's stream bit_rate is
            // the stream's own.
            String bitRate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            return bitRate != null ? bitRate : NOT_AVAILABLE;
        } catch (RuntimeException e) {
            log("stand-in: bit_rate of " + path + ": " + e);
            return NOT_AVAILABLE;
        } finally {
            try {
                retriever.release();
            } catch (java.io.IOException ignored) {
                // Released or not, the value is read.
            }
        }
    }

    private String readFrameRate(String path) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/")) {
                    // Gives a whole-number rate over 1, where FFprobe prints the exact fraction of
                    // the stream.
                    return format.containsKey(MediaFormat.KEY_FRAME_RATE)
                            ? format.getInteger(MediaFormat.KEY_FRAME_RATE) + "/1" : NO_FRAME_RATE;
                }
            }
            return NO_FRAME_RATE;
        } catch (Exception e) {
            log("stand-in: avg_frame_rate of " + path + ": " + e);
            return NO_FRAME_RATE;
        } finally {
            extractor.release();
        }
    }
}
