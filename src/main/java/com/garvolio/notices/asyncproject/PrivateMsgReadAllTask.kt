package com.garvolio.notices.asyncproject

import android.os.Handler
import android.os.Message
import app.anchor.task.BaseIxteRen
import com.garvolio.framework.utils.AppLogger
import com.garvolio.sharestate.im.MuaImMessageShareState
import io.rong.imlib.IRongCoreCallback
import io.rong.imlib.IRongCoreEnum
import io.rong.imlib.model.Conversation

/**
 * Description: 把過多的消息変為已讀
 */
class PrivateMsgReadAllTask : BaseIxteRen("MUA_IM_PRIVATE_MSG_TO_ALL_READED")
{
    private val logTag = "MuaIMPrivateMsgToAllReadAsyncTask";
    private val maxWaitMs = 1000
    private var index = 0;
    private var conversations: List<Conversation>? = null;
    private val MSG_READ_NEXT = 1;
    private val MSG_FINISH = 2;
    private var finished = false
    private var itemDelayMs = 100L
    private var finishDelayMs = 1000L
    /**
     * 103 000 ms: 1030 steps of 100 ms, so about 1000 conversations at itemDelayMs plus 3 s spare
     * before the runner's sleep ends.
     */
    private var timeoutMs = 100L * (maxWaitMs + 30)
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Once run() has set done or the task is destroyed, queued messages stop the chain
            // instead of clearing more conversations.
            if (isDone() || isDestroyed()) {
                interruptRunner();
                return;
            }
            if (msg.what == MSG_READ_NEXT) {
                advanceRead();
            } else if (msg.what == MSG_FINISH) {
                finish();
            }
        }
    }

    private fun advanceRead() {
        //遞迴的調用清除會話式的未讀
        val size = conversations?.size ?: return;
        AppLogger.logInfo(logTag, "toAllRead=$index");
        if (index >= size) {
            handler.sendEmptyMessageDelayed(MSG_FINISH, finishDelayMs);
        } else {
            val conversation = conversations?.get(index);
            MuaImMessageShareState.clearUnreadStatus(
                conversation?.targetId,
                conversation?.conversationType
            );
            handler.sendEmptyMessageDelayed(MSG_READ_NEXT, itemDelayMs);
        }
        // Also runs on the finish step; only MSG_FINISH is queued then, so that extra increment is
        // never read.
        index++;
    }

    private fun finish() {
        //遞迴結束
        AppLogger.logInfo(logTag, "finishToAllRead");
        finished = true;
        interruptRunner();
    }

    override fun destroy() {
        super.destroy()
        try {
            interruptRunner()
        }
        catch (e: Exception) {
            AppLogger.logErrorTagged(logTag, e.message)
        }
        conversations = null;
        handler.removeCallbacksAndMessages(null);
    }

    override fun run() {
        super.run()
        try {
            MuaImMessageShareState.getUnreadConversations(object : IRongCoreCallback.ResultCallback<List<Conversation>>() {
                override fun onSuccess(conversationList: List<Conversation>?) {
                    AppLogger.logInfo(logTag, "獲取全部會話=${conversationList?.size}")
                    // An empty or null result finishes at once without touching the handler.
                    if (conversationList == null || conversationList.isEmpty()) {
                        finish();
                        return;
                    }
                    index = 0;
                    conversations = conversationList;
                    //遞迴的調用清除會話式的未讀
                    advanceRead();
                }

                override fun onError(errorCode: IRongCoreEnum.CoreErrorCode?) {
                    interruptRunner();
                }
            });
            // Blocks the runner while the handler chain works; setDone below runs whether or not
            // the chain reached finish.
            sleepFor(timeoutMs)
        }
        catch (e: Exception) {
            AppLogger.logErrorTagged(logTag, e.message);
            interruptRunner();
        }
        setDone(true);
    }

}
