/*
 * Shows a four-column grid of hot games inside a parent dialog and opens a tapped game in a web
 * view. initView builds the adapter and grid and then wires the listeners. initData starts the
 * first load, and the holder view's retry repeats it. Each load moves the holder view through
 * loading, then content, empty or network-error states. A tap posts a MuaWebViewOpenEntity on the
 * default EventBus and, when the parent is MuaGameSudDialog, sets the shared view model's
 * dialogVisible flag.
 */
package com.garvolio.room.fragment

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.base.MuaBaseFragment
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.view.IntSpacingItemDecoration
import com.garvolio.games.HotGameApi
import com.garvolio.games.entity.MuaHotGameEntity
import com.garvolio.room.R
import com.garvolio.room.adpater.HotGameAdapter
import com.garvolio.room.dialog.MuaGameSudDialog
import com.garvolio.room.viewmodel.GameDialogSharedViewModel
import com.garvolio.views.entity.MuaWebViewOpenEntity
import com.garvolio.views.view.MuaHolderView
import org.greenrobot.eventbus.EventBus

class MuaGameCenterFragment : MuaBaseFragment() {

    private var sharedViewModel: GameDialogSharedViewModel? = null
    private val TAG: String = "MuaGameCenterDialog"
    private var mGameAdapter: HotGameAdapter? = null
    /**
     * Kotlin lazy caches its first result, including null, so this lookup must not run before
     * mRootView is set or the view stays null for the fragment's lifetime.
     */
    private val mHolderView: MuaHolderView? by lazy {
        mRootView?.findViewById(R.id.mhv_holder)
    }
    private val mGameRV: RecyclerView? by lazy {
        mRootView?.findViewById(R.id.rv_game)
    }

    override fun getLayoutId(): Int {
        return R.layout.mua_fragment_game_center
    }

    override fun initData() {
        loadGameListData()
    }

    override fun initView() {
        mGameAdapter = HotGameAdapter(context)
        mGameAdapter?.payload = this@MuaGameCenterFragment
        mGameRV?.apply {
            // With no item animator, the setData and clearData calls below redraw the grid
            // directly with no change animations.
            itemAnimator = null
            layoutManager = GridLayoutManager(requireContext(), 4)
            addItemDecoration(
                IntSpacingItemDecoration(
                    -1,
                    com.garvolio.framework.R.dimen.sw_10dp,
                    -1,
                    com.garvolio.framework.R.dimen.sw_10dp,
                )
            )
            adapter = mGameAdapter
        }
        // This runs after the adapter is created because initListener assigns its click listener
        // through a safe call, which would otherwise do nothing.
        initListener()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // 获取 MuaGameSudDialog 的共享 ViewModel
        parentFragment?.let { fragment ->
            if (fragment is MuaGameSudDialog) {
                // For any other parent, sharedViewModel stays null and openHotGame skips setting
                // the visibility flag.
                sharedViewModel = fragment.viewModel
            }
        }
    }

    private fun initListener() {
        mHolderView?.setListener(object : MuaHolderView.OnRetryListener {
            override fun onRetry() {
                loadGameListData()
            }
        })

        mGameAdapter?.listener = object : HotGameAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, item: MuaHotGameEntity) {
                openHotGame(item)
            }
        }
    }

    private fun loadGameListData() {
        mHolderView?.showLoading()

        // The callback has three outcomes. Code 1 with a non-empty list shows the grid. Code 1
        // with a null or empty list shows the empty state and hides the grid. Any other code, or
        // code 1 with a null item, shows a toast and the error state.
        HotGameApi.getStartGameWithToken(this) { code, msg, item ->
            if (code == 1 && item != null && !item.hotGameList.isNullOrEmpty()) {
                mHolderView?.hide()
                mGameRV?.visibility = View.VISIBLE
                mGameAdapter?.setData(item.hotGameList)
            } else if (code == 1 && item != null) {
                mHolderView?.showEmpty()
                mGameAdapter?.clearData()
                mGameRV?.visibility = View.GONE
            } else {
                ToastUtils.showToast(msg)
                // The error view gets false only when code is -99 and true for every other failing
                // code.
                mHolderView?.showNetworkError(code != -99)
            }
        }
    }

    private fun openHotGame(item: MuaHotGameEntity) {
        AppLogger.logInfo(TAG, "openHotGame item=$item")
        if (item.url != null) {
            // Any exception here is logged and nothing is posted, but dialogVisible is still set
            // afterwards because it sits outside the try.
            try {
                val entity = MuaWebViewOpenEntity()
                // A null, empty or literal "null" screenSize gives 0, and "2" gives 2. A
                // non-numeric value such as "full" throws NumberFormatException into the catch.
                val openType = if (item.screenSize.isNullOrEmpty() || "null".equals(item.screenSize, ignoreCase = true)) {
                    0
                } else {
                    item.screenSize?.toInt() ?: 0
                }
                entity.openType = openType
                entity.openUrl = item.url
                entity.needAppend = true
                EventBus.getDefault().post(entity)
            } catch (e: Exception) {
                AppLogger.logErrorTagged(TAG, e.message)
            }
            // 设置弹窗可见标志
            sharedViewModel?.dialogVisible?.setValue(true)
        }
    }
}
