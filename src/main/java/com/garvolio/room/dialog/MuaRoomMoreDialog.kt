/*
 * Shows a bottom sheet with two four-column grids: a tools grid built once from the user's room
 * role and the current audio mute flag, and a games grid that can hold only a PK entry.
 * onActivityCreated reads the join-room entity from the arguments, attaches both adapters, builds
 * the tool items, then starts a chain of requests: PK permission, then PK config, then a
 * games-grid refresh. Most tool clicks post an event through RoomBundle and dismiss the sheet.
 * Mute flips the audio in place, clear heart asks for confirmation first, and the PK entry opens
 * or exits PK based on the cached config. reloadTools reruns only the PK chain.
 */
package com.garvolio.room.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.room.RoomTemplate
import callback.OnItemClickListener
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.dialog.CancelConfirmDialog
import com.garvolio.basis.dialog.DialogListener
import com.garvolio.basis.dialog.DialogTipUtils
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.view.FloatSpacingItemDecoration
import com.garvolio.liveconf.protocol.ZegoEngineManager
import com.garvolio.pk.entity.MuaPkConfigEntity
import com.garvolio.provider.router.VoiceLiveRouter
import com.garvolio.resource.R
import com.garvolio.room.adpater.RoomFunAdapter
import com.garvolio.room.adpater.RoomToolsAdapter
import com.garvolio.useropera.model.MuaJoinRoomEntity
import pk.PkApi
import slider.RoomSliderItem
import api.OnlineUserRequestApi

@Deprecated("已過時")
class MuaRoomMoreDialog : MuaBaseDialogFragment() {
    private val logTag = "MuaRoomMoreDialog"
    /**
     * Kotlin lazy caches its first result, even null. If rootView is still null when one of these
     * views is first read, that view stays null for the life of the dialog.
     */
    private val gamesRecycler by lazy { rootView?.findViewById<RecyclerView>(com.garvolio.room.R.id.rv_more_games) }
    private val typeGamesView by lazy { rootView?.findViewById<TextView>(com.garvolio.room.R.id.tv_type_games) }
    private val toolsRecycler by lazy { rootView?.findViewById<RecyclerView>(com.garvolio.room.R.id.rv_more_tools) }

    /**
     * Stays null until fetchPkConfig succeeds. refreshGameItems reads its name, image and open
     * flag, and openPk reads its open flag to choose between opening and exiting.
     */
    private var pkConfig: MuaPkConfigEntity? = null
    private var joinRoomEntity: MuaJoinRoomEntity? = null
    private var gamesAdapter: RoomFunAdapter? = null
    private var moreToolsAdapter: RoomToolsAdapter? = null
    /**
     * refreshGameItems clears this list and refills it on every call. toolItems is filled only by
     * buildToolItems.
     */
    private val gameItems = ArrayList<RoomSliderItem>()
    private val toolItems = ArrayList<RoomSliderItem>()

    /**
     * The numeric id is what the click handlers compare against RoomSliderItem.id. Changing a
     * value here also changes which branch an existing item reaches.
     */
    enum class ToolId(val id: Int) {
        ID_MUTE(3),
        ID_PASSWORD(4),
        ID_GIFTDETAIL(5),
        ID_REDPACKET(6),
        ID_ROOMBG(10),
        ID_ROOMSET(12),
        ID_CLEARHEART(13),
        ID_ROOMPK(14),
        ID_COMPACT_PUBLIC_SCREEN(15),
        ID_SPECIAL_EFFECT_MASK(16),
        ID_INVITE_AND_GIVE_GIFTS(17),
        ID_MIKE_RANK(18),
        ID_ROOM_LOG(19),
        ID_CLEAR_PUBLISH_SCREEN(20),
        ID_WELCOME_SET(21),
        ID_CROSS_LINKING_ROOM(22),
        ID_DREAMY_JOURNEY(23),
        ID_STEAL_HAT(24),
        ID_TEAM_FIGHT(25),
    }

    override fun getLayoutId(): Int {
        return com.garvolio.room.R.layout.mua_room_more
    }

    override fun setupWindow(window: Window?) {
        // Without a window there is nothing to size. Otherwise the sheet fills the width, wraps
        // its content height, sits at the bottom and slides in from below.
        if (window == null) return
        
        window.setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.BOTTOM
        window.attributes = params
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // requireArguments throws if the dialog was created without arguments. If the
        // "enterRoomEntity" key is missing, joinRoomEntity stays null, and later reads fall back
        // to roomType 0, roomTemplate 0 and a null roomId.
        joinRoomEntity = requireArguments().getParcelable("enterRoomEntity")

        moreToolsAdapter = RoomToolsAdapter(context)
        toolsRecycler?.apply {
            layoutManager = GridLayoutManager(this@MuaRoomMoreDialog.context, 4)
            addItemDecoration(FloatSpacingItemDecoration(16f, 13f))
            adapter = moreToolsAdapter
        }

        gamesAdapter = RoomFunAdapter(context)
        gamesAdapter?.tag = this
        gamesRecycler?.apply {
            layoutManager = GridLayoutManager(this@MuaRoomMoreDialog.context, 4)
            addItemDecoration(FloatSpacingItemDecoration(0f, 13f))
            adapter = gamesAdapter
        }
        // Game items are matched by id only. The PK id leads to openPk, which decides for itself
        // whether to dismiss.
        gamesAdapter?.setOnItemClickListener(object : OnItemClickListener<RoomSliderItem> {
            override fun onItemClick(pos: Int, entity: RoomSliderItem?) {
                entity?.let {
                    when (it.id) {
                        ToolId.ID_REDPACKET.id -> {
                            RoomBundle.getInstance().sendMessage(RoomEventConfig.redPacketAddEvent, null)
                            dismiss2()
                        }
                        ToolId.ID_ROOMPK.id -> openPk()
                    }
                }
            }
        })

        // Both calls read joinRoomEntity, so they must come after the arguments are parsed. The
        // tool list is filled synchronously, while the games grid fills later, when the PK
        // requests answer.
        buildToolItems()
        checkPkPermission()

        moreToolsAdapter?.setOnItemClickListener(object : OnItemClickListener<RoomSliderItem> {
            override fun onItemClick(pos: Int, entity: RoomSliderItem?) {
                entity?.let {
                    when (it.id) {
                        ToolId.ID_MUTE.id -> {
                            // RoomEventConfig.isRoomAudioMuted acts as the mute flag here: true means all
                            // play streams are muted. The icon, the engine and the flag are
                            // flipped together so they stay in step.
                            AppLogger.logInfo("MuaRoomMoreDialog", "more mute sRoomMuteRemoteAudio:${RoomEventConfig.isRoomAudioMuted}")
                            // The icon is mutated on the existing item rather than on a new one.
                            // The grid only shows the change because notifyDataChanged follows,
                            // and the sheet stays open so the new state is visible.
                            if (RoomEventConfig.isRoomAudioMuted) {
                                it.icon = com.garvolio.room.R.drawable.mua_icon_voice_open
                                ZegoEngineManager.instance.muteAllPlayStreamAudio(false)
                                RoomEventConfig.isRoomAudioMuted = false
                            } else {
                                it.icon = com.garvolio.roomcommon.R.drawable.mua_icon_voice_dialo_close
                                ZegoEngineManager.instance.muteAllPlayStreamAudio(true)
                                RoomEventConfig.isRoomAudioMuted = true
                            }
                            moreToolsAdapter?.notifyDataChanged()
                        }
                        ToolId.ID_PASSWORD.id -> {
                            AppLogger.logInfo("MuaRoomMoreDialog", "more lock roomType:${joinRoomEntity?.roomType}")
                            // roomType 1 means the room is locked, so the tap clears the password.
                            // Any other value, including a missing entity, asks to set one. The
                            // same roomType was stored as the lock item's status in
                            // buildToolItems.
                            if (joinRoomEntity?.roomType == 1) {
                                RoomBundle.getInstance().sendMessage(RoomEventConfig.clearPwdEvent, null)
                                dismiss2()
                            } else {
                                RoomBundle.getInstance().sendMessage(RoomEventConfig.setPasswordEvent, null)
                                dismiss2()
                            }
                        }
                        ToolId.ID_GIFTDETAIL.id -> {
                            RoomBundle.getInstance().sendMessage(RoomEventConfig.giftDetailEvent, null)
                            dismiss2()
                        }
                        ToolId.ID_COMPACT_PUBLIC_SCREEN.id -> {
                            RoomBundle.getInstance().sendMessage(RoomEventConfig.compactPublicScreenEvent, null)
                            dismiss2()
                        }
                        ToolId.ID_SPECIAL_EFFECT_MASK.id -> {
                            RoomBundle.getInstance().sendMessage(RoomEventConfig.specialEffectMaskEvent, null)
                            dismiss2()
                        }
                        ToolId.ID_ROOMBG.id -> {
                            // Opens the background page directly through the router for the
                            // current room, instead of posting a RoomBundle event.
                            VoiceLiveRouter.INSTANCE.openRoomBackground(null, RoomEventConfig.currentRoomId)
                            dismiss2()
                        }
                        ToolId.ID_ROOMSET.id -> {
                            RoomBundle.getInstance().sendMessage(RoomEventConfig.roomSetEvent, null)
                            dismiss2()
                        }
                        ToolId.ID_CLEARHEART.id -> {
                            // The tip dialog is built on the context and shown before this sheet
                            // is dismissed. Its confirm callback uses only RoomEventConfig and the
                            // request API, so it still works after the sheet is gone.
                            DialogTipUtils.showTipDialog(requireContext(),
                                getString(R.string.title_clear_heart),
                                getString(R.string.content_clear_heart),
                                getString(R.string.cancel_clear_heart),
                                getString(R.string.app_nomal_confirm),
                                object : DialogListener {
                                    override fun onConfirm() {
                                        // Whatever the outcome, the server's message is toasted.
                                        // The callback ignores the code and the model.
                                        OnlineUserRequestApi.clearHeart(2, RoomEventConfig.currentRoomId, callback = ObjectCallback<MuaHttpNone> { _, retMsg, _ ->
                                            ToastUtils.showToast(retMsg)
                                        })
                                    }

                                    override fun onCancel() {
                                    }

                                    override fun onDismiss() {
                                    }
                                })
                            dismiss2()
                        }
                    }
                }
            }
        })
    }

    /**
     * Items appear in the grid in the order they are added. Owners and admins get mute,
     * background, lock, settings and clear heart. Other users get settings (only when
     * RoomEventConfig.anchorId equals MuaHttpClient.uid) followed by mute. Everyone then
     * gets gift detail, compact screen and effect mask.
     */
    private fun buildToolItems() {
        // The mute item's icon mirrors the current flag: open voice while not muted, closed voice
        // while muted. Tapping it later flips both the icon and the flag.
        if (RoomEventConfig.currentRole == RoomEventConfig.RoomRole.OWNER || RoomEventConfig.currentRole == RoomEventConfig.RoomRole.ADMIN) {
            if (!RoomEventConfig.isRoomAudioMuted) {
                val title = getString(R.string.voice_to_zero)
                addToolItem(title, ToolId.ID_MUTE.id, com.garvolio.room.R.drawable.mua_icon_voice_open)
            } else {
                val title = getString(R.string.voice_to_zero)
                addToolItem(title, ToolId.ID_MUTE.id, com.garvolio.roomcommon.R.drawable.mua_icon_voice_dialo_close)
            }

            val title = getString(R.string.room_background)
            addToolItem(title, ToolId.ID_ROOMBG.id, com.garvolio.room.R.drawable.mua_icon_backgroud)

            val title2 = getString(R.string.room_more_tools_lock)
            // This is the only item added with a non-zero status. Its status is the room type, so
            // a locked room (roomType 1) gives status 1, and a missing entity gives 0.
            addItem(title2, ToolId.ID_PASSWORD.id, com.garvolio.room.R.drawable.mua_room_lock, joinRoomEntity?.roomType ?: 0)

            val title3 = getString(R.string.setting)
            addToolItem(title3, ToolId.ID_ROOMSET.id, com.garvolio.roomcommon.R.drawable.mua_setting)

            val title4 = getString(R.string.room_more_clear_heart_value)
            addToolItem(title4, ToolId.ID_CLEARHEART.id, com.garvolio.room.R.drawable.mua_clear_room_heart)
        } else {
            if (RoomEventConfig.anchorId == MuaHttpClient.getUid()) {
                val title = getString(R.string.setting)
                addToolItem(title, ToolId.ID_ROOMSET.id, com.garvolio.roomcommon.R.drawable.mua_setting)
            }

            if (!RoomEventConfig.isRoomAudioMuted) {
                val title = getString(R.string.voice_to_zero)
                addToolItem(title, ToolId.ID_MUTE.id, com.garvolio.room.R.drawable.mua_icon_voice_open)
            } else {
                val title = getString(R.string.voice_to_zero)
                addToolItem(title, ToolId.ID_MUTE.id, com.garvolio.roomcommon.R.drawable.mua_icon_voice_dialo_close)
            }
        }

        val detailTitle = getString(R.string.gift_detail_entrance)
        addToolItem(detailTitle, ToolId.ID_GIFTDETAIL.id, com.garvolio.roomcommon.R.drawable.mua_icon_gift_detail_entrance)

        val compactTitle = getString(R.string.compact_public_screen)
        addToolItem(compactTitle, ToolId.ID_COMPACT_PUBLIC_SCREEN.id, com.garvolio.room.R.drawable.mua_icon_compact_public_screen)

        val specialEffectMaskTitle = getString(R.string.special_effect_mask)
        addToolItem(specialEffectMaskTitle, ToolId.ID_SPECIAL_EFFECT_MASK.id, com.garvolio.room.R.drawable.mua_icon_special_effect_mask)


        // The adapter receives the same list instance that addItem appends to.
        moreToolsAdapter?.setData(toolItems)
    }

    private fun addToolItem(title: String, id: Int, icon: Int) {
        // Every item except the lock item is created with status 0.
        addItem(title, id, icon, 0)
    }

    private fun addItem(title: String, id: Int, icon: Int, state: Int) {
        val item = RoomSliderItem()
        item.title = title
        item.id = id
        item.icon = icon
        item.status = state
        toolItems.add(item)
    }

    private fun checkPkPermission() {
        // Rooms whose template does not allow the gift panel skip both requests and hide the games
        // section at once. A missing entity is checked as template 0.
        if (!RoomTemplate.allowsGiftPanel(joinRoomEntity?.roomTemplate ?: 0)) {
            refreshGameItems(false)
            return
        }
        // retCode 1 counts as success. Only retModel == true grants permission, so a null or false
        // model still goes on to fetch the config, but with permission false. On any other code,
        // the result is only logged and the games grid is left as the layout set it.
        PkApi.queryPkPermission(this, joinRoomEntity?.roomId) { retCode, retMsg, retModel ->
            if (retCode == 1) {
                AppLogger.logInfo(logTag, "獲取到pk權限-retModel=$retModel")
                fetchPkConfig(retModel == true)
            } else {
                AppLogger.logInfo(logTag, retMsg)
            }
        }
    }

    private fun fetchPkConfig(permission: Boolean) {
        // The grid is refreshed only after a config arrives, so the PK item never shows without a
        // config behind it. A failure or a null model leaves pkConfig and the grid untouched.
        PkApi.getPkConfig(this, joinRoomEntity?.roomId) { retCode, retMsg, timestamp, retModel ->
            if (retCode == 1 && retModel != null) {
                AppLogger.logInfo(logTag, "獲取到pk配置-retModel=$retModel")
                pkConfig = retModel
                refreshGameItems(permission)
            } else {
                AppLogger.logInfo(logTag, retMsg)
            }
        }
    }

    private fun refreshGameItems(permission: Boolean) {
        gameItems.clear()
        // Both conditions are needed. For example, an owner with permission gets one PK item, with
        // status 1 when PK is already open. A regular user with permission true, or an owner with
        // permission false, gets an empty list.
        if ((RoomEventConfig.currentRole == RoomEventConfig.RoomRole.OWNER || RoomEventConfig.currentRole == RoomEventConfig.RoomRole.ADMIN) && permission) {
            gameItems.add(RoomSliderItem().apply {
                title = pkConfig?.name
                id = ToolId.ID_ROOMPK.id
                icon = pkConfig?.img
                status = if (pkConfig?.isOpenPk == true) 1 else 0
            })
        }

        // An empty list hides both the grid and its label, so the section takes no space. setData
        // is called only when there is something to show.
        if (gameItems.isEmpty()) {
            gamesRecycler?.visibility = View.GONE
            typeGamesView?.visibility = View.GONE
        } else {
            gamesRecycler?.visibility = View.VISIBLE
            typeGamesView?.visibility = View.VISIBLE
            gamesAdapter?.setData(gameItems)
        }
    }

    private fun openPk() {
        // The choice is based on the config cached when the dialog loaded, not on a fresh query.
        // The open state shown here can therefore be older than the server's.
        if (pkConfig?.isOpenPk == true) {
            val dialog = CancelConfirmDialog(requireActivity())
            dialog.setTitle(StringUtils.getStringRes(R.string.more_exit_pk_content))
            dialog.setListener(object : CancelConfirmDialog.ActionListener {
                override fun onConfirm() {
                    // The listener itself is handed over as the request owner
                    PkApi.exitPk(this, joinRoomEntity?.roomId) { retCode, retMsg, _ ->
                        if (retCode == 1) {
                            // On success, the PK close is announced through RoomBundle. On
                            // failure, the server message is both logged and toasted.
                            RoomBundle.getInstance().sendMessage(RoomEventConfig.pkCloseEvent, null)
                        } else {
                            AppLogger.logInfo(logTag, retMsg)
                            ToastUtils.showToast(retMsg)
                        }
                    }
                    dismiss2()
                }

                override fun onCancel() {
                    dismiss2()
                }
            })
            dialog.show()
            // The confirmation dialog is a separate window that was shown just before. Dismissing
            // the sheet here leaves it on screen to handle the user's choice.
            dismiss2()
        } else {
            // The sheet stays open when the open request fails, so the toast shows over it. It is
            // dismissed only after pkOpenEvent is posted.
            PkApi.openPk(this, joinRoomEntity?.roomId) { retCode, retMsg, _ ->
                if (retCode == 1) {
                    RoomBundle.getInstance().sendMessage(RoomEventConfig.pkOpenEvent, null)
                    dismiss2()
                } else {
                    AppLogger.logInfo(logTag, retMsg)
                    ToastUtils.showToast(retMsg)
                }
            }
        }
    }

    /**
     * Reruns only the permission, config and games-grid chain. The tools grid and its items are
     * not rebuilt.
     */
    fun reloadTools() {
        checkPkPermission()
    }
}
