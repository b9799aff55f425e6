/*
 * Enumerates four objective kinds: individual, team, organization and draft.
 */
package com.elvavel.app.features.okr.enums

enum class ObjectiveKind {
    INDIVIDUAL,
    TEAM,
    ORGANIZATION,
    DRAFT
}
