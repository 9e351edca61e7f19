/*
 * Shows a user's relations as a horizontal, one-item-per-page list of CP entries above a
 * three-column grid of other relations. The first request starts in initData, later ones come from
 * retry and from resumes, and every response goes through getRelationData. That method chooses
 * between the empty holder and the content views, and it hides records without a positive recordId
 * unless isMyInfo is set. EventBus events update one record's showType or re-read the
 * contracted-anchor flag. setTargetUid and setIsMyInfo are only read when a request is made or
 * answered, so they should be set before the first load.
 */
package com.belnorel.torrotia.fragment

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper

import com.garvolio.basis.base.MuaBaseFragment
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.GridLayoutManager2
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.view.FloatSpacingItemDecoration
import com.garvolio.provider.router.UserRouter
import com.garvolio.resource.R
import com.garvolio.userrelation.UserRelationApi
import com.garvolio.userrelation.entity.TorroTiaBuildEntity
import com.garvolio.views.view.MuaHolderView
import com.belnorel.torrotia.adapter.CpRelationAdapter
import com.belnorel.torrotia.adapter.OtherRelationAdapter
import com.belnorel.torrotia.dialog.TorroTiaVisiableDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.model2.RetryState
import event.MuaUserRoleChangeEvent
import callback.OnItemClickListener
import RelationProviders.AdProviderHolder

/**
 * Cp关系
 */
class MuaCpFragment : MuaBaseFragment() {

    private val TAG = "MuaCpFragment"
    private var isMyInfo = false
    private var targetUid = 0L
    /**
     * Counts resumes so that the first resume, which comes right after the load in initData, does
     * not fetch again.
     */
    private var mResumeTime = 0
    /**
     * Becomes true after the first content is shown. From then on, empty or failed responses leave
     * the shown lists in place instead of switching to the empty holder.
     */
    private var mHasRequestData = false
    /**
     * A stored value of 1 marks the user as a contracted anchor. The value is read once here and
     * again on each role-change event.
     */
    private var isContractedAnchor = (SharedPrefsUtil.getInstance().get("key_has_script_set", 0) as Int) == 1

    private val PAGE_SIZE = 50
    /**
     * These lazy lookups keep whatever they get on first access, including null. So they must
     * first be read after mRootView exists.
     */
    private val mCpContentRootView: ConstraintLayout? by lazy { mRootView?.findViewById<ConstraintLayout>(com.belnorel.torrotia.R.id.cl_cp_relation) }
    private val mCpRecyclerView: RecyclerView? by lazy { mRootView?.findViewById<RecyclerView>(com.belnorel.torrotia.R.id.rv_cp_relation) }
    private val mOtherRecyclerView: RecyclerView? by lazy { mRootView?.findViewById<RecyclerView>(com.belnorel.torrotia.R.id.rv_other_relation) }
    private val holderView: MuaHolderView? by lazy { mRootView?.findViewById<MuaHolderView>(com.garvolio.views.R.id.mhv_holder) }
    private val mRelationTitleDescTv: TextView? by lazy {
        mRootView?.findViewById<TextView>(com.belnorel.torrotia.R.id.tv_cp_relation)
    }
    private val mBottonGapView: View? by lazy { mRootView?.findViewById<View>(com.belnorel.torrotia.R.id.v_bottom_holder) }



    private var mCpAdapter: CpRelationAdapter? = null
    private var mOtherAdapter: OtherRelationAdapter? = null

    override fun getLayoutId(): Int {
        return com.belnorel.torrotia.R.layout.mua_fragment_cp_relation
    }

    /**
     * The empty holder is shown and the content is hidden until a successful response reveals
     * them.
     */
    override fun initData() {
        getRelationData()
        holderView?.showEmpty()
        mCpContentRootView?.visibility = View.INVISIBLE
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        mCpAdapter = CpRelationAdapter(context)
        mOtherAdapter = OtherRelationAdapter(context)
        mCpAdapter!!.imageHost = this
        mOtherAdapter!!.imageRequester = this
        mCpRecyclerView?.let {
            // With no item animator, notifyItemChanged from the visibility event redraws a cell
            // without a change animation.
            it.itemAnimator = null
            it.layoutManager = LinearLayoutManager2(it.context, RecyclerView.HORIZONTAL, false)
            it.adapter = mCpAdapter
        }


        // Snaps the horizontal CP list so that one item settles in view at a time.
        PagerSnapHelper().attachToRecyclerView(mCpRecyclerView)
        mOtherRecyclerView?.let {
            it.itemAnimator = null
            it.layoutManager = GridLayoutManager2(it.context, 3)
            it.addItemDecoration(FloatSpacingItemDecoration(5f, 7f))
            it.adapter = mOtherAdapter
        }

        // Retry repeats the full refresh request with isRefresh left at true.
        holderView?.setListener(object : MuaHolderView.OnRetryListener {
            override fun onRetry() {
                getRelationData()
            }
        })

        mCpAdapter?.setOnItemClickListener(object : OnItemClickListener<TorroTiaBuildEntity> {
            override fun onItemClick(position: Int, bean: TorroTiaBuildEntity) {
                this@MuaCpFragment.onItemClick(bean)
            }
        })
        mOtherAdapter?.setOnItemClickListener(object : OnItemClickListener<TorroTiaBuildEntity> {
            // This listener receives a nullable entity. onItemClick treats null as an empty slot
            // and opens the invite dialog.
            override fun onItemClick(position: Int, entity: TorroTiaBuildEntity?) {
                this@MuaCpFragment.onItemClick(entity)
            }
        })
    }

    override fun onDestroy() {
        // Matches the register call in initView, so events stop once the fragment is destroyed.
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRelationVisiableEvent(event: RetryState) {
        AppLogger.logInfo(
            TAG,
            "onRelationVisiableEvent recordId=${event.deadline}, visiable=${event.retries}"
        )
        // The event's deadline carries the record id and retries carries the new showType, as the
        // log shows. Only the owner's view reacts, and ids of 0 or below are ignored. Each adapter
        // updates at most its first matching record, and any exception is dropped by runCatching.
        if (isMyInfo && event.deadline > 0) {
            kotlin.runCatching {
                mCpAdapter?.data?.firstOrNull { it.recordId == event.deadline }?.let { entity ->
                    entity.showType = event.retries
                    val index = mCpAdapter?.data?.indexOf(entity) ?: -1
                    mCpAdapter?.notifyItemChanged(index)
                }
                mOtherAdapter?.data?.firstOrNull { it.recordId == event.deadline }?.let { entity ->
                    entity.showType = event.retries
                    val index = mOtherAdapter?.data?.indexOf(entity) ?: -1
                    mOtherAdapter?.notifyItemChanged(index)
                }
            }
        }
    }

    override fun onResumeFragment() {
        super.onResumeFragment()
        mResumeTime++
        AppLogger.logInfo(TAG, "onResumeFragment ")
        // For example, the first resume makes mResumeTime 1 and does not reload. The second makes
        // it 2 and refreshes the owner's lists.
        if (isMyInfo && mResumeTime > 1) {
            getRelationData()
        }
    }

    /**
     * 用户角色变更了
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserRoleChange(event: MuaUserRoleChangeEvent) {
        isContractedAnchor =
            (SharedPrefsUtil.getInstance().get("key_has_script_set", 0) as Int) == 1
    }

    /**
     * Every call shown uses the default isRefresh of true. A code of 1 counts as success; any
     * other code only affects the view before the first data arrives.
     */
    private fun getRelationData(isRefresh: Boolean = true) {
        AppLogger.logInfo(TAG, "getRelationData: isRefresh:$isRefresh, lastId=0")
        UserRelationApi.getRelationList(targetUid, PAGE_SIZE) { code, msg, retModel ->
            AppLogger.logInfo(
                TAG,
                "getRelationData: code=$code, msg=$msg, retModel=$retModel, mHasRequestData=$mHasRequestData"
            )
            if (code == 1) {
                runCatching {
                    // 第一次加载为空的时候显示空态
                    if (retModel == null && isRefresh && !mHasRequestData) {
                        // Success with no model shows the empty state, but only before any data
                        // has been shown.
                        AppLogger.logInfo(
                            TAG,
                            "getRelationData: empty retModel == null:$isRefresh"
                        )
                        holderView?.showEmpty()
                        mCpContentRootView?.visibility = View.INVISIBLE
                    }
                    // On another user's profile with nothing shown yet, the response counts as
                    // empty when lovers are empty or hold one record with no positive recordId,
                    // and others are empty or hold at most three such records. For example, lovers
                    // [0] with others [0,0,0] gives the empty state. Four placeholder others
                    // instead show the content, which the filters below then leave blank.
                    retModel?.let {
                        // 没有数据的展示空态
                        if (isRefresh && !isMyInfo && !mHasRequestData
                            && (it.lovers.isNullOrEmpty() || (it.lovers?.size == 1 && it.lovers?.find { item -> item.recordId > 0 } == null))
                            && (it.others.isNullOrEmpty() || ((it.others?.size ?: 0) <= 3 && it.others?.find { item -> item.recordId > 0 } == null))
                        ) {
                            holderView?.showEmpty()
                            mCpContentRootView?.visibility = View.INVISIBLE
                        } else if (isRefresh) {
                            // The title text changes only on the owner's profile, and only when at
                            // least one list is non-empty.
                            if (isMyInfo && !(it.others.isNullOrEmpty() && it.lovers.isNullOrEmpty())) {
                                mRelationTitleDescTv?.text =
                                    (StringUtils.getStringRes(R.string.relation_have_cp_title_msg))
                            }
                            mCpContentRootView?.visibility = View.VISIBLE
                            holderView?.hide()
                            mHasRequestData = true
                            // Lovers are loaded only when the response has a user. Without one,
                            // the CP adapter keeps its previous data.
                            it.user?.let { userinfo ->
                                mCpAdapter?.setCurrentUser(userinfo)
                                if (isMyInfo) {
                                    mCpAdapter?.setData(it.lovers)
                                }else{
                                    mCpAdapter?.setData(it.lovers?.filter { lover ->
                                        lover.recordId > 0
                                    })
                                }
                            }

                            // The owner sees placeholder records with recordId of 0 or below,
                            // while visitors see only real ones. The bottom gap below follows the
                            // unfiltered others list.
                            if(isMyInfo){
                                mOtherAdapter?.setData(it.others)
                            }else{
                                mOtherAdapter?.setData(it.others?.filter { other ->
                                    other.recordId > 0
                                })
                            }

                            // 底部间距控制
                            mBottonGapView?.visibility = if (it.others.isNullOrEmpty()) {
                                View.GONE
                            }else{
                                View.VISIBLE
                            }

                        }
                    }
                }.onFailure {
                    // A failure while applying the response is only logged, so the views keep
                    // whatever state they had reached.
                    AppLogger.logErrorTagged(TAG, it.message ?: "getRelationData error")
                }

            } else {
                // A failed request leaves already shown data untouched and shows the empty state
                // only before the first data.
                if (isRefresh && !mHasRequestData) {
                    holderView?.showEmpty()
                    mCpContentRootView?.visibility = View.INVISIBLE
                }
            }
        }
    }

    private fun onItemClick(entity: TorroTiaBuildEntity?) {
        // Items on another user's profile do nothing when clicked.
        if (!isMyInfo) {
            return
        }
        AppLogger.logInfo(TAG, "onItemClick: $entity, isContractedAnchor=$isContractedAnchor")
        if (entity?.userInfo == null) {
            // An entry without userInfo counts as an empty slot and opens the invite dialog.
            AdProviderHolder.getRelationProvider()?.getRelationInviteDialog(0, null)
                ?.show(parentFragmentManager, "TorroTiaInviteDialog")
        } else {
            // 创建了关系，在创建关系未成功状态点击不可进入用户信息，已经创建关系可以进入个人信息
            if (entity.recordId > 0) {
                // Contracted anchors get the visibility dialog instead of the profile. A record
                // with userInfo but no positive recordId does nothing.
                if (isContractedAnchor) {
                    val dialog = TorroTiaVisiableDialog()
                    dialog.setBuildEntity(entity)
                    dialog.show(parentFragmentManager, "TorroTiaVisiableDialog")
                } else {
                    entity.userInfo?.let { item ->
                        if (item.uid > 0) {
                            UserRouter.INSTANCE.openUserInfo(context, item.uid)
                        }
                    }
                }
            }
        }
    }

    fun setIsMyInfo(isMyInfo: Boolean) {
        this.isMyInfo = isMyInfo
    }

    fun setTargetUid(targetUid: Long) {
        this.targetUid = targetUid
    }
}
