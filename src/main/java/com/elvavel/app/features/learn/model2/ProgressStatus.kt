/*
 * Four progress constants; the trailing comma after INCOMPLETE is valid Kotlin.
 */
package com.elvavel.app.features.learn.model2

enum class ProgressStatus {
    NOT_STARTED,
    IN_PROGRESS,
    COMPLETED,
    INCOMPLETE,
}
