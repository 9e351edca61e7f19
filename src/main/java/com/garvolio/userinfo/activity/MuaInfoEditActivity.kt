/*
 * Runs the profile editing screen. It loads the user's detail and images from UserCenterApi, fills
 * a list of editable rows and a three-column image grid, and sends each tap to a picker, a dialog
 * or another screen. An image change goes from the picker to the OSS upload, then through an
 * optional ValvoNo check, and is finally recorded with UserCenterApi.updateDataReview. The tap
 * handlers set pickMode and selectedImageId, and that chain reads them at its end. Nickname and
 * signature edits return through onActivityResult, the birthday through its dialog, and region,
 * tag and voice changes through EventBus events; each one patches userInfoDetail and the row found
 * by its title.
 */
package com.garvolio.userinfo.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.basis.activty.MuaBasisMVVMActivity
import com.garvolio.basis.dialog.ArrayDialogUtils
import com.garvolio.basis.dialog.DialogListener
import com.garvolio.basis.dialog.DialogTipUtils
import com.garvolio.basis.dialog.LoadingDialogFactory
import com.garvolio.basis.http.MuaHttpClient
import com.garvolio.basis.upload.AliYunOssUploader
import com.garvolio.basis.upload.MuaUploadParams
import com.garvolio.basis.upload.UploadState
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ImageUtils
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.ViewUtils
import com.garvolio.framework.view.FloatSpacingItemDecoration
import com.garvolio.mediatools.utlis.PicturePickerHelper
import com.garvolio.muacommon.model.MuaUserInfoDetail
import com.garvolio.muacommon.modelvo.MuaUserDataReviewEntity
import com.garvolio.muacommon.modelvo.MuaUserImgEntity
import com.garvolio.provider.config.ImageSlot
import com.garvolio.provider.router.LoginRouter
import com.garvolio.provider.router.UserRouter
import com.garvolio.usercenter.UserCenterApi
import com.garvolio.usercenter.model.MuaUserTagEntry
import com.garvolio.usercenter.modelvo.MuaInfoVoiceEntity
import com.garvolio.userinfo.adapter.EditInfoAdapter
import com.garvolio.userinfo.adapter.EditInfoImageAdapter
import editinfo.EditInfoBean
import com.garvolio.userinfo.databinding.MuaActivityEditInformationBinding
import com.garvolio.userinfo.dialog.MuaInfoVoiceRecordDialog
import com.garvolio.userinfo.viewmodel.MuaEditInformationViewModel
import com.garvolio.views.dialog.MuaBirthdayPickerDialog
import com.garvolio.resource.R
import callback.OnItemClickListener
import valvono.ValvoNo
import imagepicker.ImageSelectListener
import RelationProviders.AdProviderHolder
import app.model2.CountryRegionChangeEvent
import app.model2.NamedTimestamp
import app.model2.TagsChangedEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import kotlin.jvm.JvmField

/**
 * Images are chosen through mediaPicker, sent to OSS, optionally reported to ValvoNo, and
 * only then recorded by UserCenterApi. pickMode and selectedImageId are read when the upload
 * finishes, not when the picker opens.
 */
@Route(path = "/MuaHome/MuaInfoEditActivity")
class MuaInfoEditActivity : MuaBasisMVVMActivity<MuaActivityEditInformationBinding, MuaEditInformationViewModel>() {
    private val logTag = "MuaInfoEditActivity"
    /**
     * The values are positions in the image grid. Position 0 is the add tile, so 0 means add and
     * any higher position means replace the image at that position.
     */
    private var pickMode = 0 // -1: 头像, 0: 新增背景墙图片, 其他: 替换对应位置的背景墙图片
    /**
     * Server id of the image to replace or delete. The avatar tap sets it from appUserAvatar.id,
     * and grid taps set it from the tapped item; the add tile's placeholder gives -1.
     */
    private var selectedImageId = 0L
    /**
     * Each flag is set after the first successful upload of its type, so the publish-moment guide
     * in uploadFiles opens at most once per type while this activity lives.
     */
    private var avatarUploaded = false
    private var bgWallUploaded = false

    /**
     * 展示图片选择 dialog
     */
    private fun showPhotoPickDialog() {
        // Each branch shows its own array of string resource ids. The listener receives the chosen
        // id as action and compares it against the same ids.
        val options = arrayOf<Int?>(R.string.photo_pick_camera, R.string.photo_pick_album)
        val avatarOptions = arrayOf<Int?>(R.string.photo_pick_camera, R.string.photo_pick_album)
        val backgroundWallOptions = arrayOf<Int?>(R.string.photo_pick_camera, R.string.photo_pick_album)
        when (pickMode) {
            -1 -> {
                // Avatar branch: the Boolean passed to the picker is true only here, and the album
                // path goes through pickPhotoCrop.
                ArrayDialogUtils.showColorItems(
                    mContext,
                    avatarOptions,
                    null,
                    object : ArrayDialogUtils.ItemSelectListener {
                        override fun onItemSelected(item: String?, action: Int) {
                            if (action == R.string.photo_pick_camera) {
                                mediaPicker?.takePhoto(true)
                            } else if (action == R.string.photo_pick_album) {
                                mediaPicker?.pickPhotoCrop(true)
                            }
                        }
                    }, true
                )
            }
            0 -> {
                // Add-tile branch: the album allows several images, up to 9 minus the adapter's
                // current count. For example, a count of 4 allows 5 picks.
                ArrayDialogUtils.showColorItems(mContext, backgroundWallOptions, null, object : ArrayDialogUtils.ItemSelectListener {
                    override fun onItemSelected(item: String?, action: Int) {
                        if (action == R.string.photo_pick_camera) {
                            mediaPicker?.takePhoto(false)
                        } else if (action == R.string.photo_pick_album) {
                            mediaPicker?.pickPhotos(9 - (imageAdapter?.getDataCount() ?: 0))
                        }
                    }
                }, true)
            }
            else -> {
                // Replace branch: the album path uses pickPhotoCrop with false rather than
                // pickPhotos.
                ArrayDialogUtils.showColorItems(mContext, options, null, object : ArrayDialogUtils.ItemSelectListener {
                    override fun onItemSelected(item: String?, action: Int) {
                        if (action == R.string.photo_pick_camera) {
                            mediaPicker?.takePhoto(false)
                        } else if (action == R.string.photo_pick_album) {
                            mediaPicker?.pickPhotoCrop(false)
                        }
                    }
                }, true)
            }
        }
    }

    /**
     * Read from the intent extra "UserInfoDetail" by the injector class. loadUserInfo later
     * replaces it with the server's copy.
     */
    @JvmField
    @Autowired(name = "UserInfoDetail")
    var userInfoDetail: MuaUserInfoDetail? = null

    /**
     * Voice url and length in seconds from the intent. bindUserInfoViews wraps both in voiceEntity
     * on every call, and onUpdateVoice overwrites them.
     */
    @JvmField
    @Autowired(name = "UserInfoVoiceUrl")
    var userInfoVoiceUrl: String? = null

    @JvmField
    @Autowired(name = "UserVoiceTime")
    var userVoiceTime: Int = 0

    /**
     * Both adapters stay null until the first bindUserInfoViews call. setupListeners only attaches
     * handlers to adapters that already exist, because it reaches them through safe calls.
     */
    private var baseInfoAdapter: EditInfoAdapter? = null
    private var imageAdapter: EditInfoImageAdapter? = null
    /**
     * Created in setupListeners. Until then the picker calls in showPhotoPickDialog do nothing.
     */
    private var mediaPicker: PicturePickerHelper? = null
    private var personalityLabels: MutableList<MuaUserTagEntry>? = null
    /**
     * One loading dialog is shared by every request. Each request's callback dismisses it, whether
     * or not the request succeeded.
     */
    private var loadingDialog: Dialog? = null
    /**
     * Last image response from the server. The avatar tap is ignored until this is set.
     */
    private var avatarEntity: MuaUserImgEntity? = null
    private var voiceEntity: MuaInfoVoiceEntity? = null


    private fun uploadAvatarImage(imgStr: String?, list: List<File>?) {
        // Uses type 1 with the current avatar's id, or 0 when the user has no avatar yet.
        uploadFiles(avatarEntity?.appUserAvatar?.id ?: 0L, 1, imgStr, list)
    }

    private fun uploadBgWallImage(imgStr: String?, list: List<File>?) {
        // Uses type 2 with the id of the wall image chosen in the grid.
        uploadFiles(selectedImageId, 2, imgStr, list)
    }

    private fun uploadNewBgWallImage(imgStr: String?, list: List<File>?) {
        // Uses id 0 with type 2, which is the new-wall-image case.
        uploadFiles(0L, 2, imgStr, list)
    }

    /**
     * Records the uploaded image string under id and type, closes the loading dialog and shows the
     * server message. On code 1 it rebinds the avatar and grid from the returned entity. After
     * that, once per type, it passes the first local file's path to the moments provider's publish
     * guide.
     */
    private fun uploadFiles(id: Long, type: Int, imgStr: String?, list: List<File>?) {
        UserCenterApi.updateDataReview(id, type, imgStr) { code, msg, data ->
            loadingDialog?.let { dialog ->
                if (dialog.isShowing) loadingDialog?.dismiss()
            }
            ToastUtils.showToast(msg)
            if (code == 1 && data != null) {
                avatarEntity = data
                bindUserImages(data)
                // 头像/背景墙上传成功后，每种类型只打开一次动态发布
                if (type == 1) {
                    // return@updateDataReview leaves only this callback. A repeat upload of the
                    // same type still rebinds the images but skips the guide.
                    if (avatarUploaded) return@updateDataReview
                    avatarUploaded = true
                } else {
                    if (bgWallUploaded) return@updateDataReview
                    bgWallUploaded = true
                }
                // If no provider is returned, no guide is shown, even though the flag for this
                // type is already set.
                val provider = AdProviderHolder.getMomentsProvider()
                if (provider != null) {
                    val slot = if (type == 1) ImageSlot.AVATAR else ImageSlot.BG_WALL
                    // The list is not empty here, because onSelected returns early on an empty
                    // list. Only the first file's path is passed on.
                    val imagePath: String? = list?.get(0)?.absolutePath
                    provider.showPublishMomentGuide(this@MuaInfoEditActivity, slot, imagePath)
                }
            }
        }
    }

    private fun loadUserImages() {
        // On failure nothing changes, so the current avatar and grid stay on screen.
        UserCenterApi.getUserDataImg { code, msg, data ->
            if (code == 1 && data != null) {
                avatarEntity = data
                bindUserImages(data)
            }
        }
    }

    private fun loadUserInfo() {
        // Dismisses the loading dialog whatever the result. On code 1 with the binding still
        // present, it stores the detail and the labels and rebuilds the rows.
        UserCenterApi.getUserInfoDao(
            MuaHttpClient.getUid()
        ) { code, msg, data ->
            loadingDialog?.dismiss()
            if (binding != null && code == 1 && data != null) {
                userInfoDetail = data.userDetail
                try {
                    // If this cast throws, the error is logged, personalityLabels keeps its
                    // previous value, and the rows are still rebuilt.
                    personalityLabels = data.myTabList as MutableList<MuaUserTagEntry>?
                } catch (e: Exception) {
                    AppLogger.logErrorTagged(logTag,e.message)
                }
                bindUserInfoViews()
            }
        }
    }

    /**
     * Runs once from initData with the intent values, and again after each loadUserInfo. The grid
     * and list setup happens only on the first call; the six rows and the label view are rebuilt
     * on every call.
     */
    private fun bindUserInfoViews() {
        voiceEntity = MuaInfoVoiceEntity().apply {
            url = userInfoVoiceUrl
            seconds = userVoiceTime
        }
        if (imageAdapter == null) {
            // Three images share the screen width minus 108dp. For example, if the width is 1080px
            // and dp2px(108) gives 324, each image is (1080 - 324) / 3 = 252px.
            val horizontalMargin = ScreenUtils.dp2px(108)
            imageAdapter = EditInfoImageAdapter(this).apply {
                imageSize = (ScreenUtils.getScreenWidth(this@MuaInfoEditActivity) - horizontalMargin) / 3.0f
            }
            // 屏幕宽度异常时使用固定宽度
            if (imageAdapter?.imageSize!! <= 0.0f) {
                imageAdapter?.imageSize = ScreenUtils.dp2px(90).toFloat()
            }
            binding?.rvImages?.let { rvImages ->
                rvImages.layoutManager = GridLayoutManager(this, 3)
                rvImages.addItemDecoration(FloatSpacingItemDecoration(11.0f, 8.0f, 11.0f, 8.0f))
                rvImages.adapter = imageAdapter
            }
        }
        if (baseInfoAdapter == null) {
            baseInfoAdapter = EditInfoAdapter(this)
            binding?.rvBaseInfo?.apply {
                layoutManager = LinearLayoutManager(this@MuaInfoEditActivity)
                setHasFixedSize(true)
                isNestedScrollingEnabled = false
                adapter = baseInfoAdapter
            }
        }
        // The localized titles act as row keys. updateInfoItem and the row click handler both find
        // rows by comparing these strings, so a title must change in all three places together.
        val data = ArrayList<EditInfoBean?>()
        data.add(EditInfoBean(getString(R.string.user_info_nickname), userInfoDetail?.username, getString(R.string.edit_nickname_hint)))
        // Any sex value other than 1, including a detail that has not loaded yet, shows the female
        // label.
        data.add(EditInfoBean(getString(R.string.bean_sex),
            if (userInfoDetail?.sex == 1) getString(R.string.user_sex_male) else getString(R.string.user_sex_female),"", false))
        data.add(EditInfoBean(getString(R.string.user_info_birthday), userInfoDetail?.birthday, getString(R.string.birth_pick)))
        data.add(EditInfoBean(getString(R.string.bean_location), userInfoDetail?.city,""))
        data.add(EditInfoBean(getString(R.string.user_info_sign), userInfoDetail?.signature, getString(R.string.user_sign_input_hint)))
        // The voice row has empty content; its state comes from the attached voice entity.
        data.add(EditInfoBean(getString(R.string.user_info_voice), "",getString(R.string.voice_info_voice_desc),voice = voiceEntity))
        baseInfoAdapter?.setData(data)
        binding?.mupltvPersonalityLabels?.isEditInfoPage = true
        binding?.mupltvPersonalityLabels?.fragmentManager = supportFragmentManager
        // Uses -1 while the detail has not loaded.
        binding?.mupltvPersonalityLabels?.userId = userInfoDetail?.userId ?: -1L
        binding?.mupltvPersonalityLabels?.userInfo = userInfoDetail
        binding?.mupltvPersonalityLabels?.labelList = personalityLabels
        // Missing tabs are added to labelList before the adapter is refreshed, so the refresh
        // shows them.
        binding?.mupltvPersonalityLabels?.addMissingTabs()

        binding?.mupltvPersonalityLabels?.refreshAdapter()
    }

    /**
     * While the avatar is under review (approvalStatus 0), the view shows upUserContent and the
     * status label; for any other status it shows oldUserContent and hides the label. A url that
     * already contains "?" is loaded unchanged; any other url gets getThumbnailSuffix360()
     * appended.
     */
    private fun bindUserImages(data: MuaUserImgEntity) {
        if (data.appUserAvatar != null) {
            if (data.appUserAvatar?.approvalStatus == 0) { // 审核中
                if (data.appUserAvatar?.upUserContent?.contains("?") == true) {
                    GlideImageLoader.displayUrlWithOptions(
                        this,data.appUserAvatar?.upUserContent, binding?.ivAvatar,
                        com.garvolio.framework.R.mipmap.ic_launcher,  com.garvolio.framework.R.mipmap.ic_launcher
                    )
                } else {
                    GlideImageLoader.displayUrlWithOptions(
                        this,data.appUserAvatar?.upUserContent + GlideImageLoader.getThumbnailSuffix360(), binding?.ivAvatar,
                        com.garvolio.framework.R.mipmap.ic_launcher,  com.garvolio.framework.R.mipmap.ic_launcher
                    )
                }
                binding?.tvAvatarStatus?.visibility = View.VISIBLE
            } else {
                if (data.appUserAvatar?.oldUserContent?.contains("?") == true) {
                    GlideImageLoader.displayUrlWithOptions(
                        this,data.appUserAvatar?.oldUserContent, binding?.ivAvatar,
                        com.garvolio.framework.R.mipmap.ic_launcher,  com.garvolio.framework.R.mipmap.ic_launcher
                    )
                } else {
                    GlideImageLoader.displayUrlWithOptions(
                        this,data.appUserAvatar?.oldUserContent + GlideImageLoader.getThumbnailSuffix360(), binding?.ivAvatar,
                        com.garvolio.framework.R.mipmap.ic_launcher,  com.garvolio.framework.R.mipmap.ic_launcher
                    )
                }
                binding?.tvAvatarStatus?.visibility = View.GONE
            }
        } else {
            // With no avatar record, the add drawable is shown instead.
            binding?.ivAvatar?.setImageResource(com.garvolio.userinfo.R.drawable.mua_bg_20_add)
            binding?.tvAvatarStatus?.visibility = View.GONE
        }
        // The grid data always starts with a placeholder whose id is -1. Position 0 is therefore
        // the add tile, real images start at 1, and pickMode uses these positions directly.
        val reviewItems = ArrayList<MuaUserDataReviewEntity?>()
        val addItem = MuaUserDataReviewEntity().apply { id = -1L }
        reviewItems.add(addItem)
        val portraits = data.appUserPortrait
        if (!portraits.isNullOrEmpty()) {
            reviewItems.addAll(portraits)
        }
        imageAdapter?.setData(reviewItems)
    }

    /**
     * Saves the picked date at once. On code 1 it updates userInfoDetail, the birthday row and the
     * cached "currentLoginUser" object in SharedPrefsUtil.
     */
    private fun showBirthdayPicker() {
        val dialog = MuaBirthdayPickerDialog()
        dialog.setOnDataPickerListener(object : MuaBirthdayPickerDialog.OnDataPickerListener {
            override fun onDataPicked(date: String?) {
                loadingDialog?.show()
                // Only the date is set here. Every other field gets the fixed empty, -1 or null
                // argument shown.
                UserCenterApi.updateUserInfo(
                    date,
                    "",
                    -1,
                    null,
                    null,
                    -1,
                    null,
                    null, null, null, -1
                ) { code, msg, _ ->
                    loadingDialog?.let { dialog ->
                        if (dialog.isShowing) loadingDialog?.dismiss()
                    }
                    ToastUtils.showToast(msg)
                    if (code == 1) {
                        userInfoDetail?.birthday = date
                        updateInfoItem(getString(R.string.user_info_birthday), date, null)
                        val loginUser =  SharedPrefsUtil.getInstance().getObject("currentLoginUser", MuaUserInfoDetail::class.java)
                        loginUser.birthday=date;
                        SharedPrefsUtil.getInstance().commitObject("currentLoginUser", loginUser)
                    }
                }
            }
        })
        // The current birthday goes to the dialog under the key "date".
        val bundle = Bundle().apply {
            putString("date", userInfoDetail?.birthday)
        }
        dialog.arguments = bundle
        dialog.show(supportFragmentManager, "MuaBirthdayPickerDialog")
    }

    /**
     * Updates only the first row whose title matches, then stops. The voice argument is always
     * written, so text rows pass null.
     */
    private fun updateInfoItem(title: String, content: String?, voiceEntity: MuaInfoVoiceEntity? = null) {
        val items = (baseInfoAdapter?.data ?: ArrayList()) as List<EditInfoBean?>
        for (bean in items) {
            if (bean?.title == title) {
                bean.content = content
                bean.voice= voiceEntity
                baseInfoAdapter?.notifyDataChanged()
                break
            }
        }
    }

    private fun showVoiceRecordDialog(voice: MuaInfoVoiceEntity? = null) {
        val dialog = MuaInfoVoiceRecordDialog()
        // The dialog gets a length of 0 when there is no voice entity.
        dialog.setVoiceData(voice?.url, voice?.seconds ?: 0)
        dialog.show(supportFragmentManager, "MuaInfoVoiceRecordDialog")
    }

    /**
     * bindUserInfoViews must run before setupListeners, because it creates the adapters the
     * listeners attach to. The two requests may return in either order, and each callback rebinds
     * only its own part of the screen.
     */
    override fun initData() {
        setTitleText(getString(R.string.user_info_edit))
        loadingDialog = LoadingDialogFactory.createDialog(this)
        bindUserInfoViews()
        loadUserImages()
        loadUserInfo()
        setupListeners()
    }

    override fun getLayoutId(bundle: Bundle?): Int {
        return com.garvolio.userinfo.R.layout.mua_activity_edit_information
    }

    private fun setupListeners() {
        // The isRegistered check keeps a repeated setup from registering this activity twice.
        if(!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        ViewUtils.setDebouncedClickListener(findViewById<View>(com.garvolio.basis.R.id.ivBack)) { onBackPressed() }
        binding?.ivAvatar?.let {
            ViewUtils.setDebouncedClickListener(it) {
                // The tap does nothing until loadUserImages or an upload has set avatarEntity.
                val entity = avatarEntity ?: return@setDebouncedClickListener
                pickMode = -1
                selectedImageId = entity.appUserAvatar?.id ?: 0L
                showPhotoPickDialog()
            }
        }
        imageAdapter?.setOnItemClickListener(object : OnItemClickListener<MuaUserDataReviewEntity?> {
            override fun onItemClick(position: Int, itemData: MuaUserDataReviewEntity?) {
                if (itemData == null) return
                // pickMode and selectedImageId are set even when the limit check below rejects the
                // tap.
                pickMode = position
                selectedImageId = itemData.id
                // The add tile refuses new picks once getDataCount reports 9 or more.
                if (position == 0 && (imageAdapter?.getDataCount() ?: 0) >= 9) {
                    ToastUtils.showResId(R.string.phtowall_max_photo)
                    return
                }
                showPhotoPickDialog()
            }
        })

        imageAdapter?.listener = object : EditInfoImageAdapter.OnImageActionListener {
            override fun onAction(position: Int, item: MuaUserDataReviewEntity?) {
                pickMode = position
                // A null item gives -1, which showDeleteConfirm then sends as the id to delete.
                selectedImageId = item?.id ?: -1L
                showDeleteConfirm()
            }
        }

        baseInfoAdapter?.setOnItemClickListener(object : OnItemClickListener<EditInfoBean?> {
            override fun onItemClick(position: Int, data: EditInfoBean?) {
                if (data == null) return
                val title = data.title
                when {
                    title == getString(R.string.user_info_nickname) -> {
                        // Row 0 is the nickname row, as built in bindUserInfoViews.
                        UserRouter.INSTANCE.openName(this@MuaInfoEditActivity, baseInfoAdapter?.getItem(0)?.content )
                    }
                    title == getString(R.string.user_info_sign) -> {
                        UserRouter.INSTANCE.openPersonal(this@MuaInfoEditActivity, userInfoDetail?.signature)
                    }
                    title == getString(R.string.user_info_birthday) || title == getString(R.string.user_info_xingzuo) -> {
                        showBirthdayPicker()
                    }
                    title == getString(R.string.bean_location) -> {
                        LoginRouter.openCountryIpRegion(this@MuaInfoEditActivity, userInfoDetail?.city)
                    }
                    title == getString(R.string.user_info_voice) -> {
                        showVoiceRecordDialog( data.voice)
                    }
                }
            }
        })
        mediaPicker = PicturePickerHelper(this).apply {
            setCallback(object : ImageSelectListener {
                override fun onSelected(list: List<File>?, fromCamera: Boolean, action: Int) {
                    // An empty or null selection closes nothing and shows nothing.
                    if (list.isNullOrEmpty()) return
                    loadingDialog?.show()
                    lifecycleScope.launch {
                            // The flow returned for the list is collected. Each emitted string
                            // runs the checks below, using the pickMode in effect at that moment.
                            AliYunOssUploader.uploadFilesJoinedNoCallback(list, MuaUploadParams(107,UploadState.getStateIdle())).collect { imgStr ->
                                AppLogger.logInfo(logTag, "imgStr=$imgStr")
                                // An empty path counts as a failed upload: the dialog closes, an
                                // error toast shows, and nothing is recorded.
                                if (ImageUtils.isNullOrEmptyPath(imgStr)) {
                                    if (loadingDialog?.isShowing == true) { loadingDialog?.dismiss() }
                                    ToastUtils.showResId(R.string.file_upload_error)
                                    return@collect
                                }

                                // When the switch is 1, each image must pass ValvoNo with
                                // code 1 before it is recorded. Otherwise it goes straight to the
                                // upload branch.
                                val regulationsSwitch=SharedPrefsUtil.getInstance().get("regulations_switch",0) as Int

                                if(regulationsSwitch==1){
                                    // The second case: any code other than 1 closes the dialog and
                                    // shows the returned message, and nothing is recorded.
                                    ValvoNo.INSTANCE.reportImage(imgStr, 10, -1L, "-1") { code,msg,_->
                                        if (code == 1) {
                                            // 根据 pickMode 决定后续逻辑
                                            when (pickMode) {
                                                -1 -> {
                                                    // 上传头像
                                                    uploadAvatarImage(imgStr!!,list)
                                                }

                                                0 -> {
                                                    // 新增背景墙图片
                                                    uploadNewBgWallImage(imgStr!!,list)
                                                }

                                                else -> {
                                                    // 其他情况：替换单张图片
                                                    uploadBgWallImage(imgStr!!,list)
                                                }
                                            }
                                        } else {
                                            if (loadingDialog?.isShowing == true) { loadingDialog?.dismiss() }
                                            ToastUtils.showToast(msg)
                                        }
                                    }
                                }else{
                                    // 根据 pickMode 决定后续逻辑
                                    when (pickMode) {
                                        -1 -> {
                                            // 上传头像
                                            uploadAvatarImage(imgStr!!,list)
                                        }
                                        0 -> {
                                            // 新增背景墙图片
                                            uploadNewBgWallImage(imgStr!!,list)
                                        }
                                        else -> {
                                            // 其他情况：替换单张图片
                                            uploadBgWallImage(imgStr!!,list)
                                        }
                                    }
                                }
                            }
                    }
                }

                override fun onCancel() {}
                override fun onError() {}
            })
        }
    }

    /**
     * Only RESULT_OK results are handled. Codes 2003 and 2004 take the new value from the extras
     * "name" and "personal" and patch userInfoDetail and the row locally. Code 2005 reloads
     * everything from the server.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            2003 -> { // 编辑昵称后回调
                val name = data?.getStringExtra("name")
                userInfoDetail?.username = name
                updateInfoItem(getString(R.string.user_info_nickname), name, null)
            }
            2004 -> { // 编辑签名后回调
                val signature = data?.getStringExtra("personal")
                userInfoDetail?.signature = signature
                updateInfoItem(getString(R.string.user_info_sign), signature, null)
            }
            2005 -> {
               loadUserInfo()
            }
        }
    }

    override fun onBackPressed() {
        // Always returns RESULT_OK with an empty intent, whether or not anything changed.
        setResult(RESULT_OK, Intent())
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCountryRegionChangeEvent(event: CountryRegionChangeEvent?) {
        // 重新加载数据
        loadingDialog?.show()
        loadUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTagChange(event: TagsChangedEvent?) {
        // 重新加载数据
        loadUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateVoice(event: NamedTimestamp?) {
        AppLogger.logInfo(logTag,"onUpdateVoice event=${event?.name} durationTime=${event?.timestamp}")
        userInfoVoiceUrl = event?.name
        userVoiceTime = event?.timestamp?.toInt() ?: 0
        userInfoDetail?.apply {
            voice = MuaInfoVoiceEntity().apply {
                url = event?.name
                seconds = event?.timestamp?.toInt() ?: 0
            }
        }
        updateInfoItem(getString(R.string.user_info_voice),if(userInfoDetail?.voice?.url.isNullOrEmpty())"" else "  ",userInfoDetail?.voice)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The registration check is needed because onStop may already have unregistered when
        // finishing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // Unregisters early when the activity is finishing. After that, the isRegistered check in
        // onDestroy skips a second unregister.
        if (isDestroyed || isFinishing) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Deletes the image whose id is in selectedImageId, as set by the grid's delete action. On
     * success it reloads the images, which rebuilds the grid.
     */
    fun showDeleteConfirm() {
        DialogTipUtils.showSimpleTip(this, getString(R.string.nomal_title_dialog_tip),
            getString(R.string.delete_confim_hint), object : DialogListener {
                override fun onConfirm() {
                    loadingDialog?.show()
                    UserCenterApi.deleteDataReview(selectedImageId) { code, msg, _ ->
                        loadingDialog?.let { dialog ->
                            if (dialog.isShowing) loadingDialog?.dismiss()
                        }
                        ToastUtils.showToast(msg)
                        if (code == 1) {
                            loadUserImages()
                        }
                    }
                }

                override fun onCancel() {}
                override fun onDismiss() {}
            })
    }

    companion object
}
