/*
 * Wraps a list of course catalogue categories and a status, both nullable and null by default.
 */
package com.elvavel.app.features.learn.model

import com.elvavel.app.base.model.CommonContentModelList
import com.elvavel.app.base.model.common.Status

data class CourseCatalogueCategoryResponse
    (
        var responseObject : CommonContentModelList<CourseCatalogueCategoryResponseObject>? = null,

        var status : Status? = null
) {

}
