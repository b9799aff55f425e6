/*
 * Wraps a nullable list of category objects together with a nullable Status.
 */
package com.elvavel.app.features.recognize.model

import com.elvavel.app.base.model.common.Status

data class RecognitionCategoryResponse(
    var responseObject: List<RecognitionCategoryResponseObject>? = null,
    var status: Status? = null
)
