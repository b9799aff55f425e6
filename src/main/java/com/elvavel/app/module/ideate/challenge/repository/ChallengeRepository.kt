/*
 * Wraps ChallengeApi so callers can list, count, create, update, pin, close and delete boards,
 * actions and ideas without supplying the customer, API version or page size. Each method reads
 * the customer id from AppController.instance when it is called and fixes the version to "v2.0"
 * and list pages to 10 items. Filter objects are mapped field by field onto the query parameters.
 * The API's LiveData is returned unchanged for the caller to observe.
 */
package com.elvavel.app.module.ideate.challenge.repository

import androidx.lifecycle.LiveData
import com.elvavel.app.AppController
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.data.provider.ServiceFactory
import com.elvavel.app.features.ideate.challenge.model.challengecreate.ChallengeCreateRequest
import com.elvavel.app.features.ideate.challenge.model.common.ChallengeFilterParam
import com.elvavel.app.features.ideate.challenge.model.count.ChallengeCountResponse
import com.elvavel.app.features.ideate.challenge.model.getchallengedetail.ChallengeDetailRO
import com.elvavel.app.features.ideate.challenge.model.getchallengedetail.ChallengeDetailResponse
import com.elvavel.app.features.ideate.challenge.model.getchallengelist.ChallengeListResponse
import com.elvavel.app.features.ideate.idea.model.common.IdeaFilterParams
import com.elvavel.app.features.ideate.idea.model.getidea.IdeaListResponse
import com.elvavel.app.features.task.model.common.UpdateApiResponse
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.AppDisplayHelper

/**
 * Nothing besides the service is cached, so the customer id is read fresh on every call and a
 * change of customer applies to the next request.
 */
class ChallengeRepository(
    val serviceProvider: ServiceFactory,
    customPreference: PreferenceStore<Any>,
    helper: AppDisplayHelper
) {

    /**
     * The service is only built when a method first touches api, not at construction. Kotlin's
     * default lazy is synchronized, so concurrent first calls still share one instance.
     */
    private val apiLazy = lazy { serviceProvider.getChallengeService() }

    /**
     * Delegating to apiLazy makes every method use the same cached instance.
     */
    private val api by apiLazy

    // post
    fun createChallenge(status: String?, request: ChallengeCreateRequest?): LiveData<Resource<ChallengeDetailResponse>> {
        // The status travels as a query parameter next to the body, and a null status is simply
        // left out of the URL.
        return api.createChallenge(AppController.instance.getCustomerId(), "v2.0", status, request)

    }

    // get list
    fun getChallengeList(page: Int, param: ChallengeFilterParam?): LiveData<Resource<ChallengeListResponse>> {

        // For DRAFT, the filter's endsOn range is sent in the lUpdate/hUpdate slots and lEnd/hEnd
        // stay null. Example: DRAFT with endsOnStartDateMills 1000 and endsOnEndDateMills 2000
        // sends lUpdate=1000&hUpdate=2000 and no lEnd/hEnd. A null param gives a null status,
        // which takes the else branch with every filter null.
        return if(param?.status == "DRAFT") {
            // Arguments are positional, so the two nulls must stay in the lEnd/hEnd positions.
            // Moving them would send the range under different query keys.
            api.getChallengeList(
                AppController.instance.getCustomerId(),
                "v2.0",
                page,
                10,
                param?.sort,
                param?.status,
                param?.challengeName,
                param?.collaboratorsUserIds,
                param?.creatorUserIds,
                param?.startsOnStartDateMills,
                param?.startsOnEndDateMills,
                null,
                null,
                param?.endsOnStartDateMills,
                param?.endsOnEndDateMills
            )
        } else {
            // Every other status, and a null param, sends the endsOn range as lEnd/hEnd and leaves
            // both update bounds at their null defaults.
            api.getChallengeList(
                AppController.instance.getCustomerId(),
                "v2.0",
                page,
                10,
                param?.sort,
                param?.status,
                param?.challengeName,
                param?.collaboratorsUserIds,
                param?.creatorUserIds,
                param?.startsOnStartDateMills,
                param?.startsOnEndDateMills,
                param?.endsOnStartDateMills,
                param?.endsOnEndDateMills
            )
        }
    }

    // action list
    fun getActionList(page: Int, param: ChallengeFilterParam?): LiveData<Resource<ChallengeListResponse>> {
        // The filter's status goes out under the type query key. The action endpoint has no
        // update-time bounds.
        return api.getActionList(
            AppController.instance.getCustomerId(),
            "v2.0",
            page, 10,
            param?.sort,
            param?.status,
            param?.challengeName,
            param?.collaboratorsUserIds,
            param?.creatorUserIds,
            param?.startsOnStartDateMills,
            param?.startsOnEndDateMills,
            param?.endsOnStartDateMills,
            param?.endsOnEndDateMills
        )
    }

    // count
    fun getChallengeCount() : LiveData<Resource<ChallengeCountResponse>>{
        // Counts take no filters; only the customer and version scope them.
        return api.getChallengeCount(
            AppController.instance.getCustomerId(),
            "v2.0"
        )
    }

    // action count
    fun getActionCount() : LiveData<Resource<ChallengeCountResponse>>{
        // Same scope as getChallengeCount, but against the action count path.
        return api.getActionCount(
            AppController.instance.getCustomerId(),
            "v2.0"
        )
    }

    // update
    fun updateChallenge(challengeId : Long, status : String?, request: ChallengeCreateRequest?) : LiveData<Resource<ChallengeDetailResponse>> {
        // Uses the status-carrying PUT, which sends a ChallengeCreateRequest body plus an optional
        // status to the same URL that updateChallengeDetail uses.
        return api.updateChallengeStatus(
            AppController.instance.getCustomerId(),
            "v2.0",
            challengeId,
            status,
            request
        )
    }

    // pin / unpin
    fun pinChallenge(challengeId : Long, pin: Boolean) : LiveData<Resource<UpdateApiResponse>> {
        // The Boolean is sent as the pin query value, e.g. pin-unpin?pin=false.
        return api.pinChallenge(
            AppController.instance.getCustomerId(),
            "v2.0",
            challengeId,
            pin
        )
    }

    // challenge detail
    fun getChallengeDetail(challengeId : Long) : LiveData<Resource<ChallengeDetailResponse>>{
        return api.getChallengeDetail(
            AppController.instance.getCustomerId(),
            "v2.0",
            challengeId
        )
    }

    // update challenge detail api call ---
    fun updateChallengeDetail(ro: ChallengeDetailRO?) : LiveData<Resource<ChallengeDetailResponse>>?{
        // The board id is taken from the request object itself. When ro or its id is null, no
        // request is made and the method returns null, so callers must handle a null LiveData.
        return ro?.id?.toLong()?.let { id ->
            api.updateChallengeDetail(
                AppController.instance.getCustomerId(),
                "v2.0",
                id,
                ro
            )
        }
    }

    // delete
    fun deleteChallenge(challengeId: Long): LiveData<Resource<CommonResponse>> {
        // Deletes by id alone, under the current customer.
        return api.deleteChallenge(
            AppController.instance.getCustomerId(),
            "v2.0",
            challengeId
        )
    }

    // close
    fun closeChallenge(challengeId: Long): LiveData<Resource<CommonResponse>> {
        // Closing is a PUT to the /close sub-path with no body. It does not go through
        // updateChallenge with a status.
        return api.closeChallenge(
            AppController.instance.getCustomerId(),
            "v2.0",
            challengeId
        )
    }


    // idea list
    fun getIdeaList(page: Int, params: IdeaFilterParams?, challengeId: Long, shortlisted: Boolean): LiveData<Resource<IdeaListResponse>> {
        // challengeId fills the ideaBoardId path segment, and shortlisted is sent on every call.
        // The params fields map onto the idea endpoint's own keys; for example,
        // collaboratorsUserIds is sent as ideators, repeated once per id. A null params sends only
        // shortlisted, page and size=10.
        return api.getIdeaList(
            AppController.instance.getCustomerId(),
            "v2.0",
            challengeId,
            shortlisted,
            page,
            10,
            params?.sort,
            params?.type,
            params?.ideaName,
            params?.endDateMills,
            params?.startDateMills,
            params?.collaboratorsUserIds,
            params?.creatorUserIds
        )
    }
}
