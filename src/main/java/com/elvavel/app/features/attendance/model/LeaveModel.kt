/*
 * Describes a leave entry by category, description and palette colour, each optional.
 */
package com.elvavel.app.features.attendance.model

data class LeaveModel(

    val description: String? = null,

    val paletteColor: String? = null,

    val leaveCategory: String? = null

)
