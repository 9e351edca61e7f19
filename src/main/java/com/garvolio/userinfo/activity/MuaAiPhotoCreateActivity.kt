/*
 * Runs a two-step AI portrait request screen: step one picks or shoots a face photo, shrinks and
 * uploads it, and step two lets the user pick prompt tags from categories before submitting. The
 * picker reports files through onSelected, which stores the file list and its pixel size. The
 * next-step button uploads the first file, stores the remote path and advances the step. Tag taps
 * keep selectedTags, the chip row and the category grid in agreement, and the create button sends
 * the photo size, path and joined tag words to the view model, then opens the progress screen with
 * the returned task ids.
 */
package com.garvolio.userinfo.activity

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.garvolio.basis.R as BasisR
import com.garvolio.basis.activty.MuaBasisMVVMActivity
import com.garvolio.basis.dialog.LoadingDialogFactory
import com.garvolio.basis.http.HttpClient
import com.garvolio.basis.upload.AliYunOssUploader
import com.garvolio.basis.upload.MuaUploadParams
import com.garvolio.basis.upload.UploadState
import com.garvolio.basis.utils.SpUtils
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.R as FrameworkR
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.DensityUtil
import com.garvolio.framework.utils.FileSaver
import com.garvolio.framework.utils.ImageUtils
import com.garvolio.framework.utils.LinearLayoutManager2
import com.garvolio.framework.utils.LogUtil
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.RecyclerDivider
import com.garvolio.mediatools.utlis.PicturePickerHelper
import com.garvolio.provider.router.UserRouter
import com.garvolio.resource.R as ResR
import com.garvolio.userinfo.R
import com.garvolio.userinfo.adapter.TagsTypeAdapter
import com.garvolio.userinfo.databinding.MuaActivityAiphotoCreateBinding
import com.garvolio.userinfo.dialog.MuaUserExampleDialog
import com.garvolio.userinfo.viewmodel.MuaAiPhotoViewModel
import app.model.FaceRequest
import app.model.PhotoTask
import app.model.PromptCategory
import app.model.WordItem
import callback.OnItemClickListener
import valvono.ValvoNo
import java.io.File
import kotlinx.coroutines.launch
import imagepicker.ImageSelectListener

/**
 * AI写真创作页面
 */
@Route(
    path = "/MuaUserinfo/AiPhotoCreateActivity",
)
/**
 * Implements ImageSelectListener so the picker helper created in initData can hand back chosen or
 * captured files through onSelected, onError and onCancel.
 */
class MuaAiPhotoCreateActivity : MuaBasisMVVMActivity<MuaActivityAiphotoCreateBinding, MuaAiPhotoViewModel>(),
    ImageSelectListener{

    /**
     * Created in initData with this activity as its callback; while null, the album and camera
     * clicks do nothing.
     */
    private var mediaPicker: PicturePickerHelper? = null
    private lateinit var mTagsAdapter : TagsTypeAdapter
    /**
     * Index into cateList of the category whose tags fill flTagsContainer; onSelectedTagClick
     * compares against it to decide whether a visible tag view must be restyled.
     */
    private var selectedCateIndex = 0
    /**
     * Set by bindCateList; selectCate dereferences it with !!, so it must be bound before any
     * category is selected.
     */
    private var cateList :List<PromptCategory>?=null
    /**
     * Maps each chosen tag to the cateName of its category. The values drive the
     * one-tag-per-category check in onTagClick, the keys build the prompt, and the size is the
     * shown count, which onTagClick caps at 20.
     */
    private var selectedTags: HashMap<WordItem, String> = HashMap()
    /**
     * Step 1 is the photo stage and step 2 is the tag stage; showStep changes the layout only for
     * these two values.
     */
    private var step = 1
    private var hasPhoto = false
    /**
     * Remote path returned by the upload, sent as the face image in onCreateClick.
     */
    private var faceImagePath : String?=null
    /**
     * Width then height of the chosen photo, set in onSelected and replaced by the compressed
     * bitmap's size in uploadPhotos; both uploadPhotos and onCreateClick read it with !!, so a
     * photo must have been selected first.
     */
    private var faceSize : IntArray?=null
    /**
     * Last list handed to onSelected, kept even when null or empty; only its first file is
     * uploaded.
     */
    private var selectedFiles: List<File>?=null
    /**
     * Built on the first tap and reused afterwards.
     */
    private var exampleDialog: MuaUserExampleDialog? = null

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.mua_activity_aiphoto_create
    }

    override fun initData() {
        mediaPicker = PicturePickerHelper(this)
        mediaPicker?.setCallback(this)
        initViews()

        // The callback binds only when at least one category arrives, so a null or empty result
        // leaves the strip empty. Marking the first entry selected before binding lets the adapter
        // draw it as active.
        lifecycleScope.launch { viewModel?.loadPromptList { list ->
            if (list!=null&& list.isNotEmpty()){
                list[0].setSelect(true)
                bindCateList(list)
            }
        } }
    }

    private fun initViews() {
        findViewById<TextView>(BasisR.id.titleView).text = resources.getText(ResR.string.ai_photo_create_title)
        findViewById<TextView>(BasisR.id.titleView).typeface = Typeface.DEFAULT_BOLD
        findViewById<View>(BasisR.id.ivBack).setDebouncedClickListener(block = ::onBackClick)
        val tvOther = findViewById<TextView>(BasisR.id.tvOther)
        tvOther.visibility = View.VISIBLE
        tvOther.text = tvOther.resources.getText(ResR.string.ai_create_user_eg)
        tvOther.textSize = 12f
        tvOther.setTextColor(getColor(FrameworkR.color.color_60white))
        // The cast assumes the parent lays this view out with margin params; the 20dp right margin
        // is written into the existing params object.
        val mlp = tvOther.layoutParams as ViewGroup.MarginLayoutParams
        mlp.rightMargin = DensityUtil.dpToPx(20)
        tvOther.setDebouncedClickListener(block = ::showExampleDialog)
        binding?.ivOpenAlbum?.setDebouncedClickListener { onOpenAlbumClick(it) }
        binding?.ivTakephotos?.setDebouncedClickListener { onTakePhotoClick(it) }
        binding?.tvRetake?.setDebouncedClickListener { onRetakeClick(it) }
        binding?.tvNextStep?.setDebouncedClickListener { onNextStepClick(it) }
        // Horizontal category strip; clicks route to selectCate, which moves the adapter highlight
        // and refills the tag grid.
        binding?.rvTagsType?.layoutManager = LinearLayoutManager2(this, RecyclerView.HORIZONTAL, false)
        mTagsAdapter = TagsTypeAdapter(this)
        mTagsAdapter.setOnItemClickListener(object : OnItemClickListener<PromptCategory?>{
            override fun onItemClick(position: Int, item: PromptCategory?) {
                selectCate(position,item)
            }

        })
        binding?.rvTagsType?.adapter = mTagsAdapter
        binding?.rvTagsType?.addItemDecoration(RecyclerDivider(this, 0,15f,0f))
        binding?.btnCreateAiPhoto?.setDebouncedClickListener {
            onCreateClick(it)
        }

        val step1HintView = binding?.tvStep1HintMsg
        step1HintView?.let {
            val text1 = it.resources.getString(ResR.string.ai_create_step1_hint1)
            val text2 = it.resources.getString(ResR.string.ai_create_step1_hint2)
            val builder = SpannableStringBuilder()
                .append(text1)
                .append(text2)
            // The two spans split the hint at text1.length, so the first sentence is drawn in a
            // lower-alpha white than the second.
            builder.setSpan(
                ForegroundColorSpan(Color.parseColor("#66FFFFFF")),
                0, text1.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            builder.setSpan(
                ForegroundColorSpan(Color.parseColor("#CCFFFFFF")),
                text1.length, builder.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            it.text = builder
        }
    }

    /**
     * The caller has already checked that the list is non-empty, so get(0) succeeds when category
     * 0 is shown.
     */
    private fun bindCateList(list: List<PromptCategory>?) {
        list?.let {
            cateList = it
            mTagsAdapter.setData(it)
            selectCate(0,cateList?.get(0))
        }
    }

     private fun onOpenAlbumClick(it: ImageView) {
        mediaPicker?.pickPhotoWithBurn(false,false)
    }

    private fun onTakePhotoClick(it: ImageView) {
        mediaPicker?.takePhoto(false)
    }

    private fun onNextStepClick(it: TextView) {
        uploadPhotos(selectedFiles)
    }

    /**
     * Does nothing for a null or empty list. Otherwise, inside lifecycleScope, it decodes the
     * first file toward a 620 by 1344 target, saves it beside the original, uploads whichever file
     * exists, and on success advances to step 2.
     */
    private fun uploadPhotos(selectedFiles: List<File>?) {
        selectedFiles?.let {
            if (it.isNotEmpty()) {
                lifecycleScope.launch {
                    val mLoadingDialogFactory = LoadingDialogFactory.createDialog(this@MuaAiPhotoCreateActivity)
                    mLoadingDialogFactory.show()
                    var reqW = 620
                    var reqH  = 1344
                    // A 4000 by 3000 photo is wider than tall, so the target becomes 1344 wide by
                    // 620 high; a square or portrait photo keeps 620 by 1344.
                    if (faceSize!![0]>faceSize!![1]){
                        reqW = 1344
                        reqH = 620
                    }
                    // The name is rebuilt from the first and last dot-separated pieces: IMG_01.jpg
                    // becomes IMG_01_depress.jpg, and a.b.jpg becomes a_depress.jpg.
                    val fileNameOri = it[0].name
                    val strings = fileNameOri.split(".")
                    val fileNameNew = strings[0] + "_depress" + "." + strings[strings.size - 1]
                    val compressBitmap = ImageUtils.decodeSampledBitmap(it[0].absolutePath, reqW, reqH)
                    val saveResult = compressBitmap?.let { bitmap ->
                        // 更新图片尺寸
                        faceSize!![0] = bitmap.width
                        faceSize!![1] = bitmap.height
                        // 保存压缩后的图片
                        FileSaver.saveBitmap(bitmap, it[0].parent!!, fileNameNew)
                    }
                   // saveResult is null when decoding fails, so the compressed path is chosen only
                   // after a true save with the file present on disk; otherwise the original file
                   // is uploaded.
                   val path = if (saveResult == true && File(it[0].parent, fileNameNew).exists()) {
                       it[0].parent + File.separator + fileNameNew
                   } else {
                       it[0].absolutePath
                   }
                    // uploadAndAwait suspends this coroutine until the upload ends. The loading
                    // dialog stays up across it and is dismissed before the result is checked, on
                    // both outcomes.
                    val uploadParams = MuaUploadParams(107, UploadState.getStateUploading())
                    uploadParams.isCompression = true
                    val uploadHeadImg = AliYunOssUploader.uploadAndAwait(path, uploadParams)
                    mLoadingDialogFactory.dismiss()
                    // A null or empty remote path counts as a failed upload and leaves the user on
                    // step 1.
                    if (ImageUtils.isNullOrEmptyPath(uploadHeadImg)) {
                        ToastUtils.showResId(ResR.string.im_upload_picture_fail)
                    } else {
                        faceImagePath = uploadHeadImg
                        // When the stored regulations_switch value is 1, the uploaded image goes
                        // to ValvoNo.INSTANCE.reportImage first, and the step advances only when
                        // its callback returns code 1; any other code shows msg as a toast. Any
                        // other switch value advances immediately.
                        if (SpUtils.getInstance().get("regulations_switch", 0) as Int== 1){
                            ValvoNo.INSTANCE.reportImage(
                                uploadHeadImg,
                                10,
                                -1,
                                "-1"
                            ) { code, msg, data ->
                                if (code == 1) {
                                    step += 1
                                    showStep(step)
                                } else {
                                    ToastUtils.showToast(msg)
                                }
                            }
                        }else{
                            step += 1
                            showStep(step)
                        }


                    }
                }
            }
        }
    }

    /**
     * A later pick through onSelected overwrites selectedFiles and faceSize.
     */
    private fun onRetakeClick(it: TextView) {
        hasPhoto = false
        showResultView(false)
    }

    /**
     * Builds a FaceRequest from faceSize, the uploaded path and the selected tags. The button is
     * enabled only while selectedTags is non-empty.
     */
    private fun onCreateClick(it: Button) {
        val promptBuilder = StringBuffer()
        viewModel?.let {
            val entity = FaceRequest()
            entity.setBatchCount(2)
            entity.setFaceHeight(faceSize!![1])
            entity.setFaceWidth(faceSize!![0])
            entity.setFaceImg(faceImagePath)
            entity.setPicWidth(675)
            entity.setPicHeight(1462)
            // Tag order follows HashMap key iteration, not the order of selection. With eword
            // values smile and beach, the buffer holds "smile,beach," and dropping the last
            // character gives "smile,beach".
            selectedTags.keys.forEach {tag ->
                promptBuilder.append(tag.eword)
                promptBuilder.append(",")
            }
            entity.setModelCode(2)
            entity.setIsDebug(0)
            entity.setPrompt(promptBuilder.substring(0, promptBuilder.length-1))
            entity.setUid(HttpClient.getUid())

            // The callback's list goes to onCreateResult, which leaves this screen only on a
            // non-empty result.
            it.requestAiPhoto(entity){list ->
                onCreateResult(list)
            }
        }

    }

    /**
     * Joins the task ids with commas and trims the trailing one, so ids 12 and 34 give "12,34". It
     * then opens the creating screen with that string and the task count, and finishes this
     * activity. A null or empty list leaves the user here.
     */
    private fun onCreateResult(list: List<PhotoTask>?) {
        LogUtil.logErrorTagged(TAG,"aiCreate success")
        list?.let {
            val taskIds = StringBuffer()
            list.forEach {
                taskIds.append(it.id)
                taskIds.append(",")
            }
           if (taskIds.isNotEmpty()){
               LogUtil.logInfo(TAG,"ARouter to PhotoCreatingActivity,ids:$taskIds")
               UserRouter.INSTANCE.openPhotoCreating(this, taskIds.substring(0,taskIds.length-1), list.size)
               finish()
           }
        }
    }

    private fun showExampleDialog(textView: TextView) {
        if (exampleDialog == null) {
            exampleDialog = MuaUserExampleDialog()
        }
        exampleDialog?.show(supportFragmentManager, "")
    }

    /**
     * Going from step 2 back to step 1 keeps the uploaded path and the selected tags; only a back
     * press on step 1 closes the activity.
     */
    private fun onBackClick(view: View) {
        if (step>1){
            step--
            showStep(step)
        }else{
            finish()
        }
    }

    /**
     * tvStep2 is enabled only on step 2.
     */
    private fun showStep(step: Int) {
        when(step){
            1->{
                binding?.clStep1Layout?.visibility=View.VISIBLE
                binding?.clStep2Layout?.visibility=View.GONE
                binding?.tvStep2?.isEnabled=false
            }
            2->{
                binding?.clStep1Layout?.visibility=View.GONE
                binding?.clStep2Layout?.visibility=View.VISIBLE
                binding?.tvStep2?.isEnabled=true
                // The count shown on entering step 2 reflects the tags currently in selectedTags.
                updateTagCount(selectedTags.size)
            }
        }
    }

    /**
     * Adds or removes the chip according to the item's current isSelected flag, so callers flip
     * the flag first. Each chip carries its WordItem as the view tag, which findViewWithTag uses
     * to find the chip to remove.
     */
    private fun updateSelectedTagView(it: WordItem?) {
        it?.let {
            if (!it.isSelected){
                val removeTagView = binding?.flSelectTags?.findViewWithTag<View>(it)
                binding?.flSelectTags?.removeView(removeTagView)
            }else{
              val selectedTag =  LayoutInflater.from(this).inflate(R.layout.mua_item_tag_selected,null,false)
                selectedTag.tag = it
                val tagsText = selectedTag.findViewById<TextView>(R.id.tv_tags_select_name)
                tagsText.text  = it.showWord
                selectedTag.setDebouncedClickListener { tagView ->
                    onSelectedTagClick(it,tagView)
                }
                binding?.flSelectTags?.addView(selectedTag)
            }
        }
    }

    /**
     * Removing a chip undoes the selection in three places: the map entry, the matching item
     * inside its category (found by cateName, then by showWord and eword), and the grid text if
     * that category is on screen.
     */
    private fun onSelectedTagClick(it: WordItem, view: View) {
        binding?.flSelectTags?.removeView(view)
        var cateId = selectedTags.remove(it)
        var cate :PromptCategory?=null
        mTagsAdapter.data?.let { cateList->
             cate  = cateList.find {
                (it as PromptCategory?)?.cateName == cateId
            } as PromptCategory?
        }
        cate?.promptVos?.find { vo ->
            vo.showWord == it.showWord && vo.eword == it.eword
        }?.setSelected(false)
        if (cateList?.get(selectedCateIndex)?.cateName == cateId){
            cate = cateList?.get(selectedCateIndex)
            cate?.promptVos?.let { promptVos ->
                val position = promptVos.indexOf(it)
                // indexOf gives -1 for an item not in the list, and getChildAt returns null for
                // that index, so nothing is restyled.
                val tagView = binding?.flTagsContainer?.getChildAt(position)
                var tagName :TextView?=null
                tagView?.let {
                    tagName = tagView.findViewById<TextView>(R.id.tv_tags_name)
                }
                tagName.let {
                    tagName?.setTextColor(resources.getColor(R.color.color_tag_selected))
                    tagName?.typeface = Typeface.DEFAULT
                }
            }
        }
        updateTagCount(selectedTags.size)
        // Emptying the selection disables the create button, matching onTagClick.
        if (selectedTags.isEmpty()){
            binding?.btnCreateAiPhoto?.isEnabled = false
        }
    }

    /**
     * The ai_photo_choice_hint resource must hold one integer placeholder for the count.
     */
    private fun updateTagCount(size: Int) {
        binding?.tvAlreadyChoiceTags?.let {
            val hint = resources.getString(ResR.string.ai_photo_choice_hint)
            it.text = String.format(hint,size)
        }
    }

    private fun showCateTags(cate: PromptCategory?) {
       // A category with no tags returns early and leaves the previous grid visible.
       if (cate?.promptVos==null|| cate.promptVos!!.isEmpty()) return
        binding?.flTagsContainer?.removeAllViews()
        // The grid is rebuilt from each tag's own isSelected flag, so earlier picks in a category
        // show again when the user returns to it.
        cate.promptVos?.forEach { tag ->
          val tagsView =  LayoutInflater.from(this).inflate(R.layout.mua_item_tag_container,null,false)
            val tagsName = tagsView.findViewById<TextView>(R.id.tv_tags_name)
            tagsName.text  = tag.showWord
            if (tag.isSelected){
                tagsName.setTextColor(tagsName.resources.getColor(R.color.color_tag_narmal))
            }else{
                tagsName.setTextColor(tagsName.resources.getColor(R.color.color_tag_selected))
            }
            tagsName.setTypeface(if (tag.isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
            tagsName.setDebouncedClickListener {
                onTagClick(tag,cate,tagsName)
            }
            binding?.flTagsContainer?.addView(tagsView)
        }
    }

    private fun onTagClick(tag: WordItem, cate: PromptCategory, cateView: TextView) {
        // Checks run before any state change. A new tag is refused when 20 are already chosen, or
        // when its category allows a single tag (getIsUniquePrompt() == 1) and the map already
        // holds its cateName. A refused tap shows a toast and changes nothing.
        if (!tag.isSelected && selectedTags.size  >= 20){
            ToastUtils.showResId(ResR.string.ai_tags_limit_hint)
            return
        }
        if (!tag.isSelected && cate.getIsUniquePrompt() == 1 && selectedTags.containsValue(cate.cateName)){
            ToastUtils.showResId(ResR.string.ai_tags_unique_limit)
            return
        }
        if (tag.isSelected) {
            cateView.setTextColor(resources.getColor(R.color.color_tag_selected))
            cateView.setTypeface(Typeface.DEFAULT)
            selectedTags.remove(tag)
            tag.isSelected = false
            updateSelectedTagView(tag)
            if (selectedTags.isEmpty()){
                binding?.btnCreateAiPhoto?.isEnabled = false
            }
        } else {
            // The flag is set before updateSelectedTagView, which reads it to decide between
            // adding and removing the chip.
            tag.isSelected = true
            cateView.setTextColor(resources.getColor(R.color.color_tag_narmal))
            cateView.setTypeface(Typeface.DEFAULT_BOLD)
            selectedTags.put(tag, cate.cateName)
            updateSelectedTagView(tag)
            binding?.btnCreateAiPhoto?.isEnabled = true
        }
        updateTagCount(selectedTags.size)
    }

    private fun selectCate(position: Int, item: PromptCategory?) {
        // Ignores null items and out-of-range positions; the bounds check dereferences cateList,
        // so it must already be bound.
        if (item==null||position<0||position>=cateList!!.size)return
        selectedCateIndex = position
        mTagsAdapter.setSelectedIndex(position)
        showCateTags(item)
    }

    companion object {
        private const val TAG = "MuaAiPhotoCreateActivity"
    }

    /**
     * Stores the list even when null or empty. Only a non-empty list shows the preview and reads
     * the first file's size into faceSize, which the upload needs.
     */
    override fun onSelected(pathList: List<File>?, isTakePhoto: Boolean, maxCount: Int) {
        selectedFiles = pathList
        if (pathList!=null && pathList.size > 0){
            binding?.cvView?.visibility = View.VISIBLE
            val file = pathList[0]
            binding?.ivPhoto?.setBackgroundResource(R.drawable.mua_ai_create_photo_selected_bg)
            GlideImageLoader.displayFileFull(this, file, binding?.ivPhoto, 0, 0,false, RoundedCorners(DensityUtil.dpToPx(40)),null)
            hasPhoto = true
            showResultView(true)
            faceSize = ImageUtils.getImageSize(pathList[0])
        }
    }

    /**
     * Clearing also hides cvView and removes the displayed image.
     */
    private fun showResultView(hasPhoto: Boolean) {
        if (hasPhoto){
            binding?.clPhotoResult?.visibility = View.VISIBLE
            binding?.clPhotoTypeChoice?.visibility = View.GONE
            binding?.llStep1Photo?.setBackgroundResource(R.drawable.mua_ai_create_photo_selected_bg)
        }else{
            binding?.clPhotoResult?.visibility = View.GONE
            binding?.clPhotoTypeChoice?.visibility = View.VISIBLE
            binding?.llStep1Photo?.setBackgroundResource(R.drawable.mua_ai_create_photo_bg)
            binding?.cvView?.visibility = View.GONE
            binding?.ivPhoto?.setImageResource(0)
        }
    }

    /**
     * Picker failures are only logged; the screen state is left unchanged.
     */
    override fun onError() {
        LogUtil.logErrorTagged(TAG,"OonFailure")
    }

    override fun onCancel() {

    }
}
