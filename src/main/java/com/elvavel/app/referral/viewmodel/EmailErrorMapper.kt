package com.elvavel.app.referral.viewmodel

import com.elvavel.app.base.model.common.Status
import com.elvavel.app.features.referral.model.validateemail.ValidateEmailResponse
import io.reactivex.rxjava3.functions.Function

// Turns a failed validation call into a response with status code -1
internal object EmailErrorMapper: Function<Throwable, ValidateEmailResponse> {
    /**
     * Every kind of error gives the same result: no body and code -1. The cause is dropped.
     */
    override fun apply(t: Throwable): ValidateEmailResponse {
        return ValidateEmailResponse(null, Status(code = -1))
    }
}
