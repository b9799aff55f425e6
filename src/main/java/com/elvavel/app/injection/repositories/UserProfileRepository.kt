/*
 * Forwards user-profile reads and writes to the profile service obtained from the injected
 * ServiceFactory, adding a fixed API version string and the current customer id to each request.
 * Every method calls serviceProvider.getProfileService() afresh, reads the customer id from the
 * AppController singleton at call time, and returns the service's result unchanged. Three search
 * methods hand back RxJava Observables; all the others hand back LiveData wrapping a Resource, so
 * callers subscribe or observe to get data or errors. No state is held between calls, so the
 * methods can be called in any order.
 */
package com.elvavel.app.injection.repositories

import androidx.lifecycle.LiveData

import com.google.gson.JsonArray
import com.elvavel.app.AppController
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.model.locationsearch.OnBoardingLocationResponse
import com.elvavel.app.resource.Resource
import com.elvavel.app.data.provider.ServiceFactory
import com.elvavel.app.features.userprofile.model.SummaryResponse
import com.elvavel.app.features.userprofile.model.appraisal.AppraisalSummaryResponse
import com.elvavel.app.features.userprofile.model.common.CurrentProjectResponse
import com.elvavel.app.features.userprofile.model.common.EmploymentTypeResponse
import com.elvavel.app.features.userprofile.model.common.PayGradeResponse
import com.elvavel.app.features.userprofile.model.configlists.GenderListResponse
import com.elvavel.app.features.userprofile.model.customtables.CustomTableCreateRequest
import com.elvavel.app.features.userprofile.model.customtables.CustomTableUpdateRequest
import com.elvavel.app.features.userprofile.model.customtables.HistoryResponse
import com.elvavel.app.features.userprofile.model.customtables.SectionDataResponse
import com.elvavel.app.features.userprofile.model.denomination.DenominationSearchResponse
import com.elvavel.app.features.userprofile.model.document.ApplicabilityResponse
import com.elvavel.app.features.userprofile.model.document.CreateDocumentRequestResponse
import com.elvavel.app.features.userprofile.model.document.CreateDocumentResponse
import com.elvavel.app.features.userprofile.model.document.DocumentBody
import com.elvavel.app.features.userprofile.model.document.DocumentListResponse
import com.elvavel.app.features.userprofile.model.document.DocumentRequestBody
import com.elvavel.app.features.userprofile.model.document.DocumentRequestListResponse
import com.elvavel.app.features.userprofile.model.document.TemplateResponse
import com.elvavel.app.features.userprofile.model.education.EducationResponse
import com.elvavel.app.features.userprofile.model.education.EducationResponseObject
import com.elvavel.app.features.userprofile.model.esops.AwardEsopsRequestBody
import com.elvavel.app.features.userprofile.model.esops.AwardEsopsResponse
import com.elvavel.app.features.userprofile.model.esops.ESOPsHistoryResponse
import com.elvavel.app.features.userprofile.model.esops.EsopsInfoResponse
import com.elvavel.app.features.userprofile.model.esops.PayoutRequestBody
import com.elvavel.app.features.userprofile.model.esops.PayoutsHistoryResponse
import com.elvavel.app.features.userprofile.model.esops.UdatePayoutResponse
import com.elvavel.app.features.userprofile.model.financehistory.FinanceHistoryResponse
import com.elvavel.app.features.userprofile.model.hierarchy.HierarchyResponse
import com.elvavel.app.features.userprofile.model.insurance.InsuranceInfoResponse
import com.elvavel.app.features.userprofile.model.insurance.InsuranceInfoResponseObject
import com.elvavel.app.features.userprofile.model.insurance.InsuranceInfoValueItem
import com.elvavel.app.features.userprofile.model.insurance.RelationshipStatusResponse
import com.elvavel.app.features.userprofile.model.insurance.UpdateInsuranceDependentDetailsResponse
import com.elvavel.app.features.userprofile.model.jobfunction.JobFunctionResponse
import com.elvavel.app.features.userprofile.model.linkedapplicant.LinkedApplicantResponse
import com.elvavel.app.features.userprofile.model.linkedapplicant.LinkedApplicantSearchResponse
import com.elvavel.app.features.userprofile.model.managerlist.ProjectManagerListResponse
import com.elvavel.app.features.userprofile.model.onboarding.OnBoardingResponse
import com.elvavel.app.features.userprofile.model.personalinfo.EmergencyContactResponse
import com.elvavel.app.features.userprofile.model.personalinfo.EmergencyContactUpdateResponse
import com.elvavel.app.features.userprofile.model.personalinfo.IdentificationResponse
import com.elvavel.app.features.userprofile.model.personalinfo.IdentificationTypeSearchResponse
import com.elvavel.app.features.userprofile.model.personalinfo.IdentificationUpdateResponse
import com.elvavel.app.features.userprofile.model.personalinfo.PersonalInfoResponse
import com.elvavel.app.features.userprofile.model.personalinfo.PersonalInfoResponseObject
import com.elvavel.app.features.userprofile.model.personalinfo.VisaResponse
import com.elvavel.app.features.userprofile.model.personalinfo.VisaUpdateResponse
import com.elvavel.app.features.userprofile.model.professionalinfo.JobFunctionListResponse
import com.elvavel.app.features.userprofile.model.professionalinfo.ProfessionalInfoResponse
import com.elvavel.app.features.userprofile.model.professionalinfo.ProfessionalInfoResponseObject
import com.elvavel.app.features.userprofile.model.recognitionresponse.RecognitionListResponse
import com.elvavel.app.features.userprofile.model.reportingmanagerresponse.ReportingManagerResponse
import com.elvavel.app.features.userprofile.model.salary.SalaryInfoResponse
import com.elvavel.app.features.userprofile.model.salary.SalaryRevisionHistoryResponse
import com.elvavel.app.features.userprofile.model.salary.SalaryRevisionRequestBody
import com.elvavel.app.features.userprofile.model.salary.SalaryRevisionUpdateResponse
import com.elvavel.app.features.userprofile.model.sampleprofile.SampleProfileResponse
import com.elvavel.app.features.userprofile.model.tabresponse.TabSectionsResponse
import com.elvavel.app.features.userprofile.model.tabresponse.UserProfileTabResponse
import com.elvavel.app.features.userprofile.model.updaterequest.AboutMeRequest
import com.elvavel.app.features.userprofile.model.updaterequest.ResetPasswordRequest
import com.elvavel.app.features.userprofile.model.updaterequest.SkipRequest
import com.elvavel.app.features.userprofile.model.userprofileheader.HeaderDesignationListResponse
import com.elvavel.app.features.userprofile.model.userprofileheader.HeaderRolesResponse
import com.elvavel.app.features.userprofile.model.userprofileheader.HeaderTeamListResponse
import com.elvavel.app.features.userprofile.model.userprofileheader.UserProfileHeaderResponse
import com.elvavel.app.features.userprofile.model.userprofileheader.UserProfileHeaderResponseObject
import com.elvavel.app.features.userprofile.model.workexperience.BackgroundInfo
import com.elvavel.app.features.userprofile.model.workexperience.CompanyAddResponse
import com.elvavel.app.features.userprofile.model.workexperience.CompanySearchResponse
import com.elvavel.app.features.userprofile.model.workexperience.LocationSearchResponse
import com.elvavel.app.features.userprofile.model.workexperience.ResumeResponse
import com.elvavel.app.features.userprofile.model.workexperience.SchoolAddResponse
import com.elvavel.app.features.userprofile.model.workexperience.SchoolSearchResponse
import com.elvavel.app.features.userprofile.model.workexperience.WorkExperienceResponse
import com.elvavel.app.features.userprofile.model.workexperience.WorkExperienceResponseObject
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper
import javax.inject.Inject

import io.reactivex.rxjava3.core.Observable

/**
 * Holds only the ServiceFactory as a property; the other two constructor parameters are not
 * stored. Page sizes, filters, sort orders and version strings are fixed inside each method, so
 * callers pass only ids, page numbers, search text and request bodies.
 */
class UserProfileRepository @Inject constructor(private val serviceProvider: ServiceFactory, customPreference: PreferenceStore<Any>, helper: AppDisplayHelper)  {

    /**
     * Pages through job functions with page size 10; getJobFunctionsPaged(2, "eng") sends page 2,
     * size 10 and query value "eng" with version "v4".
     */
    fun getJobFunctionsPaged(page: Int, searchQuery: String?): Observable<JobFunctionResponse> {
        return serviceProvider.getProfileService()
            .searchJobFunctions("v4", AppController.getInstance().getCustomerId(), page = page, 10, queryValue = searchQuery)
    }

    /**
     * Searches onboarding locations by name with page size 10; the nullable name is forwarded
     * unchanged as the last argument.
     */
    fun getOnboardingLocationsPaged(
        page: Int,
        locationName:String?,
    ):Observable<OnBoardingLocationResponse>{
        return serviceProvider.getProfileService().searchOnBoardingLocations(versionId = "v4",
            AppController.getInstance().getCustomerId(),    page = page,
            size = 10,locationName)
    }
    /**
     * Pages reporting managers ten at a time; activeUsersOnly and search are passed through
     * positionally after the page size, so the argument order must match the service signature.
     */
    fun getReportingManagers(
        page: Int,
        search: String?,
        activeUsersOnly: Boolean
    ): Observable<ReportingManagerResponse> {
        // Unlike most methods here, this returns an Observable, so nothing is delivered until a
        // subscriber is attached.
        return serviceProvider.getProfileService()
            .getReportingManagers(
                "v3",
                AppController.getInstance().getCustomerId(),
                page,
                10,
                search,
                activeUsersOnly
            )
    }

    /**
     * Calls getMaritalStatusList with version "v1.0" and no customer id, and the result is typed
     * as GenderListResponse.
     */
    fun getGenderListV1(): LiveData<Resource<GenderListResponse>> {
        return serviceProvider.getProfileService().getMaritalStatusList("v1.0")
    }

    /**
     * The customer id comes before the version "v3" in this call, unlike the version-first order
     * used by most methods in this class.
     */
    fun getOnboardingStatus(id: Long): LiveData<Resource<OnBoardingResponse>> {
        return serviceProvider.getProfileService()
            .getOnBoardingUser(AppController.getInstance().getCustomerId(), "v3", id)
    }



     /**
      * Loads pay grades for the current customer; takes no user id, so the list is the same for
      * every profile.
      */
     fun getPayGrades(): LiveData<Resource<PayGradeResponse>> {
        return serviceProvider.getProfileService()
            .getPayGrades("v1.0",AppController.getInstance().getCustomerId())
    }


     /**
      * Pages payout history for one user with a fixed page size of 10; a null page is forwarded as
      * is, and the sort string is passed positionally after the size.
      */
     fun getPayoutsHistory(
            page: Int?,
            id:Long,
            sort: String
        ): LiveData<Resource<PayoutsHistoryResponse>> {
            return serviceProvider.getProfileService()
                .getPayoutsHistory(
                    "v1.0",
                    AppController.getInstance().getCustomerId(),
                    id,
                    page,
                    size = 10,
                    sort
                )
        }

        /**
         * Loads the profile tabs for one user with version "v2.0"; getTabSections below fetches
         * the contents of a single tab.
         */
        fun getUserProfileTabs(id:Long): LiveData<Resource<UserProfileTabResponse>> {
            return serviceProvider.getProfileService()
                .getUserProfileTabs("v2.0",AppController.getInstance().getCustomerId(), id)
        }

        /**
         * Adds a row to a custom table identified by the user id and section id; the request body
         * is required here, unlike the update call, which accepts null.
         */
        fun createCustomTableRecord(
            id:Long,
            sectionId:Long,
            requestBody: CustomTableCreateRequest
        ): LiveData<Resource<CommonResponse>> {
            return serviceProvider.getProfileService()
                .createCustomTableData("v1.0", AppController.getInstance().getCustomerId(),id,sectionId, requestBody)
        }

        /**
         * Searches project managers with a fixed result size of 5 and the nullable search term.
         */
        fun getProjectManagers(searchTerm: String?): LiveData<Resource<ProjectManagerListResponse>> {
            return serviceProvider.getProfileService()
                .getProjectManagerList("v3", AppController.getInstance().getCustomerId(), searchTerm, size = 5)
        }

        /**
         * Creates a document attached to the given entity type and entity id; the nullable body is
         * passed by name as documentBody.
         */
        fun createDocumentForEntity(
            entityType:String,
            entityId:Long,
            documentBody: DocumentBody?
        ): LiveData<Resource<CreateDocumentResponse>> {
            return serviceProvider.getProfileService()
                .createDocument(
                    versionId = "v2.0",
                    AppController.getInstance().getCustomerId(),
                    entityType,
                    entityId,
                    documentBody = documentBody
                )
        }

        /**
         * Searches project roles by the nullable term; compare getCurrentProjectSearch, which
         * calls searchProjectInfo instead.
         */
        fun getCurrentProjects(searchTerm:String?): LiveData<Resource<CurrentProjectResponse>> {
            return serviceProvider.getProfileService()
                .searchProjectRoles("v1.0",AppController.getInstance().getCustomerId(), query = searchTerm)
        }

        /**
         * Creates a document request for a user under the given entity type; arguments are passed
         * by name, so the user id is sent as userId.
         */
        fun createDocumentRequest(
            entityType:String,
            id:Long,
            body: DocumentRequestBody?
        ): LiveData<Resource<CreateDocumentRequestResponse>> {
            return serviceProvider.getProfileService()
                .createDocumentRequest(
                    versionId = "v2.0",
                    AppController.getInstance().getCustomerId(),
                    entityType = entityType,
                    userId = id,
                    documentRequestBody = body
                )
        }

        /**
         * Lists individual recognitions received by one user, newest first: the type is fixed to
         * "INDIVIDUALS" and the sort to "createdOn,desc", with the id sent as recognizeeIds.
         */
        fun getRecognitions(
            id:Long
        ): LiveData<Resource<RecognitionListResponse>> {
            return serviceProvider.getProfileService().getRecognitions(
                versionId = "v3",
                AppController.getInstance().getCustomerId(),
                recognitionType = "INDIVIDUALS",
                recognizeeIds = id,
                sort = "createdOn,desc",
            )
        }

        /**
         * Deletes one custom table row; the row id is a String while entity and section ids are
         * Longs.
         */
        fun deleteCustomTableRecord(
            entityId:Long,
            sectionId:Long,
            id:String
        ): LiveData<Resource<CommonResponse>> {
            return serviceProvider.getProfileService()
                .deleteCustomTableData("v1.0", AppController.getInstance().getCustomerId(),entityId,sectionId,id)
        }

        /**
         * Fetches summary statistics through getOdinStatistics, version "v3"; the customer id is
         * the first argument.
         */
        fun getSummaryV3(id:Long): LiveData<Resource<SummaryResponse>> {
            return serviceProvider.getProfileService()
                .getOdinStatistics(AppController.getInstance().getCustomerId(), "v3",id)
        }

        /**
         * Deletes one document by entity type, entity id and document id under version "v2.0".
         */
        fun deleteDocument(
            entityType:String,
            entityId:Long,
            documentId:Long
        ): LiveData<Resource<CommonResponse>> {
            return serviceProvider.getProfileService()
                .deleteDocument("v2.0",AppController.getInstance().getCustomerId(),entityType,entityId,documentId)
        }

        /**
         * Same response type as getSummaryV3, but the service call is getAtsStatistics.
         */
        fun getSummaryV3Legacy(id:Long): LiveData<Resource<SummaryResponse>> {
            return serviceProvider.getProfileService()
                .getAtsStatistics(AppController.getInstance().getCustomerId(), "v3",id)
        }

        /**
         * The service call is deleteEducationInfo, removing the education entry with sectionId
         * from entity entityId.
         */
        fun deleteUserProfileSection(
            entityId: Long,
            sectionId: Long
        ): LiveData<Resource<CommonResponse>> {
            return serviceProvider.getProfileService().deleteEducationInfo("v1.0",AppController.getInstance().getCustomerId() , entityId, sectionId)
        }

        /**
         * Loads relationship statuses with version "v1.0" and no customer id; compare
         * getRelationshipStatusList, which calls a different endpoint for the same type.
         */
        fun getRelationshipStatuses(): LiveData<Resource<RelationshipStatusResponse>> {
            return serviceProvider.getProfileService().getRelationshipStatusList("v1.0")
        }

        /**
         * The service call is deleteEmergencyContact, with the user id followed by the section id.
         */
        fun removeSection(id:Long,sectionId:Long): LiveData<Resource<CommonResponse>> {
            return serviceProvider.getProfileService()
                .deleteEmergencyContact("v1.0",AppController.getInstance().getCustomerId(),id,sectionId)
        }

        /**
         * Loads salary information for one user under version "v1.0".
         */
        fun getSalaryInfo(id:Long): LiveData<Resource<SalaryInfoResponse>> {
            return serviceProvider.getProfileService()
                .getSalaryInfo("v1.0",AppController.getInstance().getCustomerId(),id)
        }

        /**
         * The service call is deleteIdentificationInfo for the given id and section id.
         */
        fun discardSection(
           id: Long,
            sectionId: Long
        ): LiveData<Resource<CommonResponse>> {
            return serviceProvider.getProfileService().deleteIdentificationInfo("v1.0",AppController.getInstance().getCustomerId() , id, sectionId)
        }

        /**
         * Pages salary revision history ten entries at a time; page and sort are both nullable and
         * passed by name.
         */
        fun getSalaryRevisionHistory(
            page: Int?,
            id:Long,
            sort: String?
        ): LiveData<Resource<SalaryRevisionHistoryResponse>> {
            return serviceProvider.getProfileService()
                .getSalaryRevisionHistory(
                    versionId = "v1.0",
                    AppController.getInstance().getCustomerId(),
                    id,
                    page = page,
                    size = 10,
                    sort = sort
                )
        }

        /**
         * The service call is deleteInsuranceDependent for the given entity and section ids.
         */
        fun deleteProfileEntry(
            entityId: Long,
            sectionId: Long
        ): LiveData<Resource<CommonResponse>> {
            return serviceProvider.getProfileService().deleteInsuranceDependent("v1.0", AppController.getInstance().getCustomerId(),entityId,sectionId)
        }

        /**
         * Loads sample profiles with version "v4"; no user id is involved.
         */
        fun getSampleProfile():LiveData<Resource<SampleProfileResponse>>{
            return serviceProvider.getProfileService().getSampleProfiles(versionId = "v4",AppController.getInstance().getCustomerId())
        }

        /**
         * The service call is deleteVisaInfo for the given entity and section ids.
         */
        fun dismissItem(entityId: Long,sectionId: Long): LiveData<Resource<CommonResponse>> {
            return serviceProvider.getProfileService()
                .deleteVisaInfo("v1.0",AppController.getInstance().getCustomerId() , entityId , sectionId )
        }
        /**
         * Pages the rows of one section, ten at a time; id comes before entityId in both the
         * parameters and the service arguments.
         */
        fun getSectionDataPage(id:Long, entityId:Long, page:Int):LiveData<Resource<SectionDataResponse>>{
            return serviceProvider.getProfileService()
                .getSectionData("v1.0", AppController.getInstance().getCustomerId(),id,entityId,page,10)
        }

        /**
         * The service call is deleteWorkExperience, receiving id and then dependentId in that
         * order.
         */
        fun deleteInsuranceDependent(
            id: Long,
            dependentId: Long
        ): LiveData<Resource<CommonResponse>> {
            return serviceProvider.getProfileService()
                .deleteWorkExperience(
                    versionId = "v1.0",
                    AppController.getInstance().getCustomerId(),
                    id,
                    dependentId
                )
        }
        /**
         * Fetches statistics through getSurveyStatistics with version "v2"; the id is nullable
         * here and forwarded unchanged.
         */
        fun getSummaryV2ById(id: Long?): LiveData<Resource<SummaryResponse>> {
            return serviceProvider.getProfileService().getSurveyStatistics(AppController.getInstance().getCustomerId(), "v2",id)
        }

        /**
         * Loads one tab's sections for a user; the tab is chosen by sectionId, after the user id.
         */
        fun getTabSections(id:Long,sectionId:Long):LiveData<Resource<TabSectionsResponse>>{
            return serviceProvider.getProfileService().getUserProfileTab("v2.0", AppController.getInstance().getCustomerId(), id, sectionId)
        }

        /**
         * Fetches statistics through getTaskStatistics; the version string here is "1.0", without
         * a leading "v".
         */
        fun getSummaryV1_0(id:Long): LiveData<Resource<SummaryResponse>> {
            return serviceProvider.getProfileService().getTaskStatistics(AppController.getInstance().getCustomerId(), "1.0", id)
        }

        /**
         * Loads document applicability options for the customer under version "v2.0".
         */
        fun getApplicability(): LiveData<Resource<ApplicabilityResponse>> {
            return serviceProvider.getProfileService()
                .getDocumentApplicabilities("v2.0", AppController.getInstance().getCustomerId())
        }

        /**
         * Fetches e-sign templates filtered to document type "EMPLOYEE_LETTER" with status
         * "ENABLED".
         */
        fun getEmployeeLetterTemplate(): LiveData<Resource<TemplateResponse>> {
            return serviceProvider.getProfileService().getEsignTemplates("v1.0",AppController.getInstance().getCustomerId() , documentType = "EMPLOYEE_LETTER", status = "ENABLED")
        }


        /**
         * Loads a linked applicant through getLinkedApplicantDetail, version "v4".
         */
        fun getLinkedApplicant(id:Long): LiveData<Resource<LinkedApplicantResponse>> {
            return serviceProvider.getProfileService().getLinkedApplicantDetail("v4",AppController.getInstance().getCustomerId(),id)
        }

        /**
         * Loads personal information for one user; the version is passed by name and the rest
         * positionally.
         */
        fun getPersonalInfo(id:Long): LiveData<Resource<PersonalInfoResponse>> {
            return serviceProvider.getProfileService().getPersonalInfo(
                versionId = "v1.0" ,AppController.getInstance().getCustomerId(), id)
        }


        /**
         * Same arguments and response type as getLinkedApplicant, but the service call is
         * getLinkedApplicantDetailCopy.
         */
        fun getLinkedApplicantDetails(id:Long): LiveData<Resource<LinkedApplicantResponse>> {
            return serviceProvider.getProfileService().getLinkedApplicantDetailCopy(versionId = "v4",AppController.getInstance().getCustomerId(),id)

        }

        /**
         * Searches linked applicants on page 0 with size 20, restricted to the statuses
         * "OFFER_ACCEPTED,HIRED"; only the first 20 matches can be returned because the page is
         * fixed.
         */
        fun searchLinkedApplicants(query: String?): LiveData<Resource<LinkedApplicantSearchResponse>> {
            return serviceProvider.getProfileService()
                .searchLinkedApplicants("v3", AppController.getInstance().getCustomerId(), 0, 20, "OFFER_ACCEPTED,HIRED", query)
        }

        /**
         * Searches companies with the type fixed to "employer"; searchSchools uses the same
         * pattern with "school".
         */
        fun searchCompanies(query: String?): LiveData<Resource<CompanySearchResponse>> {
            return serviceProvider.getProfileService().searchCompanies("v1.0", AppController.getInstance().getCustomerId(), search = query, type = "employer")
        }

        /**
         * Fetches appraisal cycle statistics; entityId is placed before the version and id comes
         * last, so swapping the two Long parameters would not be caught by the compiler.
         */
        fun getSummaryV3Paired(
            id: Long,
            entityId: Long
        ): LiveData<Resource<SummaryResponse>> {
            return serviceProvider.getProfileService().getAppraisalCycleStatistics(AppController.getInstance().getCustomerId(), entityId, "v3",id)
        }

        /**
         * Loads work experience entries for one user; updateWorkExperience writes them back.
         */
        fun getWorkExperience(id:Long): LiveData<Resource<WorkExperienceResponse>> {
            return serviceProvider.getProfileService()
                .getWorkExperience("v1.0",AppController.getInstance().getCustomerId(),id)
        }

        /**
         * Loads the appraisal summary with the customer id first and version "v3".
         */
        fun getAppraisalSummary(id:Long): LiveData<Resource<AppraisalSummaryResponse>> {
            return serviceProvider.getProfileService().getAppraisalSummary(AppController.getInstance().getCustomerId(), "v3",id)
        }

        /**
         * Searches cities with page defaulting to 0 and a fixed size of 5; getLocations(query =
         * "Pa") sends page 0, query "Pa", size 5.
         */
        fun getLocations(page: Int? = 0, query: String?): LiveData<Resource<LocationSearchResponse>> {
            return serviceProvider.getProfileService().searchCities("v1.0",AppController.getInstance().getCustomerId(), page, query, 5)
        }

        /**
         * The service call is getAwardCategoryList with version "v1.0", and the result is typed as
         * RelationshipStatusResponse.
         */
        fun getRelationshipStatusList(): LiveData<Resource<RelationshipStatusResponse>> {
            return serviceProvider.getProfileService().getAwardCategoryList("v1.0")
        }


        /**
         * The service call is getBloodGroupList, and the result is typed as GenderListResponse.
         */
        fun getGenderListSimple(): LiveData<Resource<GenderListResponse>> {
            return serviceProvider.getProfileService().getBloodGroupList("v1.0")
        }


        /**
         * Loads professional information for one user; updateProfessionalInfo sends edits back.
         */
        fun getProfessionalInfo(id:Long): LiveData<Resource<ProfessionalInfoResponse>> {
            return serviceProvider.getProfileService().getProfessionalInfo("v1.0",AppController.getInstance().getCustomerId(),id)
        }

        /**
         * Fetches statistics through getComplaintBoxStatistics with version "v2.0".
         */
        fun getSummaryV2(id:Long): LiveData<Resource<SummaryResponse>> {
            return serviceProvider.getProfileService().getComplaintBoxStatistics(AppController.getInstance().getCustomerId(), "v2.0",id)
        }

        /**
         * The service call is awardPayout for the given user; a null body is forwarded unchanged.
         */
        fun updatePayout(
            userId: Long,
            body: PayoutRequestBody?
        ): LiveData<Resource<UdatePayoutResponse>> {
            return serviceProvider.getProfileService()
                .awardPayout("v1.0", AppController.getInstance().getCustomerId(),userId,body)
        }

        /**
         * Searches project info by the nullable name, passed as the query argument.
         */
        fun getCurrentProjectSearch(name: String?): LiveData<Resource<CurrentProjectResponse>> {
            return serviceProvider.getProfileService()
                .searchProjectInfo("v1.0",AppController.getInstance().getCustomerId(), query = name)
        }
        /**
         * Sends the edited emergency contact for a user; the request object may be null and is
         * forwarded as is.
         */
        fun updateEmergencyContact(
            id:Long, request: EmergencyContactResponse?):LiveData<Resource<EmergencyContactUpdateResponse>>{
            return serviceProvider.getProfileService()
                .updateEmergencyContact("v1.0",AppController.getInstance().getCustomerId(),id,request)
        }

        /**
         * Searches denominations with a fixed size of 5 placed before the search term.
         */
        fun searchDenominations(searchTerm: String?): LiveData<Resource<DenominationSearchResponse>> {
            return serviceProvider.getProfileService()
                .searchDenominations("v1.0",AppController.getInstance().getCustomerId(),5,searchTerm)
        }
        /**
         * Sends identification updates through updateIdentificationInfo; the nullable request is
         * forwarded unchanged.
         */
        fun updateIdentification(
            id:Long,
            request: IdentificationResponse?
        ):LiveData<Resource<IdentificationUpdateResponse>>{
            return serviceProvider.getProfileService().updateIdentificationInfo("v1.0",AppController.getInstance().getCustomerId(),id,request)
        }

        /**
         * Lists documents for an entity; note the service takes entityType before the id, the
         * reverse of this method's parameters.
         */
        fun getDocuments(id:Long,entityType:String): LiveData<Resource<DocumentListResponse>> {
            return serviceProvider.getProfileService().getDocuments("v2.0",AppController.getInstance().getCustomerId(),entityType,id)
        }

        /**
         * Writes insurance information and receives the full insurance response back.
         */
        fun updateInsuranceInfo(
            id:Long,body: InsuranceInfoResponseObject?): LiveData<Resource<InsuranceInfoResponse>> {
            return serviceProvider.getProfileService().updateInsuranceInfo("v1.0",AppController.getInstance().getCustomerId(),id,body)
        }

        /**
         * Pages document requests ten at a time, newest first by "createdOn,desc"; entityType
         * precedes the id in the service call.
         */
        fun getDocumentRequests(id:Long,entityType:String,page:Int?): LiveData<Resource<DocumentRequestListResponse>> {
            return serviceProvider.getProfileService()
                .getDocumentRequests("v2.0",AppController.getInstance().getCustomerId(),entityType,id,page,10,"createdOn,desc")
        }

        /**
         * The service call is updateApplication with version "v4", forwarding the nullable entity
         * UUID.
         */
        fun unlinkEntity(id:Long,entityUUID:String?): LiveData<Resource<CommonResponse>> {
            return serviceProvider.getProfileService()
                .updateApplication("v4",AppController.getInstance().getCustomerId(),id,entityUUID)
        }
        /**
         * Pages ESOP revision history ten entries at a time using the given sort.
         */
        fun getEsopsHistory(
            page: Int?,
            id:Long,
            sort: String
        ): LiveData<Resource<ESOPsHistoryResponse>> {
            return serviceProvider.getProfileService()
                .getEsopRevisionHistory("v1.0", AppController.getInstance().getCustomerId(),id,page,size = 10,sort)
        }

        /**
         * Creates a company record from the nullable name under version "v1.0".
         */
        fun addCompany(name: String?): LiveData<Resource<CompanyAddResponse>> {
            return serviceProvider.getProfileService()
                .createCompany(
                    versionId = "v1.0",
                    AppController.getInstance().getCustomerId(),
                    name,
                )
        }


        /**
         * Loads education entries; updateEducation writes them back.
         */
        fun getEducation(id:Long): LiveData<Resource<EducationResponse>> {
            return serviceProvider.getProfileService().getEducationInfo("v1.0",AppController.getInstance().getCustomerId(),id)
        }

        /**
         * Creates a school record from the nullable name; pairs with searchSchools when no match
         * is found.
         */
        fun addSchool(name: String?): LiveData<Resource<SchoolAddResponse>> {
            return serviceProvider.getProfileService().createSchool("v1.0", AppController.getInstance().getCustomerId(), name)
        }
    /**
     * Searches schools with the type fixed to "school".
     */
    fun searchSchools(query: String?): LiveData<Resource<SchoolSearchResponse>> {
        return serviceProvider.getProfileService().searchSchools("v1.0", AppController.getInstance().getCustomerId(), search = query, type = "school")
    }

    /**
     * The service call is updateResume, sending the background info for the user.
     */
    fun saveResume(id:Long,info:BackgroundInfo?): LiveData<Resource<ResumeResponse>> {
        return serviceProvider.getProfileService().updateResume("v1.0",AppController.getInstance().getCustomerId(),id,info)
    }
    /**
     * Loads employment types with version "v1.0" and no customer id.
     */
    fun getEmploymentTypes(): LiveData<Resource<EmploymentTypeResponse>> {
        return serviceProvider.getProfileService().getEmploymentTypes("v1.0")
    }

    /**
     * Fetches statistics through getGoalsStatistics with version "v2.0".
     */
    fun getSummary(id:Long): LiveData<Resource<SummaryResponse>> {
        return serviceProvider.getProfileService().getGoalsStatistics(AppController.getInstance().getCustomerId(), "v2.0",id)

    }

    /**
     * Loads the reporting structure for a user with version "v4".
     */
    fun getHierarchy(id:Long): LiveData<Resource<HierarchyResponse>> {
        return serviceProvider.getProfileService()
            .getReportingStructure("v4",AppController.getInstance().getCustomerId(),id)
    }

    /**
     * Sends personal info edits and receives the full personal info response back.
     */
    fun updatePersonalInfo(
        id: Long,
        request:PersonalInfoResponseObject?
    ): LiveData<Resource<PersonalInfoResponse>> {
        return serviceProvider.getProfileService()
            .updatePersonalInfo("v1.0",AppController.getInstance().getCustomerId(),id,request)
    }

    /**
     * Loads ESOP information for one user under version "v1.0".
     */
    fun getEsopsInfo(id:Long): LiveData<Resource<EsopsInfoResponse>> {
        return serviceProvider.getProfileService()
            .getEsopsInfo("v1.0",AppController.getInstance().getCustomerId(),id)
    }

    /**
     * Sends professional info edits; a null request is forwarded unchanged.
     */
    fun updateProfessionalInfo(
        id: Long,
        request: ProfessionalInfoResponseObject?
    ): LiveData<Resource<ProfessionalInfoResponse>> {
        return serviceProvider.getProfileService()
            .updateProfessionalInfo("v1.0",AppController.getInstance().getCustomerId(),id,request)
    }

    /**
     * Pages the finance audit history between the nullable start and end strings, ten entries per
     * page; the strings are passed without parsing, so their format is whatever the service
     * accepts.
     */
    fun getFinanceHistory(
        id:Long,
        start: String?,
        end: String?,
        page: Int?,
    ): LiveData<Resource<FinanceHistoryResponse>> {
        return serviceProvider.getProfileService()
            .getFinanceAuditHistory(
                versionId = "v1.0",
                AppController.getInstance().getCustomerId(),
                id,
                start,
                end,
                page = page,
                size = 10
            )
    }


    /**
     * Sends visa updates through updateVisaInfo; the response type differs from the VisaResponse
     * sent.
     */
    fun updateVisa(
        id:Long,
        request: VisaResponse?
    ):LiveData<Resource<VisaUpdateResponse>>{
        return serviceProvider.getProfileService().updateVisaInfo("v1.0",AppController.getInstance().getCustomerId(),id,request)
    }

    /**
     * Loads the gender list through getGenderList with version "v1.0".
     */
    fun getGenderList(): LiveData<Resource<GenderListResponse>> {
        return serviceProvider.getProfileService().getGenderList("v1.0")
    }

    /**
     * Sends the password reset request with version "v4"; the request may be null.
     */
    fun resetPassword(request: ResetPasswordRequest?): LiveData<Resource<CommonResponse>> {
        return serviceProvider.getProfileService().resetPassword("v4", AppController.getInstance().getCustomerId(), request)
    }


    /**
     * The service call is skipLandingPage with version "v4"; the skip request is non-null.
     */
    fun skipOnboardingStep(skipRequest: SkipRequest): LiveData<Resource<CommonResponse>> {
        return serviceProvider.getProfileService().skipLandingPage("v4", AppController.getInstance().getCustomerId(), skipRequest)
    }


    /**
     * Searches designations by the nullable value with no page or size argument.
     */
    fun getHeaderDesignations(
        searchValue: String?,
    ): LiveData<Resource<HeaderDesignationListResponse>> {
        return serviceProvider.getProfileService()
            .searchDesignations(
                "v1.0",
                AppController.getInstance().getCustomerId(),
                searchValue
            )
    }



    /**
     * Updates the about-me text; the result is typed as OnBoardingResponse.
     */
    fun updateAboutMe(id:Long,aboutMeRequest: AboutMeRequest?): LiveData<Resource<OnBoardingResponse>> {
        return serviceProvider.getProfileService().updateAboutMe("v4", AppController.getInstance().getCustomerId(),id, aboutMeRequest)
    }

    /**
     * Loads onboarding locations without paging; getOnboardingLocationsPaged pages and filters the
     * same response type.
     */
    fun getOnboardingLocations(   ): LiveData<Resource<OnBoardingLocationResponse>> {
        return serviceProvider.getProfileService().getOnBoardingLocations("v4", AppController.getInstance().getCustomerId())
    }

    /**
     * The service call is awardEsops; compare submitAwardEsops, which takes the same body but
     * calls vestEsops.
     */
    fun awardEsops(id:Long,body: AwardEsopsRequestBody?): LiveData<Resource<AwardEsopsResponse>> {
        return serviceProvider.getProfileService().awardEsops("v1.0",AppController.getInstance().getCustomerId(),id,body)
    }


    /**
     * Loads header roles with version "v3" for the current customer.
     */
    fun getHeaderRoles(): LiveData<Resource<HeaderRolesResponse>> {
        return serviceProvider.getProfileService()
            .getHeaderRoles( "v3",
                AppController.getInstance().getCustomerId())
    }


    /**
     * Updates one custom table row identified by entity id, section id and the String row id.
     */
    fun updateCustomTableRecord(
        entityId:Long,
        sectionId:Long,
        id:String,
        requestBody: CustomTableUpdateRequest?
    ): LiveData<Resource<CommonResponse>> {
        return serviceProvider.getProfileService()
            .updateCustomTableData(
                "v1.0", AppController.getInstance().getCustomerId(),entityId,sectionId,id,requestBody)
    }


    /**
     * Searches teams with a fixed size of 5 and a trailing "YES" flag, both passed positionally.
     */
    fun getHeaderTeamList(
        searchValue: String?,

        ): LiveData<Resource<HeaderTeamListResponse>> {
        return serviceProvider.getProfileService()
            .getTeamList(
                "v3",
                AppController.getInstance().getCustomerId(),
                searchValue,
                5, "YES" )
    }


    /**
     * Updates one insurance dependent; the nullable item is forwarded as the request.
     */
    fun updateInsuranceDependent(id:Long,request:InsuranceInfoValueItem?): LiveData<Resource<UpdateInsuranceDependentDetailsResponse>> {
        return serviceProvider.getProfileService()
            .updateInsuranceDependent("v1.0",AppController.getInstance().getCustomerId(),id, request)
    }

    /**
     * Loads the profile header for a user; updateUserProfileHeader sends it back.
     */
    fun getUserProfileHeader(id:Long): LiveData<Resource<UserProfileHeaderResponse>> {
        return serviceProvider.getProfileService().getUserProfileHeader("v1.0" ,AppController.getInstance().getCustomerId(),id)
    }


    /**
     * The service call is updateDocument, receiving entityType, then id, then entityId, with the
     * body passed by name.
     */
    fun createDocument(
        entityType: String,
        id: Long,
        entityId: Long,
        body: DocumentBody?
    ): LiveData<Resource<CreateDocumentResponse>> {
        return serviceProvider.getProfileService()
            .updateDocument(
                versionId = "v2.0",
                AppController.getInstance().getCustomerId(),
                entityType,
                id,
                entityId,
                documentBody = body
            )
    }





    /**
     * Sends education edits and receives the full education response back.
     */
    fun updateEducation(
        id:Long,
        education: EducationResponseObject?
    ):LiveData<Resource<EducationResponse>>{
        return serviceProvider.getProfileService().updateEducationInfo("v1.0",AppController.getInstance().getCustomerId(),id,education)
    }

    /**
     * Pages section history ten entries at a time, passing a new empty Gson JsonArray as the final
     * argument on every call.
     */
    fun getCustomTableHistory(
        id:Long,
        sectionId:Long, page: Int
    ): LiveData<Resource<HistoryResponse>> {
        return serviceProvider.getProfileService()
            .getSectionHistory(
                "v1.0",
                AppController.getInstance().getCustomerId(),
                id,
                sectionId,
                page,
                size = 10,
                JsonArray()
            )
    }

    /**
     * The header is forwarded as the request body and may be null.
     */
    fun updateUserProfileHeader(id:Long, header:UserProfileHeaderResponseObject?): LiveData<Resource<UserProfileHeaderResponse>> {
        return serviceProvider.getProfileService().updateUserProfileHeader("v1.0" ,AppController.getInstance().getCustomerId(),id,header)
    }

    /**
     * Fetches statistics through getIdeaexStatistics with version "v1".
     */
    fun getSummaryV1(id: Long): LiveData<Resource<SummaryResponse>> {
        return serviceProvider.getProfileService().getIdeaexStatistics(AppController.getInstance().getCustomerId(), "v1",id)
    }

    /**
     * Sends a salary revision for a user; the nullable body is forwarded unchanged.
     */
    fun updateSalaryRevision(id:Long,body: SalaryRevisionRequestBody?): LiveData<Resource<SalaryRevisionUpdateResponse>> {
        return serviceProvider.getProfileService().updateSalaryRevision("v1.0",AppController.getInstance().getCustomerId(),id,body)
    }

    /**
     * Searches identification types with the query passed by name as value.
     */
    fun searchIdentificationTypes(query: String?): LiveData<Resource<IdentificationTypeSearchResponse>> {
        return serviceProvider.getProfileService().searchIdentificationTypes("v1.0", AppController.getInstance().getCustomerId(), value = query)
    }

    /**
     * The service call is updateTotalExperience, not updateResume; saveResume is the method that
     * calls updateResume.
     */
    fun updateResume(id:Long,info:BackgroundInfo?): LiveData<Resource<ResumeResponse>> {
        return serviceProvider.getProfileService().updateTotalExperience("v1.0",AppController.getInstance().getCustomerId(),id,info)
    }

    /**
     * Loads insurance information; updateInsuranceInfo returns the same response type.
     */
    fun getInsuranceInfo(id:Long): LiveData<Resource<InsuranceInfoResponse>> {
        return serviceProvider.getProfileService().getInsuranceInfo("v1.0",AppController.getInstance().getCustomerId(),id)
    }

    /**
     * The service call is vestEsops with the same body type that awardEsops sends.
     */
    fun submitAwardEsops(id:Long,body: AwardEsopsRequestBody?): LiveData<Resource<AwardEsopsResponse>> {
        return serviceProvider.getProfileService().vestEsops("v1.0",AppController.getInstance().getCustomerId(),id,body)
    }

    /**
     * Loads the full job function list with version "v4"; getJobFunctionsPaged pages and filters
     * it instead.
     */
    fun getJobFunctionList(): LiveData<Resource<JobFunctionListResponse>> {
        return serviceProvider.getProfileService().getJobFunctionList("v4", AppController.getInstance().getCustomerId())
    }




    /**
     * Sends work experience edits and receives the full work experience response back.
     */
    fun updateWorkExperience(
        id: Long,
        request: WorkExperienceResponseObject?
    ): LiveData<Resource<WorkExperienceResponse>> {
        return serviceProvider.getProfileService().updateWorkExperience("v1.0",AppController.getInstance().getCustomerId(),id,request)
    }



    }
