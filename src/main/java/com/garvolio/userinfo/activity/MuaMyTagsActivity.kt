/*
 * Lets the user pick interest tags from server-supplied groups, drawing each group as a title row
 * followed by a wrapping row of tappable tag chips. fromSource decides the mode: 0 offers a
 * completion button that submits the chosen tags, and 1 offers a button that opens the main
 * screen. The selection lives only in the status fields of the fetched groups held in tabTypes.
 * Chip taps flip those fields and the submit button reads them.
 */
package com.garvolio.userinfo.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.internal.FlowLayout
import com.garvolio.basis.activty.MuaBasisActivity
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.ShapeHelper
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.muacommon.model.MuaTabTypeEntity
import com.garvolio.provider.router.MainRouter
import com.garvolio.usercenter.UserCenterApi
import com.garvolio.userinfo.R
import app.model2.TagsChangedEvent
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.EventBus

@Deprecated(message = "已廢棄")
@Route(path = "/MuaHome/TagActivity")
class MuaMyTagsActivity:MuaBasisActivity() {
    private var tagLayout: LinearLayout? = null
    /**
     * Stays null until getAllTabs succeeds, and that same list is changed in place by chip taps.
     */
    private var tabTypes:List<MuaTabTypeEntity>? = null
    /**
     * Read from key_fromSource: 0 edits tags and submits them, and 1 leads to the main screen on
     * skip or back. Any other value sets no title, leaves tvOther as the layout has it, and gives
     * its click no action.
     */
    @Autowired(name = "key_fromSource")
    @JvmField
    var fromSource = 0
    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.mua_activity_tag
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(fromSource == 0){
            setTitleText(getString(com.garvolio.resource.R.string.user_to_tag))
            val tvOther = findViewById<TextView>(com.garvolio.basis.R.id.tvOther)
            tvOther.text = StringUtils.getStringRes(com.garvolio.resource.R.string.nomal_complete)
            tvOther.visibility = View.VISIBLE
        }else if(fromSource == 1){
            setTitleText(getString(com.garvolio.resource.R.string.pick_hobbit_msg))
            val tvOther = findViewById<TextView>(com.garvolio.basis.R.id.tvOther)
            tvOther.setText(com.garvolio.resource.R.string.just_to_jump)
            tvOther.visibility = View.VISIBLE
            val scrollView = findViewById<View>(R.id.scrollView)
            scrollView.setBackgroundColor(Color.parseColor("#ffffff"))
        }
        // bindViews has to run before loadTags, because the tag callback adds rows to tagLayout
        // with a non-null assertion.
        bindViews()
        initData()
        initListener()
    }

    private fun initData() {
        loadTags()
    }

    private fun initListener() {
        findViewById<View>(com.garvolio.basis.R.id.ivBack).setDebouncedClickListener {
            // In mode 1 back still opens the main screen before closing. In mode 0 it closes
            // without saving any changed selections.
            if(fromSource == 1){
                MainRouter.INSTANCE.openMain(this)
            }
            finish()
        }
        findViewById<View>(com.garvolio.basis.R.id.tvOther).setDebouncedClickListener {
            when(fromSource){
                0 ->{
                    // Collects every selected tag as id:name followed by a comma. For example,
                    // selected tags 3 Music and 7 Travel give "3:Music,7:Travel," with the
                    // trailing comma kept.
                    var interestValue = ""
                    tabTypes?.forEach {
                        it.tabInfoList?.let { tabInfos ->
                            if(tabInfos.isEmpty()){
                                // Acts like continue, moving on to the next group.
                                return@forEach
                            }
                            tabInfos.forEach { tabInfo->
                                if(tabInfo.status == 1){
                                    interestValue += tabInfo.id.toString() + ":" + tabInfo.name + ","
                                }
                            }
                        }
                    }
                    // Nothing selected, or tabTypes still null because loading failed, stops here
                    // with a hint instead of sending an empty value.
                    if(TextUtils.isEmpty(interestValue)){
                        ToastUtils.showResId(com.garvolio.resource.R.string.tag_choice_hint)
                        return@setDebouncedClickListener
                    }
                    // The server message is toasted on every result. Only code 1 posts
                    // TagsChangedEvent, returns RESULT_OK to the caller and closes the screen.
                    UserCenterApi.updateInterestValue(interestValue) { code, msg, _ ->
                        ToastUtils.showToast(msg)
                        if(code == 1) {
                            EventBus.getDefault().post(TagsChangedEvent())
                            setResult(Activity.RESULT_OK, Intent())
                            finish()
                        }
                    }
                }
                1 -> {
                    MainRouter.INSTANCE.openMain(this)
                    finish()
                }
            }

        }
    }

    private fun bindViews() {
        tagLayout = findViewById<LinearLayout>(R.id.layoutTag)
    }

    /**
     * The suppression is needed because FlowLayout comes from Material's internal package, which
     * is marked as restricted API.
     */
    @SuppressLint("RestrictedApi")
    private fun loadTags() {
        // Only code 1 with non-null data draws anything. A failure shows no message, and tabTypes
        // stays null.
        UserCenterApi.getAllTabs { code, msg, data ->
            if(code == 1 && data != null){
                tabTypes = data
                data.forEachIndexed { index, it ->
                    val layoutTitleView = LayoutInflater.from(mContext).inflate(R.layout.mua_layout_right_title,null)
                    val tvTagTitle = layoutTitleView.findViewById<TextView>(R.id.tv_tag_title)
                    tvTagTitle.setText(it.name)
                    // Every group gets its title row, even one whose tab list is null or empty.
                    tagLayout!!.addView(layoutTitleView)
                    it.tabInfoList?.let { tabInfos->
                        if(tabInfos.isEmpty()){
                            // An empty group keeps its title but gets no flow row, and this return
                            // moves on to the next group.
                            return@forEachIndexed
                        }
                        val tagFlow = FlowLayout(this)
                        tabInfos.forEach { tabInfo ->
                            val layoutTagView = LayoutInflater.from(this).inflate(R.layout.mua_item_tag_user,null, false)
                            val tvTagName = layoutTagView.findViewById<TextView>(R.id.tv_tag_name)
                            tvTagName.setText(tabInfo.name)
                            // The id is kept on the view so the click handler can find the
                            // matching entry in tabTypes.
                            tvTagName.tag = tabInfo.id
                            // Both states use the same background and corner radius. Only the text
                            // color differs, #66FFFFFF when selected and #CCFFFFFF otherwise.
                            if(tabInfo.status == 1){
                                val shapeSelect = ShapeHelper.createShape(GradientDrawable.RECTANGLE)
                                shapeSelect.setSolidColorRes(Color.parseColor("#0AFFFFFF"))
                                shapeSelect.setCornerRadius(ScreenUtils.dpToPx(12).toFloat())
                                tvTagName.background = shapeSelect.build()
                                tvTagName.setTextColor(Color.parseColor("#66FFFFFF"))
                            }else{
                                val shapeNormal = ShapeHelper.createShape(GradientDrawable.RECTANGLE)
                                shapeNormal.setSolidColorRes( Color.parseColor("#0AFFFFFF"))
                                shapeNormal.setCornerRadius(ScreenUtils.dpToPx(12).toFloat())
                                tvTagName.background = shapeNormal.build()
                                tvTagName.setTextColor(Color.parseColor("#CCFFFFFF"))
                            }
                            tvTagName.setDebouncedClickListener { v->
                                val tabId = v.tag
                                if(tabId != null){
                                    // Reads back the boxed id stored in tag above, to compare it
                                    // with each entry's id.
                                    val selectedId = tabId as Long
                                    // Looks through every group for this id, flips the match's
                                    // status between 1 and 0, and recolors this chip to fit. break
                                    // leaves only the inner loop, so the same id in a later group
                                    // is flipped as well.
                                    for (tabType in tabTypes!!) {
                                        tabType.tabInfoList?.let { tabInfos->
                                            for (tab in tabInfos) {
                                                if(tab.id == selectedId){
                                                    if(tab.status == 1){
                                                        tab.status = 0
                                                        tvTagName.setTextColor(Color.parseColor("#CCFFFFFF"))
                                                    }else{
                                                        tab.status = 1
                                                        tvTagName.setTextColor(Color.parseColor("#66FFFFFF"))
                                                    }
                                                    break
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            tagFlow.addView(layoutTagView)
                        }
                        // Each flow row spans the full width with 15dp margins on both sides.
                        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                        layoutParams.leftMargin = ScreenUtils.dpToPx(15)
                        layoutParams.rightMargin = ScreenUtils.dpToPx(15)
                        tagLayout!!.addView(tagFlow,layoutParams)
                    }
                }
            }
        }
    }
}
