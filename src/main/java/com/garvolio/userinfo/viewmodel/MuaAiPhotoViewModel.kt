/*
 * Wraps PhotoTaskApi calls for AI photo generation and prompt categories, treating code 1 as
 * success.
 */
package com.garvolio.userinfo.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.model.FaceRequest
import app.model.PhotoTask
import app.model.PromptCategory
import photo.PhotoTaskApi
import com.garvolio.framework.utils.LogUtil

class MuaAiPhotoViewModel(application: Application) : AndroidViewModel(application) {

    fun requestAiPhoto(aiParam: FaceRequest, callback: (List<PhotoTask>?) -> Unit) {
        // The callback runs only on code 1. On any other code it is never invoked, so callers get
        // no failure signal.
        PhotoTaskApi.generatePhoto(aiParam) { code, _, taskList ->
            if (code == 1) {
                callback(taskList)
            }
        }
    }

    fun loadPromptList(callback: (List<PromptCategory>?) -> Unit) {
        // On failure the message is logged and null is passed, so the callback runs in every case.
        PhotoTaskApi.getPromptList { code, message, data ->
            if (code == 1) {
                callback(data)
            } else {
                LogUtil.logError("promtList: msg$message")
                callback(null)
            }
        }
    }

}
