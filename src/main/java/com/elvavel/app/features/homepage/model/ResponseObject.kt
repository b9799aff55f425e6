/*
 * Bundles up to three optional results into one value; only reactionCountModel can be reassigned
 * after construction.
 */
package com.elvavel.app.features.homepage.model

import com.elvavel.app.base.model.CommonContentModelList

data class ResponseObject(val commentModel: CommonContentModelList<Content>? = null,
                          val dailyhumResponseModel: DailyhumResponseModel? = null,
                          var reactionCountModel: ReactionCountModel? = null)
