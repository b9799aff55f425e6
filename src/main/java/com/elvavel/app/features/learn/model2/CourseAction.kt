/*
 * Three bare course action constants, carrying no data or behaviour.
 */
package com.elvavel.app.features.learn.model2

enum class CourseAction {
    NEXT_COURSE,
    TAKE_ASSESSMENT,
    FINISH_COURSE
}
