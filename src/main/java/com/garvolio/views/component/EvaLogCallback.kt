package com.garvolio.views.component

import com.garvolio.framework.utils.AppLogger
import com.yy.yyeva.util.IELog

/**
 * Writes the EVA player's log to the app log.
 */
internal class EvaLogCallback : IELog {
    override fun i(tag: String, msg: String) {
        AppLogger.logInfo(tag, msg)
    }

    override fun e(tag: String, msg: String) {
        AppLogger.logErrorTagged(tag, msg)
    }
}
