/*
 * Inflates the emoji grid layout and fills its RecyclerView with a ReactionAdapter holding the
 * given reactions, passing clicks to the optional listener. The caller places rootView in its own
 * container.
 */
package com.elvavel.app.base.emoji3

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.reactions.adapter.ReactionAdapter
import com.elvavel.app.base.reactions.listener.OnReactionClickListener
import com.elvavel.app.base.emoji.model.Reaction

/**
 * @purpose build grid view for showing emoji avaailable
 *
 */
class EmojiGridView(
    context: Context,
    private val emojicons: List<Reaction>,
    onEmojiconClickedListener: OnReactionClickListener?
) {

    val rootView: View

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent, so the XML root's layout params are not applied here.
        rootView = inflater.inflate(R.layout.layout_emoji_grid_view, null)
        val gridView = rootView.findViewById<RecyclerView>(R.id.emoji_rv)
        val adapter = ReactionAdapter(onEmojiconClickedListener)
        adapter.setReactions(emojicons)
        // Nine columns per row: 20 reactions fill three rows of 9, 9 and 2.
        gridView.layoutManager = GridLayoutManager(context, 9)
        gridView.adapter = adapter
    }
}
