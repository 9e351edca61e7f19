/*
 * Shows a two-column waterfall list of moments whose source is a label, followed users, a user's
 * home page or a topic. initRecyclerView picks the source from the fragment arguments, and
 * loadListData switches on it. Moment pages come back through createListCallback or
 * createTopicCallback into applyListResult, which hands them to the base list fragment. For
 * recommended label keys, loadLabelMoments first reports the ids of moments already seen,
 * collected into pendingIds and bounded by lastLoadedIndex, and fetches the next page only after
 * that report succeeds. Most item actions call the API and, on code 1, patch the matching entry of
 * adapter.data in place; EventBus events from other screens patch entries or trigger a reload,
 * with the subscription held from initData to onDestroy.
 */
package com.garvolio.moments.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basconfig.model.MuaLabelEntity
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.dialog.CancelConfirmDialog
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.http.ListCallback
import com.garvolio.basis.http.ObjectCallback
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.embeddingpoints.util.momentLike
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.RecyclerViewUtil
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.VibratorUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.FloatSpacingItemDecoration
import com.garvolio.moments.MuaMomentsApi
import com.garvolio.moments.adapter.MomentsListAdapter
import com.garvolio.moments.dialog.MomentsManagerPopup
import com.garvolio.moments.entity.MuaAttentionNewMomentsEntity_Ret
import com.garvolio.moments.entity.MuaMomentsByTopicEntity
import com.garvolio.moments.entity.MuaMomentsEntity
import com.garvolio.provider.config.TagScope
import com.garvolio.provider.router.MomentsRouter
import com.garvolio.provider.router.UserRouter
import com.garvolio.resource.R
import com.garvolio.usercenter.UserApi
import com.garvolio.views.dialog.MuaDaysSelectDialog
import com.garvolio.views.fragment.MuaBaseListFragment
import com.garvolio.views.layoutmanager.WaterFallLayoutManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.model2.CountedItem
import app.model2.FlagHolder
import app.model2.ItemDetails
import app.model2.LongValue
import event.MomentPublishEvent
import event.ReloadAttentionMomentsEvent
import event.UserInfoPauseEvent
import app.model2.UserStats
import RelationProviders.AdProviderHolder
import group.security.GroupSecurityApi
import spannable.MomentDetailNavigator
import tracking.EmbeddingPageIds

class MuaMomentsListFragment : MuaBaseListFragment<MuaMomentsEntity, MomentsListAdapter>() {

    private val logTag = "MuaMomentsListFragment"


    /**
     * userId selects the user-home list and topicId the topic list; labelKey selects the label
     * list and, when it is a recommended key, the seen-report path in loadLabelMoments.
     */
    private var userId :Long? = 0
    private var labelKey: String? = ""
    private var topicId :Long? = 0
    /**
     * True only when the shown user id equals HttpClient.getUid(). It is computed in
     * initHolderView and gates the empty-state publish button, its click and publish-event
     * reloads.
     */
    private var isOwnProfile:Boolean= false


    /**
     * 更多选项
     */
    private var moreOptionsDialog: MomentsManagerPopup? = null

    /**
     * Set from the momentsReportView argument; recordVisibleIds collects nothing unless it is
     * true.
     */
    private var isReportView = false

    //关注者为空时显示的 provider 视图
    private var providerView: View? = null
    /**
     * 来源
     */
    private var momentsOptionType:String = ""

    //上一次记录的最后曝光索引（避免重复上报相同位置）
    private var lastLoadedIndex = -1

    //待上报的曝光 ID
    private val pendingIds: ArrayList<Long?> by lazy { arrayListOf<Long?>() }

    /**
     * 是否第一次加载 列表
     */
    private var isFirstLoad = true

    /**
     * Asks for confirmation, then deletes on the server. An entity already flagged deleted is
     * refused with a toast before any dialog opens.
     */
    private fun showDeleteDialog(entity: MuaMomentsEntity) {
        AppLogger.logInfo(logTag, "deleteMoments")
        if (entity.isDeleted) {
            ToastUtils.showResId(R.string.has_delete_no_repeat)
            return
        }
        CancelConfirmDialog(requireActivity()).apply {
            setTitle(requireContext().getString(R.string.delete_this_moments_confirm_tip))
            setListener(object : CancelConfirmDialog.ActionListener {
                override fun onConfirm() {
                    MuaMomentsApi
                        .deleteDynamic(this, entity.id,
                            ObjectCallback { code: Int, message: String, noneModel: MuaHttpNone? ->
                                AppLogger.logInfo(logTag, "deleteMoments code=$code")
                                // On success the entry is looked up by id instead of by the
                                // clicked position. The loop stops at the first match because
                                // removeMomentsAt shifts every later index.
                                if (code == 1) {
                                    val dataList: MutableList<MuaMomentsEntity?> =
                                        adapter?.data?: arrayListOf<MuaMomentsEntity?>()
                                    val size: Int = dataList.size
                                    for (i in 0..<size) {
                                        if (entity.id == dataList[i]?.id) {
                                            // Flags the list entry deleted before it is removed,
                                            // so a later showDeleteDialog on that same object
                                            // stops at the isDeleted check.
                                            dataList[i]?.toDelete()
                                            removeMomentsAt(i)
                                            break
                                        }
                                    }
                                    ToastUtils.showResId(R.string.has_delete_a_moments)
                                } else {
                                    ToastUtils.showToast(message)
                                }
                            })
                }

                override fun onCancel() {

                }

            })
        }.show()
    }

    /**
     * 将请求结果刷入列表，刷新时延迟记录可见的 ID。
     */
    private fun applyListResult(refresh: Boolean, data: List<MuaMomentsEntity>?) {
        // Both callbacks end here on success, so every moment page passes through this step before
        // the seen-id scan.
        updateListView(refresh, data)
        if (refresh) {
            // Only refreshes schedule the scan. It runs 150 ms later, and isDetached and the list
            // type are tested again at that time because the fragment may have changed state in
            // between.
            recyclerView?.postDelayed({
                if (!isDetached && momentsOptionType == TagScope.LABEL.text) recordVisibleIds()
            }, 150)
        }
    }

    /**
     * needReport true is the paging call from loadListData. needReport false is the flush from
     * onDestroyView, which only reports pendingIds and never fetches a page.
     */
    private fun loadLabelMoments(needReport: Boolean, refresh: Boolean, lastId: Long?) {
        val dataList: MutableList<MuaMomentsEntity?> =
            adapter?.data?: arrayListOf()

        // 加载更多时使用新的集合，否则沿用待上报列表
        val toReportIds = if (needReport && !refresh) arrayListOf<Long?>() else pendingIds
        
        // tempIndex ends as the last index actually added. With lastLoadedIndex 3 and eight items
        // whose ids at 4 to 7 are new, those four ids are collected and tempIndex becomes 7; if
        // the id at 7 were already collected, it would stay 6.
        var tempIndex = lastLoadedIndex
        // loadListData resets lastLoadedIndex to -1 before a refresh, so a refresh scans the whole
        // list that is loaded at the time of the call.
        if (needReport) {
            dataList.forEachIndexed { index, entity ->
                if (index <= lastLoadedIndex) return@forEachIndexed
                val id = entity?.id
                // A repeated id, including a repeated null, is added only once; nulls are dropped
                // later by filterNotNull.
                if (id in toReportIds) return@forEachIndexed
                tempIndex = index
                toReportIds.add(id)
            }
        }

        // Nothing to report, so the page is fetched directly; the flush call has nothing to do.
        if (toReportIds.isEmpty()) {
            if (needReport) MuaMomentsApi.getMomentsByLabelKey(this@MuaMomentsListFragment, labelKey,
                lastId, createListCallback(refresh))
            return
        }
        // Only non-null ids are sent, and the result of this report decides whether the page fetch
        // goes ahead.
        MuaMomentsApi.reportSeenDynamics(this, toReportIds.filterNotNull().toMutableList(), labelKey,
            ObjectCallback { code: Int, message: String, model: MuaHttpNone? ->
                if (code == 1) {
                    if (needReport) {
                        // 只有在确认上报成功后，才推进已上报的位置
                        lastLoadedIndex = tempIndex
                        // == compares list contents, so a fresh list holding the same ids as
                        // pendingIds also takes the clear branch.
                        if (toReportIds == pendingIds) {
                            pendingIds.clear()
                        } else {
                            // Only the reported ids are removed here, so ids that recordVisibleIds
                            // added during the request stay pending.
                            toReportIds.forEach { pendingIds.remove(it) }
                        }
                        MuaMomentsApi.getMomentsByLabelKey(this@MuaMomentsListFragment, labelKey,
                            lastId, createListCallback(refresh))
                    } else {
                        // On the flush path pendingIds is emptied once the server accepts it. A
                        // failed flush keeps the ids and shows nothing.
                        pendingIds.clear()
                    }
                } else if(needReport) {
                    // A failed report ends this paging attempt without a fetch. lastLoadedIndex is
                    // not advanced, so the same range is collected again on the next load.
                    updateListViewFailed(refresh, message, code == -99)
                }
            })
    }

    /**
     * Builds the callback shared by the label, attention and user-home pages. Code 1 is success;
     * any other code goes to updateListViewFailed with a flag that is true only for -99.
     */
    private fun createListCallback(refresh: Boolean): com.garvolio.basis.http.ListCallback<MuaMomentsEntity> {
        AppLogger.logInfo(logTag, "createCallBack完成")
        return com.garvolio.basis.http.ListCallback { code: Int, message: String?, model: MutableList<MuaMomentsEntity>? ->
            AppLogger.logInfo(
                logTag,
                "retModel=" + model?.size + "-code=" + (code == 1) + "hashCode=" + hashCode()
            )
            if (code == 1) {
                // A successful attention refresh also queries the new-moments flag again.
                if (refresh && isAttentionTab) {
                    checkNewAttentionMoments()
                }
                applyListResult(refresh, model)
            } else {
                updateListViewFailed(refresh, message, code == -99)
            }
        }
    }

    /**
     * Same success and failure split as createListCallback, except that the moments are read from
     * appDynamics inside the topic response.
     */
    private fun createTopicCallback(refresh: Boolean): ObjectCallback<MuaMomentsByTopicEntity> {
        AppLogger.logInfo(logTag, "createCallBack完成")
        return ObjectCallback { code: Int, message: String, retModel: MuaMomentsByTopicEntity? ->
            AppLogger.logInfo(
                logTag,
                "retModel=" + retModel?.appDynamics?.size + "-code=" + (code == 1) + "hashCode=" + hashCode()
            )
            if (code == 1) {
                // Posts the topic header values on EventBus before the list is applied. The id
                // comes from the fragment's topicId, labelName goes to name, pageViews to level
                // and follow to goldCoin.
                EventBus.getDefault().post(
                    ItemDetails().apply {
                        id = topicId
                        name = retModel?.labelName
                        level = retModel?.pageViews
                        goldCoin = retModel?.follow
                    })
                applyListResult(refresh, retModel?.appDynamics)
            } else {
                updateListViewFailed(refresh, message, code == -99)
            }
        }
    }

    /**
     * clickEnabled is set to false for the length of the request and set back first in the
     * callback, whatever the result code.
     */
    private fun toggleLike(position: Int, item: MuaMomentsEntity) {
        adapter?.clickEnabled = false
        MuaMomentsApi.likeDynamic(this, item.id,
            ObjectCallback { code: Int, message: String, noneModel: MuaHttpNone? ->
                adapter?.clickEnabled = true
                if (code == 1) {
                    // The like is tracked with 0 in place of a null moment id or user id.
                    EmbeddingPageIds.momentLike(
                        item.id ?: 0L,
                        item.userId ?: 0L
                    )
                    // The old state is read before toggling because the clicked item may be the
                    // very list entry that toLiked or toUnLiked changes, and that would flip the
                    // count delta. For example, not liked with zanNum 5 becomes liked with 6, and
                    // a null count becomes 1.
                    val isLiked = item.isLiked
                    val dataList: MutableList<MuaMomentsEntity?> =
                        adapter?.data?: arrayListOf<MuaMomentsEntity?>()
                    dataList.forEachIndexed { index, value ->
                        if (item.id == value?.id) {
                            dataList[index]?.apply {
                                if (!isLiked) {
                                    toLiked()
                                } else {
                                    toUnLiked()
                                }
                                zanNum = (zanNum?: 0) + (if (isLiked) -1 else 1)
                            }
                            adapter?.notifyItemChanged(index)
                            // Leaves the whole callback after the first entry with a matching id.
                            return@ObjectCallback
                        }
                    }
                } else {
                    ToastUtils.showToast(message)
                }
            })
    }

    /**
     * First step of limiting a user's posting: the chosen day count and its label resource are
     * passed on to showLimitPublishDialog.
     */
    private fun showDaysSelectDialog(entity: MuaMomentsEntity) {
        MuaDaysSelectDialog().apply {
            this.daysSelectListener = object : MuaDaysSelectDialog.DaysSelectListener {
                override fun onDaysSelected(
                    days: Int,
                    daysTextRes: Int
                ) {
                    showLimitPublishDialog(entity, days, daysTextRes)
                }

            }
        }.show(requireActivity().supportFragmentManager, "MuaDaysSelectDialog")
    }

    private val isAttentionTab: Boolean
        get() = momentsOptionType == TagScope.ATTENTION_USER.text

    /**
     * Long-press menu. The popup opens only when the admin query returns code 1 and true; in any
     * other case nothing is shown.
     */
    private fun showMoreManagerDialog(position: Int, entity: MuaMomentsEntity, needShowView: View) {
        AppLogger.logInfo(logTag,"showMoreManagerDialog-dynamicRole=${entity.dynamicRole}-mMomentsOptionType=${momentsOptionType}-isGood=${entity.isGood}")
        GroupSecurityApi.queryUserIsAdmin(this, ObjectCallback {
            code: Int, message: String, isAdmin: Boolean? ->
            if (code == 1 && isAdmin == true) {
                // One popup instance is reused across long presses. Its listener and entity are
                // replaced on every show, so each action applies to the item that was just
                // pressed.
                val dialog = moreOptionsDialog ?: MomentsManagerPopup(requireContext()).also {
                    moreOptionsDialog = it
                }
                dialog.listener = object : MomentsManagerPopup.Listener {

                    override fun onDelete() {
                        showDeleteDialog(entity)
                    }

                    override fun onLimitPublish() {
                        showDaysSelectDialog(entity)
                    }

                    override fun onLowQuality() {
                        markLowQuality(entity)
                    }

                    override fun onGood() {
                        becomeGoodMoments(entity)
                    }

                }
                dialog.entity = entity
                dialog.show(activity, needShowView)
                VibratorUtils.INSTANCE.vibrate(context, 30, 70)
            }
        })
    }

    private fun showLimitPublishDialog(entity: MuaMomentsEntity, days: Int, daysTextRes: Int) {
        AppLogger.logInfo(logTag, "limitPublishMoments")
        CancelConfirmDialog(requireActivity()).apply {
            // The title is filled with the author's name and the text of the chosen day label.
            setTitle(requireContext().getString(R.string.limit_publish_moments_confirm_tip, entity.userName, requireContext().getString(daysTextRes)))
            setListener(object : CancelConfirmDialog.ActionListener {
                override fun onConfirm() {
                    // Positive day counts are multiplied by 60 × 24 before sending, so 3 becomes
                    // 4320; zero or negative counts go through unchanged. The server message is
                    // shown for any result code.
                    GroupSecurityApi.limitUserPermission(this@MuaMomentsListFragment,
                        if (days > 0) days * 60 * 24 else days, 1, entity.userId,
                        ObjectCallback { code: Int, message: String, data: String? ->
                            ToastUtils.showToast(message)
                        })
                }

                override fun onCancel() {

                }

            })
        }.show()
    }

    /**
     * Negative positions are ignored; any other position must exist in adapter.data. Removal and
     * notify run under a lock on the fragment, and a list left empty switches the placeholder
     * through updateHolderView.
     */
    fun removeMomentsAt(position: Int) {
        if (position < 0) return
        synchronized(this@MuaMomentsListFragment) {
            adapter?.data?.removeAt(position)
            adapter?.notifyDataChanged()
        }
        if (adapter?.data?.size == 0) {
            updateHolderView(true, true, false)
        }
    }

    /**
     * Requests the opposite of the current isGood flag, 1 to mark good and 0 to clear it. The list
     * entry and the toast follow the requested state, not a value read back from the server.
     */
    private fun becomeGoodMoments(entity: MuaMomentsEntity) {
        AppLogger.logInfo(logTag, "becomeGoodMoments")
        val isGood = entity.isGood
        val isGoodAim = if (!isGood) 1 else 0
        val becomeGood = isGoodAim != 0

            MuaMomentsApi.editDynamicGoodType(
                this@MuaMomentsListFragment, entity.id, isGoodAim,
                ObjectCallback<MuaHttpNone> { code: Int, message: String, noneModel: MuaHttpNone? ->
                    adapter?.clickEnabled = true
                    AppLogger.logInfo(logTag, "becomeGoodMoments code=$code")
                    // Only code 1 patches the entry with the matching id; other codes just show
                    // the server message.
                    if (code == 1) {
                        val dataList: MutableList<MuaMomentsEntity?> = adapter?.data?: arrayListOf<MuaMomentsEntity?>()
                        val size: Int = dataList.size
                        for (i in 0 until size) {
                            if (entity.id == dataList[i]?.id) {
                                dataList[i]?.apply {
                                    if (becomeGood) {
                                        toGood()
                                    } else  {
                                        toUnGood()
                                    }
                                }
                                adapter?.notifyItemChanged(i)
                                break
                            }
                        }
                        if (becomeGood) {
                            ToastUtils.showResId(R.string.has_become_a_good_moments)
                        } else {
                            ToastUtils.showResId(R.string.has_cancel_a_good_moments)
                        }
                    } else {
                        ToastUtils.showToast(message)
                    }
                })
    }

    /**
     * Posts FlagHolder(true) or FlagHolder(false) by the two MuaAttentionNewMomentsEntity_Ret
     * checks. A value that matches neither check, a null value or a failed call posts nothing.
     */
    private fun checkNewAttentionMoments() {
        MuaMomentsApi.getFollowerRedPoint(
            this, ObjectCallback {
                    code: Int, message: String, data: Int? ->
                if (code == 1 && data != null) {
                    if (MuaAttentionNewMomentsEntity_Ret.hadNewAttentionMoment(data)) {
                        EventBus.getDefault().post(FlagHolder(true))
                    } else if (MuaAttentionNewMomentsEntity_Ret.noNewAttentionMoment(data)) {
                        EventBus.getDefault().post(FlagHolder(false))
                    }
                }
            })
    }

    /**
     * 收集当前可见范围内的笔记 ID：
     * - 只收集 lastLoadedIndex 之后到当前可见位置之间的 ID
     * - lastLoadedIndex 只在成功上报后才推进，保证不重复上报、不漏报
     */
    private fun recordVisibleIds() {
        // Collects ids only on report views. The range runs from lastLoadedIndex + 1 up to the
        // position returned by getLastVisiblePosition. For example, with lastLoadedIndex 3 and
        // position 7, indices 4 to 7 are added.
        val recyclerView = recyclerView
        if (!isReportView || recyclerView == null) return
        val lastVisible = RecyclerViewUtil.getLastVisiblePosition(recyclerView)
        // 没有新的可见位置，无需记录
        if (lastVisible <= lastLoadedIndex || lastVisible < 0) return
        // lastLoadedIndex is only read here. A successful report in loadLabelMoments is what
        // advances it, so repeated scroll events scan the same range again and rely on the
        // membership check.
        val dataList: MutableList<MuaMomentsEntity?> = adapter?.data?: arrayListOf()
        // 只收集 (lastLoadedIndex, lastVisible] 区间
        for (index in (lastLoadedIndex + 1)..lastVisible) {
            // Stops early when the visible range reaches past the end of adapter.data.
            if (index >= dataList.size) break
            // 跳过已在待上报列表中的 ID
            val id = dataList[index]?.id
            if (id !in pendingIds) {
                pendingIds.add(id)
            }
        }
    }

    /**
     * 切换笔记的低质量标记
     */
    private fun markLowQuality(entity: MuaMomentsEntity) {
        // Sends -1 to mark the moment low quality and 0 to clear the mark. As with good marking,
        // the entry is patched and redrawn only after code 1.
        AppLogger.logInfo(logTag, "becomeLowQualityMoments")
        val isLowQuality = entity.isLowQuality
        val willLowQuality = !isLowQuality
        MuaMomentsApi.editDynamicGoodTypeById(this, entity.id, if (willLowQuality) -1 else 0,
            ObjectCallback<MuaHttpNone> { code: Int, message: String, model: MuaHttpNone? ->
                adapter?.clickEnabled = true
                AppLogger.logInfo(logTag, "becomeLowQualityMoments code=${code}")
                if (code == 1) {
                    val dataList: MutableList<MuaMomentsEntity?> = adapter?.data ?: arrayListOf()
                    for (i in 0 until dataList.size) {
                        if (entity.id == dataList[i]?.id) {
                            dataList[i]?.apply {
                                if (willLowQuality) {
                                    toLowQuality()
                                } else {
                                    toUnLowQuality()
                                }
                            }
                            adapter?.notifyItemChanged(i)
                            break
                        }
                    }
                    ToastUtils.showResId(
                        if (willLowQuality) R.string.has_become_a_low_quality_moments 
                        else R.string.has_cancel_a_low_quality_moments
                    )
                } else {
                    ToastUtils.showToast(message)
                }
            })
    }

    /**
     * 关注列表为空时展示首页 provider 提供的视图
     */
    private fun showAttentionEmptyView() {
        // Only the attention tab shows the recommendation view.
        if (momentsOptionType != TagScope.ATTENTION_USER.text) return
        // The provider view is created and added to refreshContentLayout only once, filling it.
        // Later calls reuse it and only ask the provider to reload its recommendations.
        if (providerView == null) {
            val adProvider = AdProviderHolder.getHomeProvider()
            providerView = adProvider?.createRecommendUsersView(requireContext(), this)
            val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            refreshContentLayout?.addView(providerView, layoutParams)
        }
        providerView?.visibility = View.VISIBLE
        AdProviderHolder.getHomeProvider()?.requestRecommendUsers(providerView)
        
        // 清空旧数据，隐藏占位视图
        adapter?.clearData()
        refreshSRL?.finishRefresh()
        // Load-more stays off until hideAttentionEmptyView turns it back on.
        refreshSRL?.setEnableLoadMore(false)
        refreshSRL?.visibility = View.VISIBLE
        holderView?.hide()
    }

    /**
     * 隐藏 provider 视图，恢复正常列表展示。
     */
    private fun hideAttentionEmptyView() {
        // Called once the friend list request has returned, whether it succeeded or failed.
        providerView?.visibility = View.GONE
        refreshSRL?.setEnableLoadMore(true)
    }

    override fun initData() {
        AppLogger.logErrorTagged(logTag, "register-${hashCode()}")
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Bundle.getLong returns 0 for a missing key, and a missing bundle leaves null.
        userId = arguments?.getLong("userId")
        labelKey = arguments?.getString("labelKey")
        topicId = arguments?.getLong("topicId")
        isReportView = arguments?.getBoolean("momentsReportView") ?: false

        // 根据是否为本人主页设置 Adapter
        adapter?.isMultiSelectMode = isOwnProfile

        // super.initData runs last, so the argument values above are already set for whatever it
        // starts.
        super.initData()
    }

    /**
     * Recomputes userId and isOwnProfile from the arguments. The empty placeholder is adjusted
     * only for a positive user id: every profile gets the top margin, and one's own profile also
     * gets an empty-content icon, a text and a publish button.
     */
    override fun initHolderView() {
        super.initHolderView()
        val userId = arguments?.getLong("userId")
        this.userId = userId
        isOwnProfile = userId != null && userId == HttpClient.getUid()
        if (userId != null && userId > 0) {
            holderView?.resetEmptyGroupConstraint()
            val topMargin = ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_29dp)
            if (isOwnProfile) {
                // The publish button is inflated without a parent and placed in emptyMoreBtnFL.
                // Its clicks are handled by the listener that initListener sets on that container.
                val publishBtnView = LayoutInflater.from(context).inflate(com.garvolio.moments.R.layout.mua_layout_moments_publish_btn, null, false)
                holderView?.let { holder ->
                    holder.emptyIconIV?.setImageResource(com.garvolio.views.R.drawable.mua_icon_empty_content)
                    holder.emptyTipTV?.text = getString(R.string.no_had_any_moments)
                    holder.emptyMoreBtnFL?.addView(publishBtnView)
                    val lp = holder.layoutParams as ViewGroup.MarginLayoutParams
                    lp.topMargin = topMargin
                } ?: return

            } else {
                holderView?.let { holder ->
                    val lp = holder.layoutParams as ViewGroup.MarginLayoutParams
                    lp.topMargin = topMargin
                } ?: return
            }
        }
    }

    override fun initListener() {
        super.initListener()
        // Routes adapter actions: a tap opens the moment detail, the detail tap opens the author's
        // profile, like goes through toggleLike and a long press opens the admin menu.
        adapter?.listener = object : MomentsListAdapter.OnItemActionListener {
            override fun onItemClick(position: Int, item: MuaMomentsEntity) {
                AppLogger.logInfo(logTag, "onClickItem")
                MomentDetailNavigator.openMomentDetail(activity, item)
            }

            override fun onItemDetail(position: Int, item: MuaMomentsEntity) {
                UserRouter.INSTANCE.openUserInfo(activity, item.userId)
            }

            override fun onLikeClick(position: Int, item: MuaMomentsEntity) {
                toggleLike(position, item)
            }

            override fun onItemLongClick(position: Int, item: MuaMomentsEntity, needShowView: View) {
                showMoreManagerDialog(position,  item, needShowView)
            }
        }

        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Any non-idle state, dragging or settling, closes the popup and records newly
                // visible ids for the next report.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    moreOptionsDialog?.dismiss()
                    recordVisibleIds()
                }
            }
        })

        // The container reacts only on one's own profile, where it opens the moment editor.
        holderView?.emptyMoreBtnFL?.setDebouncedClickListener { layout->
            // 本人主页时，引导按钮进入发表动态
            if (isOwnProfile) {
                MomentsRouter.openMomentsEditWithFlags(context)
            }
        }
    }

    override fun createAdapter(): MomentsListAdapter = MomentsListAdapter(context)


    override fun initRecyclerView() {
        // The list type is read here, with the label type as default. loadListData and several
        // event handlers switch on it.
        momentsOptionType = arguments?.getString("momentsOptionType")?: TagScope.LABEL.text
        AppLogger.logInfo(logTag, "mMomentsOptionType:${momentsOptionType}")
        // USER_HOME gets wider item gaps and paddings than the other types.
        val albumItemGap = if (momentsOptionType != TagScope.USER_HOME.text) 2.5f else 5f
        val albumPositionItemGap = if (momentsOptionType != TagScope.USER_HOME.text) 2.5f else 7.5f
        val horizontalPadding = ScreenUtils.dpToPx(if (momentsOptionType != TagScope.USER_HOME.text) 2.5f else 7.5f)
        val albumPadding = if(momentsOptionType != TagScope.USER_HOME.text) 5 else 15
        val topMargin = ScreenUtils.dpToPx(if(isAttentionTab) 10f else 0f)
        val recyclerViewPadding = ScreenUtils.dpToPx(if(momentsOptionType != TagScope.USER_HOME.text) 0f else 11f)
        // Column width is half of the screen width left after three album paddings. On a 1080 px
        // screen where 15 dp converts to 45 px, that is 517.5, so the height range is 517 to 688.
        adapter?.imageWidth = (ScreenUtils.getScreenWidthPixels() - ScreenUtils.dpToPx(albumPadding * 3f)) / 2f
        adapter?.maxImageHeight = (adapter?.imageWidth!! * 1.33f).toInt()
        adapter?.minImageHeight = (adapter?.imageWidth!!).toInt()
        (recyclerView?.layoutParams as ViewGroup.MarginLayoutParams?)?.topMargin = topMargin
        recyclerView?.apply {
            // Item animations are off and four off-screen rows are cached.
            itemAnimator = null
            setItemViewCacheSize(4)
            layoutManager = WaterFallLayoutManager(2, 1)
            addItemDecoration(FloatSpacingItemDecoration(albumItemGap, albumPositionItemGap))
            adapter = this@MuaMomentsListFragment.adapter
            setPadding(horizontalPadding, recyclerViewPadding, horizontalPadding, 0)
        }
        adapter?.requestTag = this
    }

    override fun loadListData(refresh: Boolean) {
        super.loadListData(refresh)
        // lastId is the paging cursor: the id of the last loaded item on load-more, and null on
        // refresh or when the list is empty.
        var lastId: Long? = null
        // isNoData 包含首次进入列表的情况
        val isNoData = adapter?.data.isNullOrEmpty()
        if (!refresh) {
            if (!isNoData) lastId = adapter?.data?.last()?.id
        }
        //刷新重置
        if(refresh)  {
            // A refresh starts seen-id tracking from the top again.
            lastLoadedIndex = -1
        }
        when (momentsOptionType) {
            TagScope.ATTENTION_USER.text -> {
                AppLogger.logInfo(logTag, "ATTENTION_USER isFirstLoadList=${isFirstLoad}")
                // The first attention load fetches no moments; on refresh it only checks the
                // new-moments flag. Later refreshes load the friend list first: an empty list
                // shows the recommendation view in place of moments, and a failed request hides it
                // and reports the error.
                if (isFirstLoad.not()) {
                    if (refresh) {
                        val requestLastId = lastId
                        UserApi.getFriendList(this, 1, -1L, HttpClient.getUid(), ListCallback { code, message, newFriends ->
                            if (code == 1) {
                                AppLogger.logInfo(logTag, "getFriendByFollowType retModel=${newFriends.isNullOrEmpty()}-hashCode=${hashCode()}")
                                if (newFriends.isNullOrEmpty()) {
                                    showAttentionEmptyView()
                                    return@ListCallback
                                }
                                hideAttentionEmptyView()
                                MuaMomentsApi.getMomentsByFollowedUsers(this, requestLastId, createListCallback(true))
                            } else {
                                hideAttentionEmptyView()
                                updateListViewFailed(true, message, code == -99)
                            }
                        })
                    } else {
                        // Load-more on the attention tab skips the friend check and pages
                        // directly.
                        MuaMomentsApi.getMomentsByFollowedUsers(this, lastId, createListCallback(refresh))
                    }
                } else if (refresh) {
                    checkNewAttentionMoments()
                }
                isFirstLoad = false
            }

            TagScope.USER_HOME.text -> MuaMomentsApi.getMomentsByUserId(this, userId, lastId, createListCallback(refresh))
            TagScope.TOPIC.text -> MuaMomentsApi.getMomentsByLabelId(this, topicId, lastId, createTopicCallback(refresh))
            else -> {
                // Recommended label keys go through loadLabelMoments, so seen ids are reported
                // before each page; other keys are fetched directly.
                if (MuaLabelEntity.isRecommendedKey(labelKey)) {
                    loadLabelMoments(true, refresh, lastId)
                } else {
                    MuaMomentsApi.getMomentsByLabelKey(this, labelKey, lastId, createListCallback(refresh))
                }
            }
        }
    }

    override fun onDestroy() {
        AppLogger.logErrorTagged(logTag, "unregister-${hashCode()}")
        EventBus.getDefault().unregister(this)
        // Resets seen-id tracking so that a later instance state starts again from the top.
        lastLoadedIndex = -1
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the label type flushes pendingIds. needReport false makes loadLabelMoments report
        // the ids without fetching a page.
        if (momentsOptionType == TagScope.LABEL.text) {
            // 离开列表前，补报尚未上报的曝光 ID
            loadLabelMoments(false, true, null)
        }
        moreOptionsDialog?.dismiss()
    }

    override fun onEmptyData() {
        // When holderBottom is true and more than two items are loaded, the last two by itemCount
        // are flagged as bottom holders. For example, with 5 items indices 3 and 4 are flagged.
        if (holderBottom == true) {
            if (adapter?.data?.size?: 0 > 2) {
                val size = adapter?.itemCount?: 0
                adapter?.data?.forEachIndexed { index, item ->
                    if (index >= size - 2) {
                        item?.isBottomHolder = true
                    }
                }
                adapter?.notifyDataChanged()
            }
        }
    }

    override fun onDataLoaded() {
        super.onDataLoaded()
        val dataList = adapter?.data?: arrayListOf()
        // Clears the bottom-holder flags that onEmptyData may have set on earlier items.
        dataList.forEach { item ->
            item?.isBottomHolder = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMomentsHadDeletedEvent(momentsIdEvent: LongValue?) {
    AppLogger.logInfo(logTag, "已刪除=$momentsIdEvent")
        val muaMomentsData: MutableList<MuaMomentsEntity?> =
            adapter?.data?: arrayListOf<MuaMomentsEntity?>()
        val size: Int = muaMomentsData.size
        for (i in 0 until size) {
            val dataItem: MuaMomentsEntity? = adapter?.data?.get(i)
            // Marks the first entry whose id equals the event value as deleted, then removes it.
            if (dataItem?.id == momentsIdEvent?.value) {
                dataItem?.toDelete()
                removeMomentsAt(i)
                return
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMomentsLikedChangedEvent(event: UserStats?) {
        AppLogger.logInfo(logTag, "點贊狀態變化=$event")
        val muaMomentsData: MutableList<MuaMomentsEntity?> =
            adapter?.data?: arrayListOf<MuaMomentsEntity?>()
        val size: Int = muaMomentsData.size
        for (i in 0 until size) {
            val dataItem: MuaMomentsEntity? = adapter?.data?.get(i)
            if (dataItem?.id != event?.id) {
                continue
            }
            // For the first entry with the event id, count goes to zanStatus and level goes to
            // zanNum.
            dataItem?.zanStatus = event?.count
            dataItem?.zanNum = event?.level
            break
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMomentsPrivacyStatusChangeEvent(event: CountedItem?) {
        AppLogger.logInfo(logTag, "私密性修改成功=$event")
        val muaMomentsData: MutableList<MuaMomentsEntity?> =
            adapter?.data?: arrayListOf<MuaMomentsEntity?>()
        for (i in 0 until muaMomentsData.size) {
            val dataItem: MuaMomentsEntity? = adapter?.data?.get(i)
            // Every entry with the event id gets publicStatus from count and is redrawn; this loop
            // does not stop at the first match.
            if (dataItem?.id == event?.id) {
                dataItem?.publicStatus = event?.count
                adapter?.notifyItemChanged(i)
            }
        }
    }

    override fun initRefreshView() {
        super.initRefreshView()
        // Loading more needs an explicit pull because automatic load-more is switched off.
        refreshSRL?.setEnableAutoLoadMore(false)
    }

    override fun onResume() {
        super.onResume()
        // While the recommendation view is shown, coming back to the fragment refreshes, which
        // checks the friend list again.
        if (providerView != null && providerView?.visibility == View.VISIBLE) {
            loadListData(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMomentsPublishSuccessEvent(event: MomentPublishEvent?) {
        AppLogger.logInfo(logTag, "發布成功=$event")
        // Only one's own user-home list reloads after a publish.
        if (momentsOptionType != TagScope.USER_HOME.text || !isOwnProfile) return
        loadListData(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReloadAttentionMomentsEvent(event: ReloadAttentionMomentsEvent?) {
        AppLogger.logInfo(logTag, "重新加載=${event}")
        // Skipped before the first attention load, which fetches no moments.
        if (!isAttentionTab || isFirstLoad) return
        loadListData(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoFragmentOnPauseEvent(event: UserInfoPauseEvent?) {
        AppLogger.logInfo(logTag, "個人頁面暫停=${event}")
        // Closes the admin popup when the profile screen pauses.
        moreOptionsDialog?.dismiss()
    }
}
