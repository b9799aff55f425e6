/*
 * Pairs catalogue items, wrapped in CommonContentModelList, with a response Status; both may be
 * null.
 */
package com.elvavel.app.features.learn.model

import com.elvavel.app.base.model.CommonContentModelList
import com.elvavel.app.base.model.common.Status

data class CourseCatalogueListResponse(
    val responseObject: CommonContentModelList<CourseCatalogueListContentItem>? = null,
    val status: Status? = null
)
