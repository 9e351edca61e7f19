// Stand-in for com.lzy.okgo.model.Response (OkGo 3.x, not served).
package com.lzy.okgo.model;

/**
 * What a callback receives: the converted body, or the failure. code() is the HTTP status, or -1
 * when no response arrived (the exception then says why).
 */
public final class Response<T> {

    private final T body;
    private final Throwable exception;
    private final okhttp3.Response rawResponse;

    private Response(T body, Throwable exception, okhttp3.Response rawResponse) {
        this.body = body;
        this.exception = exception;
        this.rawResponse = rawResponse;
    }

    public static <T> Response<T> success(T body, okhttp3.Response rawResponse) {
        return new Response<>(body, null, rawResponse);
    }

    /**
     * body holds what the server sent along with an error status when the callback could read it;
     * it is null otherwise.
     */
    public static <T> Response<T> error(T body, okhttp3.Response rawResponse, Throwable exception) {
        return new Response<>(body, exception, rawResponse);
    }

    public T body() {
        return body;
    }

    public int code() {
        return rawResponse == null ? -1 : rawResponse.code();
    }

    public Throwable getException() {
        return exception;
    }

    public okhttp3.Response getRawResponse() {
        return rawResponse;
    }
}
