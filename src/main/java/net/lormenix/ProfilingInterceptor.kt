/*
 * OkHttp interceptor that reports each call to a LogDataTransfer: the request before it proceeds,
 * then either the response or the exception, and finally the elapsed milliseconds, all under one
 * id. Ids are built from the current time and forced to rise strictly.
 */
package net.lormenix

import io.nerdythings.okhttp.profiler.transfer.DataTransfer
import io.nerdythings.okhttp.profiler.transfer.LogDataTransfer
import java.io.IOException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong
import okhttp3.Interceptor
import okhttp3.Response

class ProfilingInterceptor : Interceptor {
        private val profiler: DataTransfer
        private val dateFormat: DateFormat
        private val lastRequestId: AtomicLong

        init {
            profiler = LogDataTransfer()
            dateFormat = SimpleDateFormat("ddhhmmssSSS", Locale.US)
            lastRequestId = AtomicLong()
        }

        /**
         * Synchronized because SimpleDateFormat is not thread-safe and the get/set pair on
         * lastRequestId is not atomic; two calls in one millisecond giving 5103015123 would get
         * 5103015123 and then 5103015124.
         */
        @Synchronized
        private fun nextRequestId(): String {
            // The pattern uses 12-hour hh, so this value can fall back after noon; the branch
            // below then keeps using last + 1.
            val requestId = java.lang.Long.parseLong(dateFormat.format(Date()))
            val last = lastRequestId.get()
            val newRequestId = if (requestId > last) requestId else last + 1
            lastRequestId.set(newRequestId)
            // The id is returned in base 36, the widest radix Character allows.
            return java.lang.Long.toString(newRequestId, Character.MAX_RADIX)
        }

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val requestId = nextRequestId()
            // Timing starts after the id is made, so the duration covers sendRequest, the rest of
            // the chain and sendResponse.
            val startRequestTs = System.currentTimeMillis()
            profiler.sendRequest(requestId, chain.request())
            try {
                val response = chain.proceed(chain.request())
                profiler.sendResponse(requestId, response)
                profiler.sendDuration(requestId, System.currentTimeMillis() - startRequestTs)
                return response
            } catch (ex: Exception) {
                profiler.sendException(requestId, ex)
                profiler.sendDuration(requestId, System.currentTimeMillis() - startRequestTs)
                throw ex
            }

        }
    }
