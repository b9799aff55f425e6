/*
 * Holds a nullable name, image URL and Long id.
 */
package com.elvavel.app.features.complaints.model.complaintListResponse

data class CreatedBy(

    val imageUrl: String? = null,
    val name: String? = null,
    val id: Long? = null
)
