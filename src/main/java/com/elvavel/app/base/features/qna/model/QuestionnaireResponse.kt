/*
 * Pairs an optional list of questionnaire items with an optional status.
 */
package com.elvavel.app.base.features.qna.model

import com.elvavel.app.base.model.CommonContentModelList
import com.elvavel.app.base.model.common.Status

data class QuestionnaireResponse(

    val responseObject: CommonContentModelList<QuestionnaireContentItem>? = null,

    val status: Status? = null
)
