package com.garvolio.provider.interfaces;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.jetbrains.annotations.Nullable;

public interface IMuaRadioProvider extends IProvider {
    @Nullable
    View createRadioView(@Nullable Context context, int minHeight);

    void showPublishRadioDialog(@Nullable Context context, int type, boolean inRoom);

    @Nullable
    Fragment createRoomRadioListFragment(@Nullable Context context);

    void attachRadioFragment(@Nullable Fragment radioFragment, @Nullable View toutiaoView, @Nullable ViewGroup roomPageParent);

    @Nullable
    Fragment createFriendRadioListFragment(@Nullable Context context);

    // Default-argument bridge: bits set in mask mark arguments left at their defaults
    final class DefaultImpls {
        /**
         * Bits count arguments after provider: 1 context, 2 type, 4 inRoom. Mask 2 sends
         * type 0; inRoom has no default and is always passed as given. A non-null obj
         * always throws.
         */
        public static void showPublishRadioDialog(IMuaRadioProvider provider, Context context, int type, boolean inRoom, int mask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showPublishRadioDialog");
            } else {
                if ((mask & 2) != 0) {
                    type = 0;
                }

                provider.showPublishRadioDialog(context, type, inRoom);
            }
        }
    }
}
