/*
 * Wraps a list of course category search results together with a status, both null by default.
 */
package com.elvavel.app.features.learn.model

import com.elvavel.app.base.model.CommonContentModelList
import com.elvavel.app.base.model.common.Status

data class CategorySearchResponse
    (
        var responseObject : CommonContentModelList<CategorySearchResponseObject>? = null,

        var status : Status? = null
) {

}
