/*
 * Shows a room's public chat messages in a RecyclerView, picking a row layout and view holder from
 * each message's type and building each row's text from HTML, emoji text and spans for colour,
 * bold, inline bitmaps and clickable names. New messages enter through addMessage, which caps the
 * list, sends change notifications, smooth-scrolls to the new row and saves most messages to
 * RoomMsgCache. Then getItemViewType, onCreateViewHolder and onBindViewHolder pass each item to
 * its holder's bindPosition, which may call back into the adapter's renderContent, highlightName
 * or handleClickDefType. Every holder sends its clicks and long clicks to the adapter, which
 * handles them in onClick and onLongClick. Those handlers share the adapter's debounce timestamps
 * and its userId, and either raise RoomBundle events or open a dialog or picture preview.
 */
package com.garvolio.roomcommon.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.garvolio.atuser.entity.MuaAtUserEntity
import com.garvolio.basis.adapter.MuaBaseAdapter
import com.garvolio.basis.adapter.inflate2
import com.garvolio.basis.base.BaseViewHolder2
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.framework.R
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.BackgroundLoader
import com.garvolio.framework.utils.ColorResourceHelper
import com.garvolio.framework.utils.HtmlImageGetter
import com.garvolio.framework.utils.HtmlImageGetter2
import com.garvolio.framework.utils.RecyclerViewUtil
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.TextViewUtil
import com.garvolio.muacommon.model.MuaRoomUserBaseEntity
import com.garvolio.muacommon.modeldo.MuaRoomMsg
import com.garvolio.provider.router.MediaRouter
import com.garvolio.roomcommon.dialog.MuaGiftSendRecordDialog
import com.garvolio.views.smoothscroller.SpeedSmoothScroller
import com.garvolio.views.utils.AtUsersUtil
import com.garvolio.views.utils.RoomMikeCache
import com.garvolio.views.utils.RoomMsgCache
import com.garvolio.views.view.EmojiSpanUtils
import com.garvolio.views.view.MuaSVGAImageView
import app.model3.TimedItem
import app.room.RoomMessageSender
import app.span2.BitmapSpan
import com.garvolio.resource.R as ResourceR
import com.garvolio.roomcommon.R as RoomCommonR

/**
 * The adapter is also the click and long-click listener passed to every holder, so all row taps
 * come back to onClick and onLongClick, which look up the row from the tapped view's position.
 */
class MuaPublicScreenAdapter(context: Context?) : MuaBaseAdapter<MuaRoomMsg>(context), View.OnClickListener, View.OnLongClickListener {
    private val tag = "MuaPublicScreenAdapter"

    /**
     * The data list is capped at this many rows. When an add finds 80 or more rows, the oldest 30
     * are dropped first, so the list never passes 80 through addMessage.
     */
    private val maxCount = 80

    /**
     * Time of the last handled onClick. Any tap within 500 ms of it is ignored, whichever view or
     * row it comes from.
     */
    var lastClickTime: Long = 0

    /**
     * Used only to show the gift send record dialog. If it is null, tapping a gift row (type 3 or
     * 30) does nothing.
     */
    var fragmentManager: FragmentManager? = null

    /**
     * Set to true by onLongClick when the root or content text of another user's message is
     * long-pressed.
     */
    var hintShown: Boolean = false

    /**
     * Current user id, read once when the adapter is built. It is compared with message senders to
     * hide the wish gift button and to choose the join-room welcome text.
     */
    var userId: Long = MuaHttpClient.getUid()

    /**
     * Filled in onAttachedToRecyclerView. The cast requires the RecyclerView to use a
     * LinearLayoutManager, or no layout manager at all.
     */
    private var layoutManager: LinearLayoutManager? = null

    /**
     * Gets taps on the send-wish-gift button of gift wish rows, with the row's position and
     * message.
     */
    var clickListener: OnItemActionListener? = null

    /**
     * Lifecycle owner passed to the Glide loads for join-room icons.
     */
    var fragment: Fragment? = null
    /**
     * Passed as the first argument of the GlideImageLoader display calls in the holders.
     */
    var payload: Any? = null

    /**
     * Fallback source for the gift record dialog when RoomMikeCache.roomMsgs is empty. onClick
     * keeps only types 3 and 30 and reverses their order.
     */
    var roomMsgList: List<MuaRoomMsg>? = null

    /**
     * The live type of the room whose messages the list shows, set when the room is joined.
     */
    var liveType: Int = 0

    var currentIndex: Int = 0

    /**
     * 定义Item点击事件的回调接口
     */
    interface OnItemActionListener {
        /**
         * Called from onClick only for the tv_send_wish_gift view.
         */
        fun onItemAction(position: Int, item: MuaRoomMsg)
    }

    /**
     * Fills the content TextView of a normal message row. Types 31 and 11 get emoji text, and type
     * 11 with at-users also gets clickable at-user spans. Types 20 and 3 get an empty string. All
     * other types are wrapped in white font HTML, or shown as the unknown-type string if the type
     * is not listed.
     */
    private fun renderContent(view: TextView?, item: MuaRoomMsg) {
        if (view == null) {
            return
        }
        var html = ""
        when (item.type) {
            20 -> {
                html = ""
            }

            // Type 31 always takes the plain emoji path, because the at-user branch also checks
            // for type 11.
            31, 11 -> {
                val content = EmojiSpanUtils.toEmojiText(item.content)
                if (item.hasAtUsers() && item.type == 11 && !item.atUsers.isNullOrEmpty()) {
                    var ssb = SpannableStringBuilder(content)
                    // LinkMovementMethod is needed so taps on the at-user ClickableSpans reach
                    // onAtUserClick.
                    view.movementMethod = LinkMovementMethod.getInstance()
                    // The position returned by each highlight call is used as the start of the
                    // next call, so each at-user is searched for after the previous one.
                    var startPosition: Int = 0
                    for (atUser in (item.atUsers ?: ArrayList())) {
                        val highlightResult = AtUsersUtil.highlightAtUser(
                            ssb,
                            ssb.toString(),
                            startPosition,
                            atUser,
                            object : AtUsersUtil.AtUserSpan() {
                                override fun onAtUserClick(view: View, user: MuaAtUserEntity?) {
                                    // Ignores taps on an at-user whose uid is missing or not
                                    // positive, before the debounced handler is called.
                                    if ((user?.uid ?: 0L) <= 0L) {
                                        return
                                    }
                                    // Passes true as the avatar-click flag, so an owner or admin
                                    // may get the anchor operation event instead of the user card.
                                    handleClickDefType(item, user?.uid ?: 0L, true)
                                }

                            }
                        )
                        // 未返回新内容时沿用上一次的结果
                        ssb = highlightResult.builder ?: ssb
                        startPosition = highlightResult.position
                    }
                    // This path returns before the white colour below is applied, so the view
                    // keeps whatever text colour it already has.
                    view.text = ssb
                    return
                }
                view.text = content
                this.context?.let {
                    view.setTextColor(it.getColor(R.color.color_100white))
                }
                return
            }

            3 -> {
                html = ""
            }

            2, 1 -> {
                html = "<font color='#FFFFFF' size='12'>${item.content}</font>"
            }

            15 -> {
                // Type 15 shows its content as an image URL loaded by HtmlImageGetter. The leading
                // line break puts the image on its own line.
                html = "<br/><img src='${item.content}'/>"
            }

            16 -> {
                html = "<font color='#FFFFFF' size='12'>${item.content}</font>"
            }

            5, 6, 7, 8, 9, 10, 12, 13, 1002 -> {
                html = "<font color='#FFFFFF' size='12'>${item.content}</font>"
            }

            else -> {
                // Types not listed above show the localized unknown-type text instead of their
                // content.
                html = "<font color='#FFFFFF' size='12'>${this.context.getString(ResourceR.string.public_screen_type_unknow)}</font>"
            }
        }
        // Every path that does not return early ends here. For types 20 and 3 the HTML is empty,
        // which clears any text left in a recycled view.
        view.text = Html.fromHtml(html, HtmlImageGetter(view, this.context), null)
    }

    /**
     * Holder for view types 21 and 50. The message content is already HTML. The adapter sends taps
     * on this row to handleClickDefType with avatar-click false, so they can only open a user
     * card.
     */
    class AllRoomScreenViewHolder(itemView: View, clickListener: View.OnClickListener) : BaseViewHolder2<MuaRoomMsg, MuaPublicScreenAdapter>(itemView) {
        private val tag = "AllRoomScreenVh"

        private val textView: TextView by lazy {
            itemView.findViewById(RoomCommonR.id.tv_content)
        }

        init {
            setClickListener(clickListener, textView)
        }

        /**
         * Renders the content as compact HTML in white. For type 50 with a non-empty user name, it
         * also makes the first match of that name clickable. Any exception is logged and
         * swallowed, which leaves the view's previous text in place.
         */
        private fun renderContent(adapter: MuaPublicScreenAdapter, view: TextView?, item: MuaRoomMsg?) {
            var content: String? = ""
            try {
                content = item?.content
                if (view == null) {
                    return
                }
                view.setTextColor(Color.WHITE)
                var html = Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT, HtmlImageGetter2(view, adapter.context), null)
                if (item?.type == 50) {
                    AppLogger.logErrorTagged(tag, "item.iosContent=" + item.iosContent + "-htmlText=" + content)
                    // Html.fromHtml returns a Spanned, so this check is what allows passing it to
                    // highlightName, which needs a SpannableStringBuilder. Other Spanned types
                    // fall through to plain text.
                    if (html is SpannableStringBuilder && item.userName != null && (content != null)) {
                        // bindPosition has already called parseIosContent, so this call runs only
                        // if that call left the entity null.
                        if (item.iosContentEntity == null) {
                            item.parseIosContent()
                        }
                        if (!TextUtils.isEmpty(item.userName)) {
                            view.movementMethod = LinkMovementMethod.getInstance()
                            val userName = item.userName
                            view.text = if (userName != null) {
                                // No colour (highlight off) but a click span (isSpan on), and the
                                // tap is not global.
                                adapter.highlightName(html, html.toString(), userName, false, true, item, false)
                            } else {
                                null
                            }
                            return
                        }
                    }

                }
                view.text = html
            } catch (ex: Exception) {
                AppLogger.logErrorTagged(tag, "error:" + ex.message)
            }
        }

        override fun bindPosition(position: Int, item: MuaRoomMsg?, adapter: MuaPublicScreenAdapter) {
            super.bindPosition(position, item, adapter)
            // The iOS content is parsed before rendering, so type 50 rows can use it.
            item?.parseIosContent()
            renderContent(adapter, textView, item)
        }
    }

    /**
     * Appends one message. If the list is full, it first trims the 30 oldest rows. For example,
     * with 80 rows it drops 30, sends a removal for range 0–29, adds the new message at index 50
     * and sends an insert at 50. It then smooth-scrolls there, and saves the message to history
     * unless its type is 13 or 100. A null message is ignored.
     */
    fun addMessage(entity: MuaRoomMsg?) {
        if (entity == null) {
            return
        }
        var size = data.size
        val needsTrim = size >= maxCount
        if (needsTrim) {
            // subList(...).clear() removes indices 0 to 29 in place from the list behind data.
            data.subList(0, 30).clear()
            size = data.size
            justTrimmed = true
        }
        // The removal must be sent before the insert so RecyclerView's positions match the list.
        // The flag is set and cleared within the same call.
        if (justTrimmed) {
            notifyItemRangeRemoved(0, 30)
            justTrimmed = false
        }
        data.add(entity)
        notifyItemInserted(size)

        try {
            // 计算当前位置和目标位置的距离
            val firstVisible = RecyclerViewUtil.getFirstVisiblePosition(recyclerView)
            val last = size
            val distance = last - firstVisible
            val speedPerInch = SpeedSmoothScroller.getDefaultMillisecondsPerInch() / (if (distance > 0) distance else 1)
            val smoothScroller = SpeedSmoothScroller(context)
            smoothScroller.millisecondsPerInch = speedPerInch
            // size holds the count before the add, which is the new row's index.
            smoothScroller.targetPosition = size // 要滚动到的目标位置
            recyclerView?.layoutManager?.startSmoothScroll(smoothScroller)
        } catch (ex: Exception) {
            AppLogger.logErrorTagged(tag, ex.message)
        }
        // Types 13 and 100 are left out of the RoomMsgCache history. All other messages are stored
        // as fastjson strings, and a failure there is only logged.
        if (entity.type != 13 && entity.type != 100) {
            try {
                RoomMsgCache.getInstance().addHistory(JSON.toJSONString(entity))
            } catch (ex: Exception) {
                AppLogger.logErrorTagged(tag, ex.message)
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        layoutManager = recyclerView.layoutManager as LinearLayoutManager?
    }

    /**
     * Holder for view type 31. It is a normal message row plus a send-wish-gift button, which is
     * hidden when the sender is the current user.
     */
    open class GiftWishViewHolder(itemView: View, clickListener: View.OnClickListener, longClickListener: View.OnLongClickListener) : BaseMessageViewHolder(itemView, clickListener, longClickListener) {

        private val sendWishGiftView: TextView? by lazy {
            itemView.findViewById(RoomCommonR.id.tv_send_wish_gift)
        }

        init {
            // This runs after the base init has wired the root and avatar, so the avatar gets the
            // same listeners again, and the wish gift button is added.
            setClickListener(clickListener, avatarView, sendWishGiftView)
            setLongClickListener(longClickListener, avatarView)
        }

        override fun bindPosition(
            position: Int, item: MuaRoomMsg?,
            adapter: MuaPublicScreenAdapter
        ) {
            super.bindPosition(position, item, adapter)
            sendWishGiftView?.visibility = if (item?.userId == adapter.userId) View.GONE else View.VISIBLE
        }
    }

    /**
     * Holder for view type 1, the join-room line. Only long clicks are wired here, on the root and
     * the text. Taps on rows of this type are handled by the adapter's type-1 case in onClick.
     */
    class JoinRoomViewHolder(itemView: View, longClickListener: View.OnLongClickListener) : BaseViewHolder2<MuaRoomMsg, MuaPublicScreenAdapter>(itemView) {
        internal val tag = "JoinRoomVh"

        private val flRoot: View? by lazy {
            itemView.findViewById(RoomCommonR.id.fl_root)
        }

        private val tagView: TextView? by lazy {
            itemView.findViewById(RoomCommonR.id.tv_content)
        }

        init {
            setLongClickListener(longClickListener, flRoot, tagView)
        }

        /**
         * First sets the text with no bitmaps. Then it starts at most one icon load, picked from
         * which of grade icon, avatar and room label are present. The loads are given this holder,
         * the adapter and the flags for what else to show.
         */
        override fun bindPosition(position: Int, item: MuaRoomMsg?, adapter: MuaPublicScreenAdapter) {
            super.bindPosition(position, item, adapter)

            // Clears text left over from a recycled row before the new text is built.
            tagView?.text = ""

            val showGradeIcon = !TextUtils.isEmpty(item?.userWealthRangeVo?.icon)
            val showAvatarIcon = !TextUtils.isEmpty(item?.avatar)
            val showTagIcon = !TextUtils.isEmpty(item?.inRoomLabelUrl)


            AppLogger.logInfo(tag, "showGradeIcon=$showGradeIcon showAvatarIcon=$showAvatarIcon showTagIcon=$showTagIcon")

            if (item != null) {
                AppLogger.logInfo(tag, "item=${item}")
                // First pass, with no bitmaps, so the name and welcome text show at once. Icon
                // placeholder words are added only when their bitmaps are passed in.
                renderJoinText(adapter, adapter.context, tagView, null, null, null, item, false)

                // Grade and label present: load the label with grade on. Grade only: load the
                // grade. No grade but an avatar: load the label with grade off, or the avatar if
                // there is no label. No grade and no avatar: load nothing, even if a label exists.
                if (showGradeIcon) {
                    if (showTagIcon) {
                        // 加载等级小标签
                        loadLabelIcon(adapter, item, true, showAvatarIcon)
                    } else {
                        // 加载等级
                        loadGradeIcon(adapter, item, showAvatarIcon, null)
                    }
                } else if (showAvatarIcon) {
                    if (showTagIcon) {
                        // 加载等级小标签
                        loadLabelIcon(adapter, item, false, true)
                    } else {
                        loadAvatarIcon(adapter, item, null, null)
                    }
                }

                // The background comes from gradeDrawables, using the same clamped index as the
                // name colour.
                flRoot?.setBackgroundResource(gradeDrawables[getGradeIndex(item)])

            }
        }

        /**
         * Loads the wealth grade icon into a JoinRoomGradeTarget. It passes on whether an avatar
         * should follow, and any label bitmap already loaded.
         */
        internal fun loadGradeIcon(adapter: MuaPublicScreenAdapter, item: MuaRoomMsg, showAvatarIcon: Boolean, tagBitmap: Bitmap?) {
            GlideImageLoader.loadIntoTargetWithTag(
                adapter.fragment,
                item.userWealthRangeVo?.icon,
                tagView,
                item,
                JoinRoomGradeTarget(item, this@JoinRoomViewHolder, showAvatarIcon, adapter, tagBitmap, tagView)
            )
        }

        /**
         * Loads the in-room label image into a JoinRoomTagTarget. It passes on whether a grade and
         * an avatar are expected.
         */
        private fun loadLabelIcon(adapter: MuaPublicScreenAdapter, item: MuaRoomMsg, showGradeIcon: Boolean, showAvatarIcon: Boolean) {
            GlideImageLoader.loadIntoTargetWithTag(
                adapter.fragment,
                item.inRoomLabelUrl,
                tagView,
                item,
                JoinRoomTagTarget(item, this@JoinRoomViewHolder, showGradeIcon, adapter, showAvatarIcon, tagView)
            )
        }

        /**
         * The !! means this must only be called when item.avatar is non-null. Otherwise it throws
         * before any load starts.
         */
        internal fun loadAvatarIcon(adapter: MuaPublicScreenAdapter, item: MuaRoomMsg, gradeBp: Bitmap?, tagBitmap: Bitmap?) {
            GlideImageLoader.loadIntoTargetWithOptions(
                adapter.fragment,
                item.avatar!!,
                tagView,
                item,
                JoinRoomAvatarTarget(this@JoinRoomViewHolder, adapter, gradeBp, tagBitmap, tagView, item)
            )
        }

        /**
         * Clamps the wealth range to a valid index from 0 to colorList.size−1 (0 to 10). A null
         * item or range gives 0, −2 gives 0, 4 gives 4 and 15 gives 10.
         */
        private fun getGradeIndex(item: MuaRoomMsg?): Int {
            if (item == null) {
                return 0
            }
            val range = item.userWealthRangeVo?.range ?: 0
            if (range < 0) {
                return 0
            }
            val colorSize = colorList.size
            return if (range > colorSize - 1) {
                colorSize - 1
            } else {
                range
            }
        }

        /**
         * Builds "[grade][avatar][tag]name[ grade name][ pass][ hint] join[welcome]". Each icon is
         * a localized word plus a space, covered by a BitmapSpan. The running indices mark where
         * each piece starts, so every span lines up with it. For example, with no bitmaps, name
         * "Ann" and grade name " V2", the name ends at 3, the grade colour covers 3–6, and the
         * join text starts at 6.
         */
        internal fun renderJoinText(
            adapter: MuaPublicScreenAdapter,
            context: Context?,
            view: TextView?,
            gradeBp: Bitmap?,
            avatarBp: Bitmap?,
            tagBitmap: Bitmap?,
            item: MuaRoomMsg,
            isFollowedHint: Boolean = false
        ) {
            AppLogger.logInfo(tag, "gradeBp=$gradeBp-avatarBp=${avatarBp}-tagBitmap=${tagBitmap}")
            val gradePos = getGradeIndex(item)

            val isEmptyGrade = TextUtils.isEmpty(item.userWealthRangeVo?.name)
            val isEmptyMsg = TextUtils.isEmpty(item.followedHint)

            // The welcome image and its click span are added for any message from another user.
            // The welcome text itself is also gated on hadSendWellCome, so once that flag is set,
            // the span range is empty.
            val showWelcome = item.userId != adapter.userId

            val gradeIcon = if (gradeBp != null) StringUtils.getStringRes(ResourceR.string.grade) + " " else ""
            val avatarIcon = if (avatarBp == null) "" else StringUtils.getStringRes(ResourceR.string.avatar) + " "
            val tagIcon = if (tagBitmap != null) StringUtils.getStringRes(ResourceR.string.newer_tag) + " " else ""
            val username = item.userName ?: ""
            val gradeStr = if (isEmptyGrade) "" else " ${item.userWealthRangeVo?.name}"
            val followAttentionStr = if (!isEmptyMsg) " ${StringUtils.getStringRes(ResourceR.string.pass)}" else ""
            val screenText = if (isEmptyMsg) "" else " ${item.followedHint}"
            // For other users' messages the join text ends with a space, which separates it from
            // the welcome text after it.
            val enterStr = if (item.userId == adapter.userId) " ${StringUtils.getStringRes(ResourceR.string.join_room)}" else " ${StringUtils.getStringRes(ResourceR.string.join_room)} "
            val welcomeText = if (item.userId != adapter.userId && !item.hadSendWellCome) "${StringUtils.getStringRes(ResourceR.string.welcome_tag)}" else ""
            val text = "$gradeIcon$avatarIcon$tagIcon$username$gradeStr$followAttentionStr$screenText$enterStr$welcomeText"

            // Each index adds the length of an icon only when its bitmap is present. Since the
            // icon strings are empty without their bitmaps, the index then stays the same.
            val gradeIndex = if (gradeBp != null) gradeIcon.length else 0
            val avatarIndex = gradeIndex + (if (avatarBp != null) avatarIcon.length else 0)
            val tagIndex = avatarIndex + (if (tagBitmap != null) tagIcon.length else 0)
            // Despite its name, this index is where the grade name starts, right after the
            // username.
            val nameStartIndex = tagIndex + username.length
            val nameEndIndex = nameStartIndex + gradeStr.length + followAttentionStr.length
            val followAttentionEndIndex = nameEndIndex + screenText.length
            val welcomeEndIndex = followAttentionEndIndex + enterStr.length

            val sb = SpannableStringBuilder(text)

            // The icon is 14 dp wide and its height keeps the bitmap's aspect ratio. For example,
            // a 100×50 bitmap at 42 px wide gets a height of 21. The span leaves out the icon
            // word's trailing space.
            if (gradeBp != null) {
                val size = ScreenUtils.dpToPx(14)
                // 根据原图片的宽高比例设置目标维度
                val aspectRatio = gradeBp.height.toFloat() / gradeBp.width
                val newHeight = size * aspectRatio
                sb.setSpan(
                    if (context != null) BitmapSpan(
                        context, gradeBp,
                        size, newHeight.toInt()
                    ) else null, 0, gradeIcon.length - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // Same sizing as the grade icon, but 18 dp wide. It starts where the grade icon ends.
            if (avatarBp != null) {
                val size = ScreenUtils.dpToPx(18)
                // 根据原图片的宽高比例设置目标维度
                val aspectRatio = avatarBp.height.toFloat() / avatarBp.width
                val newHeight = size * aspectRatio
                sb.setSpan(
                    if (context != null) BitmapSpan(
                        context, avatarBp,
                        size, newHeight.toInt()
                    ) else null, gradeIndex, gradeIndex + avatarIcon.length - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // The label bitmap is drawn at a fixed 22×14 dp, whatever its own aspect ratio.
            if (tagBitmap != null) {
                val width = ScreenUtils.dpToPx(22)
                val height = ScreenUtils.dpToPx(14)
                sb.setSpan(
                    if (context != null) BitmapSpan(context, tagBitmap, width, height) else null, avatarIndex, avatarIndex + tagIcon.length - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // Only the grade name (the piece after the username) gets the grade colour. The
            // username keeps the view's colour.
            sb.setSpan(
                ForegroundColorSpan(ColorResourceHelper.getColor(colorList[gradePos])),
                nameStartIndex,
                nameStartIndex + gradeStr.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // Colours the followed hint, which starts after the grade name and the "pass" word.
            sb.setSpan(
                ForegroundColorSpan(ColorResourceHelper.getColor(R.color.color_D0887A)),
                nameEndIndex,
                nameEndIndex + screenText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // The join-room text is drawn in 60% white.
            sb.setSpan(
                ForegroundColorSpan(ColorResourceHelper.getColor(R.color.color_60white)),
                followAttentionEndIndex,
                followAttentionEndIndex + enterStr.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // Bold runs from the username through the hint, and stops before the join text.
            sb.setSpan(
                StyleSpan(Typeface.BOLD),
                tagIndex,
                text.length - enterStr.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // LinkMovementMethod lets the welcome and name click spans get taps.
            view?.movementMethod = LinkMovementMethod.getInstance()
            if (showWelcome) {
                val width = ScreenUtils.dpToPx(26)
                val height = ScreenUtils.dpToPx(17)
                // The welcome bitmap is decoded from resources on every bind. The !! makes a
                // failed decode throw.
                val welcomeBitmap = BitmapFactory.decodeResource(context?.resources, RoomCommonR.drawable.mua_icon_room_msg_welcome)
                sb.setSpan(
                    if (context != null) BitmapSpan(context, welcomeBitmap!!, width, height) else null, welcomeEndIndex, welcomeEndIndex + welcomeText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                sb.setSpan(JoinRoomClickSpan(adapter, item), welcomeEndIndex, welcomeEndIndex + welcomeText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // One name click span covers the whole line except the welcome text, so a tap on an
            // icon, the name or the join text all go to JoinRoomNameClickSpan.
            sb.setSpan(JoinRoomNameClickSpan(adapter, item), 0, text.length - welcomeText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            view?.text = sb

        }

        companion object {
            /**
             * Indexed by getGradeIndex, which clamps using colorList's size. So this list must
             * have the same 11 entries as colorList, or some indices will be out of range.
             */
            val gradeDrawables = arrayListOf<Int>(
                com.garvolio.roomcommon.R.drawable.mua_bg_room_message_common,
                com.garvolio.roomcommon.R.drawable.mua_bg_room_message_grade1,
                com.garvolio.roomcommon.R.drawable.mua_bg_room_message_grade2,
                com.garvolio.roomcommon.R.drawable.mua_bg_room_message_grade3,
                com.garvolio.roomcommon.R.drawable.mua_bg_room_message_grade4,
                com.garvolio.roomcommon.R.drawable.mua_bg_room_message_grade5,
                com.garvolio.roomcommon.R.drawable.mua_bg_room_message_grade6,
                com.garvolio.roomcommon.R.drawable.mua_bg_room_message_grade7,
                com.garvolio.roomcommon.R.drawable.mua_bg_room_message_grade8,
                com.garvolio.roomcommon.R.drawable.mua_bg_room_message_grade9,
                com.garvolio.roomcommon.R.drawable.mua_bg_room_message_grade10,
            )

            /**
             * Name colours by wealth range, indexes 0–10. Indexes 8 and 9 use the same colour.
             */
            val colorList = arrayListOf<Int>(
                R.color.white,
                R.color.color_B6D0D6,
                R.color.color_CE9472,
                R.color.color_77ABBC,
                R.color.color_FF9619,
                R.color.color_52E8EF,
                R.color.color_AA99FF,
                R.color.color_FF5A2C,
                R.color.color_FFE0B5,
                R.color.color_FFE0B5,
                R.color.color_FF698F,
            )
        }
    }

    /**
     * Holder for view types 6, 7, 8, 10, 13 and 1002. It builds one line of text and highlights
     * names in it with highlightName. The click listener parameter is not attached to any view
     * here.
     */
    class SystemViewHolder(itemView: View, clickListener: View.OnClickListener) : BaseViewHolder2<MuaRoomMsg, MuaPublicScreenAdapter>(itemView) {

        private val textView: TextView? by lazy {
            itemView.findViewById(RoomCommonR.id.tv_content)
        }

        override fun bindPosition(position: Int, item: MuaRoomMsg?, adapter: MuaPublicScreenAdapter) {
            super.bindPosition(position, item, adapter)
            // Here the view type is the message type, because getItemViewType only changes type
            // 20.
            val viewType = adapter.getItemViewType(position)
            val systemNotifyName = StringUtils.getStringRes(ResourceR.string.system_notify)
            // Padded with spaces on both sides for types 6–8, so the highlighted and clickable
            // range includes those spaces.
            var usernameItem = if (TextUtils.isEmpty(item?.userName)) "" else " ${item?.userName} "
            val anchorNameItem = if (TextUtils.isEmpty(item?.anchorName)) "" else "${item?.anchorName}"
            val text: String = when (viewType) {
                6,
                7,
                8,
                    -> {
                    "$systemNotifyName$usernameItem${item?.content}"
                }

                // Type 10 uses the bare name. If the content starts with the name, a space is
                // added after the name and before the anchor name. For example, "AnnBob" becomes
                // "Ann  Bob". Empty content becomes "name follows anchor". Otherwise the name is
                // put in front, and a space is added before the anchor name if it is missing.
                10 -> {
                    usernameItem = if (TextUtils.isEmpty(item?.userName)) "" else "${item?.userName}"
                    var screenText = item?.content
                    if (screenText != null
                        && screenText.startsWith(usernameItem)
                    ) {
                        // The name is replaced once more here, but with ignoreCase false the match
                        // is case-sensitive and replace changes every occurrence. The next
                        // replace's result is the branch value.
                        screenText = screenText.replace(usernameItem, "${usernameItem} ", false)
                        screenText.replace(anchorNameItem, " $anchorNameItem", false)
                    } else if (TextUtils.isEmpty(item?.content)) {
                        "$usernameItem ${StringUtils.getStringRes(ResourceR.string.attention_to)} $anchorNameItem"
                    } else {
                        var combinedText = "${usernameItem} ${item?.content}"
                        val anchorIndex = combinedText.indexOf(" $anchorNameItem")
                        if (anchorIndex == -1) {
                            combinedText = combinedText.replace(
                                anchorNameItem, " $anchorNameItem",
                                false
                            )
                        }
                        combinedText
                    }
                }
                // 1002	房间模版变更公屏消息
                1002 -> {
                    "${item?.content} ${item?.commonDesc ?: ""}"
                }
                else -> {
                    "${item?.content ?: ""}"
                }
            }
            textView?.movementMethod = LinkMovementMethod.getInstance()
            var ssb: SpannableStringBuilder = SpannableStringBuilder(text)
            // Only the first match of the name is coloured and made clickable, and the search is
            // case-sensitive.
            ssb = adapter.highlightName(ssb, text, usernameItem, true, true, item, false)
            ssb = when (viewType) {
                10 -> {
                    // The anchor name also gets a click span, with the global flag set.
                    adapter.highlightName(ssb, text, anchorNameItem, true, true, item, true)
                }

                1002 -> {
                    // The common description is coloured but not clickable, because isSpan is
                    // false.
                    adapter.highlightName(ssb, text, item?.commonDesc ?: "", true, false, item, false)
                }

                else -> {
                    ssb
                }
            }
            textView?.text = ssb
        }
    }

    /**
     * Decides what a tap on a user does. Calls within 1 s of the last one are ignored, and so are
     * type 0 messages and non-positive targets. The anchor operation event is sent only for an
     * avatar tap on someone else, when the user is the owner, or an admin whose target is not the
     * anchor. Every other case sends the user card event.
     */
    internal fun handleClickDefType(item: MuaRoomMsg?, targetId: Long, isAvatarClick: Boolean) {
        if (item == null) {
            return
        }
        val current = System.currentTimeMillis()
        if (current - lastHandleTime < 1000) {
            return
        }
        // The timestamp is updated before the type and target checks, so an ignored tap still
        // blocks the next second.
        lastHandleTime = current
        if (item.type == 0) {
            return
        }
        val isOwner = RoomEventConfig.currentRole == RoomEventConfig.RoomRole.OWNER
        val isAdmin = RoomEventConfig.currentRole == RoomEventConfig.RoomRole.ADMIN
        // True when the target is not the room's anchor. For example, an admin tapping the
        // anchor's avatar gets false here and so gets the user card.
        val isOperationTimeOut = targetId != RoomEventConfig.anchorId
        val isSelf = targetId == MuaHttpClient.getUid()

        AppLogger.logInfo(tag, "handlerClickDefTypeItemView item.userId=${item.userId} targetUid=${targetId}")

        if (targetId <= 0) {
            return
        }

        // Read as: the user card is shown unless it is an avatar tap on another user by an owner,
        // or by an admin targeting a non-anchor.
        if ((!isOwner && (!isAdmin || !isOperationTimeOut)) || isSelf || !isAvatarClick) {
            val userCardEvent = RoomEventConfig.userCardEvent

            RoomBundle.getInstance().sendMessage(userCardEvent, TimedItem(targetId, false))

            return
        }

        RoomBundle.getInstance().sendMessage(RoomEventConfig.anchorOperationAvatarEvent, targetId)
    }

    var lastHandleTime: Long = 0

    @Synchronized
    private fun removeMatchingMessages(entity: MuaRoomMsg) {
        entity.hadSendWellCome = true
        data?.filterIndexed { index, item ->
            val matched = item == entity
            if (matched) {
                notifyItemChanged(index)
            }
            matched
        }
    }

    /**
     * Sends the room info request for the message's sender in the current room. Only result code 1
     * marks the message as welcomed and refreshes its rows.
     */
    internal fun requestWelcome(entity: MuaRoomMsg) {
        val roomId = RoomEventConfig.currentRoomId
        val userId = entity.userId
        RoomMessageSender.requestRoomInfo(context, roomId, userId) { code, _, _ ->
            if (code == 1) {
                removeMatchingMessages(entity)
            }
        }
    }

    /**
     * The unchecked cast requires every holder made by onCreateViewHolder to be a BaseViewHolder2
     * for this adapter.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        val baseHolder = holder as BaseViewHolder2<MuaRoomMsg, MuaPublicScreenAdapter>
        baseHolder.bindPosition(
            position,
            item,
            this@MuaPublicScreenAdapter
        )
    }

    var lastScrollTime: Long = 0

    /**
     * Finds the first case-sensitive match of usernameItem in text. It then adds a colour span
     * and/or a UserNameClickSpan over that range in ssb. So text must hold the same characters as
     * ssb for the positions to line up. An empty name or no match returns ssb unchanged.
     */
    private fun highlightName(
        ssb: SpannableStringBuilder,
        text: String,
        usernameItem: String,
        highlightName: Boolean,
        isSpan: Boolean,
        item: MuaRoomMsg?,
        isClickGlobal: Boolean = false
    ): SpannableStringBuilder {
        if (TextUtils.isEmpty(usernameItem)) {
            return ssb
        }
        val index = text.indexOf(usernameItem, 0, false)

        if (index > -1) {
            val endIndex = index + usernameItem.length
            if (endIndex <= text.length) {
                //颜色
                if (highlightName) {
                    ssb.setSpan(
                        ForegroundColorSpan(ColorResourceHelper.getColor(R.color.color_48CDEF)),
                        index,
                        endIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                //点击
                if (isSpan) {
                    // 超链接点击事件
                    AppLogger.logDebug(
                        "AllRoomScreenVh",
                        "start=${index}-end=${endIndex}-html=$text-userName=$usernameItem"
                    )
                    // The click span gets the full text, the adapter, the message and the global
                    // flag, and handles the tap on its own.
                    ssb.setSpan(
                        UserNameClickSpan(
                            text,
                            this@MuaPublicScreenAdapter,
                            item,
                            isClickGlobal
                        ), index, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }

        }
        return ssb
    }

    /**
     * Set and cleared within one addMessage call, so it never carries over between calls.
     */
    private var justTrimmed = false

    /**
     * Scrolls to the last row. Does nothing when the list is empty.
     */
    fun scrollToLatest() {
        if (data.size > 0) {
            recyclerView?.smoothScrollToPosition(data.size - 1)
        }
    }

    /**
     * Maps each view type to a layout and holder. Types 3 and 30 share the gift flow holder, 21
     * and 50 the all-room holder, and 6, 7, 8, 10 and 13 the system layout. Type 1002 uses a
     * system holder with its own layout. Any type not listed gets the normal message row.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            100 -> {
                RoomNoticeViewHolder(
                    inflate2(RoomCommonR.layout.mua_item_live_chat_room_notice, parent),
                    this
                )
            }

            40 -> {
                PicViewHolder(
                    inflate2(RoomCommonR.layout.mua_item_live_chat_pic, parent),
                    this, this
                )
            }

            3, 30 -> {
                GiftFlowAdapter.GiftFlowViewHolder(
                    inflate2(GiftFlowAdapter.itemLayout, parent),
                    this
                )
            }

            // Join rows only get the adapter as long-click listener. Their taps are handled by
            // type in onClick.
            1 -> {
                JoinRoomViewHolder(
                    inflate2(RoomCommonR.layout.mua_item_live_chat_join_room, parent),
                    this
                )
            }

            7, 8, 6, 10, 13 -> {
                SystemViewHolder(
                    inflate2(RoomCommonR.layout.mua_item_live_chat_system, parent),
                    this
                )
            }

            1002 -> {
                SystemViewHolder(
                    inflate2(RoomCommonR.layout.mua_item_live_chat_room_template_change, parent),
                    this
                )
            }

            // View type 23 is made only by getItemViewType, for type 20 messages whose content
            // does not end in svga.
            23 -> {
                RandomGifViewHolder(
                    inflate2(RoomCommonR.layout.mua_item_live_chat_random_gif, parent),
                    this, this
                )
            }

            20 -> {
                RandomSvgaViewHolder(
                    inflate2(RoomCommonR.layout.mua_item_live_chat_random_svga, parent),
                    this,
                    this
                )
            }

            21, 50 -> {
                AllRoomScreenViewHolder(
                    inflate2(RoomCommonR.layout.mua_item_live_chat_all_room_screen, parent),
                    this
                )
            }

            31 -> {
                GiftWishViewHolder(
                    inflate2(RoomCommonR.layout.mua_item_live_chat_gift_wish, parent),
                    this,
                    this
                )
            }

            1001 -> {
                RedPacketViewHolder(inflate2(RoomCommonR.layout.mua_item_live_chat_redpacket, parent), this)
            }

            else -> {
                BaseMessageViewHolder(
                    inflate2(RoomCommonR.layout.mua_item_live_chat_normal, parent),
                    this, this
                )
            }
        }
    }

    /**
     * Returns the message type, except that type 20 is split by a lower-cased suffix check.
     * "A.SVGA" gives 20, for the SVGA holder. "a.gif" or empty content gives 23, for the image
     * holder. If there is no item, the base class decides.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position) ?: return super.getItemViewType(position)

        return when {
            item.type == 20 -> {
                if (!TextUtils.isEmpty(item.content) && StringUtils.toLowerCaseLocale(item.content!!).endsWith("svga")) {
                    return 20
                } else {
                    return 23
                }
            }

            else -> {
                item.type
            }
        }
    }

    /**
     * The normal message row: avatar, noble and wealth badges, first small label, name with an
     * optional tail light, and content from the adapter's renderContent. The name's maximum width
     * and the tail light's place both come from a width budget made from which badges are shown.
     */
    open class BaseMessageViewHolder(
        itemView: View,
        clickListener: View.OnClickListener,
        longClickListener: View.OnLongClickListener,
    ) : BaseViewHolder2<MuaRoomMsg, MuaPublicScreenAdapter>(itemView) {

        val clRoot: View? by lazy {
            itemView.findViewById(RoomCommonR.id.cl_root)
        }

        val avatarView: ImageView? by lazy {
            itemView.findViewById(RoomCommonR.id.iv_avatar)
        }
        private val avatarFrameView: ImageView? by lazy {
            itemView.findViewById(RoomCommonR.id.iv_avatar_frame)
        }
        private val nobleGradeView: ImageView? by lazy {
            itemView.findViewById(RoomCommonR.id.iv_noble_grade)
        }
        private val wealthGradeView: ImageView? by lazy {
            itemView.findViewById(RoomCommonR.id.iv_wealth_grade)
        }
        private val smallLabelView: ImageView? by lazy {
            itemView.findViewById(RoomCommonR.id.iv_small_label_1)
        }
        private val userNameView: TextView? by lazy {
            itemView.findViewById(RoomCommonR.id.tv_user_name)
        }
        private val tailLightView: MuaSVGAImageView? by lazy {
            itemView.findViewById(RoomCommonR.id.siv_user_name_tail_lights)
        }
        private val contentLayout: LinearLayout? by lazy {
            itemView.findViewById(RoomCommonR.id.ll_content)
        }

        val contentText: TextView? by lazy {
            itemView.findViewById(RoomCommonR.id.tv_content)
        }

        init {
            setClickListener(clickListener, clRoot, avatarView)
            setLongClickListener(longClickListener, avatarView)
        }

        override fun bindPosition(position: Int, item: MuaRoomMsg?, adapter: MuaPublicScreenAdapter) {
            super.bindPosition(position, item, adapter)

            val hideNoble = item?.type == 40

            var layoutParams: ConstraintLayout.LayoutParams? = null

            val isNobleGradeIconEmpty = TextUtils.isEmpty(item?.nobleGradeImg)

            val isWealthGradeIconEmpty = TextUtils.isEmpty(item?.wealthGradeImg)

            // True when the label list is null or empty. Only its first entry is ever shown.
            val isSmallLabelIsEmpty = item?.appSmallLabelsVo?.isNullOrEmpty() != false

            val isTailLightEmpty = item?.hasUserNameTailLight() != true

            // Each width is its px size when the badge is shown and 0 otherwise. The avatar slot
            // is counted only when a noble grade image exists.
            val avatarViewWidth = if (isNobleGradeIconEmpty) typeNone else avatarSizePx

            val gradeIconWidth = if (isWealthGradeIconEmpty) typeNone else iconSizePx

            val labelIconWidth = if (isSmallLabelIsEmpty) typeNone else mediumSizePx

            val tailLightViewWidth = if (isTailLightEmpty) typeNone else smallSizePx

            // The 244 dp budget minus the shown badges. With noble, wealth and label shown, that
            // is 244 − (38+38+61) = 107 dp worth of pixels. The tail-light budget below also
            // subtracts 60, which leaves 47.
            val remainingAvailableSpaceForUserName = largeSizePx - typeNone - (labelIconWidth + avatarViewWidth + gradeIconWidth)

            val remainingAvailableSpaceForTailLight = largeSizePx - typeNone - (labelIconWidth + avatarViewWidth + gradeIconWidth + tailLightViewWidth)

            val userName = item?.userName ?: ""

            // Line count of the name at 12 sp in the width left after the tail light. More than
            // one line moves the tail light below the title.
            val nameLines = TextViewUtil.countTextLines(userName, 12F, remainingAvailableSpaceForTailLight)

            val userNameContentWidthOver2Lines = nameLines > 1

            // With a tail light and a one-line name, the name is limited to the narrower width so
            // the light fits beside it. Otherwise the name may use the full width left after the
            // badges.
            val maxTailLightLineWidth = if (!isTailLightEmpty && !userNameContentWidthOver2Lines) remainingAvailableSpaceForTailLight else remainingAvailableSpaceForUserName

            if (hideNoble) {// 贵族进场隐身
                contentLayout?.setBackgroundResource(RoomCommonR.drawable.mua_bg_room_message_hide)
            } else {
                // An empty URL string gets the common background. A null URL still goes through
                // BackgroundLoader, with the common drawable as the default.
                if (item?.appUserLevelResourceVo?.resourceUrl?.length == 0) {
                    contentLayout?.setBackgroundResource(RoomCommonR.drawable.mua_bg_room_message_common)
                } else {
                    BackgroundLoader.loadBackgroundDefault(
                        item?.appUserLevelResourceVo?.resourceUrl,
                        RoomCommonR.drawable.mua_bg_room_message_common,
                        contentLayout
                    )
                }
            }
            GlideImageLoader.displayUrlWithOptions(
                adapter.payload,
                item?.avatar,
                avatarView,
                R.mipmap.ic_launcher,
                R.mipmap.ic_launcher
            )
            // Clears any frame image left in a recycled row.
            avatarFrameView?.setImageResource(0)
            userNameView?.text = item?.userName ?: ""
            // Falls back to 400 px when the badges use up the whole budget.
            userNameView?.maxWidth = if (maxTailLightLineWidth <= 0) 400 else maxTailLightLineWidth
            nobleGradeView?.visibility = if (isNobleGradeIconEmpty) View.GONE else View.VISIBLE
            GlideImageLoader.displayUrlWithFlag(
                adapter.payload,
                item?.nobleGradeImg,
                nobleGradeView
            )
            wealthGradeView?.visibility = if (isWealthGradeIconEmpty) View.GONE else View.VISIBLE
            GlideImageLoader.displayUrlWithFlag(
                adapter.payload,
                item?.wealthGradeImg,
                wealthGradeView
            )
            smallLabelView?.visibility = if (isSmallLabelIsEmpty) View.GONE else View.VISIBLE
            if (!isSmallLabelIsEmpty) {
                GlideImageLoader.displayUrlWithFlag(
                    adapter.payload,
                    item?.appSmallLabelsVo?.get(0)?.resourceUrl,
                    smallLabelView
                )
            }
            layoutParams = contentLayout?.layoutParams as ConstraintLayout.LayoutParams?
            if (!isTailLightEmpty) {
                tailLightView?.visibility = View.VISIBLE
                if (item?.isSVGAUserNameTailLight() == true) {
                    item.tailLight?.let { tailLightUrl ->
                        tailLightView?.startPlay(tailLightUrl)
                    }

                } else {
                    // Stops any SVGA left from a recycled row before loading the tail light as a
                    // static image.
                    tailLightView?.stopPlay(true)
                    GlideImageLoader.displayUrlWithFlag(
                        adapter.payload,
                        item?.tailLight,
                        tailLightView
                    )
                }
                val tailLayoutParams = tailLightView?.layoutParams as ConstraintLayout.LayoutParams?
                if (userNameContentWidthOver2Lines) {
                    // 用户名超过一行时尾灯换到标题下方
                    tailLayoutParams?.topToTop = ConstraintLayout.LayoutParams.UNSET
                    tailLayoutParams?.startToEnd = ConstraintLayout.LayoutParams.UNSET

                    tailLayoutParams?.topToBottom = RoomCommonR.id.ll_msg_title
                    tailLayoutParams?.startToStart = RoomCommonR.id.ll_msg_title

                    tailLayoutParams?.topMargin = ScreenUtils.getDimenPixelSize(R.dimen.sw_5dp)
                    tailLayoutParams?.leftMargin = 0

                    // The content is placed under the tail light, which is now under the title.
                    layoutParams?.topToBottom = RoomCommonR.id.siv_user_name_tail_lights
                } else {
                    tailLayoutParams?.topToTop = RoomCommonR.id.ll_msg_title
                    tailLayoutParams?.startToEnd = RoomCommonR.id.ll_msg_title
                    tailLayoutParams?.topToBottom = ConstraintLayout.LayoutParams.UNSET
                    tailLayoutParams?.startToStart = ConstraintLayout.LayoutParams.UNSET

                    tailLayoutParams?.topMargin = 0
                    tailLayoutParams?.leftMargin = ScreenUtils.getDimenPixelSize(R.dimen.sw_3dp)

                    layoutParams?.topToBottom = RoomCommonR.id.ll_msg_title
                }
            } else {
                tailLightView?.visibility = View.GONE
                tailLightView?.stopPlay(true)
                // With no tail light, any animation is stopped and the content goes directly under
                // the title.
                layoutParams?.topToBottom = RoomCommonR.id.ll_msg_title
            }
            item?.let {
                AppLogger.logDebug(adapter.tag, "render")
                adapter.renderContent(contentText, it)
            }

        }
    }

    /**
     * Holder for view type 1001. It builds the sender's red packet line, names the room only when
     * the packet is from another room, and ends with an "open" label that has a background span
     * and a click span. If there is no red packet entity, the views keep their old content.
     */
    class RedPacketViewHolder(itemView: View, clickListener: View.OnClickListener) : BaseViewHolder2<MuaRoomMsg, MuaPublicScreenAdapter>(itemView) {
        private val textView: TextView? by lazy {
            itemView.findViewById(RoomCommonR.id.tv_content)
        }
        private val avatarView: ImageView? by lazy {
            itemView.findViewById(RoomCommonR.id.iv_avatar)
        }

        init {
            setClickListener(clickListener, textView, avatarView)
        }

        override fun bindPosition(
            position: Int,
            item: MuaRoomMsg?,
            adapter: MuaPublicScreenAdapter
        ) {
            super.bindPosition(position, item, adapter)
            item?.redPacketEntity?.let {
                GlideImageLoader.displayUrlWithOptions(adapter.payload, it.sendUserAvatar, avatarView, R.mipmap.ic_launcher)

                val ssb = SpannableStringBuilder()
                    .append(it.sendUserName)
                // A packet from the current room gets the in-room text. Any other room gets
                // out-room text around the room name, coloured green.
                if (it.roomId == RoomEventConfig.currentRoomId) {
                    ssb.append(StringUtils.getStringRes(ResourceR.string.screen_red_packet_in_room))
                } else {
                    ssb.append(StringUtils.getStringRes(ResourceR.string.screen_red_packet_out_room1))
                    val roomNameStart = ssb.length
                    ssb.append(it.roomName)
                    ssb.setSpan(
                        ForegroundColorSpan(Color.parseColor("#1AFFBE")),
                        roomNameStart,
                        ssb.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    ssb.append(StringUtils.getStringRes(ResourceR.string.screen_red_packet_out_room2))
                }
                val openStart = ssb.length
                ssb.append(StringUtils.getStringRes(ResourceR.string.screen_red_packet_to_open))
                ssb.setSpan(
                    RedPacketBackgroundSpan(
                        ScreenUtils.dpToPxSystem(4),
                        ScreenUtils.dpToPxSystem(2),
                    ), openStart, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Needed so RedPacketClickSpan gets taps on the open label.
                textView?.movementMethod = LinkMovementMethod.getInstance()
                ssb.setSpan(RedPacketClickSpan(it), openStart, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                textView?.text = ssb

            }
        }
    }

    /**
     * Holder for view type 40. It is a normal message row plus an image loaded from the content
     * URL. The base bind gives type 40 the hide background. The adapter opens a full-screen
     * preview when the image is tapped.
     */
    class PicViewHolder(itemView: View, clickListener: View.OnClickListener, longClickListener: View.OnLongClickListener) : BaseMessageViewHolder(itemView, clickListener, longClickListener) {
        private val tag = "PicVh"

        private val imageView: ImageView? by lazy {
            itemView.findViewById(RoomCommonR.id.iv_pic_result)
        }

        init {
            // The image view is added to the click listeners. onClick sends its id to the picture
            // preview.
            setClickListener(clickListener, imageView)
        }

        override fun bindPosition(position: Int, item: MuaRoomMsg?, adapter: MuaPublicScreenAdapter) {
            super.bindPosition(position, item, adapter)
            GlideImageLoader.displayUrlWithFade(adapter.payload, item?.content, imageView, false)
        }
    }

    /**
     * Holder for view type 100, the room notice. It shows plain content text, with a top margin
     * only on the first row. onClick does nothing for this type.
     */
    class RoomNoticeViewHolder(itemView: View, clickListener: View.OnClickListener) : BaseViewHolder2<MuaRoomMsg, MuaPublicScreenAdapter>(itemView) {
        private val tag = "RoomNoticeVh"

        private val flRoot: FrameLayout? by lazy {
            itemView.findViewById(RoomCommonR.id.fl_root)
        }

        private val textView: TextView? by lazy {
            itemView.findViewById(RoomCommonR.id.tv_content)
        }

        override fun bindPosition(position: Int, item: MuaRoomMsg?, adapter: MuaPublicScreenAdapter) {
            super.bindPosition(position, item, adapter)
            textView?.text = item?.content
            (flRoot?.layoutParams as ViewGroup.MarginLayoutParams?)?.apply {
                // The margin is reset to 0 on other positions, so a recycled first row does not
                // keep it.
                topMargin = if (position == 0) ScreenUtils.getDimenPixelSize(R.dimen.sw_5dp) else 0
            }
        }
    }

    /**
     * Holder for view type 20, SVGA content. It plays the animation once from the saved frame,
     * jumps to the end for inserted items, or loops when cycle is not 0.
     */
    class RandomSvgaViewHolder(itemView: View, clickListener: View.OnClickListener, longClickListener: View.OnLongClickListener) : BaseMessageViewHolder(itemView, clickListener, longClickListener) {
        private val tag = "RandomSVGAVh"

        private val svgaView: MuaSVGAImageView? by lazy {
            itemView.findViewById(RoomCommonR.id.svga_result)
        }

        override fun bindPosition(position: Int, item: MuaRoomMsg?, adapter: MuaPublicScreenAdapter) {
            super.bindPosition(position, item, adapter)
            if (svgaView == null) {
                return
            }
            AppLogger.logInfo(tag, "item?.content=${item?.content}")
            if (item?.content == null) {
                return
            }

            // Checked again even though getItemViewType only sends svga-suffixed content here.
            if (!StringUtils.toLowerCaseLocale(item.content!!).endsWith("svga")) {
                return
            }
            AppLogger.logInfo("Mua11", "SVGA播放cycle=" + item.cycle + "-frag=" + item.insertFlag + " curF=" + item.curFrame)
            // Clears the callback from a previous item before any new playback starts on the
            // reused view.
            svgaView?.callback = null
            if (item.cycle == 0) {
                svgaView?.loops = 1
                if (item.insertFlag == 0) {
                    // Plays once from the saved frame, and attaches a callback for this item only
                    // on this path.
                    svgaView?.startPlay(item.content!!, item.curFrame)
                    svgaView?.callback = PublicScreenAnimationCallback(item)
                } else {// 插队，跳到svga尾部
                    AppLogger.logInfo("Mua11", "jumpToEnd")
                    svgaView?.startPlay(item.content!!, -1, true)
                }
            } else {
                // 循环播放
                svgaView?.loops = 99999
                svgaView?.startPlay(item.content!!)
            }
        }

    }

    /**
     * Holder for view type 23, the non-SVGA content of type 20 messages. Content ending in ".gif"
     * (case-sensitive) is loaded directly. Anything else is loaded with a fade. Both use the
     * adapter's context rather than payload.
     */
    class RandomGifViewHolder(itemView: View, clickListener: View.OnClickListener, longClickListener: View.OnLongClickListener) : BaseMessageViewHolder(itemView, clickListener, longClickListener) {
        private val tag = "RandomGifVh"

        private val imageView: ImageView? by lazy {
            itemView.findViewById(RoomCommonR.id.iv_gif_result)
        }

        override fun bindPosition(position: Int, item: MuaRoomMsg?, adapter: MuaPublicScreenAdapter) {
            super.bindPosition(position, item, adapter)

            AppLogger.logInfo(tag, "item?.content=${item?.content}")
            if (item?.content?.endsWith(".gif") == true) {
                GlideImageLoader.displayUrlDirect(
                    adapter.context,
                    item.content,
                    imageView,
                    null
                )
            } else {
                GlideImageLoader.displayUrlWithFade(
                    adapter.context,
                    item?.content,
                    imageView,
                    false
                )
            }

        }
    }

    /**
     * Single handler for taps from every holder, debounced to 500 ms. Join rows open the user
     * logic with the avatar flag set. All-room rows open only the user card. Gift rows open the
     * gift record dialog. Notices and type 13 do nothing. Every other type acts on the tapped
     * view's id.
     */
    override fun onClick(view: View?) {
        val currentClickTime = System.currentTimeMillis()
        if (currentClickTime - lastClickTime < 500) {
            return
        }
        lastClickTime = currentClickTime
        val position = BaseViewHolder2.getPosition(view)
        val item = getItem(position) ?: return
        // The view type is used instead of the message type, so type 20 rows arrive as 20 or 23
        // and use the view-id branch.
        val viewType = getItemViewType(position)
        when (viewType) {
            1 -> {
                handleClickDefType(item, item.userId, true)
            }

            21, 50 -> {
                handleClickDefType(item, item.userId, false)
            }

            // 显示送礼流水列表
            3, 30 -> {
                fragmentManager?.let { manager ->
                    val roomGiftMsgList = if (RoomMikeCache.roomMsgs.size > 0) {
                        RoomMikeCache.roomMsgs
                    } else {
                        roomMsgList?.filter { it.type == 3 || it.type == 30 }?.reversed()
                    }
                    if (roomGiftMsgList != null) {
                        MuaGiftSendRecordDialog(roomGiftMsgList).show(
                            manager,
                            "MuaGiftSendRecordDialog"
                        )
                    }
                }
            }

            100 -> {// 公告
            }

            13 -> {
            }

            else -> {// 显示用户名片
                when (view?.id) {
                    RoomCommonR.id.cl_root -> {
                        AppLogger.logInfo(tag, "onClick item=$item")
                        if (item.userId <= 0) {
                            return
                        }
                        handleClickDefType(item, item.userId, true)
                    }
                    RoomCommonR.id.iv_avatar -> {
                        AppLogger.logInfo(tag, "onClick item=$item")
                        if (item.userId <= 0) {
                            return
                        }
                        handleClickDefType(item, item.userId, true)
                    }

                    RoomCommonR.id.tv_send_wish_gift -> {
                        clickListener?.onItemAction(position, item)
                    }

                    RoomCommonR.id.iv_pic_result -> {
                        item.content?.let { startUrl ->
                            val activity = context as? Activity
                            MediaRouter.openPicPreviewFull(
                                activity,
                                arrayListOf(startUrl),
                                false,
                                true,
                                position
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * A long press on the avatar, root or content text of another user's message sends an at-input
     * event with that user's uid and name. It returns true for these ids even on the user's own
     * messages, and false for any other view.
     */
    override fun onLongClick(view: View?): Boolean {
        val position = BaseViewHolder2.getPosition(view)
        val item = getItem(position) ?: return false
        when (view?.id) {
            RoomCommonR.id.iv_avatar -> {
                if (item.userId != MuaHttpClient.getUid()) {
                    RoomBundle.getInstance().sendMessage(RoomEventConfig.roomAtInputEvent, MuaRoomUserBaseEntity().apply {
                        uid = item.userId
                        setUsername(item.userName)
                    })
                }
            }
            RoomCommonR.id.fl_root, RoomCommonR.id.tv_content -> {
                if (item.userId != MuaHttpClient.getUid()) {
                    RoomBundle.getInstance().sendMessage(RoomEventConfig.roomAtInputEvent, MuaRoomUserBaseEntity().apply {
                        uid = item.userId
                        setUsername(item.userName)
                    })
                    // Set only on the root or content path, not for avatar long presses.
                    hintShown = true
                }
            }
            else -> return false
        }
        return true
    }

    companion object {
        /**
         * Width used for any badge or tail light that is hidden. It is 0, so hidden items take no
         * space in the name width budget.
         */
        val typeNone = 0

        /**
         * Pixel sizes for the name width budget. They are read once from sw dimens when the
         * companion object is first used.
         */
        val avatarSizePx: Int = ScreenUtils.getDimenPixelSize(R.dimen.sw_38dp)

        val iconSizePx: Int = ScreenUtils.getDimenPixelSize(R.dimen.sw_38dp)

        val mediumSizePx: Int = ScreenUtils.getDimenPixelSize(R.dimen.sw_61dp)

        val smallSizePx: Int = ScreenUtils.getDimenPixelSize(R.dimen.sw_60dp)

        val largeSizePx: Int = ScreenUtils.getDimenPixelSize(R.dimen.sw_244dp)
    }
}
