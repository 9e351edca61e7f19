/*
 * Pairs an optional messaging library message with its app-side IM message.
 */
package app.model2

import com.garvolio.basis.bean.MuaImMessage
import io.rong.imlib.model.Message

class ImMessageInfo(var message: Message?, var imMsg: MuaImMessage)
