/*
 * Carries a response's code, message and raw history entries, and converts those entries into chat
 * messages. conversionToMuaRoomMsg must run after retArr is filled. It parses each entry's content
 * as JSON, keeps only entries with an "apiSimpleMsgRoom" field, decodes that field with Gson and
 * stamps it with the entry's send time. clearMsgList empties both lists in place.
 */
package com.garvolio.roomboard.modelvo;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garvolio.basis.http.ArrayResponse;
import com.garvolio.framework.utils.AppLogger;
import com.garvolio.framework.utils.GsonUtils;
import com.garvolio.muacommon.modeldo.MuaRoomMsg;
import com.garvolio.roomboard.entity.MuaRoomHistoryMsgEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史消息封装类
 */
@Keep
public class MuaRoomHistoryMsgEntity_RetArr implements ArrayResponse {
    public int code;
    public String msg;
    /** 封装历史消息 */
    public List<MuaRoomHistoryMsgEntity> retArr;
    /** 历史聊天消息收到的实际类型是MuaRoomMsg */
    public List<MuaRoomMsg> roomMsgList;
    /** 清除消息列表 */
    public void clearMsgList(){
        if (retArr !=null){
            retArr.clear();
        }
        if (roomMsgList!=null){
            roomMsgList.clear();
        }
    }
    /**
     * 将历史消息转换为MuaRoomMsg列表
     */
    public void conversionToMuaRoomMsg(){
        // With no entries, roomMsgList keeps whatever it held before, possibly null.
        if (retArr ==null){return;}//无消息不处理
        // Each call builds a fresh list, dropping earlier conversions.
        roomMsgList = new ArrayList<>();
        // One try covers the whole loop: the first entry that throws, such as content that is not
        // JSON, ends conversion. Messages added before it stay, later ones are dropped, and only
        // the error message is logged.
        try {
            for (MuaRoomHistoryMsgEntity item : retArr) {
                JSONObject jsonObj = JSON.parseObject(item.getContent());//解析内容
                if (jsonObj.containsKey("apiSimpleMsgRoom")) {
                    //聊天消息
                    MuaRoomMsg simpleMsgRoom = GsonUtils.INSTANCE.getGson().
                            fromJson(jsonObj.getString("apiSimpleMsgRoom"), MuaRoomMsg.class);
                    simpleMsgRoom.setReceiveTimeStr(item.getSendTime());
                    roomMsgList.add(simpleMsgRoom);
                }
            }
        }catch (Exception e){
            AppLogger.logErrorTagged(
                    MuaRoomHistoryMsgEntity_RetArr.class.getSimpleName(), e.getMessage());
        }
    }

    /**
     * 返回状态码
     */
    @Override
    public int getCode() {
        return code;
    }

    /**
     * 返回状态码解释
     */
    @Override
    public String getMsg() {
        return msg;
    }

    /**
     * 返回历史消息集合
     */
    @Override
    public Object getRetArr() {
        // Returns the raw entries, not the converted messages.
        return retArr;
    }
}
