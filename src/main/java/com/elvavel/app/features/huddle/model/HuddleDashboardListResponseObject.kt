/*
 * Holds a paged list of huddle entries with a status; both fields are mutable and default to null.
 */
package com.elvavel.app.features.huddle.model

import com.elvavel.app.base.model.CommonContentModelList
import com.elvavel.app.base.model.common.Status

data class HuddleDashboardListResponseObject(var responseObject : CommonContentModelList<HuddleListContent> ? = null,

                                             var status : Status? = null)
