/*
 * A flow value without a resource: the load status with its placeholder, error or cleared
 * drawable; construction rejects SUCCEEDED.
 */
package com.bumptech.glide.integration.ktx

import android.graphics.drawable.Drawable

@ExperimentGlideFlows
data class PlaceholderState<ResourceT : Any> internal constructor(
    override val status: Status,
    val placeholder: Drawable?
) : GlideFlowInstant<ResourceT>() {
    init {
        require(status != Status.SUCCEEDED)
    }

    override fun toString(): String = "Placeholder(status=$status, placeholder=$placeholder)"
}
