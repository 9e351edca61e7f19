/*
 * Shows a full-width bottom sheet with the logged-in user's avatar and name, and a button that
 * cancels a pending request through CylaRaApi.cancelUpAssistant. After the base class's
 * onActivityCreated, the two views are looked up, then bindUserInfo fills them and wires the
 * cancel button. A tap sends the request for the current room, and the result decides whether the
 * sheet closes or a toast explains why not.
 */
package com.garvolio.room.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolio.basemodel.model.MuaHttpNone;
import com.garvolio.basis.base.MuaBaseDialogFragment;
import com.garvolio.basis.config.RoomEventConfig;
import com.garvolio.basis.utils.SpUtils;
import com.garvolio.basis.utils.ToastUtils;
import com.garvolio.framework.image.glide.GlideImageLoader;
import com.garvolio.framework.utils.ViewClickKt;
import com.garvolio.muacommon.model.MuaUserInfoDetail;
import com.garvolio.room.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.Nullable;

import app.cylara.api.CylaRaApi;

public final class MuaApplyMicWaitDialog
extends MuaBaseDialogFragment {
    /**
     * Both views stay null until onActivityCreated finds them, and stay null if the layout has no
     * view with that id.
     */
    @Nullable
    private ImageView avatarView;
    @Nullable
    private TextView nameView;

    private static final Unit onCancelApplyClick(MuaApplyMicWaitDialog dialog, TextView view) {
        dialog.cancelApply();
        return Unit.INSTANCE;
    }

    /**
     * Result code 1 counts as success and closes the dialog; any other code keeps it open and
     * shows the server message as a toast on the root view.
     */
    private static final void handleCancelResult(MuaApplyMicWaitDialog dialog, int resultCode, String msg, MuaHttpNone data) {
        if (resultCode == 1) {
            dialog.dismiss2();
        } else {
            ToastUtils.showToast(msg, dialog.requireRootView());
        }
    }

    private final void cancelApply() {
        // Reads RoomEventConfig.currentRoomId when the tap happens, not when the dialog was
        // opened.
        CylaRaApi.instance.cancelUpAssistant(RoomEventConfig.currentRoomId, (resultCode, msg, data) -> MuaApplyMicWaitDialog.handleCancelResult(this, resultCode, msg, data));
    }

    private final void bindUserInfo() {
        // Reads the user stored under the key currentLoginUser; its fields are then read with no
        // null check, so a stored user is expected.
        MuaUserInfoDetail muaUserInfoDetail = SpUtils.getInstance().getObject("currentLoginUser", MuaUserInfoDetail.class);
        String avatarUrl = muaUserInfoDetail.avatar;
        GlideImageLoader.displayUrlWithFade(this, avatarUrl, this.avatarView, false);
        TextView textView = this.nameView;
        if (textView != null) {
            textView.setText(muaUserInfoDetail.username);
        }
        Function1<TextView, Unit> cancelApplyClick = clickedView -> MuaApplyMicWaitDialog.onCancelApplyClick(this, clickedView);
        // The value 600 is passed as the debounce interval, which limits how often rapid taps can
        // send cancel requests.
        ViewClickKt.setDebouncedClickListener(this.requireRootView().findViewById(R.id.tv_cancel_apply), 600L, null, cancelApplyClick);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mua_dialog_apply_mic_wait;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super.onActivityCreated so the root view built from getLayoutId exists before
        // these lookups and before bindUserInfo uses the fields.
        this.avatarView = (ImageView)this.requireRootView().findViewById(R.id.iv_avatar);
        this.nameView = (TextView)this.requireRootView().findViewById(R.id.tv_name);
        this.bindUserInfo();
    }

    @Override
    protected void setupWindow(@Nullable Window window) {
        // With no window there is nothing to size, so the method returns before changing any
        // attributes.
        if (window == null) {
            return;
        }
        window.setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // A full-width sheet at the bottom.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }
}
