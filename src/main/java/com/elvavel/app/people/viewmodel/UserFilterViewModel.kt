/*
 * Reduces a list of attribute filter payloads to those with a query set, and records whether any
 * survived so that isActiveFilter can report it afterwards.
 */
package com.elvavel.app.people.viewmodel

import androidx.lifecycle.ViewModel
import com.elvavel.app.injection.repositories.UserProfileRepository
import com.elvavel.app.features.userprofile.model.UserAttributeFilterRequestPayload
import com.elvavel.app.features.userprofile.model.userslist.userattributelist.UserAttributeFilterLongRequestPayload
import com.elvavel.app.features.userprofile.model.userslist.userattributelist.UserAttributeFilterStringRequestPayload

class UserFilterViewModel(userProfileRepository: UserProfileRepository) :
    ViewModel() {

    /**
     * Only filterActive writes this flag, and it resets it at the start of each call. It therefore
     * reflects the most recent call only, and it is false before the first call.
     */
    private var activeFilter = false

    fun filterActive(items: ArrayList<UserAttributeFilterRequestPayload?>?): ArrayList<UserAttributeFilterRequestPayload?> {
        activeFilter = false
        val activeItems = ArrayList<UserAttributeFilterRequestPayload?>()
        // A null list gives an empty result. Null entries and payloads of any other type are
        // dropped silently.
        items?.forEach { item ->
            if (item is UserAttributeFilterStringRequestPayload) {
                // A null or empty query counts as unset. Example: string payloads with queries "x"
                // and null yield one item, and activeFilter ends true.
                if (!item.query.isNullOrEmpty()) {
                    activeItems.add(item)
                    activeFilter = true
                }
            }
            if (item is UserAttributeFilterLongRequestPayload) {
                if (!item.query.isNullOrEmpty()) {
                    activeItems.add(item)
                    activeFilter = true
                }
            }
        }
        return activeItems
    }

    val isActiveFilter: Boolean
        get() = activeFilter
}
