/*
 * Shows a screen with one message beep switch whose selected state mirrors the stored notce_beep
 * flag. initData first shows the stored value, which is true when never set. It then binds the
 * click and asks the server for the current config, whose answer overwrites both the view and the
 * stored flag. A click sends the opposite of the current state, and only a success code of 1 flips
 * the view and the flag.
 */
package com.garvolio.myset.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.garvolio.appsetbus.model.MuaMsgSwitchConfig
import com.garvolio.basis.activty.MuaBasisMVVMActivity
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.ViewUtils
import com.garvolio.myset.R
import com.garvolio.myset.databinding.MuaActivityMsgSettingBinding
import com.garvolio.myset.viewmodel.MuaMsgSettingViewModel
import msgsetting.MsgSwitchApi

@Route(path = "/MuaMe/MsgConfigActivity")
class MsgConfigActivity : MuaBasisMVVMActivity<MuaActivityMsgSettingBinding, MuaMsgSettingViewModel>() {
    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.mua_activity_msg_setting
    }

    override fun initData() {
        setTitleText(getString(com.garvolio.resource.R.string.set_message_config))
        binding!!.ivCloseMsgBeep.isSelected = (SharedPrefsUtil.getInstance()
            .get("notce_beep", true) as Boolean)
        bindBeepClick()
        observeSwitchConfig()
    }

    private fun bindBeepClick() {
        // A selected switch sends 0 and an unselected one sends 1. For example, a selected switch
        // sends 0, and on success onBeepUpdated clears the selection and stores false.
        ViewUtils.setDebouncedClickListener(
            binding!!.ivCloseMsgBeep,
            onClickAction = { view ->
                MsgSwitchApi.updateBeepSwitch(
                    if (binding!!.ivCloseMsgBeep.isSelected) 0 else 1,
                    onComplete = fun(it, msg, resource) {
                        // it is the result code: only 1 counts as success, and any other value
                        // leaves the switch as it was.
                        onBeepUpdated(it == 1, msg)
                    }
                )
            }
        )
    }

    private fun onBeepUpdated(success: Boolean, message: String) {
        if (success) {
            if (binding!!.ivCloseMsgBeep.isSelected) {
                binding!!.ivCloseMsgBeep.isSelected = false
                SharedPrefsUtil.getInstance().putValue("notce_beep", false)
            } else {
                binding!!.ivCloseMsgBeep.isSelected = true
                SharedPrefsUtil.getInstance().putValue("notce_beep", true)
            }
        }
        // The toast shows the returned message whether or not the update succeeded.
        ToastUtils.showToast(message)
    }

    private fun observeSwitchConfig() {
        MsgSwitchApi.fetchSwitchConfig(onComplete = fun(it, msg, resource) {
            onSwitchConfigLoaded(it == 1, resource)
        })
    }

    private fun onSwitchConfigLoaded(success: Boolean, resource: MuaMsgSwitchConfig?) {
        // A failed fetch or a null config leaves the locally stored value on screen. toneSwitch 1
        // means on, and any other value means off.
        if (success && resource != null) {
            if (resource.toneSwitch == 1) {
                SharedPrefsUtil.getInstance().putValue("notce_beep", true)
                binding!!.ivCloseMsgBeep.isSelected = true
            } else {
                SharedPrefsUtil.getInstance().putValue("notce_beep", false)
                binding!!.ivCloseMsgBeep.isSelected = false
            }
        }
    }
}
