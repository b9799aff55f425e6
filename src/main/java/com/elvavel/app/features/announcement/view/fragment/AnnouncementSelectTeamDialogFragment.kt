/*
 * Shows announcement-specific help text in the team-selection dialog, based on the user's stored
 * announcement access rights. The text goes in infoMsgLead and appears only for a "lead-only"
 * user, meaning one with the lead right but neither the owner nor the manage right. The base
 * dialog calls the three overridden hooks when a target is applied or its radio button is clicked,
 * and when the embedded team search reports a new selection. Each hook recomputes the message's
 * visibility and text from scratch.
 */
package com.elvavel.app.features.announcement.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elvavel.app.R
import com.elvavel.app.base.model.login.response.AccessRights
import com.elvavel.app.base.model.teamsearch.TeamResponseItem
import com.elvavel.app.preference.PreferenceStore
import javax.inject.Inject

class AnnouncementSelectTeamDialogFragment :
    BaseSelectTeamDialogFragment() {

    @Inject
    lateinit var mCustomPreference: PreferenceStore<Any>

    /**
     * Read once, on first use, from the preference key "ACCESS_RIGHT_ID". The `as?` cast yields
     * null when the stored object is not an AccessRights. Then all three right checks return false
     * and the lead message always stays hidden.
     */
    private val accessRights by lazy {
        mCustomPreference.getObject(
            "ACCESS_RIGHT_ID",
            AccessRights::class.java
        ) as? AccessRights
    }

    companion object {
        /**
         * Writes the same argument keys ("TYPE", "TEAM", "title") that the base class reads in
         * readArguments. It returns the base type, so callers only use the base API.
         */
        fun newInstance(
            targetType: String,
            teamResponseItem: ArrayList<TeamResponseItem>,
            title: String? = null,
            subtitle: String? = null
        ): BaseSelectTeamDialogFragment {
            val fragment = AnnouncementSelectTeamDialogFragment()
            val bundle = Bundle().apply {
                putString("TYPE", targetType)
                putParcelableArrayList("TEAM", teamResponseItem)
                putString("title", title)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * A right counts as held when its field is neither null nor empty. For example, lead "x",
     * owner null and manage "" make this user lead-only.
     */
    private fun hasLeadRight(): Boolean {
        return !accessRights?.announcementLead.isNullOrEmpty()
    }

    private fun hasOwnerRight(): Boolean {
        return !accessRights?.announcementOwner.isNullOrEmpty()
    }

    private fun hasManageRight(): Boolean {
        return !accessRights?.announcementManage.isNullOrEmpty()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflates the same layout as the base class, so every view id the base class looks up
        // must exist in it.
        return inflater.inflate(R.layout.fragment_announcement_select_team, container, false)
    }

    /**
     * For a lead-only user, the "everyone" option shows the all-recipients text. Any other
     * combination of rights hides the view.
     */
    override fun updateEveryoneMessage() {
        if (hasLeadRight() && !hasOwnerRight() && !hasManageRight()) {
            requireView().findViewById<TextView>(R.id.infoMsgLead).apply {
                visibility = View.VISIBLE
                text = requireActivity().getString(R.string.home_page_announcement_all_msg)
            }
        } else {
            requireView().findViewById<TextView>(R.id.infoMsgLead).visibility = View.GONE
        }
    }

    override fun updateTeamMessage() {
        // Like onTeamsChanged, the message is shown only to lead-only users with at least one
        // team selected.
        if (mTeamSearchViewModel.selectedTeams.isEmpty() ||
            !(hasLeadRight() && !hasOwnerRight() && !hasManageRight())
        ) {
            requireView().findViewById<TextView>(R.id.infoMsgLead).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.infoMsgLead).apply {
                visibility = View.VISIBLE
                text = requireActivity().getString(R.string.home_page_announcement_team_msg)
            }
        }
    }

    /**
     * team is the set the search fragment reports. With lead-only rights, size 0 hides the message
     * and size 1 or more shows the team text.
     */
    override fun onTeamsChanged(team: LinkedHashSet<TeamResponseItem>) {
        // Check if user has lead rights
        if (hasLeadRight() && !hasOwnerRight() && !hasManageRight()) {
            if (team.size > 0) {
                requireView().findViewById<TextView>(R.id.infoMsgLead).apply {
                    visibility = View.VISIBLE
                    text = requireActivity().getString(R.string.home_page_announcement_team_msg)
                }
            } else {
                requireView().findViewById<TextView>(R.id.infoMsgLead).visibility = View.GONE
            }
        } else {
            requireView().findViewById<TextView>(R.id.infoMsgLead).visibility = View.GONE
        }
    }
}
