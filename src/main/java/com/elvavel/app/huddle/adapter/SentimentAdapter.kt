/*
 * Shows a row of emoji sentiment choices and highlights the one whose sentiment value equals
 * selectedSentiment. setReactions and setSelectedSentiment only store values, so the caller must
 * notify the adapter to redraw. A tap moves the selection inside the adapter, redraws the old and
 * new rows, and then reports the tapped position through clickListener. selectedPosition records
 * which row was last highlighted, so the next tap knows which row to clear.
 */
package com.elvavel.app.huddle.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.emoji.widget.EmojiTextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.features.huddle.model.SentimentReaction
import kotlinx.android.extensions.LayoutContainer

class SentimentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var reactions: List<SentimentReaction> = arrayListOf()
    /**
     * Compared with exact Double equality against each reaction's sentiment.
     */
    private var selectedSentiment: Double? = null
    private var clickListener: ((Int) -> Unit)? = null
    /**
     * Stays -1 until a highlighted row has been bound or a row has been tapped.
     */
    private var selectedPosition: Int = -1
    private var context: Context? = null

    fun setReactions(data: List<SentimentReaction>, selectedSentiment: Double?) {
        this.reactions = data
        this.selectedSentiment = selectedSentiment
    }

    fun setClickListener(clickListener: (Int) -> Unit) {
        this.clickListener = clickListener
    }

    fun setSelectedSentiment(selectedSentiment: Double?) {
        this.selectedSentiment = selectedSentiment
    }

    override fun getItemCount() = reactions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_emoji, parent, false)
        return SentimentViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = reactions[position]
        (holder as? SentimentViewHolder)?.bind(item)
    }

    inner class SentimentViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(reaction: SentimentReaction?) {
            // Uses the context captured in onCreateViewHolder to load the two background
            // drawables.
            context?.let {
                itemView.findViewById<EmojiTextView>(R.id.emojiItemId).text =
                    reaction?.unicode
                // The null check keeps a null selection from matching a reaction whose sentiment
                // is also null, so no row is highlighted when nothing is selected.
                if (selectedSentiment != null && selectedSentiment == reaction?.sentiment) {
                    itemView.findViewById<EmojiTextView>(R.id.emojiItemId).background =
                        ContextCompat.getDrawable(
                            it,
                            R.drawable.background_home_grid_emoji_selected
                        )
                    // Binding the highlighted row records its position for the next tap.
                    selectedPosition = adapterPosition
                } else {
                    itemView.findViewById<EmojiTextView>(R.id.emojiItemId).background =
                        ContextCompat.getDrawable(
                            it,
                            R.drawable.background_home_grid_emoji_unselected
                        )
                }
                // Moves the selection here and redraws both the old and the new selected item
                itemView.setOnClickListener {
                    // Example: row 2 is selected and row 4 is tapped. Rows 2 and 4 are both
                    // notified. On rebind, row 2 no longer matches selectedSentiment and gets the
                    // unselected background, while row 4 gets the selected one.
                    val previousSelected = selectedPosition
                    selectedPosition = adapterPosition
                    selectedSentiment = reaction?.sentiment
                    notifyItemChanged(previousSelected)
                    notifyItemChanged(adapterPosition)
                    clickListener?.invoke(adapterPosition)
                }
            }
        }
    }
}
