/*
 * Two approval actions, each holding a private position, 0 and 1.
 */
package com.elvavel.app.approval.status

enum class ApprovalAction(private val position: Int) {
    SUBMIT_FOR_APPROVAL(0),
    APPROVED(1)
}
