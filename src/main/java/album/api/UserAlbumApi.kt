/*
 * Sends user album requests through the shared MuaHttpClient instance, one endpoint per method,
 * with each argument passed as a named request parameter. Results come back through the caller's
 * callback. The list call parses items through PhotoListData, and the other calls convert the
 * reply through MuaStringRet into a String.
 */
package album.api

import com.garvolio.basemodel.model.MuaStringRet
import com.garvolio.basis.http.ArrayResponseCallback
import com.garvolio.basis.http.ListCallback
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.basis.http.ObjectCallBackConvert
import model.PhotoItem
import photo.PhotoListData

object UserAlbumApi {
    /**
     * Pages through one user's albums. The isAi and isDraft flags and the page values are sent
     * exactly as given, with no checks.
     */
    fun getAlbumList(isAi: Int, isDraft: Int, pageNo: Int, pageSize: Int, userId: Long, callback: ListCallback<PhotoItem>) {
        MuaHttpClient.getInstance().requestRaw("/api/userAlbum/getList", "/api/userAlbum/getList")
            .params("isAi", isAi)
            .params("isDraft", isDraft)
            .params("pageNo", pageNo)
            .params("pageSize", pageSize)
            .params("userId", userId)
            .execute(ArrayResponseCallback(callback, PhotoListData::class.java))
    }
    /**
     * ids is sent as one unchanged String, so the caller must join several ids itself.
     */
    fun deleteAlbums(ids: String, callback: ObjectCallback<String>) {
        MuaHttpClient.getInstance().requestRaw("/api/userAlbum/delete", "/api/userAlbum/delete")
            .params("ids", ids)
            .execute(ObjectCallBackConvert(callback, MuaStringRet::class.java))
    }
    fun setDefaultAlbum(id: Long, callback: ObjectCallback<String>) {
        MuaHttpClient.getInstance().requestRaw("/api/userAlbum/setDefault", "/api/userAlbum/setDefault")
            .params("id", id)
            .execute(ObjectCallBackConvert(callback, MuaStringRet::class.java))
    }
    /**
     * Sends both id and isDraft in a single request to the draft endpoint.
     */
    fun setDraft(id: Long, isDraft: Int, callback: ObjectCallback<String>) {
        MuaHttpClient.getInstance().requestRaw("/api/userAlbum/setDaft", "/api/userAlbum/setDaft")
            .params("id", id)
            .params("isDraft", isDraft)
            .execute(ObjectCallBackConvert(callback, MuaStringRet::class.java))
    }
}
