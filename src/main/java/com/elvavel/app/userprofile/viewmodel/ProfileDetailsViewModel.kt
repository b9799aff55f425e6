/*
 * Backs the profile detail pickers: the search and add methods forward a query to
 * UserProfileRepository and return its result as it is, while the fields hold the names and items
 * a caller has picked. This class never writes its own fields, so the code that uses it must set
 * and read them. They survive configuration changes along with the view model, but it does not
 * persist them.
 */
package com.elvavel.app.userprofile.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.model.locationsearch.LocationItem
import com.elvavel.app.base.model.user.UserRoleItem
import com.elvavel.app.features.recruit.model.CandidateDetail.Company
import com.elvavel.app.features.recruit.model.CandidateDetail.School
import com.elvavel.app.features.userprofile.model.denomination.DenominationSearchResponseObjectItem
import com.elvavel.app.features.userprofile.model.managerlist.ProjectManagerResponseListItem
import com.elvavel.app.features.userprofile.model.userprofileheader.HeaderValueItem
import com.elvavel.app.features.userprofile.model.userprofileheader.HeaderValueObject
import com.elvavel.app.injection.repositories.UserProfileRepository
import java.util.LinkedHashSet

class ProfileDetailsViewModel(private val userProfileRepository: UserProfileRepository) : ViewModel() {
    /**
     * Display names for each picker, observed separately from the selected objects below; those
     * are plain vars, so changing them notifies no one.
     */
    val managerName = MutableLiveData<String>()
    val schoolName = MutableLiveData<String>()
    val locationName = MutableLiveData<String>()
    val companyName = MutableLiveData<String>()
    val denominationName = MutableLiveData<String>()
    val roleName = MutableLiveData<String>()
    val teamName = MutableLiveData<String>()
    val applicantName = MutableLiveData<String>()

    var projectManager: ProjectManagerResponseListItem? = null
    var searchQuery : String? = null
    var searchKeyword :String? = null

    var location: LocationItem? = null
    var company: Company? = null
    var school: School? = null
    var denomination: DenominationSearchResponseObjectItem? = null
    var headerValue: HeaderValueObject? = null

    var headerValueItem: HeaderValueItem? = null

    /**
     * A LinkedHashSet keeps the chosen roles in insertion order and ignores a role already present
     * by equals, so adding the same role twice leaves one entry.
     */
    val userRoles = LinkedHashSet<UserRoleItem>()

    fun searchProjectManagers(query: String?) = userProfileRepository.getProjectManagers(query)
    fun searchSchools(query: String?) = userProfileRepository.searchSchools(query)
    fun searchLocations(query: String?) = userProfileRepository.getLocations(query = query)
    fun addCompany(query: String?) = userProfileRepository.addCompany(query)
    fun addSchool(query: String?) = userProfileRepository.addSchool(query)
    fun searchCompanies(query: String?)= userProfileRepository.searchCompanies(query)
    fun searchDenominations(query: String?)= userProfileRepository.searchDenominations(query)
    fun searchDesignations(query: String?)= userProfileRepository.getHeaderDesignations(query)
    fun fetchRoles() = userProfileRepository.getHeaderRoles()
    fun searchTeams(query: String?) = userProfileRepository.getHeaderTeamList(query)
    fun searchLinkedApplicants(query: String?) = userProfileRepository.searchLinkedApplicants(query)
}
