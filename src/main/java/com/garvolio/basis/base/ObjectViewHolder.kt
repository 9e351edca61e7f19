/*
 * Specializes BaseViewHolder2 for Any items held by a MuaBaseAdapter<Any>.
 */
package com.garvolio.basis.base

import android.view.View
import com.garvolio.basis.adapter.MuaBaseAdapter

class ObjectViewHolder(itemView: View) : BaseViewHolder2<Any, MuaBaseAdapter<Any>>(itemView)
