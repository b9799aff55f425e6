/*
 * Returns a new Calendar for the current moment each time it is invoked.
 */
package com.elvavel.app.features.ideate.challenge.view.dialogfragment

import java.util.Calendar

internal object AlternateCalendarSupplier
    : Function0<Calendar> {
    override fun invoke(): Calendar {
        return Calendar.getInstance()
    }
}
