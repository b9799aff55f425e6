/*
 * Declares the HTTP calls behind a user profile feature as one Retrofit service interface: reading
 * and editing profile sections, deleting their items, lookup searches, document and finance
 * actions, custom table rows and per-module statistics. Each method only describes a request:
 * Retrofit fills the relative URL's path placeholders from the arguments, appends any query
 * values, serializes any body and parses the reply into the declared model. Most calls return
 * LiveData<Resource<T>>, and a few return an RxJava 3 Observable<T>. The Retrofit instance
 * therefore needs call adapters for both shapes. The interface keeps no state, and no call depends
 * on another having run first.
 */
package com.elvavel.app.customtable2

import androidx.lifecycle.LiveData
import com.google.gson.JsonArray
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.model.locationsearch.OnBoardingLocationResponse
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
import com.elvavel.app.resource.Resource
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface UserProfileApi {

    /**
     * Reads the compact header for one user. For example, versionId "x", customerId 42 and userId
     * 7 expand to user-service/x/customer/42/user/7/quick-userinfo, which is resolved against the
     * Retrofit base URL.
     */
    @GET("user-service/{versionId}/customer/{customerId}/user/{userId}/quick-userinfo")
    fun getUserProfileHeader(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long
    ): LiveData<Resource<UserProfileHeaderResponse>>

    /**
     * Uses the same URL as getUserProfileHeader but with PUT. The edited header object is sent as
     * the JSON body, and the reply is parsed into the same model the read returns, so callers get
     * one result shape for both calls.
     */
    @PUT("user-service/{versionId}/customer/{customerId}/user/{userId}/quick-userinfo")
    fun updateUserProfileHeader(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Body userProfileHeaderResponseObject: UserProfileHeaderResponseObject?
    ): LiveData<Resource<UserProfileHeaderResponse>>

    /**
     * A paged, text-filtered job function search that returns an Observable for RxJava consumers.
     * For example, page 0, size 20 and a null queryValue produce job/function?page=0&size=20.
     * getJobFunctionList calls the same URL without queries and parses into a different model.
     */
    @GET("onboarding-h/{versionId}/customer/{customerId}/job/function")
    fun searchJobFunctions(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Query("page") page: Int?,
        @Query("size") size: Int?,
        @Query("queryValue") queryValue: String?
    ): Observable<JobFunctionResponse>

    /**
     * The query keys are queryVal and showAll here, not the queryValue used by other searches, so
     * a rename must keep the exact key text. showAll is a String, so it is sent exactly as the
     * caller writes it.
     */
    @GET("onboarding-h/{versionId}/customer/{customerId}/team")
    fun getTeamList(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Query("queryVal") queryVal: String?,
        @Query("size") size: Int?,
        @Query("showAll") showAll: String?
    ): LiveData<Resource<HeaderTeamListResponse>>

    /**
     * Reads the reporting chain around one user and parses it into HierarchyResponse.
     */
    @GET("onboarding-h/{versionId}/customer/{customerId}/user/{userId}/reporting/structure")
    fun getReportingStructure(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long
    ): LiveData<Resource<HierarchyResponse>>

    /**
     * The signature lists customerId before versionId, which differs from the URL order. Retrofit
     * binds by name, so the URL is still correct, but positional callers must follow the signature
     * order. userId is nullable, yet a null value fails when the call is built.
     */
    @GET("complaint-box/{versionId}/customer/{customerId}/user/{userId}/statistics")
    fun getComplaintBoxStatistics(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Path("userId") userId: Long?
    ): LiveData<Resource<SummaryResponse>>

    /**
     * Reads the appraisal summary for one user from the starfox service. Parameter order and the
     * null userId rule are the same as in getComplaintBoxStatistics.
     */
    @GET("starfox/{versionId}/customer/{customerId}/cycle/user/{userId}")
    fun getAppraisalSummary(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Path("userId") userId: Long?
    ): LiveData<Resource<AppraisalSummaryResponse>>

    /**
     * Reads the onboarding record for one user. It parses into the same OnBoardingResponse model
     * that updateAboutMe returns.
     */
    @GET("onboarding-h/{versionId}/customer/{customerId}/user/{userId}")
    fun getOnBoardingUser(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Path("userId") userId: Long?
    ): LiveData<Resource<OnBoardingResponse>>

    /**
     * Sends the about-me text as a PUT body. The reply parses into OnBoardingResponse, the same
     * model getOnBoardingUser reads.
     */
    @PUT("onboarding-h/{versionId}/customer/{customerId}/user/{userId}/about-me")
    fun updateAboutMe(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long?,
        @Body aboutMeRequest: AboutMeRequest?
    ): LiveData<Resource<OnBoardingResponse>>

    /**
     * A paged applicant search in the ats service, filtered by state and by the free-text q value.
     * Each null filter is dropped from the URL, so passing only q searches across all states the
     * server allows.
     */
    @GET("ats/{versionId}/customer/{customerId}/application/search")
    fun searchLinkedApplicants(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Query("page") page: Int?,
        @Query("size") size: Int?,
        @Query("state") state: String?,
        @Query("q") q: String?
    ): LiveData<Resource<LinkedApplicantSearchResponse>>

    /**
     * Lists e-signature templates for the customer. documentType and status are optional filters
     * that are omitted when null.
     */
    @GET("esignature-service/{versionId}/customer/{customerId}/templates")
    fun getEsignTemplates(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Query("documentType") documentType: String?,
        @Query("status") status: String?,
    ): LiveData<Resource<TemplateResponse>>

    /**
     * Links an application to the user by passing applicationId as a query value. The PUT declares
     * no body, so Retrofit sends an empty request body.
     */
    @PUT("onboarding-h/{versionId}/customer/{customerId}/user/{userId}/application")
    fun updateApplication(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Query("applicationId") applicationId: String?
    ): LiveData<Resource<CommonResponse>>

    /**
     * Reads the applicant record linked to a user. getLinkedApplicantDetailCopy targets the same
     * URL and parses into the same model.
     */
    @GET("onboarding-h/{versionId}/customer/{customerId}/user/{userId}/application/detail")
    fun getLinkedApplicantDetail(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long
    ): LiveData<Resource<LinkedApplicantResponse>>

    /**
     * A platform-wide gender list. It takes only versionId, so it is not scoped to a customer.
     */
    @GET("platform-service/{versionId}/config/gender/list")
    fun getGenderList(
        @Path("versionId") versionId: String
    ): LiveData<Resource<GenderListResponse>>

    /**
     * Blood groups parse into GenderListResponse, so this list, the gender list and the marital
     * status list share one model shape. A change to that model affects all three calls.
     */
    @GET("platform-service/{versionId}/config/blood_group/list")
    fun getBloodGroupList(
        @Path("versionId") versionId: String
    ): LiveData<Resource<GenderListResponse>>

    /**
     * Marital statuses use the same platform-wide config path pattern and the same
     * GenderListResponse model as getGenderList.
     */
    @GET("platform-service/{versionId}/config/marital_status/list")
    fun getMaritalStatusList(
        @Path("versionId") versionId: String
    ): LiveData<Resource<GenderListResponse>>

    /**
     * A paged city search in which page, size and search are all optional. With all three null,
     * the request carries no query string at all.
     */
    @GET("platform-service/{versionId}/customer/{customerId}/country/city")
    fun searchCities(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Query("page") page: Int?,
        @Query("search") search: String?,
        @Query("size") size: Int?
    ): LiveData<Resource<LocationSearchResponse>>

    /**
     * Searches the school catalogue by text, with an optional type filter. createSchool adds an
     * entry on the same path.
     */
    @GET("platform-service/{versionId}/customer/{customerId}/school")
    fun searchSchools(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Query("search") search: String?,
        @Query("type") type: String?
    ): LiveData<Resource<SchoolSearchResponse>>

    /**
     * Adds a school whose name travels as the school query value rather than in a body. Because
     * nothing is declared as the POST body, Retrofit sends an empty one.
     */
    @POST("platform-service/{versionId}/customer/{customerId}/school")
    fun createSchool(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Query("school") school: String?
    ): LiveData<Resource<SchoolAddResponse>>

    /**
     * Searches companies by text and type, mirroring searchSchools on the company path.
     */
    @GET("platform-service/{versionId}/customer/{customerId}/company")
    fun searchCompanies(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Query("search") search: String?,
        @Query("type") type: String?
    ): LiveData<Resource<CompanySearchResponse>>

    /**
     * Adds a company by name through the company query value, with an empty POST body, in the same
     * way createSchool does.
     */
    @POST("platform-service/{versionId}/customer/{customerId}/company")
    fun createCompany(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Query("company") company: String?
    ): LiveData<Resource<CompanyAddResponse>>

    /**
     * Writes the personal info object as the PUT body. The reply parses into PersonalInfoResponse,
     * the model getPersonalInfo reads.
     */
    @PUT("user-service/{versionId}/customer/{customerId}/user/{userId}/personal-info")
    fun updatePersonalInfo(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Body personalInfoResponseObject: PersonalInfoResponseObject?
    ): LiveData<Resource<PersonalInfoResponse>>

    /**
     * The request body reuses the EmergencyContactResponse model, while the reply uses a separate
     * update model.
     */
    @PUT("user-service/{versionId}/customer/{customerId}/user/{userId}/emergency-contact")
    fun updateEmergencyContact(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Body emergencyContactResponse: EmergencyContactResponse?
    ): LiveData<Resource<EmergencyContactUpdateResponse>>

    /**
     * Sends a VisaResponse object as the body, so the same model is used to read and to write visa
     * data.
     */
    @PUT("user-service/{versionId}/customer/{customerId}/user/{userId}/visa-info")
    fun updateVisaInfo(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Body visaResponse: VisaResponse?
    ): LiveData<Resource<VisaUpdateResponse>>

    /**
     * Removes one visa entry by visaId. The reply is only the generic CommonResponse, not the
     * updated list.
     */
    @DELETE("user-service/{versionId}/customer/{customerId}/user/{userId}/visa-info/{visaId}")
    fun deleteVisaInfo(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Path("visaId") visaId: Long
    ): LiveData<Resource<CommonResponse>>

    /**
     * Sends an IdentificationResponse as the body and receives an IdentificationUpdateResponse.
     */
    @PUT("user-service/{versionId}/customer/{customerId}/user/{userId}/identification-info")
    fun updateIdentificationInfo(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Body identificationResponse: IdentificationResponse?
    ): LiveData<Resource<IdentificationUpdateResponse>>

    /**
     * Removes one identification entry, which is addressed by the idId path segment.
     */
    @DELETE("user-service/{versionId}/customer/{customerId}/user/{userId}/identification-info/{idId}")
    fun deleteIdentificationInfo(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Path("idId") idId: Long
    ): LiveData<Resource<CommonResponse>>

    /**
     * Removes one emergency contact, which is addressed by contactId.
     */
    @DELETE("user-service/{versionId}/customer/{customerId}/user/{userId}/emergency-contact/{contactId}")
    fun deleteEmergencyContact(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Path("contactId") contactId: Long
    ): LiveData<Resource<CommonResponse>>


    // Finance
    @GET("finance-service/{versionId}/customer/{customerId}/user/{userId}/audit/info")
    fun getFinanceAuditHistory(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Query("entityId") entityId: String?,
        @Query("entityType") entityType: String?,
        @Query("page") page: Int?,
        @Query("size") size: Int?
    ): LiveData<Resource<FinanceHistoryResponse>>

    /**
     * Reads the current salary details for one user from the finance service.
     */
    @GET("finance-service/{versionId}/customer/{customerId}/user/{userId}/salary")
    fun getSalaryInfo(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long
    ): LiveData<Resource<SalaryInfoResponse>>

    /**
     * Reads the customer-wide pay grades. No user segment is involved.
     */
    @GET("finance-service/{versionId}/customer/{customerId}/pay-grade")
    fun getPayGrades(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long
    ): LiveData<Resource<PayGradeResponse>>

    /**
     * Paged salary revision history. sort is passed through as raw text, so its format must be
     * whatever the server parses.
     */
    @GET("finance-service/{versionId}/customer/{customerId}/user/{userId}/salary/history")
    fun getSalaryRevisionHistory(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Query("page") page: Int?,
        @Query("size") size: Int?,
        @Query("sort") sort: String?,
    ): LiveData<Resource<SalaryRevisionHistoryResponse>>

    /**
     * Submits a salary revision as a PUT body. The request body must be non-null.
     */
    @PUT("finance-service/{versionId}/customer/{customerId}/user/{userId}/salary/revision")
    fun updateSalaryRevision(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Body salaryRevisionRequestBody: SalaryRevisionRequestBody?
    ): LiveData<Resource<SalaryRevisionUpdateResponse>>

    /**
     * Reads the ESOP summary for one user.
     */
    @GET("finance-service/{versionId}/customer/{customerId}/user/{userId}/esop/info")
    fun getEsopsInfo(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
    ): LiveData<Resource<EsopsInfoResponse>>

    /**
     * Paged ESOP revision history. It takes the same page, size and sort queries as the salary
     * history.
     */
    @GET("finance-service/{versionId}/customer/{customerId}/user/{userId}/esop-revision/history")
    fun getEsopRevisionHistory(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Query("page") page: Int?,
        @Query("size") size: Int?,
        @Query("sort") sort: String?
    ): LiveData<Resource<ESOPsHistoryResponse>>

    /**
     * Awards ESOPs. The body type and reply type are shared with vestEsops.
     */
    @PUT("finance-service/{versionId}/customer/{customerId}/user/{userId}/esop/award")
    fun awardEsops(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Body awardEsopsRequestBody: AwardEsopsRequestBody?
    ): LiveData<Resource<AwardEsopsResponse>>

    /**
     * Uses the same body and reply types as awardEsops, and only the last path segment (vest
     * instead of award) differs. A body built for one of these calls therefore fits the other.
     */
    @PUT("finance-service/{versionId}/customer/{customerId}/user/{userId}/esop/vest")
    fun vestEsops(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Body awardEsopsRequestBody: AwardEsopsRequestBody?
    ): LiveData<Resource<AwardEsopsResponse>>


    /**
     * ATS statistics for one user, parsed into the SummaryResponse model shared by the other
     * statistics calls. It follows the same customerId-first argument order.
     */
    @GET("ats/{versionId}/customer/{customerId}/user/{userId}/statistics")
    fun getAtsStatistics(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Path("userId") userId: Long?
    ): LiveData<Resource<SummaryResponse>>

    /**
     * Lists documents for an entity. Both the entity type and the id slot (named userId) come from
     * the caller, and the entityType string is URL-encoded into its segment.
     */
    @GET("user-service/{versionId}/customer/{customerId}/entity/{entityType}/{userId}/document")
    fun getDocuments(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("entityType") entityType: String,
        @Path("userId") userId: Long,
    ): LiveData<Resource<DocumentListResponse>>

    /**
     * Deletes one document under the same entity path and returns only CommonResponse.
     */
    @DELETE("user-service/{versionId}/customer/{customerId}/entity/{entityType}/{userId}/document/{documentId}")
    fun deleteDocument(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("entityType") entityType: String,
        @Path("userId") userId: Long,
        @Path("documentId") documentId: Long,
    ): LiveData<Resource<CommonResponse>>

    /**
     * Updates a document by id. The reply uses CreateDocumentResponse, the same model
     * createDocument returns.
     */
    @PUT("user-service/{versionId}/customer/{customerId}/entity/{entityType}/{userId}/document/{documentId}")
    fun updateDocument(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("entityType") entityType: String,
        @Path("userId") userId: Long,
        @Path("documentId") documentId: Long,
        @Body documentBody: DocumentBody?
    ): LiveData<Resource<CreateDocumentResponse>>

    /**
     * POSTs a new document to the same collection URL that getDocuments reads.
     */
    @POST("user-service/{versionId}/customer/{customerId}/entity/{entityType}/{userId}/document")
    fun createDocument(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("entityType") entityType: String,
        @Path("userId") userId: Long,
        @Body documentBody: DocumentBody?
    ): LiveData<Resource<CreateDocumentResponse>>

    /**
     * Reads the customer-wide document applicability options. No entity or user segment is
     * involved.
     */
    @GET("user-service/{versionId}/customer/{customerId}/document/applicabilities")
    fun getDocumentApplicabilities(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long
    ): LiveData<Resource<ApplicabilityResponse>>

    /**
     * Paged list of document requests for an entity, with optional sort text.
     */
    @GET("user-service/{versionId}/customer/{customerId}/entity/{entityType}/{userId}/document-request")
    fun getDocumentRequests(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("entityType") entityType: String,
        @Path("userId") userId: Long,
        @Query("page") page: Int?,
        @Query("size") size: Int?,
        @Query("sort") sort: String?,
    ): LiveData<Resource<DocumentRequestListResponse>>

    /**
     * Creates a document request by POSTing to the same URL that getDocumentRequests reads.
     */
    @POST("user-service/{versionId}/customer/{customerId}/entity/{entityType}/{userId}/document-request")
    fun createDocumentRequest(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("entityType") entityType: String,
        @Path("userId") userId: Long,
        @Body documentRequestBody: DocumentRequestBody?
    ): LiveData<Resource<CreateDocumentRequestResponse>>

    /**
     * Paged payout history for one user, with the same query trio as the other finance histories.
     */
    @GET("finance-service/{versionId}/customer/{customerId}/user/{userId}/payout/history")
    fun getPayoutsHistory(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Query("page") page: Int?,
        @Query("size") size: Int?,
        @Query("sort") sort: String?,
    ): LiveData<Resource<PayoutsHistoryResponse>>

    /**
     * Awards a payout from the request body. The reply model name UdatePayoutResponse must be used
     * exactly as declared.
     */
    @PUT("finance-service/{versionId}/customer/{customerId}/user/{userId}/payout/award")
    fun awardPayout(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Body payoutRequestBody: PayoutRequestBody?
    ): LiveData<Resource<UdatePayoutResponse>>

    /**
     * Ideaex statistics for one user. Argument order and the non-null userId rule match the other
     * statistics calls.
     */
    @GET("ideaex/{versionId}/customer/{customerId}/user/{userId}/statistics")
    fun getIdeaexStatistics(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Path("userId") userId: Long?
    ): LiveData<Resource<SummaryResponse>>

    /**
     * A paged text search of onboarding locations returned as an Observable.
     * getOnBoardingLocations uses the same URL without queries and returns LiveData instead.
     */
    @GET("onboarding-h/{versionId}/customer/{customerId}/location")
    fun searchOnBoardingLocations(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Query("page") page: Int?,
        @Query("size") size: Int?,
        @Query("queryValue") queryValue: String?
    ): Observable<OnBoardingLocationResponse>

    /**
     * Reads the location list without page, size or query, so the server's defaults decide what
     * comes back.
     */
    @GET("onboarding-h/{versionId}/customer/{customerId}/location")
    fun getOnBoardingLocations(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long
    ): LiveData<Resource<OnBoardingLocationResponse>>

    /**
     * Searches project info by query text. It shares the CurrentProjectResponse model with
     * searchProjectRoles.
     */
    @GET("project-service/{versionId}/customer/{customerId}/project-info/search")
    fun searchProjectInfo(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Query("query") query: String?
    ): LiveData<Resource<CurrentProjectResponse>>

    /**
     * A paged user search returned as an Observable. showInactive is written as true or false, and
     * it is omitted when null. getProjectManagerList calls the same user URL.
     */
    @GET("onboarding-h/{versionId}/customer/{customerId}/user")
    fun getReportingManagers(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Query("page") page: Int?,
        @Query("size") size: Int?,
        @Query("queryValue") queryValue: String?,
        @Query("showInactive") showInactive: Boolean?,
    ): Observable<ReportingManagerResponse>

    /**
     * Uses the same user URL as getReportingManagers, with only queryValue and size, and parses
     * the reply into a different model.
     */
    @GET("onboarding-h/{versionId}/customer/{customerId}/user")
    fun getProjectManagerList(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Query("queryValue") queryValue: String?,
        @Query("size") size: Int?
    ): LiveData<Resource<ProjectManagerListResponse>>

    /**
     * Reads job functions without paging or filter from the URL that searchJobFunctions queries.
     */
    @GET("onboarding-h/{versionId}/customer/{customerId}/job/function")
    fun getJobFunctionList(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long
    ): LiveData<Resource<JobFunctionListResponse>>

    /**
     * Reads the customer's role list for the header editor model HeaderRolesResponse.
     */
    @GET("onboarding-h/{versionId}/customer/{customerId}/role")
    fun getHeaderRoles(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long
    ): LiveData<Resource<HeaderRolesResponse>>

    /**
     * Reads the customer's sample profiles. No user segment is sent.
     */
    @GET("onboarding-h/{versionId}/customer/{customerId}/user/sample-profiles")
    fun getSampleProfiles(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long
    ): LiveData<Resource<SampleProfileResponse>>

    /**
     * A customer-level PUT whose path has no user segment. The SkipRequest body must be non-null.
     */
    @PUT("onboarding-h/{versionId}/customer/{customerId}/user/landing-page")
    fun skipLandingPage(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Body skipRequest: SkipRequest?
    ): LiveData<Resource<CommonResponse>>

    /**
     * Searches project roles by query text and parses the reply into the same model as
     * searchProjectInfo.
     */
    @GET("project-service/{versionId}/customer/{customerId}/project-role/search")
    fun searchProjectRoles(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Query("query") query: String?
    ): LiveData<Resource<CurrentProjectResponse>>

    /**
     * Sends the reset request as a PUT body under the customer's user path, with no user id in the
     * URL.
     */
    @PUT("onboarding-h/{versionId}/customer/{customerId}/user/password/reset")
    fun resetPassword(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Body resetPasswordRequest: ResetPasswordRequest?
    ): LiveData<Resource<CommonResponse>>

    /**
     * Reads professional info for one user. updateProfessionalInfo writes to the same URL.
     */
    @GET("user-service/{versionId}/customer/{customerId}/user/{userId}/professional-info")
    fun getProfessionalInfo(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long
    ): LiveData<Resource<ProfessionalInfoResponse>>

    /**
     * Writes professional info with PUT. The reply parses into the same model the read returns.
     */
    @PUT("user-service/{versionId}/customer/{customerId}/user/{userId}/professional-info")
    fun updateProfessionalInfo(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Body professionalInfoResponseObject: ProfessionalInfoResponseObject?
    ): LiveData<Resource<ProfessionalInfoResponse>>

    /**
     * Reads personal info. updatePersonalInfo writes to this URL with PUT.
     */
    @GET("user-service/{versionId}/customer/{customerId}/user/{userId}/personal-info")
    fun getPersonalInfo(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long
    ): LiveData<Resource<PersonalInfoResponse>>

    /**
     * Reads the work experience list for one user.
     */
    @GET("user-service/{versionId}/customer/{customerId}/user/{userId}/work-experience")
    fun getWorkExperience(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long
    ): LiveData<Resource<WorkExperienceResponse>>

    /**
     * Writes work experience as a single object body. The reply is the full
     * WorkExperienceResponse.
     */
    @PUT("user-service/{versionId}/customer/{customerId}/user/{userId}/work-experience")
    fun updateWorkExperience(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Body workExperienceResponseObject: WorkExperienceResponseObject?
    ): LiveData<Resource<WorkExperienceResponse>>

    /**
     * Deletes one work experience item, which is addressed by itemId.
     */
    @DELETE("user-service/{versionId}/customer/{customerId}/user/{userId}/work-experience/{itemId}")
    fun deleteWorkExperience(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Path("itemId") itemId: Long
    ): LiveData<Resource<CommonResponse>>

    /**
     * Reads the education entries for one user.
     */
    @GET("user-service/{versionId}/customer/{customerId}/user/{userId}/education-info")
    fun getEducationInfo(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long
    ): LiveData<Resource<EducationResponse>>

    /**
     * Writes education info as a single object body, and the reply returns the EducationResponse
     * model.
     */
    @PUT("user-service/{versionId}/customer/{customerId}/user/{userId}/education-info")
    fun updateEducationInfo(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Body educationResponseObject: EducationResponseObject?
    ): LiveData<Resource<EducationResponse>>

    /**
     * Deletes one education item, which is addressed by itemId.
     */
    @DELETE("user-service/{versionId}/customer/{customerId}/user/{userId}/education-info/{itemId}")
    fun deleteEducationInfo(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Path("itemId") itemId: Long
    ): LiveData<Resource<CommonResponse>>

    //insurance
    @GET("platform-service/{versionId}/config/relationship_status/list")
    fun getRelationshipStatusList(
        @Path("versionId") versionId: String
    ): LiveData<Resource<RelationshipStatusResponse>>

    /**
     * Reads insurance info for one user from the finance service.
     */
    @GET("finance-service/{versionId}/customer/{customerId}/user/{userId}/insurance/info")
    fun getInsuranceInfo(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long
    ): LiveData<Resource<InsuranceInfoResponse>>

    /**
     * Writes insurance info. The reply uses the same model as getInsuranceInfo.
     */
    @PUT("finance-service/{versionId}/customer/{customerId}/user/{userId}/insurance/info")
    fun updateInsuranceInfo(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Body insuranceInfoResponseObject: InsuranceInfoResponseObject?
    ): LiveData<Resource<InsuranceInfoResponse>>

    /**
     * Sends one dependent as an InsuranceInfoValueItem body and receives a dedicated update model.
     */
    @PUT("finance-service/{versionId}/customer/{customerId}/user/{userId}/insurance/dependent")
    fun updateInsuranceDependent(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Body insuranceInfoValueItem: InsuranceInfoValueItem?
    ): LiveData<Resource<UpdateInsuranceDependentDetailsResponse>>

    /**
     * Deletes one insurance dependent, which is addressed by itemId.
     */
    @DELETE("finance-service/{versionId}/customer/{customerId}/user/{userId}/insurance/dependent/{itemId}")
    fun deleteInsuranceDependent(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Path("itemId") itemId: Long
    ): LiveData<Resource<CommonResponse>>

    //odin
    @GET("odin/{versionId}/customer/{customerId}/recognition")
    fun getRecognitions(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Query("recognitionType") recognitionType: String?,
        @Query("recognizeeIds") recognizeeIds: Long?,
        @Query("sort") sort: String?
    ): LiveData<Resource<RecognitionListResponse>>

    /**
     * Odin statistics for one user. It uses the shared SummaryResponse model and the
     * customerId-first argument order.
     */
    @GET("odin/{versionId}/customer/{customerId}/user/{userId}/statistics")
    fun getOdinStatistics(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Path("userId") userId: Long?
    ): LiveData<Resource<SummaryResponse>>

    /**
     * Task management statistics, with the same shape and argument order as the other statistics
     * calls.
     */
    @GET("task-mgmt/{versionId}/customer/{customerId}/user/{userId}/statistics")
    fun getTaskStatistics(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Path("userId") userId: Long?
    ): LiveData<Resource<SummaryResponse>>

    /**
     * Goals statistics, which parse into the shared SummaryResponse model.
     */
    @GET("goals/{versionId}/customer/{customerId}/user/{userId}/statistics")
    fun getGoalsStatistics(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Path("userId") userId: Long?
    ): LiveData<Resource<SummaryResponse>>

    /**
     * Survey statistics, which parse into the shared SummaryResponse model.
     */
    @GET("survey/{versionId}/customer/{customerId}/user/{userId}/statistics")
    fun getSurveyStatistics(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Path("userId") userId: Long?
    ): LiveData<Resource<SummaryResponse>>

    /**
     * Adds a cycle segment to the getAppraisalSummary path. For example, arguments (42, 3, "x", 7)
     * give starfox/x/customer/42/cycle/3/user/7. The reply parses into SummaryResponse rather than
     * AppraisalSummaryResponse.
     */
    @GET("starfox/{versionId}/customer/{customerId}/cycle/{cycleId}/user/{userId}")
    fun getAppraisalCycleStatistics(
        @Path("customerId") customerId: Long,
        @Path("cycleId") cycleId: Long,
        @Path("versionId") versionId: String,
        @Path("userId") userId: Long?
    ): LiveData<Resource<SummaryResponse>>

    /**
     * Reads the platform-wide employment type list. Only versionId is needed.
     */
    @GET("platform-service/{versionId}/config/emp_type/list")
    fun getEmploymentTypes(
        @Path("versionId") versionId: String
    ): LiveData<Resource<EmploymentTypeResponse>>

    //custom tables
    @GET("user-service/{versionId}/customer/{customerId}/user/{userId}/section/{sectionId}/data")
    fun getSectionData(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Path("sectionId") sectionId: Long,
        @Query("page") page: Int?,
        @Query("size") size: Int?
    ): LiveData<Resource<SectionDataResponse>>

    /**
     * Updates one custom table row. The row id is a String path value, unlike the numeric ids
     * elsewhere, so it is URL-encoded as text.
     */
    @PUT("user-service/{versionId}/customer/{customerId}/user/{userId}/section/{sectionId}/data/{id}")
    fun updateCustomTableData(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Path("sectionId") sectionId: Long,
        @Path("id") id: String,
        @Body customTableUpdateRequest: CustomTableUpdateRequest?
    ): LiveData<Resource<CommonResponse>>

    /**
     * Deletes one custom table row, which is addressed by its String id under the section.
     */
    @DELETE("user-service/{versionId}/customer/{customerId}/user/{userId}/section/{sectionId}/data/{id}")
    fun deleteCustomTableData(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Path("sectionId") sectionId: Long,
        @Path("id") id: String
    ): LiveData<Resource<CommonResponse>>

    /**
     * Creates a row by POSTing to the section data URL that getSectionData pages through.
     */
    @POST("user-service/{versionId}/customer/{customerId}/user/{userId}/section/{sectionId}/data")
    fun createCustomTableData(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Path("sectionId") sectionId: Long,
        @Body customTableCreateRequest: CustomTableCreateRequest?
    ): LiveData<Resource<CommonResponse>>

    /**
     * Despite its name, this sends a PUT with a raw Gson JsonArray body alongside the page and
     * size queries, so the caller builds the array contents. A null array fails when the call is
     * built.
     */
    @PUT("user-service/{versionId}/customer/{customerId}/user/{userId}/section/{sectionId}/history/data")
    fun getSectionHistory(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Path("sectionId") sectionId: Long,
        @Query("page") page: Int?,
        @Query("size") size: Int?,
        @Body jsonArray: JsonArray?
    ): LiveData<Resource<HistoryResponse>>

    /**
     * Targets the same URL and reply model as getLinkedApplicantDetail.
     */
    @GET("onboarding-h/{versionId}/customer/{customerId}/user/{userId}/application/detail")
    fun getLinkedApplicantDetailCopy(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long
    ): LiveData<Resource<LinkedApplicantResponse>>

    /**
     * Reads the sections of one profile tab, which is selected by tabId.
     */
    @GET("platform-service/{versionId}/customer/{customerId}/user/{userId}/tab/{tabId}")
    fun getUserProfileTab(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Path("tabId") tabId: Long
    ): LiveData<Resource<TabSectionsResponse>>

    /**
     * Lists the profile tabs available for one user. getUserProfileTab then loads a single tab's
     * sections by id.
     */
    @GET("platform-service/{versionId}/customer/{customerId}/user/{userId}/tab")
    fun getUserProfileTabs(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
    ): LiveData<Resource<UserProfileTabResponse>>

    /**
     * Searches denominations by text, with an optional size limit.
     */
    @GET("platform-service/{versionId}/customer/{customerId}/search/denomination")
    fun searchDenominations(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Query("size") size: Int?,
        @Query("search") search: String?,
    ): LiveData<Resource<DenominationSearchResponse>>

    /**
     * The IDENTIFICATION segment is fixed in the path, so this search only queries that master
     * list by the value text.
     */
    @GET("user-service/{versionId}/customer/{customerId}/masterlist/type/IDENTIFICATION/search")
    fun searchIdentificationTypes(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Query("value") value: String?,
    ): LiveData<Resource<IdentificationTypeSearchResponse>>

    /**
     * The same master list search as searchIdentificationTypes, but with the DESIGNATION segment
     * fixed in the path.
     */
    @GET("user-service/{versionId}/customer/{customerId}/masterlist/type/DESIGNATION/search")
    fun searchDesignations(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Query("value") value: String?,
    ): LiveData<Resource<HeaderDesignationListResponse>>

    /**
     * Award categories parse into RelationshipStatusResponse, the model used for the relationship
     * status list. Both config lists therefore share one shape.
     */
    @GET("platform-service/{versionId}/config/finance_award_category/list")
    fun getAwardCategoryList(
        @Path("versionId") versionId: String
    ): LiveData<Resource<RelationshipStatusResponse>>

    /**
     * Sends BackgroundInfo as the body and receives ResumeResponse.
     */
    @PUT("user-service/{versionId}/customer/{customerId}/user/{userId}/resume")
    fun updateResume(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Body backgroundInfo: BackgroundInfo?,
    ): LiveData<Resource<ResumeResponse>>

    /**
     * Shares its body and reply types with updateResume, and only the last path segment differs.
     * The same BackgroundInfo instance can feed either call.
     */
    @PUT("user-service/{versionId}/customer/{customerId}/user/{userId}/total-experience")
    fun updateTotalExperience(
        @Path("versionId") versionId: String,
        @Path("customerId") customerId: Long,
        @Path("userId") userId: Long,
        @Body backgroundInfo: BackgroundInfo?,
    ): LiveData<Resource<ResumeResponse>>

}
