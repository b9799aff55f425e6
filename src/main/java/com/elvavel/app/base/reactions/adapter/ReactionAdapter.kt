/*
 * RecyclerView adapter that shows one emoji cell per Reaction and forwards taps to an optional
 * listener. Every position uses the same layout and holder type.
 */
package com.elvavel.app.base.reactions.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.reactions.listener.OnReactionClickListener
import com.elvavel.app.base.emoji.model.Reaction

class ReactionAdapter(val listener: OnReactionClickListener?) :
  RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  private var reactions: List<Reaction> = emptyList()
  /**
   * Swaps in the list without calling notify, so rows already on screen keep old content until the
   * caller refreshes the adapter.
   */
  public fun setReactions(data: List<Reaction>) {
    reactions = data
  }

  override fun getItemCount(): Int {
    return reactions.size
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // The check only guards the cast; onCreateViewHolder always returns a ReactionViewHolder.
    if (holder is ReactionViewHolder) {
      val reaction = reactions[position]
      holder.bind(reaction)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_emoji, parent, false)
    return ReactionViewHolder(view)
  }

  inner class ReactionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(emoji: Reaction) {
      val view: TextView = itemView.findViewById<EmojiTextView>(R.id.emoji_item_id)
      // A null unicode leaves the cell showing no text.
      view.text = emoji.unicode
      // The lambda captures this emoji, so rebinding a recycled holder replaces the listener with
      // one for the new item.
      itemView.findViewById<EmojiTextView>(R.id.emoji_item_id).setOnClickListener {
        listener?.onReactionClick(
          emoji
        )
      }
    }
  }
}
