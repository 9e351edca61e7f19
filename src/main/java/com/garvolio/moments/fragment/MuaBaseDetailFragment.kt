/*
 * Base fragment for a moment detail screen: it reads a user id and a moment id from its arguments,
 * fetches the moment, and fills the user info, title, comment list and input views from the
 * result, or shows a deleted notice or an empty state instead. initView wires the child views to
 * one shared comment input dialog and to this fragment's childFragmentManager, then initListener
 * connects their callbacks so sent and deleted comments keep the count label and the input view in
 * step. Subclasses supply the abstract hooks called around binding and on user actions. Both paths
 * that close the screen post the moment id over EventBus before finishing the activity.
 */
package com.garvolio.moments.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import com.garvolio.basis.base.MuaBaseFragment2
import com.garvolio.basis.dialog.LoadingDialogFactory
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.utils.AppBarLayoutUtils
import com.garvolio.basis.utils.StatusBarUtils
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.GestureUtils
import com.garvolio.moments.MuaMomentsApi
import com.garvolio.moments.R
import com.garvolio.moments.entity.MuaCommentEntity
import com.garvolio.moments.entity.MuaMomentsEntity
import com.garvolio.moments.view.MuaCommentInputDialogView
import com.garvolio.moments.view.MuaCommentListView
import com.garvolio.moments.view.MuaMomentsInputView
import com.garvolio.moments.view.MuaMomentsTitleView
import com.garvolio.moments.view.MuaMomentsUserInfoView
import com.garvolio.sharestate.user.UserShareState
import com.garvolio.views.view.MuaHolderView
import event.MomentsInputEvent
import app.model2.CountedItem
import app.model2.LongValue
import event.MomentsMoveToUserPageEvent
import org.greenrobot.eventbus.EventBus

/**
 *
 * @Description:  公共详情基类
 */
abstract class MuaBaseDetailFragment : MuaBaseFragment2() {
    private val logTag = "MuaBaseDetailFragment"

    /**
     * AppBar布局
     */
    val appBarLayout: AppBarLayout? by lazy {
        // Each lazy view here is looked up once on first access and then cached, so reading one
        // before rootView is set would keep null for the life of the fragment.
        rootView?.findViewById<AppBarLayout>(R.id.abl_appbar)
    }

    /**
     * 标题栏布局
     */
    val toolbar: Toolbar? by lazy {
        rootView?.findViewById<Toolbar>(R.id.tb_nav_bar)
    }

    /**
     * 可折叠的根布局
     */
    val collapsingRoot: View? by lazy {
        rootView?.findViewById<View>(R.id.vg_collapsing_root)
    }

    /**
     * 用户信息布局
     */
    val userInfoView: MuaMomentsUserInfoView? by lazy {
        rootView?.findViewById<MuaMomentsUserInfoView>(R.id.mmuiv_user_info)
    }

    /**
     * 标题内容布局
     */
    val titleView: MuaMomentsTitleView? by lazy {
        rootView?.findViewById<MuaMomentsTitleView>(R.id.mmtv_title)
    }

    /**
     * 评论数量布局
     */
    val commentCountLayout: ViewGroup? by lazy {
        rootView?.findViewById<ViewGroup>(R.id.layout_comment_count)
    }

    /**
     * 评论总数TV
     */
    val commentTotal: TextView? by lazy {
        rootView?.findViewById<TextView>(R.id.tv_comment_total)
    }


    /**
     * 评论列表布局
     */
    val commentListView: MuaCommentListView? by lazy {
        rootView?.findViewById<MuaCommentListView>(R.id.mmclv_comment_list)
    }

    /**
     * 评论输入框
     */
    val commentInputDialog by lazy {
        // The type is inferred as a nullable MuaCommentInputDialogView; initView hands this same
        // instance to both the comment list and the input view.
        rootView?.findViewById<MuaCommentInputDialogView>(R.id.mcidv_input_dialog)
    }

    /**
     * 互动布局
     */
    val momentsInputView: MuaMomentsInputView? by lazy {
        rootView?.findViewById<MuaMomentsInputView>(R.id.mmiv_input)
    }

    /**
     * 显示空状态的根布局
     */
    val holderView: MuaHolderView? by lazy {
        rootView?.findViewById<MuaHolderView>(R.id.mhv_privacy_empty_holder)
    }

    /**
     * 用户Id
     */
    var userId: Long? = 0

    /**
     * 动态Id
     */
    var momentsId: Long? = 0


    /**
     * 是否是前端处理
     */
    var operatorHandler: Boolean = false

    /**
     * 加载
     */
    var loadingDialog: Dialog? = null


    override fun initData() {
        // Bundle.getLong returns 0 for a missing key, so these ids are null only when the fragment
        // has no arguments at all.
        userId = arguments?.getLong("userId")
        momentsId = arguments?.getLong("momentsId")
        AppLogger.logInfo(logTag, "mMomentsId=$momentsId")
        loadMoments()
    }

    /**
     * 加载数据
     */
    private fun loadMoments() {
        // The callback's code, message and entity go unchanged to handleLoadResult, which decides
        // what the screen shows.
        MuaMomentsApi.getMomentInfo(this, momentsId) { code, msg, entity ->
            handleLoadResult(code, msg, entity)
        }
    }

    private fun handleLoadResult(code: Int, msg: String?, entity: MuaMomentsEntity?) {
        // The dialog exists only after reloadData has run, so on the first load this call does
        // nothing.
        loadingDialog?.dismiss()
        when {
            // A success code with a null entity is not bound; it falls through to the else branch
            // and shows the message as a toast.
            code == 1 && entity != null -> {
                bindEntity(entity)
            }

            // 20001: 动态已被删除
            code == 20001 -> {
                showDeletedAndFinish()
            }

            else -> ToastUtils.showToast(msg)
        }
    }


    /**
     * 显示已被删除的提示
     */
    fun showDeletedAndFinish() {
        ToastUtils.showResId(com.garvolio.resource.R.string.has_delete_can_not_look)
        // Posting the moment id before finishing matches finishDetail, so the deleted and closed
        // paths send the same event.
        EventBus.getDefault().post(LongValue(momentsId))
        activity?.finish()
    }

    /**
     * 显示空状态
     */
    open fun showEmptyState() {
        holderView?.apply {
            canRetry=false
            visibility = View.VISIBLE
            emptyTipTV?.text = getString(com.garvolio.resource.R.string.content_unable_show)
            emptyIconIV?.setImageResource(com.garvolio.views.R.drawable.mua_icon_empty_content)
            showEmpty()
        }
    }


    private fun bindEntity(entry: MuaMomentsEntity) {
        when {
            // The deleted check comes first, so a deleted moment closes the screen even for its
            // owner.
            entry.isDeleted -> {
                showDeletedAndFinish()
            }
            // A moment that is neither published nor owned by the current uid gets the empty
            // state, not the content views.
            entry.isPublish || entry.userId == MuaHttpClient.getUid() -> {  //发布或者自己
                operatorHandler=entry.isOperatorHandler
                // Order matters for subclasses: onPreBind runs before any view is filled, and
                // onEntityBound, then onBindFinished, run only after all views are bound.
                onPreBind()
                commentCountLayout?.visibility = View.VISIBLE
                userInfoView?.apply {
                    visibility = View.VISIBLE
                    momentsEntity = entry
                    bindView()
                }
                titleView?.apply {
                    momentsEntity = entry
                    bindViews()
                }
                val commentTotal = entry.commentNum
                // commentNum may be null; updateCommentCount then leaves the total label as it
                // was.
                updateCommentCount(commentTotal)
                commentListView?.apply {
                    setMomentsEntity(entry)
                    refreshComments()
                }
                momentsInputView?.apply {
                    momentsEntity = entry
                    visibility = View.VISIBLE
                    bind()
                }
                onEntityBound(entry)
                onBindFinished()
            }
            else -> {
                showEmptyState()
            }
        }
    }

    /**
     * 更新评论数量
     */
    fun updateCommentCount(commentTotal: Int?) {
        // A null total changes nothing. For a total of 12, the label is made visible and shows the
        // total_comment_count string formatted with 12.
        commentTotal?.let {
            this.commentTotal?.visibility = View.VISIBLE
            this.commentTotal?.text = getString(com.garvolio.resource.R.string.total_comment_count, it)
        }
    }


    /**
     * 获取toolbar的高度
     */
    open fun getToolbarHeight(): Int {
        // A toolbar that has not been laid out yet reports 0, which is why applyTopPadding is
        // posted rather than called directly.
        return toolbar?.height ?: 0
    }

    /**
     * 根据标题栏的高度设置间距
     */
    private fun applyTopPadding() {
        // This runs from a posted runnable, so the fragment may already be detached;
        // requireActivity would throw in that case.
        if (isAdded) {
            // Top padding equal to the toolbar height keeps the collapsing content from sitting
            // under the toolbar.
            collapsingRoot?.setPadding(0, getToolbarHeight(), 0, 0)
            //初始化评论框
            commentInputDialog?.initWithActivity(requireActivity())
        }

    }

    override fun initView() {
        userInfoView?.apply {
            fragmentManager = childFragmentManager
            glideWith = this@MuaBaseDetailFragment
        }
        commentListView?.apply {
            setActivity(this@MuaBaseDetailFragment.activity)
            fragmentManager = childFragmentManager
            // The list and the input view share one input dialog, so both drive the same keyboard
            // and media input.
            inputDialogView = commentInputDialog
            glideWith = this@MuaBaseDetailFragment
        }
        momentsInputView?.apply {
            activity = this@MuaBaseDetailFragment.activity
            fragmentManager = childFragmentManager
            inputDialogView = commentInputDialog
        }
        StatusBarUtils.adjustHeight(rootView?.findViewById(R.id.viewStatusBar))
        AppBarLayoutUtils.disableDrag(appBarLayout)
        rootView?.let { root ->
            root.post {
                applyTopPadding()
            }
        }
        // Listeners are set after the views are wired, so callbacks never run against unconfigured
        // views.
        initListener()
    }

    open fun initListener() {
        userInfoView?.apply {
            listener = object : MuaMomentsUserInfoView.Listener {
                override fun onUserInfoClick() {
                    EventBus.getDefault().post(MomentsMoveToUserPageEvent());
                }

                override fun onBackRequested() {
                    activity?.onBackPressed()
                }

                override fun onMomentDeleted() {
                    finishDetail()
                }

                override fun onPublicStatusChanged(visibility: Int) {
                    // The moment id and new visibility are broadcast first, and then the subclass
                    // hook receives the same visibility.
                    EventBus.getDefault().post(CountedItem(momentsId, visibility));
                    this@MuaBaseDetailFragment.onUserInfoAction(visibility)
                }

            }
        }
        momentsInputView?.apply {
            listener = object : MuaMomentsInputView.InputListener {
                override fun onInputClick() {
                }

                override fun onCommentClick() {
                    // Tapping comment collapses the app bar, which makes room for the comment list
                    // and input.
                    collapseAppBar()
                }

                // The new comment goes to the top of the list, the label takes the server total,
                // and subclasses are told one comment was added; commentId is not used here.
                override fun onCommentSent(commentId: Long?, newComment: MuaCommentEntity, commentTotal: Int) {
                    commentListView?.addTopComment(newComment)
                    updateCommentCount(commentTotal)
                    this@MuaBaseDetailFragment.onCommentAdded(1)
                }
            }
        }
        commentInputDialog?.apply {
            setInputListener(object : MuaCommentInputDialogView.InputStateListener {
                override fun onInputStateChanged(isShowing: Boolean, keyboardShowing: Boolean) {
                    EventBus.getDefault().post(MomentsInputEvent().apply {
                        isShow = isShowing
                        isShow4Media = keyboardShowing
                    })
                }
            })
        }
        commentListView?.apply {
            setListener(object : MuaCommentListView.CommentListener {
                // Replies sent from the list only refresh the counts here; unlike the input view
                // path, onCommentAdded is not called.
                override fun onCommentSent(commentId: Long?, newComment: MuaCommentEntity?, commentTotal: Int, replyType: Int) {
                    momentsInputView?.refreshCommentCount()
                    updateCommentCount(commentTotal)
                }

                override fun onCommentDeleted(momentId: Long?, entity: MuaCommentEntity?, commentTotal: Int) {
                    momentsInputView?.refreshCommentCount()
                    updateCommentCount(commentTotal)
                }
            })
        }
        // This registration runs each time initListener is called, including from subclasses that
        // override and call super.
        UserShareState.registerHomePageListener()
    }


    /**
     * 收起
     */
    open fun collapseAppBar() {
        appBarLayout?.setExpanded(false)
    }

    /**
     * 判断当前是否应该触发touch事件
     */
    open fun shouldInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // The default never intercepts; subclasses override this to claim touch events.
        return false
    }

    /**
     * 用户信息发生了操作
     */
    abstract fun onUserInfoAction(visibility: Int)

    /**
     * 绑定数据完毕
     */
    abstract fun onEntityBound(momentsEntity: MuaMomentsEntity)

    /**
     * 绑定数据完毕,用作刷新
     */
    abstract fun onBindFinished()

    /**
     * 绑定数据之前,用作刷新
     */
    open fun onPreBind() {

    }

    /**
     * 添加评论或者回复
     */
    abstract fun onCommentAdded(commentSize: Int)

    /**
     *事件监听
     */
    abstract fun onMotionEvent(event: MotionEvent)


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AppLogger.logInfo(logTag, "resultCode=$resultCode-requestCode=$requestCode-data=$data")
        // 选择上传图片
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Only request 1004 with a successful result is handled; the picture list under
            // key_pic_list may be null and is passed to both views as is.
            if (requestCode == 1004) {
                data.getStringExtra("media_action")
                val compressedPaths = data.getStringArrayListExtra("key_pic_list")
                //粘贴到评论列表界面
                commentListView?.submitComment(compressedPaths);
                //粘贴到输入区域布局
                momentsInputView?.applyPicPaths(compressedPaths);
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here keeps a loading dialog from outliving the fragment if a reload is still
        // pending.
        loadingDialog?.dismiss()
    }


    /**
     * 刷新数据
     */
    fun reloadData() {
        // The dialog is created once and reused by later reloads; it stays visible until
        // handleLoadResult dismisses it.
        if (null == loadingDialog) {
            loadingDialog = LoadingDialogFactory.createLoadingDialog(context, true, true)
        }
        loadingDialog?.show()
        loadMoments()
    }


    /**
     * 关闭界面
     */
    fun finishDetail() {
        EventBus.getDefault().post(LongValue(momentsId))
        activity?.finish()
    }

    /**
     * 点击的时候是否是屏幕之外
     */
    fun shouldHandleTouchOutside(ev: MotionEvent): Boolean {
        // When the list reports no more data, touches are never treated as handled.
        if (commentListView?.isNoMoreData() == true) {
            return false
        }
        // Returns true only for a touch inside the list but not below its last comment item; a
        // touch in the blank area under the last item returns false, as does any touch outside the
        // list.
        if (GestureUtils.isTouchInView(commentListView, ev)) {
            return !GestureUtils.isTouchBelowView(commentListView?.getLastCommentItemView(), ev)
        }
        return false;
    }

}
