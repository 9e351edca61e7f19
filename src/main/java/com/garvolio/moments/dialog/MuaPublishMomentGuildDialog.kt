/*
 * A bottom dialog fragment shows an uploaded image file and offers to publish it as a moment.
 * onActivityCreated fills the titles by upload type, wires the buttons and quietly fetches a
 * publish guide. The publish button either uses the fetched guide at once or fetches it again
 * behind a loading dialog and publishes on success. Publishing builds a draft from the guide and
 * the cover file and stores it in shared prefs under "moment_cache". It then opens the moments
 * editor, first asking for confirmation if a cached draft already exists. The isRequesting flag
 * keeps requests from overlapping.
 */
package com.garvolio.moments.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.garvolio.basconfig.entity.MuaTopicEntity
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.dialog.CancelConfirmDialog
import com.garvolio.basis.dialog.DialogListener
import com.garvolio.basis.dialog.LoadingDialogFactory
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.moments.entity.MuaAppDynamicDTO
import com.garvolio.moments.entity.MuaPublishDynamicGuideEntity
import com.garvolio.moments.MuaMomentsApi
import com.garvolio.provider.config.ImageSlot
import com.garvolio.provider.config.StatusCodes
import com.garvolio.provider.router.MomentsRouter
import com.garvolio.resource.R
import java.io.File
import ui.DataInitializer

/**
 * 提交动态封面参考页面
 */
class MuaPublishMomentGuildDialog: MuaBaseDialogFragment(), DataInitializer {

    private val TAG = "MuaPublishMomentGuildDialog"


    /**
     * These views are looked up lazily on first use, which first happens in onActivityCreated
     * after the root view exists.
     */
    private val closeView: ImageView? by lazy { requireRootView()?.findViewById(com.garvolio.moments.R.id.iv_close) }
    private val titleView: TextView? by lazy { requireRootView()?.findViewById(com.garvolio.moments.R.id.tv_title) }
    private val subTitleView: TextView? by lazy { requireRootView()?.findViewById(com.garvolio.moments.R.id.tv_sub_title) }
    private val coverView: ImageView? by lazy { requireRootView()?.findViewById(com.garvolio.moments.R.id.riv_cover) }
    private val publishView: TextView? by lazy { requireRootView()?.findViewById(com.garvolio.moments.R.id.tv_go_to_publish) }

    /**
     * Taken from the fragment arguments; it is used both as the cover image to display and as the
     * only picture of the draft.
     */
    private val coverFilePath: String? by lazy { arguments?.getString("momentsCoverFilePath") }
    // 上传图片的类型
    private val uploadType: Int? by lazy { arguments?.getInt("uploadMyPicType") }

    /**
     * Stays null until a guide request succeeds; the publish button checks it to decide between
     * publishing and fetching again.
     */
    private var guideEntity: MuaPublishDynamicGuideEntity? = null
    private var loadingDialog: Dialog? = null
    /**
     * Set before each request. It is cleared on failure and after a quiet success, but a success
     * with delayLoading leaves it set.
     */
    private var isRequesting: Boolean = false


    override fun setupWindow(window: Window?) {
        window?.apply {
            setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
            val params = attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            // The window spans the full width, takes its height from a dimension resource and sits
            // at the bottom with a bottom-to-top animation.
            params.height = ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_419dp)
            params.gravity = Gravity.BOTTOM
            attributes = params
        }
    }

    override fun getLayoutId(): Int {
        return com.garvolio.moments.R.layout.mua_dialog_publish_moment_guild
    }

    override fun initData() {
        requestGuide(false)
    }

    override fun initListener() {
        closeView?.setDebouncedClickListener {
            dismiss2()
        }
        publishView?.setDebouncedClickListener {
            // The quiet fetch from initData has not succeeded yet, so this retries with a loading
            // dialog, and that retry publishes by itself once it succeeds.
            if (guideEntity == null) {
                ToastUtils.showResId(R.string.no_ready_moment_gild_data)
                requestGuide(true)
                return@setDebouncedClickListener
            }
            publishMoment()
        }
    }

    override fun initWidget() {
        // Any other uploadType, including null, leaves the title and subtitle empty.
        val title = when(uploadType) {
            ImageSlot.AVATAR.type -> getString(R.string.avatar_update_success_share_your_avatar)
            ImageSlot.BG_WALL.type -> getString(R.string.avatar_update_success_share_your_bg)
            else -> ""
        }
        titleView?.text = title
        val subTitle = when(uploadType) {
            ImageSlot.AVATAR.type -> getString(R.string.publish_monemts_to_more_people_see_your_avatar)
            ImageSlot.BG_WALL.type -> getString(R.string.publish_monemts_to_more_people_see_your_bg)
            else -> ""
        }
        subTitleView?.text = subTitle


        GlideImageLoader.displayFileFull(this, File(coverFilePath), coverView)
    }

    /**
     * The order matters: widgets are filled first, then listeners are attached, then the guide
     * request starts.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initWidget()
        initListener()
        initData()
    }

    private fun requestGuide(delayLoading: Boolean) {
        // A call made while a request is pending does nothing. For example, tapping publish during
        // the initial fetch shows only the toast.
        if (isRequesting) {
            return
        }
        isRequesting = true
        if (delayLoading) {
            showLoadingDialog()
        }
        // Only statusCode 1 together with a non-null response counts as success; anything else
        // goes to the failure branch.
        MuaMomentsApi.getPublishGuide(this, uploadType) { statusCode, message, response ->
            if (statusCode == 1 && response != null) {
                guideEntity = response
                // delayLoading means the user already tapped publish, so publishing continues
                // directly. The loading dialog stays up until onDestroy dismisses it.
                if (delayLoading) {
                    publishMoment()
                }
                if (!delayLoading) {
                    isRequesting = false
                }
            } else {
                // On failure the loading dialog is hidden, the flag is cleared so the user can
                // retry, and the server message is shown as a toast.
                loadingDialog?.dismiss()
                isRequesting = false
                ToastUtils.showToast(message)
            }
        }
    }

    private fun showLoadingDialog() {
        // The loading dialog is created once on the first delayed request and reused after that.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFactory.createMessageDialog(requireActivity())
        }
        loadingDialog?.show()
    }

    private fun publishMoment() {
        // The draft takes its title and text from the guide, one picture (the cover path, or an
        // empty string when it is null) and the default resource type.
        val entity = MuaAppDynamicDTO()
        entity.title = guideEntity?.title
        entity.text = guideEntity?.content
        entity.tmpPicList = ArrayList<String>()
        entity.tmpPicList?.add(coverFilePath ?: "")
        // 默认resourceType
        entity.resourceType = StatusCodes.defaultResourceType()
        // A topic is attached only when the guide has a non-empty label name; it is a single
        // MuaTopicEntity built from labelId and labelName.
        if (!TextUtils.isEmpty(guideEntity?.labelName)) {
            entity.labelConfigs = ArrayList<MuaTopicEntity>()
            entity.labelConfigs?.apply {
                // 标签为太多 默认一个
                val labelEntity = MuaTopicEntity()
                labelEntity.id = guideEntity?.labelId
                labelEntity.labelName = guideEntity?.labelName
                add(labelEntity)
            }
        }

        // If a draft is already cached, this dialog closes first and a confirmation appears.
        // Confirm overwrites the cache and opens the editor, while cancel keeps the old draft and
        // does nothing.
        val cacheEntity: MuaAppDynamicDTO? = SharedPrefsUtil.getInstance().getObject("moment_cache", MuaAppDynamicDTO::class.java)
        if (cacheEntity != null) {
            dismiss2()
            showReplaceDraftConfirm(object : DialogListener {
                override fun onCancel() {

                }

                override fun onConfirm() {
                    SharedPrefsUtil.getInstance().commitObject("moment_cache", entity)
                    MomentsRouter.openMomentsEditWithFlags(context = context, fromGuildPublish = true)
                }

            })
        } else {
            SharedPrefsUtil.getInstance().commitObject("moment_cache", entity)
            MomentsRouter.openMomentsEditWithFlags(context = context, fromGuildPublish = true)
            dismiss2()
        }

    }

    /**
     * The confirm dialog is built only when context is non-null; otherwise nothing is shown and
     * the listener is never called.
     */
    private fun showReplaceDraftConfirm(listener: DialogListener) {
        val msg = StringUtils.getStringRes(R.string.confirm_replace_cur_moments_draft)
        val dialog = context?.let {
            CancelConfirmDialog(
                it
            )
        }
        dialog?.setTitle(msg)
        dialog?.setListener(object : CancelConfirmDialog.ActionListener {
            override fun onCancel() {
                listener.onCancel()
            }

            override fun onConfirm() {
                listener.onConfirm()
            }
        })
        dialog?.show()
    }

    /**
     * The loading dialog is dismissed and released here, which also closes the one left open by a
     * delayed success.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.dismiss()
        loadingDialog = null
    }
}
