/*
 * Backs a job list screen: pages of jobs come from the repository with an optional filter, and a
 * fixed list of localized sort labels is paired by position with the sort strings from
 * toSortQuery. The labels are read once when the view model is built, so they keep the text
 * resolved at that moment for the life of this instance.
 */
package com.elvavel.app.jobs.viewmodel

import androidx.lifecycle.ViewModel
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.features.jobs.model.common.JobFilterParams
import com.elvavel.app.cache.factory.JobRepository

class JobListViewModel constructor(private val jobRepository: JobRepository) :
    ViewModel() {

    /**
     * Fetched from the AppController singleton during construction, so that instance must be
     * available before this view model is created.
     */
    private val resources = AppController.getInstance().resources

    //need to update the sort strings after changing in the resource file
    private val sortOptions: ArrayList<String> = arrayListOf(
        resources.getString(R.string.sort_name_a_to_z),
        resources.getString(R.string.sort_name_z_to_a),
        resources.getString(R.string.sort_openings_highest_first),
        resources.getString(R.string.sort_openings_lowest_first),
        resources.getString(R.string.sort_opening_date_earliest_first),
        resources.getString(R.string.sort_opening_date_latest_first),
        resources.getString(R.string.sort_target_date_earliest_first),
        resources.getString(R.string.sort_target_date_latest_first)
    )

    fun getJobList(page: Int, jobFilterParams: JobFilterParams?) =
        jobRepository.getJobList(page, jobFilterParams)

    /**
     * Returns the same list instance on every call; the label at position i must match branch i of
     * toSortQuery.
     */
    fun getSortOptions() = sortOptions

    // Maps the index of a sort option to the sort parameter of the job list API
    fun toSortQuery(sortIndex: Int) = when (sortIndex) {
        0 -> {
            "title,asc"
        }
        1 -> {
            "title,desc"
        }
        // Example: index 2, the openings highest first label, maps to openPositions,desc.
        2 -> {
            "openPositions,desc"
        }
        3 -> {
            "openPositions,asc"
        }
        4 -> {
            "openDate,asc"
        }
        5 -> {
            "openDate,desc"
        }
        // Any index not matched above, such as 7, -1 or 8, falls through to targetDate,desc.
        6 -> {
            "targetDate,asc"
        }
        else -> {
            "targetDate,desc"
        }
    }

}
