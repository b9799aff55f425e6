/*
 * Wraps an AlignToObjectiveResponse together with a Status; either may be null.
 */
package com.elvavel.app.features.okr.model

import com.elvavel.app.base.model.common.Status

data class AlignToObjectiveResponseObject(var responseObject: AlignToObjectiveResponse? = null, var status: Status? = null)
