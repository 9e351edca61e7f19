/*
 * Drives a search screen: the search button, the keyboard search action or a tapped history tag
 * sends a keyword to MuaSearchRepository. The result callback then switches the page from the
 * pre-search area (history tags and hot rooms) to a scrolling result view with separate user and
 * room lists, or to the holder's empty state. onCreate binds all views first, then listeners, then
 * loads history and hot rooms, so every lateinit field is set before any callback reads it. The
 * searchHistory field is the in-memory copy of a per-user list stored in SharedPrefsUtil under a
 * key built from MuaHttpClient.getUid(). search, loadSearchHistory and clearSearchHistory each
 * read or rewrite both copies together.
 */
package com.garvolio.aimainpage.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextPaint
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.flexbox.FlexboxLayout
import com.garvolio.aimainpage.R
import com.garvolio.aimainpage.adapter.RoomListAdapter
import com.garvolio.aimainpage.adapter.UserSearchAdapter
import com.garvolio.basis.activty.MuaBasisActivity
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.bussearch.MuaSearchNewEntity
import com.garvolio.bussearch.MuaSearchRepository
import com.garvolio.framework.utils.ColorResourceHelper
import com.garvolio.framework.utils.DeviceUtils
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.RecyclerDivider
import com.garvolio.framework.view.makeVisible
import com.garvolio.framework.view.setGone
import com.garvolio.views.view.MuaHolderView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 搜索
 */
@Route(path = "/MuaMainPage/MuaSearchActivity")
class MuaSearchActivity : MuaBasisActivity() {
    /**
     * Order matters: initWidget assigns the lateinit views that initListener and loadSearchHistory
     * dereference, so calling them before it would throw UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWidget()
        initListener()
        loadSearchHistory()
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int = R.layout.activity_mua_search


    // 基础控件
    private lateinit var searchEt: EditText // 搜索输入框
    private lateinit var searchTv: TextView // 搜索按钮
    /**
     * Shown by the text watcher once the field holds text, and hidden again by clearSearchText and
     * at the start of every accepted search.
     */
    private lateinit var clearTv: TextView // 清除搜索文字

    // 前置区域
    private lateinit var beforeSearchLayout: ConstraintLayout // 前置根布局
    private lateinit var searchHistoryTitleTv: TextView // 搜索记录标题
    private lateinit var clearSearchIv: ImageView // 清除搜索记录
    private lateinit var searchHistoryLayer: FlexboxLayout // 初始状态调用的搜索历史文件布局
    private lateinit var recommendTitle: TextView // 搜索热门
    /**
     * Hidden only when the hot list comes back empty while the pre-search layout is visible.
     */
    private lateinit var recommendRoomRv: RecyclerView // 搜索热门列表

    // 基础控件
    private lateinit var holderView: MuaHolderView // HolderView

    // 展示搜索结果
    private lateinit var svResultView: ScrollView // 根ScrollView

    // 房间搜索
    private lateinit var searchRoomTitle: TextView // 房间搜索标题
    private lateinit var searchRoomView: RecyclerView // 房间列表
    /**
     * Receives roomSerchVos from a successful search; recommendRoomAdapter is a separate instance
     * of the same adapter type used for hot rooms.
     */
    private lateinit var searchRoomAdapter: RoomListAdapter // 房间列表适配器

    // 用户搜索
    private lateinit var searchUserTitle: TextView // 用户搜索标题
    private lateinit var searchResultRecyclerView: RecyclerView // 搜索结果列表
    private lateinit var adapter: UserSearchAdapter // 搜索结果列表适配器

    // 分割线（用户信息和房间信息之间的分割线）
    private val dividerLazy = lazy { findViewById<View>(R.id.v_divider) }
    /**
     * The divider view is looked up only on first access, which happens in handleSearchResult.
     */
    private val divider: View get() = dividerLazy.value

    // 热门推荐列表
    private lateinit var recommendRoomAdapter: RoomListAdapter

    /**
     * Null until loadSearchHistory reads storage, and null again after clearSearchHistory. search
     * treats null and empty alike by starting a one-item list; otherwise the newest keyword is
     * first and at most 12 are kept.
     */
    private var searchHistory: List<String>? = null

    private fun initWidget() {
        searchEt = findViewById(R.id.et_search)
        searchTv = findViewById(R.id.tv_do_search)
        clearTv = findViewById(R.id.tv_clear_search)

        holderView = findViewById<MuaHolderView>(R.id.muv_holder).apply {
            canRetry = false
        }
        svResultView = findViewById(R.id.sv_search_result)
        // 房间相关（组件初始化---房间搜索）
        searchRoomTitle = findViewById(R.id.tv_guild)
        searchRoomView = findViewById(R.id.rv_search_rooms)
        searchRoomAdapter = RoomListAdapter(this)
        searchRoomView.layoutManager = LinearLayoutManager2(mContext, RecyclerView.VERTICAL, false)
        searchRoomView.adapter = searchRoomAdapter

        // 用户相关（组件初始化---人员搜索）
        searchUserTitle = findViewById(R.id.tv_personal_accounts)
        adapter = UserSearchAdapter(this)
        searchResultRecyclerView = findViewById<RecyclerView>(R.id.rv_search_result).apply {
            layoutManager = LinearLayoutManager2(mContext, RecyclerView.VERTICAL, false)
            addItemDecoration(RecyclerDivider(mContext, 0, 0f, 12f))
            adapter = this@MuaSearchActivity.adapter
        }

        // 前置区域组件初始化
        beforeSearchLayout = findViewById(R.id.sl_before_search)
        searchHistoryTitleTv = findViewById(R.id.tv_search_history_title)

        searchHistoryLayer = findViewById(R.id.flexTagContainer)

        clearSearchIv = findViewById(R.id.iv_clear_history)
        recommendTitle = findViewById(R.id.tv_search_recommend_title)
        recommendRoomAdapter = RoomListAdapter(this)
        recommendRoomRv = findViewById<RecyclerView>(R.id.rv_recommend_result).apply {
            layoutManager = LinearLayoutManager2(mContext, RecyclerView.VERTICAL, false)
            adapter = recommendRoomAdapter
        }
        initData()
    }

    private fun initData() {

    }

    private fun initListener() {
        // 执行搜索
        searchTv.setDebouncedClickListener {
            DeviceUtils.hideKeyboard(searchEt)
            // Trimming turns a keyword of only spaces into an empty string, which search rejects
            // with a toast.
            val keyword = searchEt.text?.toString()?.trim()
            search(keyword)
        }
        // 清除搜索文字
        clearTv.setDebouncedClickListener {
            clearSearchText()
        }
        // 输入框文字改变监听（当有变化时，把清除图片显示出来，方便用户清空输入框内容）
        searchEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Only non-empty text reveals the clear button; returning to empty text does not
                // hide it here, which is done by clearSearchText and search.
                if (s?.isEmpty() == true) return

                if (clearTv.visibility == View.GONE) clearTv.visibility = View.VISIBLE
            }

        })
        // 键盘搜索按钮
        searchEt.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // 搜索时进行操作
                DeviceUtils.hideKeyboard(searchEt)
                val keyword = searchEt.text?.toString()?.trim()
                search(keyword)
            }
            // Returning false leaves the editor action unconsumed, both for the search action and
            // for every other action id.
            false
        }
        // 返回
        findViewById<View>(R.id.ivBack).setDebouncedClickListener {
            finish()
        }
        // 清除搜索记录
        clearSearchIv.setDebouncedClickListener {
            clearSearchHistory()
        }
    }

    /**
     * 搜索
     */
    private fun search(keyword: String? = null) {
        // Null or empty input stops here with a toast, so neither the repository nor the stored
        // history sees it.
        if (keyword.isNullOrEmpty()) {
            ToastUtils.showResId(com.garvolio.resource.R.string.search_input_empt)
            return
        }
        clearTv.visibility = View.GONE // 隐藏清除图标
        lifecycleScope.launch {
            // Results arrive through the callback, which chooses between the empty state and the
            // result lists. The history update below runs after searchByKeyword returns, whatever
            // the result code.
            MuaSearchRepository.searchByKeyword(
                keyword = keyword,
                callBack = { code, msg, data ->
                    handleSearchResult(code, msg, data)
                },
            )
            // 更新搜索历史
            withContext(Dispatchers.Main) {
                // Moves the keyword to the front without duplicates and trims to 12: for example
                // [a, b, c] followed by a search for b gives [b, a, c], and with 12 stored entries
                // a new keyword pushes out the last one.
                searchHistory?.let {
                    if (it.isNotEmpty()) {
                        val list = it.toMutableList()
                        if (list.contains(keyword)) {
                            list.remove(keyword)
                        }
                        list.add(0, keyword)
                        // 搜索记录最多12个
                        while (list.size > 12) {
                            list.removeLastOrNull()
                        }
                        // Each branch writes the new list back under the uid-scoped key, so
                        // history is kept separately for each logged-in user.
                        searchHistory = list
                        // 更新本地缓存数据
                        SharedPrefsUtil.getInstance()
                            .commitObject("key_search_history_${MuaHttpClient.getUid()}", searchHistory)
                    } else {
                        searchHistory = listOf(keyword)
                        SharedPrefsUtil.getInstance()
                            .commitObject("key_search_history_${MuaHttpClient.getUid()}", searchHistory)
                    }
                } ?: run {
                    searchHistory = listOf(keyword)
                    SharedPrefsUtil.getInstance()
                        .commitObject("key_search_history_${MuaHttpClient.getUid()}", searchHistory)
                }
            }
        }
    }

    /**
     * 处理搜索结果
     */
    private fun handleSearchResult(code: Int, msg: String, data: MuaSearchNewEntity?) {
        // Only code 1 counts as success; any other code just toasts msg and leaves the current
        // views as they are.
        when (code) {
            1 -> { // 请求成功
                // A null data object makes both checks true, so it is handled like a response with
                // no users and no rooms.
                if (data?.roomSerchVos.isNullOrEmpty() && data?.userSerchVos.isNullOrEmpty()) { // 请求无数据
                    holderView.emptyTipTV?.text = getString(com.garvolio.resource.R.string.search_empt_msg)
                    holderView.emptyIconIV?.setImageResource(com.garvolio.aimain.R.drawable.mua_search_empty_result)
                    holderView.showEmpty() // 显示空view
                    svResultView.visibility = View.GONE // 展示搜索结果隐藏
                    // Both outcomes hide the pre-search area, and nothing in this class makes it
                    // visible again.
                    if (beforeSearchLayout.visibility == View.VISIBLE) beforeSearchLayout.setGone() // 搜索前界面隐藏
                    return
                } else { // 请求有数据
                    /*
                    * 每次检索出结果后都需要刷新展示布局的显示状态：(展示搜索结果视图)
                    * 刷新时需要根据用户实际的搜索结果，把用户的列表信息还有房间信息单独隐藏或显示。
                    * */
                    if (data?.userSerchVos.isNullOrEmpty()) {
                        searchResultRecyclerView.visibility = View.GONE
                        searchUserTitle.visibility = View.GONE
                    } else {
                        searchUserTitle.visibility = View.VISIBLE
                        searchResultRecyclerView.visibility = View.VISIBLE
                        // Adapters receive new data only when their list is non-empty; a hidden
                        // list keeps its previous items.
                        this.adapter.setData(data?.userSerchVos)
                    }
                    if (data?.roomSerchVos.isNullOrEmpty()) {
                        searchRoomTitle.visibility = View.GONE
                        searchRoomView.visibility = View.GONE
                    } else {
                        searchRoomTitle.visibility = View.VISIBLE
                        searchRoomView.visibility = View.VISIBLE
                        searchRoomAdapter.setData(data?.roomSerchVos)
                    }
                    // The divider appears only when both lists have items; an empty user list or
                    // an empty room list hides it.
                    if (data?.userSerchVos.isNullOrEmpty()) { // 用户数据为空
                        divider.setGone()
                    } else if (data?.roomSerchVos.isNullOrEmpty()) { // 房间数据为空
                        divider.setGone()
                    } else {
                        divider.makeVisible()
                    }
                    holderView.hide() // 隐藏空view
                    svResultView.visibility = View.VISIBLE // 展示搜索结果
                    if (beforeSearchLayout.visibility == View.VISIBLE) beforeSearchLayout.setGone() // 搜索前界面隐藏
                }
            }

            else -> {
                ToastUtils.showToast(msg)
            }
        }
    }

    private fun loadSearchHistory() {
        // 加载搜索历史
        lifecycleScope.launch {
            // Reads the stored list for the current uid. The tags are drawn from it, and if it is
            // null or empty the whole history block is hidden.
            searchHistory = SharedPrefsUtil.getInstance().getList("key_search_history_${MuaHttpClient.getUid()}", String::class.java)
            searchHistoryLayer.refreshHistoryTags( searchHistory )
            if (searchHistory.isNullOrEmpty()) {
                hideSearchHistory()
            }

            // 加载热门搜索
            val hotList = MuaSearchRepository.searchRecommend()
            if (hotList.isNullOrEmpty()) {
                // The recommend title and list are hidden only if the pre-search area is still
                // visible when the hot list returns empty; setData below still runs with that null
                // or empty list.
                if (beforeSearchLayout.visibility == View.VISIBLE) {
                    recommendTitle.setGone()
                    recommendRoomRv.setGone()
                }
            }
            recommendRoomAdapter.setData(hotList)
        }
    }

    private fun FlexboxLayout.refreshHistoryTags(historyList: List<String>?) {
        this.removeAllViews()
        // Old tags are always removed first, so a null or empty list leaves the container empty.
        // Tag building is posted because it needs the container's measured width.
        if (historyList.isNullOrEmpty()) return

        // 使用 post 确保视图测量完成后再获取宽度
        this.post { addHistoryTagViews(this, historyList) }
    }

    /**
     * Adds tags to the receiver while measuring the flexboxLayout argument; refreshHistoryTags
     * passes the same layout for both.
     */
    private fun FlexboxLayout.addHistoryTagViews(flexboxLayout: FlexboxLayout, historyList: List<String>?) {
        val maxWidth = flexboxLayout.width
        // If the layout still has no width, no tags are added and nothing retries.
        if (maxWidth == 0) return // 防止 width 还未初始化

        var charCount = 0
        // Despite its name, charCount counts tags, not characters, so at most 12 tags are added.
        val maxCharCount = 12 // 最多显示12个标签
        var lineCount = 1
        val maxLines = 4
        var currentLineWidth = 0
        val paint = TextPaint().apply {
            isAntiAlias = true
            textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                13f, // 字体大小
                flexboxLayout.resources.displayMetrics
            )
        }

        for (keyword in historyList!!) {
            if (charCount >= maxCharCount) break

            // 使用 Paint 测量文本宽度
            val textWidth = paint.measureText(keyword).toInt()
            val paddingWidth = ScreenUtils.dpToPxSystem(16) // 左右 padding
            val marginWidth = ScreenUtils.dpToPxSystem(8) // 左右 margin
            val itemWidth = textWidth + ScreenUtils.dpToPxSystem(6) + marginWidth + paddingWidth

            if (currentLineWidth + itemWidth > maxWidth) {
                lineCount++
                currentLineWidth = 0
                // When the estimate would need a fifth line the loop stops, so the remaining older
                // keywords are not shown, though they stay stored.
                if (lineCount > maxLines) break
            }

            val tagView = TextView(flexboxLayout.context).apply {
                text = keyword
                // The tag text is 13sp, matching the paint used for measuring, so the measured
                // widths reflect the drawn text.
                setTextColor(ColorResourceHelper.getColor(com.garvolio.framework.R.color.color_80white))
                textSize = 13f
                setPadding(
                    ScreenUtils.dpToPxSystem(8),
                    ScreenUtils.dpToPxSystem(4),
                    ScreenUtils.dpToPxSystem(8),
                    ScreenUtils.dpToPxSystem(4)
                )
                background = ContextCompat.getDrawable(context, com.garvolio.views.R.drawable.mua_bg_search_history_tag)
                this.maxLines = 1
            }

            val lp = FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            lp.setMargins(
                ScreenUtils.dpToPxSystem(4),
                ScreenUtils.dpToPxSystem(4),
                ScreenUtils.dpToPxSystem(4),
                ScreenUtils.dpToPxSystem(4)
            )
            tagView.layoutParams = lp
            tagView.setDebouncedClickListener {
                // Tapping a tag fills the field and searches that exact keyword, which also moves
                // it to the front of the stored history.
                searchEt.setText(keyword)
                search(keyword)
            }
            this.addView(tagView)

            currentLineWidth += itemWidth
            charCount++
        }
    }

    /**
     * 隐藏搜索记录标题、标签列表和清除按钮
     */
    private fun hideSearchHistory() {
        searchHistoryTitleTv.setGone()
        searchHistoryLayer.setGone()
        clearSearchIv.setGone()
    }

    private fun clearSearchHistory() {
        // Clears the memory copy, the tag views and the stored key together, so the next search
        // starts a fresh one-item list.
        searchHistory = null
        searchHistoryLayer.refreshHistoryTags(searchHistory)
        hideSearchHistory()
        SharedPrefsUtil.getInstance().commitRemoveKeys("key_search_history_${MuaHttpClient.getUid()}")
    }

    private fun clearSearchText() {
        searchEt.text.clear()
        clearTv.visibility = View.GONE
    }
}
