package com.elvavel.app.features.goal.model.mygoalrespoonse

/**
 * One page of goals; content holds the goals of the page and totalElements the count of all pages.
 */
data class ResponseObject(
  val number: Int? = null,
  val last: Boolean? = null,
  val numberOfElements: Int? = null,
  val size: Int? = null,
  val totalPages: Int? = null,
  val content: List<ContentItem>? = null,
  val first: Boolean? = null,
  val totalElements: Int? = null
)
