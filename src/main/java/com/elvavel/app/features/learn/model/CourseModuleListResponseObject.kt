/*
 * Pairs the last visited module's id with the user's module list, both nullable.
 */
package com.elvavel.app.features.learn.model

import com.elvavel.app.base.model.CommonContentModelList

data class CourseModuleListResponseObject(

    var lastVisitedModuleId: Long? = null,

    var userModules: CommonContentModelList<CourseModuleContent>? = null
)
