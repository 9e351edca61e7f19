/*
 * Lets the user enter a new relation name of up to four characters, in a dialog that cannot be
 * cancelled. Callers pass in the config, id and user info with the setters before it is shown.
 * onActivityCreated then attaches listeners and fills the field with currentName. On submit, when
 * a config is present its name is replaced and the gift dialog from the relation provider is
 * opened with it, without any rename request. Otherwise renameRelation is called, and on code 1 a
 * RelationRenameEvent is posted before the dialog closes.
 */
package com.belnorel.torrotia.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import events.RelationRenameEvent
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.userrelation.UserRelationApi
import com.garvolio.userrelation.entity.TorroTiaConfigEntity
import com.garvolio.userrelation.entity.TorroTiaUserInfo
import com.belnorel.torrotia.R
import kotlin.math.min
import org.greenrobot.eventbus.EventBus
import RelationProviders.AdProviderHolder

class TorroTiaRenameDialog : MuaBaseDialogFragment() {

    private val logTag: String = "TorroTiaRenameDialog"

    override fun getLayoutId(): Int = R.layout.mua_dialog_relation_rename

    /**
     * These lazy views resolve from rootView on first access, so nothing may touch them before the
     * layout exists; the first access is in bindListeners from onActivityCreated.
     */
    private val countView: TextView? by lazy { rootView.findViewById(R.id.tv_input_count) as TextView? }
    private val closeIcon: ImageView? by lazy { rootView.findViewById(R.id.iv_close) as ImageView? }
    private var currentName: String? = null
    private val inputEdit: EditText? by lazy { rootView.findViewById(R.id.et_input) as EditText? }
    private val submitView: TextView? by lazy { rootView.findViewById(R.id.tv_submit) as TextView? }

    /**
     * -1 means no relation is known; setRelationConfig overwrites it with the config id, or with
     * -1 when that id is null.
     */
    private var relationId: Long = -1L
    private var relationConfig: TorroTiaConfigEntity? = null
    private var relationUserInfo: TorroTiaUserInfo? = null


    fun setRelationUserInfo(info: TorroTiaUserInfo?) {
        this.relationUserInfo = info
        AppLogger.logInfo(logTag, "setRelationUserInfo:$relationUserInfo")
    }

    /**
     * This also seeds currentName from the config's non-null name, so whichever of this and
     * setCurrentName runs last decides the prefilled text.
     */
    fun setRelationConfig(relationConfig: TorroTiaConfigEntity?) {
        this.relationConfig = relationConfig
        if (relationConfig != null) {
            this.relationId = relationConfig?.id ?: -1
        }
        if (relationConfig != null) {
            relationConfig.name?.let { setCurrentName(it) }
        }
        AppLogger.logInfo(logTag, "setRelationConfig:$relationConfig")
    }

    fun setRelationId(id: Long) {
        this.relationId = id
    }

    override fun isDialogCancelable(): Boolean = false

    fun setCurrentName(value: String?) {
        currentName = value
    }

    override fun setupWindow(window: Window?) {
        window?.apply {
            setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
            val lp = attributes
            // The width is the screen width minus 30dp, leaving a 15dp margin on each side when
            // centred; for example 1080px at density 3 gives 1080 - 90 = 990px.
            lp.width = ScreenUtils.getScreenWidthPixels() - ScreenUtils.dpToPx(30)
            lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT
            lp.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            attributes = lp
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindListeners()
    }

    private fun bindListeners() {
        closeIcon?.setOnClickListener { dismiss2() }
        submitView?.setOnClickListener { submit() }
        inputEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                refreshCount()
                updateSubmitState()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        // initContent runs after the watcher is attached, so the prefill goes through the same
        // count and button refresh as typing.
        initContent()
    }

    private fun initContent() {
        inputEdit?.setText(currentName)
        val position = currentName?.length ?: 0
        // The cursor is clamped to the four-character limit: a prefilled "ABCDEF" puts it at 4,
        // and a null name gives 0.
        val nameMaxLength = 4
        val clampedPos = min(position, nameMaxLength)
        inputEdit?.setSelection(clampedPos)
        refreshCount()
        updateSubmitState()
    }

    private fun refreshCount() {
        // Shows the current length over the fixed limit, e.g. "ab" gives "2/4".
        countView?.text = "${inputEdit?.text?.length ?: 0}/4"
    }

    private fun updateSubmitState() {
        // An empty field disables the button and dims it to half opacity; submit() still checks
        // for empty input itself.
        val hasInput = (inputEdit?.text?.length ?: 0) > 0
        submitView?.apply {
            isEnabled = hasInput
            alpha = if (isEnabled) 1f else 0.5f
        }
    }

    private fun submit() {
        val input = inputEdit?.text?.toString()
        // Only null or empty input is rejected; whitespace-only text passes through.
        if (input.isNullOrEmpty()) {
            return
        }
        // With a relation config the new name is passed on to the gift dialog instead of being saved here
        relationConfig?.let {
            // This assigns the name on the caller's config object itself. If the provider is null
            // no gift dialog appears, but the dialog is still dismissed.
            it.name = input
            AdProviderHolder.getRelationProvider()
                ?.getRelationGiftDialog(relationId, it, relationUserInfo, 1)
                ?.show(parentFragmentManager, "TorroTiaGiftDialog")
            dismiss2()
            return
        }
        AppLogger.logInfo(
            logTag,
            "submit input=$input, mRelationId=$relationId, mRelationConfig=$relationConfig, torroTiaUserInfo=$relationUserInfo"
        )
        // Only code 1 counts as success; any other code shows the returned message and leaves the
        // dialog open for another try.
        UserRelationApi.renameRelation(input, relationId) { code, message, obj ->
            if (code == 1) {
                AppLogger.logInfo(logTag, "reName success obj=$obj")
                // Subscribers on the default EventBus get the relation id and new name.
                EventBus.getDefault().post(
                    RelationRenameEvent().also {
                        it.relationId = relationId
                        it.name = input
                    })

                // also returns the entity, so the success toast appears only when relationConfig
                // is null; with a config, the gift dialog opens instead.
                relationConfig?.also { entity ->
                    entity.name = input
                    AdProviderHolder.getRelationProvider()
                        ?.getRelationGiftDialog(relationId, entity, relationUserInfo, 1)
                        ?.show(parentFragmentManager, "TorroTiaGiftDialog")
                } ?: ToastUtils.showResId(com.garvolio.resource.R.string.operation_success)
                dismiss2()
            } else {
                ToastUtils.showToast(message)
            }
        }
    }

}
