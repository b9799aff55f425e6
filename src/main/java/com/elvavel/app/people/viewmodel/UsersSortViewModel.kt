/*
 * Supplies the user list screen with its service calls and with sort options built from the
 * attribute definitions. Callers fetch attributes through getServiceAttributes, store them in
 * attributes, and then call buildSortOptions. That method derives the localized sort labels and
 * four flags telling which optional attributes exist. The flags stay stale until buildSortOptions
 * runs again after attributes change.
 */
package com.elvavel.app.people.viewmodel

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.resource.Resource
import com.elvavel.app.user.repository.UserHierarchyRepository
import com.elvavel.app.usersfilter.UsersFilterParams
import com.elvavel.app.features.userprofile.model.userslist.UsersListResponse
import com.elvavel.app.features.userprofile.model.userslist.userattributelist.UserAttributeResponseObjectItem
import com.elvavel.app.features.userprofile.model.userslist.userattributelist.UserServiceAttributeResponse

class UsersSortViewModel(private val peopleRepository: UserHierarchyRepository) :
    AndroidViewModel(AppController.getInstance()) {

    /**
     * Must be filled by the caller before buildSortOptions. A null value leaves only the four name
     * and email options and all flags false.
     */
    val attributes = MutableLiveData<ArrayList<UserAttributeResponseObjectItem>>()
    private var reportingManager = false
    private var userTeam = false
    private var userDesignation = false
    private var location = false
    private val sortOptions = ArrayList<String>()
    /**
     * This is the AppController given to the constructor, used only for string resource lookups.
     */
    private val appController: AppController = getApplication()


    val isUserDesignation: Boolean
        get() = userDesignation

    val isLocation: Boolean
        get() = location

    val isReportingManager: Boolean
        get() = reportingManager

    val isUserTeam: Boolean
        get() = userTeam

    /**
     * Always asks for the en-US locale with an empty attribute list.
     */
    fun getServiceAttributes(): LiveData<Resource<UserServiceAttributeResponse>> =
        peopleRepository.updateUserAttributes("en-US", listOf())

    fun getUsersList(page: Int, filter: UsersFilterParams?): LiveData<Resource<UsersListResponse>> =
        peopleRepository.searchUsers(
            page = page,
            filterParams = filter
        )


    /**
     * Clearing every flag and the list first means repeated calls rebuild from scratch instead of
     * appending duplicates.
     */
    fun buildSortOptions() {
        reportingManager = false
        userTeam = false
        userDesignation = false
        location = false

        sortOptions.clear()
        sortOptions.add(appController.getString(R.string.sort_name_a_to_z))
        sortOptions.add(appController.getString(R.string.sort_name_z_to_a))
        sortOptions.add(appController.getString(R.string.sort_email_a_to_z))
        sortOptions.add(appController.getString(R.string.sort_email_z_to_a))

        // Each recognized key sets its flag. reportingManager adds no sort options, while the
        // other three keys each add an A to Z and Z to A pair. Example: keys userTeam and location
        // give 8 options in attribute order: the four base ones, then the team pair, then the
        // location pair. A repeated key adds its pair again.
        attributes.value?.forEach { item ->
            if (item?.key == "reportingManager") {
                reportingManager = true
            }
            if (item?.key == "userTeam") {
                userTeam = true
                sortOptions.add(appController.getString(R.string.sort_team_a_to_z))
                sortOptions.add(appController.getString(R.string.sort_team_z_to_a))
            }
            if (item?.key == "userDesignation") {
                userDesignation = true
                sortOptions.add(appController.getString(R.string.sort_designation_a_to_z))
                sortOptions.add(appController.getString(R.string.sort_designation_z_to_a))
            }

            if (item?.key == "location") {
                location = true
                sortOptions.add(appController.getString(R.string.sort_location_a_to_z))
                sortOptions.add(appController.getString(R.string.sort_location_z_to_a))
            }
        }
    }

}
