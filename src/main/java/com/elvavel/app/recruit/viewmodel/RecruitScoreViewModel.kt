/*
 * Loads the scoring parameters for an application and schedule and submits an interview score,
 * both through RecruitRepository. Each public call runs a private load method that assigns a
 * lateinit LiveData field, then returns it, so the field is set before it is read. It also exposes
 * refreshFlag, a MutableLiveData that other code posts to and observes.
 */
package com.elvavel.app.recruit.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.ats.repository.RecruitRepository
import com.elvavel.app.features.recruit.model.Score.request.ScoreRequestBody
import com.elvavel.app.features.recruit.model.Score.response.ScoreResponseObject
import com.elvavel.app.features.recruit.model.ScoreParamsResponse.ScoreParamsResponseObject
import com.elvavel.app.resource.Resource

class RecruitScoreViewModel(private val recruitRepository: RecruitRepository) : ViewModel() {
    private fun loadScoreParams(applicationId: String, scheduleId: String) {
        scoreParamsResponse = recruitRepository.getScoreParams(applicationId, scheduleId)
    }

    private fun loadInterviewScore(applicationId: String, scheduleId: String, score: ScoreRequestBody) {
        interviewScoreResponse = recruitRepository.submitScore(applicationId, scheduleId, score)
    }

    /**
     * Declared after the load methods that assign them; a new call overwrites each one.
     */
    private lateinit var scoreParamsResponse: LiveData<Resource<ScoreParamsResponseObject>>
    private lateinit var interviewScoreResponse: LiveData<Resource<ScoreResponseObject>>

    fun getScoreParams(applicationId: String, scheduleId: String): LiveData<Resource<ScoreParamsResponseObject>> {
        loadScoreParams(applicationId, scheduleId)
        return scoreParamsResponse
    }

    /**
     * Never given a value in this class.
     */
    private var refreshFlag: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    /**
     * Returns the mutable instance itself, so callers can post values as well as observe them.
     */
    fun getRefreshFlag(): MutableLiveData<Boolean> {
        return refreshFlag
    }

    /**
     * Returns the LiveData for this submission; the previous submission's LiveData is replaced in
     * the field.
     */
    fun submitScore(applicationId: String, scheduleId: String, scoreRequestBody: ScoreRequestBody): LiveData<Resource<ScoreResponseObject>> {
        loadInterviewScore(applicationId, scheduleId, scoreRequestBody)
        return interviewScoreResponse
    }


}
