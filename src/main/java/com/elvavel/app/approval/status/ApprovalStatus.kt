/*
 * Two approval states, pending or rejected, as plain constants.
 */
package com.elvavel.app.approval.status

enum class ApprovalStatus {
    APPROVAL_PENDING,
    REJECTED
}
