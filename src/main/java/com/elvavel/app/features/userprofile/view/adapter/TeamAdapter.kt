/*
 * Shows a paged, single-choice list of teams as radio rows, followed by a loading row while more
 * pages may follow. setData replaces the teams and the selected team, then redraws everything.
 * setListeners supplies callbacks for a tapped row's position, for the next page and for the
 * tapped team. getItemCount and getItemViewType decide whether the trailing loading row (view type
 * 1) exists, and binding that row asks the pagination callback for more. The checked state of each
 * row comes only from selectedTeam.
 */
package com.elvavel.app.features.userprofile.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.base.model.teamsearch.TeamResponseItem
import com.elvavel.app.utils.AppDisplayHelper
import javax.inject.Inject
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_display_team.*

class TeamAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var isLoading: Boolean = false
    // Set by callers. When true, the loading row is dropped from the count and no more pages are
    // requested.
    var isLastPage: Boolean = false

    private var context: Context? = null
    private var teams: List<TeamResponseItem?> = arrayListOf()
    // Readable from outside but changed only through setData.
    var selectedTeam: TeamResponseItem? = null
        private set

    @Inject
    lateinit var helper: AppDisplayHelper

    private var onPageRequestListener: ((Int) -> Unit)? = null
    private var paginationListener: (() -> Unit)? = null
    private var onTeamSelectedListener: ((TeamResponseItem) -> Unit)? = null


    inner class TeamViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(teamData: TeamResponseItem?) {
            teamData?.let { teamData ->
                teamData.teamId?.let {
                    // Ids are compared rather than objects. A team without an id is shown
                    // unchecked.
                    radio_select_team.isChecked = it == selectedTeam?.teamId
                } ?: run {
                    radio_select_team.isChecked = false
                }

                // A team without a name shows a dash and gets no click listener, so tapping that
                // row selects nothing.
                teamData.teamName?.let {
                    radio_select_team.text = it
                    radio_select_team.setOnClickListener(TeamItemClickListener(teamData))
                } ?: run {
                    radio_select_team.text = context?.getString(R.string.long_dash)
                    radio_select_team.setOnClickListener(null)
                }
            }
        }

        inner class TeamItemClickListener(private val item: TeamResponseItem) : View.OnClickListener {
            override fun onClick(view: View) {
                // Both callbacks fire on each tap, position first. The check only moves once the
                // caller passes the new selection back through setData.
                onPageRequestListener?.invoke(adapterPosition)
                onTeamSelectedListener?.invoke(item)
            }
        }
    }

    fun setData(data: List<TeamResponseItem?>, selectedTeam: TeamResponseItem?) {
        teams = data
        this.selectedTeam = selectedTeam

        // A full redraw is used because the new selection can change which row is checked anywhere
        // in the list.
        notifyDataSetChanged()
    }

    fun setListeners(
        onPageRequest: ((Int) -> Unit)?,
        mPaginationListener: (() -> Unit),
        onTeamSelected: ((TeamResponseItem) -> Unit)?
    ) {
        onPageRequestListener = onPageRequest
        paginationListener = mPaginationListener
        onTeamSelectedListener = onTeamSelected
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        // Stored so bind can load the dash placeholder for unnamed teams.
        context = viewGroup.context

        // Type 0 is a team row. Type 1 and any other value inflate the progress bar layout.
        return when (viewType) {
            0 -> {
                TeamViewHolder(
                    LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.item_display_team, viewGroup, false)
                )
            }
            1 -> {
                GridItemViewHolder(
                    LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.layout_progress_bar, viewGroup, false)
                )
            }
            else -> {
                GridItemViewHolder(
                    LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.layout_progress_bar, viewGroup, false)
                )
            }
        }
    }


    // An extra loading row follows the teams unless the list is empty or the last page is reached
    override fun getItemCount(): Int {
        // With 5 teams and isLastPage false this returns 6, and position 5 becomes the loading
        // row. With 0 teams it returns 0 whatever isLastPage is.
        return if (teams != null && teams!!.size == 0 || isLastPage) {
            teams.size
        } else {
            teams.size + 1
        }
    }


    override fun getItemViewType(position: Int): Int {
        // Only the position right after the last team is type 1, so with 5 teams only position 5
        // is the loading row.
        return if (teams != null && position == teams!!.size) {
            1
        } else 0
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> (holder as? TeamViewHolder)?.bind(teams[position])
        }

        when (getItemViewType(position)) {
            1 -> {
                // Binding the loading row requests the next page
                if (!isLoading && !isLastPage) {
                    // Position 0 would mean the loading row has no teams before it, and in that
                    // case no page is requested.
                    if (position != 0) {
                        paginationListener?.invoke()
                    }
                }
            }
        }
    }

}
