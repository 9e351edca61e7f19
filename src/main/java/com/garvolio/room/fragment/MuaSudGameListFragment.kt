/*
 * Loads the Sud game list for the current room into a four-column grid, and uses MuaHolderView to
 * show the loading, empty and error states, with a retry button. Tapping a game opens a confirm
 * dialog. On confirm, switchRoomMode runs in a coroutine. If RoomEventConfig.isInSudGame is set,
 * it only shows a toast. Otherwise it asks RoomApi to switch the room, passing 5 and the game id
 * when play is false, or 0 when play is true. It then broadcasts any result through RoomBundle and
 * marks the shared dialog as visible. The shared view model is picked up in onAttach, and only
 * when the parent fragment is a MuaGameSudDialog.
 */
package com.garvolio.room.fragment

import android.content.Context
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvolio.basis.base.MuaBaseFragment
import com.garvolio.basis.config.RoomEventConfig
import com.garvolio.basis.dialog.CancelConfirmDialog
import com.garvolio.basis.utils.RoomBundle
import com.garvolio.basis.utils.ToastUtils
import com.garvolio.framework.utils.LogUtil
import com.garvolio.framework.utils.StringUtils
import com.garvolio.framework.view.IntSpacingItemDecoration
import com.garvolio.games.SudGameApi
import com.garvolio.games.entity.MuaHotGameEntity
import com.garvolio.room.R
import com.garvolio.room.adpater.SudGameAdapter
import com.garvolio.room.dialog.MuaGameSudDialog
import com.garvolio.room.viewmodel.GameDialogSharedViewModel
import com.garvolio.roomboard.RoomApi
import com.garvolio.views.view.MuaHolderView
import kotlinx.coroutines.launch

class MuaSudGameListFragment : MuaBaseFragment() {

    /**
     * Log tag used by every LogUtil call in this class.
     */
    val TAG = "MuaSudGameCenterAdapter"
    private var mGameAdapter: SudGameAdapter? = null
    /**
     * The first lookup result is cached by lazy, null included, so it must first be read after
     * mRootView exists.
     */
    private val mHolderView: MuaHolderView? by lazy { mRootView?.findViewById(R.id.mhv_holder) }
    private val mGameRV: RecyclerView? by lazy { mRootView?.findViewById(R.id.rv_game) }
    /**
     * Left null unless the parent is a MuaGameSudDialog; in that case the dialogVisible update in
     * switchRoomMode is skipped.
     */
    var sharedViewModel: GameDialogSharedViewModel? = null

    override fun getLayoutId(): Int {
        return R.layout.mua_fragment_game_center
    }

    override fun initData() {
        // Depends on mHolderView, mGameAdapter and mGameRV; any of these that is still null is
        // simply skipped by the safe calls.
        loadGameListData()
    }

    override fun initView() {
        mGameAdapter = SudGameAdapter(context).apply {
            payload = this@MuaSudGameListFragment
        }

        mGameRV?.apply {
            // With no animator, setData refreshes the grid without change animations.
            itemAnimator = null
            layoutManager = GridLayoutManager(requireContext(), 4)
            val itemDeco = IntSpacingItemDecoration(
                -1,
                com.garvolio.framework.R.dimen.sw_10dp,
                -1,
                com.garvolio.framework.R.dimen.sw_10dp
            )
            addItemDecoration(itemDeco)
            adapter = mGameAdapter
        }

        initListener()
    }

    private fun initListener() {
        // Retry re-runs the full load, which shows the loading state again first.
        mHolderView?.setListener(object : MuaHolderView.OnRetryListener {
            override fun onRetry() {
                loadGameListData()
            }
        })

        mGameAdapter?.listener = object : SudGameAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, item: MuaHotGameEntity) {
                LogUtil.logInfo(TAG, "onClickItem position:$position item:$item")
                showConfirmDialog(item)
            }
        }

    }

    private fun loadGameListData() {
        mHolderView?.showLoading()
        SudGameApi.getSudGameList(this, RoomEventConfig.currentRoomId) { code, message, list ->
            if (code == 1) {
                // A successful response with a null or empty list counts as empty: the old items
                // are cleared and the grid is hidden.
                if (list.isNullOrEmpty()) {
                    mHolderView?.showEmpty()
                    mGameAdapter?.clearData()
                    mGameRV?.visibility = View.GONE
                } else {
                    mHolderView?.hide()
                    mGameRV?.visibility = View.VISIBLE
                    mGameAdapter?.setData(list)
                }
            } else {
                ToastUtils.showToast(message)
                // Passes false only for code -99 and true for every other failure code.
                mHolderView?.showNetworkError(code != -99)
            }
        }
    }

    private fun showConfirmDialog(item: MuaHotGameEntity) {
        // play decides both the dialog title and which switch request is sent on confirm.
        val isGameModel = item.play
        val cancelConfirmDialog = CancelConfirmDialog(requireContext()).apply {
            // When play is false, the title is formatted with gameName; when it is true, a fixed
            // close title is used.
            if (!isGameModel) {
                setTitle(
                    String.format(
                        StringUtils.getStringRes(com.garvolio.resource.R.string.sud_game_enter_confirm_title),
                        item.gameName
                    )
                )
            } else {
                setTitle(StringUtils.getStringRes(com.garvolio.resource.R.string.sud_game_close_confirm_title))
            }
            setConfirmText(StringUtils.getStringRes(com.garvolio.resource.R.string.dialog_confirm))
            setCancelText(StringUtils.getStringRes(com.garvolio.resource.R.string.dialog_cancel))

            setListener(object : CancelConfirmDialog.ActionListener {
                override fun onCancel() {
                    dismiss()
                }

                override fun onConfirm() {
                    LogUtil.logInfo(TAG, "onClickConfirm item:$item")
                    // The switch is launched asynchronously, so the dialog is dismissed right
                    // away, without waiting for the request.
                    switchRoomMode(item)
                    dismiss()
                }
            })
        }
        cancelConfirmDialog.show()
    }

    fun switchRoomMode(item: MuaHotGameEntity) {
        // Runs in the fragment's lifecycleScope, so the request is cancelled if the fragment is
        // destroyed. Its Main dispatcher lets setValue below run on the main thread.
        lifecycleScope.launch {
            val isGameModel = item.play

            val isInSudGame = RoomEventConfig.isInSudGame

            LogUtil.logInfo(
                TAG,
                "switchRoomMode isGameModel:${isGameModel}, isInSudGame:${isInSudGame}"
            )

            // While RoomEventConfig.isInSudGame is set, no switch is requested. Only a toast is shown,
            // chosen by play.
            if (isInSudGame) {
                if (isGameModel) {
                    ToastUtils.showToast(StringUtils.getStringRes(com.garvolio.resource.R.string.sud_gameing_switch_room_title))
                } else {
                    ToastUtils.showToast(StringUtils.getStringRes(com.garvolio.resource.R.string.sud_gameing_switch_game_time))
                }
            } else {

                // Example: play = false with gameId = 12 sends (roomId, 5, 12), while play = true
                // sends (roomId, 0) with no game id.
                val ret = if (!isGameModel) {
                    RoomApi.switchRoomMode(
                        RoomEventConfig.currentRoomId,
                        5,
                        item.gameId
                    )
                } else {
                    RoomApi.switchRoomMode(RoomEventConfig.currentRoomId, 0)
                }

                // A null result skips the broadcast, but dialogVisible is still set below.
                if (null != ret) {
                    LogUtil.logInfo(TAG, "switchRoomMode ret=${ret}")
                    RoomBundle.getInstance()
                        .sendMessage(RoomEventConfig.roomTemplateChangeEvent, ret)
                }
                sharedViewModel?.dialogVisible?.setValue(true)
            }

        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This local copy shadows the property, so the smart cast in the check below can hold.
        val parentFragment = parentFragment
        if (parentFragment is MuaGameSudDialog) {
            // Reuses the parent dialog's view model, so both work on the same instance.
            sharedViewModel = parentFragment.viewModel
        }
    }
}
