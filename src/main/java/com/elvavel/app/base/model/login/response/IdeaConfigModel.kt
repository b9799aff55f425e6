/*
 * Pairs a customer id with whether idea upvoting is enabled.
 */
package com.elvavel.app.base.model.login.response

data class IdeaConfigModel (val customerId: Long?=null, val ideaUpvoteEnabled: Boolean?=null)
