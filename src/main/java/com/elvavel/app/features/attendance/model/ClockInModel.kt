/*
 * Holds a named clock-in option with disabled, tracking and QR-scan flags, all nullable.
 */
package com.elvavel.app.features.attendance.model

data class ClockInModel(
    val name: String? = null,
    val isDisabled: Boolean? = null,
    val trackLocation: Boolean? = null,
    val allowQrCodeScan: Boolean? = null
)
