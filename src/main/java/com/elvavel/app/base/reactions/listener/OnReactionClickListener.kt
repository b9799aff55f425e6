package com.elvavel.app.base.reactions.listener

import com.elvavel.app.base.emoji.model.Reaction

/**
 * Callback that ReactionAdapter invokes with the Reaction whose emoji view was tapped.
 */
interface OnReactionClickListener {
  fun onReactionClick(reaction: Reaction)
}
