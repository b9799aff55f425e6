/*
 * Workflow kinds for QnAActivityModel; MODULE_ASSESSMENT is the only value.
 */
package com.elvavel.app.base.features.qna.model

enum class QnAWorkflows {
    MODULE_ASSESSMENT
}
