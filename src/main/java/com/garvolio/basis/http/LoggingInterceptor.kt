/*
 * Logs OkHttp traffic through Logger: the request line and headers, then the response status, URL,
 * elapsed time and traceId header. When the level is BODY, text-like request and response bodies
 * are also logged. intercept calls logRequest before proceed and logResponse after it. Because
 * logResponse reads the whole response body, it hands back a rebuilt response holding the same
 * bytes.
 */
package com.garvolio.basis.http

import com.orhanobut.logger.Logger
import okhttp3.Connection
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.internal.http.promisesBody
import okio.Buffer
import com.lzy.okgo.utils.IOUtils
import com.lzy.okgo.utils.OkLogger
import java.io.IOException
import java.nio.charset.Charset
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Logs each request line and headers, and plaintext bodies when the level is BODY. Logging errors
 * are caught and sent to OkLogger, so they never fail the call itself.
 */
class LoggingInterceptor(private val tag: String) : Interceptor {
    companion object {
        val utf8Charset = Charsets.UTF_8
        fun isPlaintext(mediaType: MediaType?) = isPlaintextMediaType(mediaType)
        fun charsetFor(mediaType: MediaType?) = charsetOrDefault(mediaType)

        private fun isPlaintextMediaType(mediaType: MediaType?): Boolean {
            mediaType ?: return false
            if (mediaType.type == "text") return true
            val subtype = mediaType.subtype ?: return false
            val subtypeLower = subtype.lowercase(Locale.getDefault())
            return listOf("x-www-form-urlencoded", "json", "xml", "html").any {
                subtypeLower.contains(it)
            }
        }

        /** Returns the [Charset] of this [MediaType], or [StandardCharsets.UTF_8] if none is specified. */
        private fun charsetOrDefault(mediaType: MediaType?): Charset = mediaType?.charset(utf8Charset) ?: utf8Charset
    }

    enum class Level {
        NONE, BODY
    }

    @Volatile
    private var level = Level.BODY

    /**
     * Upper limit on the length of a logged message in characters, compared as a float. A
     * 209,716-character message is over it and is dropped entirely by log, not truncated.
     */
    private var maxBodySize = 209715.2f

    private fun logRequestBody(request: Request) {
        try {
            val copy = request.newBuilder().build()
            val requestBody = copy.body ?: return
            val buffer = Buffer()
            // Writing the body into a Buffer gives the bytes to log while the request that goes to
            // proceed is left as it was.
            requestBody.writeTo(buffer)
            val charset = charsetFor(requestBody.contentType())
            log("\tbody:${buffer.readString(charset)}")
        } catch (e: Exception) {
            OkLogger.printStackTrace(e)
        }
    }

    private fun logResponse(response: Response, tookMs: Long): Response {
        val copy = response.newBuilder().build()
        val responseBody: ResponseBody? = copy.body
        val logBody = level == Level.BODY
        // A body is logged only at BODY level, when the response can carry a body for its code and
        // method, and when the body object exists.
        val hasResponseBody = logBody && copy.promisesBody() && responseBody != null
        try {
            val code = copy.code
            val message = copy.message
            val url = copy.request.url
            val traceId = response.header("traceId")
            log("<-- $code $message $url (${tookMs}ms, traceId:${traceId}）")
            if (hasResponseBody) {
                if (isPlaintext(responseBody!!.contentType())) {
                    // This reads the whole stream, which consumes it. That is why a new body is
                    // built from the same bytes and returned in place of the original.
                    val bytes = IOUtils.toByteArray(responseBody.byteStream())
                    val contentType = responseBody.contentType()
                    val charset = charsetFor(contentType)
                    log("\tbody:${String(bytes, charset)}")
                    // The rebuilt response keeps the original content type, so downstream code
                    // sees the same body it would have read without logging.
                    val resBody = ResponseBody.create(responseBody.contentType(), bytes)
                    return response.newBuilder().body(resBody).build()
                } else {
                    log("\tbody: maybe [binary body], omitted!")
                }
            }
        } catch (e: Exception) {
            OkLogger.printStackTrace(e)
        }
        return response
    }

    private fun logRequest(request: Request, connection: Connection?) {
        val logBody = level == Level.BODY
        val requestBody: RequestBody? = request.body
        // With no connection, for example when the chain runs as an application interceptor, the
        // log line shows HTTP/1.1.
        val protocol = connection?.protocol() ?: Protocol.HTTP_1_1
        try {
            val method = request.method
            val url = request.url
            val headers = request.headers
            log("--> $method $url $protocol $headers")
            if (logBody && requestBody != null) {
                if (isPlaintext(requestBody.contentType())) {
                    logRequestBody(request)
                } else {
                    log("\tbody: maybe [binary body], omitted!")
                }
            }
        } catch (e: Exception) {
            OkLogger.printStackTrace(e)
        }
    }


    private fun log(msg: String?) {
        // A null message counts as length 0 and is always logged.
        if ((msg?.length ?: 0) > maxBodySize) return
        Logger.log(Logger.INFO, tag, msg, null)
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // At NONE, nothing is logged and no timing is taken.
        if (level == Level.NONE) {
            return chain.proceed(request)
        }
        logRequest(request, chain.connection())
        val startNs = System.nanoTime()
        val response: Response
        try {
            response = chain.proceed(request)
        } catch (e: Exception) {
            // The failure is logged and then rethrown unchanged, so the caller still receives the
            // original exception.
            log("<--${chain.request().url} HTTP FAILED: $e")
            throw e
        }
        // The elapsed time covers only chain.proceed, not the request logging done before it.
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)
        return logResponse(response, tookMs)
    }

    /**
     * Change the level at which this interceptor logs.
     */
    fun setLevel(level: Level) {
        if (level == null) throw NullPointerException("printLevel == null. Use Level.NONE instead.")
        this.level = level
    }
}
