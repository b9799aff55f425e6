/*
 * Wraps an API reply; Gson reads the payload from the JSON key responseObject.
 */
package com.elvavel.app.base.model

import com.google.gson.annotations.SerializedName
import com.elvavel.app.base.model.common.Status

class CommonApiResponse<T> {
    @SerializedName("responseObject")
    var response: T? = null
    var status: Status? = null
}
