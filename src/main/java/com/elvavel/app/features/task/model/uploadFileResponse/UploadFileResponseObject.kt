/*
 * Pairs an uploaded file's response with its status; Gson maps the responseObject key here.
 */
package com.elvavel.app.features.task.model.uploadFileResponse

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status

data class UploadFileResponseObject(

    @SerializedName("responseObject")
    val responseObject: UploadFileResponse? = null,

    val status: Status? = null

)
