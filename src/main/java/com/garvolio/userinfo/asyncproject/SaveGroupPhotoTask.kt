/*
 * Runs one group photo save as a singleton delayed task. start keeps the first entity and queues
 * three sub-tasks on an IxteRenManager project: an SVGA file from the photo and a bitmap for each
 * of two image URLs. When the project finishes, dispatchResult runs on the last activity's UI
 * thread and reports success or a retry signal to the listener. Because entity, the sub-tasks and
 * the listener are shared fields, a new start replaces the previous run's state.
 */
package com.garvolio.userinfo.asyncproject

import android.content.Context
import app.anchor.task.IxteRenManager
import com.garvolio.basis.activty.MuaBaseApplication
import com.garvolio.framework.ixteren.asyncproject.DelayedTask
import com.garvolio.framework.utils.AppLogger
import com.garvolio.usercenter.model.MuaGroupPhotoEntity
import com.xj.ixteren.library.OnProjectExecuteListener

/**
 * 保存合拍图的策略
 */
object SaveGroupPhotoTask : DelayedTask<MuaGroupPhotoEntity>() {

    private val TAG = "MuaSaveGroupPhotoAsyncProject"

    private var entity:MuaGroupPhotoEntity? = null

    private var listener: SaveGroupPhotoCallback? = null

    /**
     * Dropping the listener makes any later result or timeout callback do nothing.
     */
    override fun destroy(){
        super.destroy()
        listener = null
    }

    fun setListener(l: SaveGroupPhotoCallback?){
        this.listener = l
    }

    fun getListener(): SaveGroupPhotoCallback? {
        return listener
    }

    private var photoTask: SaveGroupPhotoSvgaProject? = null

    private var firstImageTask: SaveGroupPhotoFirstBitmapProject? = null

    private var secondImageTask: SaveGroupPhotoSecondBitmapProject? = null

    override fun start(context: Context?, delay: Long, vararg config: MuaGroupPhotoEntity) {
        super.start(context, delay, *config)
        // Only the first config item is used. With none, the sub-tasks get null URLs and
        // dispatchResult reports nothing.
        entity = if(config.isEmpty()) null else config[0]
        photoTask = SaveGroupPhotoSvgaProject(delay,entity?.photo)
        firstImageTask = SaveGroupPhotoFirstBitmapProject(delay,entity?.getFirstImageUrl())
        secondImageTask = SaveGroupPhotoSecondBitmapProject(delay,entity?.getSecondImageUrl())
        // If create returns null, the safe calls skip the rest, so no task runs and no result is
        // dispatched.
        IxteRenManager.instance
                .create(context)
                ?.addTask(photoTask)
                ?.addTask(firstImageTask)
                ?.addTask(secondImageTask)
                ?.addListener(object : OnProjectExecuteListener {
                    override fun onTaskFinish(taskName: String) {
                        AppLogger.logInfo(TAG,"onTaskFinish: $taskName")
                    }

                    override fun onProjectStart() {
                    }

                    override fun onProjectFinish() {
                        // With no last activity, the result is never dispatched.
                        MuaBaseApplication.getLastActivity()?.runOnUiThread{
                            dispatchResult()
                        }
                    }
                })
                ?.start()
    }

    /**
     * The SVGA file and the first bitmap are required, while the second bitmap may be null. If
     * either required part is missing, onStart is sent instead of onResult.
     */
    fun dispatchResult(){
        if(entity!=null){
            val file = photoTask?.file
            val first = firstImageTask?.bitmap
            if(file!=null&&first!=null){
                listener?.onResult(entity!!,file,first,secondImageTask?.bitmap)
            }else{
                listener?.onStart()
            }
        }
    }

    /**
     * A timeout is reported the same way as a missing result, through onStart.
     */
    override fun onTimeout() {
        super.onTimeout()
        listener?.onStart()
    }

    /**
     * Clearing entity makes a late onProjectFinish do nothing, because dispatchResult checks
     * entity first.
     */
    override fun cancel() {
        super.cancel()
        entity = null
        photoTask?.destroy()
        firstImageTask?.destroy()
        secondImageTask?.destroy()
    }
}
