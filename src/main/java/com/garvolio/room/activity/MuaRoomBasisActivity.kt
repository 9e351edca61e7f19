/*
 * Runs a voice room screen. onCreate either leaves the room at once after a restore from saved
 * state, or enables the engine's aux player, runs the subclass's prepare, registers EventBus and
 * the system-message collector, and builds components into six layers. EventBus events for unread
 * counts, kick-outs and show limits become RoomBundle messages or shared state. Back presses
 * become leave or back messages. Components that implement Destroyable are kept in widgets and
 * released by destroy, which onPause or onStop call once the activity is finishing.
 */
package com.garvolio.room.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import androidx.lifecycle.lifecycleScope
import com.garvolio.ForegroundNotificationService
import com.garvolio.basis.activty.MuaBasisActivity
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.basis.utils.ServiceStarter
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.NavigationBarUtil
import com.garvolio.functionAuth.entity.MuaShowLimitEntity
import com.garvolio.liveconf.protocol.ZegoEngineManager
import com.garvolio.provider.router.VoiceLiveRouter
import com.garvolio.room.R
import com.garvolio.room.component.ComponentRegistry
import com.garvolio.sharestate.message.MessageShareState
import com.garvolio.sharestate.permission.PermissionShareState
import app.model2.AppResumeEvent
import event.ShowLimitationEvent
import app.model2.KickOutEvent
import app.model2.UnreadMarker
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.Destroyable

/**
 * Base screen for a voice room. It stacks six FrameLayout layers, fills each with components built
 * by reflection, and tears them down once through destroy.
 */
abstract class MuaRoomBasisActivity: MuaBasisActivity(), Destroyable{
    private val logTag="MuaRoomBasisActivity"
    /**
     * Lets onResume skip the resume that follows creation, so AppResumeEvent is posted only when
     * the user comes back to the screen.
     */
    private var firstResume = true
    protected var layer1: FrameLayout? = null
    protected var layer2: FrameLayout? = null
    protected var layer3: FrameLayout? = null
    protected var layer4: FrameLayout? = null
    protected var layer5: FrameLayout? = null
    protected var layer6: FrameLayout? = null
    /**
     * Holds only the Destroyable components built by bindWidgets. destroy empties it, and
     * initRoomWidgets clears it before binding again.
     */
    private var widgets: MutableList<Destroyable>? = ArrayList()
    var hadDestroy = false
    var roomFlag = false
    /**
     * Runs in onCreate after the aux player is enabled and before registerListeners and
     * initRoomWidgets, so no layer exists yet when it runs.
     */
    abstract fun prepare()

    /**
     * 启动前台通知服务
     */
    private fun startNotificationService() {
        // The host subclass stops this same service class when a leave-room message arrives.
        val serviceIntent = Intent(this, ForegroundNotificationService::class.java)
        ServiceStarter.safeStartService(this, serviceIntent)
    }

    @CallSuper
    override fun destroy() {
        AppLogger.logInfo(logTag, "destroy-hadDestroy=$hadDestroy")
        // destroy can be reached from onPause and from onStop. This flag makes the teardown run
        // only once.
        if (!hadDestroy) {
            hadDestroy = true
            // Unregistering first means no further event reaches this screen while its components
            // are being destroyed.
            EventBus.getDefault().unregister(this)
            // A null list is walked as empty.
            for (destroyable in (widgets?: ArrayList())) {
                destroyable.destroy()
            }
            widgets?.clear()
        }
    }


    override fun onBackPressed() {
        AppLogger.logInfo(logTag,"onBackPressed")
        // A zero currentRoomId is treated as not yet joined, so leaving closes the screen at once.
        // Otherwise back is handed to room listeners, and super is never called.
        if (RoomEventConfig.currentRoomId == 0L) {
            AppLogger.logInfo(logTag,"onBackPressed leave room == 0L")
            RoomBundle.getInstance().sendMessage(RoomEventConfig.leaveRoomEvent, true)
        } else {
            RoomBundle.getInstance().sendMessage(RoomEventConfig.backPressEvent, null)
        }
    }


    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.mua_activity_room_audience
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 被系统回收后重建时直接离开房间
        if (savedInstanceState!=null&&savedInstanceState.getBoolean("isRecycler")){
            AppLogger.logInfo(logTag,"isRecycler leave room")
            RoomBundle.getInstance().sendMessage(RoomEventConfig.leaveRoomEvent, true)
            // Returning here skips prepare, the listeners and the layers, so nothing is built on
            // the restored instance.
            return
        }
        // The media player comes first: a join whose data is already loaded builds the room's
        // components inside prepare(), and the music component sets the player's volume.
        ZegoEngineManager.instance.enableAux()
        prepare()
        registerListeners()
        // Milliseconds since VoiceLiveRouter's lastEnterTime, logged for timing only.
        AppLogger.logInfo(logTag," onCreate耗時="+(System.currentTimeMillis()-VoiceLiveRouter.INSTANCE.lastEnterTime))
        var start = System.currentTimeMillis()
        initRoomWidgets()
        AppLogger.logInfo(logTag," initRoomWidget耗時="+(System.currentTimeMillis()-start))
        // Keeps the display awake for as long as this window is shown.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        NavigationBarUtil.listenForNavBarInsets(this)
        startNotificationService()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImUnReadCountEvent(unreadMarker: UnreadMarker?) {
        try {
            // A null marker counts as zero unread. A null unReadCount throws at the !! and is
            // caught below, so no message is sent for it.
            val imUnReadCount = if(unreadMarker == null)0L else unreadMarker.unReadCount!!.toLong()
            RoomBundle.getInstance().sendMessage(RoomEventConfig.imMsgIncomeEvent, imUnReadCount)
        } catch (e: java.lang.Exception) {
            AppLogger.logError(logTag, e.message)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKickOutEvent(kickOutEvent: KickOutEvent?) {
        AppLogger.logInfo(logTag,"onKickOutEvent leave room")
        RoomBundle.getInstance().sendMessage(RoomEventConfig.leaveRoomEvent, true)
        // The toast follows the leave message, which the host subclass handles by cleaning the
        // room and finishing.
        ToastUtils.showResId(com.garvolio.resource.R.string.net_exit_room)
    }

    override fun onPause() {
        super.onPause()
        // Only a finishing activity is torn down here. A pause for another screen keeps the
        // components alive.
        if (isFinishing) {
            destroy()
        }

    }

    override fun onResume() {
        super.onResume()
        // For example, the first onResume after onCreate only clears the flag. Every later
        // onResume posts an AppResumeEvent with resumed set to true.
        if(firstResume){
            firstResume=false
        }else{
            EventBus.getDefault().post(AppResumeEvent().apply {
                this.resumed = true
            })
        }
    }

    override fun onStop() {
        super.onStop()
        // onStop checks the same state again, and the hadDestroy flag in destroy turns a second
        // call into a log line only.
        if (isFinishing || isDestroyed){
            destroy()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        AppLogger.logInfo(logTag,"onSaveInstanceState="+outState)
        // onCreate reads this key, so any instance restored from this bundle leaves the room
        // instead of rebuilding it.
        outState.putBoolean("isRecycler",true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserShowLimitEvent(dataEvent: ShowLimitationEvent?) {
        // An event without showBroadcast publishes nothing, so the shared limit state keeps its
        // last value.
        if (dataEvent == null || dataEvent.showBroadcast == null) return

        val entity = MuaShowLimitEntity()
        entity.showBroadcast = dataEvent.showBroadcast!!
        PermissionShareState.publishShowLimit(entity)
    }

    open fun registerListeners(){

        // Registered once per creation and unregistered in destroy.
        EventBus.getDefault().register(this)
        // The collector is tied to lifecycleScope, so it stops when the activity's lifecycle is
        // destroyed. Until then it forwards each totalSystemNoRead count as a RoomBundle message.
        lifecycleScope.launch {
            MessageShareState.flow.collect { messageEntity ->
                RoomBundle.getInstance().sendMessage(
                    RoomEventConfig.systemMsgIncomeEvent,
                    messageEntity.totalSystemNoRead
                )
            }
        }


    }



    protected open fun initRoomWidgets() {
        // The layout from getLayoutId must contain all six ids, because the !! calls below require
        // each layer to be found.
        layer1 = findViewById(R.id.roomLayer1)
        layer2 = findViewById(R.id.roomLayer2)
        layer3 = findViewById(R.id.roomLayer3)
        layer4 = findViewById(R.id.roomLayer4)
        layer5 = findViewById(R.id.roomLayer5)
        layer6 = findViewById(R.id.roomLayer6)
        // Clearing first means the list holds only this pass's components.
        widgets?.clear()
        // Each registry array goes into its own layer. This order also sets the order in which
        // widgets holds the components and destroy walks them.
        bindWidgets(ComponentRegistry.backgroundAndGameComponents, layer1!!)
        bindWidgets(ComponentRegistry.mikeComponents, layer2!!)
        bindWidgets(ComponentRegistry.chatAndInfoComponents, layer3!!)
        bindWidgets(ComponentRegistry.musicPkDialogComponents, layer4!!)
        bindWidgets(ComponentRegistry.floatingScreenAndGiftComponents, layer5!!)
        bindWidgets(ComponentRegistry.sliderComponents, layer6!!)
    }


    // 通过 (Context, ViewGroup) 构造各组件，并记录可销毁的组件
    fun bindWidgets(clazz:Array<Class<*>>,frameLayout: ViewGroup){
        for (widget in clazz) {
            try {
                // Each class needs a public (Context, ViewGroup) constructor. A class that fails
                // is logged and skipped. Only Destroyable instances are kept for destroy.
                val constructor = widget.getConstructor(Context::class.java, ViewGroup::class.java)
                // The activity is passed as the Context and the layer as the ViewGroup.
                val obj = constructor.newInstance(this, frameLayout)
                if (obj is Destroyable) {
                    this.widgets?.add(obj)
                }
            }catch (e:Exception){
                // Only the message is logged, and at info level, so a class that fails here leaves
                // no error-level trace.
                AppLogger.logInfo(logTag,"bindToViewGroup"+e.message)
            }
        }
    }






}
