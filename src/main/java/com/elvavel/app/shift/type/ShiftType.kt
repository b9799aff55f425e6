/*
 * Classifies a scheduled day as a working shift or a non-working kind.
 */
package com.elvavel.app.shift.type

enum class ShiftType {
    SHIFT,
    WEEKLY_OFF,
    HOLIDAY,
    NO_SHIFT
}
