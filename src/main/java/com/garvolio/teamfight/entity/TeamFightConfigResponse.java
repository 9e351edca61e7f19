/*
 * Response wrapper for team-fight config: a status code, a message and a MuaTeamFightConfigVo
 * payload.
 */
package com.garvolio.teamfight.entity;

import com.garvolio.basis.http.ObjectResponse;

public class TeamFightConfigResponse implements ObjectResponse {
    public int code;
    public String msg;
    public MuaTeamFightConfigVo retObj;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public Object getObj() {
        // Returns the typed retObj as a plain Object.
        return retObj;
    }
}
