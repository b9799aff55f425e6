/*
 * Holds read-only channel fields that are all nullable and default to null, so an instance can be
 * built with no arguments. Because isActive is a nullable Boolean, it may be true, false or null.
 */
package com.elvavel.app.features.chathum.model

data class ExistingChannelResponseObject(
    val applicableType: String? = null,
    val createdBy: Long? = null,
    val entityType: String? = null,
    val name: String? = null,
    val customerId: Long? = null,
    val entityId: Long? = null,
    val id: Long? = null,
    val isActive: Boolean? = null,
    val createdOn: Long? = null
)
