/*
 * Two constants separating a personal course list from the catalogue.
 */
package com.elvavel.app.features.learn.model2

enum class CourseListType {
    MY_COURSES,
    COURSE_CATALOGUE
}
