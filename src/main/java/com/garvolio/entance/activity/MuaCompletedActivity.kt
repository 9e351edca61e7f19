/*
 * Lets the user pick one of two sexes and some tags loaded by the view model, then submits them.
 * The attribute extra sets the starting sex. The loaded map, keyed by group number, supplies the
 * two sex labels (key 6) and the tag list shown for sex 1 (key 7) or sex 2 (key 8). Each tag's
 * selection is kept in the status field of the shared MuaTabEntity objects, so picks survive
 * switching sex and back. Next sends an "id:name," string of the selected tags plus the sex tag,
 * and on code 1 it stores the sex and opens the main screen.
 */
package com.garvolio.entance.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.google.android.material.internal.FlowLayout
import com.garvolio.basis.activty.MuaBasisMVVMActivity
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.entance.R
import com.garvolio.entance.databinding.MuaActivityCompleteBinding
import com.garvolio.entance.viewmodel.MuaCompleteViewModel
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.ShapeHelper
import com.garvolio.framework.utils.setClickListener
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.muacommon.model.MuaTabEntity
import com.garvolio.provider.router.MainRouter
import event.RequiredInfoEvent
import org.greenrobot.eventbus.EventBus

@Deprecated("已廢棄")
@Route(path = "/MuaLogin/CompletedActivity")
class MuaCompletedActivity : MuaBasisMVVMActivity<MuaActivityCompleteBinding, MuaCompleteViewModel>() {

    /**
     * Filled from the "key_attribute" extra by the injector class; initData maps 1 to sex 2 and
     * any other value to sex 1.
     */
    @JvmField
    @Autowired(name = "key_attribute")
    var attribute = 1
    /**
     * Always 1 or 2, which is the Gender ordinal plus one; refreshTags and onNextClicked pick
     * their tag group by it.
     */
    var sex = 2

    /**
     * Starts empty, so refreshTags returns without drawing until onTagsLoaded replaces it.
     */
    private var tagMap: Map<Int, List<MuaTabEntity>> = HashMap()

    /**
     * Only the ordinals (0 and 1) are used, passed as sexType to updateSexSelection.
     */
    enum class Gender {
        EMUN_BOY,
        EMUN_GIRL
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.mua_activity_complete
    }

    override fun initData() {
        // Stays disabled until the first tag click; onTagClicked then enables it for good, even if
        // that click deselects.
        binding.btnNext.isEnabled = false
        if (attribute == 1) {
            sex = 2
        } else {
            sex = 1
        }

        // 设置默认选中性别
        updateSexSelection(if (sex == 1) Gender.EMUN_BOY.ordinal else Gender.EMUN_GIRL.ordinal)

        // 设置加载标签列表
        viewModel.loadTabList { tabMap ->
            onTagsLoaded(tabMap)
        }

        // 设置点击监听器
        binding.rlBoySelect.setClickListener { onBoySelectClick(it) }
        binding.rlGirlSelect.setClickListener { onGirlSelectClick(it) }

        binding.btnNext.setDebouncedClickListener { onNextClicked(it) }
        binding.muaTitleLayout.findViewById<TextView>(com.garvolio.views.R.id.mua_title_text).text =
            getString(com.garvolio.resource.R.string.complete_title)
        binding.muaTitleLayout.findViewById<View>(com.garvolio.views.R.id.mua_rl_title_back).setDebouncedClickListener {
            onBackClicked(
                it
            )
        }
    }

    private fun onBoySelectClick(layout: RelativeLayout) {
        updateSexSelection(Gender.EMUN_BOY.ordinal)
    }

    /**
     * Clears both highlights first so only one sex looks selected; a sexType other than the two
     * ordinals leaves none highlighted and sex unchanged.
     */
    private fun updateSexSelection(sexType: Int) {
        // 恢复默认状态
        binding.ivBoy.background = null
        binding.ivGirl.background = null
        binding.tvBoySelect.setTextColor(Color.parseColor("#ccffffff"))
        binding.tvGirlSelect.setTextColor(Color.parseColor("#ccffffff"))

        // 设置选中状态
        if (sexType == Gender.EMUN_BOY.ordinal) {
            sex = 1
            binding.ivBoy.setBackgroundResource(R.drawable.mua_shape_boy_select)
            binding.tvBoySelect.setTextColor(Color.parseColor("#62F6FF"))
        } else if (sexType == Gender.EMUN_GIRL.ordinal) {
            sex = 2
            binding.ivGirl.setBackgroundResource(R.drawable.mua_shape_girl_select)
            binding.tvGirlSelect.setTextColor(Color.parseColor("#EC5DBB"))
        }

        // 刷新标签
        refreshTags(tagMap)
    }

    private fun onGirlSelectClick(layout: RelativeLayout) {
        updateSexSelection(Gender.EMUN_GIRL.ordinal)
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onNextClicked(view: View) {
        val list: MutableList<MuaTabEntity> = ArrayList()
        val buffer = StringBuffer()
        val sexTagEntity: MuaTabEntity?
        var sexLikeTag: String? = ""
        if (sex == 1) {
            // Example: selected tags 3 "A" and 5 "B" with sex tag 10 "M" produce "3:A,5:B,10:M".
            list.addAll(tagMap[7]!!)
            // The sex tag comes from key 6 by position: index 0 for sex 1, index 1 for sex 2,
            // matching the labels set in onTagsLoaded.
            sexTagEntity = tagMap[6]?.get(0)
            sexTagEntity?.let { sexLikeTag = it.id.toString() + ":" + it.name }
        } else if (sex == 2) {
            list.addAll(tagMap[8]!!)

            sexTagEntity = tagMap[6]?.get(1)
            sexTagEntity?.let { sexLikeTag = it.id.toString() + ":" + it.name }
        }

        if (list.isNotEmpty()) {
            val tagList = list.filter { t -> t.status == 1 }
            for (tabEntity in tagList) {
                buffer.append(tabEntity.id).append(":").append(tabEntity.name).append(",")
            }
        }

        // Empty means no tag has status 1; the sex tag alone is never sent.
        if (buffer.isEmpty()) {
            ToastUtils.showResId(com.garvolio.resource.R.string.complete_like_tag_empt)
            return
        }
        // Goes after the last tag's trailing comma, so it closes the list.
        buffer.append(sexLikeTag)
        viewModel.loadTabDetail(buffer.toString()) { code, msg ->
            handleSaveResult(code, msg)
        }
    }

    private fun onTagsLoaded(tabMap: Map<Int, List<MuaTabEntity>>?) {
        if (tabMap != null) {
            // Keeps the loaded entity objects themselves, so status changes made by onTagClicked
            // are what onNextClicked later reads.
            tagMap = tabMap
            // key 6 下依次为男、女性别标签
            binding.tvBoySelect.text =
                tagMap[6]?.get(0)?.name ?: getString(com.garvolio.resource.R.string.sex_boy)
            binding.tvGirlSelect.text =
                tagMap[6]?.get(1)?.name ?: getString(com.garvolio.resource.R.string.sex_girl)
            refreshTags(tagMap)
        }
    }


    /**
     * 按当前性别展示对应的Tag数据
     */
    private fun refreshTags(tagMap: Map<Int, List<MuaTabEntity>>) {
        if (tagMap.isEmpty()) {
            return
        }
        // Drops the previous FlowLayout so each call shows exactly one tag group.
        binding.layoutTag.removeAllViews()
        if (sex == 1) {
            addTagViews(tagMap[7])
        } else if (sex == 2) {
            addTagViews(tagMap[8])
        }
    }


    @SuppressLint("RestrictedApi")
    private fun addTagViews(list: List<MuaTabEntity>?) {
        // Corner radius for every tag background, 12 dp converted to pixels.
        val mDensity = ScreenUtils.dpToPx(12).toFloat()
        if (list.isNullOrEmpty()) {
            return
        }
        val flexbox = FlowLayout(this)
        for (entity in list) {
            val view =
                LayoutInflater.from(this).inflate(R.layout.mua_item_tag_user_temper, null, false)
            val tvName = view.findViewById<TextView>(R.id.tvName)
            tvName.text = entity.name
            // The entity id is stored on the view and read back, as a Long, by onTagClicked to
            // find the entity.
            tvName.tag = entity.id
            applyTagStyle(tvName, entity.status, mDensity)

            tvName.setClickListener { onTagClicked(list, mDensity, it) }
            flexbox.addView(view)
        }

        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        binding.layoutTag.addView(flexbox, params)
    }

    private fun onTagClicked(
        list: List<MuaTabEntity>,
        mDensity: Float,
        tvText: TextView
    ) {
        val tag = tvText.tag ?: return
        val id = tag as Long

        // 已选满两个时，不允许再选未选中的标签
        val selectedCount = list.filter { it.status == 1 }.size
        if (selectedCount >= 2) {
            val hasTagChecked = list.find { it.id == id }
            if (hasTagChecked != null && hasTagChecked.status == 0) {
                ToastUtils.showResId(com.garvolio.resource.R.string.user_tags_limit_toast)
                return
            }
        }

        // Flips status in place on the shared entity, then restyles the clicked view to match.
        for (entity in list) {
            if (entity.id == id) {
                entity.status = if (entity.status == 1) {
                    0
                } else {
                    1
                }
                applyTagStyle(tvText, entity.status, mDensity)
                break
            }
        }
        binding.btnNext.isEnabled = true
    }

    /**
     * Status 1 gets the selected colours, any other value the unselected ones; both shapes use the
     * same rounded corners.
     */
    private fun applyTagStyle(tvName: TextView, status: Int, mDensity: Float) {
        if (status == 1) { // 选中
            val selectedBg = ShapeHelper.createShape(0)
            selectedBg.setSolidColorRes(Color.parseColor("#BEFB43"))
            selectedBg.setCornerRadius(mDensity)
            tvName.background = selectedBg.build()

            tvName.setTextColor(Color.parseColor("#13130F"))
        } else { // 未选中
            val selectedBg = ShapeHelper.createShape(0)
            selectedBg.setSolidColorRes(Color.parseColor("#0AFFFFFF"))
            selectedBg.setCornerRadius(mDensity)
            tvName.background = selectedBg.build()

            tvName.setTextColor(Color.parseColor("#CCFFFFFF"))
        }
    }


    private fun handleSaveResult(code: Int, msg: String) {
        // Code 1 is success; otherwise msg is shown only when it is non-empty, and the screen
        // stays open.
        if (code == 1) {
            SharedPrefsUtil.getInstance().putValue("key_sex_like", sex)
            SharedPrefsUtil.getInstance().putValue("isShowlndexLabel", 1)
            navigateAndFinish()
        } else if (msg.isNotEmpty()) {
            ToastUtils.showToast(msg)
        }
    }


    /**
     * Closes this screen only once the main screen has arrived, posting RequiredInfoEvent just
     * before so subscribers can react.
     */
    private fun navigateAndFinish() {
        MainRouter.INSTANCE.openMainWithCallback(this, object : NavigationCallback {
            override fun onFound(postcard: Postcard?) {}

            override fun onLost(postcard: Postcard?) {}

            override fun onArrival(postcard: Postcard?) {
                EventBus.getDefault().post(RequiredInfoEvent())
                finish()
            }

            override fun onInterrupt(postcard: Postcard?) {}
        })
    }

}
