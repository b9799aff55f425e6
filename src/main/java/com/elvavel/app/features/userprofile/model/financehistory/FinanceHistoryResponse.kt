/*
 * Pairs the finance history result object with a Status; either may be absent.
 */
package com.elvavel.app.features.userprofile.model.financehistory

import com.elvavel.app.base.model.common.Status

data class FinanceHistoryResponse(
    val responseObject: FinanceHistoryResponseObject? = null,
    val status: Status? = null
)
