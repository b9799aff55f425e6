/*
 * Two submission states, pending or approved, as plain constants.
 */
package com.elvavel.app.approval.status

enum class SubmissionStatus {
    SUBMISSION_PENDING,
    APPROVED
}
