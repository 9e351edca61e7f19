/*
 * Runs a dialog for sending a red packet: the user types a packet count and an amount, picks one
 * of two scenes with radio buttons, and sees the fee, the total and their balance. Rules come
 * first from a list cached in shared preferences and are then replaced by a network flow, while
 * the balance is fetched once on open. Each edit to either field and each scene change reruns
 * checkInput, which sets needShowHint; confirm reruns it and sends only when no hint is pending.
 * setInfo has to run before onActivityCreated, because initWidget reads roomType to choose the
 * visible scenes.
 */
package com.garvolio.views.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.balance.BalanceApi
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.config.CodeFlags
import com.garvolio.basis.config.ModeFlags
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.DeviceUtils
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.makeVisible
import com.garvolio.framework.view.setGone
import com.garvolio.roomboard.RedPacketApi
import com.garvolio.roomboard.entity.RedRuleEntity
import com.garvolio.views.R
import com.garvolio.views.entity.MuaWebViewOpenEntity
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import RelationProviders.AdProviderHolder

class MuaRedPacketSendDialog : MuaBaseDialogFragment() {

    private var totalValueText: TextView? = null
    private var amountInput: EditText? = null
    private var valueInput: EditText? = null
    /**
     * Zero until the balance fetch succeeds, so until then any positive total triggers the
     * not-enough hint.
     */
    private var balance: Long = 0
    private var anchorId: Long = 0
    private var roomId: Long = 0
    private var roomType = 0
    private var showId: String? = null
    private var closeImage: ImageView? = null
    private var feeText: TextView? = null
    private var packetFeeLayout: LinearLayout? = null
    private var notEnoughHintText: TextView? = null
    private var amountLeftText: TextView? = null
    private var packetTitleText: TextView? = null
    private lateinit var typeRadioGroup: RadioGroup
    private lateinit var radioAll: RadioButton
    private lateinit var radioRoom: RadioButton
    private var defaultSelectType = 1
    /**
     * Rules per scene; internal so SaveRedRulesCollector can replace it. Null or empty makes
     * checkInput return early and blocks confirm.
     */
    internal var redRuleEntities: List<RedRuleEntity>? = null
    private var redRuleId: Long = 0
    /**
     * Reset at the start of each full checkInput pass and set by any failed check; onConfirmClick
     * refuses to send while it is true.
     */
    private var needShowHint = false
    /**
     * Amount plus fee as computed by the last successful checkInput, compared against balance.
     */
    private var totalAmount: Long = 0
    private var inputAmount = 0
    private var inputNum = 0
    /**
     * Scene used to pick the rule and sent with the packet; modeTwo matches radioAll, modeOne
     * matches radioRoom.
     */
    private var selectType = ModeFlags.modeTwo

    override fun getLayoutId(): Int {
        return R.layout.mua_dialog_redpacket_send
    }

    internal val logTag: String
        get() = "MuaRedPacketSendDialog"

    /**
     * Order matters: initWidget finds the views that the loadData callbacks and initListeners use,
     * and initializes the lateinit radio fields, so it has to run first.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initWidget()
        loadData()
        initListeners()
    }

    fun setInfo(anchorId: Long, roomType: Int, roomId: Long, showId: String?) {
        AppLogger.logInfo(
            logTag,
            "setInfo: anchorId = " + anchorId + ", roomType = " + roomType + ", roomId = " + roomId + ", showId = " + showId
        )
        this.anchorId = anchorId
        this.roomType = roomType
        this.roomId = roomId
        this.showId = showId
    }

    override fun isDialogCancelable(): Boolean {
        return false
    }

    override fun getThemeResId(): Int {
        return com.garvolio.framework.R.style.Dialog
    }

    /**
     * Fills the whole screen, centered, with a bottom-to-top animation; a null window is left
     * alone.
     */
    protected override fun setupWindow(window: Window?) {
        if (window != null) {
            window.setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
            val attributes = window.attributes
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT
            attributes.gravity = Gravity.CENTER
            window.attributes = attributes
        }
    }

    private fun initListeners() {
        closeImage?.setDebouncedClickListener { this@MuaRedPacketSendDialog.dismiss2() }

        val recharge = requireRootView().findViewById<TextView>(R.id.tv_to_charge)
        // The recharge link stays visible only when isOutReview is true; its click listener is
        // attached either way.
        if (!SharedPrefsUtil.getInstance().isOutReview) {
            recharge.visibility = View.GONE
        }
        recharge.setDebouncedClickListener { view -> this@MuaRedPacketSendDialog.openRechargeDialog(view) }
        // amountInput holds the packet count (it is checked against numMin and numMax), so each
        // edit revalidates the count and amount together.
        amountInput!!.addTextChangedListener(object : TextWatcher {
            public override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            public override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            public override fun afterTextChanged(editable: Editable) {
                this@MuaRedPacketSendDialog.checkInput()
            }
        })
        valueInput!!.addTextChangedListener(object : TextWatcher {
            public override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            public override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            public override fun afterTextChanged(editable: Editable) {
                // Clearing the amount field only resets the shown total to 0; checkInput is not
                // run, so the fee and hint keep their last state.
                if (TextUtils.isEmpty(valueInput!!.text.toString())) {
                    totalValueText!!.setText("0")
                } else {
                    this@MuaRedPacketSendDialog.checkInput()
                }
            }
        })
        packetTitleText?.setDebouncedClickListener { view -> this@MuaRedPacketSendDialog.openRedEnvelopeRules(view) }

        typeRadioGroup.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { group: RadioGroup?, checkedId: Int ->
            this@MuaRedPacketSendDialog.onTypeChecked(
                group,
                checkedId
            )
        })
        val confirmText = requireRootView().findViewById<View>(R.id.tvConfirm)
        confirmText.setDebouncedClickListener { view -> this@MuaRedPacketSendDialog.onConfirmClick(view) }
    }

    private fun checkInput() {
        AppLogger.logInfo(logTag, "checkInput: selectType = " + selectType + ", mRedRuleEntity = " + redRuleEntities)
        // With no rules (cache empty and no network answer yet) nothing is validated and
        // needShowHint keeps its previous value.
        if (redRuleEntities == null || redRuleEntities!!.isEmpty()) {
            return
        }

        // Validate count and amount against the rule of the selected scene
        val ruleEntity: RedRuleEntity? = redRuleEntities!!.firstOrNull { rule: RedRuleEntity ->
            rule.useScene == selectType
        }
        // If no rule has useScene equal to selectType, validation stops here and redRuleId keeps
        // its old value.
        if (ruleEntity == null) {
            return
        }

        redRuleId = ruleEntity.id
        val redTotal = amountInput?.text
        val redSingle = valueInput?.text
        // Cleared here so each pass reflects only the current inputs; showHint replaces the hint
        // text, so when several checks fail the last one's message is shown.
        needShowHint = false
        if (!(redTotal == null || redTotal.length == 0)) {
            try {
                // Count must lie within numMin..numMax inclusive; out-of-range counts still become
                // inputNum. Text that does not parse as an Int throws and is swallowed, leaving
                // inputNum unchanged and no hint.
                if (Integer.valueOf(redTotal.toString()) > ruleEntity.numMax) {
                    showHint(String.format(
                        StringUtils.getStringRes(com.garvolio.resource.R.string.redpacket_input_num_max),
                        ruleEntity.numMax
                    ))
                    needShowHint = true
                }
                if (Integer.valueOf(redTotal.toString()) < ruleEntity.numMin) {
                    showHint(String.format(
                        StringUtils.getStringRes(com.garvolio.resource.R.string.redpacket_input_num_min),
                        ruleEntity.numMin
                    ))
                    needShowHint = true
                }
                inputNum = Integer.valueOf(redTotal.toString())
                if (!needShowHint) {
                    // The hint is hidden only when the count checks passed; the amount block below
                    // can still show one.
                    notEnoughHintText?.let { setGone(it) }
                }
            } catch (exception: Throwable) {
            }
        }

        if (!(redSingle == null || redSingle.length == 0)) {
            try {
                inputAmount = Integer.valueOf(redSingle.toString())
                // Fee is the amount times the rule's redRate, truncated toward zero: amount 100 at
                // redRate 0.05 gives fee 5 and total 105, and with a balance of 100 that shows the
                // not-enough hint.
                val fee = (inputAmount * ruleEntity.redRate).toInt()
                AppLogger.logInfo(logTag, "fee = " + fee + ", redTotal = " + inputAmount)
                totalAmount = (inputAmount + fee).toLong()
                if (totalAmount > balance) {
                    showHint(StringUtils.getStringRes(com.garvolio.resource.R.string.red_packet_amount_unenough))
                    needShowHint = true
                }
                // Amount must also lie within amountMin..amountMax inclusive; these checks run
                // after the balance check, so their message wins when both fail.
                if (Integer.valueOf(redSingle.toString()) > ruleEntity.amountMax) {
                    showHint(String.format(
                        StringUtils.getStringRes(com.garvolio.resource.R.string.redpacket_input_amount_max),
                        ruleEntity.amountMax
                    ))
                    needShowHint = true
                }
                if (Integer.valueOf(redSingle.toString()) < ruleEntity.amountMin) {
                    showHint(String.format(
                        StringUtils.getStringRes(com.garvolio.resource.R.string.redpacket_input_amount_min),
                        ruleEntity.amountMin
                    ))
                    needShowHint = true
                }
                if (!needShowHint) {
                    notEnoughHintText?.let { setGone(it) }
                }
                // Total, fee and the fee row are updated even when a check failed, so the user
                // sees the numbers behind the hint.
                totalValueText?.text = totalAmount.toString()
                makeVisible(packetFeeLayout)
                feeText?.text = fee.toString()
            } catch (exception: Throwable) {
                showHint(String.format(
                    StringUtils.getStringRes(com.garvolio.resource.R.string.redpacket_input_amount_max),
                    ruleEntity.amountMax
                ))
                needShowHint = true
            }
        }
    }

    private fun onTypeChecked(group: RadioGroup?, checkedId: Int) {
        // Any other id leaves selectType unchanged; checkInput then revalidates against the new
        // scene's rule.
        if (checkedId == R.id.radioAll) {
            selectType = ModeFlags.modeTwo
        } else if (checkedId == R.id.radioRoom) {
            selectType = ModeFlags.modeOne
        }
        checkInput()
    }

    private fun onConfirmClick(view: View) {
        AppLogger.logInfo(
            logTag,
            "onClick: mTotalAmount = " + totalAmount + ", redRuleId = " + redRuleId + ", selectType = " + selectType + ", needShowHint = " + needShowHint + ", mInputAmount = " + inputAmount + ", mInputNum = " + inputNum
        )
        // Rerun so needShowHint and the parsed count and amount match the fields at the moment of
        // the click.
        checkInput()
        // Any failed rule check blocks sending; this mirrors the visible hint. Nothing is sent
        // before rules are available.
        if (needShowHint || redRuleEntities.isNullOrEmpty()) {
            return
        }

        // Checks run in order: count entered, amount entered, then amount not below count, e.g.
        // count 10 with amount 5 is rejected.
        if (TextUtils.isEmpty(amountInput?.text.toString())) {
            ToastUtils.showResId(com.garvolio.resource.R.string.package_nums_msg)
        } else if (TextUtils.isEmpty(valueInput?.text.toString())) {
            ToastUtils.showResId(com.garvolio.resource.R.string.package_money_msg)
        } else if (inputAmount < inputNum) {
            ToastUtils.showResId(com.garvolio.resource.R.string.input_num_less_amount)
        } else {
            DeviceUtils.hideKeyboard(amountInput)
            try {
                // The count is parsed again from the field; a parse failure is swallowed and
                // nothing is sent.
                sendRedPacket(inputAmount.toLong(), redRuleId, amountInput!!.text.toString().toInt())
            } catch (exception: Throwable) {
            }
        }
    }

    private fun openRechargeDialog(view: TextView) {
        // If the provider or its dialog is absent the click does nothing; otherwise the dialog is
        // shown on the parent fragment manager.
        val revenueDialog = AdProviderHolder.getRevenueProvider()?.getRevenueDialog()
        if (revenueDialog != null) {
            revenueDialog.show(parentFragmentManager, "MuaRechargeDialog")
        }
    }

    private fun openRedEnvelopeRules(view: TextView) {
        val entity = MuaWebViewOpenEntity()
        // The request is posted on the default EventBus instead of opening a page directly;
        // whichever subscriber is registered receives it.
        entity.openUrl = "/h5-page/#/redEnvelope"
        entity.openType = 1
        entity.dimBg = true
        EventBus.getDefault().post(entity)
    }

    private fun loadData() {
        // Both requests run in lifecycleScope, so they are cancelled when the fragment's lifecycle
        // is destroyed. The balance is applied only for code 1; the rules flow is collected after
        // fetchUserBalance returns.
        lifecycleScope.launch {
            BalanceApi.fetchUserBalance { code, msg, data ->
                if (code == 1) showBalance(data?.coin?.toLong())
            }
            RedPacketApi.getRedRules().collect(SaveRedRulesCollector(this@MuaRedPacketSendDialog))
        }
    }

    private fun initWidget() {
        try {
            // Cached rules are loaded first so validation works before the network answers; a read
            // failure is only logged and leaves the list null.
            redRuleEntities = SharedPrefsUtil.getInstance()
                .getList("key_redpacket_rule", RedRuleEntity::class.java)
            AppLogger.logInfo(logTag, "initWidget: entity = " + redRuleEntities)
        } catch (exception: Throwable) {
            AppLogger.logErrorTagged(logTag, "initWidget: error = " + exception.message)
        }

        amountInput = requireRootView().findViewById(R.id.etAmount)
        valueInput = requireRootView().findViewById(R.id.etValue)
        totalValueText = requireRootView().findViewById(R.id.tvTotalValue)
        closeImage = requireRootView().findViewById(R.id.iv_redpacket_close)
        notEnoughHintText = requireRootView().findViewById(R.id.tv_amount_not_enough)
        amountLeftText = requireRootView().findViewById(R.id.tvAmountLeft)
        packetTitleText = requireRootView().findViewById(R.id.tv_packet_title)
        packetFeeLayout = requireRootView().findViewById(R.id.ll_packet_fee)
        feeText = requireRootView().findViewById(R.id.tvPacketFee)
        typeRadioGroup = requireRootView().findViewById(R.id.radioGroup)
        radioAll = requireRootView().findViewById(R.id.radioAll)
        radioRoom = requireRootView().findViewById(R.id.radioRoom)
        // For rooms of type alternateCode only the room scene is offered: radioAll is hidden and
        // radioRoom checked. The change listener is not attached yet, so selectType is set by
        // hand; roomType comes from setInfo.
        if (roomType == CodeFlags.alternateCode) {
            setGone(radioAll)
            radioRoom.isChecked = true
            selectType = ModeFlags.modeOne
        } else {
            radioAll.visibility = View.VISIBLE
            radioRoom.visibility = View.VISIBLE
        }
    }

    private fun sendRedPacket(amount: Long, redId: Long, setCount: Int) {
        // The current room id and the chosen scene are sent along with the amount, rule id and
        // count.
        RedPacketApi.sendRedPacket(amount, redId, RoomEventConfig.currentRoomId, setCount, selectType) { code, msg, data -> onSendResult(code, msg, data) }
    }

    private fun showBalance(balance: Long?) {
        // A null coin value from the response counts as a zero balance.
        this.balance = balance ?: 0L
        if (amountLeftText != null) {
            amountLeftText!!.text = this.balance.toString()
        }
    }

    private fun showHint(hint: String) {
        notEnoughHintText?.visibility = View.VISIBLE
        notEnoughHintText?.text = hint
    }

    /**
     * Code 1 closes the dialog; any other code shows the server message as a toast and leaves the
     * inputs for another try.
     */
    private fun onSendResult(code: Int, msg: String?, data: String?) {
        if (code == 1) {
            dismiss2()
        } else {
            ToastUtils.showToast(msg)
        }
    }
}
