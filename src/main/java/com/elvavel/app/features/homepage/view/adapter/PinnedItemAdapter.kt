/*
 * Binds the pinned items held by PinnedItemBaseAdapter into item_pinned_homepage rows wrapped in
 * PinnedViewHolder. onCreateViewHolder records the parent context in the base's context field
 * before any bind runs.
 */
package com.elvavel.app.features.homepage.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.view.adapter.PinnedItemBaseAdapter

class PinnedItemAdapter : PinnedItemBaseAdapter() {

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getOrNull hands bind a null instead of throwing when the position is beyond items.
        val item = items.getOrNull(position)
        if (holder is PinnedViewHolder) {
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_pinned_homepage, parent, false)
        return PinnedViewHolder(view)
    }
}
