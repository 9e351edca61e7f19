/*
 * Receives the results of room data loading: onRoomDataLoaded carries hall, join and history
 * results and onRtcTokenLoaded carries the token and history, each possibly null, while
 * onCompleted takes no data.
 */
package com.garvolio.room.asyncproject;

import com.garvolio.muacommon.MuaHomeHallEntity_Ret;
import com.garvolio.muacommon.model.MuaRoomToken_Ret;
import com.garvolio.roomboard.modelvo.MuaRoomHistoryMsgEntity_RetArr;
import com.garvolio.useropera.model.MuaJoinRoomEntity_Ret;

import roomjoin.RoomDataTask;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RoomDataCallback {

    void onRoomDataLoaded(@NotNull RoomDataTask task,  @Nullable MuaHomeHallEntity_Ret hallEntity,  @Nullable MuaJoinRoomEntity_Ret joinRoomEntity,  @Nullable MuaRoomHistoryMsgEntity_RetArr historyMsgs);

    void onRtcTokenLoaded(@NotNull RoomDataTask task,  @Nullable MuaRoomToken_Ret rtcToken,  @Nullable MuaRoomHistoryMsgEntity_RetArr historyMsgs);

    /**
     * Carries no task or data, so it can only signal that the sequence has ended.
     */
    void onCompleted();

}
