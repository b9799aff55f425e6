/*
 * Builds the sort option labels and the matching server sort parameters for a challenge list, both
 * keyed by the same index 0 to 5 and both shaped by the current status and idea scope. It also
 * loads the list itself from the repository. Labels are built once, lazily, using whatever status
 * and scope are set at first access. getSortParam reads the current values on each call, so
 * setters called after the labels are built change the parameters but not the labels.
 */
package com.elvavel.app.challenge.viewmodel

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.module.ideate.challenge.repository.ChallengeRepository
import com.elvavel.app.features.ideate.challenge.model.common.ChallengeFilterParam
import com.elvavel.app.features.ideate.challenge.model.getchallengelist.ChallengeListResponse
import com.elvavel.app.resource.Resource

class ChallengeListViewModel(private val challengeRepository: ChallengeRepository) : ViewModel() {

    /**
     * Resources are taken from the application singleton rather than from a passed-in context.
     */
    private val resources: Resources = AppController.getInstance().resources
    /**
     * Defaults to "ACTIVE", which takes the else branches in both label and parameter selection.
     */
    private var status: String? = "ACTIVE"

    /**
     * 0 means idea counts and the challenge list; any other value means "myIdea" sorting and the
     * action list.
     */
    private var ideaScope: Int = 0

    /**
     * Indexes 2 and 3 depend on status; for example, "SCHEDULED" at index 2 gives the starts-on,
     * earliest-first label. Any index outside 0 to 5 gives the ends-on, latest-first label.
     */
    private fun buildSortLabel(index: Int): String {
        val resId =
            when (index) {
                0 -> R.string.sort_challenge_name_a_to_z
                1 -> R.string.sort_challenge_name_z_to_a
                2 -> when (status) {
                    "CLOSED" -> R.string.sort_completed_on_earliest_first
                    "SCHEDULED" -> R.string.sort_starts_on_earliest_first
                    "DRAFT" -> R.string.sort_last_updated_on_earliest_first
                    else -> R.string.sort_ends_on_earliest_first
                }
                3 -> when (status) {
                    "CLOSED" -> R.string.sort_completed_on_latest_first
                    "SCHEDULED" -> R.string.sort_starts_on_latest_first
                    "DRAFT" -> R.string.sort_last_updated_on_latest_first
                    else -> R.string.sort_ends_on_latest_first
                }
                4 -> if (ideaScope == 0) R.string.sort_ideas_submitted_highest_first else R.string.sort_my_idea_highest_first
                5 -> if (ideaScope == 0) R.string.sort_ideas_submitted_lowest_first else R.string.sort_my_idea_lowest_first
                else -> R.string.sort_ends_on_latest_first
            }
        return resources.getString(resId)
    }

    /**
     * Evaluated on first access only, so setStatus and setIdeaScope must be called before then for
     * the labels to match.
     */
    val sortLabels: ArrayList<String> by lazy {
        arrayListOf(
            buildSortLabel(0),
            buildSortLabel(1),
            buildSortLabel(2),
            buildSortLabel(3),
            buildSortLabel(4),
            buildSortLabel(5)
        )
    }

    /**
     * Returns "field,direction". For example, status "DRAFT" at index 3 gives "updatedOn,desc",
     * while "CLOSED" has no branch here and gets "endOn". Index 4 sorts descending and index 5
     * ascending, matching the highest-first and lowest-first labels.
     */
    fun getSortParam(index: Int): String {
        val resId =
            when (index) {
                0 -> "title,asc"
                1 -> "title,desc"
                2 -> when (status) {
                    "SCHEDULED" -> "startOn,asc"
                    "DRAFT" -> "updatedOn,asc"
                    else -> "endOn,asc"
                }
                3 -> when (status) {
                    "SCHEDULED" -> "startOn,desc"
                    "DRAFT" -> "updatedOn,desc"
                    else -> "endOn,desc"
                }
                4 -> if (ideaScope == 0) "ideaCount,desc" else "myIdea,desc"
                5 -> if (ideaScope == 0) "ideaCount,asc" else "myIdea,asc"
                else -> "endOn,desc"
            }
        return resId
    }

    fun loadChallenges(scope: Int, filterParam: ChallengeFilterParam?): LiveData<Resource<ChallengeListResponse>> {
        // The list source is chosen by the ideaScope field, not by the scope argument, which is
        // only passed through to the repository.
        return if (ideaScope == 0)
            challengeRepository.getChallengeList(scope, filterParam)
        else challengeRepository.getActionList(scope, filterParam)
    }

    fun setStatus(status: String?) {
        this.status = status
    }

    /**
     * Changes which list loadChallenges fetches and which parameters getSortParam returns,
     * starting with the next call.
     */
    fun setIdeaScope(scope: Int) {
        this.ideaScope = scope
    }
}
