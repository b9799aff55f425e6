/*
 * Carries nullable course, instance, customer, module and resource ids plus a status string, all
 * null unless set.
 */
package com.elvavel.app.features.learn.model

data class CoursewareRefreshResponseObject(
    var courseId: Long? = null,
    var courseInstanceId: Long? = null,
    var customerId: Long? = null,
    var moduleId: Long? = null,
    var resourceId: Long? = null,
    var userModuleResourceStatus: String? = null
)
