/*
 * Displays a bottom dialog in which the user picks whether a built relation is public (1) or
 * hidden (0). setBuildEntity stores the entity that supplies the avatar, name, relation name,
 * record id and current show type. onActivityCreated attaches listeners and then fills the views
 * from that entity. Toggling only changes visiableType in memory; the submit tap sends the record
 * id and type to showRelation and, on code 1, posts a RetryState carrying both. Tapping the avatar
 * opens the user's profile when a uid exists, and closes the dialog.
 */
package com.belnorel.torrotia.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import app.model2.RetryState
import com.makeramen.roundedimageview.RoundedImageView
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.R
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.provider.router.UserRouter
import com.garvolio.userrelation.UserRelationApi
import com.garvolio.userrelation.entity.TorroTiaBuildEntity
import com.belnorel.torrotia.widget.TorroTiaVisiableView
import org.greenrobot.eventbus.EventBus

class TorroTiaVisiableDialog : MuaBaseDialogFragment() {
    override fun getLayoutId(): Int = com.belnorel.torrotia.R.layout.mua_dialog_relation_visiable

    private val logTag: String = "TorroTiaVisiableDialog"
    private val avatarView: RoundedImageView? by lazy { rootView?.findViewById(com.belnorel.torrotia.R.id.iv_avatar) as RoundedImageView? }
    private val closeIcon: ImageView? by lazy { rootView?.findViewById(com.belnorel.torrotia.R.id.iv_close) as ImageView? }
    private val nameView: TextView? by lazy { rootView?.findViewById(com.belnorel.torrotia.R.id.tv_name) as TextView? }
    private val descView: TextView? by lazy { rootView?.findViewById(com.belnorel.torrotia.R.id.tv_relation_desc) as TextView? }
    private val visiableView: TorroTiaVisiableView? by lazy { rootView?.findViewById(com.belnorel.torrotia.R.id.rl_relation_visiable) as TorroTiaVisiableView? }
    private val submitView: TextView? by lazy { rootView?.findViewById(com.belnorel.torrotia.R.id.tv_visiable_submit) as TextView? }
    private var buildEntity: TorroTiaBuildEntity? = null
    /**
     * Defaults to 1 (public), which is also used when the entity or its showType is missing.
     */
    private var visiableType: Int = 1

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindListeners()
        initData()
    }

    /**
     * The entity is read only here, once, so it must be set before the dialog is created; a later
     * setBuildEntity call does not refresh the views.
     */
    private fun initData() {
        buildEntity?.let { entity ->
            GlideImageLoader.displayUrlWithLoading(
                this,
                entity.userInfo?.avatar,
                avatarView,
                R.mipmap.ic_launcher
            )
            nameView?.text = entity.userInfo?.name
            descView?.text = entity.relationName
        }
        // A null showType falls back to 1 for both the toggle and the submitted value.
        visiableView?.setVisiableType(buildEntity?.showType ?: 1)
        visiableType = buildEntity?.showType ?: 1
    }

    /**
     * Only stores and logs the entity; no views are touched.
     */
    fun setBuildEntity(bean: TorroTiaBuildEntity) {
        this.buildEntity = bean;

        AppLogger.logInfo(logTag, "setTorroTiaBuildEntity:$buildEntity")
    }

    override fun getThemeResId() = R.style.Dialog

    override fun setupWindow(window: Window?) {
        window?.apply {
            setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
            val lp = attributes
            // Full width and anchored to the bottom of the screen.
            lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT
            lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT
            lp.gravity = Gravity.BOTTOM
            attributes = lp
        }
    }

    private fun bindListeners() {

        closeIcon?.setDebouncedClickListener {
            dismiss2()
        }

        submitView?.setDebouncedClickListener {
            // -1 is sent when there is no entity or record id.
            val recordId = buildEntity?.recordId ?: -1L
            AppLogger.logInfo(logTag, "mRelationId=$recordId type=$visiableType")
            UserRelationApi.showRelation(recordId, visiableType) { code, message, _ ->
                if (code == 1) {
                    // RetryState carries the result: retries holds the visibility type and
                    // deadline holds the record id, e.g. hiding record 42 posts retries = 0,
                    // deadline = 42.
                    EventBus.getDefault().post(
                        RetryState().apply {
                            retries = visiableType
                            deadline = recordId
                        })
                    ToastUtils.showResId(com.garvolio.resource.R.string.operation_success)
                    dismiss2()
                } else {
                    // On any code other than 1 the message is shown and the dialog stays open.
                    ToastUtils.showToast(message)
                }
            }
        }

        avatarView?.setDebouncedClickListener {
            // Without a uid no profile is opened, but the dialog is still dismissed.
            buildEntity?.userInfo?.uid?.also { uid ->
                UserRouter.INSTANCE.openUserInfo(context, uid)
            }
            dismiss2()
        }

        // 1 = public, 0 = hidden
        visiableView?.setChangeListener { isPublic ->
            AppLogger.logInfo(logTag, "isPublic=$isPublic")
            // The choice stays local until the submit tap sends it.
            visiableType = if (isPublic) 1 else 0

        }

    }

}
