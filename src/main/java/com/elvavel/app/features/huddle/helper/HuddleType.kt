package com.elvavel.app.features.huddle.helper

import com.elvavel.app.huddle.types.SortMode

/**
 * The kind of a huddle (DEFAULT or DYNAMIC). The huddle list and the deep link put it in the
 * "HUDDLE_TYPE" extra as a SortMode, and the dashboard fragments read it back under this name.
 */
typealias HuddleType = SortMode
