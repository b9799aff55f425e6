package com.elvavel.app.features.jobs.model.joblist

/**
 * Represents a paginated list of jobs.
 *
 * @property number Current page number (nullable).
 * @property last Indicates whether this is the last page (nullable).
 * @property numberOfElements Number of elements on the current page (nullable).
 * @property size Page size (nullable).
 * @property totalPages Total number of pages available (nullable).
 * @property sort Sorting information (nullable).
 * @property content List of job listings as [JobListContentItem] (nullable).
 * @property first Indicates whether this is the first page (nullable).
 * @property totalElements Total number of jobs available (nullable).
 */
data class JobListResponseObject(
    val number: Int? = null,
    val last: Boolean? = null,
    val numberOfElements: Int? = null,
    val size: Int? = null,
    val totalPages: Int? = null,
    val sort: Any? = null,
    val content: List<JobListContentItem>? = null,
    val first: Boolean? = null,
    val totalElements: Int? = null
)
