/*
 * Holds one course module's details for a user: identifiers, texts, order, progress, start and end
 * strings, status, duration, assessment settings and a list of module resources.
 */
package com.elvavel.app.features.learn.model

import java.util.ArrayList

/**
 * All eighteen properties are nullable vars defaulting to null, so absent fields stay null, and
 * data-class equality compares every one.
 */
data class CourseModuleDetailResponseObject(
    var courseId: Long? = null,

    var courseInstanceId: Long? = null,

    var courseModuleId: Long? = null,

    var customerId: Long? = null,

    var userId: Long? = null,

    var assessmentConfigModel: AssessmentConfigModel? = null,

    var isAssessmentAvailable: Boolean? = null,

    var moduleName: String? = null,

    var moduleDescription: String? = null,

    var moduleInstructions: String? = null,

    var order: Long? = null,

    var progress: Int? = null,

    var startedOn: String? = null,

    var endedOn: String? = null,

    var status: String? = null,

    var durationModel: DurationModel? = null,

    var showExtLmsScoreInfoMsg: Boolean? = null,

    var userModuleResourceModelList: ArrayList<ModuleFileType>? = null
)
