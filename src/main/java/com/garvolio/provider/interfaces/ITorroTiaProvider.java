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
    DialogFragment getRenameDialog(long relationId, @Nullable String currentName, @Nullable TorroTiaConfigEntity relationConfig, @Nullable TorroTiaUserInfo relation);

    /**
     * Context, invitedId, giftName and callback are all required; the callback receives an Integer.
     */
    void showRelationBuildDialog(@NotNull Context context, @NotNull String invitedId, @NotNull String giftName, int buildType, @NotNull Function1<? super Integer, Unit> callback);

    @Nullable
    DialogFragment getRelationInviteDialog(int fromType, @Nullable TorroTiaUserInfo targetUser);

    /**
     * config is required here, unlike getRenameDialog where relationConfig may be null.
     */
    @Nullable
    DialogFragment getRelationGiftDialog(long relationId, @NotNull TorroTiaConfigEntity config, @Nullable TorroTiaUserInfo relation, int relationBuildType);

    @NotNull
    MuaBaseFragment createRelationFragment(boolean isMyInfo, long targetUid);

    void showRelationGuidance(@Nullable FragmentActivity activity, @Nullable View anchorView);

    // Default-argument bridges: bits set in mask mark arguments left at their defaults
    final class DefaultImpls {
        /**
         * Bits: 1 relationId, 2 currentName, 4 relationConfig, 8 relation. Mask 12 sends null for both
         * relationConfig and relation; relationId and currentName always pass through unchanged. A
         * non-null obj always throws.
         */
        public static DialogFragment getRenameDialog(ITorroTiaProvider provider, long relationId, String currentName, TorroTiaConfigEntity relationConfig,
                                                     TorroTiaUserInfo relation, int mask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getRenameDialog");
            } else {
                if ((mask & 4) != 0) {
                    relationConfig = null;
                }

                if ((mask & 8) != 0) {
                    relation = null;
                }

                return provider.getRenameDialog(relationId, currentName, relationConfig, relation);
            }
        }

        /**
         * Bit 1 is fromType, bit 2 targetUser; mask 2 replaces targetUser with null, and fromType is never
         * defaulted. A non-null obj always throws.
         */
        public static DialogFragment getRelationInviteDialog(ITorroTiaProvider provider, int fromType, TorroTiaUserInfo targetUser,
                                                             int mask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getRelationInviteDialog");
            } else {
                if ((mask & 2) != 0) {
                    targetUser = null;
                }

                return provider.getRelationInviteDialog(fromType, targetUser);
            }
        }
    }
}
