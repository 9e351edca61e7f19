/*
 * Bottom sheet for the room owner that pages through three child fragments: all room users, mic
 * applications and stage management. The indicator's titles and the pager adapter use the same
 * position order. onStart sizes the window to full width, with a height 280dp short of the screen,
 * and adds a slide animation. Outside touches, the close button and dismiss() all close the
 * dialog.
 */
package com.garvolio.room.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.garvolio.basis.adapter.MuaBaseFragmentAdapter2
import com.garvolio.framework.R
import com.garvolio.framework.utils.ScreenUtils
import com.garvolio.framework.utils.setDebouncedClickListener
import com.garvolio.room.fragment.MuaAudienceOnlineFragment
import com.garvolio.room.fragment.MuaRoomApplyMicListFragment
import com.garvolio.room.fragment.MuaStageManageFragment
import com.garvolio.views.view.MuaViewPagerIndicator

/**
 * 房主侧操作用户的弹窗
 * 包含：房间全部用户弹窗，申请上麦列表，上麦列表
 */
class MuaAnchorOperaUserDialog : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogDefault)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Touching outside the sheet closes it.
        dialog!!.setCanceledOnTouchOutside(true)
        // Inflated without a parent, so the root's layout params are ignored and the size comes
        // only from onStart.
        val view = inflater.inflate(com.garvolio.room.R.layout.mua_dialog_anchor_opera_user, null, false)
        val viewPager = view.findViewById<ViewPager>(com.garvolio.room.R.id.linkViewPager)
        val muaViewPagerIndicator =view.findViewById<MuaViewPagerIndicator>(com.garvolio.room.R.id.linkIndicator)
        view.findViewById<ImageView>(com.garvolio.room.R.id.iv_close).setDebouncedClickListener(block = {
            dismissAllowingStateLoss()
        })


        // Title order must match getItem: 0 all users, 1 mic applications, 2 stage management.
        muaViewPagerIndicator.setTitles(arrayOf(getString(com.garvolio.resource.R.string.room_all_user), getString(com.garvolio.resource.R.string.apply_mic), getString(com.garvolio.resource.R.string.link_manag)))
        muaViewPagerIndicator.setViewPager(viewPager)
        // The child fragment manager ties the pages' lifecycle to this dialog.
        viewPager.adapter = object : MuaBaseFragmentAdapter2(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return when (position) {
                    0 -> {
                        MuaAudienceOnlineFragment()
                    }

                    1 -> {
                        MuaRoomApplyMicListFragment()
                    }

                    else -> {
                        // getCount is 3, so this branch only ever serves position 2.
                        MuaStageManageFragment()
                    }
                }
            }

            override fun getCount(): Int {
                return 3
            }
        }
        return view
    }




    override fun onStart() {
        super.onStart()
        val window = dialog!!.window
        window!!.setWindowAnimations(R.style.BottomToTopAnim)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        // For example, on a 2400px-tall screen where 280dp is 840px, the sheet is 1560px tall.
        lp.height = ScreenUtils.getScreenHeightPixels() - ScreenUtils.dpToPx(280)
        lp.gravity = Gravity.BOTTOM
        window.attributes = lp
    }

    /**
     * Routes dismiss to dismissAllowingStateLoss, the same call the close button makes.
     */
    override fun dismiss() {
        // Any caller's dismiss therefore works after state is saved, as the close button does.
        dismissAllowingStateLoss()
    }

}
