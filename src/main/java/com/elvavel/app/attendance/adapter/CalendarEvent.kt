/*
 * Holds one calendar entry's id, display text and date, each of which may be null.
 */
package com.elvavel.app.attendance.adapter

import org.threeten.bp.LocalDate

data class CalendarEvent (val id:String?,val text:String?,val date: LocalDate?)
