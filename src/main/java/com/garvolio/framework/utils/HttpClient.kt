/*
 * Checks free space on the device's data partition and reacts when it is low but not zero. One
 * entry point hands the figures to a listener the caller supplies; the other shows a long toast
 * built from a string resource and reports whether it did. Both compute free megabytes the same
 * way from StatFs. Both log any exception and carry on, so a failed query looks the same as enough
 * space. The toast text is read from resources once, on first use, and kept for the life of the
 * process.
 */
package com.garvolio.framework.utils

import android.os.Environment
import android.os.StatFs
import android.widget.Toast

import com.garvolio.resource.R

object DiskUtil {

    /**
     * Lazy, so the resource lookup happens on the first low-space toast rather than when the
     * object is first touched, and later locale changes do not refresh it.
     */
    private val insufficientSpaceMessage by lazy {
        loadInsufficientSpaceMessage()
    }

    private fun loadInsufficientSpaceMessage():String {
        return ApplicationUtil.getInstance().resources.getString(R.string.storage_space_is_insufficient)
    }

    @JvmName("readInsufficientSpaceMessage")
    private fun getInsufficientSpaceMessage():String{
        return insufficientSpaceMessage
    }

    interface LowSpaceListener {
        fun onLowSpace(minSize:Int,currentSize:Long)
    }

    fun notifyIfLowSpace(minSize:Int,listener: LowSpaceListener) {
        try {
            val stat = StatFs(Environment.getDataDirectory().path)
            val blockSize = stat.blockSizeLong
            val availableBlocks = stat.availableBlocksLong
            // Free bytes divided down to whole megabytes, rounding down: 4096-byte blocks with
            // 25600 free give 104857600 bytes, which is 100 MB.
            val sizeInMb = blockSize * availableBlocks / 1024L / 1024L
            // Fires only for 1 <= size < minSize; with minSize 200 the 100 MB above triggers,
            // while a result of 0 (less than one whole megabyte free) does not.
            if ((1L <= sizeInMb) and (sizeInMb < minSize)) {
                listener.onLowSpace(minSize,sizeInMb)
            }
        } catch (e: Exception) {
            LogUtil.logErrorTagged("DiskUtil", e.message)
        }
    }

    fun toastIfLowSpace(minSize:Int):Boolean {
        try {
            val stat = StatFs(Environment.getDataDirectory().path)
            val blockSize = stat.blockSizeLong
            val availableBlocks = stat.availableBlocksLong
            val sizeInMb = blockSize * availableBlocks / 1024L / 1024L
            if ((1L <= sizeInMb) and (sizeInMb < minSize)) {
                // Every "%d" in the message is replaced with the threshold, so the text shows
                // minSize, not the measured size.
                Toast.makeText(ApplicationUtil.getInstance(),getInsufficientSpaceMessage().replace("%d",minSize.toString()),Toast.LENGTH_LONG).show()
                return true
            }
        } catch (e: Exception) {
            LogUtil.logErrorTagged("DiskUtil", e.message)
        }
        // Reached when space is sufficient, when it rounds to 0, or when the query threw.
        return false
    }

}
