/*
 * Shows a user's tags in a flow-layout RecyclerView inside a FrameLayout, with
 * PersonalityLabelAdapter drawing them. Callers set labelList, userInfo, userId and the page
 * flags, may call addMissingTabs to insert the sex/age, city and edit tabs, and then call
 * refreshAdapter to push the list. Adapter clicks pass a 400 ms throttle, which applies only on
 * the user home page. They then go to the outside listener, a region route, the all-labels dialog
 * or the edit dialog, and both dialogs need fragmentManager. labelKey keeps the last tag key
 * between refreshes, so an unchanged list on the home page does not reset the adapter.
 */
package com.garvolio.userinfo.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView

import com.garvolio.basis.activty.MuaBaseApplication
import com.garvolio.basis.http.HttpClient
import com.garvolio.framework.utils.DensityUtil
import com.garvolio.framework.utils.LogUtil
import com.garvolio.muacommon.model.MuaTabEntity
import com.garvolio.muacommon.model.MuaUserInfoDetail
import com.garvolio.provider.router.LoginRouter
import com.garvolio.usercenter.model.MuaUserTagEntry
import com.garvolio.usercenter.modelvo.MuaInfoVoiceEntity
import com.garvolio.userinfo.adapter.PersonalityLabelAdapter
import com.garvolio.userinfo.dialog.MuaUserPersonalityLabelDialog
import com.garvolio.userinfo.dialog.MuaUserPersonalityLabelEditDialog
import com.garvolio.views.R
import com.garvolio.views.layoutmanager.FlowLayoutManager

/**
 * Description 我的主页或用户主页个性标签控件
 */
class MuaUserPersonalityLabelsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                             defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Lazy, so the lookup runs only after the layout has been inflated in init.
     */
    private val labelsRV: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.rv_list) }
    var labelList: MutableList<MuaUserTagEntry>? = null
    private var adapter: PersonalityLabelAdapter? = null
    /**
     * Read by initView while init runs, before any caller can set it, so afterwards it only takes
     * effect through refreshAdapter.
     */
    var showMoreLabel = false

    /**
     * 控制页面的可编辑模式
     */
    var isEditState = false
        set(value) {
            // The initializer writes the backing field directly, so the adapter is reached only on
            // later assignments.
            field = value
            adapter?.selectable = value
        }

    /**
     * 设置最大行
     */
    var showMaxLabelLine = -1
        set(value) {
            field = value
            adapter?.layoutManager?.maxLine = value
        }
    var isUserHomePage = false
    /**
     * Holds the key that checkLabelsChanged built last time. An empty string means nothing has
     * been recorded yet.
     */
    var labelKey: String = ""
    private val TAG = "MuaUserPersonalityLabelsView"
    var fragmentManager: FragmentManager? = null
    var userInfo: MuaUserInfoDetail? = null
    var voice: MuaInfoVoiceEntity? = null
    /**
     * Compared with HttpClient.getUid() to decide isMyself.
     */
    var userId : Long = 0L
    var isEditInfoPage = false
    var isMyPage = false
    var listener : OnLabelClickListener ?= null

    interface OnLabelClickListener {
        fun onLabelClick(position: Int , label : MuaTabEntity?)
        fun onLabelLongClick( position: Int , label : MuaTabEntity?)
    }

    init {
        // The layout is inflated before initView so that labelsRV can resolve. initView creates
        // the adapter, so the listener below is assigned to an existing adapter.
        inflate(context, R.layout.mua_view_user_personality_labels, this)
        initView()
        adapter?.listener = object : PersonalityLabelAdapter.OnLabelActionListener {
            override fun onMoreClick(position: Int, entity: MuaTabEntity?) {
                if (checkClickTooFast()) return
                showLabelDialog()
            }

            override fun onLabelClick(position: Int, entity: MuaTabEntity?) {
                if (entity == null || checkClickTooFast()) return
                listener?.onLabelClick(position,entity)
                // The region tab opens the region route only on the user's own profile. Otherwise
                // the home page shows all labels, and the edit info page opens the editor with -1
                // as "no type".
                if (isMyself && entity.isRegionTab) {
                    val mCurrentActivity = MuaBaseApplication.getCurrentActivityRef()?.get()
                    LoginRouter.openCountryIpRegion(mCurrentActivity,userInfo?.city);
                } else if (isUserHomePage) {
                    showLabelDialog()
                } else if (isEditInfoPage) {
                    showEditDialog(-1L)
                }
            }

            override fun onEditClick(position: Int, entity: MuaTabEntity?) {
                if (checkClickTooFast()) return
                listener?.onLabelLongClick(position,entity)
                showEditDialog(entity?.id)
            }
        }

        labelsRV?.let {
            it.itemAnimator = null
            // Uses the adapter's FlowLayoutManager, which is the same instance the
            // showMaxLabelLine setter updates.
            it.layoutManager = adapter?.layoutManager
            it.adapter = adapter
        }
    }

    /**
     * 初始化View
     */
    private fun initView() {
        adapter = PersonalityLabelAdapter(context).apply {
            layoutManager = FlowLayoutManager(DensityUtil.dpToPx(6), DensityUtil.dpToPx(6), showMaxLabelLine).apply {
                layoutListener = object : FlowLayoutManager.LayoutListener {
                    override fun onLayoutChanged(isAnimat: Boolean, l: Int, t: Int, b: Int, indexTop: Int, r: Int) {
                        if (isAnimat) {
                            // The early return skips a repeated notify for the same b. On the home
                            // page, b becomes the selection, and items b-1 and b are refreshed;
                            // post runs this after the current callback returns.
                            if (adapter?.selectedPosition == b) return
                            if (isUserHomePage) {
                                adapter?.selectedPosition = b
                                post { this@MuaUserPersonalityLabelsView.adapter?.notifyItemRangeChanged(b - 1, 2) }
                            }
                        }
                    }
                }
            }
            // showMoreLabel is still false here, so editMode starts false until refreshAdapter
            // recomputes it.
            editMode = showMoreLabel
        }
    }

    /**
     * 检查点击是否过快
     * @return 点击tab 是否过快
     */
    private fun checkClickTooFast(): Boolean {
        // Off the home page every click passes. On it, clicks at 1000 and then 1300 ms are
        // blocked, because 300 is less than 400 and lastClickTime stays at 1000. A click at 1450
        // then passes.
        if (!isUserHomePage) {
            return false
        }
        val time = System.currentTimeMillis()
        if (time - lastClickTime < 400) {
            return true
        }
        lastClickTime = time
        return false
    }

    /**
     * 选择自定义标签
     */
    fun toggleLabel(position: Int, selLabel: MuaTabEntity) {
        (labelList ?: ArrayList<MuaUserTagEntry>()).forEach { label ->
            if (label.id == selLabel.id) {
                // Every entry with the same id is flipped, but only the given position is redrawn.
                // A null labelList still triggers the notify.
                if (label.isSelected) {
                    label.toUnSelected()
                } else {
                    label.toSelected()
                }
            }
        }

        adapter?.notifyItemChanged(position)
    }

    /**
     * 检测标签是否发生变化:用于用户主页过滤刷新列表
     * @return 用户主页且标签未发生改变时返回true
     */
    fun checkLabelsChanged(): Boolean {
        // Ids and names are concatenated in list order. For example, tags (3,"a") and (12,"b")
        // give "3a12b".
        var tempKey = ""
        for (labelEntity in labelList ?: emptyList<MuaUserTagEntry>()) {
            tempKey = tempKey + labelEntity.id + labelEntity.name
        }

        // True means unchanged, and only on the home page. labelKey is updated on every call, so a
        // second call with the same list can return true.
        val isChanged = isUserHomePage && tempKey == labelKey
        labelKey = tempKey
        return isChanged
    }

    /**
     * 显示自己的或用户的全部标签
     */
    protected fun showLabelDialog() {
        if (fragmentManager == null) {
            return
        }
        val labelDialog = MuaUserPersonalityLabelDialog()
        // Attached to userInfo before it is put in the bundle, so the dialog receives the voice
        // with the user details.
        userInfo?.voice = voice
        val bundle = Bundle()
        bundle.putLong("userId", userId)
        bundle.putParcelable("userDetailInfo", userInfo)
        // The list is copied into an ArrayList because putParcelableArrayList requires that type.
        // A null list puts null.
        bundle.putParcelableArrayList("personalityLabelList", labelList?.let { ArrayList(it) })
        labelDialog.arguments = bundle
        labelDialog.show(fragmentManager!!, "MuaUserPersonalityLabelDialog")
    }

    /**
     * 显示自定义标签编辑框
     */
    protected fun showEditDialog(typeId: Long?) {
        if (fragmentManager == null) {
            return
        }
        val labelEditDialog = MuaUserPersonalityLabelEditDialog()
        val bundle = Bundle()
        // A null id is sent as -1.
        bundle.putLong("personalityLabelTypeId", typeId?:-1L)
        labelEditDialog.arguments = bundle
        labelEditDialog.show(fragmentManager!!, "MuaUserPersonalityLabelEditDialog")
    }

    /**
     * Adds the tabs the list lacks, in order: sex/age first, then the city after it, then the
     * edit button after both.
     */
    fun addMissingTabs() {
        // The order matters. Sex/age goes to index 0 first, the city then goes to index 1 after
        // it, and the edit tab's index counts both.
        addSexAgeTab()
        addCityTab()
        addEditBtn()
    }

    /**
     * 添加城市
     */
    fun addCityTab() {
        var hasCityTab = false
        if (labelList != null) {
            for (label in labelList!!) {
                if (label.isRegionTab) {
                    hasCityTab = true
                    break
                }
            }
        }
        if (!hasCityTab && userInfo != null && userInfo?.hasCity() == true) {
            // On a non-empty list the city goes after the first entry, and on an empty list it
            // goes to 0. With a null labelList nothing is added.
            val index = if ((labelList?.size ?: 0) > 0) 1 else 0
            labelList?.add(index, MuaUserTagEntry.createRegionTab(userInfo?.city))
        }
    }

    /**
     * 添加编辑按钮
     */
    fun addEditBtn() {
        LogUtil.d(TAG, "updateView isMy()=$isMyself")
        if (isMyself) {
            var hasSexAge = false
            var hasCity = false
            var hasEdit = false
            var hasUserLabel = false
            if (labelList != null) {
                for (label in labelList!!) {
                    if (label.isSexAgeTab) {
                        hasSexAge = true
                    }
                    if (label.isRegionTab) {
                        hasCity = true
                    }
                    if (label.isEditTab) {
                        hasEdit = true
                    }
                    if (label.isNormalTab) {
                        hasUserLabel = true
                    }
                }
                // The edit tab is added only when there is neither an edit tab nor any normal user
                // tag. With both sex/age and city the index is 2, with one of them it is 1, and
                // with none it is 0.
                if (!hasEdit && !hasUserLabel) {
                    // 编辑按钮排在性别年龄和城市标签之后
                    var index = 1
                    if (hasSexAge && hasCity) {
                        index = 2
                    } else if (!hasSexAge && !hasCity) {
                        index = 0
                    }
                    labelList?.add(index, MuaUserTagEntry.createEditTab())
                }
            }
        }
    }

    /**
     * 添加性别年龄标签
     */
    fun addSexAgeTab() {
        var hasSexAge = false
        if (labelList != null) {
            for (label in labelList!!) {
                if (label.isSexAgeTab) {
                    hasSexAge = true
                    break
                }
            }
        }
        var isMySex = false
        // Flags a user with no sex set, and the flag is passed on to createSexAgeTab.
        if (userInfo != null && userInfo!!.noSetSex()) {
            isMySex = true
        }
        if (!hasSexAge) {
            // Does nothing when labelList is null.
            labelList?.add(0, MuaUserTagEntry.createSexAgeTab(userInfo?.isBoy(), isMySex, userInfo?.age))
        }
    }

    /**
     * 是否用户自己
     */
    val isMyself: Boolean
        get() = userId == HttpClient.getUid()

    /**
     * 刷新界面
     */
    fun refreshAdapter() {
        // editMode is true only when no edit tab exists and a line limit is set.
        if (showMoreLabel) {
            var hasEditBtn = false
            for (label in labelList ?: emptyList<MuaUserTagEntry>()) {
                if (label.isEditTab) {
                    hasEditBtn = true
                    break
                }
            }
            adapter?.editMode = !hasEditBtn && showMaxLabelLine != -1
        }
        // Skipped when on the home page with an unchanged key. Otherwise the selection is cleared,
        // multi-select is enabled only on the home page, and selecting is allowed only if a normal
        // tag exists.
        if (!checkLabelsChanged()) {
            adapter?.selectedPosition = -1
            adapter?.multiSelect = isUserHomePage
            var hasNormalTab = false
            for (label in labelList ?: emptyList<MuaUserTagEntry>()) {
                if (label.isNormalTab) {
                    hasNormalTab = true
                    break
                }
            }
            adapter?.allowSelect = hasNormalTab
            adapter?.setData(labelList)
        }
    }

    /**
     * Shared by checkClickTooFast across all three click callbacks.
     */
    var lastClickTime: Long = 0
}
