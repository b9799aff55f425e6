/*
 * Describes a delivery target as a mutable data class; every field is nullable and defaults to
 * null, and extraSettings accepts any type.
 */
package com.elvavel.app.features.chathum.model

data class DeliveryTarget(var extraSettings: Any? = null,
                          var id: Long? = null,
                          var objectDisplayName: String? = null,
                          var objectId: Long? = null,
                          var objectType: String? = null,
                          var objectUrl: String? = null)
