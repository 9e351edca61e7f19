/*
 * A ConstraintLayout that shows one moment: a video preview, a title, a privacy tag and body text
 * whose topics are appended as coloured, clickable " #name" runs. bind() loads the video and fills
 * the texts. bindContent builds the full spanned body once and estimates its line count.
 * updateExpandState then shows either the whole body or a two-line cut with the topic spans
 * re-applied. pauseVideo and resumeVideo share autoPause, so resume restarts only playback that
 * this view paused itself.
 */
package com.garvolio.moments.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.garvolio.basconfig.entity.MuaTopicEntity
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.TextViewUtil
import com.garvolio.framework.utils.setClickListener
import com.garvolio.mediatools.view.MuaVideoPreView
import com.garvolio.moments.R
import com.garvolio.moments.entity.MuaMomentsEntity
import com.garvolio.provider.router.MomentsRouter
import com.garvolio.views.view.EmojiSpanUtils
import ui.Destroyable

class MuaMomentsVideoView
@JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), Destroyable {
    private val TAG = "MuaMomentsVideoView"

    // Used both by the ForegroundColorSpan and by the ClickableSpan's draw state, because the
    // link's own draw state would otherwise replace the colour.
    private val topicColor = Color.parseColor("#C2DAF4")

    private val videoView: MuaVideoPreView? by lazy { findViewById(R.id.mvpv_video) }
    private val privacyTagTV: TextView? by lazy { findViewById(R.id.tv_privacy_tag) }
    private val titleTV: TextView? by lazy { findViewById(R.id.tv_title) }
    private val contentTV: TextView? by lazy { findViewById(R.id.tv_content) }
    private val expandTV: TextView? by lazy {
        findViewById(R.id.tv_expand)
    }

    var momentsEntity: MuaMomentsEntity? = null
    var autoPause = false
    private var expand = false
    private var lineCount = 0
    // Ranges of each appended topic in the full body, rebuilt by buildTopicText and read by
    // truncateContent when clipping.
    private val topicSpans = arrayListOf<TopicSpan>()
    // Collapsed line limit; a body estimated above it gets the expand button and is cut while
    // collapsed.
    val CONTENT_PICK_UP_LINE = 2

    init {
        inflate(context, R.layout.mua_view_moments_video, this)
        initWidget()
        initListener()
    }

    private fun initListener() {
        // The click only notifies the listener; expand changes only through setExpand, and the
        // text is redrawn only on the next bind.
        expandTV?.setClickListener {
            listener?.onExpand()
        }
    }

    private fun initWidget() {
        videoView?.showBottomCover()
    }

    private var contentSpanned: CharSequence? = null

    var listener: OnExpandListener? = null

    private fun bindContent() {
        val text = momentsEntity?.text ?: ""
        contentTV?.text = text
        // Topics are appended only when hasTopic is true; otherwise only emoji conversion is
        // applied.
        contentSpanned = if (momentsEntity?.hasTopic() == true) {
            buildTopicText(text)
        } else {
            EmojiSpanUtils.toEmojiText(text)
        }
        contentTV?.text = contentSpanned
        // Without LinkMovementMethod the ClickableSpan taps would not reach onClick.
        contentTV?.movementMethod = LinkMovementMethod.getInstance()

        // 检测行数
        val width = ScreenUtils.getScreenWidthPixels() - ScreenUtils.dpToPx(30)

        // The estimate uses a 15f size and the screen width minus 30dp, not the TextView's
        // measured width. For example, 3 lines is more than 2, so the button shows.
        lineCount = TextViewUtil.countTextLines(contentSpanned.toString(), 15f, width)

        updateExpandState()
    }

    private fun buildTopicText(s: String): CharSequence {
        val result = EmojiSpanUtils.toEmojiText(s)
        // An emoji result that is already a SpannableStringBuilder is reused so its emoji spans
        // survive; otherwise a new builder is made from the plain string.
        val builder = if (result is SpannableStringBuilder) {
            result
        } else {
            SpannableStringBuilder(s)
        }
        val topicList = momentsEntity?.labelConfigs ?: mutableListOf()
        // Topic offsets begin right after the raw text. For example, with "hi" and topics "a" and
        // "bc", " #a" covers 2..5 and " #bc" covers 5..9.
        var start = s.length

        // Cleared so that rebinding does not pile up ranges from an earlier entity.
        topicSpans.clear()

        topicList.forEach { topicEntity ->
            val topicText = " #" + topicEntity.labelName
            val end = start + topicText.length

            val topicSpan = TopicSpan(
                topicEntity = topicEntity,
                start = start,
                end = end
            )

            builder.append(topicText)

            addTopicSpan(builder, start, end, topicEntity)

            topicSpans.add(topicSpan)

            start += topicText.length
        }

        return builder
    }

    private fun updateExpandState() {
        val isOverLines = lineCount > CONTENT_PICK_UP_LINE
        // Truncation happens only while collapsed and over the limit; otherwise the full spanned
        // body is shown.
        val contentText = if (!expand && isOverLines) {
            truncateContent(
                TextViewUtil.getTextTruncatedToLines(
                    contentTV, CONTENT_PICK_UP_LINE, 6
                )
            )
        } else {
            contentSpanned
        }
        contentTV?.text = contentText
        contentTV?.movementMethod = LinkMovementMethod.getInstance()
        expandTV?.visibility = if (isOverLines) View.VISIBLE else View.GONE
        // The label reads pick_up while expanded and more while collapsed.
        expandTV?.text = context?.getString(
            if (expand) com.garvolio.resource.R.string.pick_up else com.garvolio.resource.R.string.more
        )
    }

    // Re-applies the topic spans that still fit into the truncated text
    private fun truncateContent(content: String): CharSequence? {
        val result = EmojiSpanUtils.toEmojiText(content)

        val length = result?.length ?: 0
        // An early return happens only for an explicit false; a null entity falls through to span
        // handling.
        if (momentsEntity?.hasTopic() == false) return result
        val builder: SpannableStringBuilder =
            if (result is SpannableStringBuilder) result else SpannableStringBuilder(content)

        for (span in topicSpans) {
            if (span.topicEntity == null) {
                continue
            }

            // Ranges are stored in increasing order, so the first one starting past the end ends
            // the loop. For example, with length 4, range 2..5 is clipped to 2..4 and 5..9 stops
            // the loop.
            if (span.start >= length) break

            val end: Int = if (span.end > length) {
                length
            } else {
                span.end
            }

            // Offsets come from the full body, so they line up only as far as the cut text keeps
            // the same leading characters.
            addTopicSpan(builder, span.start, end, span.topicEntity!!)
        }

        return builder
    }

    private fun addTopicSpan(
        builder: SpannableStringBuilder,
        start: Int,
        end: Int,
        topicEntity: MuaTopicEntity
    ): SpannableStringBuilder {
        val stringBuilder = builder
        stringBuilder.setSpan(
            ForegroundColorSpan(topicColor),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        stringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Opens the moments list for the topic captured when the span was made.
                MomentsRouter.openMomentsWithTopic(
                    this@MuaMomentsVideoView.context,
                    topicEntity
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = topicColor
                ds.isUnderlineText = false
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return stringBuilder
    }

    fun onSlide(offset: Float, ratio: Float) {
        videoView?.applyScale(offset, ratio)
        // For example, ratio 0.005 gives alpha 0.5, and ratio 0.01 already gives 0.
        val textAlpha = (1 - ratio * 100)
        titleTV?.alpha = textAlpha
        contentTV?.alpha = textAlpha
    }

    fun setExpand(expand: Boolean) {
        this.expand = expand
    }

    fun isExpand(): Boolean = expand

    interface OnExpandListener {
        fun onExpand()
    }

    override fun destroy() {
        videoView?.destroy()
    }

    fun bind() {
        // Without an entity nothing is rebound, so the child views keep whatever they showed
        // before.
        if (momentsEntity == null) return
        videoView?.videoPath = momentsEntity?.firstResourceUrl
        videoView?.loadVideo()
        updatePrivacyTag()
        titleTV?.text = EmojiSpanUtils.toEmojiText(momentsEntity?.title ?: "")
        bindContent()
    }

    fun resumeVideo() {
        if (momentsEntity != null && autoPause) {
            // Already playing: returns and leaves autoPause set.
            if (videoView?.isPlaying() == true) return
            autoPause = false
            videoView?.autoPlay = true
            videoView?.playVideo()
        }
    }

    fun pauseVideo() {
        if (momentsEntity == null) return
        // Before the video is prepared, turning off autoPlay keeps it from starting once ready.
        // autoPause stays false, so resumeVideo will not start it.
        if (videoView?.isPrepared == false) {
            videoView?.autoPlay = false
            return
        }
        if (videoView?.isPlaying() == false) return
        autoPause = true
        videoView?.pauseVideo()
    }

    fun updatePrivacyTag() {
        // The tag shows unless isPublish is true, and that includes a null entity.
        privacyTagTV?.visibility = if (momentsEntity?.isPublish == true) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    class TopicSpan(
        var topicEntity: MuaTopicEntity? = null, var start: Int = 0, var end: Int = 0
    ) {
        var index = 0
    }
}
