/*
 * Shows relation options as a two-column grid in a bottom sheet, then opens a rename or gift
 * dialog for the chosen option and closes itself. onActivityCreated registers with EventBus,
 * builds the grid and loads configs for the current target uid. When fromType is 0, a pick first
 * routes to a user-choice screen. The SelectUserEvent sent back sets the target user, reloads the
 * configs and reopens the picked entry. setFromType and setRelationUserInfo only shape the first
 * load if called before onActivityCreated.
 */
package com.belnorel.torrotia.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.basis.utils.SharedPrefsUtil
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.GridLayoutManager2
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.framework.view.FloatSpacingItemDecoration
import com.garvolio.muacommon.model.MuaUserInfoDetail
import com.garvolio.userrelation.UserRelationApi
import com.garvolio.userrelation.entity.TorroTiaConfigEntity
import com.garvolio.userrelation.entity.TorroTiaUserInfo
import com.belnorel.torrotia.R
import com.belnorel.torrotia.adapter.RelationAdapter
import app.model2.SelectUserEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import RelationProviders.AdProviderHolder

/**
 * 关系邀请弹窗：展示关系选项并在用户选择后触发邀请。
 */
class TorroTiaInviteDialog : MuaBaseDialogFragment() {
    private val TAG="TorroTiaInviteDialog"
    /**
     * Both views are looked up on rootView when first read, which is in initViews after the layout
     * exists.
     */
    private val recyclerViewLazy = lazy { rootView.findViewById<RecyclerView>(R.id.rv_relation_types) }
    private val recyclerView by recyclerViewLazy

    private val closeViewLazy = lazy { rootView.findViewById<ImageView>(R.id.iv_close) }
    private val closeView by closeViewLazy
    private var adapter: RelationAdapter? = null
    /**
     * Holds the id of the last picked config; it stays 0 until a pick, and
     * loadSelectedRelationList uses it to find the same entry in the reloaded list.
     */
    private var selectedRelationId: Long = 0
    /**
     * Every value other than 0 takes the direct branch in onInvite.
     */
    private var fromType:Int = 0 //0 先选择用户 1:直接打开关系弹窗
    private var relationUserInfo: TorroTiaUserInfo?=null
    private var selectedConfig: TorroTiaConfigEntity? = null
    override fun getThemeResId(): Int = com.garvolio.framework.R.style.Dialog
    override fun getLayoutId(): Int {
        return R.layout.mua_dialog_relation_invite
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This pairs with the unregister in onDestroy, so events reach this fragment only between
        // the two calls.
        EventBus.getDefault().register(this)
        initViews()
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Replaces any user info given through setRelationUserInfo with a new object. Its own avatar
     * comes from the stored login user and is null if none is stored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectedUser(selectedUser: SelectUserEvent) {
        AppLogger.logInfo(TAG,"onSelectedUser:${selectedUser.userId}, ${selectedUser.avatar}")
        relationUserInfo = TorroTiaUserInfo().apply {
            avatar = SharedPrefsUtil.getInstance().getObject("currentLoginUser", MuaUserInfoDetail::class.java)?.avatar
            targetAvatar = selectedUser.avatar
            targetUid = selectedUser.userId
        }
        loadSelectedRelationList()
    }

    private fun initViews() {
        // 设置关闭按钮
        closeView?.setDebouncedClickListener { dismiss2() }
        // 设置适配器
        adapter = RelationAdapter(context)
        adapter?.imageHost = this
        adapter?.setOnRelationClickListener(object : RelationAdapter.OnRelationClickListener {
            override fun onInvite(bean: TorroTiaConfigEntity) {
                AppLogger.logInfo(TAG,"onRelationInviteClick:${bean}")
                selectedConfig = bean
                selectedRelationId = bean.id
                // The user-choice route does not return a value here; its result comes back later
                // through onSelectedUser.
                if (fromType == 0) {
                    ARouter.getInstance().build("/relation/userChoice").navigation()
                } else {
                    openRelationDialog()
                }
            }
        })
        recyclerView?.apply {
            adapter = this@TorroTiaInviteDialog.adapter
            layoutManager = GridLayoutManager2(context, 2)
            val spacing = 5f
            val borderWidth = 15f
            addItemDecoration(FloatSpacingItemDecoration(spacing, borderWidth))
        }

    }
    private fun loadData() {
        lifecycleScope.launch {
            // The target uid is 0 when no user info is set yet, and each emission replaces the
            // adapter's data.
            UserRelationApi.getRelationConfigs(relationUserInfo?.targetUid?:0).collect { data->
                adapter?.setData(data)
            }
        }

    }

    private fun loadSelectedRelationList(){
        // The choice screens cover this dialog's screen, which hides it: the reload waits until
        // the screen is back and the dialog shows again.
        lifecycleScope.launchWhenStarted {
            UserRelationApi.getRelationConfigs(relationUserInfo?.targetUid?:0).collect { data->
                AppLogger.logInfo(TAG,"loadSelectUserDataInvite:${dialog?.isShowing}, ${relationUserInfo}")
                // Results arriving once this dialog is gone or hidden are dropped, and no
                // follow-up dialog opens.
                if (dialog == null || dialog?.isShowing == false) return@collect
                adapter?.setData(data)
                // If the reloaded list has no entry with the picked id, selectedConfig becomes
                // null. openRelationDialog then does nothing, and this dialog stays open.
                selectedConfig = data.firstOrNull { it.id == selectedRelationId }
                openRelationDialog()
            }
        }
    }

    private fun openRelationDialog(){
        selectedConfig?.let {
            // A config id of 99 opens the rename dialog, and every other id opens the gift dialog.
            if (it.id == 99L) {
                val dialog =  AdProviderHolder.getRelationProvider()?.getRenameDialog(selectedRelationId, null, selectedConfig, relationUserInfo)
                // Shown on the parent fragment manager rather than this fragment's child manager,
                // so it stays up after this dialog dismisses just below.
                dialog?.show(this@TorroTiaInviteDialog.parentFragmentManager, "TorroTiaRenameDialog")
            } else {
                val dialog = AdProviderHolder.getRelationProvider()?.getRelationGiftDialog(selectedRelationId, selectedConfig!!, relationUserInfo, 1)
                dialog?.let { giftDialog -> giftDialog.show(this@TorroTiaInviteDialog.parentFragmentManager, "TorroTiaGiftDialog") }
            }
            // Reached whenever selectedConfig is non-null, even when the provider or the follow-up
            // dialog is null, so this dialog can close without opening another.
            dismiss2()
        }
    }
    fun setFromType(fromType:Int){
        this.fromType = fromType
        AppLogger.logInfo(TAG,"setFromType:${fromType}")
    }
    fun setRelationUserInfo(relationUserInfo: TorroTiaUserInfo?){
        this.relationUserInfo = relationUserInfo
        AppLogger.logInfo(TAG,"setRelationUserInfo:${relationUserInfo}")
    }
    override fun setupWindow(window: Window?) {
        window?.apply {
            // 设置动画样式
            setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)

            // 设置窗口大小和位置
            val params = attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            // Full width, a fixed 460 dp tall, and pinned to the bottom, matching the
            // bottom-to-top animation.
            params.height = ScreenUtils.dpToPx(460)
            // 居底部显示
            params.gravity = Gravity.BOTTOM
            attributes = params
        }
    }
}
