/*
 * Glide listener whose two callbacks both return true. A subclass can override either callback
 * while the other one keeps this behaviour.
 */
package app.callback

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Reports every load result as handled, so the target itself is not notified.
 */
open class NoOpRequestListener<T> : RequestListener<T> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<T>,
        isFirstResource: Boolean,
    ): Boolean {
        // The exception, model and target are ignored here, so a failure leaves no trace unless a
        // subclass overrides this.
        return true
    }

    override fun onResourceReady(
        resource: T & Any,
        model: Any,
        target: Target<T>?,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean {
        return true
    }
}
