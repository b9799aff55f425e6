/*
 * Fetches the sections of one profile tab for a user by delegating to the repository, which
 * returns a LiveData of the wrapped response; the class holds no state.
 */
package com.elvavel.app.userprofile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.features.userprofile.model.tabresponse.TabSectionsResponse
import com.elvavel.app.injection.repositories.UserProfileRepository
import com.elvavel.app.resource.Resource

class TabSectionsViewModel constructor(private val userProfileRepository: UserProfileRepository) :
    ViewModel() {

    fun getTabSections(
        userId: Long,
        tabId: Long
    ): LiveData<Resource<TabSectionsResponse>> =
        userProfileRepository.getTabSections(userId, tabId)

}
