package imageoption

import com.bumptech.glide.load.Option

/**
 * Two byte-valued Glide request options (0 unless set). A request that sets them gets its own
 * cache key, so its results are cached apart from loads without them.
 */
object ByteOptions {

    @JvmField
    val primaryOption: Option<Byte> = Option.disk("imageoption.ByteOptions.primaryOption", 0.toByte(),
        Option.CacheKeyUpdater<Byte> { keyBytes, value, messageDigest -> messageDigest.update(keyBytes); messageDigest.update(value) })

    @JvmField
    val secondaryOption: Option<Byte> = Option.disk("imageoption.ByteOptions.secondaryOption", 0.toByte(),
        Option.CacheKeyUpdater<Byte> { keyBytes, value, messageDigest -> messageDigest.update(keyBytes); messageDigest.update(value) })
}
