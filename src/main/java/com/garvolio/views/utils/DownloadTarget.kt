/*
 * Suspends the calling coroutine until a Glide request finishes and hands back the outcome as a
 * Result. The listener resumes the continuation with Result.Success holding the resource or
 * Result.Failure holding the GlideException. A local completed flag lets only the first callback
 * resume. into starts the request against a LoggingTarget.
 */
package com.garvolio.views.utils

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.garvolio.framework.utils.AppLogger
import kotlinx.coroutines.suspendCancellableCoroutine

const val TAG = "DwTarget"

@Suppress("unused")
suspend fun <T> RequestBuilder<T>.downloadTarget(): Result<T> {
    return suspendCancellableCoroutine { continuation ->
        var completed = false
        // The listener is attached to the builder before into, so it is in place when into starts
        // the load.
        this.listener(object : RequestListener<T> {
            override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<T>,
                    isFirstResource: Boolean
            ): Boolean {
                AppLogger.logErrorTagged(TAG, "downloadTarget failed:${continuation.isActive} $completed $model $e")
                // Resuming a continuation a second time throws, so later callbacks only log.
                if (!completed) {
                    completed = true
                    // A null onCancellation handler means nothing runs if the coroutine was
                    // cancelled before this resume.
                    continuation.resume(Result.Failure(-1, "onLoadFailed", e), null)
                }
                return false // false lets the target receive the callback too
            }

            override fun onResourceReady(
                    resource: T & Any,
                    model: Any,
                    target: Target<T>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
            ): Boolean {
                AppLogger.logInfo(TAG, "downloadTarget onResourceReady :${continuation.isActive} $completed $model $resource")
                if (!completed) {
                    completed = true
                    continuation.resume(Result.Success(resource), null)
                }
                return false
            }
        }).into(LoggingTarget<T>("downloadTarget"))
    }
}
