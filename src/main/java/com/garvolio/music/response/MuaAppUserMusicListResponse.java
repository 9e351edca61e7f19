package com.garvolio.music.response;

import com.garvolio.basis.http.ArrayResponse;
import com.garvolio.music.entity.MuaAppUserMusicDTO;

import java.util.List;

/**
 * A page of the music the user added to their own list.
 */
public class MuaAppUserMusicListResponse implements ArrayResponse {
    public int code;
    public String msg;
    public List<MuaAppUserMusicDTO> retArr;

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
