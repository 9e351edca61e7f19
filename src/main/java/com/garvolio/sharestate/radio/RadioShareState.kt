/*
 * Relays headline data into a shared flow: register() calls HeadlineApi.fetchInfo with this
 * object, and each callback goes through handleHeadLine. That method emits the entity on flow only
 * when code is 1 and the entity has non-null userinfo; nothing is emitted if scope is null.
 */
package com.garvolio.sharestate.radio

import base.BaseShareState
import com.garvolio.headLine.entity.MuaHeadLineEntity
import headline.HeadlineApi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 *       備註：暫不使用
 **/
@Deprecated("暫不使用")
object RadioShareState : BaseShareState() {
  const val  TAG="MuaRadioShareState"
    val flow:MutableSharedFlow<MuaHeadLineEntity> by lazy {
        createFlow()
    }

    /**
     * The default MutableSharedFlow has no replay, so an emit made while no collector is
     * subscribed is dropped.
     */
    private fun  createFlow():MutableSharedFlow<MuaHeadLineEntity> = MutableSharedFlow()




    private fun handleHeadLine(code:Int, msg:String?, muaHeadLineEntity: MuaHeadLineEntity?)  {
        if (code==1&& muaHeadLineEntity?.userinfo!=null){
            scope?.launch {
                flow.emit(muaHeadLineEntity)
            }
        }
    }



    /***
     * 監聽頭條信息
     */
    fun register(){
        HeadlineApi.fetchInfo(this) { code, msg, entity ->
            handleHeadLine(code, msg, entity)
        }

    }

}
