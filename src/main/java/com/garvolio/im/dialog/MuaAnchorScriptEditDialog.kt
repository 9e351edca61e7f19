/*
 * Hosts a bottom-sheet editor for up to three chat scripts, each held in its own MuaItemScriptEdit
 * at positions 1, 2 and 3. onCreateDialog inflates the layout, then calls bindViews and initData,
 * which fill the editors from scriptList and wire the recording and save handlers. Recorded audio
 * is uploaded through AliYunOssUploader and passed back to the editor matching the recording's
 * index. Picked images come back through the ImageSelectListener callbacks and are uploaded; when
 * the "regulations_switch" preference is 1 they are also checked by ValvoNo, and then go to the
 * editor at pickPosition. Saving sends all three scripts to ChatScriptApi; needSave marks that the
 * editors were released, so later focus, leave and dismiss events skip their work.
 */
package com.garvolio.im.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.relation.TitledRecord
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.garvolio.basis.dialog.LoadingDialogFactory
import com.garvolio.basis.upload.AliYunOssUploader
import com.garvolio.basis.upload.MuaUploadParams
import com.garvolio.basis.upload.UploadState
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ImageUtils
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.im.ChatScriptApi
import com.garvolio.im.R
import com.garvolio.im.model.ChatScriptItem
import com.garvolio.im.view.MuaAudioRecordLayout
import com.garvolio.im.view.MuaItemScriptEdit
import com.garvolio.mediatools.utlis.PicturePickerHelper
import valvono.ValvoNo
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import java.io.File
import script.ScriptListener
import imagepicker.ImageSelectListener

/**
 * scriptList supplies at most the first three items, one per editor. saveCallback gets the saved
 * list, the first non-empty script name and the default checkbox state.
 */
class MuaAnchorScriptEditDialog(
    val scriptList: List<ChatScriptItem>? = null,
    var saveCallback: ((List<ChatScriptItem>, first: String?, defaultChecked: Boolean) -> Unit)? = null,
) : BottomSheetDialogFragment(), ImageSelectListener {

    private val TAG = "MuaAnchorScriptEditDialog"
    /**
     * Taken from the root view's parent in bindViews. onStart reads it, which works because
     * onCreateDialog runs before onStart.
     */
    private lateinit var behavior: BottomSheetBehavior<View>
    private lateinit var scriptOne: MuaItemScriptEdit
    private lateinit var scriptTwo: MuaItemScriptEdit
    private lateinit var scriptThree: MuaItemScriptEdit
    private lateinit var defaultCheckBox: CheckBox
    private lateinit var tvSave: TextView


    /**
     * The 1 to 3 position of the editor that last reported focus. An uploaded image is routed by
     * this value, so at its initial 0 no editor receives the image.
     */
    private var pickPosition = 0
    // Position of the script whose voice playback has to stop when another one is chosen
    private var playingPosition = -1
    private var audioPickerHelper: PicturePickerHelper? = null
    private var defaultChecked = false
    /**
     * Shared by the image upload path only. uploadAudio creates its own dialog for each upload.
     */
    private var loadingDialog: Dialog? = null
    /**
     * Size of scriptList, or 0 when it is null. It guards the index reads in loadData.
     */
    private var scriptCount = 0
    /**
     * Set only by finishEditing. Once true, focus no longer opens the picker, leave no longer
     * stops playback, and onDismiss does not release the editors again.
     */
    private var needSave = false
    /**
     * One listener instance is shared by all three editors, which pass their own position.
     */
    private val scriptListener = object : ScriptListener {
        // Records the focused position before opening the picker, so the result that arrives later
        // in onSelected goes to this editor.
        override fun onScriptFocus(position: Int) {
            pickPosition = position
            if (!needSave) {
                audioPickerHelper?.pickPhotoWithBurn(false, false)
            }
        }

        // Stops the editor remembered from the previous call, then remembers the new position. For
        // example, with playingPosition 1 a call with 2 stops editor one and stores 2. At the
        // initial -1 nothing is stopped.
        override fun onScriptLeave(position: Int) {
            if (!needSave) {
                when (playingPosition) {
                    1 -> {
                        scriptOne.stopVoicePlay()
                    }

                    2 -> {
                        scriptTwo.stopVoicePlay()
                    }

                    3 -> {
                        scriptThree.stopVoicePlay()
                    }
                }
            }
            playingPosition = position

        }

    }

    /**
     * Positions other than 1 to 3 match no branch, so the record is dropped.
     */
    private fun setScriptData(position: Int, titledRecord: TitledRecord) {
        when (position) {
            1 -> {
                scriptOne?.onAudioEvent(titledRecord)
            }

            2 -> {
                scriptTwo?.onAudioEvent(titledRecord)
            }

            3 -> {
                scriptThree?.onAudioEvent(titledRecord)
            }
        }

    }

    /**
     * Routes by the stored pickPosition rather than by an argument, and passes that position on to
     * the editor.
     */
    private fun setFocusedScriptText(topic: String) {
        when (this.pickPosition) {
            1 -> {
                scriptOne?.onImageLoaded(topic, this@MuaAnchorScriptEditDialog.pickPosition)
            }

            2 -> {
                scriptTwo?.onImageLoaded(topic, this@MuaAnchorScriptEditDialog.pickPosition)
            }

            3 -> {
                scriptThree?.onImageLoaded(topic, this@MuaAnchorScriptEditDialog.pickPosition)
            }
        }
    }

    /**
     * Must run before initData, because loadData and the save handler use these lateinit fields.
     * The top-left text closes the sheet without saving.
     */
    private fun bindViews(rootView: View) {
        behavior = BottomSheetBehavior.from((rootView.parent as View))
        rootView.findViewById<TextView>(R.id.tv_anchor_script_top_left).setDebouncedClickListener {
            finishEditing()
        }
        scriptOne = rootView.findViewById<MuaItemScriptEdit>(R.id.rv_anchor_script_one)
        scriptTwo = rootView.findViewById<MuaItemScriptEdit>(R.id.rv_anchor_script_two)
        scriptThree = rootView.findViewById<MuaItemScriptEdit>(R.id.rv_anchor_script_three)
        scriptOne.setGlideWith(this)
        scriptTwo.setGlideWith(this)
        scriptThree.setGlideWith(this)
        defaultCheckBox = rootView.findViewById<CheckBox>(R.id.cb_setDefault)
        tvSave = rootView.findViewById<TextView>(R.id.btn_save_config)

        // Registers this fragment as the picker callback, so onSelected, onError and onCancel
        // receive the results.
        audioPickerHelper = PicturePickerHelper(requireActivity()).apply {
            setCallback(this@MuaAnchorScriptEditDialog)
        }
        loadingDialog = LoadingDialogFactory.createDialog(context)
    }

    /**
     * Releases the editors before dismissing. dismiss then triggers onDismiss, which sees needSave
     * as true and does not call this again.
     */
    private fun finishEditing() {
        needSave = true
        scriptOne.release()
        scriptTwo.release()
        scriptThree.release()
        dismiss()

    }

    /**
     * Each editor gets the item at its own index, or null when the list is shorter. Types not
     * given by the item fall back to TEXT, IMAGE and VOICE for positions 1, 2 and 3. For example,
     * a single item with msgType 3 gives a VOICE editor one holding that item, plus an empty IMAGE
     * editor two and an empty VOICE editor three.
     */
    fun loadData() {
        scriptCount = scriptList?.size ?: 0
        val scriptModelOne = if (scriptCount > 0) scriptList?.get(0) else null
        val scriptTypeOne =
            toScriptType(scriptModelOne?.msgType, MuaItemScriptEdit.ContentType.TEXT)
        scriptOne.setType(scriptTypeOne, 1, scriptModelOne, true)
        scriptOne.setScriptLisener(scriptListener)
        // The default flag comes only from the first item's isDefault being 1.
        defaultCheckBox.isChecked = scriptModelOne?.isDefault == 1
        defaultChecked = defaultCheckBox.isChecked

        val scriptModelTwo = if (scriptCount > 0 && scriptCount > 1) scriptList?.get(1) else null
        val scriptTypeTwo =
            toScriptType(scriptModelTwo?.msgType, MuaItemScriptEdit.ContentType.IMAGE)
        scriptTwo.setType(scriptTypeTwo, 2, scriptModelTwo, true)
        scriptTwo.setScriptLisener(scriptListener)


        val scriptModelThree =
            if (scriptCount > 0 && scriptCount > 2) scriptList?.get(2) else null
        val scriptTypeThree =
            toScriptType(scriptModelThree?.msgType, MuaItemScriptEdit.ContentType.VOICE)
        scriptThree.setType(scriptTypeThree, 3, scriptModelThree, true)
        scriptThree.setScriptLisener(scriptListener)

    }

    /**
     * Maps msgType 1, 2 and 3 to TEXT, IMAGE and VOICE. A null or any other value yields the
     * caller's default.
     */
    private fun toScriptType(
        msgType: Int?,
        default: MuaItemScriptEdit.ContentType,
    ): MuaItemScriptEdit.ContentType {
        return when (msgType) {
            1 -> MuaItemScriptEdit.ContentType.TEXT
            2 -> MuaItemScriptEdit.ContentType.IMAGE
            3 -> MuaItemScriptEdit.ContentType.VOICE
            else -> default
        }
    }

    private fun initData() {
        loadData()
        // Each editor reports its recording together with its own index, and uploadAudio uses that
        // index to route the result back. A null file is ignored.
        scriptOne.setOnAudioComplete(object : MuaAudioRecordLayout.AudioCompleteListener {
            override fun onAudioRecorded(audioFile: File?, durationMs: Long, index: Int) {
                if (audioFile != null) {
                    uploadAudio(audioFile, durationMs, index)
                }
            }
        })
        scriptTwo.setOnAudioComplete(object : MuaAudioRecordLayout.AudioCompleteListener {
            override fun onAudioRecorded(audioFile: File?, durationMs: Long, index: Int) {
                if (audioFile != null) {
                    uploadAudio(audioFile, durationMs, index)
                }

            }

        })

        scriptThree.setOnAudioComplete(object : MuaAudioRecordLayout.AudioCompleteListener {
            override fun onAudioRecorded(audioFile: File?, durationMs: Long, index: Int) {
                if (audioFile != null) {
                    uploadAudio(audioFile, durationMs, index)
                }
            }

        })
        // Captured by the save lambda and overwritten on every click, so saveCallback receives the
        // value from the latest save.
        var first: String? = ""
        tvSave.setDebouncedClickListener {
            val saveList = mutableListOf<ChatScriptItem>()
            val default = if (defaultCheckBox.isChecked) {
                1
            } else {
                0
            }
            // Picks the first non-empty name from editors one, two and three, in that order, or
            // else the current epoch milliseconds. For example, names "", "Hi" and "" lead all
            // three scripts to be saved as "Hi".
            var titledName = if (!scriptOne.getScript().scriptName.isNullOrEmpty()) {
                scriptOne.getScript().scriptName
            } else if (!scriptTwo.getScript().scriptName.isNullOrEmpty()) {
                scriptTwo.getScript().scriptName
            } else if (!scriptThree.getScript().scriptName.isNullOrEmpty()) {
                scriptThree.getScript().scriptName
            } else {
                System.currentTimeMillis()
            }
            // All three scripts get the same default flag taken from the checkbox.
            scriptOne.getScript().isDefault = default
            if (scriptOne.getScript().scriptName.isNullOrEmpty()) {
                scriptOne.getScript().scriptName = titledName.toString()
            }
            first = scriptOne.getScript().scriptName
            saveList.add(scriptOne.getScript())

            scriptTwo.getScript().isDefault = default
            if (scriptTwo.getScript().scriptName.isNullOrEmpty()) {
                scriptTwo.getScript().scriptName = titledName.toString()
            }
            if (first.isNullOrEmpty()) first = scriptTwo.getScript().scriptName
            saveList.add(scriptTwo.getScript())
            scriptThree.getScript().isDefault = default
            if (scriptThree.getScript().scriptName.isNullOrEmpty()) {
                scriptThree.getScript().scriptName = titledName.toString()
            }
            if (first.isNullOrEmpty()) first = scriptThree.getScript().scriptName
            saveList.add(scriptThree.getScript())
            if (saveList.isEmpty()) {
                ToastUtils.showResId(com.garvolio.resource.R.string.anchor_save_script_empt)
            } else {
                // Only code 1 counts as success. In that case the editors are released and the
                // sheet closed before saveCallback runs. Any other code shows the returned message
                // and keeps the sheet open.
                ChatScriptApi.saveScript(saveList) { code, msg, rawResponse ->
                    if (code == 1) {
                        finishEditing()
                        saveCallback?.invoke(saveList, first, defaultCheckBox.isChecked)
                    } else {
                        ToastUtils.showToast(msg)
                    }

                }
            }
        }
    }

    /**
     * The upload runs in lifecycleScope. The finally block closes the loading dialog even if the
     * upload throws. The resulting TitledRecord carries the remote URL in subtitle, the local path
     * in title and the duration in timestamp.
     */
    private fun uploadAudio(audioFile: File, durationMs: Long, position: Int) {
        lifecycleScope.launch {
            val loadingDialog = LoadingDialogFactory.createDialog(requireActivity())
            loadingDialog.show()
            val filePath = audioFile.absolutePath
            val uploadParams = MuaUploadParams(106, UploadState.getStatePaused())
            val urlResponse = try {
                AliYunOssUploader.uploadAndAwait(filePath, uploadParams)
            } finally {
                loadingDialog.dismiss()
            }
            // An empty result shows the record failure toast, and no editor is updated.
            if (!TextUtils.isEmpty(urlResponse)) {
                AppLogger.logError("Script audioUrl = $urlResponse")
                val titledRecord = TitledRecord().apply {
                    subtitle = urlResponse
                    title = audioFile.absolutePath
                    timestamp = durationMs
                }
                setScriptData(position, titledRecord)
            } else {
                ToastUtils.showResId(com.garvolio.resource.R.string.record_fail_msg)
            }
        }

    }

    /**
     * A swipe, back press or outside tap also ends up here. In that case the editors are released,
     * while needSave prevents a second release after a save.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!needSave) {
            finishEditing()
        }
    }

    override fun onStart() {
        super.onStart()
        // Opens the sheet fully instead of at the peek height.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Order matters here. The content view must be set before bindViews can read the root view's
     * parent, and the views must be bound before initData uses them.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var bottomSheetDialog = BottomSheetDialog(
            requireContext(),
            com.google.android.material.R.style.Theme_MaterialComponents_BottomSheetDialog
        )
        val rootView = View.inflate(context, R.layout.mua_dialog_anchor_script_eidt, null)
        bottomSheetDialog.setContentView(rootView)
        // Lets the window resize when the keyboard shows, so the text fields stay reachable.
        bottomSheetDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        bindViews(rootView)
        initData()
        val params = rootView.layoutParams
        // Sets the sheet to 90% of the screen height. For example, 2400 px gives 2160 px.
        params.height = (ScreenUtils.getScreenHeightPixels() * 0.9).toInt()
        rootView.layoutParams = params
        return bottomSheetDialog
    }

    /**
     * Only logs the error. The editors are left as they were.
     */
    override fun onError() {
        AppLogger.logError("获取相册失败")
    }

    /**
     * A null or empty selection is ignored. Otherwise the shared loading dialog is shown and each
     * string emitted by the upload flow is handled on its own.
     */
    override fun onSelected(images: List<File>?, isBurn: Boolean, mediaType: Int) {
        if (!images.isNullOrEmpty()) {
            loadingDialog?.show()
            lifecycleScope.launch {
                val microJobFlow = AliYunOssUploader.uploadFilesJoinedNoCallback(
                    images, MuaUploadParams(107, UploadState.getStateIdle())
                )
                microJobFlow.collect { imgStr ->
                    if (ImageUtils.isNullOrEmptyPath(imgStr)) {
                        if (null != loadingDialog && loadingDialog?.isShowing == true) {
                            loadingDialog?.dismiss()
                        }
                        ToastUtils.showResId(com.garvolio.resource.R.string.file_upload_error)
                    } else {
                        AppLogger.logErrorTagged(
                            TAG, "upload imgStr:${imgStr}"
                        )
                        // The preference is read again for each emitted string. Only the value 1
                        // routes the image through the ValvoNo check first.
                        if (SharedPrefsUtil.getInstance()                                 .get("regulations_switch", 0) as Int == 1
                        ) {
                            ValvoNo.INSTANCE.reportImage(
                                imgStr, 10, -1L, "-1"
                            ) { resultType, msg, obj ->
                                if (null != loadingDialog && loadingDialog?.isShowing == true) {
                                    loadingDialog?.dismiss()
                                }
                                // Only resultType 1 passes the image to the focused editor. Any
                                // other result shows the returned message.
                                if (resultType == 1) {
                                    //正常
                                    imgStr?.let { setFocusedScriptText(it) }
                                } else {
                                    ToastUtils.showToast(msg)
                                }
                            }
                        } else {
                            // Without the check, the loading dialog is closed and the image goes
                            // straight to the focused editor.
                            if (null != loadingDialog && loadingDialog?.isShowing == true) {
                                loadingDialog?.dismiss()
                            }
                            imgStr?.let { setFocusedScriptText(it) }
                        }
                    }

                }
            }

        }
    }

    /**
     * A cancelled pick leaves every editor unchanged.
     */
    override fun onCancel() {
    }
}
