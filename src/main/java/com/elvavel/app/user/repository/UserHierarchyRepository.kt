/*
 * Wraps the network calls used by the user hierarchy, team and user search screens. Each method
 * reads the current customer id from the AppController singleton at call time and fixes the API
 * version and, where there is paging, the page size. It then returns the service's LiveData of
 * Resource unchanged, so callers observe results instead of receiving them synchronously.
 */
package com.elvavel.app.user.repository

import androidx.lifecycle.LiveData

import com.elvavel.app.AppController
import com.elvavel.app.base.model.teamsearch.TeamResponse
import com.elvavel.app.features.people.model.CompanyTopHierarchyResponse
import com.elvavel.app.features.userprofile.model.hierarchy.HierarchyResponse
import com.elvavel.app.features.userprofile.model.userattribute.UserAttributeConfigRequestPayload
import com.elvavel.app.features.userprofile.model.userslist.UsersListResponse
import com.elvavel.app.features.userprofile.model.userslist.userattributelist.UserServiceAttributeResponse
import com.elvavel.app.resource.Resource
import com.elvavel.app.data.provider.ServiceFactory
import com.elvavel.app.usersfilter.UsersFilterParams

class UserHierarchyRepository(private val serviceProvider: ServiceFactory) {

    fun getHierarchy(mUserId: Long): LiveData<Resource<HierarchyResponse>> {
        // This is the only call that goes to profileService instead of peopleService. It asks for
        // the given user's reporting structure at version v4.
        return serviceProvider.profileService.getReportingStructure("v4", AppController.getInstance().customerId, mUserId)
    }

    fun getTeams(
            page: Int,
            query: String?,
            getAllTeams: Boolean
    ): LiveData<Resource<TeamResponse>> {
        // The page size is fixed at 10, so callers move through results by raising page. The query
        // and the getAllTeams flag are passed through as given.
        return serviceProvider.peopleService.searchTeams(
                version = "v4",
                customerId = AppController.getInstance().customerId,
                page = page,
                size = 10,
                queryVal = query,
                getAllTeams = getAllTeams
        )
    }

    fun getCompanyTopHierarchy(): LiveData<Resource<CompanyTopHierarchyResponse>> {
        // Requests the company's top hierarchy with inactive members hidden, in a single call with
        // no paging.
        return serviceProvider.peopleService.getCompanyTopHierarchy(
                version = "v4",
                customerId = AppController.getInstance().customerId,
                hideInactive = true
        )
    }

    fun updateUserAttributes(
            userId: String?,
            body: List<UserAttributeConfigRequestPayload>?
    ): LiveData<Resource<UserServiceAttributeResponse>> {
        // Uses version v1.0, unlike the v4 calls above, so the request goes to a different version
        // segment of the path.
        return serviceProvider.peopleService.updateUserAttributes(
                version = "v1.0",
                customerId = AppController.getInstance().customerId,
                userId = userId,
                body = body
        )
    }

    fun searchUsers(page: Int, filterParams: UsersFilterParams?):
            LiveData<Resource<UsersListResponse>> {
        // Unlike the top hierarchy call, inactive users are included here, and similarity is
        // requested. Null entries are dropped from the filter list, and a missing filterParams or
        // payload list becomes an empty list, so the body is never null. For example, [a, null, b]
        // is sent as [a, b].
        return serviceProvider.peopleService.searchUsers(
                version = "v1.0",
                customerId = AppController.getInstance().customerId,
                page = page,
                showInactive = true,
                size = 10,
                sort = filterParams?.sort,
                showSimilarity = true,
                filterRequestPayloadList = filterParams?.filterRequestPayload?.filterNotNull()
                        ?: ArrayList()
        )
    }

}
