/*
 * Gives a team screen its data, each request scoped by company id and team id. The data covers
 * nudges, the engagement questionnaire, score and survey, one-to-one meetings, ideation and tasks.
 * The screen can also create a survey. Every method forwards its arguments unchanged to
 * TeamHumRepository and returns the LiveData of a Resource that it yields. The view model holds
 * nothing but the repository, so results live only in the LiveData the caller observes.
 */
package com.elvavel.app.features.teamHum.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.resource.Resource
import com.elvavel.app.features.teamHum.repository.TeamHumRepository
import com.elvavel.app.features.one2one.model.getone2onelist.MyOne2OneListResponse
import com.elvavel.app.features.task.model.TaskResponse.TaskListResponse
import com.elvavel.app.features.teamHum.model.CreateSurveyRequest
import com.elvavel.app.features.teamHum.model.CreateSurveyResponse
import com.elvavel.app.features.teamHum.model.EngagementQuestionnaireResponse
import com.elvavel.app.features.teamHum.model.EngagementSurveyResponse
import com.elvavel.app.features.teamHum.model.EngagementSurveyScoreResponse
import com.elvavel.app.features.teamHum.model.IdeationResponse
import com.elvavel.app.features.teamHum.model.NudgesResponse
import com.elvavel.app.features.teamHum.model.TeamHumTaskRequest

class TeamHumViewModel(private val teamHumRepository: TeamHumRepository) : ViewModel() {

    fun getNudges(companyId: Long, teamId: Long): LiveData<Resource<NudgesResponse>> {
        return teamHumRepository.getNudges(companyId, teamId)
    }

    fun getEngagementQuestionnaire(companyId: Long, teamId: Long) : LiveData<Resource<EngagementQuestionnaireResponse>> {
        return teamHumRepository.getEngagementQuestionnaire(companyId, teamId)
    }

    fun getEngagementSurveyScore(companyId: Long, teamId: Long): LiveData<Resource<EngagementSurveyScoreResponse>> {
        return teamHumRepository.getEngagementSurveyScore(companyId, teamId)
    }

    /**
     * Paged: page and pageSize follow the two ids in the same order at both levels.
     */
    fun getOne2OneList(companyId: Long, teamId: Long, page: Int, pageSize : Int): LiveData<Resource<MyOne2OneListResponse>> {
        return teamHumRepository.getOne2OneList(companyId, teamId, page, pageSize)
    }

    fun getIdeation(companyId: Long, teamId: Long, page: Int, pageSize: Int) : LiveData<Resource<IdeationResponse>>{
        return teamHumRepository.getIdeation(companyId, teamId, page, pageSize)
    }

    fun getEngagementSurvey(companyId: Long, teamId: Long) : LiveData<Resource<EngagementSurveyResponse>> {
        return teamHumRepository.getEngagementSurvey(companyId, teamId)
    }

    /**
     * The task request object comes before page and pageSize here. This differs from
     * getOne2OneList and getIdeation, so keep the order in step with the repository signature.
     */
    fun getTasks(companyId: Long, teamId: Long, teamHumTaskRequest: TeamHumTaskRequest, page: Int, pageSize: Int) : LiveData<Resource<TaskListResponse>>{
        return teamHumRepository.getTasks(companyId, teamId, teamHumTaskRequest, page, pageSize)
    }

    /**
     * The only method that sends a body to create something; the created survey's response arrives
     * through the returned LiveData.
     */
    fun createSurvey(companyId: Long, teamId: Long, createSurveyRequest: CreateSurveyRequest) : LiveData<Resource<CreateSurveyResponse>>{
        return teamHumRepository.createSurvey(companyId, teamId, createSurveyRequest)
    }

}
