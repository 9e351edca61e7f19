/*
 * Runs a single vibration after an optional delay, choosing the vibration API by platform level.
 */
package com.garvolio.framework.utils;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 兼容性处理 触发
 */
@androidx.compose.runtime.internal.StabilityInferred(parameters = 1)
public final class VibratorUtils {
    public static final int VERSION = 0;
    @NotNull
    public static final VibratorUtils INSTANCE = new VibratorUtils();

    private VibratorUtils() {
    }

    public final void vibrate(@Nullable Context context, long delayMillis, long durationMillis) {
        // A null context, or a device without a vibrator, makes this method do nothing.
        if (context != null) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                // The pattern alternates off and on times: it waits delayMillis, then vibrates for
                // durationMillis. The -1 means the pattern plays once without repeating.
                long[] pattern = {delayMillis, durationMillis};
                // VibrationEffect exists only from API 26, so older devices use the deprecated
                // long-array overload with the same pattern.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1));
                } else {
                    vibrator.vibrate(pattern, -1);
                }
            }
        }
    }
}
