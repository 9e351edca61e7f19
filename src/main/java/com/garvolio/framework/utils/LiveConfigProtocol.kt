package com.garvolio.framework.utils

import android.util.TypedValue

/**
 * A theme attribute and the value it resolved to, as ViewUtil's theme readers return them.
 */
data class LiveConfigProtocol(val attrRes: Int, val typedValue: TypedValue)
