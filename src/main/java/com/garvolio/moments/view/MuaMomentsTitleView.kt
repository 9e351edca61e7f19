/*
 * Fills the moment's title, text, edit time, location and topic tags from momentsEntity each time
 * bindViews() is called. The entity must be assigned first, and the layout is inflated in init
 * before any lazy view lookup.
 */
package com.garvolio.moments.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garvolio.moments.R
import com.garvolio.moments.entity.MuaMomentsEntity
import com.garvolio.views.view.EmojiSpanUtils

/**
 * 发布动态标题视图
 */
class MuaMomentsTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle) {

    /**
     * 动态标题文本视图
     */
    private val titleTV: TextView? by lazy { findViewById(R.id.tv_title) }

    private val contentTV: TextView? by lazy { findViewById(R.id.tv_content) }

    /**
     * 动态标签
     */
    private val topicFlowView: MuaMomentsTopicFlowView? by lazy { findViewById(R.id.mmtfv_topic_flow) }

    /**
     * 动态编辑按钮
     */
    private val editTitleTV: TextView? by lazy { findViewById(R.id.tv_edit) }
    private val editTimeTV: TextView? by lazy { findViewById(R.id.tv_edit_time) }
    private val locationTV: TextView? by lazy { findViewById(R.id.tv_location) }

    /**
     * Read only inside bindViews(), so changing it has no visible effect until bindViews() runs
     * again.
     */
    var momentsEntity: MuaMomentsEntity? = null

    init {
        inflate(context, R.layout.mua_view_moments_title, this)
        initWidget()
        initListener()
    }

    fun bindViews() {
        // A null title or text becomes an empty string before emoji conversion, so the text view
        // is cleared rather than keeping the old text.
        titleTV?.text = EmojiSpanUtils.toEmojiText(momentsEntity?.title ?: "")
        contentTV?.text = EmojiSpanUtils.toEmojiText(momentsEntity?.text ?: "")
        // The edit button is made visible on every bind, whatever the entity holds.
        editTitleTV?.visibility = VISIBLE
        editTimeTV?.let { it.text =  momentsEntity?.createDateStr}
        // If area is null, the area code is shown in its place.
        locationTV?.text = momentsEntity?.area ?: momentsEntity?.areaCode
        // The topic list is assigned before refreshView() so the flow view lays out the new tags.
        topicFlowView?.topicList = momentsEntity?.labelConfigs
        topicFlowView?.refreshView()
    }

    fun initListener() {}

    fun initWidget() {}
}
