/*
 * Describes a created document request: its ids, creator, timestamps, template, status text and
 * comments.
 */
package com.elvavel.app.features.userprofile.model.document

import com.elvavel.app.base.model.common.Creator

/**
 * Every property defaults to null, so an instance can be built with no arguments and unset fields
 * stay null.
 */
data class CreateDocumentRequestResponseObject(

	var createdBy: Long? = null,

	var createdOn: Long? = null,

	var creator: Creator? = null,

	var customerId: Long? = null,

	var documentName: String? = null,

	var entityId: String? = null,

	var entityType: String? = null,

	var id: Long? = null,

	var requestComments: String? = null,

	var status: String? = null,

	var template: Template? = null,

	var templateId: Long? = null
)
