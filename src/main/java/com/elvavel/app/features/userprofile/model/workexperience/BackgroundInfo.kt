/*
 * Groups a resume and an experience record with customer, record and user ids and an edit flag,
 * all nullable.
 */
package com.elvavel.app.features.userprofile.model.workexperience

data class BackgroundInfo(

	val resume: Resume? = null,

	val customerId: Long? = null,

	val id: Long? = null,

	val editEnabled: Boolean? = null,

	val experience: Experience? = null,

	val userId: Long? = null
)
