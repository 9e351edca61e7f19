/*
 * Shows an app update prompt built from a MuaUpdateEntity, which show places in the fragment
 * arguments. show first checks a stored ignored version; for updateType 1 with a matching version
 * it posts the state event instead of opening the dialog. Once shown, onCreateDialog sets
 * RadioTabState.isEnabled to true, and onDestroyView clears it and posts the same sticky event.
 * The update button downloads from the entity's URL, or opens the market when there is none.
 * "Next" stores the version as ignored for type 1 only. For type 2, destroying the view ends the
 * process.
 */
package com.garvolio.views.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.ScrollingMovementMethod
import android.text.style.CharacterStyle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity

import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.usercenter.model.MuaUpdateEntity
import com.garvolio.views.R
import com.garvolio.views.utils.AppUpdater
import events.MuaUpdateDialogStateEvent
import org.greenrobot.eventbus.EventBus
import radio.RadioTabState

class MuaUpdateDialog : MuaBaseDialogFragment() {
    /**
     * Null when the arguments hold no entity; initView then binds nothing.
     */
    private var updateEntity: MuaUpdateEntity? = null

    override fun getLayoutId(): Int {
        return R.layout.mua_dialog_update
    }

    /**
     * Must run before initView, which reads only the field set here.
     */
    fun initData() {
        val bundle = arguments
        var entity: MuaUpdateEntity? = null
        if (bundle != null) {
            entity = bundle.getParcelable(UPDATE_DATA_KEY)
        }
        updateEntity = entity
    }

    fun initView() {
        val entity = updateEntity
        if (entity != null) {
            val titleTv = rootView.findViewById<AppCompatTextView>(R.id.tv_update_title)
            val titleStr = getString(com.garvolio.resource.R.string.update_title)
            val title = SpannableString(titleStr)
            // The gradient span covers the whole title, from 0 to its length.
            title.setSpan(
                GradientSpan(
                    Color.parseColor("#13130F"),
                    Color.parseColor("#146253"),
                    text = titleStr
                ), 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            titleTv.text = title
            val msgTv = rootView.findViewById<AppCompatTextView>(R.id.tv_update_content)
            msgTv.movementMethod = ScrollingMovementMethod.getInstance() //内容支持滑动
            msgTv.text = entity.versionDesc
            rootView.findViewById<AppCompatTextView>(R.id.tv_update_version).text =
                "v${entity.version}"
            rootView.findViewById<AppCompatTextView>(R.id.tv_update_go_immediate_updating)
                .setOnClickListener { onUpdateClick(this, it) }
            rootView.findViewById<AppCompatTextView>(R.id.tv_update_next)
                .setOnClickListener { onNextClick(this, it) }
        }
    }

    private fun onNextClick(dialog: MuaUpdateDialog, view: View) {

        // Only updateType 1 records the version under "update_tip_ignore", which show compares on
        // later calls; other types just dismiss.
        if (dialog.updateEntity?.updateType == 1) {
            SharedPrefsUtil.getInstance().commitValue("update_tip_ignore", dialog.updateEntity?.version)
        }
        dialog.dismiss2()
    }

    private fun onUpdateClick(dialog: MuaUpdateDialog, view: View) {
        if (dialog.context == null) return
        // A non-empty URL is downloaded directly; a null or empty one sends the user to the market
        // instead.
        if (dialog.updateEntity?.downLoadUrl?.isNotEmpty() == true) {
            AppUpdater.download(dialog.requireContext(), dialog.updateEntity?.downLoadUrl!!)
        } else {
            AppUpdater.openMarket(dialog.context!!)
        }
        dialog.dismiss2()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initData()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With updateType 2 the process exits here, so the flag reset and the event below never
        // run.
        if (updateEntity?.updateType == 2) {
            Runtime.getRuntime().exit(0)
        }
        // Pairs with onCreateDialog. The flag is true only while this dialog exists.
        RadioTabState.isEnabled = false
        // Posted as sticky, so a subscriber that registers after this point still receives it;
        // show posts the same event when it skips the dialog.
        EventBus.getDefault().postSticky(MuaUpdateDialogStateEvent())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Back presses and outside touches are ignored, so the dialog closes only through its two
        // buttons.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        RadioTabState.isEnabled = true
        return dialog
    }

    override fun getThemeResId(): Int {
        return com.garvolio.framework.R.style.Dialog
    }

    override fun setupWindow(window: Window?) {
        if (window == null) return
        val layoutParams = window.attributes
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.CENTER
        window.attributes = layoutParams
    }

    companion object {
        const val UPDATE_DATA_KEY = "UpdateData"

        fun show(activity: FragmentActivity, data: MuaUpdateEntity) {
            val ignoredVersion = SharedPrefsUtil.getInstance().get("update_tip_ignore", "") as String
            // The prompt is skipped only when a non-empty stored version equals data.version and
            // the type is 1; for any other type it is shown regardless of what is stored.
            if (ignoredVersion.isNotEmpty() && ignoredVersion == data.version && data.updateType == 1) {
                EventBus.getDefault().postSticky(MuaUpdateDialogStateEvent())
                return
            }
            val dialog = MuaUpdateDialog()
            val bundle = Bundle()
            bundle.putParcelable(UPDATE_DATA_KEY, data)
            dialog.arguments = bundle
            dialog.show(activity.supportFragmentManager, "MuaUpdateDialog")
        }
    }

    /**
     * Paints text with a horizontal gradient whose length is the measured width of the given text,
     * rebuilt each time the draw state is updated.
     */
    class GradientSpan(private val startColor: Int, private val endColor: Int, text: String) :
        CharacterStyle() {
        private val text: String

        override fun updateDrawState(tp: TextPaint) {
            // If the text measures 300 px, the colour runs from startColor at x 0 to endColor at x
            // 300; CLAMP keeps endColor for anything drawn beyond that.
            tp.shader = LinearGradient(
                0f, 0f, tp.measureText(text), 0f, startColor, endColor,
                Shader.TileMode.CLAMP
            )
        }

        init {
            this.text = text
        }
    }
}
