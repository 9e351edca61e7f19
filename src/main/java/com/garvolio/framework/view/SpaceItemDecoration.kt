package com.garvolio.framework.view

/**
 * The same spacing as IntSpacingItemDecoration, under the name some callers use.
 */
typealias SpaceItemDecoration = IntSpacingItemDecoration
