/*
 * Keeps one lazily created, process-wide cache holding room messages, a list of recent history
 * strings and the message and room id pair the messages belong to. Callers store messages with
 * setRoomMsgs and setIds, then use matchesIds to decide whether the cached list still applies.
 * clearCache empties both lists but keeps the ids, while reset also returns the ids to -1.
 */
package com.garvolio.views.utils;

import com.garvolio.muacommon.modeldo.MuaRoomMsg;

import java.util.ArrayList;
import java.util.List;

public class RoomMsgCache {

  private long roomId = -1;
  private long msgId = -1;

  private List<MuaRoomMsg> roomMsgs;
  private List<String> history = new ArrayList<>();
  private RoomMsgCache() {
  }

  private static RoomMsgCache instance;

  public static RoomMsgCache getInstance() {
    if (instance == null) {
      synchronized (RoomMsgCache.class) {
        if (instance == null) {
          instance = new RoomMsgCache();
        }
      }
    }
    return instance;
  }

  public void clearCache() {
    if (history != null) {
      history.clear();
    }
    if (roomMsgs != null) {
      roomMsgs.clear();
    }
  }
  public void addHistory(String msg) {
    if (history == null) {
      history = new ArrayList<>();
    }
    // The oldest entry is dropped only once the list already holds more than 30, so after this add
    // the history holds at most 31 strings.
    if (history.size() > 30) {
      history.remove(0);
    }
    history.add(msg);
  }

  public List<String> getHistory() {
    if (history == null) {
      history = new ArrayList<>();
    }
    return history;
  }

  public void reset() {
    if (history != null) {
      history.clear();
    }
    if (roomMsgs != null) {
      roomMsgs.clear();
    }
    msgId = -1;
    roomId = -1;
  }

  public boolean matchesIds(long msgId, long roomId) {
    // A msgId of -1 never matches, so every check fails after reset or before any setIds.
    return msgId != -1 && this.msgId == msgId && this.roomId == roomId;
  }

  public List<MuaRoomMsg> getRoomMsgs() {
    if (roomMsgs == null) {
      roomMsgs = new ArrayList<>();
    }
    return roomMsgs;
  }

  public void setIds(long msgId, long roomId) {
    this.msgId = msgId;
    this.roomId = roomId;
  }

  public void setRoomMsgs(List<MuaRoomMsg> msgs) {
    this.roomMsgs = msgs;
  }
}
