/*
 * A plain ViewHolder that only wraps the item view and does no binding.
 */
package com.elvavel.app.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
