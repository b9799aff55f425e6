/*
 * Shows ranking options as rows that the user reorders by dragging a handle, and keeps each
 * option's order field equal to its 1-based row. setData supplies the list, the base URL provider
 * and the context together, and setTouchHelper supplies the ItemTouchHelper whose startDrag the
 * handle calls. While a drag runs, RankingTouchCallback reports each step to onItemMoved, which
 * moves the entry in the list, renumbers every option and then tells the RecyclerView. Row taps
 * are forwarded to the callbacks given to setListeners.
 */
package com.elvavel.app.base.ranking.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.elvavel.app.R
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.ranking.touch.RankingTouchCallback
import com.elvavel.app.base.util.linkifyText
import com.elvavel.app.base.util.resolveApiUrl
import com.elvavel.app.base.view.adapter.GlideRequestManagers
import com.elvavel.app.features.survey.model.getquestionnaire.OptionsItem
import com.elvavel.app.resource.BaseUrlProvider

import kotlinx.android.extensions.LayoutContainer

class RankingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), RankingTouchCallback.OnItemMovedListener {

    /**
     * Holds the caller's list itself, so the moves made by onItemMoved change that same list.
     */
    private var items: MutableList<OptionsItem?>? = mutableListOf()
    private var context: Context? = null
    /**
     * Read only in bind and only when context is non-null; setData assigns both, so an image row
     * cannot read it before setData has run.
     */
    private lateinit var mBaseUrlProvider: BaseUrlProvider
    private var touchHelper: ItemTouchHelper? = null
    private var onItemClick: ((Int) -> Unit)? = null
    private var onImageClick: ((Int, ImageView) -> Unit)? = null
    private var onTextClick: ((String) -> Unit)? = null

    fun setListeners(
        onItemClick: ((Int) -> Unit)?,
        onImageClick: ((Int, ImageView) -> Unit)?,
        onTextClick: ((String) -> Unit)?
    ) {
        this.onItemClick = onItemClick
        this.onImageClick = onImageClick
        this.onTextClick = onTextClick
    }

    fun setData(
        items: MutableList<OptionsItem?>?,
        baseUrlProvider: BaseUrlProvider,
        context: Context
    ) {
        this.items = items
        this.mBaseUrlProvider = baseUrlProvider
        this.context = context
        notifyDataSetChanged()
    }

    fun setTouchHelper(touchHelper: ItemTouchHelper) {
        this.touchHelper = touchHelper
    }

    /**
     * The entry is taken out and re-inserted at the target index before renumbering. For example,
     * with [A,B,C] and a move from 0 to 2, removeAt gives [B,C] and add(2) gives [B,C,A], so the
     * orders become 1, 2, 3.
     */
    override fun onItemMoved(fromPosition: Int, toPosition: Int) {
        val movedItem = items?.get(fromPosition)?.copy()
        items?.removeAt(fromPosition)
        items?.add(toPosition, movedItem)
        updateOrder()
        notifyItemMoved(fromPosition, toPosition)
    }

    /**
     * Runs after every move, so order always matches the position in the list plus one.
     */
    private fun updateOrder() {
        items?.forEachIndexed { index, item ->
            item?.order = index + 1
        }
    }



    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_ranking, parent, false)
        return RankingViewHolder(view)
    }

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val item = items?.get(position)

        when(holder){
            is RankingViewHolder -> holder.bind(item,holder)
        }

    }

    inner class RankingViewHolder(
        override val containerView: View
    ) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * holder is this same view holder and is passed to startDrag when the handle is touched.
         */
        fun bind(
            item: OptionsItem?,
            holder: RankingViewHolder
        ) {

            // The image is shown only when the item, its URL and the context are all present.
            // Otherwise it is set to GONE, so a recycled row does not keep the previous item's
            // image space.
            if (item != null && item.imageUrl != null && context != null) {
                containerView.findViewById<ImageView>(R.id.img_ranking).visibility = View.VISIBLE
                 context?.let {
                    GlideRequestManagers.with(it)
                        .load(item.imageUrl?.resolveApiUrl(mBaseUrlProvider.getBaseUrl()))
                        .transform(CenterCrop(),RoundedCorners(DimensionUtils.dpToPx(it, 2f)))
                        .placeholder(R.drawable.placeholder_comment_holder)
                        .into(containerView.findViewById<ImageView>(R.id.img_ranking))
                }

            } else {
                containerView.findViewById<ImageView>(R.id.img_ranking).visibility = View.GONE
            }

            // adapterPosition is read at click time, so it reflects any drag moves made since
            // binding.
            containerView.findViewById<ImageView>(R.id.img_ranking).setOnClickListener {
                onImageClick?.invoke(adapterPosition, containerView.findViewById<ImageView>(R.id.img_ranking))
            }

            // The text is cleared first, so a recycled row shows nothing when the new item has no
            // value.
            containerView.findViewById<TextView>(R.id.tv_ranking_option).text = null
            context?.let {
                item?.value?.let { value ->
                    linkifyText(
                        value,
                        it,
                        containerView.findViewById<TextView>(R.id.tv_ranking_option),
                        onTextClick,
                        R.color.colorAccent
                    )
                }
            }

            // Long-press drag is turned off in RankingTouchCallback, so touching this handle is
            // the only way to start a drag. Returning false leaves the event unconsumed.
            containerView.findViewById<ImageView>(R.id.img_ranking_drag).setOnTouchListener { _, event ->
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> touchHelper?.startDrag(holder)
                }
                false
            }
        }
    }
}
