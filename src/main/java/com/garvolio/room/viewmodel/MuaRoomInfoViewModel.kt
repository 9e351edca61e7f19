/*
 * Holds observable state for a joined room and fills two values. activityEntryUrl is written from
 * two sources: entry-notify commands on the socket command stream, and the room API once a room id
 * is known; whichever writes last wins. hotGameAuth is set either straight away or from the
 * function-auth callback.
 */
package com.garvolio.room.viewmodel

import android.app.Application
import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.socket.IMUtil
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.framework.utils.AppLogger
import com.garvolio.functionAuth.entity.MuaFunctionAuthEntity
import com.garvolio.roomboard.RoomApi
import com.garvolio.useropera.model.MuaJoinRoomEntity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import funcauth.FunctionAuthUtil

/***********************
 ***********房间信息**********
 **/
class MuaRoomInfoViewModel(application: Application) : AndroidViewModel(application){

    //当前房间信息
    @JvmField
    var joinRoomInfo = ObservableField<MuaJoinRoomEntity?>()

    var versionOutReview: ObservableField<Boolean> = ObservableField(false)

    var hotGameAuth = ObservableField(false)

    val activityEntryUrl = MutableLiveData<String>()

    /**
     * 加载房间活动入口（活动地址）
     */
    fun loadActivityEntry(){
        viewModelScope.launch {
            // This collection runs until viewModelScope is cancelled, so each call to
            // loadActivityEntry adds another collector writing the same LiveData.
            IMUtil.commandFlow.collect {
                // Commands without content are skipped whatever their type.
                val content = it.content ?: return@collect
                if (it.type == "activityEntryNotify") {
                    // If reading entryUrl throws, the exception is dropped and the previous URL
                    // stays.
                    runCatching { activityEntryUrl.value = content.getString("entryUrl")}
                }
            }
        }
    }

    /**
     * 等待加入房间后加载活动入口
     */
    fun waitAndLoadRoomInfo(){
        viewModelScope.launch {
            // Polls every 20 ms until the current room id is non-zero. It only stops early when
            // viewModelScope is cancelled.
            while (RoomEventConfig.currentRoomId == 0L) {
                delay(20L)
            }
            // Each value the API emits replaces the URL, including any set by the command stream.
            RoomApi.getActivityEntry().collect{
                activityEntryUrl.value = it
            }
        }
    }

    fun checkHotGameAuth(){
        // This is null when getInstance returns null, which sends the code to the query branch.
        val isVersionOutReview = SharedPrefsUtil.getInstance()?.isOutReview
        // Only an explicit false grants access without a query; true or null goes through
        // FunctionAuthUtil.
        if(isVersionOutReview==false){
            hotGameAuth.set(true)
        }else{
            FunctionAuthUtil.queryFuncAuth(
                listOf("HOTGAME")
            ) { code: Int, msg: String?, funcAuth: List<MuaFunctionAuthEntity?>? ->
                if (code == 1) {
                    AppLogger.logInfo(
                        "getFuncInfoAuth",
                        "isVersionOutReview: $isVersionOutReview"
                    )
                    funcAuth?.forEach {
                        AppLogger.logInfo("getFuncInfoAuth", "it.applicationName: ${it?.applicationName}, haveFlag:${it?.haveFlag}")
                        if(it?.applicationName == "HOTGAME"){
                            // With isVersionOutReview null, a haveFlag of true still yields false.
                            hotGameAuth.set(it.haveFlag == true && isVersionOutReview == true)
                        }
                    }

                }
            }
        }
    }
}
