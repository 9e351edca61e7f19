/*
 * Holds the observable state for a broadcast list screen. loadBroadcastList requests a page of
 * broadcasts from RadioApi, then fills loading, manager and messages from the response, and can
 * also start a headline request. loadBroadId deletes one broadcast and publishes its id through
 * broadId. Every LiveData is created lazily on first access.
 */
package com.garvolio.radio.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.headLine.entity.MuaHeadLineEntity
import com.garvolio.radio.RadioApi
import com.garvolio.radio.entity.UserBroMessageVo
import headline.HeadlineApi

class MuaRadioListFragmentViewModel : ViewModel() {
    private fun createMessages(): MutableLiveData<List<UserBroMessageVo>> {
        return MutableLiveData()
    }

    private fun createLoading(): MutableLiveData<Boolean> {
        return MutableLiveData()
    }

    private fun createBroadIdData(): MutableLiveData<Long> {
        return MutableLiveData()
    }

    private fun createHeadline(): MutableLiveData<MuaHeadLineEntity> {
        return MutableLiveData()
    }

    /**
     * This is a plain field, not LiveData, so observers are not notified. Each list response with
     * non-null data overwrites it, even when that response has no messages.
     */
    var manager = false

    val messages: MutableLiveData<List<UserBroMessageVo>> by lazy {
        createMessages()
    }

    val loading: MutableLiveData<Boolean> by lazy {
        createLoading()
    }

    val broadId: MutableLiveData<Long> by lazy {
        createBroadIdData()
    }

    val headline: MutableLiveData<MuaHeadLineEntity> by lazy {
        createHeadline()
    }

    private fun subscribeHeadline() {
        HeadlineApi.fetchInfo(this) { code, content, data ->
            if (code == 1) {
                // Only a code 1 response whose userinfo is present reaches headline. In every
                // other case nothing is emitted, and observers keep the previous value.
                if (data?.userinfo == null) {
                    return@fetchInfo
                }

                headline.postValue(data)
            }
        }
    }

    fun loadBroadcastList(botId: Long, lastId: Long, subscribe: Boolean = true) {
        RadioApi.getUserBroadcastList(botId, lastId) { code, content, data ->
            loading.setValue(code == 1)

            if (data == null) {
                return@getUserBroadcastList
            }

            this@MuaRadioListFragmentViewModel.manager = data.manager

            if (data.messages == null) {
                return@getUserBroadcastList
            }

            // Each response replaces the whole list. lastId is passed to the API, but pages are
            // not merged here.
            messages.setValue(data.messages as MutableList<UserBroMessageVo>)
        }

        // The headline request starts right after the list request is sent, without waiting for it
        // to finish. Pass subscribe = false to skip it.
        if (subscribe) {
            subscribeHeadline()
        }
    }

    fun loadBroadId(id: Long) {
        // Ids of zero or less return without any request.
        if (id <= 0) {
            return
        }

        RadioApi.deleteUserBroadcast(id) { code, content, data ->
            if (code == 1) {
                // broadId changes only after a successful delete. On failure, the server's content
                // is shown as a toast instead.
                broadId.postValue(id)
            } else {
                ToastUtils.showToast(content)
            }
        }
    }
}
