package com.garvolio.framework.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.logger.LogStrategy;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * A log strategy that routes log messages to a specified {@link Handler}.
 */
public class HandlerLogAdapter implements LogStrategy {
    @NonNull
    private final Handler handler;

    /**
     * Constructs {@link HandlerLogAdapter}.
     *
     * @param handler The handler to which to route log messages; must not be null
     * @throws NullPointerException if handler is null
     */
    public HandlerLogAdapter(@NonNull Handler handler) {
        this.handler = requireNonNull(handler);
    }

    /**
     * A {@link Handler} that writes log messages to a log file.
     */
    public static class FileLogHandler extends Handler {
        private FileWriter writer = null;
        private long bytesWritten = 0;

        @NonNull
        private final String logDirectory;

        private final int maxFileSize;

        /**
         * Constructs {@link FileLogHandler}.
         *
         * @param look          Looper on which this handler is to be run; must not be null
         * @param logDirectory  Directory in which to save the log files; must not be null
         * @param maxFileSize   The maximum file size after which the log file is to be split into another one
         * @throws NullPointerException if look or logDirectory is null
         */
        FileLogHandler(@NonNull Looper look, @NonNull String logDirectory, int maxFileSize) {
            super(requireNonNull(look));
            this.logDirectory = requireNonNull(logDirectory);
            this.maxFileSize = maxFileSize;
        }

        /**
         * Writes text to the provided {@link FileWriter}.
         *
         * @param writer Target writer.
         * @param text   Text to be written to <code>writer</code>.
         * @throws NullPointerException if writer or text is null.
         * @throws IOException          if any I/O error occurs.
         */
        private void writeText(@NonNull FileWriter writer, @NonNull String text) throws IOException {
            requireNonNull(writer);
            requireNonNull(text);

            writer.append(text);
        }

        /**
         * Creates (if required) and returns the log file to be used for logging.
         *
         * @param logDirectory Directory in which the log file is to be stored.
         * @param fileNamePrefix   Prefix for the log file's name.
         * @throws NullPointerException if logDirectory or fileNamePrefix is null.
         * @return The log file for use.
         */
        private File getLogFile(@NonNull String logDirectory, @NonNull String fileNamePrefix) {
            requireNonNull(logDirectory);
            requireNonNull(fileNamePrefix);

            File directory = new File(logDirectory);

            // Create the directory for logging if it does not already exist in storage
            if (!directory.exists()) {
                directory.mkdirs();
            }

            File logFile = DiskLogUtil.INSTANCE.getOldestLogFile(logDirectory);
            String pattern = "%s_%s.txt";
            String fileName = String.format(pattern, fileNamePrefix, new DateUtil().getTimeMillis());

            if (logFile != null) {
                // If the existing log file's size is under max file size use this file, otherwise create a new one.
                logFile = logFile.length() >= maxFileSize ?
                        new File(directory, fileName) :
                        logFile;
            } else {
                logFile = new File(directory, fileName);
            }
            return logFile;
        }

        @Override
        public void handleMessage(@NonNull Message message) {
            // The cast expects the String that log() puts into obj.
            final String text = (String) message.obj;
            try {
                // Open a new writer if none is open yet or the current file has reached its maximum size
                if (writer == null || bytesWritten >= maxFileSize) {
                    // Flush and close before switching files, so buffered text reaches the
                    // previous file.
                    if (writer != null) {
                        writer.flush();
                        writer.close();
                    }

                    final File logFile = getLogFile(logDirectory, "logs");

                    // Append mode keeps the contents of a reused file instead of truncating it.
                    writer = new FileWriter(logFile, true); // Second argument set to true to write in append mode

                    // Start the count from the file's existing length, so a reused, partly filled
                    // file rolls over at the same limit.
                    bytesWritten = logFile.length();
                }

                // This counts characters rather than encoded bytes. The limit is checked before
                // appending, so a file can exceed maxFileSize by up to one message: with a limit
                // of 1000, a count of 990 and a 50-character message, it ends at 1040.
                bytesWritten += text.length();
                writeText(writer, text);
            } catch (IOException e) {
                if (writer != null) {
                    try {
                        // Ensure that all pending writes are performed...
                        writer.flush();

                        // ...and the file is closed.
                        writer.close();
                    } catch (IOException e1) {
                        // Can't do much. Log file may not contain everything.
                    }
                    writer = null;
                }
            }
        }
    }

    @Override
    public void log(int priority, @Nullable String tag, @NonNull String message) {
        requireNonNull(message);

        // Only snapshot builds also print to logcat; every message goes to the handler regardless.
        if (AppUtils.isSnapshotVersion()) {
            // Mirror the message to logcat
            Log.println(priority, tag, message);
        }

        // The priority travels as the message's what and the text as obj; handleMessage reads only
        // obj, so the file gets text without priority. Writing happens on the handler's looper, so
        // this call does not wait for disk I/O.
        handler.sendMessage(handler.obtainMessage(priority, message));
    }

    /**
     * Ensures that the provided reference is non-null, or throws a {@link NullPointerException} if
     * it is.
     *
     * @param reference The reference to be verified
     * @param <T>       Type of the reference
     * @return The provided reference
     * @throws NullPointerException if reference is null
     */
    @NonNull
    static <T> T requireNonNull(@Nullable T reference) {
        //noinspection ConstantConditions
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
