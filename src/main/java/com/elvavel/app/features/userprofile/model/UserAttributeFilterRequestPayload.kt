/*
 * Base type for filter request payloads, where each subclass must supply a mutable, nullable user
 * search attribute.
 */
package com.elvavel.app.features.userprofile.model

import com.elvavel.app.features.userprofile.model.userslist.userattributelist.UserAttributeResponseObjectItem

abstract class UserAttributeFilterRequestPayload{
     abstract var userSearchAttribute: UserAttributeResponseObjectItem?
}
