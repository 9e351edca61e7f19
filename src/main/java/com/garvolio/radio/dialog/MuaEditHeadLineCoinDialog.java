/*
 * Shows a bottom-anchored dialog where the user types a coin amount, prefilled from the fragment
 * arguments. On confirm it posts the parsed number as a HeadLineCoinEvent on the default EventBus
 * and closes. The input and confirm views are looked up lazily from the root view, so setupViews,
 * run from onActivityCreated, needs the layout already inflated. setupWindow makes the window full
 * width, content height and pinned to the bottom edge.
 */
package com.garvolio.radio.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garvolio.basis.base.MuaBaseDialogFragment;
import com.garvolio.basis.utils.ToastUtils;
import com.garvolio.radio.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import event.HeadLineCoinEvent;

/**
 * 输入金币数量
 */
public final class MuaEditHeadLineCoinDialog extends MuaBaseDialogFragment {
    /**
     * Kotlin lazy caches its first result, including null, so reading this before the root view
     * exists keeps it null for the dialog's lifetime.
     */
    @NotNull
    private final Lazy coinInputLazy = LazyKt.lazy(() -> {
        View v = requireRootView();
        if (v != null) {
            return (EditText) v.findViewById(R.id.edtCoin);
        } else {
            return null;
        }
    });

    @NotNull
    private final Lazy finishViewLazy = LazyKt.lazy(() -> {
        View v = requireRootView();
        if (v != null) {
            return (TextView) v.findViewById(R.id.tv_finish_edit_coin);
        } else {
            return null;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.mua_dialog_input_headline_coin;
    }

    /**
     * Wires the confirm click, fills the input from arguments, then focuses it and forces the soft
     * keyboard visible.
     */
    private void setupViews() {
        View view = getFinishView();
        if (view != null) {
            view.setOnClickListener(v -> {
                String coin = null;
                EditText coinET = getCoinInput();
                Editable editable = null;
                if (coinET != null) {
                    editable = coinET.getText();
                }
                if (editable != null) {
                    coin = editable.toString();
                }
                // Surrounding whitespace is dropped, so " 250 " becomes "250", and input of only
                // spaces counts as empty.
                coin = coin != null ? StringsKt.trim(coin).toString() : null;
                if (coin == null || coin.length() == 0) {
                    ToastUtils.showResId(com.garvolio.resource.R.string.comment_can_not_empty);
                } else {
                    // post event and dismiss self
                    long value;
                    // Input such as "12a", or a value outside the long range, throws here; the
                    // same toast is shown and the dialog stays open. A leading minus, as in "-5",
                    // parses.
                    try {
                        value = Long.parseLong(coin);
                    } catch (NumberFormatException e) {
                        ToastUtils.showResId(com.garvolio.resource.R.string.comment_can_not_empty);
                        return;
                    }
                    EventBus.getDefault().post(new HeadLineCoinEvent(value));
                    // Closes only after the event is posted, so subscribers receive the value
                    // before the dialog goes away.
                    dismiss2();
                }
            });
        }
        Bundle bundle = getArguments();
        // With no arguments the field is left empty. With arguments that lack the key it shows
        // "0".
        Long coin = bundle != null ? Long.valueOf(bundle.getLong("headLineInputCoin", 0)) : null;
        TextView coinInput = getCoinInput();
        if (coinInput != null) {
            coinInput.setText(coin != null ? String.valueOf(coin) : "");
        }

        // Focus must be requestable in touch mode, or requestFocus does nothing on touch devices
        // and the keyboard has no target.
        View input = getCoinInput();
        if (input != null) {
            input.setFocusable(true);
            input.setFocusableInTouchMode(true);
            input.requestFocus();
            Dialog dialog = getDialog();
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        }
    }

    /**
     * Views are configured here rather than at construction, because the lazy lookups need the
     * root view.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    /**
     * Runs on every resume and replaces whatever animation style the window had before.
     */
    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        if (window != null) {
            window.setWindowAnimations(R.style.EditHeadLineCoinDialogAnimations);
        }
    }

    /**
     * Copying the attributes, editing them and setting them back is what applies the width, height
     * and gravity changes.
     */
    @Override
    protected void setupWindow(@Nullable Window window) {
        if (window != null) {
            window.setWindowAnimations(com.garvolio.framework.R.style.BottomToTopAnim);
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            attr.gravity = Gravity.BOTTOM;
            window.setAttributes(attr);
        }
    }

    private EditText getCoinInput() {
        return (EditText) coinInputLazy.getValue();
    }

    private TextView getFinishView() {
        return (TextView) finishViewLazy.getValue();
    }
}
