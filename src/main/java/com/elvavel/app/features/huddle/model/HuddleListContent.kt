/*
 * Describes one huddle entry: who it applies to, who created it, its id, name, type, and start and
 * end values.
 */
package com.elvavel.app.features.huddle.model

import com.elvavel.app.base.model.common.Creator

/**
 * Every field is nullable with a null default, so any subset of values can be supplied.
 */
data class HuddleListContent(var applicableFor: List<Creator>? = null,
                             var createdBy: Creator? = null,
                             var endDate: Long? = null,
                             var huddleId: Long? = null,
                             var huddleName: String? = null,
                             var huddleType: String? = null,
                             var startDate: Long? = null)
