package com.elvavel.app.attendance.adapter

import r.c.a.f_2

/**
 * All fields are nullable. The adapter shows only text, which may be null.
 */
data class CalendarEvent (val id:String?,val text:String?,val date: f_2?)
