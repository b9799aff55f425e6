/*
 * Two course states as bare constants; no transitions are defined here.
 */
package com.elvavel.app.features.learn.model2

enum class CourseState {
    ACTIVE,
    COMPLETED
}
