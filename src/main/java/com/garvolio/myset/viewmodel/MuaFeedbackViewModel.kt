/*
 * Passes a feedback message, optional contact and extra text to the shared FeedbackHelper, then
 * gives the caller only the result code and suggestion, dropping the track id.
 */
package com.garvolio.myset.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import feedback.FeedbackHelper

class MuaFeedbackViewModel(application: Application) : AndroidViewModel(application) {
    fun submit(msg: String, contact: String?,extra:String? ,call: (code: Int, reply: String) -> Unit) {
        FeedbackHelper.instance.submit(msg, contact,extra ) { code, suggestion, trackId ->
            notifyCallback(call, code, suggestion, trackId)
        }
    }

    private fun notifyCallback(call: (code: Int, reply: String) -> Unit, code: Int, suggestion: String, trackId: String) {
        call(code, suggestion)
    }
}
