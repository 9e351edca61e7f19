/*
 * Shows the progress of AI photo generation for one record, then lets the user submit finished
 * photos one page at a time. initData sets up the title bar, pager and submit button, starts the
 * task through AiPhotoTaskManager unless one is already rolling, and runs a cycling progress bar.
 * Status lists arrive as ItemListHolder events, which update the finished and pending counts; once
 * every item is finished, the pager is filled and the submit button appears. Leaving posts a
 * StatusRecord carrying either the complete status or the pending ids and count.
 */
package com.garvolio.userinfo.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basis.activty.MuaBasisMVVMActivity
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.TextViewUtil
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.provider.router.UserRouter
import com.garvolio.userinfo.R
import com.garvolio.userinfo.adapter.PhotoCreatingAdapter
import com.garvolio.userinfo.databinding.MuaActivityPhotoCreateingBinding
import com.garvolio.userinfo.viewmodel.MuaAiPhotoViewModel
import app.model.ItemListHolder
import app.model.PhotoTask
import event.PhotoListRefreshEvent
import app.model2.StatusRecord
import album.api.UserAlbumApi
import aitask.AiPhotoTaskManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.garvolio.basis.R as BasisR
import com.garvolio.resource.R as ResourceR

@Route(path = "/MuaUserinfo/MuaPhotoCreatingActivity")
class MuaPhotoCreatingActivity : MuaBasisMVVMActivity<MuaActivityPhotoCreateingBinding, MuaAiPhotoViewModel>() {
    private lateinit var mAdapter: PhotoCreatingAdapter
    private lateinit var rightTitleTv: TextView
    private lateinit var mIvBack: ImageView
    /**
     * Set true only once every item in an event is finished; it ends the ticker loop and switches
     * what the back button posts.
     */
    private var allCompleted = false
    @JvmField
    @Autowired(name = "key_Id")
    var recordId: String? = null
    @JvmField
    @Autowired(name = "allSize")
    var totalSize = 0
    /**
     * Number of items with status 1 or -1 in the latest event, shown against totalSize.
     */
    private var completedCount = 0

    /** AI处理中的所有id */
    private var selectedIds: StringBuffer = StringBuffer()
    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.mua_activity_photo_createing
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here, paired with unregistering in onDestroy, is what lets onAiCreateResult
        // receive events while the screen exists.
        EventBus.getDefault().register(this)
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    override fun initData() {

        setTitleText(getString(ResourceR.string.ai_photo_create_title))
        mIvBack = findViewById<ImageView>(BasisR.id.ivBack)
        mIvBack.setImageResource(R.drawable.mua_icon_min_create)
        // Seeds the pending ids in the same comma-terminated form that onAiCreateResult builds:
        // "abc" becomes "abc,", and a null recordId gives ",".
        selectedIds = StringBuffer(recordId ?: "").append(",")

        mIvBack.setDebouncedClickListener {
            if (allCompleted) {
                EventBus.getDefault().post(StatusRecord(StatusRecord.Status.STATUS_COMPLETE,StringBuffer(),0))
            } else {
                // Before any event arrives, pendingCount is still 0 even though selectedIds
                // already holds the recordId.
                EventBus.getDefault().post(StatusRecord(StatusRecord.Status.STATUS_CREATING,selectedIds,pendingCount))
            }
            finish() }

        rightTitleTv = findViewById<TextView>(BasisR.id.tvBgOther)
        rightTitleTv.setText(rightTitleTv.resources.getText(ResourceR.string.photo_creating_right_title))
        rightTitleTv.visibility = View.VISIBLE
        rightTitleTv.setBackgroundResource(R.drawable.mua_bg_title_right)
        TextViewUtil.setDrawableLeft(rightTitleTv, R.drawable.mua_icon_draft_left)
        rightTitleTv.setCompoundDrawablePadding(ScreenUtils.dpToPx(4))

        rightTitleTv.setDebouncedClickListener { UserRouter.INSTANCE.openDraftBox(this) }

        refreshCreateNumText()

        mAdapter = PhotoCreatingAdapter(this)
        binding?.vpImages?.adapter = mAdapter
        binding?.vpImages?.currentItem = currentPosition
        binding?.vpImages?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }

            // The stored page is what the submit button and handleSubmitResult act on.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentPosition = position
            }
        })
        binding?.btnSubmitPhoto?.setDebouncedClickListener {
            try {
                // Any exception here, such as a missing item or a null cast followed by !!, is
                // caught below, logged and shown as a toast.
                val photo = mAdapter.data[currentPosition] as PhotoTask?
                UserAlbumApi.setDraft(photo!!.userAlbumId, 0) { code, msg, date ->
                    handleSubmitResult(code, msg, date)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                AppLogger.logErrorTagged(TAG, "setDaft fail " + e)
                ToastUtils.showToast(e.message ?: "")
            }
        }
        loadData()
        startProgressTicker()
    }
    
    private var progress = 0
    /**
     * The bar climbs 20 each second (20, 40, 60, 80, 100), then 120 resets it to 0, so it cycles
     * rather than tracking real progress. The coroutine is tied to lifecycleScope, so it also
     * stops when the activity is destroyed.
     */
    private fun startProgressTicker() {
        lifecycleScope.launch {
            while (!allCompleted) {
                val timerCount = 20
                progress = progress + timerCount
                if (progress > 100) {
                    progress = 0
                }
                binding?.pbCreateProcess?.progress = progress
                delay(1000)
            }
        }
    }
    private fun loadData() {
        // With a null recordId nothing starts. If the manager is already rolling, reopening the
        // screen does not start a second task.
        recordId?.let { id ->
            AppLogger.wTag(TAG, "loadData isRolling:" + AiPhotoTaskManager.isRolling())
            if (!AiPhotoTaskManager.isRolling()) {
                AiPhotoTaskManager.startTask(id)
            }
        }
    }
    /**
     * Only code 1 counts as success; any other code shows the server message.
     */
    private fun handleSubmitResult(code: Int, msg: String?, date: String?) {
        if (code != 1) {
            // 提交失败：提示服务端返回的信息
            ToastUtils.showToast(msg ?: "")
            return
        }
        ToastUtils.showResId(ResourceR.string.upload_photo_success)
        // 移除当前图并通知列表刷新
        mAdapter.data.removeAt(currentPosition)
        // The item is removed from the data before notifyItemRemoved so the pager sees the new
        // size at the same position.
        EventBus.getDefault().post(PhotoListRefreshEvent())

        // 存在剩余图片，则通知列表移除该项
        if (mAdapter.data.isNotEmpty()) {
            mAdapter.notifyItemRemoved(currentPosition)
        } else {
            // 所有图片都处理完成，结束当前页面
            finish()
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAiCreateResult(message: ItemListHolder) {
        // Events with null items are ignored entirely.
        message.items?.let { items ->
            val completedItems = items.filter {
                // Statuses 1 and -1 count as finished and 0 as pending. For example, statuses [1,
                // 0, -1] give completedCount 2 and pendingCount 1, with only the middle id in
                // selectedIds.
                it.status == 1 || it.status == -1
            }
            completedCount = completedItems.size
            refreshCreateNumText()
            // An empty item list also satisfies this check, since 0 equals 0.
            if (completedCount == items.size) {
                mAdapter.setData(items)
                binding?.tvCreateProcess?.visibility = View.GONE
                binding?.pbCreateProcess?.visibility = View.GONE
                binding?.btnSubmitPhoto?.visibility = View.VISIBLE
                mIvBack.setImageResource(BasisR.drawable.mua_icon_back)
                allCompleted = true
            }
            val ids = StringBuffer()
            // The count and ids are rebuilt from scratch on each event, so they reflect only the
            // latest list.
            pendingCount = 0
            items.filter {
                it.status == 0
            }.forEach {
                pendingCount++
                ids.append(it.id).append(",")
            }
            selectedIds = ids
        }
    }
    /**
     * Number of status-0 items in the latest event, posted with the ids when leaving early.
     */
    private var pendingCount = 0
    /**
     * Index of the selected pager page, starting at 0.
     */
    private var currentPosition = 0
    companion object {
        const val TAG = "MuaPhotoCreatingActivity"
    }
    private fun refreshCreateNumText() {
        binding?.tvCreateNum?.let {
            val firstPart = resources.getString(ResourceR.string.photo_creating_process)
             // Passes completedCount and totalSize as format arguments in that order, for example
             // 2 and 5.
             val secondPart = java.lang.String.format(firstPart, completedCount, totalSize)
            it.text = secondPart
        }
    }
}
