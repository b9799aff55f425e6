/*
 * Request body carrying an optional list of immediate children and an optional immediate parent.
 */
package com.elvavel.app.features.okr.model

data class AlignToObjectiveRequestObject(
    var immediateChildren: MutableList<ImmediateChildren>? = null,
    var immediateParent: ImmediateParent? = null
)
