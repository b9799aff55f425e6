/*
 * Assembles and submits candidate referrals and validates a typed email as it changes.
 * buildCreateReferralRequest combines the form values with an Application whose source comes from
 * the User stored under USER_OBJECT in preferences, and createReferral sends the result.
 * observeEmailValidation turns an EditText's text changes into a stream of validation responses.
 * In that stream a failed request becomes a response with status code -1 instead of an error.
 */
package com.elvavel.app.viewmodel

import android.widget.EditText
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.model.common.Status
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.SearchObservables
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.features.referral.model.createreferral.Application
import com.elvavel.app.features.referral.model.createreferral.CreateReferralRequest
import com.elvavel.app.features.referral.model.createreferral.Resume
import com.elvavel.app.features.referral.model.createreferral.Source
import com.elvavel.app.features.referral.model.getjob.ReferForJobsROItem
import com.elvavel.app.features.referral.model.validateemail.ValidateEmailResponse
import com.elvavel.app.referral.repository.ReferralRepository
import com.elvavel.app.preference.PreferenceStore
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ReferralViewModel(
    val referralRepository: ReferralRepository,
    private val customPreference: PreferenceStore<Any>
) : ViewModel() {

    private object NonEmptyTextFilter : Predicate<String> {
        /**
         * Passes only text that is non-empty and that UiExtensions.isValidEmail accepts, so
         * partial addresses never reach the repository.
         */
        override fun test(text: String): Boolean {
            var isValid = false
            if (!text.isEmpty() && UiExtensions.isValidEmail(text)) {
                isValid = true
            }
            return isValid
        }
    }

    private object ErrorToFailureResponseMapper : Function<Throwable, ValidateEmailResponse> {
        /**
         * Every error maps to the same reply: no payload and a Status with code -1. Subscribers
         * can check this code to tell a failed call from a real answer.
         */
        override fun apply(t: Throwable): ValidateEmailResponse {
            return ValidateEmailResponse(
                null,
                Status(code = -1)
            )
        }
    }

    /**
     * buildCreateReferralRequest calls this with the applicant name and email, which fill
     * referralRelation and referralReason. Code, jdId and name come from the selected job and are
     * null when no job is given.
     */
    private fun createApplication(
        candidateName: String?,
        candidateEmail: String?,
        createReferralSelectJobType: ReferForJobsROItem?,
        jobTitle: Long?
    ): Application {
        // The safe cast yields null if the stored object is missing or is not a User. In that case
        // every source field taken from the profile is null, while type stays Referral.
        val userObj =
            customPreference.getObject("USER_OBJECT", User::class.java) as? User
        return Application(
            referralRelation = candidateName,
            referralReason = candidateEmail,
            code = createReferralSelectJobType?.code,
            jdId = createReferralSelectJobType?.jdId,
            name = createReferralSelectJobType?.name,
            source = Source(
                internalRecruiterId = userObj?.userProfile?.userId,
                name = userObj?.userProfile?.name,
                type = "Referral",
                profileImg = userObj?.userProfile?.profileImg
            ),
            dateOfApplication = jobTitle
        )
    }

    internal fun createReferral(createReferral: CreateReferralRequest?) =
        referralRepository.createReferral(createReferral)

    fun buildCreateReferralRequest(
        candidateName: String?,
        candidateEmail: String?,
        createReferralSelectJobType: ReferForJobsROItem?,
        selectedResume: Resume?,
        skillList: List<String>?,
        message: String?,
        experience: String?,
        location: String?,
        applicantName: String?,
        applicantEmail: String?,
        jobTitle: Long?
    ): CreateReferralRequest {
        // jobInfo is null when the selected job's code is "NONE", but the same item still feeds
        // code, jdId and title in application.
        return CreateReferralRequest(
            name = candidateName,
            email = candidateEmail,
            jobInfo = if (createReferralSelectJobType?.code == "NONE") null else createReferralSelectJobType,
            resume = selectedResume,
            resumePreviewUrls = skillList,
            linkedInUrl = message,
            application = createApplication(
                applicantName,
                applicantEmail,
                createReferralSelectJobType,
                jobTitle
            ),
            phone = experience,
            salutation = location
        )
    }

    internal fun getResumePreviewUrls(id: String?) = referralRepository.getResumePreviewUrl(id)

    internal fun getReferralRelations() = referralRepository.getReferralRelations()

    fun observeEmailValidation(
        searchView: EditText,
        clearListData: SearchObservables.ClearListDataCallback
    ): Observable<ValidateEmailResponse> {

        // Text changes are subscribed on the main thread, validation requests are observed on the IO scheduler
        return SearchObservables.editTextChanges(searchView, clearListData)
            .debounce(500L, TimeUnit.MILLISECONDS)
            .filter(NonEmptyTextFilter::test)
            .distinctUntilChanged()
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.io())
            .switchMap {
                // Inside switchMap, a newer text drops the pending request for the previous one,
                // so only the latest address's answer is emitted. onErrorReturn sits on this inner
                // stream, so a failed call ends only that request and the text stream keeps
                // running.
                referralRepository.validateCandidateEmail(it)
                    .onErrorReturn(ErrorToFailureResponseMapper::apply)
            }
    }
}
