/*
 * Each call takes the shared MuaHttpClient instance, adds parameters to a request for one path,
 * and executes it with a wrapper around the caller's callback, so results come back only through
 * that callback. The page queries wrap a ListCallback with the ArrayResponse class whose retArr
 * holds the rows. The state change wraps an ObjectCallback with MuaHttpCommonRet. The object keeps
 * no state of its own.
 */
package com.garvolio.music

import com.garvolio.basemodel.model.MuaHttpCommonRet
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.http.ArrayResponseCallback
import com.garvolio.basis.http.ListCallback
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.http.ObjectCallBackConvert
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.music.entity.MuaAppMusicDTO
import com.garvolio.music.entity.MuaAppUserMusicDTO
import com.garvolio.music.response.MuaAppMusicListResponse
import com.garvolio.music.response.MuaAppUserMusicListResponse

/**
 * Room music requests: the music library page by page (hot music, search by name), the user's own
 * music list, and adding a track to or removing it from that list (op 1 adds, op 2 removes).
 */
object MuaMusicApi {

    /**
     * 曲库分页，name 为空时不按名称搜索
     */
    @JvmStatic
    fun queryMusicPage(name: String?, pageNo: Int, pageSize: Int, callback: ListCallback<MuaAppMusicDTO>) {
        // A null name is sent as an empty string, so the name parameter is present on every page
        // request.
        MuaHttpClient.getInstance().requestRaw("/api/music/queryMusicPage", "/api/music/queryMusicPage")
            .params("name", name ?: "")
            .params("pageNo", pageNo)
            .params("pageSize", pageSize)
            .execute(ArrayResponseCallback(callback, MuaAppMusicListResponse::class.java))
    }

    /**
     * 我的音乐列表，分页
     */
    @JvmStatic
    fun queryMusicList(name: String?, pageNo: Int, pageSize: Int, callback: ListCallback<MuaAppUserMusicDTO>) {
        MuaHttpClient.getInstance().requestRaw("/api/music/queryUserMusicList", "/api/music/queryUserMusicList")
            .params("name", name ?: "")
            .params("pageNo", pageNo)
            .params("pageSize", pageSize)
            .execute(ArrayResponseCallback(callback, MuaAppUserMusicListResponse::class.java))
    }

    /**
     * 添加（op 1）或移除（op 2）我的音乐
     */
    @JvmStatic
    fun changeMusicState(musicId: Long, op: Int, callback: ObjectCallback<MuaHttpNone>) {
        // op is sent as given, with no check that it is 1 or 2.
        MuaHttpClient.getInstance().requestRaw("/api/music/changeMusicState", "/api/music/changeMusicState")
            .params("musicId", musicId)
            .params("op", op)
            .execute(ObjectCallBackConvert(callback, MuaHttpCommonRet::class.java))
    }

    /**
     * 从我的音乐删除，op 为 2
     */
    @JvmStatic
    fun deleteMusic(musicId: Long, op: Int, callback: ObjectCallback<MuaHttpNone>) {
        // Issues exactly the request that changeMusicState would, forwarding op unchanged.
        changeMusicState(musicId, op, callback)
    }
}
