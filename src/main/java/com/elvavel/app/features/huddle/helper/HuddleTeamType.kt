package com.elvavel.app.features.huddle.helper

/**
 * Whether a huddle's task and stats screens look at one team (TEAM) or at the whole organisation
 * (ORG). Passed between the screens as the "HUDDLE_TEAM_TYPE" serializable.
 */
enum class HuddleTeamType {
    TEAM,
    ORG
}
