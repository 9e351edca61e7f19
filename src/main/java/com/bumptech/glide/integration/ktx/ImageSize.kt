/*
 * Sealed base for target sizes; subclasses must share this package and module.
 */
package com.bumptech.glide.integration.ktx

@InternalGlideApi
sealed class ImageSize
