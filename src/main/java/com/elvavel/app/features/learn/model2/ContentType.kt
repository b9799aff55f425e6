/*
 * Five bare content-kind constants with no fields or methods.
 */
package com.elvavel.app.features.learn.model2

enum class ContentType {
    DOCUMENT,
    LINK,
    AUDIO,
    VIDEO,
    SCORM_PACKAGE
}
