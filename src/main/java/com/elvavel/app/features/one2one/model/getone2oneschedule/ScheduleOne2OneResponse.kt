/*
 * Pairs a status with schedule data, which Gson reads from the JSON key responseObject.
 */
package com.elvavel.app.features.one2one.model.getone2oneschedule

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status

data class ScheduleOne2OneResponse(

	@field:SerializedName("responseObject")
	val scheduleOne2OneRO: ScheduleOne2OneRO? = null,

	val status: Status? = null
)
