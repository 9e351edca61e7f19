package com.garvolio.provider.interfaces;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.garvolio.basis.base.BaseViewHolder;
import com.garvolio.framework.permission.common.PermissionHelper;
import com.garvolio.useropera.model.MuaJoinRoomEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.ui.callback.OnCompleteListener;

import ui.Destroyable;

public interface IMuaVoiceLiveProvider extends IProvider, Destroyable {
    boolean returnToMinimizedRoom(long roomId);

    /**
     * title and callback are required; activity may be null.
     */
    void confirmLeaveRoom(@Nullable Activity activity, @NotNull String title, @NotNull OnCompleteListener callback);

    @Nullable
    View createImprintView(@NotNull Context context, @NotNull String imprintUrl);

    boolean isPlayingGame();

    void registerEventHandlers();

    @Nullable
    View createVoiceRoomView(@Nullable Context requireContext, @NotNull BaseViewHolder holder);

    void startHotline(@Nullable PermissionHelper permissionHelper);

    /**
     * sourceType and autoJoin have no defaults and must always be given.
     */
    void joinRoom(@Nullable Context context, @Nullable MuaJoinRoomEntity entity, int sourceType, @Nullable Long userId, boolean autoJoin, boolean clearVoiceLiveCache, long redPacketId);

    void joinVoiceRoomById(@Nullable Context context, long roomId, int sourceType, @Nullable Long userId, boolean autoJoin, boolean clearVoiceLiveCache, long redPacketId);

    boolean isInGame();

    // Default-argument bridges: bits set in mask mark arguments left at their defaults
    final class DefaultImpls {

        /**
         * Bits: 1 context, 2 entity, 4 sourceType, 8 userId, 16 autoJoin, 32
         * clearVoiceLiveCache, 64 redPacketId. Mask 96 joins without cache clearing and with redPacketId 0;
         * bits below 32 change nothing. A non-null obj always throws.
         */
        public static void joinRoom(IMuaVoiceLiveProvider provider, Context context, MuaJoinRoomEntity entity, int sourceType, Long userId,
                                    boolean autoJoin, boolean clearVoiceLiveCache, long redPacketId, int mask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: executeJoinAsyncTask");
            } else {
                if ((mask & 32) != 0) {
                    clearVoiceLiveCache = false;
                }

                if ((mask & 64) != 0) {
                    redPacketId = 0L;
                }

                provider.joinRoom(context, entity, sourceType, userId, autoJoin, clearVoiceLiveCache, redPacketId);
            }
        }

        /**
         * Same bit layout with roomId in place of the entity, so bits 32 and 64 again default
         * clearVoiceLiveCache to false and redPacketId to 0.
         */
        public static void joinVoiceRoomById(IMuaVoiceLiveProvider provider, Context context, long roomId, int sourceType, Long userId, boolean autoJoin,
                                             boolean clearVoiceLiveCache, long redPacketId, int mask, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: executeJoinAsyncTask");
            } else {
                if ((mask & 32) != 0) {
                    clearVoiceLiveCache = false;
                }

                if ((mask & 64) != 0) {
                    redPacketId = 0L;
                }

                provider.joinVoiceRoomById(context, roomId, sourceType, userId, autoJoin, clearVoiceLiveCache, redPacketId);
            }
        }
    }
}
