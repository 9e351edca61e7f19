/*
 * Callback for a chosen gift, carrying optional text, the gift entity and the source dialog, each
 * of which may be null.
 */
package app.ui.callback;

import androidx.fragment.app.DialogFragment;

import com.garvolio.muacommon.entity.MuaGiftEntity;

import org.jetbrains.annotations.Nullable;

public interface GiftSelectListener {
    void onGiftSelected(@Nullable String content, @Nullable MuaGiftEntity giftEntity, @Nullable DialogFragment dialogFragment);
}
