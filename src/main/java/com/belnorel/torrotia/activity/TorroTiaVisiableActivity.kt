/*
 * Screen for switching one relation between public and hidden. The relation id and the starting
 * type come from the router extras. TorroTiaVisiableView reports each change as a Boolean.
 * updateVisiable sends it to UserRelationApi as 1 or 0, and on success the result is broadcast as
 * a RetryState before the screen closes.
 */
package com.belnorel.torrotia.activity

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import app.model2.RetryState
import com.garvolio.basis.activty.MuaBasisActivity
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.getStringRes
import com.garvolio.framework.utils.logInfo
import com.garvolio.userrelation.UserRelationApi
import com.belnorel.torrotia.R
import com.belnorel.torrotia.widget.TorroTiaVisiableView
import kotlin.jvm.JvmField
import org.greenrobot.eventbus.EventBus

@Route(path = "/relation/visiable")
class TorroTiaVisiableActivity : MuaBasisActivity() {

    private val TAG: String = "TorroTiaVisiableActivity"

    /**
     * Filled from the "key_Id" extra by the injector; if the extra is absent, it keeps 0.
     */
    @Autowired(name = "key_Id")
    @JvmField
    var relationId = 0L

    /**
     * Filled from "key_types"; if the extra is absent, it stays at 1.
     */
    @Autowired(name = "key_types")
    @JvmField
    var visiableType = 1

    private val visiableView: TorroTiaVisiableView by lazy {
        findViewById(R.id.rl_relation_visiable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleText(getStringRes(com.garvolio.resource.R.string.relation_visiable_activity_title))
        initListener()
    }

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return R.layout.mua_activity_relation_visiable
    }

    private fun initListener() {
        // The listener is attached before setVisiableType, so a change reported while the initial
        // type is applied still reaches the API.
        visiableView.setChangeListener {
            updateVisiable(it, )
        }
        visiableView.setVisiableType(visiableType)
    }

    private fun updateVisiable(isPublic: Boolean,) {
        logInfo(TAG, "mRelationId=${relationId} isPublic=$isPublic")
        // A public choice is sent as 1 and a hidden one as 0, and the same value is passed on to
        // onVisiableResult.
        UserRelationApi.showRelation(relationId, if (isPublic) 1 else 0) { code, msg, _ ->
            onVisiableResult(if (isPublic) 1 else 0, code, msg, )
        }
    }

    private fun onVisiableResult(
        modifyState: Int,
        code: Int,
        msg: String?,
    ) {
        // Only code 1 counts as success; any other code shows the server message and leaves the
        // screen open so the user can try again.
        if (code != 1) {
            ToastUtils.showToast(msg)
            return
        }
        // The new state goes in retries and the relation id in deadline, so subscribers can tell
        // which relation changed and to what.
        EventBus.getDefault().post(RetryState().apply {
            this.retries = modifyState
            deadline = relationId
        })
        ToastUtils.showResId(com.garvolio.resource.R.string.operation_success)
        finish()
    }
}
