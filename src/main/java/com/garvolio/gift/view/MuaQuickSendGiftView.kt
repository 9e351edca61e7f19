/*
 * Shows a horizontal row of quick-send gifts for one user in a room, and turns taps on it into a
 * send event, a gift picker dialog, or a saved setting. setQuickSendData stores the user, name and
 * room and hands the list to QuickSendGiftAdapter. The adapter's listener then reads those stored
 * values whenever a tap comes in. A send tap posts a QuickSendGiftEvent on the default EventBus,
 * while add and edit taps open MuaGiftCheckDialog through fragmentManager. Picking a gift there
 * calls RoomApi.saveUserConfigForGroup, and on code 1 the view closes the dialog and patches the
 * matching slot in the adapter in place.
 */
package com.garvolio.gift.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.view.IntSpacingItemDecoration
import com.garvolio.gift.adapter.QuickSendGiftAdapter
import com.garvolio.gift.dialog.MuaGiftCheckDialog
import com.garvolio.muacommon.entity.MuaGiftEntity
import com.garvolio.resource.R
import com.garvolio.roomboard.RoomApi
import event.QuickSendGiftEvent
import org.greenrobot.eventbus.EventBus
import ui.WidgetInitializer

// 礼物快捷送礼View
class MuaQuickSendGiftView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr), WidgetInitializer {

    // 快捷送礼Rv
    private val quickSendGiftRV: RecyclerView? by lazy {
        // Resolved on first access, so it finds the list only after init has inflated the layout;
        // an earlier access would cache null for the life of the view.
        findViewById(com.garvolio.gift.R.id.rv_quick_send_gift)
    }

    // 快捷送礼Adapter
    private val quickSendGiftAdapter: QuickSendGiftAdapter? by lazy {
        QuickSendGiftAdapter(context)
    }

    /**
     * Start at -1 and are replaced by setQuickSendData; the send event maps a null here to 0.
     */
    var roomId: Long? = -1
    var userId: Long? = -1
    var userName: String? = ""
    /**
     * The host must set this before add or edit taps, or showCheckDialog builds the dialog but
     * never shows it.
     */
    var fragmentManager: FragmentManager? = null

    /**
     * Inflate first: initWidget and initListener reach the lazy list and adapter, which need the
     * inflated layout.
     */
    init {
        View.inflate(context, com.garvolio.gift.R.layout.mua_view_quick_send_gift, this)
        initWidget()
        initListener()
    }

    override fun initWidget() {
        quickSendGiftRV?.run {
            // 关闭item动画
            itemAnimator = null

            layoutManager = LinearLayoutManager2(
                context,
                RecyclerView.HORIZONTAL,
                false
            )

            adapter = quickSendGiftAdapter

            // 添加item间距
            addItemDecoration(
                IntSpacingItemDecoration(
                    com.garvolio.framework.R.dimen.sw_15dp,
                    0,
                    0,
                    0
                )
            )
        }
    }

    override fun initListener() {
        quickSendGiftAdapter?.listener = object :
            QuickSendGiftAdapter.OnQuickSendGiftListener {
            // Each event field falls back to 0 or 0.0 when the view's value or the tapped entity
            // is null.
            override fun onSendClick(quickSendType: Int, entity: MuaGiftEntity?) {
                EventBus.getDefault().post(with(QuickSendGiftEvent()) {
                    userId = this@MuaQuickSendGiftView.userId ?: 0
                    giftId = entity?.id ?: 0
                    needcoin = entity?.needcoin ?: 0.0
                    giftName = entity?.giftname
                    userName = this@MuaQuickSendGiftView.userName
                    targetUserId = this@MuaQuickSendGiftView.userId ?: 0
                    roomId = this@MuaQuickSendGiftView.roomId ?: 0

                    this
                })
            }

            // Add and edit taps both route to showCheckDialog with the tapped slot's entity.
            override fun onAddClick(quickSendType: Int, entity: MuaGiftEntity?) {
                showCheckDialog(true, entity)
            }

            override fun onEditClick(quickSendType: Int, entity: MuaGiftEntity?) {
                showCheckDialog(false, entity)
            }
        }
    }

    // 设置快捷送礼数据
    fun setQuickSendData(
        userId: Long?,
        userName: String?,
        roomId: Long?,
        data: MutableList<MuaGiftEntity>
    ) {
        this.userId = userId
        this.userName = userName
        this.roomId = roomId

        // Edit mode is on only when userId equals HttpClient.getUid().
        quickSendGiftAdapter?.editMode = userId == HttpClient.getUid()

        quickSendGiftAdapter?.data = data
    }

    // 显示礼物列表弹供用户选择
    private fun showCheckDialog(isAddMode: Boolean, entity: MuaGiftEntity?) {
        val dialog = MuaGiftCheckDialog()
        val bundle =
            Bundle().apply {
                // With no tapped entity the picker gets id 0; the type name falls to the talent
                // string, since only quickSendType 2 picks music.
                putLong("checkGiftId", entity?.id ?: 0)
                putString(
                    "checkGiftTypeName",
                    StringUtils.getStringRes(
                        // 送礼类型（1：才华 2：音乐）
                        if (entity?.quickSendType == 2)
                            R.string.music_gift else R.string.talent_gift
                    )
                )
            }

        dialog.run {
            arguments = bundle

            selectListener = object : MuaGiftCheckDialog.GiftSelectListener {
                override fun onGiftSelected(data: MuaGiftEntity?) {
                    // Runs only when a slot was tapped: the slot's quickSendType decides which
                    // setting is saved, and the picked gift supplies the id.
                    entity?.run {
                        requestSendGift(quickSendType, data, dialog)
                    }
                }
            }
        }

        fragmentManager?.let {
            dialog.show(it, "MuaGiftCheckDialog")
        }
    }

    private fun requestSendGift(
        quickSendType: Int,
        entity: MuaGiftEntity?,
        dialog: MuaGiftCheckDialog?
    ) {
        // Saves the picked gift id as the setting for this quickSendType; any code other than 1
        // just toasts msg and leaves the dialog open.
        RoomApi.saveUserConfigForGroup(
            context,
            quickSendType,
            entity?.id.toString()
        ) { code, msg, response ->
            if (code == 1) {
                // 请求成功 关闭弹窗
                dialog?.dismiss2()

                // 本地刷新
                quickSendGiftAdapter?.run {
                    // Only the first slot with the same quickSendType is overwritten, with id and
                    // coin falling to 0 when the pick is null; if no slot matches, the list is
                    // only redrawn.
                    data?.find {
                        it.quickSendType == quickSendType
                    }?.run {
                        id = entity?.id ?: 0
                        gifticon = entity?.gifticon
                        needcoin = entity?.needcoin ?: 0.0
                        giftname = entity?.giftname
                    }

                    // Needed because the slot object was changed in place rather than replaced.
                    notifyDataChanged()
                }
            } else {
                ToastUtils.showToast(msg)
            }
        }
    }

}
