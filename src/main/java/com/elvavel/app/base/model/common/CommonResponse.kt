/*
 * Gson response with a Boolean read from the JSON key responseObject, plus a Status.
 */
package com.elvavel.app.base.model.common

import com.google.gson.annotations.SerializedName

data class CommonResponse (
      @SerializedName("responseObject")
      val commonResponseObject: Boolean? = null,
      val status: Status? = null
)
