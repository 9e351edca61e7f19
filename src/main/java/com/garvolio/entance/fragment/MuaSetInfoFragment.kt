/*
 * Collects a nickname, birthday and sex for the logged-in user, saves them through UserCenterApi,
 * and on a successful save routes to the main screen. initView looks up the views and prefills
 * them from the cached currentLoginUser object in SpUtils. initData then wires the clicks and uses
 * views that initView assigned (mNextBtn is lateinit, mAvarHead is dereferenced with !!), so
 * initView has to run before it. One loading dialog is shown before the profile save and the
 * avatar upload, and their callbacks dismiss it. A picked avatar goes through an RxJava chain: OSS
 * upload, an optional image check, then updateDataReview on the main thread.
 */
package com.garvolio.entance.fragment

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.garvolio.basis.base.MuaBaseFragment
import com.garvolio.basis.dialog.ArrayDialogUtils
import com.garvolio.basis.dialog.LoadingDialogFactory
import com.garvolio.basis.upload.AliYunOssUploader
import com.garvolio.basis.upload.MuaUploadParams
import com.garvolio.basis.upload.UploadCallback
import com.garvolio.basis.upload.UploadState
import com.garvolio.basis.utils.SpUtils
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.setClickListener
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.mediatools.utlis.PicturePickerHelper
import com.garvolio.muacommon.model.MuaUserInfoDetail
import com.garvolio.muacommon.modelvo.MuaUserImgEntity
import com.garvolio.provider.router.MainRouter
import com.garvolio.resource.R
import com.garvolio.usercenter.UserCenterApi
import com.garvolio.views.dialog.MuaBirthdayPickerDialog
import event.RequiredInfoEvent
import valvono.ValvoNo
import imagepicker.ImageSelectListener
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import org.greenrobot.eventbus.EventBus

/**
 * 完善信息页
 */
class MuaSetInfoFragment : MuaBaseFragment {
    /**
     * Lateinit, like tvBirthPick: assigned in initView, and any earlier read throws.
     */
    lateinit var mUserName: EditText
    lateinit var tvBirthPick: TextView

    /**
     * Stays 0 until a sex row is tapped. The next handler refuses to save while it is 0, and the
     * value goes unchanged to updateUserInfo and to the cached user.
     */
    private var TYPE_SEX = 0//1=Boy 2=girl
    /**
     * First file of the latest picker result. upHeadImage reads it with !!, so onSelected sets it
     * before starting the upload.
     */
    private var mImgFile: File? = null
    private var tvBoySelect: TextView? = null
    private var tvGirlSelect: TextView? = null

    /**
     * Filled only from the cached user's constellation. Nothing here derives it from the picked
     * birthday, so it is sent back as loaded, or as null.
     */
    private var userStar: String? = null
    /**
     * Starts at DEFAULT_INPUT_BIRTHDAY, so the birthday check in the next handler passes even if
     * the picker is never opened.
     */
    private var inputBirthday: String? = DEFAULT_INPUT_BIRTHDAY
    private var inputName: String? = null
    private var ivBoyType: ImageView? = null
    private var ivGirlType: ImageView? = null

    private var mAvarHead: ImageView? = null
    private var mHeadFlag: ImageView? = null
    private lateinit var mTvTitle: TextView

    private lateinit var mNextBtn: TextView

    //图片处理工具
    internal var mImageUtil: PicturePickerHelper? = null
    /**
     * Cached login user. When it is non-null, a successful save patches its fields and writes it
     * back under the same key.
     */
    private var mUserInfoEntity: MuaUserInfoDetail? = null
    /**
     * Filled asynchronously by getAppUserDataImg. If it is still null when an upload finishes,
     * updateAvatar sends 0 as the old avatar id.
     */
    private var mAppUserImgEntity: MuaUserImgEntity? = null
    /**
     * Shared by the save and upload paths. Each dismiss is guarded by a null check and isShowing,
     * so a failure after an earlier dismissal is harmless.
     */
    internal var mUploadDialog: Dialog? = null
    /**
     * Kept so onDestroy can dispose the upload chain.
     */
    private var mUploadDisposable: Disposable? = null
    /**
     * Comes from the three-argument constructor or, failing that, from context in initView;
     * initData dereferences it with !!.
     */
    private var mContext: Context? = null
    private var isThird: Boolean = false

    override fun getLayoutId(): Int = com.garvolio.entance.R.layout.mua_fragment_required_info

    constructor()

    /**
     * Lets a host hand in the context and root view directly. The root view is stored before
     * initView runs its findViewById lookups on it.
     */
    constructor(mContext: Context?, mRootView: ViewGroup?, isThird: Boolean) {
        this.mContext = mContext
        this.mRootView = mRootView
        this.isThird = isThird
    }

    /**
     * The button is enabled only when both the name field and the birthday label have text. Sex is
     * not part of this test, and a name of only spaces still enables it, because trimming happens
     * only in the next handler.
     */
    private fun changeNextColor(){
        mNextBtn.isEnabled = (!TextUtils.isEmpty(mUserName.text)&&!TextUtils.isEmpty(tvBirthPick.text))
    }

    /**
     * Fetches the user's current image record. On a non-1 status or a null entity the field keeps
     * its old value and no error is shown.
     */
    private fun getAppUserDataImg() {
        UserCenterApi.getUserDataImg { status, message, entity ->
            if(status==1 && entity!=null){
                mAppUserImgEntity = entity
            }
        }
    }

    /**
     * On status 1, replaces the name field with a server nickname. setText fires the TextWatcher,
     * so the button state refreshes. inputName is left alone here, since the next handler reads
     * the field at tap time.
     */
    private fun getRandomNickName() {
        UserCenterApi.getGiftRandomNickName { status, message, randomName ->
            if(status==1 && randomName!=null){
                mUserName.setText(randomName)
            }
        }
    }

    private fun jumpToMain(){
        // Reached only from updateInfo after a status-1 reply.
        MainRouter.INSTANCE.openMainWithCallback(requireActivity(),object : NavigationCallback{
            override fun onFound(postcard: Postcard?) {
            }

            override fun onLost(postcard: Postcard?) {
            }

            // RequiredInfoEvent is posted only once the route has actually arrived; found, lost and
            // interrupted routes post nothing.
            override fun onArrival(postcard: Postcard?) {
                EventBus.getDefault().post(RequiredInfoEvent())
            }

            override fun onInterrupt(postcard: Postcard?) {

            }
        })
    }
    /**
     * Resets both icons and labels to unselected, then highlights one. Any type other than 1
     * highlights the girl row.
     */
    private fun setSexType(type: Int) {
        ivBoyType!!.setBackgroundResource(com.garvolio.entance.R.drawable.mua_icon_img_boy_unselect)
        ivGirlType!!.setBackgroundResource(com.garvolio.entance.R.drawable.mua_icon_img_girl_unselect)
        tvGirlSelect!!.setTextColor(Color.parseColor("#42FFFFFF"))
        tvBoySelect!!.setTextColor(Color.parseColor("#42FFFFFF"))

        if (type == 1) {
            ivBoyType!!.setBackgroundResource(com.garvolio.entance.R.drawable.mua_icon_img_boy_select)
            tvBoySelect!!.setTextColor(Color.parseColor("#CCFFFFFF"))
        } else {
            ivGirlType!!.setBackgroundResource(com.garvolio.entance.R.drawable.mua_icon_img_girl_select)
            tvGirlSelect!!.setTextColor(Color.parseColor("#CCFFFFFF"))
        }
    }


    /**
     * The picker gets the current inputBirthday under the "date" key, so it opens at the last
     * chosen date, or at DEFAULT_INPUT_BIRTHDAY when that was null. The picked string is shown
     * exactly as delivered.
     */
    private fun showDateDialog() {
        if (inputBirthday == null) {
            inputBirthday = DEFAULT_INPUT_BIRTHDAY
        }
        val muaBirthdayPickerDialog = MuaBirthdayPickerDialog()
        muaBirthdayPickerDialog.setOnDataPickerListener(object : MuaBirthdayPickerDialog.OnDataPickerListener{
            override fun onDataPicked(time: String?) {
                tvBirthPick.text = "$time"
                inputBirthday = time
                changeNextColor()
            }
        })
        val b = Bundle()
        b.putString("date", inputBirthday)
        muaBirthdayPickerDialog.arguments = b
        // fragmentManager is null while the fragment is detached, so this throws if called then.
        muaBirthdayPickerDialog.show(fragmentManager!!,"MuaBirthdayPickerDialog")
    }


    //上传头像
    private fun upHeadImage() {
        // subscribeOn runs this block on an io thread. A successful upload emits the URL with
        // onNext, and observeOn delivers it to the subscriber on the main thread. Upload errors
        // are handled inside the callbacks, which dismiss the dialog and toast, so nothing reaches
        // the subscriber in that case.
        val publisher = Observable.create(ObservableOnSubscribe<String> { emitter ->
            val filePath = mImgFile!!.absolutePath

            AliYunOssUploader.upload(
                filePath,
                object : UploadCallback {
                    override fun onUploadSuccess(imgStr: String, response: HashMap<String,Any>?) {
                        // An empty URL counts as a failure even though onUploadSuccess was called.
                        if (!TextUtils.isEmpty(imgStr)) {
                            // A stored regulations_switch of 1 sends the uploaded image to
                            // ValvoNo first. The URL is passed on only when that check
                            // returns status 1; any other status just closes the dialog, with no
                            // toast.
                            val regulationsSwitch= SpUtils.getInstance().get("regulations_switch",0) as Int
                            if(regulationsSwitch==1){
                                //增加图片审核
                                ValvoNo.INSTANCE.reportImage(imgStr,10,-1L,"-1"){ status, message, entity ->
                                    if(status==1){
                                        emitter.onNext(imgStr)
                                    }else{
                                        if (mUploadDialog != null && mUploadDialog!!.isShowing) {
                                            mUploadDialog!!.dismiss()
                                        }
                                    }
                                }
                            }else{
                                emitter.onNext(imgStr)
                            }
                        } else {
                            if (mUploadDialog != null && mUploadDialog!!.isShowing) {
                                mUploadDialog!!.dismiss()
                            }
                            ToastUtils.showResId(R.string.file_upload_error)
                        }
                    }

                    override fun onChunkProgress(progress: Int, fileId: Int) {}

                    override fun onUploadError(error: Int, msg: String?) {
                        if (mUploadDialog != null && mUploadDialog!!.isShowing) {
                            mUploadDialog!!.dismiss()
                        }
                        ToastUtils.showResId(R.string.file_upload_error)
                    }

                    override fun onUploadStart() {

                    }
                },
                MuaUploadParams(107, UploadState.getStateIdle())
            )
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // Each upload replaces this Disposable, so onDestroy disposes only the latest chain.
        mUploadDisposable = publisher.subscribe { result ->
            if (!TextUtils.isEmpty(result)) {
                updateAvatar(result)
            } else {
                if (mUploadDialog != null && mUploadDialog!!.isShowing) {
                    mUploadDialog!!.dismiss()
                }
                ToastUtils.showResId(R.string.file_upload_error)
            }
        }
    }

    /**
     * Sends the new URL to updateDataReview along with the previous avatar's id. That id is 0 when
     * no image record or avatar is known; for example, a null appUserAvatar leaves oldId at 0. The
     * dialog is dismissed on any reply, and only a non-1 status toasts the server message. Success
     * leaves the cached user's avatar unchanged; the header already shows the local file from
     * onSelected.
     */
    private fun updateAvatar(url: String) {
        var oldId = 0L
        if(mAppUserImgEntity!=null){
            if(mAppUserImgEntity!!.appUserAvatar!=null)
                mAppUserImgEntity!!.appUserAvatar?.let { oldId = it.id }
        }
        UserCenterApi.updateDataReview(
            oldId,
            1,
            url
        ) { status, message, entity ->
            if (mUploadDialog != null && mUploadDialog!!.isShowing) {
                mUploadDialog!!.dismiss()
            }
            if (status != 1) {
                ToastUtils.showToast(message)
            }
        }
    }

    //保存用户信息
    private fun updateInfo() {
        // Sends the birthday, constellation, sex and trimmed name, with -1 and null filling the
        // other parameters. On status 1 the cached user is patched and committed before
        // navigation, so later reads of currentLoginUser see the new values. With no cached user,
        // only navigation happens.
        UserCenterApi.updateUserInfo(inputBirthday,
            userStar,
            -1,
            null,
            null,
            TYPE_SEX,
            null,
            inputName,
            null,
            null,
            -1
        ) { status, message, entity ->
            if (mUploadDialog != null && mUploadDialog!!.isShowing) {
                mUploadDialog!!.dismiss()
            }
            if (status == 1) {

                if(mUserInfoEntity!=null){
                    mUserInfoEntity!!.username = inputName
                    mUserInfoEntity!!.sex = TYPE_SEX
                    mUserInfoEntity!!.birthday = inputBirthday
                    mUserInfoEntity!!.constellation = userStar
                    //存储当前登录用户信息
                    SpUtils.getInstance().commitObject("currentLoginUser", mUserInfoEntity)
                }

                jumpToMain()
            } else {
                ToastUtils.showToast(message)
            }
        }
    }


    /**
     * The TextWatcher is attached before the prefill below, so setting the cached username
     * triggers changeNextColor. getAppUserDataImg is started without waiting for its reply.
     */
    override fun initView() {
        if (mContext == null) {
            mContext = context
        }
        mAvarHead = mRootView.findViewById<ImageView>(com.garvolio.entance.R.id.iv_head)
        mUserName = mRootView.findViewById<EditText>(com.garvolio.entance.R.id.et_name)
        tvBirthPick = mRootView.findViewById<TextView>(com.garvolio.entance.R.id.tv_birthday)
        tvGirlSelect = mRootView.findViewById<TextView>(com.garvolio.entance.R.id.tv_girl_select)
        tvBoySelect = mRootView.findViewById<TextView>(com.garvolio.entance.R.id.tv_boy_select)

        mHeadFlag = mRootView.findViewById<ImageView>(com.garvolio.entance.R.id.iv_head_min)


        mTvTitle = mRootView.findViewById<TextView>(com.garvolio.views.R.id.mua_title_text)
        mTvTitle.setText(R.string.complete_title)

        ivBoyType = mRootView.findViewById<ImageView>(com.garvolio.entance.R.id.iv_boy)
        ivGirlType = mRootView.findViewById<ImageView>(com.garvolio.entance.R.id.iv_girl)

        mNextBtn = mRootView.findViewById<TextView>(com.garvolio.entance.R.id.btn_next)

        mUserName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                changeNextColor()
            }
        })

        // The same key is rewritten by updateInfo after a successful save.
        mUserInfoEntity = SpUtils.getInstance().getObject("currentLoginUser", MuaUserInfoDetail::class.java)
        getAppUserDataImg()
        if (mUserInfoEntity != null) {
            if (!TextUtils.isEmpty(mUserInfoEntity!!.username)) {
                mUserName.setText(mUserInfoEntity!!.username)
                inputName = mUserInfoEntity!!.username
            }
            if (!TextUtils.isEmpty(mUserInfoEntity!!.birthday)) {
                tvBirthPick.text = mUserInfoEntity!!.birthday
                inputBirthday = mUserInfoEntity!!.birthday
            }
            if (!TextUtils.isEmpty(mUserInfoEntity!!.constellation)) {
                userStar = mUserInfoEntity!!.constellation
            }
            GlideImageLoader.displayUrlWithFade(this,mUserInfoEntity!!.avatar,mAvarHead)
        }
        // After this the label always shows a date: the cached birthday, else
        // DEFAULT_INPUT_BIRTHDAY. Because the label is never empty, the button's enable test in
        // practice depends only on the name.
        tvBirthPick.text = if (inputBirthday == null) DEFAULT_INPUT_BIRTHDAY else inputBirthday
    }

    override fun initData() {
        // Uses context for the dialog window and mContext!! for the label text, so both must be
        // available here.
        mUploadDialog = LoadingDialogFactory.createDialog(
            context,
            com.garvolio.framework.R.style.DialogDefault,
            com.garvolio.framework.R.layout.dialog_loading,
            false,
            false, (mContext!!.getString(R.string.state_uploading))
        )
        // Needs the hosting activity, so initData must run while the fragment is attached.
        mImageUtil = PicturePickerHelper(requireActivity())

        mRootView.findViewById<View>(com.garvolio.entance.R.id.rl_boy_select).setClickListener {
            TYPE_SEX = 1
            setSexType(1)
            changeNextColor()
        }

        mRootView.findViewById<View>(com.garvolio.entance.R.id.rl_girl_select).setClickListener {
            TYPE_SEX = 2
            setSexType(2)
            changeNextColor()
        }

        //下一步
        mRootView.findViewById<View>(com.garvolio.entance.R.id.btn_next).setDebouncedClickListener {
            val name = mUserName.text.toString()

            // Strips characters up to and including space from both ends. For example, "  ab "
            // becomes "ab", and an all-space name becomes empty and is rejected below.
            val value = name.trim { it <= ' ' }
            inputName = value

            // Checks run in the order name, birthday, sex, and stop at the first failure with its
            // own toast. The dialog is shown only after all three pass.
            if (TextUtils.isEmpty(inputName)) {
                ToastUtils.showResId(R.string.complete_select_name)
                return@setDebouncedClickListener
            }
            if (TextUtils.isEmpty(inputBirthday)) {
                ToastUtils.showResId(R.string.complete_select_birthday)
                return@setDebouncedClickListener
            }
            if (TYPE_SEX == 0) {
                ToastUtils.showResId(R.string.complete_select_sex)
                return@setDebouncedClickListener
            }
            if (mUploadDialog != null) {
                mUploadDialog!!.show()
            }
            updateInfo()
        }
        mRootView.findViewById<View>(com.garvolio.entance.R.id.ll_birthday).setDebouncedClickListener {
            showDateDialog()
        }
        // Not debounced, unlike the other buttons, so rapid taps can each request a nickname; the
        // last reply to arrive sets the field.
        mRootView.findViewById<View>(com.garvolio.entance.R.id.mua_switch_nickname).setClickListener {
            getRandomNickName()
        }
        //返回
        mRootView.findViewById<View>(com.garvolio.views.R.id.mua_rl_title_back).setDebouncedClickListener {
            requireActivity().finish()
        }

        // This runs after the prefill in initView, so the button starts disabled even with a
        // cached name. It re-enables once the name is edited or a date is picked.
        mNextBtn.isEnabled = false

        //选择头像
        mAvarHead!!.setDebouncedClickListener {

            ArrayDialogUtils.showColorItems(
                context,
                arrayOf(R.string.photo_pick_camera, R.string.photo_pick_album),
                null,
                object : ArrayDialogUtils.ItemSelectListener {
                    override fun onItemSelected(content: String?, resourceID: Int) {

                        // Only these two resource ids start the helper; any other selection does
                        // nothing.
                        if (resourceID == R.string.photo_pick_camera) {
                            mImageUtil!!.takePhotoCropped()
                        } else if (resourceID == R.string.photo_pick_album) {
                            mImageUtil!!.pickPhotoCropped()
                        }
                    }
                },
                true
            )

        }

        //图片选择回掉
        mImageUtil!!.setCallback(object : ImageSelectListener {
            override fun onLaunch() {

            }

            override fun onSelected(
                files: List<File>?,
                inOriginal: Boolean,
                from: Int
            ) {
                // A null or empty list returns before the dialog shows. Otherwise only the first
                // file is used.
                if (files == null || files.isEmpty()) {
                    return
                }
                mImgFile = files[0]
                if (mUploadDialog != null) {
                    mUploadDialog!!.show()
                }
                upHeadImage()

                // The preview is set from the local file right away, before the upload result is
                // known, and the small flag icon is hidden even if the upload later fails.
                GlideImageLoader.displayFilePlain(activity,mImgFile,mAvarHead)
                mHeadFlag!!.visibility = View.GONE
            }

            override fun onCancel() {

            }
        })
    }

    /**
     * After dispose, a URL emitted by a still-running upload is dropped instead of reaching
     * updateAvatar. The upload callbacks themselves can still dismiss the dialog and toast.
     */
    override fun onDestroy() {
        if (mUploadDisposable != null) {
            mUploadDisposable!!.dispose()
        }

        super.onDestroy()
    }

    companion object {

        /**
         * Used as the initial inputBirthday, as the picker's fallback date and as the label's
         * fallback text.
         */
        const val DEFAULT_INPUT_BIRTHDAY = "2005-06-05"
    }

}
