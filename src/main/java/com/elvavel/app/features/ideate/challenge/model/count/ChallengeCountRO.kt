/*
 * Holds challenge counts per status; each defaults to null, so a missing count stays distinct from
 * zero.
 */
package com.elvavel.app.features.ideate.challenge.model.count

data class ChallengeCountRO(
    val active: Int? = null,
    val closed: Int? = null,
    val scheduled: Int? = null,
    val draft: Int? = null,
    val todo: Int? = null
)
