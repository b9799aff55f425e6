/*
 * Reaction chip view that inflates its item layout into itself and exposes the emoji, count and
 * root views as public fields for callers to fill in.
 */
package com.elvavel.app.customview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import com.elvavel.app.R

class EmojiReactionView : LinearLayout {

   lateinit var emoji_unicode: TextView
   lateinit var emoji_count: TextView
   lateinit var emoji_ll_root: LinearLayout

    init {

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = inflater.inflate(com.elvavel.app.R.layout.item_recognize_home_emoji_reaction, this,true)

        emoji_unicode = view.findViewById<EmojiTextView>(R.id.etv_recognize_grid_emoji)
        emoji_count = view.findViewById(R.id.tv_recognize_grid_emoji_count)
        emoji_ll_root = view.findViewById(R.id.ll_item_recognize_home_emoji)
    }
    /**
     * Only a Context constructor exists, so this view is built in code; XML inflation needs a
     * constructor that also takes an AttributeSet.
     */
    constructor(context: Context?) : super(context)

}
