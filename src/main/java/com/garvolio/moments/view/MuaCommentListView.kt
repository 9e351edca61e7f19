/*
 * Shows one moment's comments as a single flat RecyclerView list and keeps that list in step with
 * paging, posting, deleting, liking and reply expansion. The caller sets momentsEntity (and
 * fragmentManager and inputDialogView for the dialogs), then calls refreshComments. That call runs
 * requestComments, then MuaCommentApi.getFirstLevelComments, then onCommentsLoaded, which hands
 * the page to updateCommentList or showEmptyHolder. Each level-1 comment is followed by its first
 * reply and, when it has more replies, an expand row that points back to it. Later actions edit
 * the adapter's data list in place and then call notifyDataChanged, while the loading and
 * noMoreData flags decide when scrolling fetches another page.
 */
package com.garvolio.moments.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basemodel.model.MuaHttpNone
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.RecyclerViewUtil
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.moments.MuaCommentApi
import com.garvolio.moments.R
import com.garvolio.moments.adapter.CommentAdapter
import com.garvolio.moments.dialog.MuaCommentMoreDialog
import com.garvolio.moments.entity.MuaCommentEntity
import com.garvolio.moments.entity.MuaMomentsEntity
import com.garvolio.provider.router.UserRouter
import com.garvolio.views.view.MuaHolderView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import ui.Destroyable

/**
 * 评论列表视图
 * 支持查看评论、回复、点赞等功能
 */
class MuaCommentListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
    ) : FrameLayout(context, attrs, defStyleAttr), Destroyable {

    /**
     * Both lookups return nullable views, so every use of the lazy properties below goes through a
     * safe call.
     */
    private companion object {
        private fun findRefreshSRL(view: MuaCommentListView): SmartRefreshLayout? =
            view.findViewById<SmartRefreshLayout?>(R.id.srl_refresh)

        private fun findCommentListRV(view: MuaCommentListView): RecyclerView? =
            view.findViewById<RecyclerView?>(R.id.rv_comment)
    }

    private val tag = "MuaCommentListView"

    /**
     * The lookup first runs in initViews, which init calls after inflate has added the layout's
     * children, so the ids can be found.
     */
    private val refreshSRL by lazy { findRefreshSRL(this) }
    private val commentListRV by lazy { findCommentListRV(this) }

    /**
     * Scroll-triggered paging starts once the first visible position is within this many rows of
     * the end. For example, with 30 rows it starts when the first visible position reaches 20.
     */
    val minLeftItemCount = 10
    private var adapter: CommentAdapter? = null
    private var momentsEntity: MuaMomentsEntity? = null
    private var scrollView: NestedScrollView? = null
    var inputDialogView: MuaCommentInputDialogView? = null
    /**
     * Set by showEmptyHolder to whether the adapter holds no rows, cleared by refreshComments, and
     * checked by the scroll listener before it fetches another page.
     */
    private var noMoreData = false
    /**
     * Set by requestComments and cleared at the start of onCommentsLoaded. It keeps repeated
     * onScrolled calls from sending parallel page requests.
     */
    private var loading = false
    private var activity: FragmentActivity? = null
    /**
     * Running total of every dy seen by onScrolled. scrollToTop scrolls back by exactly this
     * amount.
     */
    var commentListRVY = 0
    private var holderView: MuaHolderView? = null
    /**
     * Passed to the holder view only when that view is first created in showEmptyHolder.
     */
    var holderHeight = ScreenUtils.dpToPx(500)

    var fragmentManager: FragmentManager? = null
    var glideWith: Any? = null

    /**
     * inflate must run before initViews, because the lazy view lookups search this view's
     * children.
     */
    init {
        inflate(context, R.layout.mua_view_comment_list, this)
        initViews()
        bindListeners()
    }

    /**
     * Pull-to-refresh is turned off, so the SmartRefreshLayout only pages through its load-more
     * footer.
     */
    private fun initViews() {
        adapter = CommentAdapter(context)

        refreshSRL?.setEnableRefresh(false)
        commentListRV?.apply {
            itemAnimator = null
            layoutManager = LinearLayoutManager(context)
            adapter = this@MuaCommentListView.adapter
            isNestedScrollingEnabled = true
        }
    }

    private fun bindListeners() {
        // 刷新
        refreshSRL?.setOnLoadMoreListener { requestComments(false) }

        // 滚动事件
        commentListRV?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                AppLogger.logInfoMessage("dy=$dy")
                commentListRVY += dy
                val itemCount = adapter?.itemCount ?: 0
                // getFirstVisiblePosition is compared, not the last visible position. Example:
                // itemCount 25 and first visible row 15 give 15 >= 15, so a page is requested.
                val isShouldLoadMore = RecyclerViewUtil.getFirstVisiblePosition(recyclerView) >= itemCount - minLeftItemCount
                if (isShouldLoadMore) {
                    if (!loading && !isNoMoreData()) {
                        // loading is set before the call so that further scroll events arriving
                        // before the response skip this branch.
                        loading = true
                        requestComments(false)
                    }
                }
            }
        })

        // Tapping a row opens the reply dialog, a long press opens the delete menu, the avatar
        // opens the user page, the like button toggles a like, and an expand row loads more
        // replies.
        adapter?.listener = object : CommentAdapter.OnCommentActionListener {

            override fun onItemClick(position: Int, comment: MuaCommentEntity, parentCommentId: Long?) {
                showInputDialog(position, comment, parentCommentId)
            }

            override fun onItemLongClick(position: Int, comment: MuaCommentEntity, parentCommentId: Long?) {
                deleteComment(position, comment, parentCommentId)
            }

            override fun onUserClick(position: Int, comment: MuaCommentEntity, parentCommentId: Long?) {
                UserRouter.INSTANCE.openUserInfo(context, comment.userId)
            }

            override fun onLikeClick(position: Int, comment: MuaCommentEntity, parentCommentId: Long?) {
                toggleLike(position, comment, parentCommentId)
            }

            override fun onExpandRepliesClick(position: Int, comment: MuaCommentEntity) {
                loadReplyList(position, comment)
            }
        }
    }

    private var listener: CommentListener? = null
    fun setListener(listener: CommentListener?) {
        this.listener = listener
    }

    fun getListener(): CommentListener? {
        return listener
    }

    /**
     * onCommentSent fires after a new comment is inserted locally, and onCommentDeleted fires
     * after a deletion is applied locally. Both carry the moment's updated comment count.
     */
    interface CommentListener {
        fun onCommentSent(commentId: Long?, entity: MuaCommentEntity?, commentNum: Int, replyType: Int)
        fun onCommentDeleted(momentId: Long?, entity: MuaCommentEntity?, commentNum: Int)
    }

    /**
     * 根据适配器数据显示或隐藏空视图
     */
    private fun showEmptyHolder(isEmpty: Boolean) {
        // When there is data, only finishLoadMore is called. Holder visibility and noMoreData are not touched
        // here.
        if (!isEmpty) {
            refreshSRL?.finishLoadMore()
            return
        }
        // The holder is created once, added as an extra child of this FrameLayout on top of the
        // list, and reused on later calls.
        if (scrollView == null) {
            scrollView = inflate(context, R.layout.mua_layout_moments_holder_scroll, null) as NestedScrollView?
            scrollView?.let {
                holderView = it.findViewById(R.id.mhv_holder)
                holderView?.emptyIconIV?.setImageResource(com.garvolio.views.R.drawable.mua_icon_empty_content)
                holderView?.emptyTipTV?.text = context?.getString(com.garvolio.resource.R.string.lets_be_the_first_to_comment)
                holderView?.setHolderHeight(holderHeight)
                holderView?.setListener(object : MuaHolderView.OnRetryListener {
                    override fun onRetry() {
                        // Retry reruns the request as a refresh.
                        requestComments(true)
                    }
                })
                addView(it)
            }
        }
        // noMoreData is true only when the adapter holds no rows. In that case the holder is shown
        // and setEnableLoadMore receives false.
        noMoreData = adapter?.getData().isNullOrEmpty()
        // Callers such as addComment and onDeleteResult pass true even when rows exist. This line
        // is what hides the holder after the first comment is added and shows it again after the
        // last one is deleted.
        scrollView?.visibility = if (noMoreData) VISIBLE else GONE
        holderView?.showEmpty()
        refreshSRL?.setEnableLoadMore(!noMoreData)
    }

    /**
     * Pages by cursor. It walks back from the end of the data to the last row whose isLevel1() is
     * true and sends that row's id. Example: rows [A, a1, expand, B, b1] send B.id. An empty list
     * sends null, which asks for the first page.
     */
    private fun requestComments(isRefresh: Boolean) {
        // Returns before loading is touched, so a missing moment leaves that flag unchanged.
        if (momentsEntity == null) return

        loading = true
        var lastEntityId: Long? = null
        adapter?.getData()?.let {
            if (it.isNotEmpty()) {
                var i = it.size - 1
                while (i >= 0) {
                    if (it[i].isLevel1()) {
                        lastEntityId = it[i].id
                        break
                    }
                    i--
                }
            }
        }
        MuaCommentApi.getFirstLevelComments(this, momentsEntity?.id, lastEntityId) { code, message, list ->
            this.onCommentsLoaded(this, isRefresh, code, message, list)
        }
    }

    /**
     * Clearing the data in place before requestComments makes the cursor null, so the first page
     * is fetched again. The adapter also receives the current activity here.
     */
    fun refreshComments() {
        noMoreData = false
        adapter?.getData()?.clear()
        adapter?.notifyDataChanged()
        adapter?.activity = activity
        requestComments(true)
    }

    /**
     * Scrolls back by the accumulated offset over 400 ms with deceleration. A negative total is
     * ignored.
     */
    fun scrollToTop() {
        if (commentListRVY >= 0) {
            commentListRV?.smoothScrollBy(0, -commentListRVY, DecelerateInterpolator(), 400)
        }
    }

    fun getMomentsEntity(): MuaMomentsEntity? {
        return momentsEntity
    }

    fun setMomentsEntity(entity: MuaMomentsEntity?) {
        this.momentsEntity = entity
    }

    fun getActivity(): FragmentActivity? {
        return activity
    }

    fun setActivity(activity: FragmentActivity?) {
        this.activity = activity
    }

    /**
     * Flattens each level-1 comment into rows. commentNum 3 with a first child c gives [item, c,
     * expand(item)]; commentNum 1 gives [item, c]; commentNum above 0 with no first child gives
     * only [item].
     */
    private fun updateCommentList(isRefresh: Boolean, list: List<MuaCommentEntity>?) {
        scrollView?.visibility = GONE
        if (!list.isNullOrEmpty()) {
            val datas = ArrayList<MuaCommentEntity?>()
            for (i in list.indices) {
                val item = list[i]
                AppLogger.logInfo(tag, "updateCommentListView: $i, item: ${item?.text}")
                val commentNum = item?.commentNum ?: 0
                datas.add(item)
                // 添加一级评论后如果有二级评论, 就添加二级评论
                if (commentNum > 0) {
                    val secondComment = item?.firstChildComment
                    secondComment?.let {
                        val firstComment = item.firstChildComment
                        // Tagging the reply with its owner's id lets addComment, onDeleteResult
                        // and the expand logic match it to that level-1 comment.
                        firstComment?.parentCommentId = item.id
                        datas.add(item.firstChildComment)
                        if (commentNum > 1) {
                            // The expand row is a new, empty entity. Its only link to its comment
                            // is expandLoadMoreLevel1Comment, which loadReplyList reads.
                            val expandItem = MuaCommentEntity()
                            expandItem.isExpandLoadMore = true
                            expandItem.expandLoadMoreLevel1Comment = item
                            datas.add(expandItem)
                        }
                    }
                }
            }
            // All flattened rows go to the adapter in one call.
            adapter?.addData(datas)
        } else {
            refreshSRL?.setEnableLoadMore(false)
            if (isRefresh) showEmptyHolder(isRefresh)
        }
        // Ends the footer's loading animation whatever the outcome.
        refreshSRL?.finishLoadMore()
    }

    /**
     * On a paging failure (false), showEmptyHolder only ends the footer. On a refresh failure, the
     * holder's visibility follows whatever rows the adapter still holds.
     */
    private fun onLoadError(isRefresh: Boolean, errorMessage: String?) {
        ToastUtils.showToast(errorMessage)
        showEmptyHolder(isRefresh)
        refreshSRL?.finishLoadMore()
    }

    fun addTopComment(entity: MuaCommentEntity) {
        // A null item sends the comment down the top-insertion branch, so position and parentCommentId are
        // not used.
        addComment(-1, null, -1, entity)
    }

    /**
     * Inserts the new reply right under the matched row and raises that row's commentNum. Example:
     * rows [A, a1, expand] and a reply to A become [A, new, a1, expand], and A.commentNum goes
     * from 2 to 3. A reply to a1 with parentCommentId A.id also matches A first, so it too lands
     * right under A.
     */
    fun addComment(position: Int, item: MuaCommentEntity?, parentCommentId: Long?, entity: MuaCommentEntity) {
        AppLogger.logInfo(tag, "---newComment.text=" + entity.text)
        if (item == null) {
            adapter?.getData()?.add(0, entity)
            adapter?.notifyDataChanged()
        } else {
            val datas = adapter?.getData() ?: ArrayList()
            for (i in datas.indices) {
                val itemData = datas[i]
                // When replying to a reply, parentCommentId is compared with row ids and becomes the new
                // reply's parentCommentId, so here it has to carry the level-1 comment's id.
                val isLevel1AndMatches = item.isLevel1() && itemData.id == item.id
                val isReplyAndMatches = !item.isLevel1() && itemData.id == parentCommentId
                if (isLevel1AndMatches || isReplyAndMatches) {
                    if (isLevel1AndMatches) {
                        entity.parentCommentId = item.id
                    } else {
                        entity.parentCommentId = parentCommentId
                    }
                    // Only a level-1 comment with no visible reply gets the new entity as its
                    // first child and a fresh reply list. Otherwise the existing list is kept and
                    // prepended to.
                    if (isLevel1AndMatches && itemData.firstChildComment == null) {
                        // 如果一级评论没有显示二级评论, 就把二级评论设置成显示第一条即可
                        itemData.firstChildComment = entity
                        itemData.replyCommentList = ArrayList() // 创建二级回复列表
                    }
                    val commentNum = (itemData.commentNum ?: 0) + 1 // 评论数 + 1
                    itemData.commentNum = commentNum

                    // 把新评论添加到回复列表前面
                    itemData.replyCommentList?.add(0, entity)
                    // 在下标 i+1 处插入新评论
                    datas.add(i + 1, entity)
                    adapter?.notifyDataChanged()
                    // Only the first matching row is updated. If nothing matches, the data is
                    // unchanged, but showEmptyHolder still runs.
                    break
                }
            }
        }
        showEmptyHolder(true)
    }

    /**
     * Returns the view at the first visible position of the list.
     */
    fun getLastCommentItemView(): View? {
        return RecyclerViewUtil.getFirstVisibleView(commentListRV)
    }

    /**
     * code 1 means success. Any other code only shows the server message, and the list is left as
     * it was.
     */
    private fun onDeleteResult(view: MuaCommentListView, parentCommentId: Long?, entity: MuaCommentEntity, code: Int, message: String, result: MuaHttpNone?) {
        val ok = if (code == 1) true else false
        if (ok) {
            var datas = adapter?.getData()
            datas = datas ?: ArrayList()
            // A null or non-positive parentCommentId means a level-1 comment was deleted. Otherwise parentCommentId is the id
            // of the level-1 comment that owns the deleted reply.
            val delReply = if (parentCommentId != null && parentCommentId > 0) false else true
            val entityId: Long? = entity.id
            var commentCount = 0
            // Deleting a level-1 comment removes its own row, every row whose parentCommentId is
            // its id, and its expand row. The moment loses commentNum + 1 comments; for example,
            // commentNum 3 subtracts 4.
            if (delReply) {
                val iterator: MutableIterator<MuaCommentEntity> = datas!!.iterator()
                while (iterator.hasNext()) {
                    val comment = iterator.next()
                    val same = comment.id == entityId
                    val isExpandRow = comment.expandLoadMoreLevel1Comment?.id == entityId
                    if (same || comment.parentCommentId == entityId || isExpandRow) {
                        iterator.remove()
                        if (same) commentCount = (comment.commentNum ?: 0) + 1
                    }
                }
            } else {
                // The level-1 row comes before its reply rows and its expand row, so parentComment
                // is already set by the time the expand row is reached.
                var parentComment: MuaCommentEntity? = null
                val iterator: MutableIterator<MuaCommentEntity> = datas!!.iterator()
                while (iterator.hasNext()) {
                    val comment = iterator.next()
                    AppLogger.logInfo(view.tag, "item.id=" + comment.id)
                    if (comment.id == parentCommentId) {
                        AppLogger.logInfo(view.tag, "是評論")
                        // 是歸屬那一條評論
                        parentComment = comment
                        val num = comment.commentNum ?: 0
                        comment.commentNum = num - 1
                        val replies = (comment.replyCommentList ?: ArrayList())
                        for (j in replies.indices) {
                            val reply = replies[j]
                            if (reply.id == entityId) {
                                replies.removeAt(j)
                                break
                            }
                        }
                        // 删除的评论是评论的第一条评论时则第一条评论需要处理
                        if (comment.firstChildComment?.id == entityId) {
                            // Example: if the shown first reply a1 is deleted and the reply list
                            // still holds a2, then a2 becomes the first child; if the list is
                            // empty, the first child becomes null.
                            comment.firstChildComment = (if ((comment.replyCommentList?.size ?: 0) > 0) comment.replyCommentList?.get(0) else null)
                        }
                    } else if (comment.id == entityId) {
                        iterator.remove()
                        // A deleted reply lowers the moment's count by 1.
                        commentCount++
                    } else if (comment.expandLoadMoreLevel1Comment?.id == parentCommentId) {
                        // 相同一级评论下面的加载更多项需要删除
                        if (parentComment != null && parentComment.hasMoreReply()) {
                            // 如果一级评论有更多回复那么不能删除加载项
                        } else {
                            // 没有更多内容可以删除
                            iterator.remove()
                        }
                    }
                }
            }
            // The count is lowered locally, with no new fetch, before the listener receives it.
            view.momentsEntity?.commentNum = (view.momentsEntity?.commentNum ?: 0) - commentCount
            adapter?.notifyDataChanged()
            view.listener?.onCommentDeleted(view.momentsEntity?.id, entity, view.momentsEntity?.commentNum ?: 0)
            showEmptyHolder(true)
            ToastUtils.showResId(com.garvolio.resource.R.string.has_delete_a_comment)
        } else {
            ToastUtils.showToast(message)
        }
    }

    /**
     * The menu opens only when canDelete() is true and fragmentManager is set. Otherwise a long
     * press does nothing.
     */
    private fun deleteComment(position: Int, item: MuaCommentEntity, parentCommentId: Long?) {
        if (momentsEntity == null) return

        val canDel = item.canDelete()
        AppLogger.logInfo(tag, "canDelete=$canDel")
        if (canDel) {
            val dialog = MuaCommentMoreDialog()
            dialog.listener = object : MuaCommentMoreDialog.CommentMoreListener {
                override fun onDelete() {
                    MuaCommentApi.deleteComment(this@MuaCommentListView, item.id) { code, message, it ->
                        onDeleteResult(this@MuaCommentListView, parentCommentId, item, code, message, it)
                    }
                }
            }
            fragmentManager?.let {
                dialog.show(it, MuaCommentMoreDialog::class.java.simpleName)
            }
        }
    }

    /**
     * Clears the expand row's loading flag and redraws only that row, so it can be tapped again.
     */
    private fun onReplyError(position: Int, item: MuaCommentEntity?, errorMessage: String?) {
        ToastUtils.showToast(errorMessage)
        item?.isLoadingReply = false
        adapter?.notifyItemChanged(position)
    }

    /**
     * item is the expand row. The first request uses the id of the reply already shown as the
     * first child as its cursor. Later requests use the row just above the expand row, which is
     * the last reply loaded. Example: [A, a1, expand] sends a1.id; once a2 and a3 are inserted,
     * the expand row sits at 4 and row 3 (a3) is sent.
     */
    private fun loadReplyList(position: Int, item: MuaCommentEntity?) {
        item?.let {
            val level1Comment = item.expandLoadMoreLevel1Comment
            val lastReplyEntityId = if (item.isFirstReplyRequest) level1Comment?.firstChildComment?.id else {
                val datas = adapter?.getData()
                if (!datas.isNullOrEmpty() && datas.size > position - 1) datas[position - 1].id else null
            }
            AppLogger.logInfo(tag, "loadReplyList=" + lastReplyEntityId)

            MuaCommentApi.getSecondLevelComments(this, level1Comment?.id, lastReplyEntityId) { code, message, list ->
                onReplyListLoaded(this, position, item, level1Comment, code, message, list)
            }
        }
    }

    /**
     * Replies whose id is already in the level-1 comment's reply list are dropped, because a reply
     * posted locally through addComment may come back from the server too. The rest are tagged
     * with their owner, added to the reply list, and inserted into the rows.
     */
    private fun expandLoadMoreItem(
        position: Int,
        item: MuaCommentEntity?,
        level1Comment: MuaCommentEntity?,
        list: MutableList<MuaCommentEntity>?
    ) {
        AppLogger.logInfo(tag, "expandLoadMoreItem=" + item)
        if (item == null) return
        item.isFirstReplyRequest = false
        item.isLoadingReply = false
        // 数据源被修改，删除重复的回复项
        list?.let {
            val replyIterator = it.listIterator()
            while (replyIterator.hasNext()) {
                val reply = replyIterator.next()
                reply.parentCommentId = level1Comment?.id
                val replyList = level1Comment?.replyCommentList ?: ArrayList()
                for (shownReply in replyList) {
                    if (shownReply.id == reply.id) {
                        AppLogger.logInfo(tag, "remove")
                        replyIterator.remove()
                    }
                }
            }
            level1Comment?.replyCommentList?.addAll(it)

            // 在下标 position 处插入新加载的回复
            var data = adapter?.getData() ?: ArrayList()
            // Inserting at the expand row's position pushes that row down, so it stays below the
            // replies it loaded.
            data.addAll(position, it)
        }
        adapter?.notifyDataChanged()
    }

    /**
     * Code 1 expands the list; anything else resets the expand row and shows the message.
     */
    private fun onReplyListLoaded(view: MuaCommentListView, position: Int, item: MuaCommentEntity?, level1Comment: MuaCommentEntity?, code: Int, errorMessage: String?, data: MutableList<MuaCommentEntity>?) {
        if (code == 1) {
            view.expandLoadMoreItem(position, item, level1Comment, data)
        } else {
            view.onReplyError(position, item, errorMessage)
        }
    }

    /**
     * loading is cleared for every outcome. An empty successful page during paging only ends the
     * footer, so noMoreData and the load-more setting stay as they were.
     */
    private fun onCommentsLoaded(view: MuaCommentListView, isRefresh: Boolean, code: Int, message: String?, list: List<MuaCommentEntity>?) {
        loading = false
        if (code == 1) {
            if (!list.isNullOrEmpty()) {
                updateCommentList(isRefresh, list)
            } else {
                showEmptyHolder(isRefresh)
            }
        } else {
            onLoadError(isRefresh, message)
        }
    }

    /**
     * One endpoint serves both like and unlike. The local flip happens only after a successful
     * response, in onLikeResult.
     */
    private fun toggleLike(position: Int, item: MuaCommentEntity, parentCommentId: Long?) {
        MuaCommentApi.likeComment(this, item.id) { code, message, it ->
            onLikeResult(this, item, position, code, message, it)
        }
    }

    /**
     * The current like state is read before the flip to decide its direction. Example: a liked row
     * with zanNum 5 becomes unliked with zanNum 4. The first row with the same id is changed, and
     * the clicked position is redrawn.
     */
    private fun onLikeResult(view: MuaCommentListView, item: MuaCommentEntity, position: Int, code: Int, message: String, retModel: MuaHttpNone?) {
        AppLogger.logInfo(view.tag, "retModel=" + retModel + "-code=" + code)
        if (code == 1) {
            var datas = ((view.adapter?.getData()) ?: ArrayList())
            val hasLiked = item.isLiked()
            for (data in datas) {
                if (item.id == data.id) {
                    if (!hasLiked) {
                        data.toLiked()
                    } else {
                        data.toUnLiked()
                    }
                    data.zanNum = (data.zanNum ?: 0) + (if (hasLiked) -1 else 1) // 点赞数 + 1 或 -1
                    view.adapter?.notifyItemChanged(position);
                    break
                }
            }
        } else {
            ToastUtils.showToast(message)
        }
    }

    /**
     * Does nothing when fragmentManager is null. A failure in initWithActivity is only logged, and
     * the dialog is still configured and shown.
     */
    private fun showInputDialog(position: Int, item: MuaCommentEntity, parentCommentId: Long?) {
        fragmentManager?.let {
            // replyType is 1 for a level-1 target and 2 for a reply. It reaches onCommentSent under
            // the same name.
            val replyType = if (item.isLevel1()) 1 else 2
            if (inputDialogView != null) {
                try {
                    inputDialogView?.initWithActivity(activity)
                } catch (e: Exception) {
                    AppLogger.logErrorTagged(tag, e.message)
                }
            }

            // The submit listener is replaced every time, so only the most recently opened target
            // receives the next submitted comment.
            inputDialogView?.setListener(object : MuaCommentInputDialogView.OnCommentSubmittedListener {
                override fun onCommentSubmitted(commentId: Long?, comment: MuaCommentEntity) {
                    addComment(position, item, parentCommentId, comment)

                    // The moment's count goes up by one after the local insertion and before the
                    // listener is told.
                    momentsEntity?.commentNum = (momentsEntity?.commentNum ?: 0) + 1
                    listener?.onCommentSent(commentId, comment, momentsEntity?.commentNum ?: 0, replyType)
                }
            })
            // reset runs before the new target fields are set, so nothing from the previous target
            // carries over.
            inputDialogView?.reset()
            inputDialogView?.setTargetId(item.id) // 回复目标评论ID
            inputDialogView?.setTargetUserId(item.userId) // 目标用户ID
            inputDialogView?.replyUserName = item.userName // 回复目标用户名
            inputDialogView?.setReplyType(replyType)
            inputDialogView?.show()
        }
    }

    /**
     * Only hands the picture paths to the input dialog and redraws its previews. This is skipped
     * once that dialog reports it has been destroyed.
     */
    fun submitComment(picPathList: ArrayList<String>?) {
        inputDialogView?.let {
            if (it.hadDestroy) return
            inputDialogView?.picPathList = picPathList
            inputDialogView?.refreshPicViews()
        }
    }

    fun isNoMoreData(): Boolean {
        return noMoreData
    }

    fun setNoMoreData(noMoreData: Boolean) {
        this.noMoreData = noMoreData
    }

    /**
     * Drops the FragmentManager reference, so later delete or reply taps open no dialog.
     */
    override fun destroy() {
        inputDialogView?.destroy()
        fragmentManager = null
    }

}
