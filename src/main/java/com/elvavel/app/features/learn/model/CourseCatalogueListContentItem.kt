/*
 * Holds one course instance entry from a course catalogue listing, with every field nullable and
 * defaulting to null.
 */
package com.elvavel.app.features.learn.model

data class CourseCatalogueListContentItem(
    val courseInstanceStatus: String? = null,
    val updatedBy: Long? = null,
    val courseInstanceId: Long? = null,
    val courseCategories: List<CourseCatalogueCategoryResponseObject>? = null,
    val createdBy: Long? = null,
    val publishedDate: String? = null,
    val updatedOn: String? = null,
    val courseId: Long? = null,
    val createdOn: String? = null,
    val courseInstanceName: String? = null,
    val startDate: String? = null,
    val imageUrl: String? = null
)
