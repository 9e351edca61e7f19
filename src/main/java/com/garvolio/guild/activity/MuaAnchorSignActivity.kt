/*
 * Lets the user pick a guild room and a contract rule, then sends a sign request through
 * MuaAnchorSignViewModel. onCreate must run initViews, initListener and initData in that order.
 * Views, adapters and the view model are bound first, then listeners and LiveData observers attach
 * to them, then a routed signEntity prefills and locks the guild fields. The screen state rests on
 * contractId and roomId: the confirm button is enabled and signContract is called only when both
 * are above zero. When there is no signEntity, hiding the keyboard searches rooms by the typed
 * guild id, and the results fill the room list and preselect its first valid room.
 */
package com.garvolio.guild.activity

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basis.activty.MuaBasisActivity
import callback.OnItemClickListener
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.DeviceUtils
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.utils.LogUtil
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.FloatSpacingItemDecoration
import com.garvolio.framework.view.observeKeyboardHidden
import com.garvolio.framework.view.setGone
import com.garvolio.guild.R
import com.garvolio.guild.adapter.SignDateAdapter
import com.garvolio.guild.adapter.SignRoomAdapter
import com.garvolio.guild.entity.MuaContractRuleEntity
import com.garvolio.guild.entity.MuaGuildRoomVo
import com.garvolio.guild.entity.MuaGuildSignEntity
import com.garvolio.guild.viewmodel.MuaAnchorSignViewModel
import com.garvolio.views.entity.MuaWebViewOpenEntity
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.EventBus

@Route(path = "/guild/MuaAnchorSignActivity")
class MuaAnchorSignActivity : MuaBasisActivity() {

    private val TAG = "MuaAnchorSignActivity"
    /**
     * Zero means no contract rule is chosen. It is set only by tapping an item in the date list.
     */
    private var contractId: Long = 0
    /**
     * Zero means no room. It is set from signEntity or by updateSelectRoom, which maps a null
     * selection back to 0.
     */
    private var roomId: Long = 0
    private  var viewModel: MuaAnchorSignViewModel? = null
    private lateinit var signHallIdEditText: EditText
    private lateinit var signHallName: TextView
    private lateinit var signRoomName: TextView
    private lateinit var signRoomArrow: ImageView
    private lateinit var signDateView: RecyclerView
    private lateinit var signConfirm: TextView
    private lateinit var roomRecyclerView: RecyclerView
    private var selectedRoom: MuaGuildRoomVo? = null
    private lateinit var signNoticeContent: TextView
    private lateinit var roomAdapter: SignRoomAdapter
    private  lateinit var signDateAdapter: SignDateAdapter

    /**
     * Null means manual entry mode. initListener reads this once to decide whether to register the
     * keyboard-hidden search, so it must be filled before onCreate reaches initListener.
     */
    @JvmField
    @Autowired(name = "key_extra")
    var signEntity : MuaGuildSignEntity? = null
    /**
     * Tracks whether the room list is open. It is flipped only in toggleRoomList.
     */
    private var expanded: Boolean = false

    override fun getLayoutId(bundle: Bundle?): Int {
        return R.layout.mua_activity_anchor_sign
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        initListener()
        initData()
    }

    private fun initData() {
        var entity = signEntity
        if(entity != null) {
            LogUtil.logInfo(TAG, "initData: $entity")
            signHallIdEditText.setText(signEntity?.guildId.toString())
            signHallName.setText(signEntity?.guildName)
            // updateConfirmState is not called here, so the button reflects this roomId only after
            // the next date tap, which does call it.
            roomId = signEntity?.roomId ?: 0
            signRoomName.setText(signEntity?.title)
            // In prefilled mode no rooms are loaded, so roomAdapter stays empty and taps on the
            // room name or arrow do nothing.
            signHallIdEditText.setEnabled(false)
            setGone(signRoomArrow)
        }
    }

    private fun initListener() {
        // Search, Done, or a hardware Enter key-down only hides the keyboard. In manual mode, the
        // room search then runs from the keyboard-hidden observer below, not from here.
        signHallIdEditText.setOnEditorActionListener { view, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    actionId == EditorInfo.IME_ACTION_DONE ||
                    ((event != null && (event.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER ||
                            event.keyCode == KeyEvent.KEYCODE_ENTER) &&
                            event.action == KeyEvent.ACTION_DOWN))) {
                DeviceUtils.hideKeyboard(signHallIdEditText)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }


        // 键盘收起监听
        if (signEntity == null) {
            // Registered only in manual mode, so a prefilled entity never triggers loadRooms.
            signHallIdEditText.observeKeyboardHidden {
                LogUtil.logInfo(TAG, "onHidden invorked")
                searchRoomById()
            }
        }


        // 确认按钮点击处理
        signConfirm.setOnClickListener {
            LogUtil.logInfo(TAG,"sign confirm: contractId = $contractId, roomId = $roomId")
            // Uses the same condition as updateConfirmState. contractId is passed as the guidId
            // argument.
            if (contractId > 0 && roomId > 0) {
                viewModel?.signContract(
                    guidId = contractId,
                    roomId = roomId
                )
            } else {
                ToastUtils.showResId(com.garvolio.resource.R.string.guild_sign_input_msg)
            }
        }

        roomAdapter.setOnItemClickListener(object : OnItemClickListener<MuaGuildRoomVo> {
            override fun onItemClick(position: Int, bean: MuaGuildRoomVo) {
                // Applying the room and then toggling collapses the list, because items can only
                // be tapped while it is open.
                updateSelectRoom(bean)
                toggleRoomList()
            }
        })

        signDateAdapter.setOnItemClickListener(object :OnItemClickListener<MuaContractRuleEntity> {
            override fun onItemClick(position: Int, bean: MuaContractRuleEntity) {
                LogUtil.logInfo(TAG,"sign date Click: $bean")
                // Only the rule's id is kept; its other fields are not stored.
                contractId = bean.contractId
                updateConfirmState()
            }

        })

        // Both the arrow and the room title toggle the list, and only after rooms have loaded, so
        // an empty list never opens.
        signRoomArrow.setDebouncedClickListener {
            val list = roomAdapter.data
            if (!list.isNullOrEmpty()) {
                toggleRoomList()
            }
        }

        signRoomName.setDebouncedClickListener {
            val list = roomAdapter.data
            if (!list.isNullOrEmpty()) {
                toggleRoomList()
            }
        }

        // loadContractRules is called once, at the end of initListener, after this observer is
        // attached.
        viewModel?.contractRules?.observe(this) {
            //select date
            signDateAdapter.addData(it)
        }
        viewModel?.guildRooms?.observe(this) {
            LogUtil.logInfo(TAG, "mGuildRoomLiveData: $it")
            if (!it.isNullOrEmpty()) {
                // 取公会名称
                signHallName.setText(it[0].guildName)
                val filteredList = ArrayList<MuaGuildRoomVo>()
                for (item in it) {
                    // Rooms with roomId 0 or below are dropped. For example, ids [0, 12, 7] give
                    // [12, 7], and 12 is preselected. If every id is 0 or below, firstOrNull
                    // yields null and roomId resets to 0.
                    if (item.roomId > 0) {
                        filteredList.add(item)
                    }
                }
                updateSelectRoom(filteredList.firstOrNull())
                roomAdapter.setData(filteredList)
            } else {
                // 房间列表为空：展示空态
                roomRecyclerView.visibility = View.GONE
                // Clears the name, selection and adapter, so a room from an earlier search cannot
                // be confirmed against this guild.
                signHallName.setText("")
                updateSelectRoom(null)
                roomAdapter.setData(ArrayList<MuaGuildRoomVo>())
                ToastUtils.showResId(com.garvolio.resource.R.string.guild_anchor_sign_no_room_hint)
            }
        }

        viewModel?.signResult?.observe(this) {
            // A false result does nothing here; only success shows a toast and closes the screen.
            if (it){
                ToastUtils.showResId(com.garvolio.resource.R.string.guild_sign_success)
                finish()
            }
        }
        // Runs once the listeners are attached, so the button starts disabled while both ids are
        // 0.
        updateConfirmState()
        viewModel?.loadContractRules()
    }

    private fun searchRoomById() {
        val idStr = signHallIdEditText.getText().toString().trim()
        if (idStr.isEmpty()) return
        // runCatching absorbs the parse failure for non-numeric or overflowing text, such as "12a"
        // or more than 19 digits, so no request is sent.
        runCatching {
            val guildId = idStr.toLong()
            viewModel?.loadRooms(guildId, 1, 50)
        }
    }

    private fun setupNoticeText() {
        val staticText = getString(com.garvolio.resource.R.string.guild_anchor_sign_notice_content)
        val spanLabel = getString(com.garvolio.resource.R.string.guild_anchor_sign_notice_span)
        val spannable = SpannableStringBuilder()
        spannable.append(staticText)
        spannable.append(spanLabel)
        // The underline covers exactly the appended label. With a 10-character notice and a
        // 4-character label, the span runs from 10 to 14, and EXCLUSIVE_EXCLUSIVE keeps it from
        // spreading to text inserted at either edge.
        val start = staticText.length
        val end = start + spanLabel.length
        spannable.setSpan(UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        signNoticeContent.setText(spannable)
        // A tap anywhere on the notice, not just on the underlined label, posts the open request
        // to EventBus for whichever subscriber handles MuaWebViewOpenEntity.
        signNoticeContent.setDebouncedClickListener {
            val muaWebViewOpenEntity = MuaWebViewOpenEntity()
            muaWebViewOpenEntity.openUrl = "/h5-page/#/joinGuildPopText"
            muaWebViewOpenEntity.openType = 1
            EventBus.getDefault().post(muaWebViewOpenEntity)
        }
    }


    private fun toggleRoomList() {
        if (expanded) {
            // 收起房间列表
            hideRoomListAnimated()
        } else {
            // 展开房间列表
            showRoomList()
        }
        // The flag flips when this is called, before either animation finishes.
        expanded = !expanded
    }

    // 根据合约和房间更新确认按钮状态
    private fun updateConfirmState() {
        // An alpha of 0.5 greys out the button while it is disabled.
        if (contractId > 0 && roomId > 0) {
            signConfirm.isEnabled = true
            signConfirm.alpha = 1.0f
        } else {
            signConfirm.isEnabled = false
            signConfirm.alpha = 0.5f
        }
    }
    private fun initViews() {
        setTitleText(getString(com.garvolio.resource.R.string.guild_anchor_sign_title))
        // Created before initListener subscribes to its LiveData. Because the field is nullable,
        // every use goes through ?.
        viewModel = ViewModelProvider(this)[MuaAnchorSignViewModel::class.java]
        signHallIdEditText = findViewById(R.id.et_room_id)
        signHallName = findViewById(R.id.tv_room_name)
        signRoomName = findViewById(R.id.tv_room_sign_name)
        signRoomArrow = findViewById(R.id.iv_room_sign_name_arrow)
        signDateView = findViewById(R.id.view_sign_date)
        signConfirm = findViewById(R.id.tv_sign_confirm)
        roomRecyclerView = findViewById(R.id.rv_sign_room)
        signNoticeContent = findViewById(R.id.tv_sign_notice_content)
        // Called only after signNoticeContent is bound, because it writes to that view.
        setupNoticeText()

        roomAdapter = SignRoomAdapter(this)
        roomRecyclerView.setAdapter(roomAdapter)
        roomRecyclerView.setHasFixedSize(true)
        roomRecyclerView.setNestedScrollingEnabled(false)
        roomRecyclerView.setLayoutManager(
            LinearLayoutManager2(roomRecyclerView.getContext(), RecyclerView.VERTICAL, false)
        )
        roomRecyclerView.addItemDecoration(FloatSpacingItemDecoration(2.0f, 0f))

        signDateAdapter = SignDateAdapter(this)
        signDateView.setAdapter(signDateAdapter)
        signDateView.setLayoutManager(
            LinearLayoutManager2(signDateView.context,RecyclerView.HORIZONTAL,false)
        )
        signDateView.addItemDecoration(FloatSpacingItemDecoration(0f,8f))
    }

    private fun showRoomList() {
        roomRecyclerView.visibility = View.VISIBLE
        // Alpha is reset to 0 before the fade-in, so each opening starts from transparent even if
        // a hide fade was still running.
        roomRecyclerView.alpha = 0f
        roomRecyclerView.animate()
            .alpha(1f)
            .setDuration(300)
            .start()

        // 箭头旋转动画
        signRoomArrow.animate()
            .rotation(180f)
            .setDuration(300)
            .start()
    }

    /**
     * Keeps selectedRoom, roomId, the title and the button state in step. Passing null clears the
     * title and sets roomId to 0.
     */
    private fun updateSelectRoom(selected: MuaGuildRoomVo?) {
        LogUtil.logInfo(TAG,"updateSelectRoom: $selected")
        selectedRoom = selected
        roomId = selected?.roomId ?: 0
        signRoomName.text = selected?.title
        updateConfirmState()
    }

    private fun hideRoomListAnimated() {
        roomRecyclerView.animate()
            .alpha(0f)
            .setDuration(200)
            .withEndAction {
                // GONE is applied only when the 200 ms fade ends, so the list stays laid out while
                // it fades. The arrow rotation runs for 300 ms.
                roomRecyclerView.visibility = View.GONE
            }
            .start()

        signRoomArrow.animate()
            .rotation(0f)
            .setDuration(300)
            .start()
    }

}
