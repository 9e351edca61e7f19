/*
 * Response wrapper for team-fight info: a status code, a message and a MuaTeamFightInfoEntity
 * payload.
 */
package com.garvolio.teamfight.entity;

import com.garvolio.basis.http.ObjectResponse;

public class TeamFightInfoResponse implements ObjectResponse {
    public int code;
    public String msg;
    public MuaTeamFightInfoEntity retObj;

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
