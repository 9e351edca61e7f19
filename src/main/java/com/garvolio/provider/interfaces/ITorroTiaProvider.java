package com.garvolio.provider.interfaces;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.garvolio.basis.base.MuaBaseFragment;
import com.garvolio.userrelation.entity.TorroTiaConfigEntity;
import com.garvolio.userrelation.entity.TorroTiaUserInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ITorroTiaProvider extends IProvider {
    @Nullable
    DialogFragment getRenameDialog(long userId, @Nullable String oldAlias, @Nullable TorroTiaConfigEntity cfg, @Nullable TorroTiaUserInfo info);

    /**
     * Context, type, tag and callback are all required; the callback receives an Integer.
     */
    void showRelationAction(@NotNull Context context, @NotNull String type, @NotNull String tag, int friendshipId, @NotNull Function1<? super Integer, Unit> callback);

    @Nullable
    DialogFragment getRelationInviteDialog(int access, @Nullable TorroTiaUserInfo info);

    /**
     * config is required here, unlike getRenameDialog where cfg may be null.
     */
    @Nullable
    DialogFragment getRelationDialog(long list, @NotNull TorroTiaConfigEntity config, @Nullable TorroTiaUserInfo userId, int aliasType);

    @NotNull
    MuaBaseFragment createRelationFragment(boolean enable, long type);

    void bindRelationView(@Nullable FragmentActivity requireActivity, @Nullable View type);

    // Default-argument bridges: bits set in mask mark arguments left at their defaults
    final class DefaultImpls {
        /**
         * Bits: 1 userId, 2 oldAlias, 4 cfg, 8 info. Mask 12 sends null for both cfg and info;
         * userId and oldAlias always pass through unchanged. A non-null obj always throws.
         */
        public static DialogFragment getRenameDialog(ITorroTiaProvider provider, long userId, String oldAlias, TorroTiaConfigEntity cfg,
                                                     TorroTiaUserInfo info, int mask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getRenameDialog");
            } else {
                if ((mask & 4) != 0) {
                    cfg = null;
                }

                if ((mask & 8) != 0) {
                    info = null;
                }

                return provider.getRenameDialog(userId, oldAlias, cfg, info);
            }
        }

        /**
         * Bit 1 is access, bit 2 info; mask 2 replaces info with null, and access is never
         * defaulted. A non-null obj always throws.
         */
        public static DialogFragment getRelationInviteDialog(ITorroTiaProvider provider, int access, TorroTiaUserInfo info,
                                                             int mask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getRelationInviteDialog");
            } else {
                if ((mask & 2) != 0) {
                    info = null;
                }

                return provider.getRelationInviteDialog(access, info);
            }
        }
    }
}
