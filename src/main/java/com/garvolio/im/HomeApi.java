/*
 * Requests one page of recommended users, sending pageNo and pageSize as parameters and handing
 * the reply, read as MuaUserBriefListRet, to a list callback of MuaUserBrief.
 */
package com.garvolio.im;

import com.garvolio.basis.http.ArrayResponseCallback;
import com.garvolio.basis.http.ListCallback;
import com.garvolio.basis.http.MuaHttpClient;
import com.garvolio.im.model.MuaUserBrief;
import com.garvolio.im.model.MuaUserBriefListRet;

public class HomeApi {
    public static void getRecommendAnchorList(int pageNo, int pageSize, ListCallback<MuaUserBrief> callback) {

        MuaHttpClient.getInstance().requestRaw("/api/home/getRecommendForAnchorList", "/api/home/getRecommendForAnchorList")
                .params("pageNo", pageNo)
                .params("pageSize", pageSize)
                .execute(new ArrayResponseCallback(callback, MuaUserBriefListRet.class));
    }
}
