/*
 * Lays out a horizontal avatar row from a list of recognitions, plus an optional trailing slot.
 * setRecognitions stores the list and its display limits and drops one avatar when the list
 * overflows, so the trailing slot can show the count. visibleCount, getItemCount and
 * getItemViewType all derive the layout from that shared state. The trailing slot shows the add or
 * find icon, the counter, or both, depending on hasAddButton and isExpanded.
 */
package com.elvavel.app.features.userprofile.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.userprofile.model.recognitionresponse.RecognitionContentItem
import com.elvavel.app.utils.AppDisplayHelper

/**
 * The row of recognitions on a profile: the avatar of each recognition's recognizer, cut at
 * maxVisibleCount, and one trailing slot for the add button and/or the "+N" count of the rest.
 * Every item runs the add-click listener.
 */
class RecognitionAdapter(private val helper: AppDisplayHelper) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var addClickListener: (() -> Unit)? = null
    /**
     * When true, the trailing slot shows the find icon in place of the add icon; setting it does
     * not notify, so it takes effect on the next bind.
     */
    private var showFindItem = false
    private var recognitions: List<RecognitionContentItem> = emptyList()
    /**
     * The number of avatar slots after setRecognitions, already lowered by one when the list
     * overflows.
     */
    private var maxVisibleCount = 0
    private var isExpanded = false
    private var hasAddButton = false

    fun setAddClickListener(listener: () -> Unit) {
        addClickListener = listener
    }

    fun setShowFindItem(showFindItem: Boolean) {
        this.showFindItem = showFindItem
    }

    /**
     * A list longer than maxVisibleCount gives up one visible slot to the counter item.
     */
    fun setRecognitions(
        recognitions: List<RecognitionContentItem>,
        isExpanded: Boolean,
        maxVisibleCount: Int,
        hasAddButton: Boolean
    ) {
        this.recognitions = recognitions
        this.maxVisibleCount = maxVisibleCount
        this.isExpanded = isExpanded
        this.hasAddButton = hasAddButton
        // Example: 7 recognitions with maxVisibleCount 5 give 4 avatars, a fifth slot with the
        // counter +3, and isExpanded forced true. 5 recognitions with 5 and isExpanded false keep
        // 5 avatars and add only an add slot, and only when hasAddButton is set.
        if (recognitions.size > this.maxVisibleCount) {
            this.isExpanded = true
            this.maxVisibleCount -= 1
        }
        notifyDataSetChanged()
    }

    /**
     * Clamps at 0 as well, since maxVisibleCount ends below zero when 0 is passed with a non-empty
     * list.
     */
    private fun visibleCount() = recognitions.size.coerceAtMost(maxVisibleCount).coerceAtLeast(0)

    override fun getItemCount(): Int =
        if (hasAddButton || isExpanded) visibleCount() + 1 else visibleCount()

    /**
     * Every position from visibleCount on is the single trailing slot; the combined
     * add-and-counter kind is checked before the counter alone.
     */
    override fun getItemViewType(position: Int): Int = when {
        position < visibleCount() -> VIEW_TYPE_RECOGNITION
        isExpanded && hasAddButton -> VIEW_TYPE_ADD_NEW_PLUS_COUNTER
        isExpanded -> VIEW_TYPE_PLUS_COUNTER
        else -> VIEW_TYPE_ADD_NEW
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_ADD_NEW -> AddViewHolder(inflater.inflate(R.layout.item_assignee_add_new, parent, false))
            VIEW_TYPE_ADD_NEW_PLUS_COUNTER ->
                PlusCounterViewHolder(inflater.inflate(R.layout.item_assignee_add_new_plus_counter, parent, false))
            VIEW_TYPE_PLUS_COUNTER -> CounterViewHolder(inflater.inflate(R.layout.item_assignee_plus_counter, parent, false))
            else -> RecognitionViewHolder(inflater.inflate(R.layout.item_assignee, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Set again on each bind, so a recycled row always runs the current listener.
        holder.itemView.setOnClickListener { addClickListener?.invoke() }
        when (holder) {
            is RecognitionViewHolder -> {
                // Here position is below visibleCount, which never exceeds the list size, so the
                // index is in range.
                val recognizer = recognitions[position].recognizer
                holder.profileImage.bindUserProfile(recognizer?.profileImg, recognizer?.name, helper)
            }
            is AddViewHolder -> showAddOrFind(holder.addItem, holder.findItem)
            is PlusCounterViewHolder -> {
                // The number of recognitions without an avatar: the list size minus the lowered
                // limit.
                holder.plusItem.text = "+${recognitions.size - maxVisibleCount}"
                showAddOrFind(holder.addItem, holder.findItem)
            }
            is CounterViewHolder -> holder.counterItem.text = "+${recognitions.size - maxVisibleCount}"
        }
    }

    private fun showAddOrFind(addItem: ImageView, findItem: ImageView) {
        findItem.visibility = if (showFindItem) View.VISIBLE else View.GONE
        addItem.visibility = if (showFindItem) View.GONE else View.VISIBLE
    }

    class RecognitionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val profileImage: ProfileImageView = itemView.findViewById(R.id.ivProfile)
    }

    class AddViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val addItem: ImageView = itemView.findViewById(R.id.ivAdd)
        val findItem: ImageView = itemView.findViewById(R.id.ivProfileF)
    }

    class PlusCounterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val plusItem: TextView = itemView.findViewById(R.id.tvPlusP)
        val addItem: ImageView = itemView.findViewById(R.id.ivAddP)
        val findItem: ImageView = itemView.findViewById(R.id.ivProfileP)
    }

    class CounterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val counterItem: TextView = itemView.findViewById(R.id.tvPlusP)
    }

    companion object {
        private const val VIEW_TYPE_RECOGNITION = 0
        private const val VIEW_TYPE_ADD_NEW = 1
        private const val VIEW_TYPE_ADD_NEW_PLUS_COUNTER = 2
        private const val VIEW_TYPE_PLUS_COUNTER = 3
    }
}
