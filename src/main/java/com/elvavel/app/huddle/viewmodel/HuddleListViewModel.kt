/*
 * Serves the huddle list screen. It fetches pages of huddles by status and an optional filter, and
 * pairs localized sort labels with the sort strings used in the query. The two must stay in step,
 * because getSortQuery maps a label's position in sortOptions to its field and direction.
 */
package com.elvavel.app.huddle.viewmodel

import android.content.res.Resources

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.di.store.HuddleRepository
import com.elvavel.app.features.huddle.model.HuddleDashboardListResponseObject
import com.elvavel.app.features.huddle.model.HuddleListFilterParam
import com.elvavel.app.resource.Resource

class HuddleListViewModel(private val huddleRepository: HuddleRepository) : ViewModel() {

    private val resources: Resources = AppController.getInstance().resources
    /**
     * The labels are read once, at construction, from the application's resources, so a later
     * locale change shows only in a new view model.
     */
    private val sortOptions = arrayListOf<String>().apply {
        add(resources.getString(R.string.sort_huddle_list_name_a_to_z))
        add(resources.getString(R.string.sort_huddle_list_name_z_to_a))
        add(resources.getString(R.string.sort_start_date_earliest_first))
        add(resources.getString(R.string.sort_start_date_latest_first))
        add(resources.getString(R.string.end_date_earliest_first))
        add(resources.getString(R.string.end_date_latest_first))
    }

    fun getHuddleList(
        page: Int,
        filterParam: HuddleListFilterParam?,
        status: String
    ): LiveData<Resource<HuddleDashboardListResponseObject>> =
        huddleRepository.fetchDashboardList(status, page, filterParam)


    fun getSortOptions(): ArrayList<String> = sortOptions

    /**
     * Index 2, the third label, yields startDate,asc. Any index other than 0 to 4, including a
     * negative one, falls to endDate,desc.
     */
    fun getSortQuery(selection: Int): String {
        return when (selection) {
            0 -> "huddleName,asc"
            1 -> "huddleName,desc"
            2 -> "startDate,asc"
            3 -> "startDate,desc"
            4 -> "endDate,asc"
            else -> "endDate,desc"
        }
    }

}
