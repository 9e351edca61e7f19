/*
 * A half-screen dialog that shows the chat message list inside a room and closes once entering a
 * room is confirmed. When the activity is created, it asks the message provider for a message
 * fragment and adds it to cl_container. After a successful add it registers on the default
 * EventBus. A ConfirmEnterRoomEvent delivered on the main thread then dismisses it, and onDestroy
 * unregisters. The window slides in from the bottom, spans the full width and leaves 280dp at the
 * top of the screen uncovered.
 */
package com.garvolio.roomcommon.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.garvolio.basis.base.MuaBaseDialogFragment;
import com.garvolio.framework.utils.ApplicationUtil;
import com.garvolio.framework.utils.ScreenUtils;
import com.garvolio.provider.interfaces.IMuaMessageProvider;
import com.garvolio.roomcommon.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

import RelationProviders.AdProviderHolder;
import app.model2.ConfirmEnterRoomEvent;

/**
 * 房间-半屏消息记录弹窗
 */
public final class MuaHalfChatRecordDialog extends MuaBaseDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.mua_dialog_half_chat_record;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        IMuaMessageProvider messageProvider = AdProviderHolder.getMessageProvider();
        final Fragment childFragment = messageProvider == null ? null :
                messageProvider.createMessageFragment(true);
        // With no provider or no fragment, nothing is added and the event subscription below is
        // not made either.
        if(null == childFragment) return;
        getChildFragmentManager().beginTransaction()
                .add(R.id.cl_container,childFragment,"chatListFragment")
                .commit();
        // The isRegistered check stops a repeated onActivityCreated from registering the same
        // subscriber twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onConfirmEnterRoomEvent( @Nullable ConfirmEnterRoomEvent event) {
        // A detached fragment is left alone; otherwise dismiss2 from the base class closes the
        // dialog.
        if (this.isDetached()) {
            ;
        } else {
            this.dismiss2();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getThemeResId() {
        return com.garvolio.framework.R.style.DialogBlack;
    }

    @Override
    protected void setupWindow( @Nullable Window window) {

        if (null == window)
            return;

        //设置窗口动画
        window.setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim);

        //设置窗口布局
        WindowManager.LayoutParams params = window.getAttributes();
        // -1 is MATCH_PARENT, so the window fills the screen width.
        params.width = -1;
        int screenHeight = ApplicationUtil.Companion.getInstance().getResources().getDisplayMetrics().heightPixels;
        // Height is the display height minus 280dp in pixels. For example, if dpToPx turns 280
        // into 840, a 2400px-tall display gives a window 1560px high.
        params.height = screenHeight - ScreenUtils.dpToPx(280);
        // Anchoring to the bottom puts the uncovered strip at the top, in line with the
        // bottom-to-top window animation.
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

}
