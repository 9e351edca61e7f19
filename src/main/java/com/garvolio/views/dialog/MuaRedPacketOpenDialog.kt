/*
 * Shows one red packet as a fragment, first unopened and then, after a tap, as a result view with
 * the amount received and a list of claim records. The host calls setParams before the view
 * exists. onViewCreated then binds the views, applies any preloaded entity state, wires the clicks
 * and can start a five-second auto-close countdown. Opening calls RedPacketApi.openRedPacket,
 * whose callback switches layouts and then calls updateRecords. Each network callback checks
 * isAdded and view before touching views, and close either dismisses a parent
 * MuaBaseDialogFragment or posts an EventBus event.
 */
package com.garvolio.views.dialog

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.makeVisible
import com.garvolio.muacommon.model.MuaRedPacketEntity
import com.garvolio.roomboard.RedPacketApi
import com.garvolio.views.R
import com.garvolio.views.adapter.RedPacketRecordAdapter

import org.greenrobot.eventbus.EventBus
import app.model2.RoomCloseRedPacketGroupDialogEvent

class MuaRedPacketOpenDialog : Fragment() {
    private lateinit var rootView: View
    private var redPacketId: Long = 0

    private lateinit var beforeOpenTitleTv: TextView
    private lateinit var openTitleTv: TextView
    private lateinit var openBalanceTv: TextView
    private lateinit var beforeOpenAvatarIv: ImageView
    private lateinit var sendAvatarIv: ImageView
    private lateinit var sendNameTv: TextView
    private lateinit var clBeforOpen: ConstraintLayout
    private lateinit var clOpenResult: ConstraintLayout
    private lateinit var openFailTv: TextView
    private lateinit var countDownTv: TextView
    private lateinit var packetBalanceTv : TextView
    private lateinit var belongNameTv: TextView

    private var userName: String? = null
    private var avatarUrl: String? = null
    private var redPacketAmount: Int = 0
    private val TAG = "MuaRedPacketOpenDialog"

    private var entity : MuaRedPacketEntity? = null

    private var isInDialog = true

    private var type = 1

    private var showCountDown = false  //显示倒计时
    private var countDownTimer: CountDownTimer? = null

    /**
     * initWidget and onViewCreated read these fields, so call this before the fragment's view is
     * created. isInDialog follows showCountDown, so close() dismisses the parent dialog only in
     * countdown mode; otherwise it posts RoomCloseRedPacketGroupDialogEvent.
     */
    fun setParams(packetId: Long, userName: String?, avatar: String?, type: Int = 1, showCountDown: Boolean = false) {
        redPacketId = packetId
        this.userName = userName
        avatarUrl = avatar
        this.showCountDown = showCountDown
        this.isInDialog = showCountDown
        this.type = type
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling here stops onTick and onFinish from writing to countDownTv or calling close
        // after the view is gone.
        countDownTimer?.cancel()
    }

    private fun initWidget() {
        beforeOpenTitleTv = rootView.findViewById(R.id.tv_before_open_title)
        openTitleTv = rootView.findViewById(R.id.tv_open_title)
        openBalanceTv = rootView.findViewById(R.id.tv_open_get_balance)
        packetBalanceTv = rootView.findViewById(R.id.tv_packet_balance_all)
        beforeOpenAvatarIv = rootView.findViewById(R.id.riv_before_send_avatar)
        belongNameTv = rootView.findViewById(R.id.packet_belong_name)
        sendAvatarIv = rootView.findViewById(R.id.riv_send_avatar)
        sendNameTv = rootView.findViewById(R.id.tv_redpacket_send_name)
        clBeforOpen = rootView.findViewById<ConstraintLayout>(R.id.cl_before_open)
        clOpenResult = rootView.findViewById<ConstraintLayout>(R.id.open_result_layout)
        openFailTv = rootView.findViewById<TextView>(R.id.tv_open_fail)
        countDownTv = rootView.findViewById(R.id.tv_count_down)
        // type 2 picks the reminder title; any other value, including the default 1, picks the
        // room title.
        beforeOpenTitleTv.text = if (type == 2) StringUtils.getStringRes(com.garvolio.resource.R.string.room_packect_remind_title) else StringUtils.getStringRes(com.garvolio.resource.R.string.room_packect_room_title)
        belongNameTv.text = "${userName}${StringUtils.getStringRes(com.garvolio.resource.R.string.uid_redpackage)}"
        GlideImageLoader.displayUrlWithOptions(this, avatarUrl, beforeOpenAvatarIv)
        GlideImageLoader.displayUrlWithOptions(this, avatarUrl, sendAvatarIv)
        sendNameTv.text = "${userName}${StringUtils.getStringRes(com.garvolio.resource.R.string.uid_redpackage)}"
        // When an entity is already present, hasReceive 2, 3 or 4 skips the unopened layout, shows
        // the result directly and loads records. Any other value leaves the unopened layout as
        // inflated.
        entity?.let {
            when (it.hasReceive) {
                2 -> {
                    clBeforOpen.visibility = View.GONE
                    clOpenResult.visibility = View.VISIBLE
                    openTitleTv.setText(com.garvolio.resource.R.string.package_opened)
                    openBalanceTv.text = StringUtils.doubleToString(it.myReceivedValue)
                    // Shows the hint followed by remaining/total. For example, remainingAmount 4
                    // and redPacketAmount 10 give the hint then 4/10; updateRecords may replace
                    // this text once records arrive.
                    packetBalanceTv.text = "${StringUtils.getStringRes(com.garvolio.resource.R.string.package_opend_hint)}${it.remainingAmount}/${it.redPacketAmount})"
                    updateRecords()
                }
                3 -> {
                    clBeforOpen.visibility = View.GONE
                    clOpenResult.visibility = View.VISIBLE
                    openTitleTv.text = StringUtils.getStringRes(com.garvolio.resource.R.string.package_open_finish)
                    openBalanceTv.visibility = View.GONE
                    packetBalanceTv.text = "${StringUtils.getStringRes(com.garvolio.resource.R.string.package_opend_hint)}${it.remainingAmount}/${it.redPacketAmount})"
                    updateRecords()
                }
                4 -> {
                    clBeforOpen.visibility = View.GONE
                    clOpenResult.visibility = View.VISIBLE
                    packetBalanceTv.text = "${StringUtils.getStringRes(com.garvolio.resource.R.string.package_opend_hint)}${it.remainingAmount}/${it.redPacketAmount})"
                    updateRecords()
                }
            }
        }
    }

    private fun initClickListeners() {
        rootView.findViewById<View>(R.id.ivOpen).setDebouncedClickListener {
            AppLogger.logInfo(TAG, "ivOpen clickWithTrigger")
            // The countdown stops first so the timer cannot close the fragment while the open
            // request is pending.
            countDownTimer?.cancel()
            openPacket()
        }
        // Tapping anywhere on the root stops the auto-close without opening, so the packet stays
        // on screen.
        rootView.findViewById<View>(R.id.cl_open_redpacket_root).setDebouncedClickListener {
            countDownTimer?.cancel()
        }
        rootView.findViewById<View>(R.id.ivClose).setDebouncedClickListener {
            AppLogger.logInfo(TAG, "ivClose clickWithTrigger")
            close()
        }
    }

    private fun close() {
        if (isInDialog) {
            val parentFragment = parentFragment
            if (parentFragment is MuaBaseDialogFragment) {
                parentFragment.dismiss2()
            }
        } else {
            EventBus.getDefault().post(RoomCloseRedPacketGroupDialogEvent())
        }
    }

    //打开红包
    private fun openPacket() {
        RedPacketApi.openRedPacket(redPacketId) { code,errorMessage,entity ->
            if (code == 1 && entity != null) {
                // The broadcast is sent before the lifecycle guard, so other room listeners learn
                // of a successful open even if this fragment was already removed.
                RoomBundle.getInstance().sendMessage(RoomEventConfig.redPacketGroupOpenResultEvent,redPacketId)
            }
            // The callback can arrive after the view is destroyed. Without this return, the
            // lateinit view fields would point at a detached layout.
            if (!isAdded || view == null) return@openRedPacket
            if (code != 1 || entity == null ) {
                ToastUtils.showToast(errorMessage)
                // Code 10 closes the packet after the toast. Other failure codes only show the
                // message and leave the unopened layout in place.
                if (code == 10) {
                    close()
                }
                return@openRedPacket
            }

            clBeforOpen.visibility = View.GONE
            clOpenResult.visibility = View.VISIBLE
            // hasReceive 1 shows the amount just received as a whole number, so 12.7 becomes 12. 2
            // means already claimed, 3 shows the open-failed text, and any other value shows the
            // expired text.
            when (entity.hasReceive) {
                1 -> {
                    openBalanceTv.text = entity.myReceivedValue.toInt().toString()
                }
                2 -> {
                    openTitleTv.text  = StringUtils.getStringRes(com.garvolio.resource.R.string.package_opened)
                    // Prefers myReceivedValue from the preloaded entity field when one is set, and
                    // falls back to the value in this response.
                    openBalanceTv.text = "${(this.entity?.myReceivedValue ?: entity.myReceivedValue).toInt()}"
                }
                3 -> {
                    openBalanceTv.visibility = View.GONE
                    openFailTv.visibility = View.VISIBLE
                    openFailTv.text = StringUtils.getStringRes(com.garvolio.resource.R.string.redpackage_open_fail)
                }
                else -> {
                    openBalanceTv.visibility = View.GONE
                    openFailTv.visibility = View.VISIBLE
                    openFailTv.text = StringUtils.getStringRes(com.garvolio.resource.R.string.package_expire)
                }
            }
            // Stored so updateRecords can show the records count against the packet total.
            redPacketAmount = entity.redPacketAmount
            packetBalanceTv.text = "${StringUtils.getStringRes(com.garvolio.resource.R.string.package_opend_hint)}${entity.remainingAmount}/${entity.redPacketAmount})"

            //更新领取记录
            updateRecords()
        }
    }
    //初始化领取记录列表
    private fun updateRecords() {
        RedPacketApi.getRedPacketRecords(redPacketId) { code,errorMessage,entityList ->
            if (!isAdded || view == null) return@getRedPacketRecords
            if (code == 1 && entityList != null) {
                //领取记录
                val adapter = RedPacketRecordAdapter(context)
                adapter.avatarSource = this
                rootView.findViewById<RecyclerView>(R.id.rv_open_record).let {
                    it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.VERTICAL, false)
                    it.adapter = adapter
                }
                adapter.setData(entityList)
                // Uses the number of returned records instead of remainingAmount. For example, 3
                // records and a stored redPacketAmount of 10 give the hint then 3/10.
                packetBalanceTv.text = "${StringUtils.getStringRes(com.garvolio.resource.R.string.package_opend_hint)}${entityList.size}/${redPacketAmount})"
            } else {
                ToastUtils.showToast(errorMessage)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.mua_dialog_red_envelope_open, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initWidget must run before the countdown starts, because onTick writes to countDownTv,
        // which initWidget binds.
        initWidget()
        initClickListeners()
        AppLogger.logInfo(TAG, "onViewCreated")
        if (showCountDown) {
            startCountDown()
            countDownTv.makeVisible()
        }
    }


    private fun startCountDown() {
        // The countdown runs five seconds in one-second ticks. Integer division drops the
        // fraction, so 3999 ms left displays 3s.
        countDownTimer = object : CountDownTimer(5000, 1000) {
            override fun onFinish() {
                // The isAdded check keeps close from reaching parentFragment or posting the event
                // after this fragment was removed.
                if (isAdded) {
                    close()
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                countDownTv.text = (millisUntilFinished / 1000).toString() + "s"
            }
        }.start()
    }

}
