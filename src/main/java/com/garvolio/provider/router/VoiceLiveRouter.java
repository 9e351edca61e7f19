/*
 * Decides whether and how to enter a voice room, opens the room screens through ARouter, and maps
 * room error codes to error types. Entry first reads RoomEventConfig: a minimized room may be
 * resumed through the voice-live provider, and entering the room already shown in the foreground
 * stops with a toast. enterRoom then handles a running or joined game, while enterRoomWithEntity
 * skips that step. Both paths record the static lastEnterTime, ask the provider to join, and open
 * RoomAudienceActivity2. The provider is fetched again at each step and may be null, in which case
 * that step is skipped.
 */
package com.garvolio.provider.router;

import android.content.Context;

import advert.AdvertListener;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvolio.basis.activty.MuaBaseApplication;
import com.garvolio.basis.config.RoomEventConfig;
import com.garvolio.basis.dialog.CancelConfirmDialog;
import com.garvolio.basis.utils.RoomBundle;
import com.garvolio.basis.utils.ToastUtils;
import com.garvolio.embeddingpoints.util.ErrorCodes;
import com.garvolio.framework.utils.LogUtil;
import com.garvolio.framework.utils.StringUtils;
import com.garvolio.provider.interfaces.IMuaVoiceLiveProvider;
import com.garvolio.resource.R;
import com.garvolio.useropera.model.MuaJoinRoomEntity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VoiceLiveRouter {
    @NotNull
    public static final VoiceLiveRouter INSTANCE = new VoiceLiveRouter();

    /**
     * Log tag, assigned in the static block at the end of the class.
     */
    @NotNull
    private static final String TAG;
    /**
     * Time in milliseconds of the latest room entry, set by both entry paths just before joining.
     * It is static, so all callers share it through the getter and setter.
     */
    private static long lastEnterTime;

    private VoiceLiveRouter() {
    }

    /**
     * Returns the stored value as is. It stays 0 until the first entry or an explicit set.
     */
    public final long getLastEnterTime() {
        return lastEnterTime;
    }

    /**
     * Overwrites the entry time without any check, so a caller can reset it, for example to 0.
     */
    public final void setLastEnterTime(long time) {
        lastEnterTime = time;
    }

    /**
     * 跳转至直播房列表界面
     */
    public final void openRoomList(@Nullable Context context, long actionMode) {
        // actionMode is sent unchanged under key_channel_id.
        ARouter.getInstance()
                .build("/MuaVoiceLive/RoomListActivity")
                .withLong("key_channel_id", actionMode)
                .navigation(context);
    }

    /**
     * 進房方法(帶缺省參數)<br>
     * mask 的位標記對應參數是否取缺省值
     **/
    public static void enterRoomDefault(VoiceLiveRouter voiceLiveRouter, Context context, long roomId, int enterSource, Long followedUserId, boolean isToMin, boolean forceEnter, boolean isAutoEnterRoom, long redPacketId, int mask, Object obj) {
        // Bits 8, 16, 32, 64 and 128 of mask replace followedUserId, isToMin, forceEnter,
        // isAutoEnterRoom and redPacketId with 0 or false. Lower bits are not checked, so context,
        // roomId and enterSource always pass through. Example: mask = 136 (8 | 128) sends
        // followedUserId = 0 and redPacketId = 0 and keeps the rest.
        voiceLiveRouter.enterRoom(context, roomId, enterSource, (mask & 8) != 0 ? Long.valueOf(0L) : followedUserId, (16 & mask) != 0 ? false : isToMin, (32 & mask) != 0 ? false : forceEnter, (64 & mask) != 0 ? false : isAutoEnterRoom, (mask & 128) != 0 ? 0L : redPacketId);
    }

    /**
     * 進房方法<br>
     * 正在遊戲中時先彈窗確認是否離開遊戲
     **/
    public final void enterRoom(@Nullable Context context, long roomId, int enterSource, @Nullable Long followedUserId, boolean isToMin, boolean forceEnter, boolean isAutoEnterRoom, long redPacketId) {
        // While the room is minimized, forceEnter = true skips the already-in-this-room check, so entry into
        // the same room still proceeds.
        if (RoomEventConfig.isRoomMinimized) {
            // If the provider is missing or returnToMinimizedRoom returns false, entry falls
            // through to the game check and a normal join. The already-in-room toast is never
            // checked while a room is minimized.
            if (!forceEnter) {
                IMuaVoiceLiveProvider provider = RelationProviders.AdProviderHolder.getVoiceLiveProvider();
                // Entry ends here only when a provider exists and returnToMinimizedRoom(roomId)
                // returns true.
                if (provider != null && provider.returnToMinimizedRoom(roomId)) {
                    return;
                }
            }
        } else if (roomId == RoomEventConfig.currentRoomId && (MuaBaseApplication.getLastActivity() instanceof AdvertListener)) {
            // Reached only when the room is not minimized, roomId equals RoomEventConfig.currentRoomId
            // and the current activity is an Advert.AdvertListener. Entry then stops with a toast.
            LogUtil.logInfo(TAG, "房間Activity位於前台，並且已經在房間中，則不用再進房");
            ToastUtils.showResId(R.string.aready_in_room);
            return;
        }
        IMuaVoiceLiveProvider provider2 = RelationProviders.AdProviderHolder.getVoiceLiveProvider();
        // A running game with a non-null context shows a confirm dialog instead of entering. With
        // a null context the dialog is skipped and entry goes on.
        if (provider2 != null && provider2.isPlayingGame() && context != null) {
            CancelConfirmDialog cancelConfirmDialog = new CancelConfirmDialog(context);
            cancelConfirmDialog.setTitle(StringUtils.getStringRes(R.string.mua_game_escape_title));
            cancelConfirmDialog.setListener(new CancelConfirmDialog.ActionListener() {
                // Cancel does nothing, so no room entry happens on that choice.
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    // The away message is sent before entering, in the same order as the in-game
                    // path below.
                    RoomBundle.getInstance().sendMessage("MUA_SUD_GAME_AWAY", null);
                    // Calls the static startRoomAudience, which forwards every captured argument
                    // unchanged to navigateToRoomAudience.
                    VoiceLiveRouter.startRoomAudience(VoiceLiveRouter.INSTANCE, context, roomId, enterSource, followedUserId, isToMin, forceEnter, isAutoEnterRoom, redPacketId);
                }
            });
            // show returns at once. Entry happens later, and only if the user confirms.
            cancelConfirmDialog.show();
            return;
        }
        // The provider is looked up again rather than reused, so a null here only skips the away
        // message.
        IMuaVoiceLiveProvider provider3 = RelationProviders.AdProviderHolder.getVoiceLiveProvider();
        // Without a running game, being in the game still sends the same away message before entering.
        if (provider3 != null && provider3.isInGame()) {
            RoomBundle.getInstance().sendMessage("MUA_SUD_GAME_AWAY", null);
        }
        // Reached when no game dialog was shown. It runs the same navigation that the confirm
        // button runs.
        navigateToRoomAudience(context, roomId, enterSource, followedUserId, isToMin, forceEnter, isAutoEnterRoom, redPacketId);
    }

    /**
     * Static bridge used by the dialog listener. It adds no logic of its own.
     */
    public static final void startRoomAudience(VoiceLiveRouter voiceLiveRouter, Context context, long roomId, int enterSource, Long followedUserId, boolean isToMin, boolean forceEnter, boolean isAutoEnterRoom, long redPacketId) {
        voiceLiveRouter.navigateToRoomAudience(context, roomId, enterSource, followedUserId, isToMin, forceEnter, isAutoEnterRoom, redPacketId);
    }

    /**
     * Callers have already done all room and game checks. This method only records the time, joins
     * and opens the screen.
     */
    private final void navigateToRoomAudience(Context context, long roomId, int enterSource, Long followedUserId, boolean isToMin, boolean forceEnter, boolean isAutoEnterRoom, long redPacketId) {
        // The time is stamped before the join and the navigation, so it updates even when the
        // provider is absent.
        lastEnterTime = System.currentTimeMillis();
        IMuaVoiceLiveProvider provider = RelationProviders.AdProviderHolder.getVoiceLiveProvider();
        // With no provider, only the activity is opened and no join request is made. forceEnter is not
        // forwarded to the join.
        if (provider != null) {
            // The join request is sent before the activity is started.
            provider.joinVoiceRoomById(context, roomId, enterSource, followedUserId, isToMin, isAutoEnterRoom, redPacketId);
        }
        // A null followedUserId is sent as 0 under key_followed_user_id.
        ARouter.getInstance().build("/MuaVoiceLive/RoomAudienceActivity2")
                .withLong("roomId", roomId)
                .withInt("key_room_enter_source", enterSource)
                .withLong("key_followed_user_id", followedUserId != null ? followedUserId.longValue() : 0L)
                .withBoolean("key_is_to_min", isToMin)
                .withBoolean("key_is_auto_enter_room", isAutoEnterRoom)
                .withLong("key_id_redPacket", redPacketId)
                .navigation(context);
    }

    /**
     * 進房方法(帶缺省參數)<br>
     * 根據房間實體 進入房間，mask 的位標記對應參數是否取缺省值
     **/
    public static void enterRoomWithEntityDefault(VoiceLiveRouter voiceLiveRouter, Context context, MuaJoinRoomEntity muaJoinRoomEntity, int enterSource, Long followedUserId, boolean isToMin, boolean forceEnter, boolean isAutoEnterRoom, long redPacketId, int mask, Object obj) {
        // Same bit layout as enterRoomDefault: bits 8, 16, 32, 64 and 128 default followedUserId,
        // isToMin, forceEnter, isAutoEnterRoom and redPacketId.
        voiceLiveRouter.enterRoomWithEntity(context, muaJoinRoomEntity, enterSource, (mask & 8) != 0 ? Long.valueOf(0L) : followedUserId, (16 & mask) != 0 ? false : isToMin, (32 & mask) != 0 ? false : forceEnter, (64 & mask) != 0 ? false : isAutoEnterRoom, (mask & 128) != 0 ? 0L : redPacketId);
    }

    /**
     * 進房方法<br>
     * 根據房間實體 進入房間
     **/
    public final void enterRoomWithEntity(@Nullable Context context, @Nullable MuaJoinRoomEntity muaJoinRoomEntity, int enterSource, @Nullable Long followedUserId, boolean isToMin, boolean forceEnter, boolean isAutoEnterRoom, long redPacketId) {
        // A null entity returns silently: no toast, no timestamp and no navigation.
        if (muaJoinRoomEntity == null) {
            return;
        }
        // Applies the same minimized and already-in-room checks as enterRoom, but keyed on the
        // entity's roomId.
        if (RoomEventConfig.isRoomMinimized) {
            if (!forceEnter) {
                IMuaVoiceLiveProvider provider = RelationProviders.AdProviderHolder.getVoiceLiveProvider();
                if (provider != null && provider.returnToMinimizedRoom(muaJoinRoomEntity.roomId)) {
                    return;
                }
            }
        } else if (muaJoinRoomEntity.roomId == RoomEventConfig.currentRoomId && (MuaBaseApplication.getLastActivity() instanceof AdvertListener)) {
            LogUtil.logInfo(TAG, "房間Activity位於前台，並且已經在房間中，則不用再進房");
            ToastUtils.showResId(R.string.aready_in_room);
            return;
        }
        // Unlike enterRoom, no game dialog or away message comes first. The timestamp is set
        // straight after the room checks.
        lastEnterTime = System.currentTimeMillis();
        IMuaVoiceLiveProvider provider2 = RelationProviders.AdProviderHolder.getVoiceLiveProvider();
        if (provider2 != null) {
            // joinRoom gets the whole entity instead of a room ID. forceEnter is not forwarded
            // here either.
            provider2.joinRoom(context, muaJoinRoomEntity, enterSource, followedUserId, isToMin, isAutoEnterRoom, redPacketId);
        }
        // The entity goes under key_object instead of a roomId extra. The other extras match
        // navigateToRoomAudience, and a null followedUserId is sent as 0.
        ARouter.getInstance().build("/MuaVoiceLive/RoomAudienceActivity2")
                .withParcelable("key_object", muaJoinRoomEntity)
                .withInt("key_room_enter_source", enterSource)
                .withLong("key_followed_user_id", followedUserId != null ? followedUserId.longValue() : 0L)
                .withBoolean("key_is_to_min", isToMin)
                .withBoolean("key_is_auto_enter_room", isAutoEnterRoom)
                .withLong("key_id_redPacket", redPacketId)
                .navigation(context);
    }

    /**
     * 跳转至直播房音乐界面
     */
    public final void openMusicActivity(@Nullable Context context) {
        // No extras are sent, so the music screen gets only the context.
        ARouter.getInstance().build("/MuaVoiceLive/MuaMusicActivity").navigation(context);
    }

    /**
     * 跳转至直播房背景界面
     */
    public final void openRoomBackground(@Nullable Context context, long roomId) {
        // roomId is passed under the same roomId key that the audience screen uses.
        ARouter.getInstance().build("/MuaVoiceLive/RoomBGActivity").withLong("roomId", roomId).navigation(context);
    }

    /**
     * 按错误码取得对应的错误类型；httpCode 大于0且 errorCode 不为 -5 时直接返回 httpCode
     * @param httpCode 网络请求状态码
     * @param errorCode 错误码
     */
    public final int getErrorStringRes(int httpCode, long errorCode) {
        // Worked cases: httpCode 404 with errorCode -2 returns 404. httpCode 0 with errorCode
        // 10015 returns the room-full type. httpCode 200 with errorCode -5 still returns the
        // timeout type, because -5 forces the mapping branch.
        int noNetworkError;
        // Any httpCode of 0 or less takes the mapping branch, whatever the errorCode.
        if (httpCode <= 0 || errorCode == -5) {
            if (errorCode == -2) {
                noNetworkError = ErrorCodes.ErrorType.INSTANCE.getNoNetworkError();
            } else if (errorCode == -5) {
                noNetworkError = ErrorCodes.ErrorType.INSTANCE.getTimeoutError();
            } else if (errorCode == -1) {
                noNetworkError = ErrorCodes.ErrorType.INSTANCE.getUnknownError();
            } else if (errorCode == -3) {
                noNetworkError = ErrorCodes.ErrorType.INSTANCE.getServerBusyError();
            } else if (errorCode == 10015) {
                noNetworkError = ErrorCodes.ErrorType.INSTANCE.getRoomFullError();
            } else if (errorCode == 10017) {
                noNetworkError = ErrorCodes.ErrorType.INSTANCE.getRoomClosedError();
            } else if (errorCode == 10007) {
                noNetworkError = ErrorCodes.ErrorType.INSTANCE.getBannedError();
            } else if (errorCode == 10016) {
                noNetworkError = ErrorCodes.ErrorType.INSTANCE.getKickedError();
            } else if (errorCode == -9593) {
                noNetworkError = ErrorCodes.ErrorType.INSTANCE.getMaintenanceError();
            } else {
                // Codes not listed, such as 0 or 500 when httpCode is 0, fall through to the
                // default type.
                noNetworkError = ErrorCodes.ErrorType.INSTANCE.getDefaultError();
            }
        } else {
            // A positive httpCode is returned as is, so callers receive HTTP statuses and mapped
            // types through the same int.
            noNetworkError = httpCode;
        }
        return noNetworkError;
    }

    static {
        // Assigned once when the class loads, before any method can log.
        TAG = "MuaVoiceLiveRouter";
    }
}
