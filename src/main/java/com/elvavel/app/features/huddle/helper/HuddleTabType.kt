package com.elvavel.app.features.huddle.helper

import com.elvavel.app.huddle.types.ReviewScope

/**
 * The scope of a huddle dashboard tab. The tab adapter puts a ReviewScope in the "tabType"
 * argument, and the tab fragment reads it back under this name.
 */
typealias HuddleTabType = ReviewScope
