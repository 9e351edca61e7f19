/*
 * Turns a Glide load into values on a coroutine producer channel: this class is both the Target
 * that Glide hands placeholders and sizes to and the RequestListener that receives resources, and
 * each callback is sent as a GlideFlowInstant with trySend. trySend does not suspend, so a value
 * the channel cannot take at once is dropped. The size is either known at construction or resolved
 * by a coroutine in the producer scope; until then getSize queues callbacks under this object's
 * lock. The last resource sent is kept so that a later failure can re-send it as a failure.
 */
package com.bumptech.glide.integration.ktx

import android.graphics.drawable.Drawable
import androidx.annotation.GuardedBy
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.SizeReadyCallback
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch

@ExperimentGlideFlows
@InternalGlideApi
internal class ChannelTarget<ResourceT : Any>(
    scope: ProducerScope<GlideFlowInstant<ResourceT>>,
    private val size: ImageSize
) : Target<ResourceT>, RequestListener<ResourceT> {

    /**
     * The ProducerScope is itself a SendChannel, so trySend is called on it directly; onLoadFailed
     * reaches the same channel through its channel property.
     */
    private val channel = scope
    /**
     * Size callbacks that arrived before the size was known; the init coroutine drains them under
     * the same lock.
     */
    @GuardedBy("this")
    private val callbacks = mutableListOf<SizeReadyCallback>()

    @Volatile
    private var request: Request? = null

    /**
     * Null until the size is known; volatile so the lock-free fast path in getSize sees the value
     * the coroutine wrote.
     */
    @Volatile
    private var readyState: Size? = null

    /**
     * Last Resource sent; load start and clear reset it so a failure cannot re-send a resource
     * from an earlier load.
     */
    @Volatile
    private var resource: Resource<ResourceT>? = null

    override fun onLoadStarted(placeholder: Drawable?) {
        resource = null
        channel.trySend(PlaceholderState(Status.RUNNING, placeholder))
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        channel.trySend(PlaceholderState(Status.FAILED, errorDrawable))
    }

    /**
     * Resources arrive only through the listener overload below, whose true return keeps Glide
     * from calling this one.
     */
    override fun onResourceReady(resource: ResourceT, transition: Transition<in ResourceT>?) {
        throw UnsupportedOperationException()
    }

    override fun onLoadCleared(placeholder: Drawable?) {
        resource = null
        channel.trySend(PlaceholderState(Status.CLEARED, placeholder))
    }

    override fun onStart() {
    }

    override fun onStop() {
    }

    override fun onDestroy() {
    }

    /**
     * Double-checked: the init coroutine sets readyState and copies the queue inside one
     * synchronized block, so a callback queued under the lock is either drained there or sees the
     * size on the re-check.
     */
    override fun getSize(cb: SizeReadyCallback) {
        val resolvedSize = readyState
        if (resolvedSize != null) {
            cb.onSizeReady(resolvedSize.width, resolvedSize.height)
            return
        }
        synchronized(this) {
            val synchronizedResolvedSize = readyState
            if (synchronizedResolvedSize != null) {
                cb.onSizeReady(synchronizedResolvedSize.width, synchronizedResolvedSize.height)
            } else {
                callbacks.add(cb)
            }
        }
    }

    override fun removeCallback(cb: SizeReadyCallback) {
        synchronized(this) {
            callbacks -= cb
        }
    }

    override fun setRequest(request: Request?) {
        this.request = request
    }

    override fun getRequest(): Request? = request

    /**
     * Re-sends the previous resource as a failure only when the request is neither complete nor
     * running; returning false lets Glide go on to call the target's onLoadFailed, which sends the
     * FAILED placeholder.
     */
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<ResourceT>,
        isFirstResource: Boolean
    ): Boolean {
        val resource = resource
        val request = request
        if (resource != null && request != null && !request.isComplete && !request.isRunning) {
            channel.channel.trySend(resource.asFailure())
        }
        return false
    }

    override fun onResourceReady(
        resource: ResourceT,
        model: Any,
        target: Target<ResourceT>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // SUCCEEDED only once the request reports complete; a resource delivered while it is still
        // running goes out as RUNNING.
        val request = request
        Resource(
            if (request?.isComplete == true) Status.SUCCEEDED else Status.RUNNING,
            resource,
            isFirstResource,
            dataSource
        )
            .let {
                this.resource = it
                channel.trySend(it)
            }

        // return true to disable target-based transition
        return true
    }

    init {
        // An immediate size is stored before any getSize call; an async size is resolved off the
        // constructor.
        when (size) {
            is ImmediateGlideSize -> readyState = size.size
            is AsyncGlideSize -> {
                scope.launch {
                    val resolvedSize = size.getSize()
                    // Publishes the size and takes a snapshot of the queue under the lock, then
                    // calls the callbacks outside it so they cannot block getSize or
                    // removeCallback.
                    val callbacks = synchronized(this@ChannelTarget) {
                        readyState = resolvedSize
                        val copied = ArrayList(callbacks)
                        callbacks.clear()
                        copied
                    }
                    callbacks.forEach {
                        it.onSizeReady(resolvedSize.width, resolvedSize.height)
                    }
                }
            }
        }
    }
}
