/*
 * A routed activity that shows one user's page by hosting a MuaUserInfoFragment in fl_container.
 * initData reads userId and isFromImChatEnter to build the fragment, so the route extras must
 * already be in those fields by then. When isDialogAnimate is set, the page acts like a bottom
 * sheet: the touch handler closes it after a long enough downward swipe, and finish plays a bottom
 * exit animation.
 */
package com.garvolio.infopage.activity;

import android.os.Bundle;
import android.view.MotionEvent;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.garvolio.basis.activty.MuaBasisMVVMActivity;
import com.garvolio.framework.utils.ScreenUtils;
import com.garvolio.infopage.R;
import com.garvolio.infopage.databinding.MuaActivityUserInfoBinding;
import com.garvolio.userinfo.fragment.MuaUserInfoFragment;
import com.garvolio.userinfo.viewmodel.MuaHomePageViewModel;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Route(path = "/MuaHomePage/UserInfoActivity")
public final class MuaUserInfoActivity extends MuaBasisMVVMActivity<MuaActivityUserInfoBinding, MuaHomePageViewModel> {
    /**
     * Stays 0 when the intent carries no key_userId.
     */
    @JvmField
    @Autowired(name = "key_userId")
    public long userId;

    @Autowired(name = "key_is_dialog_animate")
    @JvmField
    public boolean isDialogAnimate = false;

    @Autowired(name = "key_is_from_im_chat_enter")
    @JvmField
    public boolean isFromImChatEnter = false;

    /**
     * Raw screen Y of the last ACTION_DOWN, compared against the matching ACTION_UP.
     */
    private float touchStartY;
    /**
     * 120 dp converted to pixels once, when the activity is constructed.
     */
    private final int dismissDistance = ScreenUtils.dpToPx(120);

    @NotNull
    private final String tag = "MuaUserInfoActivity";
    /**
     * Read during touch handling for isFullUnfolded. It is null before initData and after
     * onDestroy, and then swipes never close the page.
     */
    @Nullable
    private MuaUserInfoFragment fragment;


    private final MuaUserInfoFragment createFragment(long userId) {
        MuaUserInfoFragment fragment = new MuaUserInfoFragment();
        Bundle bundle = new Bundle();
        // The fragment gets the user id and entry flag only through this arguments bundle, under
        // the keys "userId" and "isFromIMChatEnter".
        bundle.putLong("userId", userId);
        bundle.putBoolean("isFromIMChatEnter", isFromImChatEnter);
        fragment.setArguments(bundle);
        return fragment;
    }

    // A downward swipe of at least dismissDistance on a fully unfolded page closes the dialog-style page
    @Override
    public boolean dispatchTouchEvent(@Nullable MotionEvent ev) {
        if (isDialogAnimate) {
            // Action 0 is MotionEvent.ACTION_DOWN and 1 is ACTION_UP. Other actions are ignored.
            Integer action = ev != null ? ev.getAction() : null;
            if (action != null && action == 0) {
                this.touchStartY = ev.getRawY();
            } else if (action != null && action == 1) {
                // Only a downward move counts. For example, with dismissDistance at 360 px, a
                // touch down at Y 200 and up at Y 600 gives 400, which is at least 360, so the
                // drag is enough.
                boolean isDragEnough = ev.getRawY() - this.touchStartY >= this.dismissDistance;
                boolean isFull = this.fragment != null ? this.fragment.isFullUnfolded : false;
                if (isDragEnough && isFull) {
                    this.finish();
                }
            }
        }
        // The event is still passed on even after finish, so the views below receive the whole
        // gesture.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation applies only in dialog mode, and it is set right after super.finish
        // so it covers this closing.
        if (this.isDialogAnimate) {
            this.overridePendingTransition(com.garvolio.framework.R.anim.bottompage_none_anim_enter,
                    com.garvolio.framework.R.anim.bottompage_anim_exit);
        }
    }

    @Override
    public void initData() {
        this.fragment = this.createFragment(this.userId);
        this.replaceFragment(this.fragment, R.id.fl_container);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the reference so the activity no longer holds the fragment after destruction.
        this.fragment = null;
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.mua_activity_user_info;
    }
}
