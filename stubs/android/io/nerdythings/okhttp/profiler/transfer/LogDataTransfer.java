// Stand-in for io.nerdythings.okhttp.profiler.transfer.LogDataTransfer (okhttp-profiler, not served).
package io.nerdythings.okhttp.profiler.transfer;

import android.util.Log;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Writes each call to the log under the tag "OKPRFL_" + id: method, url, headers and body of the
 * request, code, headers and body of the response, the failure, and the duration. Bodies are
 * read from copies (at most BODY_LIMIT bytes), so the call itself is left untouched; a one-shot or
 * larger request body, and a body that is not text, are given by their length or type only.
 */
public class LogDataTransfer implements DataTransfer {

    private static final String TAG_PREFIX = "OKPRFL_";
    private static final long BODY_LIMIT = 64 * 1024;
    /** Longest piece Log writes in one line. */
    private static final int LOG_CHUNK = 4000;

    @Override
    public void sendRequest(String id, Request request) throws IOException {
        String tag = TAG_PREFIX + id;
        log(tag, request.method() + " " + request.url());
        logHeaders(tag, request.headers());
        RequestBody body = request.body();
        if (body != null && (body.isOneShot() || body.contentLength() > BODY_LIMIT)) {
            log(tag, "request body (" + body.contentLength() + " bytes) not shown");
        } else if (body != null) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            log(tag, "request body (" + buffer.size() + " bytes): " + text(body.contentType(), buffer));
        }
    }

    @Override
    public void sendResponse(String id, Response response) throws IOException {
        String tag = TAG_PREFIX + id;
        log(tag, "response " + response.code() + " " + response.message() + " " + response.request().url());
        logHeaders(tag, response.headers());
        ResponseBody peeked = response.peekBody(BODY_LIMIT);
        Buffer buffer = new Buffer();
        buffer.writeAll(peeked.source());
        log(tag, "response body (" + buffer.size() + " bytes shown): " + text(peeked.contentType(), buffer));
    }

    @Override
    public void sendException(String id, Exception exception) {
        Log.e(TAG_PREFIX + id, "failed", exception);
    }

    @Override
    public void sendDuration(String id, long duration) {
        log(TAG_PREFIX + id, "duration " + duration + " ms");
    }

    private static void logHeaders(String tag, Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            log(tag, headers.name(i) + ": " + headers.value(i));
        }
    }

    private static String text(MediaType contentType, Buffer buffer) throws IOException {
        boolean isText = contentType == null
                || "text".equals(contentType.type())
                || contentType.subtype().contains("json")
                || contentType.subtype().contains("xml")
                || contentType.subtype().contains("x-www-form-urlencoded");
        if (!isText) {
            return "(" + contentType + ")";
        }
        long size = Math.min(buffer.size(), BODY_LIMIT);
        return buffer.readUtf8(size);
    }

    private static void log(String tag, String message) {
        for (int start = 0; start < message.length(); start += LOG_CHUNK) {
            Log.d(tag, message.substring(start, Math.min(message.length(), start + LOG_CHUNK)));
        }
    }
}
