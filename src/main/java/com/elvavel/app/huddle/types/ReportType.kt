/*
 * Report scopes; HuddleRepository.fetchCheckInsByType passes one to the dashboard-users request.
 */
package com.elvavel.app.huddle.types

enum class ReportType {
    SELF,
    ORG,
    TEAM,
    DYNAMIC
}
