/*
 * Pairs one CheckInResponseModel with a list of KeyResultCheckInModel entries in a single payload.
 */
package com.elvavel.app.features.okr.model

data class CheckInRequestBody(
    var checkInResponseModel: CheckInResponseModel? = null,
    var keyResultCheckInModels: List<KeyResultCheckInModel>? = null
)
