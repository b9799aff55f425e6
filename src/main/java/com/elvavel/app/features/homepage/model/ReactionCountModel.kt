/*
 * Pairs a mutable string-to-count map with a string list, both null by default.
 */
package com.elvavel.app.features.homepage.model

data class ReactionCountModel(
        var reactions: HashMap<String, Int>? = null,
        var ownReactions: List<String>? = null)
