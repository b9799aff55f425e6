/*
 * Carries optional request comments and a template id, both defaulting to null.
 */
package com.elvavel.app.features.userprofile.model.document

data class DocumentRequestBody(
    var requestComments: String? = null,
    var templateId: Long? = null
)
