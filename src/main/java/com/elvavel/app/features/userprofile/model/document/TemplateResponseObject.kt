package com.elvavel.app.features.userprofile.model.document

data class TemplateResponseObject(
    var customerId: Long? = null,
    var documentType: String? = null,
    var id: Long? = null,
    var providerName: String? = null,
    var status: String? = null,
    var templateId: String? = null,
    var title: String? = null,
    var visibility: String? = null
) {

    /**
     * Two templates are equal exactly when their ids match; all other fields are ignored.
     */
    override fun equals(other: Any?): Boolean {
        val comp: TemplateResponseObject = other as TemplateResponseObject

        return when {
            id == comp.id -> true
            else -> false
        }
    }

    override fun hashCode(): Int {
        // Folds the 64-bit id into an Int the same way Long.hashCode does, so equal ids hash
        // alike; a null id hashes to 0.
        return id.hashCode()
    }

    override fun toString(): String {
        return title ?: ""
    }
}
