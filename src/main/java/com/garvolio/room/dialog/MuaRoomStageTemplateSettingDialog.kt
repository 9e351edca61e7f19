/*
 * Lets the user pick one of four room templates in a dialog pinned to the bottom of the screen
 * and, after a second confirmation, asks the server to switch the room to that template.
 * onActivityCreated reads the MuaJoinRoomEntity from the arguments, wires the clicks and then
 * preselects the room's current template, so initWidget must run before initData. selectTemplate
 * keeps three things in step: the checked image, selectedTemplateViewId and the numeric
 * roomTemplateType. Confirm opens a CancelConfirmDialog whose confirm button calls saveSetting,
 * which calls RoomApi.switchRoomMode, broadcasts the result and closes this dialog.
 */
package com.garvolio.room.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.dialog.CancelConfirmDialog
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.setClickListener
import com.garvolio.room.R
import com.garvolio.roomboard.RoomApi
import com.garvolio.useropera.model.MuaJoinRoomEntity
import event.TemplateChangeEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import ui.WidgetInitializer

class MuaRoomStageTemplateSettingDialog : MuaBaseDialogFragment(), WidgetInitializer {
    private val logTag: String = "MuaRoomStageTemplateSettingDialog"
    /**
     * Set once in initWidget; its roomTemplate keeps the template the room had when the dialog
     * opened and is the baseline for both the unchanged check and the board update.
     */
    private var joinRoomEntity: MuaJoinRoomEntity? = null
    private var roomId: Long = 0L
    /**
     * Numeric code of the current selection; every selectTemplate call for a known view overwrites
     * it, and saveSetting sends it to the server.
     */
    private var roomTemplateType: Int = 0

    /**
     * Each lazy view is resolved on first access, which happens in initListener after the root
     * view exists.
     */
    private val normalLayout by lazy { getRootView().findViewById<LinearLayout>(R.id.ll_normal_template_check) }
    private val normalImage by lazy { getRootView().findViewById<ImageView>(R.id.iv_normal_template_check) }
    private val cpLayout by lazy { getRootView().findViewById<LinearLayout>(R.id.ll_cp_template_check) }
    private val cpImage by lazy { getRootView().findViewById<ImageView>(R.id.iv_cp_template_check) }
    private val radioLayout by lazy { getRootView().findViewById<LinearLayout>(R.id.ll_radio_template_check) }
    private val radioImage by lazy { getRootView().findViewById<ImageView>(R.id.iv_radio_template_check) }
    private val superPartyLayout by lazy { getRootView().findViewById<LinearLayout>(R.id.ll_super_party_template_check) }
    private val superPartyImage by lazy { getRootView().findViewById<ImageView>(R.id.iv_super_party_template_check) }
    private val confirmText by lazy { getRootView().findViewById<TextView>(R.id.tv_confirm) }

    /**
     * Defaults to normal, so getConfirmMessage still has a target name when initData finds no
     * entity.
     */
    private var selectedTemplateViewId: Int = R.id.iv_normal_template_check

    override fun initListener() {
        normalLayout.setClickListener { selectTemplate(R.id.iv_normal_template_check) }
        cpLayout.setClickListener { selectTemplate(R.id.iv_cp_template_check) }
        radioLayout.setClickListener { selectTemplate(R.id.iv_radio_template_check) }
        superPartyLayout.setClickListener { selectTemplate(R.id.iv_super_party_template_check) }
        confirmText.setClickListener {
            // Two cases count as unchanged: the codes are equal, or both are below 1. For example,
            // a selected 0 and a stored -1 both mean normal, so the switch is refused.
            if (roomTemplateType == joinRoomEntity?.roomTemplate ||
                (roomTemplateType < 1 && (joinRoomEntity?.roomTemplate ?: 0) < 1)
            ) {
                ToastUtils.showResId(com.garvolio.resource.R.string.room_template_change_same)
                return@setClickListener
            }
            // While a Sud game is running the switch is refused before the confirmation is shown.
            if (RoomEventConfig.isInSudGame) {
                ToastUtils.showToast(StringUtils.getStringRes(com.garvolio.resource.R.string.sud_gameing_switch_room_title))
                return@setClickListener
            }
            showConfirmDialog()
        }
    }

    override fun initWidget() {
        // requireArguments throws when no arguments were passed; a missing key leaves the entity
        // null, so initData does nothing and saveSetting returns before any request.
        joinRoomEntity = requireArguments().getParcelable("enterRoomEntity")
    }

    private fun initData() {
        joinRoomEntity?.let {
            roomId = it.roomId
            roomTemplateType = it.roomTemplate
            // Any code other than 2, 3 or 4, including 1, selects the normal view, and that call
            // resets roomTemplateType to 0. Example: roomTemplate 3 checks the radio image and
            // leaves roomTemplateType at 3.
            selectTemplate(
                when (it.roomTemplate) {
                    2 -> R.id.iv_cp_template_check
                    3 -> R.id.iv_radio_template_check
                    4 -> R.id.iv_super_party_template_check
                    else -> R.id.iv_normal_template_check
                },
            )
        }
    }

    // Template codes: 0 normal, 2 cp, 3 radio, 4 super party
    private fun selectTemplate(viewId: Int) {
        selectedTemplateViewId = viewId
        // Each branch sets all four images, so exactly one shows as checked. An unlisted id
        // changes no image or code but is still stored above.
        when (viewId) {
            R.id.iv_cp_template_check -> {
                normalImage.setImageResource(R.drawable.mua_icon_room_list_visible_un_check)
                cpImage.setImageResource(R.drawable.mua_icon_room_list_visible_checked)
                radioImage.setImageResource(R.drawable.mua_icon_room_list_visible_un_check)
                superPartyImage.setImageResource(R.drawable.mua_icon_room_list_visible_un_check)
                roomTemplateType = 2
            }

            R.id.iv_radio_template_check -> {
                normalImage.setImageResource(R.drawable.mua_icon_room_list_visible_un_check)
                cpImage.setImageResource(R.drawable.mua_icon_room_list_visible_un_check)
                radioImage.setImageResource(R.drawable.mua_icon_room_list_visible_checked)
                superPartyImage.setImageResource(R.drawable.mua_icon_room_list_visible_un_check)
                roomTemplateType = 3
            }

            R.id.iv_super_party_template_check -> {
                normalImage.setImageResource(R.drawable.mua_icon_room_list_visible_un_check)
                cpImage.setImageResource(R.drawable.mua_icon_room_list_visible_un_check)
                radioImage.setImageResource(R.drawable.mua_icon_room_list_visible_un_check)
                superPartyImage.setImageResource(R.drawable.mua_icon_room_list_visible_checked)
                roomTemplateType = 4
            }

            R.id.iv_normal_template_check -> {
                normalImage.setImageResource(R.drawable.mua_icon_room_list_visible_checked)
                cpImage.setImageResource(R.drawable.mua_icon_room_list_visible_un_check)
                radioImage.setImageResource(R.drawable.mua_icon_room_list_visible_un_check)
                superPartyImage.setImageResource(R.drawable.mua_icon_room_list_visible_un_check)
                roomTemplateType = 0
            }
        }
    }

    private fun showConfirmDialog() {
        // The confirmation is a separate dialog built on the activity; its cancel button closes
        // only that dialog.
        val dialog = CancelConfirmDialog(requireActivity())
        dialog.setTitle(getConfirmMessage())
        dialog.setConfirmText(StringUtils.getStringRes(com.garvolio.resource.R.string.dialog_confirm))
        dialog.setCancelText(StringUtils.getStringRes(com.garvolio.resource.R.string.dialog_cancel))
        dialog.setListener(
            object : CancelConfirmDialog.ActionListener {
                override fun onCancel() {
                    dialog.dismiss()
                }

                override fun onConfirm() {
                    // The server request starts here; the confirmation dialog itself is not
                    // dismissed in this callback.
                    saveSetting()
                }
            },
        )
        dialog.show()
    }

    private fun getConfirmMessage(): String {
        // The resource is a format pattern, and the chosen template's display name is substituted
        // into it below.
        val template =
            StringUtils.getStringRes(com.garvolio.resource.R.string.room_template_change_confirm_desc)
        val targetName =
            when (selectedTemplateViewId) {
                R.id.iv_normal_template_check -> {
                    StringUtils.getStringRes(com.garvolio.resource.R.string.room_template_normal)
                }

                R.id.iv_cp_template_check -> {
                    StringUtils.getStringRes(com.garvolio.resource.R.string.room_template_cp)
                }

                R.id.iv_radio_template_check -> {
                    StringUtils.getStringRes(com.garvolio.resource.R.string.room_template_radio)
                }

                R.id.iv_super_party_template_check -> {
                    StringUtils.getStringRes(com.garvolio.resource.R.string.room_template_super_party)
                }

                else -> {
                    ""
                }
            }
        // Example: with cp selected, the room_template_cp text fills the pattern's placeholder; an
        // unknown id inserts an empty name.
        return String.format(template, targetName)
    }

    private fun saveSetting() {
        // Logs the lifecycle flags as well, because the request can finish after the fragment is
        // leaving.
        AppLogger.logInfo(
            logTag,
            "saveSetting roomId=$roomId, roomTemplateType=$roomTemplateType, isAdded=$isAdded, isRemoving=$isRemoving",
        )
        // Without an entity or a positive roomId, no request is made and the user gets no message.
        joinRoomEntity ?: return
        if (roomId <= 0) {
            return
        }
        // Folds any negative code into 0, the normal template.
        if (roomTemplateType < 1) {
            roomTemplateType = 0
        }
        // The request runs in this fragment's lifecycleScope, so it is cancelled together with
        // that scope.
        lifecycleScope.launch {
            val ret =
                RoomApi.switchRoomMode(
                    roomId = roomId,
                    roomTemplateType = roomTemplateType,
                )
            // A null result sends no events and leaves the dialog open.
            ret?.let {
                AppLogger.logInfo(logTag, "saveSetting ret=$it")
                // Compares the server's reported template with the template at opening, not with
                // the one requested; only a real change notifies the board, while
                // TemplateChangeEvent is posted on every non-null result.
                val needUpdateBoard = it.roomTemplate != joinRoomEntity?.roomTemplate
                if (needUpdateBoard) {
                    RoomBundle.getInstance().sendMessage(RoomEventConfig.roomTemplateChangeEvent, it)
                }
                EventBus.getDefault().post(TemplateChangeEvent())
                // The coroutine can resume after the fragment has been detached or is being
                // removed; dismiss2 is called only while it is still attached and not leaving.
                if (isAdded && !isRemoving) {
                    dismiss2()
                }
            }
        }
    }

    /**
     * Order matters: the entity must be loaded before initData reads it, and the listeners are set
     * before the first selection is made.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initWidget()
        initListener()
        initData()
    }

    override fun setupWindow(window: Window?) {
        val window = window ?: return
        // A dimension that resolves to 0 falls back to WRAP_CONTENT; the width is always the fixed
        // 305dp dimension.
        val height = ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_353dp)
        window.attributes.apply {
            width = ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_305dp)
            this.height = if (height == 0) WindowManager.LayoutParams.WRAP_CONTENT else height
            gravity = Gravity.BOTTOM
            // The changed layout params take effect only when they are assigned back to the
            // window.
            window.attributes = this
        }
    }

    /**
     * This layout must contain every view id looked up above, or the lazy lookups return null on
     * first use.
     */
    override fun getLayoutId(): Int = R.layout.mua_dialog_room_stage_template_setting
}
