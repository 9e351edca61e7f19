package com.garvolio.basis.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds a row that shows nothing and is never bound: for a view type the adapter does not know.
 */
class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
