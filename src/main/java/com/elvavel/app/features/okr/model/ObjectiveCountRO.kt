/*
 * Holds nullable counts of objectives for each list category, plus followed and draft objective
 * counts.
 */
package com.elvavel.app.features.okr.model

data class ObjectiveCountRO(
    val ownList: Int? = null,
    val ownTeamList: Int? = null,
    val organizationList: Int? = null,
    val othersList: Int? = null,
    val othersTeamList: Int? = null,
    val followedObjectiveCount: Int? = null,
    val draftObjectiveCount: Int? = null
)
