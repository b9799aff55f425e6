package com.elvavel.app.features.huddle.types

import com.elvavel.app.huddle.types.SortMode

/**
 * The huddle kind as the dashboard's tab adapter sees it; the home fragment hands it the same
 * value it read from "HUDDLE_TYPE".
 */
typealias HuddleModeType = SortMode
