/*
 * Shows a full-width dialog pinned to the bottom of the window, with a ViewPager of game pages and
 * a title indicator above it. The "is_owner_manager" argument decides the pages: with it set there
 * are two titled pages (game center, then the sud game list), otherwise only the game center.
 * onCreate creates a GameDialogSharedViewModel owned by this dialog. initData, run from
 * onActivityCreated, observes that view model's dialogVisible flag to close the dialog, then binds
 * the titles and the page list to the same pager. Both the titles and the pages come from the same
 * flag, so their counts match.
 */
package com.garvolio.room.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.garvolio.basis.adapter.MuaBaseFragmentAdapter2
import com.garvolio.basis.base.MuaBaseDialogFragment
import com.garvolio.framework.utils.AppLogger
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.resource.R
import com.garvolio.room.fragment.MuaGameCenterFragment
import com.garvolio.room.fragment.MuaSudGameListFragment
import com.garvolio.room.viewmodel.GameDialogSharedViewModel
import com.garvolio.views.view.MuaViewPagerIndicator

class MuaGameSudDialog : MuaBaseDialogFragment() {
    /**
     * Read from the arguments in onActivityCreated before initData runs, because initData uses it
     * to choose both the titles and the pages.
     */
    private var isManager = false
    private lateinit var mFragment: List<Fragment>
    /**
     * Set in onCreate with this dialog as the ViewModelProvider owner, so it stays null until
     * onCreate has run.
     */
    var viewModel: GameDialogSharedViewModel? = null
        private set

    /**
     * Found in the root view on first use, so it must not be read before the view exists; initData
     * is the first caller.
     */
    private val viewPager: ViewPager by lazy {
        requireRootView().findViewById<ViewPager>(com.garvolio.room.R.id.gameViewPager)
    }
    private val indicator: MuaViewPagerIndicator by lazy {
        requireRootView().findViewById<MuaViewPagerIndicator>(com.garvolio.room.R.id.gameIndicator)
    }

    override fun getLayoutId(): Int {
        return com.garvolio.room.R.layout.mua_dialog_game_sud_center
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[GameDialogSharedViewModel::class.java]
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A missing key gives false and the single-page layout; requireArguments throws if no
        // arguments bundle was set at all.
        isManager = requireArguments().getBoolean("is_owner_manager", false)
        initData()
    }

    private fun initData() {
        AppLogger.logInfo(TAG, "initData isManager:$isManager")

        // Close the dialog once the shared view model asks for it
        viewModel?.dialogVisible?.observe(this) { visible ->
            if (visible) {
                dismiss2()
            }
        }

        // Title order follows the page list below: for a manager, index 0 is the game center and
        // index 1 is the sud game list.
        if (isManager) {
            indicator.setTitles(
                arrayOf(
                    getString(R.string.game_center),
                    getString(R.string.sud_game_center_title)
                )
            )
        } else {
            indicator.setTitles(arrayOf(getString(R.string.game_center)))
        }
        indicator.setViewPager(viewPager)

        // The adapter reads this lateinit list on every getCount and getItem call, so it is
        // assigned before the adapter is attached.
        mFragment = if (isManager) {
            listOf(MuaGameCenterFragment(), MuaSudGameListFragment())
        } else {
            listOf(MuaGameCenterFragment())
        }
        // Uses childFragmentManager, so the pages are nested inside this dialog fragment.
        viewPager.adapter = object : MuaBaseFragmentAdapter2(childFragmentManager) {
            override fun getCount(): Int {
                return mFragment.size
            }

            override fun getItem(position: Int): Fragment {
                return mFragment[position]
            }
        }
    }

    override fun setupWindow(window: Window?) {
        if (window == null) return

        window.setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim)
        val attributes = window.attributes
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        // The height comes from a dimension resource rather than from the content, and the window
        // slides up from the bottom edge.
        attributes.height = ScreenUtils.getDimenPixelSize(com.garvolio.framework.R.dimen.sw_317dp)
        attributes.gravity = Gravity.BOTTOM
        window.attributes = attributes
    }


    companion object {
        private const val TAG = "MuaGameSudDialog"
    }
}
