/*
 * Describes one section record: ids, a creation time, an effective range kept as strings, an edit
 * flag and a string-keyed data map.
 */
package com.elvavel.app.features.userprofile.model.customtables

import com.elvavel.app.base.model.common.Creator
import java.util.HashMap

/**
 * Every field defaults to null, so any of them may be absent.
 */
data class SectionDataResponseObject(
    var createdBy: Long? = null,
    var createdOn: Long? = null,
    var customerId: Long? = null,
    var data: HashMap<String, CommonAccessTypeAndAnyValueObject>? = null,
    var editEnabled: Boolean? = null,
    var key: String? = null,
    var userId: Long? = null,
    var effectiveFrom: String? = null,
    var effectiveTo: String? = null,
    var actionTakenBy: Creator? = null,
    var sectionId: Long? = null
)
