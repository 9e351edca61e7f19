package com.garvolio.views.itemanimator

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * The item animator of the room's public screen: rows fade in when added and out when removed,
 * and slide when others come or go, at the durations the list sets.
 */
open class SpaceItemDecoration : DefaultItemAnimator()
