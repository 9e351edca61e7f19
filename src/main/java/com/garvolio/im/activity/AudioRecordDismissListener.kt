/*
 * When the attached voice-input popup is dismissed, recording is cancelled if the given view is a
 * MuaAudioRecordLayout, and any other view is ignored.
 */
package com.garvolio.im.activity

import android.view.View
import com.garvolio.im.dialog.AttachedPopupWindow
import com.garvolio.im.view.MuaAudioRecordLayout

/** 语音输入浮层退出的监听 */
class AudioRecordDismissListener(private val view: View) : AttachedPopupWindow.DismissListener {

    override fun onDismissed() {
        if (view is MuaAudioRecordLayout) {
            view.cancelRecording()
        }
    }
}
