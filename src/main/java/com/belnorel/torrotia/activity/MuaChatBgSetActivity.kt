/*
 * Lists the user's adorn-type backpack items in a three-column grid and saves the chosen one as
 * the chat background for the user id passed in the intent. onCreate builds the views, then
 * attaches listeners, then starts the backpack query. When data arrives, the item that is
 * currently dressed is recorded so that save stays enabled only while a different item is picked.
 * Saving sends the chosen iconId along with every other listed iconId, posts the chosen item's
 * iconUrl on EventBus, and closes the screen.
 */
package com.belnorel.torrotia.activity

import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.backpack.entity.MuaAdornBackpackDto
import com.garvolio.backpack.entity.MuaBackDataVos
import com.garvolio.basis.activty.MuaBasisActivity
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.GridLayoutManager2
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.FloatSpacingItemDecoration
import com.garvolio.framework.view.makeVisible
import com.belnorel.torrotia.R
import com.belnorel.torrotia.adapter.ChatBgSetAdapter
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import app.model2.TextHolder
import backpack.BackpackApi
import callback.OnItemClickListener

@Route(path = "/relation/MuaChatBgSetActivity")
class MuaChatBgSetActivity : MuaBasisActivity() {
    private val TAG = "MuaChatBgSetActivity"
    private var saveButton: TextView? = null
    private var adapter: ChatBgSetAdapter? = null
    /**
     * -1 means no item has been clicked yet; the save handler sends 0 in that case.
     */
    private var selectedIconId: Long = -1
    private var userId: Long = 0
    private var selectedItem: MuaBackDataVos? = null
    /**
     * The iconId of the item already in use, or -1 if none could be found.
     */
    private var dressedIconId: Long = -1

    private val recyclerView: RecyclerView by lazy {
        findViewById(R.id.rvChatBg)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initViews must run first because initListener registers on the adapter created there;
        // with the order swapped, adapter is null and the safe call silently skips registration.
        initViews()
        initListener()
        initData()
    }

    private fun initData() {
        // Falls back to 0 when the intent carries no target user id.
        userId = intent.getLongExtra("key_to_userId", 0)

        lifecycleScope.launch {
            BackpackApi.queryBackpack(BackpackApi.adornType, userId) { code, msg, data ->
                if (code == 1) {
                    data?.let { entity ->
                        adapter?.apply {
                            // If no item is marked as dressed, the item whose id (not iconId) is 0
                            // is marked instead; if there is no such item either, nothing is
                            // marked and dressedIconId stays -1.
                            val firstOrNull = entity.vos?.firstOrNull { it.dressFlag == true }
                            if (firstOrNull == null) {
                                entity.vos?.find { it.id == 0L }?.dressFlag = true
                            }
                            dressedIconId = entity.vos?.firstOrNull { it.dressFlag == true }?.iconId ?: -1
                            setData(entity.vos)
                        }
                    }
                } else {
                    ToastUtils.showToast(msg)
                }
            }
        }

        saveButton?.let {
            it.makeVisible()
            it.text = StringUtils.getStringRes(com.garvolio.resource.R.string.save)
            it.setTextColor(ContextCompat.getColor(this, R.color.mua_color_gift_set_save))
            // Stays disabled until a click picks an item other than the dressed one.
            it.isEnabled = false // 初始不可点击
        }

        setTitleText(StringUtils.getStringRes(com.garvolio.resource.R.string.chat_bg_set_title)) // 设置标题
    }

    /**
     * 初始化监听器
     */
    private fun initListener() {
        adapter?.setOnItemClickListener(object : OnItemClickListener<MuaBackDataVos> {
            override fun onItemClick(pos: Int, bean: MuaBackDataVos) {
                // Clicking the background already in use disables save, and any other item
                // enables it.
                updateSaveButton(bean.iconId)
                selectedItem = bean
                selectedIconId = bean.iconId
            }
        })

        saveButton?.setDebouncedClickListener {
            val dto = MuaAdornBackpackDto()
            // Example: with no click, selectedIconId is -1, so the request sends iconIds [0].
            dto.iconIds = listOf(if (selectedIconId >= 0) selectedIconId else 0L)
            dto.iconType = BackpackApi.adornType
            // Example: for listed iconIds 5, 7 and 9 with 7 selected, iconIds is [7] and
            // notIconIds is [5, 9]; with nothing selected, every listed iconId goes here.
            dto.notIconIds = adapter?.data?.filter { it.iconId != selectedIconId }?.map { it.iconId }
            dto.toUid = userId

            BackpackApi.adornBackpack(dto) { code, msg, data ->
                if (code == 1) {
                    ToastUtils.showToast(StringUtils.getStringRes(com.garvolio.resource.R.string.photo_prew_save_success))

                    // Carries the selected item's iconUrl, which is null if no item was clicked.
                    EventBus.getDefault().post(
                        TextHolder(
                            selectedItem?.iconUrl
                        )
                    )
                    finish()
                } else {
                    ToastUtils.showToast(msg)
                }
            }
        }
    }

    private fun updateSaveButton(iconId: Long) {
        saveButton?.apply {
            // When dressedIconId is -1, every click enables save, because no real item matches it.
            isEnabled = dressedIconId != iconId
        }
    }

    /**
     * 初始化视图
     */
    private fun initViews() {
        // If this view is absent, saveButton stays null and every later safe call on it does
        // nothing.
        saveButton = findViewById(com.garvolio.basis.R.id.tvBgOther)
        adapter = ChatBgSetAdapter(this)

        recyclerView.apply {
            this.adapter = this@MuaChatBgSetActivity.adapter
            val layoutManager = GridLayoutManager2(this@MuaChatBgSetActivity, 3)
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Empty-type rows span all three columns; every other item takes one cell.
                    return if (this@MuaChatBgSetActivity.adapter?.getItemViewType(position) == ChatBgSetAdapter.emptyType)
                        layoutManager.spanCount
                    else
                        1
                }
            }
            this.layoutManager = layoutManager
            // 添加带有横纵向间距的 ItemDecoration
            val spacing = FloatSpacingItemDecoration(8f, 7f)
            addItemDecoration(spacing)
        }
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.activity_mua_chat_bg_set
    }
}
