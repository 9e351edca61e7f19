/*
 * Shows a swipeable preview of image paths passed in through ARouter, lets the user check or
 * uncheck each image, and returns the checked paths as the activity result. The lazily built
 * MuaPicPreView is attached in createPageView, given its paths and starting page in initData,
 * wired to callbacks in initListener, and laid out in initWidget. currentPosition is shared state:
 * the page-selected callback writes it and onCheckClick reads it. Every image starts out selected,
 * because the selection begins as a copy of the full list.
 */
package com.garvolio.mediatools.activity

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basis.handler.LongTouchHandler
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.mediatools.view.MuaPicPreView
import com.garvolio.resource.R
import kotlin.jvm.JvmField

@Route(path = "/MuaVideoCommon/MuaPicPreviewActivity")
class MuaPicPreviewActivity : MuaBasePreviewActivity() {

    private val TAG = "MuaPicPreviewActivity"

    @Autowired(name = "key_pic_list")
    @JvmField
    var picPathList: ArrayList<String>? = null

    @Autowired(name = "key_is_picture_fullscreen")
    @JvmField
    var isPictureFullscreen: Boolean? = false

    @Autowired(name = "key_cur_preview_index")
    @JvmField
    var currentPosition: Int? = 0

    /**
     * Null until initData fills it; the finish label, check state and result all come from this
     * list.
     */
    var selectPicPathList: ArrayList<String>? = null
    private val picPreViewLazy: Lazy<MuaPicPreView> = lazy {
        MuaPicPreView(this)
    }
    private val picPreView by picPreViewLazy

    /**
     * Builds a label such as "Finish(3)" from the selection size, showing 0 when the list is null.
     */
    private fun updateFinishText() {
        finishView?.let {
            it.text = "${getString(R.string.finish)}(${
                selectPicPathList?.size ?: 0
            })"
        }

    }

    /**
     * Each touch reaches the long-touch handler before normal dispatch, so taps and long presses
     * register anywhere on screen; in edit state the handler is null and nothing happens.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        handler?.onLongPressTimeout(ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun initData() {
        AppLogger.logInfo(TAG, "currentPosition=$currentPosition")
        picPreView.picPathList = picPathList
        // A missing index falls back to the first page.
        picPreView.curPosition = currentPosition ?: 0
        picPreView.refreshPics()
        selectPicPathList = arrayListOf()
        // A separate copy, so unchecking an image never removes it from picPathList or from the
        // pager.
        selectPicPathList?.addAll(picPathList ?: arrayListOf())
        updateFinishText()
    }

    override fun initListener() {
        super.initListener()
        picPreView.listener = object : MuaPicPreView.OnPicSelectedListener {
            override fun onPicSelected(index: Int) {
                // Keeps currentPosition in step with the visible page so onCheckClick toggles the
                // right image.
                this@MuaPicPreviewActivity.currentPosition = index
                titleView?.let {
                    // The counter is one-based: index 2 of 5 images shows "3/5".
                    it.text = "${index + 1}/${picPathList?.size ?: 0}"
                }
                setChecked(selectPicPathList?.contains(picPathList?.get(index) ?: "")
                        ?: false)
            }
        }
        // Only outside edit state does a tap close the preview and a long press offer to save the
        // current picture.
        if (!isEditState) {
            handler = LongTouchHandler()
            handler?.listener = (object : LongTouchHandler.TouchListener() {
                override fun onClick(ev: MotionEvent?) {
                    finish()
                }

                override fun onLongPress(ev: MotionEvent?) {
                    RelationProviders.AdProviderHolder.getMomentsProvider()
                            ?.showSavePictureDialog(this@MuaPicPreviewActivity, picPreView.curPicPath)
                }
            })
        }
    }

    override fun initWidget() {
        super.initWidget()
        titleView?.let {
            it.text = "1/${picPathList?.size ?: 0}"
            // The counter is hidden when there are zero or one images.
            it.visibility = if ((picPathList?.size ?: 0) <= 1) View.GONE else View.VISIBLE
        }
        picPreView.hideIndicators()
        if (isEditState) {
            picPreView.hidePicIndex()
        }
        // Fullscreen mode: hide the bars and let the preview fill the screen
        if (isPictureFullscreen == true) {
            topLayout?.visibility = View.GONE
            (previewRoot.layoutParams as ViewGroup.MarginLayoutParams).let {
                it.topMargin = 0
                it.bottomMargin = 0
            }
            finishView?.let {
                it.visibility = View.GONE
                (it.layoutParams as ViewGroup.MarginLayoutParams?)?.apply {
                    bottomMargin = 0
                }
            }
            picPreView.setPhotoScrollScreenOutSide(true)
            picPreView.activity = this
        }
    }

    override fun createPageView(previewParent: FrameLayout): View? {
        previewParent.addView(picPreView)
        return picPreView
    }

    override fun onCheckClick() {
        // A null position falls back to index 0.
        val curPicPath: String = picPathList?.get(currentPosition ?: 0) ?: ""
        val hasChecked = selectPicPathList?.contains(curPicPath) ?: false
        // Toggles membership: a selected path is removed and its box cleared, otherwise it is
        // added and checked.
        if (hasChecked) {
            selectPicPathList?.remove(curPicPath)
        } else {
            selectPicPathList?.add(curPicPath)
        }
        setChecked(!hasChecked)
        updateFinishText()
    }

    override fun onFinishClick() {
        AppLogger.logInfo(TAG, "onClickFinish")
        // An empty selection shows a toast and leaves the screen open.
        if (selectPicPathList?.size == 0) {
            ToastUtils.showResId(R.string.please_select_one_image_at_less)
        } else {
            AppLogger.logInfo(TAG, "selectPicPathList=$selectPicPathList")
            val intent = Intent()
            // The result reuses the input key, so the caller reads the selection back under
            // "key_pic_list".
            intent.putExtra("key_pic_list", selectPicPathList)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
}
