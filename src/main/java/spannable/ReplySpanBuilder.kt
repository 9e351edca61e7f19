/*
 * Produces styled reply texts. The quote builder colors a message placed after a localized reply
 * prefix. The text builder joins an optional reply name, the visitor name, the content and a
 * trailing reply label, then colors the name, shrinks and colors the content plus label, and adds
 * emoji spans. Span offsets are computed from the lengths of the same pieces that are
 * concatenated, so any change to a piece must be mirrored in the offset math.
 */
package spannable

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import com.garvolio.framework.R
import com.garvolio.views.view.EmojiSpanUtils

/**
 * 回复span 构建类
 */
object ReplySpanBuilder {

    /**
     * 回复引用
     */
    fun buildReplyQuote(context: Context?,msg:String?): SpannableString {

        // This is null when context is null, and then no span is set.
        val color = context?.resources?.getColor(R.color.color_40white)
        // 灰色字的起始位置
        val replyPrefix = context?.getString(com.garvolio.resource.R.string.reply) + " ";

        val mString = context?.getString(com.garvolio.resource.R.string.reply) + " " + msg + " ";
        // The prefix is the exact start of mString, so its length is where msg begins.
        val startPosition: Int = replyPrefix.length
        // A null msg gives an empty span. For example, with prefix "Reply " (6) and msg "hi", the
        // span covers 6..8 and the trailing space is left out.
        val endPosition: Int = startPosition + (msg?.length ?: 0)
        val mSpanBuilder = SpannableString(mString)

        if(color!=null){
            // 字体颜色
            mSpanBuilder.setSpan(ForegroundColorSpan(color), startPosition, endPosition, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return mSpanBuilder
    }

    /**
     * 回复文本
     */
    fun buildReplyText(
        context: Context?,
        replyName: String?, visitorName: String?, content: String?
    ): SpannableStringBuilder {

        // With a null context this color is null, so the whole styling block below is skipped and
        // the plain string is returned.
        val color = context?.resources?.getColor(R.color.color_40white)

        val replyNameEmpty = replyName.isNullOrEmpty()
        val contentEmpty = content.isNullOrEmpty()

        // 灰色字的起始位置
        val replyPrefix = context?.getString(com.garvolio.resource.R.string.reply) + " ";

        val author = " " + context?.getString(com.garvolio.resource.R.string.reply)

        // Without a reply name, the prefix and ": " are left out, which is why the name span is
        // only set when a name exists.
        val mString = if(replyNameEmpty){
            visitorName + " " + content + author
        }else{
            replyPrefix + replyName+": "+ visitorName + " " + content + author
        }

        val mSpanBuilder = SpannableStringBuilder(mString)

        if(color!=null){
            if (!replyNameEmpty) {
                val startPosition: Int = replyPrefix.length
                val endPosition = startPosition + (replyName?.length ?: 0)
                // 字体颜色
                mSpanBuilder.setSpan(
                    ForegroundColorSpan(color),
                    startPosition,
                    endPosition,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            if (!contentEmpty) {
                //引用字的起始位置
                val quotedStart = mString.length - (content?.length ?: 0) - author.length

                // 内容字号
                mSpanBuilder.setSpan(
                    AbsoluteSizeSpan(11,true),
                    quotedStart,
                    mString.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                // 内容字体颜色
                mSpanBuilder.setSpan(
                    ForegroundColorSpan(color),
                    quotedStart,
                    mString.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            // This sits inside the color check, so a failed color lookup also leaves the text
            // without emoji spans.
            EmojiSpanUtils.addEmojiSpans(mString,mSpanBuilder)
        }
        return mSpanBuilder
    }
}
