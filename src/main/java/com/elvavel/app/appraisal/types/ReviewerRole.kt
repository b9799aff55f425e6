/*
 * Two reviewer roles, SELF and MANAGER, as plain enum constants.
 */
package com.elvavel.app.appraisal.types

enum class ReviewerRole {
    SELF,
    MANAGER
}
