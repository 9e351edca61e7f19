/*
 * Wraps the home-screen and room-list requests of the shared MuaHttpClient behind the single
 * INSTANCE. List requests pass their replies to ArrayResponseCallback and object requests to
 * ObjectCallBackConvert, each with the matching Ret class for parsing. Only the two home-data
 * calls build their second argument through HttpCanceler from a callId; fetchHomeData returns the
 * raw Response, while loadHomeData sends the same request through a callback.
 */
package com.garvolio.useropera;

import com.garvolio.basis.http.ArrayResponseCallback;
import com.garvolio.basis.http.ListCallback;
import com.garvolio.basis.http.MuaHttpClient;
import com.garvolio.basis.http.ObjectCallBackConvert;
import com.garvolio.basis.http.ObjectCallback;
import com.garvolio.basis.http.HttpCanceler;
import com.garvolio.framework.utils.LogUtil;
import com.garvolio.muacommon.MuaHomeHallEntity;
import com.garvolio.muacommon.MuaHomeHallEntity_Ret;
import com.garvolio.muacommon.entity.MuaRoomListTypeEntity;
import com.garvolio.useropera.model.MuaRoomChannelEntity;
import com.garvolio.useropera.model.RoomChannelListRet;

import homehall.HomeHallRet;

import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import roomtype.RoomListTypeRet;

/**
 * 首页相关接口
 */
public final class HomeApi {
    /**
     * Log tag used by fetchHomeData when the request throws.
     */
    @NotNull
    private final static String TAG = "MuaHomeApi";

    /**
     * Shared instance; the private constructor keeps it the only one.
     */
    @NotNull
    public static final HomeApi INSTANCE = new HomeApi();

    private HomeApi() {}

    /**
     * Calls execute() without a callback and returns its Response as is; any exception is logged
     * and turned into a null return, so null means the request failed.
     */
    @Nullable
    public Response fetchHomeData(
            @Nullable Object callId,
            int livingType,
            long recommendRoom) {

        try {
            // The second argument comes from HttpCanceler.register with callId and the path, the
            // same pairing loadHomeData uses.
            return MuaHttpClient.getInstance()
                    .requestRaw(
                            "/api/home/getHomeDataInfo",
                            HttpCanceler.INSTANCE.register(callId, "/api/home/getHomeDataInfo"))
                    .params("liveType", livingType)
                    .params("roomId", recommendRoom)
                    .execute();
        } catch (Exception e) {
            // Logs only e.getMessage(), which may itself be null, under TAG.
            LogUtil.logErrorTagged(TAG, e.getMessage());
        }
        return null;
    }

    // 首页大厅列表
    public void getRoomList(long channelId, int isLive, int type, int page, int size, @Nullable ListCallback<MuaHomeHallEntity> callback) {
        // Sends paging as pageIndex and pageSize and the type argument under the key liveType; the
        // reply is parsed as HomeHallRet for a ListCallback of MuaHomeHallEntity.
        MuaHttpClient.getInstance()
                .requestRaw("/gateway/org/roomIndex/getList", "/gateway/org/roomIndex/getList")
                .params("channelId", channelId)
                .params("isLive", isLive)
                .params("liveType", type)
                .params("pageIndex", page)
                .params("pageSize", size)
                .execute(new ArrayResponseCallback(callback, HomeHallRet.class));
    }

    // 请求首页接口
    public void loadHomeData(@Nullable Object callId, int livingType, long recommendRoom, @Nullable ObjectCallback<MuaHomeHallEntity> callback) {
        MuaHttpClient.getInstance()
                .requestRaw(
                        "/api/home/getHomeDataInfo",
                        HttpCanceler.INSTANCE.register(callId, "/api/home/getHomeDataInfo"))
                .params("liveType", livingType)
                .params("roomId", recommendRoom)
                .execute(new ObjectCallBackConvert<>(callback, MuaHomeHallEntity_Ret.class));
    }

    // 派对房列表
    public void getPartyRoomList(int isLive, int type, int page, int size, @Nullable ListCallback<MuaHomeHallEntity> callback) {
        // Same parameters as getRoomList minus channelId, sent to the party-list path.
        MuaHttpClient.getInstance()
                .requestRaw("/gateway/org/roomIndex/getPartyList", "/gateway/org/roomIndex/getPartyList")
                .params("isLive", isLive)
                .params("liveType", type)
                .params("pageIndex", page)
                .params("pageSize", size)
                .execute(new ArrayResponseCallback(callback, HomeHallRet.class));

    }

    // 请求房间列表类型
    public void getRoomTabs(int type, @Nullable ObjectCallback<MuaRoomListTypeEntity> callback) {
        // Unlike the other requests here this goes through requestGet; the reply is parsed as
        // RoomListTypeRet.
        MuaHttpClient.getInstance()
                .requestGet("/gateway/auth/room/function/queryRoomTab", "gateway/auth/room/function/queryRoomTab")
                .params("type", type)
                .execute(new ObjectCallBackConvert<>(callback, RoomListTypeRet.class));

    }

    // 请求直播频道
    public void getLiveChannels(int type, @Nullable ListCallback<MuaRoomChannelEntity> callback) {
        // The channel list is parsed as RoomChannelListRet and handed to the ListCallback of
        // MuaRoomChannelEntity.
        MuaHttpClient.getInstance()
                .requestRaw("/api/home/getLiveChannel", "/api/home/getLiveChannel")
                .params("type", type)
                .execute(new ArrayResponseCallback(callback, RoomChannelListRet.class));
    }
}
