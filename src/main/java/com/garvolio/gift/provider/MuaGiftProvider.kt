/*
 * Exposes the gift module through a routed provider. It starts and tears down the background
 * grade-notice task, builds the quick-send gift view and opens the custom-text gift dialog. Each
 * entry point returns early on missing input instead of failing, and the provider keeps no state
 * of its own.
 */
package com.garvolio.gift.provider

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.ui.callback.GiftSelectListener
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.gift.asyncproject.GiftGradeNoticeAsyncProject
import com.garvolio.gift.dialog.MuaCustomTextGiftDialog
import com.garvolio.gift.view.MuaQuickSendGiftView
import com.garvolio.muacommon.entity.MuaGiftEntity
import com.garvolio.provider.interfaces.IMuaGiftProvider

/**
 * Registers the provider under this path so ARouter can look it up instead of it being constructed
 * directly.
 */
@Route(path = "/MuaGift/MuaGiftProvider")
class MuaGiftProvider : IMuaGiftProvider {

    override fun init(context: Context?) {

    }

    override fun destroyGiftGradeNotice() {
        // Only the grade-notice task is torn down.
        GiftGradeNoticeAsyncProject.destroy()
    }

    override fun startGiftGradeNotice(context: Context?, userId: Long?) {

        val uid = MuaHttpClient.getUid()
        // A null userId, or one that differs from the current uid, does nothing.
        userId?.takeIf { it == uid }?.let {
            // 仅当 uid 为当前用户时触发
            GiftGradeNoticeAsyncProject.start(context, 20000L)
        }
    }

    override fun createGiftView(
        context: Context?,
        roomId: Long?,
        roomName: String?,
        roomOwnerUid: Long?,
        giftList: MutableList<MuaGiftEntity>
    ): View? {
        // A null context yields a null view. The view gets a fragment manager only when the
        // context is a FragmentActivity.
        return context?.let { safeContext ->
            MuaQuickSendGiftView(safeContext).apply {
                this.setQuickSendData(roomId, roomName, roomOwnerUid, giftList)
                if (safeContext is FragmentActivity) {
                    this.fragmentManager = safeContext.supportFragmentManager
                }
            }
        }
    }

    /**
     * 显示自定义文字礼物弹窗
     */
    override fun showCustomTextGiftDialog(
        fragmentManager: FragmentManager?,
        giftEntity: MuaGiftEntity?,
        currentSelectedAvatarUrl: String?,
        sendGiftCount: Int,
        callback: GiftSelectListener?
    ) {

        // The dialog needs both values. If either is missing, the call returns without showing
        // anything and callback is never invoked.
        if (fragmentManager == null || giftEntity == null) {
            return
        }
        MuaCustomTextGiftDialog().apply {
            // The gift, the avatar URL and the send count reach the dialog as arguments under
            // these keys.
            arguments = Bundle().apply {
                putParcelable("giftEntity", giftEntity)
                putString("otherAvatar", currentSelectedAvatarUrl)
                putInt("sendGiftCount", sendGiftCount)
            }
            // The dialog's send result is forwarded to callback, and a null callback drops it.
            setSendCallback { customText, giftEntity, dialog ->
                callback?.onGiftSelected(customText, giftEntity, dialog)
            }
        }.show(fragmentManager, "MuaCustomTextGiftDialog")
    }
}
