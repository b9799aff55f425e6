/*
 * Returns a new default-zone Calendar for the present moment on every invocation.
 */
package com.elvavel.app.features.ideate.challenge.view.dialogfragment

import java.util.Calendar

internal object CurrentCalendarSupplier
    : Function0<Calendar> {
    override fun invoke(): Calendar {
        return Calendar.getInstance()
    }
}
