package com.garvolio.music.response;

import com.garvolio.basis.http.ArrayResponse;
import com.garvolio.music.entity.MuaAppMusicDTO;

import java.util.List;

/**
 * A page of the music library (hot music and search results).
 */
public class MuaAppMusicListResponse implements ArrayResponse {
    public int code;
    public String msg;
    public List<MuaAppMusicDTO> retArr;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public Object getRetArr() {
        return retArr;
    }
}
