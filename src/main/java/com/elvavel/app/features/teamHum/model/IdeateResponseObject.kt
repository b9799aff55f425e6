/*
 * Pairs a paged-or-listed set of idea content with an optional innovation index.
 */
package com.elvavel.app.features.teamHum.model

import com.elvavel.app.base.model.CommonContentModelList

data class IdeateResponseObject(
    val ideas: CommonContentModelList<IdeaContent>? = null,
    val innovationIndex: Double? = null
)
