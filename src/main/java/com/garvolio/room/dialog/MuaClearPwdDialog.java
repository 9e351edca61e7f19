package com.garvolio.room.dialog;

import android.os.Bundle;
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

/**
 * Confirmation dialog that removes the room password; the room name is held only to republish it
 * with the new room type.
 */
public final class MuaClearPwdDialog
extends MuaBaseDialogFragment {
    @Nullable
    private final String roomName;

    public MuaClearPwdDialog(@Nullable String roomName) {
        this.roomName = roomName;
    }

    private static final Unit onCancelClick(MuaClearPwdDialog this$0, TextView view) {
        this$0.dismiss2();
        return Unit.INSTANCE;
    }

    private static final Unit onSubmitClick(MuaClearPwdDialog this$0, TextView view) {
        // Room type 0 here matches the type broadcast once the call succeeds.
        OnlineUserRequestApi.setRoomPassword(RoomEventConfig.currentRoomId, 0, "", (resultCode, msg, data) -> MuaClearPwdDialog.handleClearResult(this$0, resultCode, msg, data));
        return Unit.INSTANCE;
    }

    /**
     * On result code 1 the room-type change is broadcast before dismissing, so listeners see the
     * new type; the toast shows the server message in every case, including success.
     */
    private static final void handleClearResult(MuaClearPwdDialog this$0, int resultCode, String msg, MuaHttpNone data) {
        if (resultCode == 1) {
            RoomBundle roomBundle = RoomBundle.getInstance();
            String string2 = RoomEventConfig.updateRoomTypeEvent;
            MuaRoomType result = new MuaRoomType();
            result.setRoomType(0);
            result.setRoomName(this$0.roomName);
            Unit unit = Unit.INSTANCE;
            roomBundle.sendMessage(string2, result);
            this$0.dismiss2();
        }
        ToastUtils.showToast(msg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mua_dialog_clear_password;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Function1<TextView, Unit> function1 = clickedView -> MuaClearPwdDialog.onSubmitClick(this, clickedView);
        ViewClickKt.setDebouncedClickListener(this.requireRootView().findViewById(R.id.tv_clear_password_submit), 600L, null, function1);
        Function1<TextView, Unit> function12 = clickedView -> MuaClearPwdDialog.onCancelClick(this, clickedView);
        ViewClickKt.setDebouncedClickListener(this.requireRootView().findViewById(R.id.tv_clear_password_cancel), 600L, null, function12);
    }

    @Override
    public int getThemeResId() {
        return com.garvolio.framework.R.style.DialogBlack;
    }

    @Override
    protected void setupWindow(@Nullable Window window) {
        if (window == null) {
            return;
        }
        window.setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Centered with a 15dp margin on each side: on a 1080px screen at density 3, the width is
        // 1080 - 90 = 990px. 17 is Gravity.CENTER.
        layoutParams.width = ScreenUtils.INSTANCE.getScreenWidthPixels() - ScreenUtils.dpToPx(30);
        layoutParams.height = -2;
        layoutParams.gravity = 17;
        window.setAttributes(layoutParams);
    }
}
