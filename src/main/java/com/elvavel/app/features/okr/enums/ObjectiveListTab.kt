/*
 * Enumerates five list tabs, the shared three plus FOLLOWED and DRAFTS.
 */
package com.elvavel.app.features.okr.enums

enum class ObjectiveListTab {
    INDIVIDUAL,
    TEAM,
    ORGANIZATION,
    FOLLOWED,
    DRAFTS
}
