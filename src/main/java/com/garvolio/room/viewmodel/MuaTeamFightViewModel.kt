/*
 * Keeps a room's team-fight config and info in LiveData. Each network call runs in viewModelScope.
 * Info results go through updateTeamFightInfo, which keeps only entities with a higher version
 * than the stored one, while config results are written directly. reset clears both.
 */
package com.garvolio.room.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvolio.framework.utils.AppLogger
import com.garvolio.teamfight.TeamFightApi
import com.garvolio.teamfight.entity.MuaTeamFightConfigVo
import com.garvolio.teamfight.entity.MuaTeamFightInfoEntity
import kotlinx.coroutines.launch

class MuaTeamFightViewModel : ViewModel() {
    private val TAG = "MuaTeamFightViewModel"

    /**
     * 团战配置
     **/
    val configLiveData: MutableLiveData<MuaTeamFightConfigVo?> by lazy { loadTeamFightConfig() }

    /**
     * 团战信息
     **/
    val infoLiveData: MutableLiveData<MuaTeamFightInfoEntity?> by lazy { loadTeamFightInfo() }

    /**
     * Both LiveData holders are created on first access and start out null.
     */
    private fun loadTeamFightConfig() = MutableLiveData<MuaTeamFightConfigVo?>()

    private fun loadTeamFightInfo() = MutableLiveData<MuaTeamFightInfoEntity?>()

    fun startBattle(battleTime: Int, firstBloodEnabled: Int, roomId: Long) {

        viewModelScope.launch {
            val key = TeamFightApi.startRoomBattle(battleTime, firstBloodEnabled, roomId)
            updateTeamFightInfo(key)
        }
    }

    fun fetchTeamFightInfo(roomCode: Long) {
        viewModelScope.launch {
            val key = TeamFightApi.queryRoomBattle(roomCode)
            updateTeamFightInfo(key)
        }
    }

    fun refreshTeamFightInfo(roomId: Long) {
        viewModelScope.launch {
            val key = TeamFightApi.forceInterruptBattle(roomId)
            updateTeamFightInfo(key)

        }
    }

    fun fetchTeamFightConfig(roomCode: Long) {
        viewModelScope.launch {
            val key = TeamFightApi.getRoomBattleConfig(roomCode)
            // No version check here: whatever the call returns replaces the stored config.
            configLiveData.value = key
        }
    }

    fun reset() {
        configLiveData.value = null
        updateTeamFightInfo(null)
    }

    fun currentStatus(): Int {
        // Falls back to 0 when no info is stored.
        return infoLiveData.value?.status ?: 0
    }

    /**
     * 只接受版本号更新的团战信息, 传入null时清空
     **/
    fun updateTeamFightInfo(data: MuaTeamFightInfoEntity?) {
        // Setting LiveData.value needs the main thread, which viewModelScope's launches use;
        // direct callers must be on it too.
        if (data != null) {
            val lastConfig = infoLiveData.value
            val size = lastConfig?.version ?: 0L
            val size1 = data.version
            // Stored version 5 accepts 6 but rejects 5 or 4; with nothing stored the baseline is
            // 0.
            if (size1 > size) {
                infoLiveData.value = data
            } else {
                AppLogger.logInfo(TAG, "updateTeamFightEntityInfo ignore, older:${infoLiveData.value.toString()}, entity:${data}")
            }
        } else {
            infoLiveData.value = null
        }
    }
}
