/*
 * Loads contract rules and a user's guild rooms from GuildApi, and signs an anchor contract,
 * exposing each result through LiveData for the screen to observe. Rules arrive as a coroutine
 * flow collected in viewModelScope, while signing and room loading use callbacks that treat code 1
 * as success and show the server message as a toast otherwise.
 */
package com.garvolio.guild.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.guild.GuildApi
import com.garvolio.guild.entity.MuaContractRuleEntity
import com.garvolio.guild.entity.MuaGuildRoomVo
import kotlinx.coroutines.launch

class MuaAnchorSignViewModel : ViewModel() {
    val tag = "MuaAnchorSignViewModel"

    /**
     * 协议内容
     */
    val contractRules = MutableLiveData<List<MuaContractRuleEntity>>()

    /**
     * 公会下房间列表
     */
    var guildRooms = MutableLiveData<List<MuaGuildRoomVo>>()

    /**
     * 签约结果
     */
    val signResult = MutableLiveData<Boolean>()

    /**
     * 获取协议规则
     */
    fun loadContractRules() {
        viewModelScope.launch {
            // Every emission of the flow replaces the previous rule list; the collection is
            // cancelled with viewModelScope.
            GuildApi.queryContractRules().collect {
                contractRules.postValue(it)
            }
        }
    }

    /**
     * 签约
     */
    fun signContract(guidId: Long, roomId: Long) {
        // signResult is only ever posted true, so a failed sign leaves observers unchanged and
        // reports only through the toast.
        GuildApi.anchorSignContract(guidId, roomId) { code, msg, _ ->
            if (code == 1) {
                signResult.postValue(true)
            } else {
                ToastUtils.showToast(msg)
            }
        }
    }

    /**
     * 获取拥有的房间列表
     */
    fun loadRooms(otherUserId: Long, pageIndex: Int, pageSize: Int) {
        GuildApi.queryGuildRooms(otherUserId, pageIndex, pageSize) { code, msg, rooms ->
            if (code == 1) {
                // postValue is used, so the callback may run on any thread and the list arrives on
                // the main thread later.
                guildRooms.postValue(rooms)
            } else {
                ToastUtils.showToast(msg)
            }
        }
    }
}
