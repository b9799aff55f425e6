/*
 * Carries schedule settings: frequency type, a day count and config type.
 */
package com.elvavel.app.features.one2one.model.getone2oneschedule

data class ScheduleOne2OneRO(

	val frequencyType: String? = null,

	val frequencyDays: Int? = null,

	val configType: String? = null
)
