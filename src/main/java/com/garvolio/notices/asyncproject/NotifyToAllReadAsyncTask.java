/*
 * Asks the server to mark every message as read, then records the result on this task. run resets
 * resultCode to -1 and resultMessage to empty, calls MsgOperaHelper.setMsgRead with this task as
 * its owner, and then calls sleepFor(timeoutMillis). The response callback goes through onResult,
 * which stores the server's code and message and calls interruptRunner whatever the code is.
 * destroy cancels, through HttpCanceler, anything registered under this task. setDone(true) is
 * reached both when the call returns normally and after a caught exception.
 */
package com.garvolio.notices.asyncproject;

import com.garvolio.basemodel.model.MuaHttpNone;
import com.garvolio.basis.http.HttpCanceler;
import com.garvolio.framework.utils.AppLogger;
import com.garvolio.useropera.MsgOperaHelper;

import app.anchor.task.BaseIxteRen;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NotifyToAllReadAsyncTask extends BaseIxteRen {

    @NotNull
    private final String tag = "MuaNotifyToAllReadAsyncTask";

    /**
     * How long run waits after sending the request: 5000 ms, which is five seconds.
     */
    private final long timeoutMillis = 5000L;

    public NotifyToAllReadAsyncTask() {
        super("MUA_NOTIFY_TO_ALL_READED");
    }

    /**
     * Becomes true only when the server answers with code 1. run does not reset it, so once true
     * it stays true.
     */
    private boolean allRead;

    /**
     * -1 means no answer has been recorded yet. run restores this value before each request.
     */
    private int resultCode = -1;

    @Nullable
    private String resultMessage = "";

    @Override
    public void destroy() {
        super.destroy();
        // Uses the same key, this, that run passes to setMsgRead.
        HttpCanceler.instance.cancel(this);
    }

    @Override
    public void run() {
        super.run();
        setResultCode(-1);
        setResultMessage("");
        try {
            // -1L and 0 are passed as they stand. The lambda forwards the server's code, message
            // and payload to onResult with this task as the target.
            MsgOperaHelper.instance.setMsgRead(this, -1L, 0,
                    (resultCode, message, data) -> {
                        //通知全部设为已读
                        onResult(NotifyToAllReadAsyncTask.this, resultCode, message, data);
                    });
            sleepFor(timeoutMillis);
        } catch (Exception e) {
            AppLogger.logErrorTagged(this.tag, e.getMessage());
            interruptRunner();
        }
        setDone(true);
    }

    public final int getResultCode() {
        return this.resultCode;
    }

    public final void setResultCode(int i) {
        this.resultCode = i;
    }

    @Nullable
    public final String getResultMessage() {
        return this.resultMessage;
    }

    public final void setResultMessage(@Nullable String s) {
        this.resultMessage = s;
    }

    private static final void onResult(NotifyToAllReadAsyncTask this$0,
                                       int resultCode,
                                       String resultMessage,
                                       MuaHttpNone data) {
        this$0.resultCode = resultCode;
        this$0.resultMessage = resultMessage;
        // Only code 1 counts as success. For example, 0 or -1 leave allRead unchanged and log the
        // server's message instead of the success line.
        boolean r = resultCode == 1;
        boolean success = r ? true : false;
        if (success) {
            AppLogger.logInfo(this$0.tag, " 通知全部已讀");
            this$0.allRead = true;
            this$0.interruptRunner();
        } else {
            AppLogger.logInfo(this$0.tag, resultMessage);
            this$0.interruptRunner();
        }
    }

}
