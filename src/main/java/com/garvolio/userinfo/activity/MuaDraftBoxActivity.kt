/*
 * Shows the user's draft photos in a three-column grid where a tap either opens a preview or, in
 * selection mode, marks the photo for deletion. The right-hand title button switches modes.
 * Selection is stored as each PhotoItem's isSelect flag. selectedCount tracks how many flags are
 * set so the hint can show it, and toggleEditMode clears both when leaving selection mode.
 * Deleting sends the selected ids to the view model, and its callback removes those items from the
 * adapter. EventBus events, registered in onCreate and unregistered in onDestroy, remove one draft
 * by id or reload the whole list.
 */
package com.garvolio.userinfo.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import event.AlbumDeleteEvent
import event.RefreshEvent
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basis.activty.MuaBasisMVVMActivity
import com.garvolio.basis.dialog.ArrayDialogUtils
import com.garvolio.framework.utils.GridLayoutManager2
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.FloatSpacingItemDecoration
import com.garvolio.provider.router.AiRouter
import com.garvolio.userinfo.R
import com.garvolio.userinfo.adapter.DraftBoxAdapter
import com.garvolio.userinfo.databinding.MuaActivityDraftboxBinding
import com.garvolio.userinfo.viewmodel.MuaDraftBoxViewModel
import callback.OnItemClickListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import model.PhotoItem

@Route(path = "/MuaUserinfo/MuaDraftBoxActivity")
class MuaDraftBoxActivity : MuaBasisMVVMActivity<MuaActivityDraftboxBinding, MuaDraftBoxViewModel>() {

    /**
     * Created in initListener; every handler reads and edits its data list directly, so it is the
     * single source for selection and deletion.
     */
    private lateinit var mAdapter: DraftBoxAdapter
    private var editMode = 0   //编辑模式 0=非编辑，1=编辑,
    /**
     * Raised and lowered by one per tap in edit mode and reset to 0 when edit mode ends;
     * updateHint clamps it at 0 before displaying it.
     */
    private var selectedCount = 0
    private lateinit var rightTitleTv: TextView

    private fun initListener() {
        setTitleText(getString(com.garvolio.resource.R.string.draft_box_title))

        //右标题
        rightTitleTv = findViewById(com.garvolio.basis.R.id.tvBgOther)
        rightTitleTv.text = rightTitleTv.resources.getText(com.garvolio.resource.R.string.draft_box_right_title_choice)
        rightTitleTv.visibility = View.VISIBLE
        rightTitleTv.textSize = 10f
        rightTitleTv.setTextColor(getColor(com.garvolio.framework.R.color.color_100white))
        rightTitleTv.setBackgroundResource(R.drawable.mua_bg_title_right)
        rightTitleTv.setDebouncedClickListener {
            toggleEditMode()
        }

        //适配器
        mAdapter = DraftBoxAdapter(this).apply {
            setOnItemClickListener(object :OnItemClickListener<PhotoItem?>{
                override fun onItemClick(position: Int, item: PhotoItem?) {
                    // In view mode a tap opens the preview; in edit mode it flips the tapped
                    // item's flag and redraws only that cell.
                    if (editMode == 0) {
                        //非编辑模式
                        AiRouter.openAiPhotoPreview(this@MuaDraftBoxActivity, MuaAiPhotoPrewActivity.typeUpload, item)
                    } else {
                        //编辑模式
                        if (item?.isSelect == true) {
                            //取消选择
                            item.isSelect = false
                            notifyItemChanged(position)
                            selectedCount--
                        } else {
                            //选择
                            item?.isSelect = true
                            notifyItemChanged(position)
                            selectedCount++
                        }
                        updateHint()
                    }
                }
            })
        }

        //RecyclerView设置
        binding?.rvDraftPhotos?.let { recyclerView ->
            recyclerView.layoutManager = GridLayoutManager2(this, 3)
            FloatSpacingItemDecoration(5f, 7f).apply {
                recyclerView.addItemDecoration(this)
            }
            recyclerView.adapter = mAdapter
        }

        //删除
        binding?.btnPhotoDelete?.let {
            it.setDebouncedClickListener {
                // With nothing flagged the click does nothing, so the dialog only opens with at
                // least one selected draft.
                val selectedList = mAdapter.data.filter { photo ->
                    photo?.isSelect == true
                }
                if (selectedList.isEmpty()) {
                    return@setDebouncedClickListener
                }
                // The button itself is the anchor, so it is dimmed while the dialog is open.
                showDeleteDialog(it)
            }
        }
    }

    private fun showDeleteDialog(anchor: View) {
        // Restored to full opacity by the dismiss callback below.
        anchor.alpha = 0.3f
        val items = arrayOf<Int?>(com.garvolio.resource.R.string.draft_box_dialog_delete)

        // Local helpers, so that building the id list and the later local removal use the same
        // selection test.
        fun isItemSelected(item: PhotoItem?) = item?.isSelect == true
        // Runs inside the deleteDrafts callback. It removes every flagged item, redraws the list
        // and switches modes.
        fun deleteSelected(activity: MuaDraftBoxActivity, result: Int) {
            activity.mAdapter.data.removeAll{ isItemSelected(it)}
            activity.mAdapter.notifyDataChanged()
            // The delete button sits in rlPhotoOpera, which is shown only in edit mode, so this
            // switches back to view mode and zeroes selectedCount.
            activity.toggleEditMode()
        }

        ArrayDialogUtils.showColorItems(
            this,
            items,
            {
                dialog ->
                anchor.alpha = 1.0f
            },
            object : ArrayDialogUtils.ItemSelectListener {
                override fun onItemSelected(item: String?, itemResId: Int) {
                    // The dialog offers a single entry; its resource id selects the delete branch.
                    when (itemResId) {
                        com.garvolio.resource.R.string.draft_box_dialog_delete  -> {
                            val stringBuffer = StringBuffer()
                            val selectedItems = mAdapter.data.filter {
                                isItemSelected(it)
                            }
                            selectedItems.forEach {
                                stringBuffer.append(it?.id).append(",")
                            }
                            // Ids are joined with a trailing comma, which substring then drops:
                            // ids 12 and 34 build "12,34," and send "12,34".
                            viewModel?.deleteDrafts(stringBuffer.substring(0, stringBuffer.length - 1)) {
                                deleteSelected(this@MuaDraftBoxActivity, it)
                            }
                        }
                    }
                }
            }
        )

    }

    /**
     * Rewrites the "already chosen" hint with the current count; a negative count is first reset
     * to 0.
     */
    private fun updateHint() {
        if (selectedCount < 0) {
            selectedCount = 0
        }
        binding?.tvPhotoChoiceHint?.let {
            it.text = String.format(resources.getString(com.garvolio.resource.R.string.draft_box_already_choice_hint), selectedCount)
        }
    }

    /**
     * Entering edit mode shows the operation bar and the hint. Leaving it hides the bar and clears
     * all selection state.
     */
    private fun toggleEditMode() {
        if (editMode == 0) {
            editMode = 1
            rightTitleTv.text = resources.getText(com.garvolio.resource.R.string.dialog_cancel)
            binding?.rlPhotoOpera?.visibility = View.VISIBLE
            updateHint()
        } else {
            editMode = 0
            rightTitleTv.text = resources.getText(com.garvolio.resource.R.string.draft_box_right_title_choice)
            binding?.rlPhotoOpera?.visibility = View.GONE
            // Flags live on the items themselves, so they must be cleared here; otherwise
            // re-entering edit mode would show old selections alongside a count of 0.
            mAdapter.data.filter { it?.isSelect == true }.forEach { it?.isSelect = false }
            mAdapter.notifyDataChanged()
            selectedCount = 0
        }
    }

    override fun getLayoutId(savedInstanceState: Bundle?) = R.layout.mua_activity_draftbox

    override fun initData() {
        // Must come first: the load callback writes into mAdapter, which initListener creates.
        initListener()
        viewModel?.loadDraftList {
            // A null result leaves the current list unchanged.
            it?.let { mAdapter.setData(it) }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAlbumDelete(event: AlbumDeleteEvent) {
        val albumId = event.getAlbumId()
        // An id of -1 is ignored. Otherwise the first draft with a matching id is removed and only
        // that row is animated out; no match does nothing.
        if (albumId != -1L) {
            val index = mAdapter.data.indexOfFirst {
                it?.id == albumId
            }
            if (index >= 0) {
                mAdapter.data.removeAt(index)
                mAdapter.notifyItemRemoved(index)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefresh(event: RefreshEvent) {
        // Reloads the full list, the same way initData does.
        viewModel?.loadDraftList {
            it?.let { mAdapter.setData(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object{
        private const val TAG = "MuaDraftBoxActivity"
    }

}
