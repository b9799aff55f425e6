/*
 * Two request states, each with a public position equal to 0 or 1.
 */
package com.elvavel.app.approval.status

enum class RequestStatus(val position: Int) {
    PENDING(0),
    REJECTED(1)
}
