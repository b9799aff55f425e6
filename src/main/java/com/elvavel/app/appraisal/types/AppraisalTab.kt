/*
 * Tab kinds that AppraisalTabsAdapter maps to fragments and titles.
 */
package com.elvavel.app.appraisal.types

enum class AppraisalTab {
    PENDING_FEEDBACK,
    SUGGESTED_REVIEWERS,
    MANAGER_REVIEW
}
