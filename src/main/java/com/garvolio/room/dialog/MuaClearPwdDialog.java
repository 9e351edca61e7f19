/*
 * Asks the user to confirm removing the current room's password. Submit calls setRoomPassword for
 * RoomEventConfig.currentRoomId with 0 and an empty string. On result code 1, it sends
 * updateRoomTypeEvent through RoomBundle with a MuaRoomType of type 0 and the constructor's room
 * name, then closes. Cancel only closes the dialog. The server message is shown as a toast on
 * every result.
 */
package com.garvolio.room.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garvolio.basemodel.model.MuaHttpNone;
import com.garvolio.basis.base.MuaBaseDialogFragment;
import com.garvolio.basis.config.RoomEventConfig;
import com.garvolio.basis.utils.RoomBundle;
import com.garvolio.basis.utils.ToastUtils;
import com.garvolio.framework.utils.ScreenUtils;
import com.garvolio.framework.utils.ViewClickKt;
import com.garvolio.muacommon.model.MuaRoomType;
import com.garvolio.room.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.Nullable;

import api.OnlineUserRequestApi;

public final class MuaClearPwdDialog
extends MuaBaseDialogFragment {
    /**
     * Used only to fill the room name of the MuaRoomType sent after a successful clear, and may be
     * null.
     */
    @Nullable
    private final String roomName;

    public MuaClearPwdDialog(@Nullable String roomName) {
        this.roomName = roomName;
    }

    private static final Unit onCancelClick(MuaClearPwdDialog dialog, TextView view) {
        dialog.dismiss2();
        return Unit.INSTANCE;
    }

    private static final Unit onSubmitClick(MuaClearPwdDialog dialog, TextView view) {
        // The callback holds the dialog instance that was tapped and uses it to send the event and
        // to dismiss.
        OnlineUserRequestApi.setRoomPassword(RoomEventConfig.currentRoomId, 0, "", (resultCode, msg, data) -> MuaClearPwdDialog.handleClearResult(dialog, resultCode, msg, data));
        return Unit.INSTANCE;
    }

    private static final void handleClearResult(MuaClearPwdDialog dialog, int resultCode, String msg, MuaHttpNone data) {
        // Only code 1 sends the room-type update and dismisses; the event goes out before dismiss2
        // is called.
        if (resultCode == 1) {
            RoomBundle roomBundle = RoomBundle.getInstance();
            String updateRoomTypeEvent = RoomEventConfig.updateRoomTypeEvent;
            MuaRoomType result = new MuaRoomType();
            result.setRoomType(0);
            result.setRoomName(dialog.roomName);
            roomBundle.sendMessage(updateRoomTypeEvent, result);
            dialog.dismiss2();
        }
        // Outside the if, so it runs on success and on failure alike; on success the toast appears
        // as the dialog closes.
        ToastUtils.showToast(msg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mua_dialog_clear_password;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both buttons get a debounced listener with the same 600 interval, and both are looked up
        // in the root view after the base setup has run.
        Function1<TextView, Unit> submitClick = clickedView -> MuaClearPwdDialog.onSubmitClick(this, clickedView);
        ViewClickKt.setDebouncedClickListener(this.requireRootView().findViewById(R.id.tv_clear_password_submit), 600L, null, submitClick);
        Function1<TextView, Unit> cancelClick = clickedView -> MuaClearPwdDialog.onCancelClick(this, clickedView);
        ViewClickKt.setDebouncedClickListener(this.requireRootView().findViewById(R.id.tv_clear_password_cancel), 600L, null, cancelClick);
    }

    @Override
    public int getThemeResId() {
        // Uses the framework module's DialogBlack theme instead of the base class default.
        return com.garvolio.framework.R.style.DialogBlack;
    }

    @Override
    protected void setupWindow(@Nullable Window window) {
        if (window == null) {
            return;
        }
        // Returns early with no window; otherwise the sheet slides in with the bottom-to-top
        // animation before its size is set.
        window.setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Centered with a 15dp margin on each side: on a 1080px screen at density 3, the width is
        // 1080 - 90 = 990px.
        layoutParams.width = ScreenUtils.INSTANCE.getScreenWidthPixels() - ScreenUtils.dpToPx(30);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }
}
