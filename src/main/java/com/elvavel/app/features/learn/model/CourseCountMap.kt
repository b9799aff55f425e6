/*
 * Holds two nullable counts, one for ACTIVE and one for COMPLETED.
 */
package com.elvavel.app.features.learn.model

data class CourseCountMap(
    var ACTIVE: Long? = null,
    var COMPLETED: Long? = null
)
