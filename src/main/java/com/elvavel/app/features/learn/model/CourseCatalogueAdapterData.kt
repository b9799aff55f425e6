/*
 * Pairs one catalogue category with its course items and a nullable view-more flag.
 */
package com.elvavel.app.features.learn.model

data class CourseCatalogueAdapterData(
    var courseCategoryModel: CourseCatalogueCategoryResponseObject? = null,
    var courseDetailModel: List<CourseCatalogueListContentItem>? = null,
    var isViewMore : Boolean? = null
) {
}
