// Stand-in for io.nerdythings.okhttp.profiler.transfer.DataTransfer (okhttp-profiler, not served).
package io.nerdythings.okhttp.profiler.transfer;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Where a profiling interceptor sends what it sees of one call, keyed by the call's id.
 */
public interface DataTransfer {

    void sendRequest(String id, Request request) throws IOException;

    void sendResponse(String id, Response response) throws IOException;

    void sendException(String id, Exception exception);

    void sendDuration(String id, long duration);
}
