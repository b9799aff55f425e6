/*
 * Wraps a CycleSearchRO page together with a Status, both nullable.
 */
package com.elvavel.app.features.goal.model.cyclesearch

import com.elvavel.app.base.model.common.Status

data class CycleSearchResponse
    (
    val responseObject : CycleSearchRO?   = null,
    val status         : Status?      = null)
