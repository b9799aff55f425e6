/*
 * Supplies the survey list screen with paged survey data from SurveyRepository and with a sort
 * menu whose labels and server sort queries match by position. The labels are read once from the
 * app resources when the ViewModel is created, and getSortQuery maps the selected index back to a
 * query string.
 */
package com.elvavel.app.survey.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.features.survey.model.SurveyFilterParam
import com.elvavel.app.features.survey.model.getlist.SurveyListResponse
import com.elvavel.app.resource.Resource
import com.elvavel.app.survey.repository.SurveyRepository

class SurveyListViewModel(private val surveyRepository: SurveyRepository) : ViewModel() {
    private val resources = AppController.getInstance().resources
    private val sortOptions = arrayListOf(
            resources.getString(R.string.sort_name_a_to_z),
            resources.getString(R.string.sort_name_z_to_a),
            resources.getString(R.string.sort_due_date_earliest_first),
            resources.getString(R.string.sort_due_date_latest_first)
    )

    fun loadSurveys(page: Int, param: SurveyFilterParam?, sortQuery: String?): LiveData<Resource<SurveyListResponse>> {
        return surveyRepository.getSurveyList(page, param, sortQuery)
    }

    fun getSortOptions(): ArrayList<String> {
        return sortOptions
    }

    /**
     * The index order must match sortOptions: 0 is name ascending, 1 name descending, 2 endDate
     * ascending; 3 and any other value, including -1 or an index past the list, fall back to
     * "endDate,desc".
     */
    fun getSortQuery(index: Int): String {
        return when (index) {
            0 -> "name,asc"
            1 -> "name,desc"
            2 -> "endDate,asc"
            else -> "endDate,desc"
        }
    }

}
