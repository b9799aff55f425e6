package com.elvavel.app.features.learn.helper

/**
 * The tabs of a course module's resources: uploaded files, or web links. Passed to
 * CourseModuleFileFragment as the "tabType" serializable.
 */
enum class CourseModuleFileTabType {
    FILES,
    LINKS
}
