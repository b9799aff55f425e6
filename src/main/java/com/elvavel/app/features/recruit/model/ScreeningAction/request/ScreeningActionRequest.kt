/*
 * Carries a requested next state and a comment, both null unless set.
 */
package com.elvavel.app.features.recruit.model.ScreeningAction.request

data class ScreeningActionRequest(
    var nextState: String? = null,
    var comment: String? = null
)
