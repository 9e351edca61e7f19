/*
 * Lets the user pick up to a requested number of JPEG or PNG images from shared storage and
 * returns them to the caller. initData reads the limit and the optional burn flag from the
 * launching intent, sets up a three-column grid, wires the buttons and starts loadPicsAsync. That
 * method queries the media store on a worker thread and posts a message through MessageHandler, so
 * showPicList builds the adapter on the handler's thread. Each MuaPicBean's num is its 1-based
 * pick order, with 0 meaning unpicked, and selectedPics holds the picked beans in that order.
 */
package com.garvolio.mediatools.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.garvolio.basis.activty.MuaBasisMVVMActivity
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.TextViewUtil
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.FloatSpacingItemDecoration
import com.garvolio.mediatools.R
import com.garvolio.mediatools.adpater.PicChooseAdapter
import com.garvolio.mediatools.bean.MuaPicBean
import com.garvolio.mediatools.databinding.MuaActivityMediaToolsPicChooseBinding
import com.garvolio.mediatools.viewmodel.MuaPicChooseViewModel
import java.lang.ref.WeakReference

class MuaPicSelectActivity : MuaBasisMVVMActivity<MuaActivityMediaToolsPicChooseBinding, MuaPicChooseViewModel>() {

    /**
     * Every image the query found, newest modified first; filled on the worker thread, then handed
     * to the adapter.
     */
    private val picList: MutableList<MuaPicBean> = ArrayList()
    /**
     * Picked beans in pick order; each click branch keeps a bean's position here plus one equal to
     * its num.
     */
    private val selectedPics = ArrayList<MuaPicBean>()
    /**
     * Pick limit from the intent; it stays 0 when the extra is missing, and then tapping an
     * unpicked picture reaches the toast branch, since 0 < 0 fails and 0 is not 1.
     */
    private var maxNum = 0

    override fun initData() {
        setTitleText(getString(com.garvolio.resource.R.string.pic_select_ablum))
        maxNum = intent.getIntExtra(PICTURE_CHOOSE_NUM_KEY, 0)
        // The burn toggle is made visible only on request, but its selected flag is written into
        // the result either way.
        if (intent.getBooleanExtra("burn", false)) {
            binding?.tvBurn?.visibility = View.VISIBLE
        }
        binding?.recyclerView?.setHasFixedSize(true)
        binding?.recyclerView?.layoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        val decoration = FloatSpacingItemDecoration(
                2f,
                0f,
                2f,
                4f
        )
        binding?.recyclerView?.addItemDecoration(decoration)
        // Listeners are attached before loading starts, so confirm can return an empty list if
        // tapped before any pick.
        initListener()
        loadPicsAsync()
    }

    override fun getLayoutId(bundle: Bundle?): Int {
        return R.layout.mua_activity_media_tools_pic_choose
    }

    private fun initListener() {
        // Flips the selected state and swaps the left icon to match; this selected state is what
        // confirm reports as burn.
        binding?.tvBurn?.setOnClickListener { view: View ->
            if (binding?.tvBurn?.isSelected == true) {
                binding!!.tvBurn.isSelected = false
                TextViewUtil.setDrawableLeft(binding!!.tvBurn, R.drawable.mua_icon_private)
            } else{
                binding!!.tvBurn.isSelected = true
                TextViewUtil.setDrawableLeft(binding!!.tvBurn, R.drawable.mua_icon_private_selected)
            }
        }
        // Returns the picks in their order under key_pic_list plus the burn flag, then closes.
        binding!!.tvConfirm.setDebouncedClickListener {
            val intent = Intent()
            intent.putParcelableArrayListExtra("key_pic_list", selectedPics)
            intent.putExtra("burn", binding!!.tvBurn.isSelected)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    private fun loadPicsAsync() {
        // Cleared first so a reload does not append to earlier results.
        picList.clear()
        Thread {
            val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val contentResolver = contentResolver
            // Matches any of three MIME types, newest modified first; the null projection asks for
            // all columns.
            val cursor = contentResolver.query(uri, null, "mime_type=? or mime_type=? or mime_type=?", arrayOf("image/jpeg", "image/png", "image/jpg"), "date_modified desc")
            AppLogger.logError("${cursor!!.count}===$picList")
            while (cursor.moveToNext()) {
                // Only the DATA column, the file path, is copied into each bean.
                val imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA))
                val picBean = MuaPicBean()
                picBean.path = imagePath
                picList.add(picBean)
            }
            cursor.close()
            // arg1 of 1 is the only value MessageHandler acts on; sending through the handler runs
            // showPicList on the handler's looper instead of this worker thread.
            val message = Message.obtain()
            message.arg1 = 1
            messageHandler.sendMessage(message)
        }.start()
    }

    private fun showPicList() {
        // With no images the no-data view is shown and no adapter is set.
        if (picList.size > 0) {
            val adapter = PicChooseAdapter(this)
            adapter.activity = this
            binding?.recyclerView?.adapter = adapter
            adapter.setOnItemClickListener(object : callback.OnItemClickListener<MuaPicBean> {

                @SuppressLint("SetTextI18n")
                override fun onItemClick(position: Int, entity: MuaPicBean?) {
                    // A null entity gives a null num, so it falls to the deselect branch, where
                    // the assignment is skipped and removing null changes nothing.
                    if (entity?.num == 0) { //选择
                        if (selectedPics.size < maxNum) {
                            // New picks go to the end: with two already picked, this one gets num
                            // 3.
                            entity?.num = selectedPics.size + 1
                            selectedPics.add(entity!!)
                            adapter.notifyDataChanged()
                            binding?.tvConfirm?.text = StringUtils.getStringRes(com.garvolio.resource.R.string.photo_select_ok)+"("+selectedPics.size+")"
                            binding?.tvConfirm?.isEnabled = true
                        } else {
                            // In single-pick mode a new tap replaces the old pick instead of being
                            // refused: the old bean is reset to 0 and the new one becomes 1.
                            if (maxNum == 1) {
                                for (picBean in selectedPics) {
                                    picBean.num = 0
                                }
                                selectedPics.clear()
                                entity?.num = selectedPics.size + 1
                                selectedPics.add(entity!!)
                                adapter.notifyDataChanged()
                                binding?.tvConfirm?.text = StringUtils.getStringRes(com.garvolio.resource.R.string.photo_select_ok)+"("+selectedPics.size+")"
                                binding?.tvConfirm?.isEnabled = true
                            } else {
                                // With a larger limit already reached, the pick is refused and the
                                // limit is shown in the message.
                                ToastUtils.showToast(
                                        String.format(
                                                getString(com.garvolio.resource.R.string.pic_select_max_num),
                                                maxNum
                                        )
                                )
                            }
                        }
                    } else { //取消选择
                        entity?.num = 0
                        selectedPics.remove(entity)
                        // Renumbers the remaining picks so there are no gaps: removing pick 2 from
                        // 1, 2, 3 turns the former 3 into 2.
                        for (i in selectedPics.indices) {
                            selectedPics[i].num = i + 1
                        }
                        adapter.notifyDataChanged()
                        binding?.tvConfirm?.text = StringUtils.getStringRes(com.garvolio.resource.R.string.photo_select_ok)+"("+selectedPics.size+")"
                        // The count text updates in every case, but confirm is disabled only when
                        // nothing is left.
                        if(selectedPics.size==0){
                            binding?.tvConfirm?.isEnabled = false
                        }
                    }
                }
            })
            // The click listener is set before the adapter receives the data.
            adapter.setData(picList)
        } else {
            binding?.tvNoData?.visibility = View.VISIBLE
        }
    }

    /**
     * Built when the activity is constructed, so it uses the looper of the thread that creates the
     * activity.
     */
    private val messageHandler = MessageHandler(this)

    /**
     * Holds the activity weakly so a pending message does not keep it reachable; a message
     * arriving after the activity is collected is dropped.
     */
    private class MessageHandler(activity: MuaPicSelectActivity) : Handler() {
        private val activityRef: WeakReference<MuaPicSelectActivity> = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            val activity = activityRef.get() ?: return
            if (msg.arg1 == 1) {
                activity.showPicList()
            }
        }
    }

    companion object {
        /**
         * Intent extra key for the pick limit read in initData.
         */
        const val PICTURE_CHOOSE_NUM_KEY = "PICTURE_CHOOSE_NUM"
    }

}
