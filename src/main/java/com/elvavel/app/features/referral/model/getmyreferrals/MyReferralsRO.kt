/*
 * Carries referral content items with paging counters; every field, and each list entry, may be
 * null.
 */
package com.elvavel.app.features.referral.model.getmyreferrals

data class MyReferralsRO(
    val number: Int?= null,
    val last: Boolean?= null,
    val numberOfElements: Int?= null,
    val size: Int?= null,
    val totalPages: Int?= null,
    val sort: Any?= null,
    val content: List<MyReferralsContentItem?>?= null,
    val first: Boolean?= null,
    val totalElements: Int?= null
)
