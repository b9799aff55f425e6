/*
 * Describes one history entry: who acted, when it was created, its effective range, customer,
 * section and user ids, and a keyed data map.
 */
package com.elvavel.app.features.userprofile.model.customtables

import com.elvavel.app.base.model.common.Creator

data class HistoryResponseObject(
    var actionTakenBy: Creator? = null,
    var createdOn: Long? = null,
    var customerId: Long? = null,
    var data: HashMap<String, CommonAccessTypeAndAnyValueObject>? = null,
    var editEnabled: Boolean? = null,
    var effectiveFrom: Long? = null,
    var effectiveTo: Long? = null,
    var key: String? = null,
    var sectionId: Long? = null,
    var userId: Long? = null
)
