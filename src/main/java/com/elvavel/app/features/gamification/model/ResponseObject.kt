/*
 * Paged payload of Content items used by MonthlyBadgesResponse; fields nullable.
 */
package com.elvavel.app.features.gamification.model

data class ResponseObject(
    val content: List<Content>? = null,
    val totalPages: Int? = null
)
