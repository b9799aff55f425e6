/*
 * Supplies the sort choices shown to the user and turns the index of the chosen option into a
 * field,direction sort string.
 */
package com.elvavel.app.features.complaints.viewmodel

import androidx.lifecycle.ViewModel

import com.elvavel.app.AppController
import com.elvavel.app.R

class SortOptionsViewModel : ViewModel() {

    /**
     * Labels are resolved once, when the view model is built, and their order must match the cases
     * in getSortQuery, because the list index is the position passed there.
     */
    private val sortOptions: ArrayList<String> = arrayListOf(
            AppController.instance.resources.getString(R.string.sort_title_a_to_z),
            AppController.instance.resources.getString(R.string.sort_title_z_to_a),
            AppController.instance.resources.getString(R.string.submitted_date_earliest_first),
            AppController.instance.resources.getString(R.string.submitted_date_latest_first),
            AppController.instance.resources.getString(R.string.sort_upvote_highest_first),
            AppController.instance.resources.getString(R.string.sort_upvote_lowest_first))

    /**
     * function returns a list of sort options
     * **/
    fun getSortOptions(): ArrayList<String> {
        return sortOptions
    }

    /**
     * @param position :position of the selected sort option
     * **/
    fun getSortQuery(position: Int): String {
        // Any position outside 0 to 5 keeps this default, which is the same as position 2; for
        // example, position 3 gives createdOn,desc.
        var sortQuery = "createdOn,asc"
        when(position){
            0 -> sortQuery = "title,asc"
            1 -> sortQuery = "title,desc"
            2 -> sortQuery = "createdOn,asc"
            3 -> sortQuery = "createdOn,desc"
            4 -> sortQuery = "upvoteCount,desc"
            5 -> sortQuery = "upvoteCount,asc"
        }
        return sortQuery
    }
}
