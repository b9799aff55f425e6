/*
 * Describes one course type by its name, id, customer id and disabled flag.
 */
package com.elvavel.app.features.learn.model

data class CourseTypeModel(
    val courseType: String? = null,
    val customerId: Long? = null,
    val id: Long? = null,
    val isDisabled: Boolean? = null
)
