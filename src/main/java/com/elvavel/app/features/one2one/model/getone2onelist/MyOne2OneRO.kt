/*
 * Holds one page of a paged result: the items in content, plus page counters and sort entries.
 * Every field is nullable and defaults to null.
 */
package com.elvavel.app.features.one2one.model.getone2onelist

import com.elvavel.app.base.model.SortItem

data class MyOne2OneRO(

	val number: Int? = null,

	val last: Boolean? = null,

	val numberOfElements: Int? = null,

	val size: Int? = null,

	val totalPages: Int? = null,

	val sort: List<SortItem?>? = null,

	val content: List<MyOne2OneContentItem?>? = null,

	val first: Boolean? = null,

	val totalElements: Int? = null
)
