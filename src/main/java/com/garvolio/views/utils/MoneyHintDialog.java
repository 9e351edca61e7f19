/*
 * Shows a tip dialog built from two string resources and the caller's message; confirming it opens
 * the recharge screen through RechargeRouter. The two short entry points both go through
 * showDialogDefault, which fills in omitted arguments from a bit mask and then calls showDialog.
 * INSTANCE is the only object and is created in the static block.
 */
package com.garvolio.views.utils;

import android.content.Context;

import com.garvolio.basis.dialog.DialogListener;
import com.garvolio.basis.dialog.DialogTipUtils;
import com.garvolio.provider.router.RechargeRouter;
import com.garvolio.resource.R;

import kotlin.jvm.JvmOverloads;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MoneyHintDialog {

  @NotNull
  public static final MoneyHintDialog INSTANCE;

  @JvmOverloads
  public final void showHint(@Nullable Context context, @Nullable String message) {
    showDialogDefault(this, context, message, false, 4, null);
  }

  // Fills in the defaults of showDialog for the arguments flagged in mask
  public static void showDialogDefault(MoneyHintDialog dialog, Context context, String message, boolean flag, int mask, Object unused) {
    // Bit 2 marks the message and bit 4 marks the flag. showDefaultHint passes 6, so both are
    // replaced, while showHint passes 4 and keeps its message.
    if ((mask & 2) != 0) {
      message = "";
    }

    if ((mask & 4) != 0) {
      flag = false;
    }

    dialog.showDialog(context, message, flag);
  }

  @JvmOverloads
  public final void showDefaultHint(@Nullable Context context) {
    showDialogDefault(this, context, null, false, 6, null);
  }

  /**
   * The resource texts are looked up only when context is non-null; otherwise null is passed in
   * their place. Cancel and dismiss do nothing.
   */
  @JvmOverloads
  public final void showDialog(@Nullable final Context context, @Nullable String message, boolean flag) {
    // 显示弹窗
    DialogTipUtils.showTipDialog(
            context,
            context != null ? context.getString(R.string.money_unavaiable_hint) : null,
            message,
            "",
            context != null ? context.getString(R.string.jump_to_charge) : null,
            new DialogListener() {
              @Override
              public void onCancel() {
              }

              @Override
              public void onConfirm() {
                RechargeRouter.INSTANCE.navigateToRecharge(context);
              }

              @Override
              public void onDismiss() {
              }
            }, false, false
    );
  }

  private MoneyHintDialog() {
  }

  static {
    MoneyHintDialog dialog = new MoneyHintDialog();
    INSTANCE = dialog;
  }
}
