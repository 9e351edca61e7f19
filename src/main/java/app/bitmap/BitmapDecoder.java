package app.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BitmapDecoder<T>
{
    /**
     * Produces a bitmap scaled to fit, to avoid excess memory use loading huge bitmaps
     *
     * @param source    the source of the bitmap
     * @param reqWidth  the target minimum width
     * @param reqHeight the target minimum height
     *
     * @return A Bitmap, possibly with a smaller size loaded into memory than the whole image
     */
    @Nullable
    public final Bitmap decodeSampledBitmap(T source, int reqWidth, int reqHeight)
    {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // A zero or negative requested size skips the bounds pass and decodes the full image once.
        options.inJustDecodeBounds = reqWidth > 0 && reqHeight > 0;
        // RGB_565 drops alpha and uses 2 bytes per pixel, half of ARGB_8888; it holds for both
        // passes.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        final Bitmap decodedBitmap = decodeBitmap(source, options);
        // In the bounds pass the decoder fills only outWidth and outHeight and returns no bitmap.
        if (!options.inJustDecodeBounds) {
            return decodedBitmap;
        }

        // Calculate inSampleSize
        options.inSampleSize = BitmapSampler.INSTANCE.calculateInSampleSize(
                options, reqWidth, reqHeight
                                                                           );

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // The same source is decoded a second time, so it must be readable again.
        return decodeBitmap(source, options);
    }

    /**
     * Subclasses implement this to decode a bitmap from the source according to the supplied
     * options.
     *
     * @param source  the source of the bitmap
     * @param options Bitmap options to use for decoding
     *
     * @return the decoded bitmap.
     */
    @Nullable
    public abstract Bitmap decodeBitmap(T source, @NotNull BitmapFactory.Options options);
}
