/*
 * Wraps one required, reassignable IM message object.
 */
package app.model2

import com.garvolio.basis.bean.MuaImMessage

class ImMessageHolder(var imMessage: MuaImMessage)
