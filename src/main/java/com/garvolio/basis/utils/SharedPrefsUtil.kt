package com.garvolio.basis.utils

/**
 * The name most callers use for the app's preferences, [SpUtils].
 */
typealias SharedPrefsUtil = SpUtils
