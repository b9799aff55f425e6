package com.elvavel.app.referral.viewmodel

import android.widget.EditText
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.SearchObservables
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.util.isValidEmail
import com.elvavel.app.features.referral.model.createreferral.Application
import com.elvavel.app.features.referral.model.createreferral.CreateReferralRequest
import com.elvavel.app.features.referral.model.createreferral.CreateReferralResponse
import com.elvavel.app.features.referral.model.createreferral.Resume
import com.elvavel.app.features.referral.model.createreferral.Source
import com.elvavel.app.features.referral.model.getjob.ReferForJobsROItem
import com.elvavel.app.features.referral.model.getpreviewurls.ResumePreviewUrlResponse
import com.elvavel.app.features.referral.model.referralrelation.ReferralRelationResponse
import com.elvavel.app.features.referral.model.validateemail.ValidateEmailResponse
import com.elvavel.app.referral.repository.ReferralRepository
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.Resource
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Assembles and submits referrals and loads the data the referral form needs.
 * buildCreateReferralRequest combines form values with the logged-in user read from
 * PreferenceStore. observeEmailValidation checks a typed address with the backend only once it
 * looks like a valid e-mail, and maps call failures to status -1 through EmailErrorMapper.
 */
class ReferralViewModel(val referralRepository: ReferralRepository, private val customPreference: PreferenceStore<Any>) : ViewModel() {

    fun createReferral(createReferralRequest: CreateReferralRequest?): LiveData<Resource<CreateReferralResponse>> {
        return referralRepository.createReferral(createReferralRequest)
    }

     /**
      * A job whose code is "NONE" is sent as a null jobRelated, but it is still passed to
      * buildApplication, which copies its code and name. The constructor arguments are positional,
      * so firstName precedes the application and lastName follows it.
      */
     fun buildCreateReferralRequest(
         userId: String?,
         addedBy: String?,
         jobRelated: ReferForJobsROItem?,
         resume: Resume?,
         technologyIds: List<String>?,
         firstName: String?,
         lastName: String?,
         emailId: String?,
         jobCode: String?,
         jdId : String?,
         hiringManagerId: Long?): CreateReferralRequest {
        return CreateReferralRequest(
            userId,
            addedBy,
            if(jobRelated?.code == "NONE") null else jobRelated,
            resume,
            technologyIds,
            firstName,
            buildApplication(jobCode, jdId, jobRelated, hiringManagerId),
            lastName,
            emailId
        )
    }

    /**
     * If nothing is stored under "USER_OBJECT", or the stored value is not a User, every source
     * field except type "Referral" is null.
     */
    private fun buildApplication(firstName: String?, lastName: String?, jobRelated: ReferForJobsROItem?, hiringManagerId: Long?): Application {
        // The stored object is only used when it really is a User
        @Suppress("UNCHECKED_CAST")
        val user = customPreference.getObject("USER_OBJECT", User::class.java as Class<Any>) as? User
        return Application(
            referralRelation = firstName,
            referralReason = lastName,
            code = jobRelated?.code,
            jdId = jobRelated?.jdId,
            name = jobRelated?.name,
            dateOfApplication = hiringManagerId,
            source = Source(
                internalRecruiterId = user?.userProfile?.userId,
                name = user?.userProfile?.name,
                type = "Referral",
                profileImg = user?.userProfile?.profileImg
            )
        )
    }

    fun fetchResumePreviewUrls(resumeUrls: String?): LiveData<Resource<ResumePreviewUrlResponse>> =
        referralRepository.getResumePreviewUrl(resumeUrls)

    fun fetchReferralRelations(): LiveData<Resource<ReferralRelationResponse>> = referralRepository.getReferralRelations()

    /**
     * Waits 500 ms after typing stops, skips invalid text, and skips an address equal to the last
     * one checked. A failed request becomes a status -1 response instead of ending the stream.
     */
    fun observeEmailValidation(searchView: EditText, clearListData: SearchObservables.ClearListDataCallback): Observable<ValidateEmailResponse> {
        return SearchObservables.editTextChanges(searchView, clearListData)
            .debounce(500, TimeUnit.MILLISECONDS)
            .filter(NotBlankTextFilter)
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .flatMap { referralRepository.validateCandidateEmail(it).onErrorReturn(EmailErrorMapper) }
    }

    // Lets through only non-empty text that is a valid e-mail address
    private object NotBlankTextFilter: Predicate<String> {
        /**
         * The empty check runs before isValidEmail, so empty text never reaches the validator.
         */
        override fun test(text: String): Boolean {
            return text.isNotEmpty() && text.isValidEmail()
        }
    }
}
