/*
 * Loads the tabs of a user's profile, the sections of one tab and the profile header, and saves an
 * edited header, each by forwarding to UserProfileRepository and returning its LiveData of a
 * Resource. The userProfileHeader holder is separate from these calls: no method here writes it,
 * so screens that share this view model set and observe it themselves.
 */
package com.elvavel.app.userprofile.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.features.userprofile.model.tabresponse.TabSectionsResponse
import com.elvavel.app.features.userprofile.model.tabresponse.UserProfileTabResponse
import com.elvavel.app.features.userprofile.model.userprofileheader.UserProfileHeaderResponse
import com.elvavel.app.features.userprofile.model.userprofileheader.UserProfileHeaderResponseObject
import com.elvavel.app.injection.repositories.UserProfileRepository
import com.elvavel.app.resource.Resource

class UserProfileTabViewModel(
    private val userProfileRepository: UserProfileRepository,
) : ViewModel() {

    val userProfileHeader: MutableLiveData<UserProfileHeaderResponseObject> = MutableLiveData()

    fun fetchUserProfileTab(id: Long): LiveData<Resource<UserProfileTabResponse>> =
        userProfileRepository.getUserProfileTabs(id)

    /**
     * tabId selects which tab's sections are requested for the user id.
     */
    fun fetchTabSections(id: Long, tabId: Long): LiveData<Resource<TabSectionsResponse>> =
        userProfileRepository.getTabSections(id, tabId)

    fun fetchUserProfileHeader(id: Long): LiveData<Resource<UserProfileHeaderResponse>> =
        userProfileRepository.getUserProfileHeader(id)

    fun updateUserProfileHeader(
        id: Long,
        profileHeaderResponse: UserProfileHeaderResponseObject?,
    ): LiveData<Resource<UserProfileHeaderResponse>> {
        return userProfileRepository.updateUserProfileHeader(id, profileHeaderResponse);
    }

}
