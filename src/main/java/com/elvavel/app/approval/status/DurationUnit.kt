/*
 * Three time units, days, weeks and months, as plain constants.
 */
package com.elvavel.app.approval.status

enum class DurationUnit {
    DAYS,
    WEEKS,
    MONTHS
}
