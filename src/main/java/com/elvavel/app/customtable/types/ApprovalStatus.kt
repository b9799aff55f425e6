package com.elvavel.app.customtable.types

enum class ApprovalStatus {
    //This showcases whether the request was approved
    APPROVED,
    //This signifies the request was rejected
    REJECTED,
    //This signifies the request waiting for any approval
    PENDING_APPROVAL,
    /**
     * Declared last, so its ordinal is 3; appending keeps earlier ordinals.
     */
    COMPLETED
}
