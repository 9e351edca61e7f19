/*
 * A bottom dialog for choosing who sees the room in the room list: everyone, only guild members,
 * or nobody. onActivityCreated reads the room entity from the arguments, wires the click handlers,
 * launches a collector on VoiceLiveShareState.roomSettingFlow, and only then calls
 * observeRoomSetting for the room. Both the collector and the row clicks go through
 * updateSelection, which keeps selectedId, rankHide and the three check icons in step. Confirm
 * sends the current rankHide with the room id through RoomApi.updateRoomConfig. On success it
 * re-observes the room settings and closes the dialog.
 */
package com.garvolio.room.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSON
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.provider.config.CursorCodes
import com.garvolio.room.R
import com.garvolio.roomboard.RoomApi
import com.garvolio.sharestate.voicelive.VoiceLiveShareState
import com.garvolio.useropera.model.MuaJoinRoomEntity
import kotlinx.coroutines.launch
import ui.WidgetInitializer

class MuaRoomListVisibleSettingDialog : MuaBaseDialogFragment(), WidgetInitializer {

    /**
     * Read from the "enterRoomEntity" argument. While null, no settings are observed and confirm
     * does nothing.
     */
    private var roomEntity: MuaJoinRoomEntity? = null

    /**
     * These lazy lookups return null when the root view is missing, so every use below is
     * null-safe.
     */
    private val allPeopleLayout by lazy { requireRootView()?.findViewById<LinearLayout>(R.id.ll_all_people_visible_check) }
    private val guildVisibleLayout by lazy { requireRootView()?.findViewById<LinearLayout>(R.id.ll_only_guild_member_visible_check) }
    private val noShowLayout by lazy { requireRootView()?.findViewById<LinearLayout>(R.id.ll_no_show_check) }

    private val allPeopleCheck by lazy { requireRootView()?.findViewById<ImageView>(R.id.iv_all_people_visible_check) }
    private val guildVisibleCheck by lazy { requireRootView()?.findViewById<ImageView>(R.id.iv_only_guild_member_visible_check) }
    private val noShowCheck by lazy { requireRootView()?.findViewById<ImageView>(R.id.iv_no_show_check) }
    private val confirmView by lazy { requireRootView()?.findViewById<TextView>(R.id.tv_confirm) }

    /**
     * These are the starting values. rankHide changes only inside updateSelection, so confirming
     * before any selection or emitted setting sends 0.
     */
    private var selectedId: Int = R.id.iv_no_show_check
    private var rankHide: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.mua_dialog_room_list_visible_setting
    }

    override fun initListener() {
        allPeopleLayout?.setDebouncedClickListener { updateSelection(R.id.iv_all_people_visible_check) }
        guildVisibleLayout?.setDebouncedClickListener { updateSelection(R.id.iv_only_guild_member_visible_check) }
        noShowLayout?.setDebouncedClickListener { updateSelection(R.id.iv_no_show_check) }
        confirmView?.setDebouncedClickListener { saveVisibleSetting() }
        // Checks run in order: all-visible, nobody-visible, guild-only. A null setting, or one
        // that matches none of them, falls back to the all-people row.
        lifecycleScope.launch {
            VoiceLiveShareState.roomSettingFlow.collect {
                // Emissions that arrive while the fragment is detached are ignored, so the views
                // are not updated then.
                if (!isDetached) {
                    if (it != null && it.isAllVisible()) {
                        updateSelection(R.id.iv_all_people_visible_check)
                    } else if (it != null && it.isNoBodyVisible()) {
                        updateSelection(R.id.iv_no_show_check)
                    } else if (it != null && it.isOnlyGuildVisible()) {
                        updateSelection(R.id.iv_only_guild_member_visible_check)
                    } else {
                        updateSelection(R.id.iv_all_people_visible_check)
                    }
                }
            }
        }
    }

    override fun initWidget() {
        // requireArguments throws if the dialog was shown without an arguments bundle.
        roomEntity = requireArguments().getParcelable("enterRoomEntity")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initWidget must run before initData, because initData reads the roomEntity set here.
        initWidget()
        initListener()
        initData()
    }

    private fun initData() {
        roomEntity?.let {
            VoiceLiveShareState.observeRoomSetting(it.roomId)
        }
    }

    /**
     * The width comes from sw_305dp, and the window is anchored to the bottom. The height falls
     * back to wrap-content when sw_353dp resolves to 0 pixels.
     */
    override fun setupWindow(window: Window?) {
        window ?: return
        val maxWindowHeight = ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_353dp)
        val attr = window.attributes
        attr.width = ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_305dp)
        attr.height = if (maxWindowHeight == 0) ViewGroup.LayoutParams.WRAP_CONTENT else maxWindowHeight
        attr.gravity = Gravity.BOTTOM
        window.attributes = attr
    }

    /**
     * First resets all three icons to unchecked, then checks the one that matches. It maps
     * all-people to zero, guild-only to two and nobody to one. An id outside these three leaves
     * every icon unchecked and rankHide unchanged, although selectedId is still overwritten.
     */
    private fun updateSelection(idRes: Int) {
        selectedId = idRes
        allPeopleCheck?.setImageResource(R.drawable.mua_icon_room_list_visible_un_check)
        guildVisibleCheck?.setImageResource(R.drawable.mua_icon_room_list_visible_un_check)
        noShowCheck?.setImageResource(R.drawable.mua_icon_room_list_visible_un_check)

        if (idRes == R.id.iv_all_people_visible_check) {
            rankHide = CursorCodes.VALUES.zero
            allPeopleCheck?.setImageResource(R.drawable.mua_icon_room_list_visible_checked)
        } else if (idRes == R.id.iv_only_guild_member_visible_check) {
            rankHide = CursorCodes.VALUES.two
            guildVisibleCheck?.setImageResource(R.drawable.mua_icon_room_list_visible_checked)
        } else if (idRes == R.id.iv_no_show_check) {
            rankHide = CursorCodes.VALUES.one
            noShowCheck?.setImageResource(R.drawable.mua_icon_room_list_visible_checked)
        }
    }

    /**
     * Builds a map such as rankHide=CursorCodes.VALUES.two with the room id, then serializes it
     * with fastjson into a JSON object string.
     */
    private fun saveVisibleSetting() {
        val currentRoomEntity = roomEntity ?: return
        val requestMap = mapOf(
            "rankHide" to rankHide,
            "roomId" to currentRoomEntity.roomId
        )
        val jsonEntity = JSON.toJSONString(requestMap)
        RoomApi.updateRoomConfig(this, jsonEntity) { resultCode, msg, _ ->
            if (resultCode == 1) {
                VoiceLiveShareState.observeRoomSetting(currentRoomEntity.roomId)
                dismiss2()
            } else {
                ToastUtils.showToast(msg)
            }
        }
    }
}
