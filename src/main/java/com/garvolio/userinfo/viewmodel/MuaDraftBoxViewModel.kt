/*
 * Wraps UserAlbumApi calls for the current user's drafts (publish, list, cancel, delete), treating
 * code 1 as success and showing the server message as a toast on failure.
 */
package com.garvolio.userinfo.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import model.PhotoItem
import album.api.UserAlbumApi
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.LogUtil

class MuaDraftBoxViewModel(application: Application) : AndroidViewModel(application) {

    fun publishDraft(id: Long, callback: (Int) -> Unit) {
        // Publishing is done by calling setDraft with 0. The raw code is passed back whether or
        // not the call succeeded.
        UserAlbumApi.setDraft(id, 0) { code, message, _ ->
            if (code != 1) {
                ToastUtils.showToast(message ?: "")
            }
            callback.invoke(code)
        }
    }

    fun loadDraftList(callback: (List<PhotoItem>?) -> Unit) {
        // The user id comes from HttpClient.getUid(). On failure the message is logged and null is
        // passed to the callback.
        UserAlbumApi.getAlbumList(1, 1, 1, 20, HttpClient.getUid()) { code, message, data ->
            if (code == 1) {
                callback(data)
            }else {
                LogUtil.logError("getDraftList error $message")
                callback(null)
            }
        }
    }

    fun cancelDraft(id: Long, callback: (Int) -> Unit) {
        // Cancelling goes through setDefaultAlbum rather than setDraft; the code is returned in
        // every case.
        UserAlbumApi.setDefaultAlbum(id) { code, message, _ ->
            if(code != 1){
                ToastUtils.showToast(message ?: "")
            }
            callback.invoke(code)
        }
    }

    fun deleteDrafts(ids: String, callback: (Int) -> Unit) {
        // ids is passed through unchanged as one string.
        UserAlbumApi.deleteAlbums(ids) { code, message, _ ->
            if(code != 1){
                ToastUtils.showToast(message ?: "")
            }
            callback.invoke(code)
        }
    }

}
