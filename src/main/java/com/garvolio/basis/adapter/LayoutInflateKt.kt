/*
 * Inflates a layout with the adapter's context; with the defaults the view gets no parent and
 * stays unattached.
 */
package com.garvolio.basis.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun MuaBaseAdapter<*>.inflate2(layoutId: Int,
                               parent: ViewGroup? = null,
                               attach: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutId, parent, attach)
}
