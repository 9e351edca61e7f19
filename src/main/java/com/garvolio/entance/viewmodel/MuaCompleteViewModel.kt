/*
 * Wraps two user-center calls for a screen: loadTabList passes the label map to the callback only
 * when code is 1, and loadTabDetail forwards the code and message of an interest update sent with
 * 1.
 */
package com.garvolio.entance.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.garvolio.muacommon.model.MuaTabEntity
import com.garvolio.usercenter.UserCenterApi

class MuaCompleteViewModel(application: Application) : AndroidViewModel(application) {

    fun loadTabList(callback: (Map<Int, List<MuaTabEntity>>) -> Unit) {
        UserCenterApi.getIndexLabels { code, _, t ->
            if (code == 1) {
                callback(t!!)
            }
        }
    }

    fun loadTabDetail(tabIdStr: String, callback: (Int, String) -> Unit) {
        UserCenterApi.updateInterest(tabIdStr, 1, callback = { code, msg, _ ->
            callback(code, msg!!)
        })
    }
}
