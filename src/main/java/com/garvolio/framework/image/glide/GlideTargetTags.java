/*
 * Stores an integer hash on a View as a tag under the glide_download_target_hashcode resource id,
 * through the single INSTANCE. A null view is skipped, so callers need not check for one.
 */
package com.garvolio.framework.image.glide;

import android.view.View;

import androidx.compose.runtime.internal.StabilityInferred;

import com.garvolio.framework.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class GlideTargetTags {
    public static final int $stable = 0;
    @NotNull
    public static final GlideTargetTags INSTANCE = new GlideTargetTags();
    
    private GlideTargetTags() {
        super();
    }
    
    public final void setDownloadHashTag(@Nullable
    View $this$downloadHashTag, int hash) {
        if ($this$downloadHashTag != null) {
            $this$downloadHashTag.setTag(R.id.glide_download_target_hashcode, Integer.valueOf(hash));
        }
    }
}
