package app.bitmap

import android.graphics.BitmapFactory

/**
 * Bitmap 采样工具
 */
object BitmapSampler {
    
    /**
     * 计算合适的采样率
     * @param options BitmapFactory.Options
     * @param reqWidth 目标宽度
     * @param reqHeight 目标高度
     * @return 采样率
     */
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // Zero or negative targets, or an image already within them, keep a sample size of 1.
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        
        if (reqHeight > 0 && reqWidth > 0 && (height > reqHeight || width > reqWidth)) {
            // Halving first keeps both decoded sides at or above the target. For example,
            // 4000x3000 requested at 1000x750 gives 4.
            val halfHeight = height / 2
            val halfWidth = width / 2
            // 采样率是 2 的幂
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }
}
