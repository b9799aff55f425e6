/*
 * Adapts the recognition list adapter for a horizontally scrolling home page row of fixed-width
 * cards. It reuses the superclass's recognizeItems, context and holder binding, and adds the same
 * header, middle and footer view types, an 80% screen-width card size and margins chosen by type.
 * Full binds go through the inner RecognizeViewHolder, which clamps the description to three lines
 * and fixes the emoji row height, while payload binds refresh only the emoji tags or the
 * reactions. setScreenWidth must be called before holders are created, or the cards get zero
 * width.
 */
package com.elvavel.app.features.homepage.view.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.emoji.widget.EmojiTextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.util.setHeaderCardsMargin
import com.elvavel.app.base.util.setMiddleCardsMargin
import com.elvavel.app.base.util.setTailCardsMargin
import com.elvavel.app.features.recognize.adapter.RecognizeListAdapter
import com.elvavel.app.features.recognize.model.RecognizeResponse.RecognizeListItem

class RecognizeAdapter : RecognizeListAdapter() {

    private var screenWidth: Int? = null

    /**
     * Kept apart from any click handling in the superclass; bindData invokes it with the holder's
     * position at tap time.
     */
    private var itemClickListener: ((position: Int) -> Unit)? = null

    fun setOnItemClickListener(listener: ((position: Int) -> Unit)?) {
        itemClickListener = listener
    }

    fun setScreenWidth(width: Int) {
        screenWidth = width
    }

    override fun getItemCount() = recognizeItems?.size ?: 0

    /**
     * Position 0 wins over the footer check, so a single item is a header. If recognizeItems is
     * null, the footer branch compares against null and never matches.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> {
                // This is the header position
                2
            }
            (recognizeItems?.size?.minus(1)) -> {
                // This is the footer position
                1
            }
            else -> {
                0
            }
        }
    }

    override
    fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = recognizeItems?.get(position);
        // The check is on the base holder type, so holders created here reach the overridden
        // bindData of the inner class.
        if (holder is RecognizeListAdapter.RecognizeViewHolder) {
            holder.bindData(item);
        }
    }

    /**
     * An empty payload list means a full rebind and is passed to the superclass. Otherwise only
     * the first payload is read: true refreshes the emoji tags, false refreshes the reactions, and
     * a non-Boolean payload leaves the row untouched. Holders of other types are skipped entirely.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (holder is RecognizeViewHolder) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else {
                when (val payload = payloads[0]) {
                    is Boolean -> {
                        if (payload) {
                            holder.bindEmojiTags(recognizeItems?.get(position))
                        } else if (!payload) {
                            holder.bindReactions(recognizeItems?.get(position))
                        }
                    }
                }
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // This field belongs to the superclass and is overwritten with each new parent's context.
        context = parent.context
        val layoutInflater = LayoutInflater.from(parent.context)
        val containerView = layoutInflater.inflate(
            R.layout.item_recognize_home,
            parent,
            false
        )

        // Same sizing in every branch: the width is 80% of screenWidth, so 1000 gives 800. Only
        // the margin helper changes with the type, and unknown types get footer margins.
        when (viewType) {
            0 -> {
                val width = screenWidth ?: 0
                val layoutParams = containerView.layoutParams
                layoutParams.width = (width * 0.8).toInt()
                containerView.layoutParams = layoutParams
                context?.let {
                    containerView.setMiddleCardsMargin(it)
                }
                return RecognizeViewHolder(containerView)
            }
            1 -> {
                val width = screenWidth ?: 0
                val layoutParams = containerView.layoutParams
                layoutParams.width = (width * 0.8).toInt()
                containerView.layoutParams = layoutParams
                context?.let {
                    containerView.setTailCardsMargin(it)
                }
                return RecognizeViewHolder(containerView)
            }
            2 -> {
                val width = screenWidth ?: 0
                val layoutParams = containerView.layoutParams
                layoutParams.width = (width * 0.8).toInt()
                containerView.layoutParams = layoutParams
                context?.let {
                    containerView.setHeaderCardsMargin(it)
                }
                return RecognizeViewHolder(containerView)
            }
            else -> {
                val width = screenWidth ?: 0
                val layoutParams = containerView.layoutParams
                layoutParams.width = (width * 0.8).toInt()
                containerView.layoutParams = layoutParams
                context?.let {
                    containerView.setTailCardsMargin(it)
                }
                return RecognizeViewHolder(containerView)
            }
        }
    }

    inner class RecognizeViewHolder(override val containerView: View) : RecognizeListAdapter.RecognizeViewHolder(containerView) {

        override fun bindData(item: RecognizeListItem?) {
            super.bindData(item)
            val descriptionView = containerView.findViewById<EmojiTextView>(R.id.tv_recognize_desciption)
            // Setting both minLines and maxLines to 3 gives every card a three-line description:
            // short text is padded, and longer text ends in an ellipsis, so the cards in the row
            // share a height.
            descriptionView.minLines = 3
            descriptionView.maxLines = 3
            descriptionView.ellipsize = TextUtils.TruncateAt.END
            itemView.setOnClickListener {
                itemClickListener?.invoke(adapterPosition)
            }
            // The emoji holder height becomes 34 dp plus 16 sp, converted to pixels for this
            // device. It is changed on the existing params during bind, before the row is laid
            // out.
            val layoutParams = containerView.findViewById<LinearLayout>(R.id.rv_recognize_emoji_holder).layoutParams;
            layoutParams.height = DimensionUtils.dpToPx(containerView.context, 34F) + DimensionUtils.spToPx(containerView.context, 16F);
        }
    }
}
