/*
 * Holds a single entry of the feed, including where it links and the object it targets.
 */
package com.elvavel.app.base.model.feed

import com.elvavel.app.base.model.common.ViewMoreViewLess

/**
 * Every field defaults to null except viewMoreViewLess, which is mutable and starts as a new
 * ViewMoreViewLess for each item.
 */
data class FeedResponseItem(
    val id: String? = null,
    val userId: Long? = null,
    val customerId: Long? = null,
    val eventName: String? = null,
    val eventModule: String? = null,
    val title: String? = null,
    val desc: String? = null,
    val targetLink: String? = null,
    val imageLink: String? = null,
    val target: PayloadEntityV2? = null,
    val publishedOn: Long? = null,
    val status: String? = null,
    val type: String? = null,
    val seen: Boolean? = null,
    var viewMoreViewLess: ViewMoreViewLess = ViewMoreViewLess()

)
