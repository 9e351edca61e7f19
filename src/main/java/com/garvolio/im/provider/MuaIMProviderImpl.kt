/*
 * Implements the chat module's provider interface, registered under an ARouter path. Most methods
 * are thin adapters: they check whether a passed ViewGroup is a MuaEmojiView and forward the call
 * to it, so callers can control the emoji panel without depending on the view class.
 * createEmojiPanel builds that panel and bridges its callbacks to the caller's EmojiPanelListener,
 * and the setters and show/hide methods then act on the returned view. The remaining methods edit
 * an EditText for emoji tokens, open the intimacy dialog, build the chat fragment, and start or
 * tear down calls through the shared CallAsyncProject and CallWindowManager objects.
 */
package com.garvolio.im.provider

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basis.activty.MuaBaseApplication
import com.garvolio.framework.R
import com.garvolio.framework.utils.AppLogger
import com.garvolio.im.asynctask.CallAsyncProject
import com.garvolio.im.fragment.MuaChatRoomTabsFragment
import com.garvolio.im.view.MuaEmojiView
import com.garvolio.im.window.CallWindowManager
import com.garvolio.provider.interfaces.IMuaIMProvider
import com.garvolio.views.view.EmojiSpanUtils

import advert.EmojiConfig
import app.ui.callback.EmojiPanelListener

/**
 * 即时通讯（聊天）模块对外接口实现类。
 */
@Route(path = "/MuaIm/MuaIMProvider")
class MuaIMProviderImpl : IMuaIMProvider {

    /**
     * Used only as the log tag in insertEmoji.
     */
    private val providerName = "MuaIMProvider"

    /**
     * Both lifecycle hooks are empty, so the provider has nothing to set up or release.
     */
    override fun init(context: Context?) {

    }

    override fun destroy() {

    }

    /**
     * 删除光标前的内容：若前一个字符为“]”，则删除到其前面最近的“[”，否则删除一个字符
     */
    override fun deleteBeforeCursor(editText: EditText?) {
        if (editText == null) return
        // Works from selectionStart only, so with a range selected the deletion happens just
        // before the range's start and the selected text is kept.
        val end = editText.selectionStart
        val text = editText.text.toString()
        if (end > 0) {
            val deletingString = text.substring(end - 1, end)
            if ("]" == deletingString) {
                // lastIndexOf searches backward from end, so it finds the nearest '[' at or before
                // the cursor. Example: "hi[smile]" with the cursor at 9 gives index 2, and
                // deleting 2..9 leaves "hi". With no '[' only the ']' is removed.
                val index = text.lastIndexOf("[", end)
                if (index >= 0) {
                    editText.text.delete(index, end)
                    return
                }
                editText.text.delete(end - 1, end)
                return
            }
            editText.text.delete(end - 1, end)
        }
    }

    /**
     * 创建表情面板，传入表情配置、图片加载对象与表情面板监听
     */
    override fun createEmojiPanel(
        context: Context?, config: EmojiConfig, glideWith: Any?, listener: EmojiPanelListener?
    ): ViewGroup? {
        if (context == null) return null
        // config.emojiTypes and config.offset go to the view's constructor, and config.index is
        // used below as the panel height.
        return MuaEmojiView(context, config.emojiTypes, config.offset).apply {
            this.glideWith = glideWith
            // Adapter that forwards each of the four panel events to the caller's listener
            // unchanged, with onEmojiTypeChange reported as onCategorySelected; a null listener
            // drops the events.
            this.listener = object : MuaEmojiView.EmojiListener {
                override fun onEmojiTypeChange(categoryIndex: Int) {
                    listener?.onCategorySelected(categoryIndex)
                }

                override fun onDeleteEmoji(categoryIndex: Int) {
                    listener?.onDeleteEmoji(categoryIndex)
                }

                override fun onEmojiClick(categoryIndex: Int, emoji: Any) {
                    listener?.onEmojiClick(categoryIndex, emoji)
                }

                override fun onEmojiSend(categoryIndex: Int) {
                    listener?.onEmojiSend(categoryIndex)
                }

            }
            // config.index is the height in pixels; a negative value is read by LayoutParams as
            // one of its constants, such as MATCH_PARENT (-1) or WRAP_CONTENT (-2).
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, config.index
            )
            setEmojiContentHeight(config.index)
            if (config.index < 0) {
                // Measuring with two zero (UNSPECIFIED) specs gives the view a measured size
                // before layout when no fixed height was given.
                measure(0, 0)
            }
        }
    }


    /**
     * Expects the view returned by createEmojiPanel; this and showEmojiSendButton are the pair
     * that toggle its send button.
     */
    override fun hideEmojiSendButton(any: ViewGroup?) {
        if (any is MuaEmojiView) {
            any.hideSendButton()
        }
    }

    /**
     * 显示亲密度说明弹窗
     */
    override fun showIntimacyTip(activity: Activity) {
        // Combines the framework module's dialog style and view ids with the chat module's layout,
        // so that layout must contain tvTitle, tvContent and tvConfirm, or the calls below throw
        // on a null view.
        val dialog = Dialog(activity, R.style.Dialog)
        dialog.setContentView(com.garvolio.im.R.layout.mua_dialog_intimacy_tip)
        val tvTitle = dialog.findViewById<TextView>(R.id.tvTitle)
        val tvContent = dialog.findViewById<TextView>(R.id.tvContent)
        // Back press and an outside touch both dismiss the dialog, in addition to the confirm
        // button.
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        tvTitle.text = activity.getString(com.garvolio.resource.R.string.title_intimacy_dialog)
        tvContent.text = activity.getString(com.garvolio.resource.R.string.content_intimacy_dialog)
        dialog.findViewById<View>(R.id.tvConfirm).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }


    override fun destroyCallWindow() {
        CallWindowManager.destroy()
    }

    /**
     * 设置参数并启动 CallAsyncProject
     */
    override fun startCall(callId: Long?, callerName: String?, callerAvatar: String?) {
        // CallAsyncProject is a shared object, so these fields replace the values from any earlier
        // call. They are set before start is called, and start gets the application context, so no
        // Activity is needed.
        CallAsyncProject.apply {
            this.callId = callId
            this.otherAvatarUrl = callerAvatar
            this.callerName = callerName
            start(MuaBaseApplication.getAppContext(), 2000)
        }
    }


    /**
     * 设置表情面板内容高度
     */
    override fun setEmojiContentHeight(any: ViewGroup?, height: Int) {
        // Views other than MuaEmojiView are ignored, as in the other panel setters.
        if (any is MuaEmojiView) {
            any.setEmojiContentHeight(height)
        }
    }

    override fun showEmojiSendButton(any: ViewGroup?) {
        if (any is MuaEmojiView) {
            any.showSendButton()
        }
    }

    /**
     * 设置表情面板是否可发送
     */
    override fun setEmojiSendEnabled(any: ViewGroup?, visible: Boolean) {
        if (any is MuaEmojiView) {
            // The parameter named visible sets enableSend, not the view's visibility.
            any.enableSend = visible
        }
    }

    /**
     * 设置表情面板背景色
     * */
    override fun setEmojiBackgroundColor(any: ViewGroup?, color: Int?) {
        // A null color leaves the current background unchanged.
        if (any is MuaEmojiView && color != null) {
            any.setEmojiBackgroundColor(color)
        }
    }

    /**
     * 创建聊天界面 Fragment
     */
    override fun createChatFragment(conversationId: Long): Fragment {
        // The conversation id travels in the fragment arguments under the key "common_id", so it
        // is restored if the system recreates the fragment.
        return MuaChatRoomTabsFragment().apply {
            arguments = Bundle().apply {
                putLong("common_id", conversationId)
            }
        }
    }

    /**
     * 将表情面板切换到对应的页
     */
    override fun showEmojiCategory(any: ViewGroup?, mode: Int) {
        if (any is MuaEmojiView) {
            // With no pager nothing happens. With no adapter the pager falls back to page 0.
            // Otherwise getItemSpan maps mode to the page to show.
            val emojiVP = any.emojiVP
            if (emojiVP != null) {
                val emojiPageAdapter = any.emojiPageAdapter
                val pos = emojiPageAdapter?.getItemSpan(mode) ?: 0
                emojiVP.currentItem = pos
            }
        }
    }

    /**
     * 在输入框中插入表情或特殊符号
     */
    override fun insertEmoji(type: Int, emoji: Any, editText: EditText?) {
        // Every call logs the emoji at error level, even when nothing is inserted.
        AppLogger.logErrorTagged(providerName, "$emoji")
        // Only type 0 is inserted, and then emoji must be a String or the cast throws
        // ClassCastException. Other types and a null editText do nothing. The span goes in at
        // selectionStart, so a selected range is not replaced.
        if (editText != null && type == 0) {
            editText.text.insert(
                editText.selectionStart,
                EmojiSpanUtils.buildEmojiText(type, emoji as String)
            )
        }
    }

}
