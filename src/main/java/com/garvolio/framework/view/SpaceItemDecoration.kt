package com.garvolio.framework.view

/**
 * Spacing of one size on all four sides, the size in dp as its caller passes it (12).
 */
fun SpaceItemDecoration(allDpSize: Int) = FloatSpacingItemDecoration(allDpSize.toFloat())
