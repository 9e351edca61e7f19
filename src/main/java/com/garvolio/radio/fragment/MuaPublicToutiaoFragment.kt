/*
 * Drives a screen for writing a short paid headline message and publishing it with a coin amount.
 * initData fetches pricing and the current user's profile from HeadlineApi, then keeps collecting
 * the shared balance flow so the coin count stays current. The amount sent (mMinPrice) starts from
 * the fetched minimum and changes through the plus button or through HeadLineCoinEvent arriving on
 * EventBus. The send button compares that amount with mCurrentUserCoin and either publishes or
 * offers recharge; returning from recharge re-registers the balance listener. EventBus
 * registration is tied to the view's lifetime, from onViewCreated to onDestroyView.
 */
package com.garvolio.radio.fragment

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.garvolio.basis.base.MuaBaseFragment
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.dialog.CancelConfirmDialog
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.embeddingpoints.util.CallbackCodes
import com.garvolio.embeddingpoints.util.broadcastSend
import com.garvolio.framework.image.glide.GlideImageLoader
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.ViewUtils
import com.garvolio.headLine.entity.MuaHeadLineEntity
import com.garvolio.provider.router.RechargeRouter
import com.garvolio.radio.R
import com.garvolio.radio.RadioLimits
import com.garvolio.radio.dialog.MuaEditHeadLineCoinDialog
import com.garvolio.sharestate.user.UserShareState
import com.yy.mobile.rollingtextview.RollingTextView
import com.yy.mobile.rollingtextview.strategy.Direction
import com.yy.mobile.rollingtextview.strategy.Strategy
import tracking.EmbeddingPageIds
import event.HeadLineCoinEvent
import event.RadioPublishedEvent
import headline.HeadlineApi
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal class MuaPublicToutiaoFragment() : MuaBaseFragment() {
    private val TAG = "MuaPublicToutiaoFragment"
    /**
     * Holds the failure message from the info fetch until onResumeFragment shows it once and
     * clears it.
     */
    private var mLoadMsg: String? = null
    /**
     * Read from the "is_in_room" argument in initView and used only to pick the second tracking
     * code after a successful send.
     */
    var isInRoom = false

    /**
     * These views are looked up from mRootView on first access, and lazy keeps the result, so a
     * lookup made while mRootView is null stays null.
     */
    private val mContentEdit: EditText? by lazy { mRootView?.findViewById(R.id.et_toutiao_content) }
    private val mContentCountTv: TextView? by lazy { mRootView?.findViewById(R.id.tv_content_input_count) }
    private val mSendTv: LinearLayout? by lazy { mRootView?.findViewById(R.id.ll_toutiao_send) }

    private val mAddCoinIv: ImageView? by lazy { mRootView?.findViewById(R.id.iv_coin_add) }
    private val mCurrentToutiaoValueTv: TextView? by lazy { mRootView?.findViewById(R.id.tv_current_value) }
    private val mSendToutiaoValueTv: RollingTextView? by lazy { mRootView?.findViewById(R.id.tv_user_coin) }
    private val mSendCoinTv: TextView? by lazy { mRootView?.findViewById(R.id.tv_toutiao_send_coin) }


    private val mUserAvatarIv: ImageView? by lazy { mRootView?.findViewById(R.id.ivUserAvatar) }
    private val mUserNameTv: TextView? by lazy { mRootView?.findViewById(R.id.tv_user_name) }
    private val mCoinLeftTv: TextView? by lazy { mRootView?.findViewById(R.id.tv_current_value_left) }

    private val MAX_INPUT_LENGTH = 50

    /**
     * Price shown as the current value; updateData replaces it with the fetched price, or with the
     * minimum when that price is zero or less.
     */
    private var mCurrentToutiaoValue = 500L
    private var mAddPrice = 150L
    /**
     * The amount sent with the message and checked against the balance; it begins at the fetched
     * minimum and only grows through the plus button or a HeadLineCoinEvent.
     */
    var mMinPrice = 500L

    private var mCurrentUserCoin = 0L
    /**
     * Set when the user confirms recharge so the next onResume refreshes the balance exactly once.
     */
    private var isToCharge = false

    /**
     * Lets a caller hand in the root view directly; the context argument is not used.
     */
    constructor(context: Context?, mRootView: ViewGroup?) : this() {
        this.mRootView = mRootView
    }

    /**
     * Only registers the balance listener; the resulting values reach the screen through the
     * balanceFlow collection started in loadHeadLine.
     */
    private fun getUserAmount() {
        lifecycleScope.launch {
            UserShareState.registerBalanceListener()
        }
    }


    private fun loadHeadLine() {
        lifecycleScope.launch {
            HeadlineApi.fetchInfo(this,callback = { code, msg, data ->
                if(code == 1) {
                    updateData(data)
                }else{
                    mLoadMsg = msg
                    getUserAmount()
                }
            })
            // collect suspends for as long as lifecycleScope lives, so it must stay the last step
            // in this coroutine; a null balance or coin shows as 0.
            UserShareState.balanceFlow.collect { balance ->
                updateCoin(balance?.coin?.toLong() ?: 0L)
            }
        }
    }

    private fun sendHeadLine() {
        val content = mContentEdit?.text?.toString()
        // Empty input returns silently, while input made only of whitespace, such as "  \n",
        // strips to "" and shows a toast instead.
        if (content.isNullOrEmpty())
            return
        val blanks = content.replace("\\s+".toRegex(), "").trim()
        if (blanks.isEmpty()) {
            ToastUtils.showResId(com.garvolio.resource.R.string.toast_broadcast_content_empty)
            return
        }
        lifecycleScope.launch {
            // The untrimmed text is sent together with the current amount and the current room id.
            HeadlineApi.sendMessage(this,content,mMinPrice,RoomEventConfig.currentRoomId,callback = { code, msg,_ ->
                if(code == 1) {
                    EmbeddingPageIds.broadcastSend(
                        CallbackCodes.Dispatch.code,
                        if (isInRoom) CallbackCodes.Callback.code else CallbackCodes.Callback.altCode
                    )
                    EventBus.getDefault().post(RadioPublishedEvent())
                }else{
                    ToastUtils.showToast(msg)
                }
            })
        }
    }

    private fun showEditHeadLineCoinDialog() {
        // requireActivity throws when the fragment is detached, and that case is swallowed by the
        // catch below.
        try {
            val fragmentManager = requireActivity().supportFragmentManager
            val addDialog = MuaEditHeadLineCoinDialog()
            val dialogBundle = Bundle()
            // The dialog receives the current amount as its starting value; the new amount is
            // applied in onHeadLineCoinFinishEvent.
            dialogBundle.putLong("headLineInputCoin", mMinPrice)
            addDialog.arguments = dialogBundle
            addDialog.show(fragmentManager, "MuaEditHeadLineCoinDialog")
        } catch (e: Throwable) {
            // Showing the dialog is best-effort
        }
    }

    private fun showToCharge(){
        val cancelConfirmDialog = CancelConfirmDialog(requireContext())
        cancelConfirmDialog.setTitle(StringUtils.getStringRes(com.garvolio.resource.R.string.toutiao_coin_not_enough))
        cancelConfirmDialog.setCancelText(StringUtils.getStringRes(com.garvolio.resource.R.string.cancel))
        cancelConfirmDialog.setConfirmText(StringUtils.getStringRes(com.garvolio.resource.R.string.to_charge))
        cancelConfirmDialog.setListener(object : CancelConfirmDialog.ActionListener {
            override fun onCancel() {
            }

            override fun onConfirm() {
                // The flag is set after navigation starts so that onResume on return refreshes the
                // balance.
                RechargeRouter.INSTANCE.navigateToRecharge(requireContext())
                isToCharge = true
            }
        })
        cancelConfirmDialog.show()
    }

    internal fun updateCoin(coin:Long) {
        // Updates are dropped while the fragment is not added, which covers callbacks that arrive
        // after it has been removed.
        if (isAdded) {
            mCurrentUserCoin = coin
            mCoinLeftTv?.setText(coin.toString())
        }
    }
    private fun updateData(entity: MuaHeadLineEntity?) {
        if (isAdded) {
            AppLogger.logInfo(TAG, "updateData entity: $entity")
            entity?.let {
                mAddPrice = it.addPrice
                mMinPrice = it.minPrice
                // Example: price 0 with minPrice 500 shows 500, while price 800 shows 800.
                mCurrentToutiaoValue = if(it.price<=0)mMinPrice else it.price
                // These limits are written to shared RadioLimits state, not kept in this fragment.
                RadioLimits.projectSeconds = it.projectSecond
                RadioLimits.expireSeconds = it.expireSecond
                val userInfo = it.currUserInfo
                userInfo?.let { info ->
                    mUserNameTv?.setText(info.username)
                    GlideImageLoader.displayBitmapFull(
                        this,
                        info.avatar,
                        mUserAvatarIv,
                        com.garvolio.framework.R.mipmap.ic_launcher
                    )
                    // The coin value from the profile is shown at once; later balanceFlow
                    // emissions overwrite it.
                    updateCoin(info.coin)
                }
                mCurrentToutiaoValueTv?.setText(mCurrentToutiaoValue.toString())
                // Fetching resets the sent amount to the server minimum, discarding any earlier
                // increments.
                mSendToutiaoValueTv?.setText(mMinPrice.toString())
                mSendCoinTv?.setText(mMinPrice.toString())
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mua_dialog_publish_toutiao
    }

    override fun initData() {
        loadHeadLine()
        // Shows the default 500 values straight away, because loadHeadLine's result arrives
        // asynchronously.
        mCurrentToutiaoValueTv?.setText(mCurrentToutiaoValue.toString())
        mSendToutiaoValueTv?.setText(mMinPrice.toString())
        mSendCoinTv?.setText(mMinPrice.toString())
    }

    override fun initView() {
        isInRoom = arguments?.getBoolean("is_in_room", false) ?: false
        // Send starts disabled at 20% opacity and is enabled by the text watcher once text exists.
        mSendTv?.isEnabled = false;
        mSendTv?.alpha = 0.2F
        mContentEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                mContentCountTv?.let { tv ->
                    tv.setText("${charSequence?.length}/${MAX_INPUT_LENGTH}")
                }
                // Disabled only for a non-null sequence of length zero; a null sequence leaves the
                // button enabled.
                mSendTv?.isEnabled = !(charSequence != null && charSequence.length == 0)
                mSendTv?.alpha = if (charSequence != null && charSequence.length == 0) 0.2F else 1F
            }

            override fun afterTextChanged(editable: Editable?) {}
        })
        mContentEdit?.setOnFocusChangeListener { _, hasFocus ->
            mContentEdit?.setHint(if (hasFocus) "" else getString(com.garvolio.resource.R.string.mua_publish_toutiao_input_hint))
        }
        mSendTv?.let {
            ViewUtils.setDebouncedClickListener(it){
                // Equal amounts are allowed: with an amount of 500 and a balance of 500 the
                // message is sent.
                if(mMinPrice>mCurrentUserCoin){
                    showToCharge()
                }else {
                    sendHeadLine()
                }
            }
        }

        mAddCoinIv?.let {
            ViewUtils.setClickListener(it){
                AppLogger.logInfo(TAG,"add coin")
                // Each tap adds one step, for example 500 + 150 = 650; no upper bound is checked
                // here.
                mMinPrice += mAddPrice
                mSendToutiaoValueTv?.setText(mMinPrice.toString())
                mSendCoinTv?.setText(mMinPrice.toString())
            }
        }

        mSendToutiaoValueTv?.let {
            // Tapping the rolling amount opens the dialog for typing an exact value.
            ViewUtils.setDebouncedClickListener(it){
                showEditHeadLineCoinDialog()
            }
        }

        mSendToutiaoValueTv?.let {
            // 设置滚动的字符列表
            it.addCharOrder("0123456789")
            //设置每一次滚动动画的时长
            it.animationDuration = 800
            // Only digits roll, each change animating upward over 800 ms.
            it.charStrategy = Strategy.SameDirectionAnimation(Direction.SCROLL_UP)
            it.animationInterpolator = AccelerateDecelerateInterpolator()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering here and unregistering in onDestroyView means events are delivered only
        // while the view exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so the views can be updated directly; the incoming coin
     * replaces the current amount outright.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHeadLineCoinFinishEvent(event: HeadLineCoinEvent) {
        mMinPrice = event.coin
        mSendToutiaoValueTv?.let {
            it.setText(mMinPrice.toString())
            // Asks for a new layout pass after the rolling text changes, since the number of
            // digits shown can differ.
            it.requestLayout()
        }
        mSendCoinTv?.setText(mMinPrice.toString())
    }

    override fun onResume() {
        super.onResume()
        // Consumes the recharge flag so later resumes do not re-register the balance listener
        // again.
        if(isToCharge){
            isToCharge = false
            getUserAmount()
        }
    }

    override fun onResumeFragment() {
        super.onResumeFragment()
        // Shows the stored fetch error once, when the fragment becomes visible, then clears it.
        if(!mLoadMsg.isNullOrEmpty()) {
            ToastUtils.showToast(mLoadMsg.orEmpty())
            mLoadMsg = null
        }
    }
}
