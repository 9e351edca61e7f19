/*
 * Shows a bottom sheet of four switches that mask gift effects, mount effects, gift sound and
 * global broadcasts, backed by a MuaSpecialEffectsMaskEntity from VoiceLiveShareState. The dialog
 * collects specialEffectsMaskFlow and keeps the latest entity. On the first emission it fills the
 * switches and only then attaches listeners. Each listener writes its flag into the held entity
 * and saves the whole entity back through saveSpecialEffectsMask, while gift sound follows gift
 * effects through updateGiftSoundSwitch.
 */
package com.garvolio.room.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.Switch
import androidx.lifecycle.lifecycleScope
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.room.R
import com.garvolio.sharestate.voicelive.VoiceLiveShareState
import com.garvolio.sharestate.voicelive.entity.MuaSpecialEffectsMaskEntity
import kotlinx.coroutines.launch
import ui.WidgetInitializer

class MuaSpecialEffectsMaskDialog: MuaBaseDialogFragment(), WidgetInitializer {
    private val TAG = "MuaSpecialEffectsMaskDialog"
    /**
     * These are resolved on first access, so they must not be touched before the root view exists.
     * A missing view is tolerated through the safe calls.
     */
    private val giftEffectsSwitch by lazy { requireRootView()?.findViewById<Switch>(R.id.sw_gift_effects_mask) }
    private val mountEffectsSwitch by lazy { requireRootView()?.findViewById<Switch>(R.id.sw_mount_effects_mask) }
    private val giftSoundSwitch by lazy { requireRootView()?.findViewById<Switch>(R.id.sw_gift_sound_mask) }
    private val globalBroadcastSwitch by lazy { requireRootView()?.findViewById<Switch>(R.id.sw_global_broadcast_mask) }

    private var entity: MuaSpecialEffectsMaskEntity? = null

    /**
     * This guards one-time setup, so listeners are attached only once even though the flow keeps
     * emitting.
     */
    private var firstLoad: Boolean = true

    override fun getLayoutId(): Int {
        return R.layout.mua_dialog_special_effects_mask
    }

    override fun initListener() {
        giftEffectsSwitch?.setOnCheckedChangeListener { _, isChecked ->
            entity?.giftEffectsMask = isChecked
            VoiceLiveShareState.instance.saveSpecialEffectsMask(entity)
            // Masking gift effects locks the sound switch, and unmasking it makes the switch
            // editable again.
            giftSoundSwitch?.isEnabled = !isChecked
            AppLogger.logInfo(TAG, "giftEffectsSW: ${isChecked}")
            // Checking the sound switch here fires its own listener, which sets giftSoundMask to
            // true and saves again. For example, masking effects while sound is unmasked leaves
            // both flags true, so the sound switch stays checked after effects are unmasked.
            updateGiftSoundSwitch()
        }

        mountEffectsSwitch?.setOnCheckedChangeListener { _, isChecked ->
            entity?.mountEffectsMask = isChecked
            VoiceLiveShareState.instance.saveSpecialEffectsMask(entity)
        }

        giftSoundSwitch?.setOnCheckedChangeListener { _, isChecked ->
            entity?.giftSoundMask = isChecked
            VoiceLiveShareState.instance.saveSpecialEffectsMask(entity)
        }

        globalBroadcastSwitch?.setOnCheckedChangeListener { _, isChecked ->
            entity?.globalBroadcastMask = isChecked
            VoiceLiveShareState.instance.saveSpecialEffectsMask(entity)
        }
    }

    override fun initWidget() {
        // A null entity shows every switch as unchecked.
        giftEffectsSwitch?.isChecked = entity?.giftEffectsMask ?: false
        mountEffectsSwitch?.isChecked = entity?.mountEffectsMask ?: false
        updateGiftSoundSwitch()
        globalBroadcastSwitch?.isChecked = entity?.globalBroadcastMask ?: false
        AppLogger.logInfo(TAG, "initWidget: $entity")
    }

    // Gift sound shows as masked whenever gift effects are masked
    private fun updateGiftSoundSwitch() {
        AppLogger.logInfo(TAG, "updateGiftSoundSW: $entity")
        giftSoundSwitch?.isChecked = entity?.giftEffectsMask == true || entity?.giftSoundMask == true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        lifecycleScope.launch {
            // Later emissions only replace entity and do not refresh the switches. Listeners then
            // edit and save that newest entity.
            VoiceLiveShareState.instance.specialEffectsMaskFlow.collect {
                entity = it
                if (firstLoad) {
                    firstLoad = false
                    // initWidget runs before initListener so that setting the initial checked
                    // states does not fire listeners and save the entity back.
                    initWidget()
                    initListener()
                }
            }
        }
    }

    override fun setupWindow(window: Window?) {
        window ?: return
        val dialogHeight = ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_258dp)
        val attributes = window.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        // A dimension that resolves to 0 falls back to WRAP_CONTENT. Otherwise the sheet has that
        // fixed pixel height across the full width.
        attributes.height = if (dialogHeight == 0) WindowManager.LayoutParams.WRAP_CONTENT else dialogHeight
        attributes.gravity = Gravity.BOTTOM
        window.attributes = attributes
    }
}
