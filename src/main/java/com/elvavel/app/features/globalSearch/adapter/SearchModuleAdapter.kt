/*
 * Shows a list of search module names as pills, with one special "clear" entry that is styled as
 * plain accent text. The view type is chosen by comparing each item with the localized clear
 * string, which needs the Context captured on attach or on view creation. Both view types inflate
 * the same layout and differ only in how bind styles it. Clicks report the holder's position
 * through itemClickListener, and highlighted switches every non-clear pill between filled and
 * outlined style.
 */
package com.elvavel.app.features.globalSearch.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_search_module_view.*

class SearchModuleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var utils: AppDisplayHelper
    // Set in onAttachedToRecyclerView and in onCreateViewHolder. Until then it is null, so no item
    // matches the clear string and the bind styling is skipped.
    private var context: Context? = null
    // Nullable, and getItemCount treats null as 0 rows.
    var items: MutableList<String>? = mutableListOf()
    // Receives the adapter position at the moment of the click, not the position the view was
    // bound at.
    var itemClickListener: ((position: Int) -> Unit)? = null
    // One flag for the whole adapter, so toggling it changes all non-clear pills once they are
    // rebound.
    var highlighted: Boolean = false

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    // The "clear" entry uses view type 0, every other module uses 1
    override fun getItemViewType(position: Int): Int {
        // Example: with items ["Clear", "Goals"] and a clear string of "Clear", position 0 gives
        // type 0 and position 1 gives type 1.
        val item = items?.get(position)
        return if (item == context?.getString(R.string.search_fragment_clear)) 0 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items?.get(position)

        // The safe casts mean a holder of the wrong class is left unbound instead of crashing.
        when (getItemViewType(position)) {
            0 -> (holder as? ItemViewHolder)?.bind(item)
            else -> (holder as? SelectedItemViewHolder)?.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The context is refreshed from the parent so that bind can resolve colours and drawables.
        context= parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_module_view, parent, false)
        return when (viewType) {
            0 -> ItemViewHolder(view)
            else -> SelectedItemViewHolder(view)
        }
    }

    // Holder for the clear entry: accent-coloured text and no pill background.
    inner class ItemViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(item: String?) {
            context?.let {
                tv_search_module_item.text = item
                tv_search_module_item.setTextColor(it.resources.getColor(R.color.colorAccent))
            }

            // The background is cleared outside the context check, so it is removed even when no
            // context is available.
            ll_search_module_item.background = null

            itemView.setOnClickListener {
                itemClickListener?.invoke(adapterPosition)
            }
        }
    }

    // Holder for an ordinary module pill, whose look depends on the adapter's highlighted flag.
    inner class SelectedItemViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(item: String?) {
            context?.let {
                // When highlighted, the pill is accent-filled with white text; otherwise it has an
                // accent border and secondary text.
                if (highlighted) {
                    ll_search_module_item.background = ContextCompat.getDrawable(it, R.drawable.background_corner_fill_accent)
                    tv_search_module_item.setTextColor(ContextCompat.getColor(it, R.color.white))
                } else {
                    ll_search_module_item.background = ContextCompat.getDrawable(it, R.drawable.background_corner_border_accent)
                    tv_search_module_item.setTextColor(ContextCompat.getColor(it, R.color.textColorSecondary))
                }
            }

            tv_search_module_item.text = item

            itemView.setOnClickListener {
                itemClickListener?.invoke(adapterPosition)
            }
        }
    }
}
