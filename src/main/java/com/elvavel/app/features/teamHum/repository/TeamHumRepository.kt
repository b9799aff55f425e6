/*
 * Wraps TeamHumService so callers pass only user, team, paging and request data. Each method adds
 * the fixed version "v1.0" and the customer id read from AppController at call time. The service
 * is taken from ServiceFactory on the first call through getApi and reused afterwards. Results are
 * the service's LiveData or Observable, returned unchanged, so observing, subscribing and error
 * handling are left to the caller.
 */
package com.elvavel.app.features.teamHum.repository

import androidx.lifecycle.LiveData
import com.elvavel.app.AppController
import com.elvavel.app.resource.Resource
import com.elvavel.app.data.provider.ServiceFactory
import com.elvavel.app.features.teamHum.api.TeamHumService
import com.elvavel.app.features.one2one.model.getone2onelist.MyOne2OneListResponse
import com.elvavel.app.features.task.model.TaskResponse.TaskListResponse
import com.elvavel.app.features.teamHum.model.CreateNudgeUserRequest
import com.elvavel.app.features.teamHum.model.CreateSurveyRequest
import com.elvavel.app.features.teamHum.model.CreateSurveyResponse
import com.elvavel.app.features.teamHum.model.EngagementQuestionnaireResponse
import com.elvavel.app.features.teamHum.model.EngagementSurveyResponse
import com.elvavel.app.features.teamHum.model.EngagementSurveyScoreResponse
import com.elvavel.app.features.teamHum.model.IdeationResponse
import com.elvavel.app.features.teamHum.model.NudgesResponse
import com.elvavel.app.features.teamHum.model.NudgesUserListResponse
import com.elvavel.app.features.teamHum.model.TeamHumSearchUserResponse
import com.elvavel.app.features.teamHum.model.TeamHumTaskRequest
import com.elvavel.app.features.teamHum.model.WordCloudResponse
import io.reactivex.rxjava3.core.Observable

class TeamHumRepository(private val serviceProvider: ServiceFactory) {

    /**
     * Renames the JVM getter of the delegated property so it does not clash with the private
     * getApi() function below. The lazy delegate uses its default synchronized mode, so
     * getTeamHumService runs once even under concurrent first calls, unless it throws.
     */
    @get:JvmName("lazyApi")
    private val api: TeamHumService by lazy {
        serviceProvider.getTeamHumService()
    }

    /**
     * Returns the same factory instance that was passed to the constructor.
     */
    fun getServiceProvider(): ServiceFactory {
        return serviceProvider
    }

    /**
     * Posts createSurveyRequest as the body. Like every method here, it sends userId and teamId as
     * path segments.
     */
    fun createSurvey(
        userId: Long,
        teamId: Long,
        createSurveyRequest: CreateSurveyRequest
    ): LiveData<Resource<CreateSurveyResponse>> {
        return getApi().createSurvey(
            "v1.0",
            AppController.instance.customerId,
            userId,
            teamId,
            createSurveyRequest
        )
    }

    /**
     * Takes no team id, because the questionnaire URL is keyed by user and template only.
     */
    fun getEngagementQuestionnaire(
        userId: Long,
        templateId: Long
    ): LiveData<Resource<EngagementQuestionnaireResponse>> {
        return getApi().getEngagementQuestionnaire(
            "v1.0",
            AppController.instance.customerId,
            userId,
            templateId
        )
    }

    fun getEngagementSurvey(
        userId: Long,
        teamId: Long
    ): LiveData<Resource<EngagementSurveyResponse>> {
        // Goes to the getEngagementSurveyTemplates endpoint, whose URL ends in
        // engagementSurveyTemplates.
        return getApi().getEngagementSurveyTemplates(
            "v1.0",
            AppController.instance.customerId,
            userId,
            teamId
        )
    }

    fun getEngagementSurveyScore(
        userId: Long,
        teamId: Long
    ): LiveData<Resource<EngagementSurveyScoreResponse>> {
        return getApi().getEngagementSurveyScore(
            "v1.0",
            AppController.instance.customerId,
            userId,
            teamId
        )
    }

    fun getIdeation(
        userId: Long,
        teamId: Long,
        page: Int,
        size: Int
    ): LiveData<Resource<IdeationResponse>> {
        return getApi().getIdeation(
            "v1.0",
            AppController.instance.customerId,
            userId,
            teamId,
            page,
            size
        )
    }

    fun getOne2OneList(
        userId: Long,
        teamId: Long,
        page: Int,
        size: Int
    ): LiveData<Resource<MyOne2OneListResponse>> {
        return getApi().getOne2OneList(
            "v1.0",
            AppController.instance.customerId,
            userId,
            teamId,
            page,
            size
        )
    }

    fun getTasks(
        userId: Long,
        teamId: Long,
        teamHumTaskRequest: TeamHumTaskRequest,
        page: Int,
        size: Int
    ): LiveData<Resource<TaskListResponse>> {
        return getApi().getTasks(
            "v1.0",
            AppController.instance.customerId,
            userId,
            teamId,
            teamHumTaskRequest,
            page,
            size
        )
    }

    fun getNudges(
        userId: Long,
        teamId: Long
    ): LiveData<Resource<NudgesResponse>> {
        return getApi().getNudges(
            "v1.0",
            AppController.instance.customerId,
            userId,
            teamId
        )
    }

    fun getWordCloud(userId: Long, teamId: Long): LiveData<Resource<WordCloudResponse>> {
        return getApi().getWordCloud(
            "v1.0",
            AppController.instance.customerId,
            userId,
            teamId
        )
    }

    /**
     * Page size is fixed at 10. The arguments go out as term, page and size in the order the
     * service declares, and a null search omits the term filter.
     */
    fun searchUsers(userId: Long, teamId: Long, page: Int, search: String?): Observable<TeamHumSearchUserResponse> {
        return getApi().searchUsers(
            "v1.0",
            AppController.instance.customerId,
            userId, teamId,
            search, page, 10
        )
    }

    /**
     * size defaults to 10; passing null drops it from the query. userId and teamId are nullable
     * here, but they fill path segments, so null makes Retrofit reject the request. Arguments are
     * positional and must keep the service's order: path values, page, size, search, then the
     * body.
     */
    fun updateNudgeUsers(
        page: Int?,
        search: String?,
        userId: Long?,
        teamId: Long?,
        createNudgeUserRequest: CreateNudgeUserRequest,
        size: Int? = 10
    ): Observable<NudgesUserListResponse> {
        return getApi().updateNudgeUsers(
            "v1.0", AppController.instance.customerId,
            userId, teamId, page, size, search, createNudgeUserRequest
        )
    }

    /**
     * The only route to api, so every method shares the one lazily created service.
     */
    private fun getApi(): TeamHumService {
        return api
    }
}
