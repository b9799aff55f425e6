/*
 * Carries assignee items with a result count; the list, each entry and the count may be null.
 */
package com.elvavel.app.features.userprofile.model.reportingmanagerresponse

import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem

data class ReportingManagerResponseObject(

	val responseList: List<AssigneeResponseListItem?>? = null,

	val numberOfResults: Int? = null
)
