/*
 * Holds a dashboard count item and a status, each null by default.
 */
package com.elvavel.app.features.okr.model

import com.elvavel.app.base.model.common.Status

data class OkrDashboardCountResponseObject(
    var responseObject: OkrDashboardCountResponseItem? = null,
    var status: Status? = null
)
