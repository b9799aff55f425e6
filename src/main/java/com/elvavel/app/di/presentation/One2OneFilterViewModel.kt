/*
 * Supplies the One2One list screen with its data and its sort choices. getOne2OneList uses the
 * filter's type to choose between the user's own list and the reportee list, then returns the
 * repository's LiveData. sortOptions and getSortQuery share one index order, so the label a user
 * picks at position n becomes the server sort string for that same position.
 */
package com.elvavel.app.di.presentation

import android.content.res.Resources

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.di.datasource.One2OneRepository
import com.elvavel.app.features.one2one.model.One2OneFilterParam
import com.elvavel.app.features.one2one.model.getone2onelist.MyOne2OneListResponse
import com.elvavel.app.resource.Resource

class One2OneFilterViewModel(private val repository: One2OneRepository) : ViewModel() {

    /**
     * Lazy, so the application resources are read only on first use. It must stay declared above
     * sortOptions, because property initializers run in declaration order and sortOptions reads it
     * while the ViewModel is being constructed.
     */
    private val resources: Resources by lazy { AppController.getInstance().resources }

    /**
     * The order here must match the cases in getSortQuery. Adding or moving a label without
     * updating that mapping sends the wrong sort to the server.
     */
    val sortOptions: ArrayList<String> = arrayListOf(
            resources.getString(R.string.sort_name_a_to_z),
            resources.getString(R.string.sort_name_z_to_a),
            resources.getString(R.string.sort_one2one_last_one2one_earliest_first),
            resources.getString(R.string.sort_one2one_last_one2one_latest_first),
            resources.getString(R.string.sort_due_date_earliest_first),
            resources.getString(R.string.sort_due_date_latest_first),
            resources.getString(R.string.sort_status_a_to_z),
            resources.getString(R.string.sort_status_z_to_a)
    )

    fun getOne2OneList(customerId: Int, mOne2OneFilterParam: One2OneFilterParam?): LiveData<Resource<MyOne2OneListResponse>> {
        // Type 1 requests the reportee list; any other or missing type requests the user's own list
        return if (mOne2OneFilterParam?.type != 1)
            repository.getMyOne2OneList(customerId, mOne2OneFilterParam)
        else
            repository.getReporteeList(customerId, mOne2OneFilterParam)
    }

    // Maps the index of the chosen sort option to the server's sort query
    fun getSortQuery(index: Int): String {
        // Index 0 and any out-of-range value, such as -1 or 8, fall to the else branch and sort by
        // name ascending. Index 3, the latest-first last One2One label, yields lastO2O,DESC.
        return when (index) {
            1 -> SORT_Z_TO_A
            2 -> SORT_EARLIEST_LAST_ONE2ONE
            3 -> SORT_LATEST_LAST_ONE2ONE
            4 -> SORT_EARLIEST_DUE
            5 -> SORT_LATEST_DUE
            6 -> SORT_STATUS_A_TO_Z
            7 -> SORT_STATUS_Z_TO_A
            else -> SORT_A_TO_Z
        }
    }

    /**
     * Each string is a field name and a direction joined by a comma, in the form the server
     * expects as its sort query.
     */
    companion object {
        private const val SORT_A_TO_Z = "NAME,ASC"
        private const val SORT_Z_TO_A = "NAME,DESC"
        private const val SORT_EARLIEST_LAST_ONE2ONE = "lastO2O,ASC"
        private const val SORT_LATEST_LAST_ONE2ONE = "lastO2O,DESC"
        private const val SORT_EARLIEST_DUE = "dueO2O,ASC"
        private const val SORT_LATEST_DUE = "dueO2O,DESC"
        private const val SORT_STATUS_A_TO_Z = "status,ASC"
        private const val SORT_STATUS_Z_TO_A = "status,DESC"
    }

}
