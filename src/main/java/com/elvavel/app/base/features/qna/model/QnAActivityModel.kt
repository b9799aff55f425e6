/*
 * Parcelable set of ids and a tracking code for one QnA attempt; every field is nullable and
 * mutable, and workflow picks a QnAWorkflows value.
 */
package com.elvavel.app.base.features.qna.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class QnAActivityModel(
    var assessmentId: Long? = null,
    var qnaTrackingCode: String? = null,
    var questionnaireId: Long? = null,
    var workflow: QnAWorkflows? = null,
    var attemptId: Long? = null
) : Parcelable
