/*
 * Keeps "@name " mention tokens in an EditText in step with a list of mention entries, and renders
 * and encodes mentions for messages. onTextChanged takes the arguments of one text change. Through
 * AtUserListener it reports the caret index, a typed "@" and the entries whose token is still
 * present. When the space that closes a listed token is deleted, it removes the whole token.
 * insertAtUsers writes picked names at the caret, mergeGroupAtUsers and mergeRoomAtUsers place new
 * entries by start position, and updateAtUserRanges recomputes their offsets. highlightAtUsers and
 * highlightAtUser add color and click spans, while toUidArray and joinAtUserIds turn the list into
 * ids, using -1 for the everyone entry.
 */
package com.garvolio.views.utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import mention.AtUser
import com.garvolio.appChatRooms.entity.MuaGroupChatListEntity
import com.garvolio.atuser.entity.MuaAtUserEntity
import com.garvolio.basis.bean.MuaImMessage
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.framework.R
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ColorResourceHelper
import com.garvolio.framework.utils.GsonUtils
import com.garvolio.im.model.MuaGroupChatMemberEntity
import com.garvolio.muacommon.model.MuaRoomUserBaseEntity
import com.garvolio.sharestate.im.entity.MuaMsgTextBean
import kotlin.math.abs

object AtUsersUtil {

    /**
     * Callbacks fired by onTextChanged: the caret index after a one-character insert, a typed "@",
     * and after each handled change the entries whose token is still in the text.
     */
    interface AtUserListener {

        fun onAtIndexChanged(index: Int)

        fun onAtSymbolTyped()

        fun onAtUsersChanged(users: List<*>?)
    }

    /**
     * Moves the caret only while the view still has a parent, because the call comes from a posted
     * task that may run after the view has been removed.
     */
    private fun setSelectionSafely(text: EditText, selection: Int) {
        if (text.parent != null) {
            text.setSelection(selection)
        }
    }

    private fun setTextAndSelect(text: EditText, newText: String, selection: Int) {
        text.setText(newText)
        // The selection is posted so that it is applied after the new text is in place.
        text.post { setSelectionSafely(text, selection) }
    }

    /**
     * changeCount is the net length change. A value of 1 means one character was added at start,
     * and a negative value means text was removed from start onward. Other changes, such as
     * pastes, only refresh the list. beforeText must be the text before the change, because the
     * deleted character is read from it. Any exception, including a wrong element type, is caught
     * and printed, and then onAtUsersChanged is not called.
     */
    fun onTextChanged(curText: String?, beforeText: String?, start: Int, before: Int, count: Int, curAtUserList: List<*>?, text: EditText?, listener: AtUserListener) {
        try {
            val changeCount = count - before
            AppLogger.logDebug("MuaAtUsersUtil", "curText=$curText length=${curText?.length} start=$start changeCount=$changeCount}")

            // 输入了一个字符
            var changeText = ""
            if (changeCount == 1) {
                AppLogger.logDebug("MuaAtUsersUtil", "curText=$curText")
                if (!TextUtils.isEmpty(curText)) {
                    // Reads the character at start, which for a plain one-character insert is the
                    // typed character.
                    changeText = curText?.get(start).toString()
                }
                AppLogger.logDebug("MuaAtUsersUtil", "changeText=$changeText")

                // Reports the caret just after the inserted character; for example, typing at
                // start 4 reports 5.
                listener.onAtIndexChanged(start + changeCount)

                if (changeText == "@") {
                    listener.onAtSymbolTyped()
                }

                // 如果有删除@xxx的操作
            } else if (changeCount < 0) {
                val beforeLength = beforeText?.length
                val abs = abs(changeCount)
                AppLogger.logDebug("MuaAtUsersUtil", "beforeText=$beforeText beforeLength=$beforeLength changeCount:$abs")
                if (!TextUtils.isEmpty(beforeText)) {
                    // For a deletion, start is the index of the first removed character in
                    // beforeText.
                    changeText = beforeText?.get(start).toString()
                }
                AppLogger.logDebug("MuaAtUsersUtil", "changeText=$changeText changeText == \" \"=${changeText == " "}")

                // 如果当前删除的字符是 “ ” 字符，则判断是否有选中 @xxx 的操作
                if (changeText == " " && beforeText != null) {

                    // 查找删除的@xxx(包括@xxx 后面的空格)的位置
                    val delAtIndex = beforeText.lastIndexOf("@", start, false)

                    // 删除@xxx(包括@xxx 后面的空格)的用户信息
                    val delAtUser = if (delAtIndex != -1) beforeText.substring(delAtIndex, start + 1) else null
                    AppLogger.logDebug("MuaAtUsersUtil", "delAtIndex=$delAtIndex  delAtUser=$delAtUser length=${delAtUser?.length}")

                    // 查找删除的@xxx(包括@xxx 后面的空格)的用户信息是否在的 @ 列表中
                    val atUser = if (delAtUser != null) {
                        // Each element must be an AtUser. A match needs the text from the nearest
                        // "@" up to the deleted space to equal "@userName " exactly, and with
                        // repeated names the first such entry is used.
                        curAtUserList?.firstOrNull {
                            "@${(it as AtUser).userName} " == delAtUser
                        }
                    } else {
                        null
                    }

                    // 如果删除的@xxx(包括@xxx 后面的空格)的用户信息是在 @ 列表中，则删除当前的@xxx 用户信息
                    if (atUser != null) {
                        // Example: deleting the space at index 7 of "hi @Ann x" gives delAtIndex 3
                        // and delAtUser "@Ann ". leftText is "hi " and rightText is "x", so the
                        // text becomes "hi x" with the caret at 3.
                        val leftText = beforeText.substring(0, delAtIndex)
                        val rightText = beforeText.subSequence(start + 1, beforeText.length)
                        val newText = leftText + rightText
                        AppLogger.logDebug("MuaAtUsersUtil", "newText=$newText")
                        // The rewrite runs later on the view's queue, after this change callback
                        // has returned, instead of editing the text during it. Nothing is removed
                        // when text is null.
                        text?.postDelayed({
                            text.let { setTextAndSelect(it, newText, delAtIndex) }
                        }, 25)
                    }
                }
            }

            //更新 @ 用户列表
            val atUsers = curAtUserList?.filter {
                // An entry is kept only while "@userName " with its trailing space occurs
                // somewhere in curText. A null curText gives an empty list, and a null list is
                // reported as null.
                curText != null && curText.contains("@${(it as AtUser).userName} ")
            }
            listener.onAtUsersChanged(atUsers)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //插入@用户
    fun insertAtUsers(text: EditText?, position: Int, curAtUserList: List<*>?) {
        //生成 xxx_1 @xxx_2 ...
        var atUsers = ""
        // The first name gets no leading @, so the text before position is expected to end with one.
        // Example: [Ann, Bob] gives "Ann @Bob ".
        curAtUserList?.forEachIndexed { index, item ->
            val atUser = item as AtUser?
            if (index == 0) {
                atUsers += "${atUser?.userName} "
            } else {
                atUsers += "@${atUser?.userName} "
            }
        }
        //在光标处插入 @ 用户
        if (text?.text == null) {
            // Also reached when text itself is null, in which case nothing is written.
            text?.setText(atUsers)
        } else {
            // position must lie between 0 and the text length, or the insert throws.
            text.text.insert(position, atUsers)
        }
    }

    //更新@ 用户开始位置和结束位置
    fun updateAtUserRanges(curText: String?, curAtUserList: List<*>?) {
        var startIndex = 0
        AppLogger.logDebug("MuaAtUsersUtil", "更新時：curText=$curText")
        // Each search resumes from the previous user's end, so the list must follow the order of
        // the tokens in the text. Example: in "hi @Ann @Bob ", Ann gets 3..8.
        curAtUserList?.forEach {
            val atUser = it as AtUser?
            val index = curText?.indexOf("@${atUser?.userName} ", startIndex) ?: -1
            atUser?.startIndex = index
            atUser?.endIndex = atUser?.startIndex?.plus("@${atUser?.userName} ".length) ?: 0
            // A name that is not found gets startIndex -1 and an endIndex of -1 plus the token
            // length, and the next search starts again from 0.
            startIndex = if (index >= 0) atUser?.endIndex ?: 0 else 0
        }

        curAtUserList?.forEach { }
    }

    /**
     * Returned by highlightAtUser. position is where the next search should start, and builder
     * holds the spans. Both keep their defaults of 0 and null when the name is not found.
     */
    class AtSpanResult {
        var position = 0
        var builder: SpannableStringBuilder? = null
    }

    /**
     * 将文本中的@XXX 高亮（模式1：需要匹配列表）
     * @param sb SpannableStringBuilder
     * @param text 原始文本
     * @param colorRes 高亮颜色
     * @param atUserList 列表
     * @param span 事件
     * @return SpannableStringBuilder
     */
    fun highlightAtUsers(
        sb: SpannableStringBuilder,
        text: String?,
        colorRes: Int,
        atUserList: List<MuaAtUserEntity>?,
        span: AtUserSpan?
    ): SpannableStringBuilder {
        //没有@的内容直接返回
        if (atUserList.isNullOrEmpty() || text.isNullOrEmpty()) {
            return sb
        }
        val oriText = text
        AppLogger.logErrorTagged("MuaAtUsersUtil", "oriText=$oriText")
        // start moves past each matched token, so entries must follow text order. An entry that is
        // not found leaves start unchanged, and a repeated name matches its next occurrence.
        var start = 0
        atUserList.forEach { atUser ->
            var atUserNameWithAt = "@${atUser.userName}"
            var position = atUser.userName?.let { oriText.indexOf(atUserNameWithAt, start) }
            // For the everyone entry (uid -1) whose own name is absent, the literal "@Everyone" is
            // searched instead. A null userName leaves position null, and the entry is skipped.
            if (atUser.uid == -1L && position == -1) {
                position = atUser.userName?.let { oriText.indexOf("@Everyone", start) }
                atUserNameWithAt = "@Everyone"
            }

            if (position != null && position >= 0) {
                val endIndex = position + atUserNameWithAt.length
                AppLogger.logErrorTagged("MuaAtUsersUtil", "endIndex=$endIndex")
                // Offsets are computed on text but set on sb, so sb must hold the same characters
                // at the same positions.
                if (endIndex <= oriText.length) {
                    //普通高光样式
                    sb.setSpan(ForegroundColorSpan(ColorResourceHelper.getColor(colorRes)), position, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    //设置@XXX 的点击事件
                    if (span != null) {
                        // Each token gets its own wrapper span that carries its entry and forwards
                        // drawing and clicks to span. span.atUser ends up as the last matched
                        // entry.
                        span.atUser = atUser
                        sb.setSpan(object : AtUserSpan() {
                            override fun updateDrawState(ds: TextPaint) {
                                span.updateDrawState(ds)
                            }

                            override fun onAtUserClick(widget: View, atUser: MuaAtUserEntity?) {
                                span.onAtUserClick(widget, atUser)
                            }
                        }.also { it.atUser = atUser }, position, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    start = endIndex
                }
            }
        }
        return sb
    }

    /**
     * 把文本中的@xxx高亮展示
     * @param sb SpannableStringBuilder
     * @param text 原始文本
     * @param startPosition 起始位置
     * @param span 事件
     * @return AtSpanResult
     */
    fun highlightAtUser(
        sb: SpannableStringBuilder,
        text: String?,
        startPosition: Int,
        atUser: MuaAtUserEntity?,
        span: AtUserSpan?
    ): AtSpanResult {
        val result = AtSpanResult()
        //没有@的内容直接返回
        if (atUser == null || text.isNullOrEmpty()) {
            result.position = startPosition
            result.builder = sb
            return result
        }
        val oriText = text
        var atUserNameWithAt = "@${atUser?.userName}"
        // Searches only from startPosition, so the caller chains calls by passing the previous
        // result's position.
        var position = atUser?.userName?.let { oriText.indexOf(atUserNameWithAt, startPosition) }
        if (atUser?.uid == -1L && position == -1) {
            position = atUser.userName?.let { oriText.indexOf("@Everyone", startPosition) }
            atUserNameWithAt = "@Everyone"
        }
        if (position != null && position >= 0) {
            val endIndex = position + atUserNameWithAt.length
            if (endIndex <= oriText.length) {
                //普通高光样式
                sb.setSpan(ForegroundColorSpan(ColorResourceHelper.getColor(R.color.color_48CDEF)), position, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                //设置@XXX 的点击事件
                if (span != null) {
                    span.atUser = atUser
                    // The given span instance is attached directly, carrying this entry as its
                    // atUser.
                    sb.setSpan(span, position, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // Example: "@Ann" found at 3 gives position 7, which is the startPosition for the
                // next entry.
                result.position = endIndex
                result.builder = sb
            }
        }
        return result
    }

    /**
     * Maps each entry to its uid, or to -1 for the everyone entry, keeping list order. Null or
     * empty input gives null, and every element must be an AtUser.
     */
    fun toUidArray(atUserList: List<*>?): Array<Long>? {
        if (atUserList.isNullOrEmpty()) return null
        return arrayListOf<Long>().let { arrayList ->
            for (i in atUserList.indices) {
                val atUser = atUserList[i] as AtUser
                if (atUser.isAtAllUser) {
                    arrayList.add(-1)
                } else {
                    arrayList.add(atUser.uid)
                }
            }
            arrayList.toTypedArray()
        }
    }

    /**
     * A clickable span that passes the clicked view and its atUser to onAtUserClick. atUser must
     * be set before a click, or null is passed.
     */
    abstract class AtUserSpan : ClickableSpan() {
        var atUser: MuaAtUserEntity? = null

        /**
         * super is not called, so the paint keeps its current color and only the underline is
         * turned off.
         */
        override fun updateDrawState(ds: TextPaint) {
            //去除下划线
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) {
            onAtUserClick(widget, atUser)
        }

        abstract fun onAtUserClick(widget: View, atUser: MuaAtUserEntity?)
    }

    //当前消息是否是@我广角的消息
    @Deprecated("已過期")
    fun isAtMeInMessage(
        chatListEntity: MuaGroupChatListEntity?,
        chatType: Int,
        imMessage: MuaImMessage?
    ): Boolean {
        //1.有群消息通知(type=8) 2.@用户列表包含自己 或者 包含 uid = -1的所有人，则需要展示广角
        if (chatListEntity != null && chatType == 8 && imMessage != null) {
            try {
                // messageContent is read from the message JSON and parsed as MuaMsgTextBean. A
                // missing key or bad JSON throws and ends in false.
                val msgContent = imMessage.jsonMsg.getString("messageContent")
                AppLogger.logDebug("MuaAtUsersUtil", "formatAtPerspectiveMsg")
                val atUserBean = GsonUtils.INSTANCE.gson.fromJson(msgContent, MuaMsgTextBean::class.java)

                if (atUserBean == null) return false

                if (atUserBean.hasAtUsers()) {
                    // True when any mentioned uid is -1 (everyone) or the current user's uid.
                    val atAllUserBean = atUserBean.atUsers?.find { it.uid == -1L || it.uid == MuaHttpClient.getUid() }
                    return (atAllUserBean != null)
                }

            } catch (e: Exception) {
                e.printStackTrace()
                AppLogger.logErrorTagged("MuaAtUsersUtil", "formatAtPerspectiveMsg error:${e.message}")
            }
        }
        // Reached when a precondition fails, when parsing fails, or when the bean has no mentions.
        return false
    }

    //合并新@的用户到curAtUserList
    fun mergeGroupAtUsers(
        cursorPosition: Int,
        curAtUserList: MutableList<MuaGroupChatMemberEntity.Member>?,
        newAtUserList: MutableList<MuaGroupChatMemberEntity.Member>?
    ): MutableList<MuaGroupChatMemberEntity.Member>? {
        AppLogger.logDebug("MuaAtUsersUtil", "insertNewAtUsersInputView curAtUserList1=${curAtUserList?.size}")
        AppLogger.logDebug("MuaAtUsersUtil", "insertNewAtUsersInputView newAtUserList=${newAtUserList?.size}")

        if (curAtUserList != null) {
            //找到新插入的@用户的插入位置
            var insertPosition = 0
            var notBigPosition = true
            // New entries go before the first existing entry whose startIndex is at or after the
            // cursor, or at the end if there is none. For example, starts [0, 10] with cursor 5
            // insert at index 1.
            run breaking@{
                curAtUserList.forEachIndexed { index, atUser ->
                    if ((atUser?.startIndex ?: 0) >= cursorPosition) {
                        insertPosition = index
                        notBigPosition = false
                        return@breaking
                    }
                }
            }

            AppLogger.logDebug("MuaAtUsersUtil", "insertNewAtUsersInputView insertPosition=$insertPosition notBigPosition=$notBigPosition")

            //把新@的用户插入到该位置
            if (newAtUserList != null) {
                if (notBigPosition) {
                    curAtUserList.addAll(newAtUserList)
                } else {
                    curAtUserList.addAll(insertPosition, newAtUserList)
                }
            }
            AppLogger.logDebug("MuaAtUsersUtil", "insertNewAtUsersInputView curAtUserList2=${curAtUserList.size}")
        }
        // curAtUserList is changed in place and returned. When it is null, newAtUserList is
        // returned as is.
        return curAtUserList ?: newAtUserList
    }

    //合并新@的用户到curAtUserList
    fun mergeRoomAtUsers(
        cursorPosition: Int,
        curAtUserList: MutableList<MuaRoomUserBaseEntity>?,
        newAtUserList: MutableList<MuaRoomUserBaseEntity>?
    ): MutableList<MuaRoomUserBaseEntity>? {
        AppLogger.logDebug("MuaAtUsersUtil", "insertNewAtUsersInputView curAtUserList1=${curAtUserList?.size}")
        AppLogger.logDebug("MuaAtUsersUtil", "insertNewAtUsersInputView newAtUserList=${newAtUserList?.size}")

        // Uses the same placement rule as mergeGroupAtUsers, applied to room entries: before the
        // first entry starting at or after the cursor, otherwise appended.
        if (curAtUserList != null) {
            //找到新插入的@用户的插入位置
            var insertPosition = 0
            var notBigPosition = true
            run breaking@{
                curAtUserList.forEachIndexed { index, atUser ->
                    if ((atUser?.startIndex ?: 0) >= cursorPosition) {
                        insertPosition = index
                        notBigPosition = false
                        return@breaking
                    }
                }
            }

            AppLogger.logDebug("MuaAtUsersUtil", "insertNewAtUsersInputView insertPosition=$insertPosition notBigPosition=$notBigPosition")

            //把新@的用户插入到该位置
            if (newAtUserList != null) {
                if (notBigPosition) {
                    curAtUserList.addAll(newAtUserList)
                } else {
                    curAtUserList.addAll(insertPosition, newAtUserList)
                }
            }
            AppLogger.logDebug("MuaAtUsersUtil", "insertNewAtUsersInputView curAtUserList2=${curAtUserList.size}")
        }
        return curAtUserList ?: newAtUserList
    }

    /**
     * Builds a comma-separated id string in list order, with -1 for the everyone entry. For
     * example, uid 12 followed by everyone gives "12,-1", and null or empty input gives null.
     */
    fun joinAtUserIds(atUserList: List<*>?): String? {
        if (atUserList.isNullOrEmpty()) return null
        val atUsersParams = buildString {
            //第一个特殊处理，前面不需要加逗号
            val first = atUserList[0] as AtUser
            append(if (first.isAtAllUser) "-1" else first.uid.toString())
            // Index 0 was already appended without a comma, so the loop skips it.
            for (i in atUserList.indices) {
                if (i != 0) {
                    val atUser = atUserList[i] as AtUser
                    append(",").append(if (atUser.isAtAllUser) "-1" else atUser.uid)
                }
            }
        }
        AppLogger.logDebug("MuaAtUsersUtil", "getRoomChatAtUsersParam atUsersParams=$atUsersParams")
        return atUsersParams
    }
}
