/*
 * Drives the guild hall screen: loadData fetches guild info and one page of the influence ranking,
 * then (re)starts a collector that mirrors GuildApi.hasNewMessage into updating. loadRankPage
 * fetches further ranking pages only. All results go to LiveData through setValue, so callbacks
 * and collection must run on the main thread.
 */
package com.garvolio.guild.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.guild.GuildApi
import com.garvolio.guild.entity.MuaGuildInfoEntity
import com.garvolio.guild.entity.MuaGuildRankListVo
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MuaGuildHallViewModel : ViewModel() {
    private val tag = "MuaGuildHallViewModel"

    private val pageSize = 10

    val loading by lazy { MutableLiveData<Boolean>() }

    val updating by lazy { MutableLiveData<Boolean>() }

    //公会的基础信息
    val guildInfo by lazy { MutableLiveData<MuaGuildInfoEntity>() }

    //公会排行榜
    val rankList by lazy { MutableLiveData<List<MuaGuildRankListVo>>() }

    private var updatingJob: Job? = null

    /**
     * Cancelling the previous job first keeps at most one collector alive, even when loadData runs
     * repeatedly.
     */
    private fun observeUpdating() {
        updatingJob?.cancel()
        updatingJob = viewModelScope.launch {
            GuildApi.hasNewMessage().collect {
                updating.value = it
            }
        }
    }

    /**
     * 加载数据
     */
    fun loadData(page: Int = 0) {
        GuildApi.queryGuildInfo(0L) { code, msg, info ->
            if (code == 1) {//公会信息
                // A null info on success keeps the previously shown guild info.
                if (info != null) {
                    guildInfo.value = info
                }
            } else {
                ToastUtils.showToast(msg)
            }
        }
        GuildApi.queryGuildInfluence(page, pageSize) { code, msg, entityList ->
            loading.value = code == 1
            if (code == 1) {
                entityList?.let {
                    // runCatching drops any exception thrown while setting the list, such as
                    // setValue called off the main thread.
                    runCatching {
                        rankList.value = it
                    }
                }
            } else {
                ToastUtils.showToast(msg)
            }
        }

        // Each loadData call replaces the previous collector on hasNewMessage.
        observeUpdating()//监听有没有更新
    }

    /**
     * Uses the same ranking path as loadData, with pageSize 10, but leaves guild info and the
     * update collector untouched.
     */
    fun loadRankPage(page: Int) {
        GuildApi.queryGuildInfluence(page, pageSize) { code, msg, entityList ->
            loading.value = code == 1
            if (code == 1) {
                entityList?.let {
                    runCatching {
                        rankList.value = it
                    }
                }
            } else {
                ToastUtils.showToast(msg)
            }
        }
    }
}
