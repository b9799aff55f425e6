/*
 * Response counterpart of the alignment request, with both sides given as AlignedObjective values.
 */
package com.elvavel.app.features.okr.model

data class AlignToObjectiveResponse(
    var immediateChildren: MutableList<AlignedObjective>? = null,
    var immediateParent: AlignedObjective? = null
)
