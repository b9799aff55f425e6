/*
 * Common base for custom attribute list items, exposing the attributeType that picks each item's
 * concrete class.
 */
package com.elvavel.app.features.userprofile.model.professionalinfo

abstract class CustomAttributeListResponse {
    abstract var attributeType:String?
}
