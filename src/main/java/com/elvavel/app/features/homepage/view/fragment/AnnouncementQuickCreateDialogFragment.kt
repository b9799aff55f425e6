/*
 * Lets a user write a short announcement, choose either everyone or a set of teams as its
 * audience, and then either post it here or pass the draft on to the full creation dialog. Team
 * choices are read from the TeamSearchViewModel, while a child TeamSearchFragment fills the
 * team-search frame. validateAndCollect copies the state of the radio buttons and the team list
 * into audience, selectedTeams and targetTeams, and postAnnouncement sends these through
 * AnnouncementCreateViewModel. A successful post calls onResultCallback, posts a global
 * notification and dismisses. The lead-only info message depends on access rights read once from
 * the preference store.
 */
package com.elvavel.app.features.homepage.view.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RadioButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment
import com.elvavel.app.base.model.login.response.AccessRights
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.model.teamsearch.TeamResponseItem
import com.elvavel.app.base.util.UiExtensions as BaseUtils
import com.elvavel.app.base.viewmodel.TeamSearchViewModel
import com.elvavel.app.features.announcement.model.common.TargetTeamsItem
import com.elvavel.app.features.announcement.view.fragment.CreateAnnouncementDialogFragment
import com.elvavel.app.features.announcement.viewmodel.AnnouncementCreateViewModel
import com.elvavel.app.feedback.ui.FeedbackPrompt as FeedbackHelper
import com.elvavel.app.features.homepage.model.QuickCreateAnnouncementObject
import com.elvavel.app.preference.PreferenceStore
import kotlinx.android.synthetic.main.fragment_announcement_quick_create.*
import javax.inject.Inject

class AnnouncementQuickCreateDialogFragment : BaseDialogFragment(TAG) {

    companion object {
        private val TAG = AnnouncementQuickCreateDialogFragment::class.java.simpleName
    }

    /**
     * Injected instance, replaced in onCreateView by the instance the child fragment manager
     * restores when the dialog is recreated.
     */
    @Inject
    lateinit var mTeamSearchFragment: TeamSearchFragment
    private lateinit var mTeamSearchViewModel: TeamSearchViewModel
    private lateinit var mAnnouncementCreateViewModel: AnnouncementCreateViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mCustomPreference: PreferenceStore<Any?>

    private var snackbar: Snackbar? = null

    /**
     * Holds only "EVERYONE" or "TEAM", the two values updateAudienceSelection handles; the initial
     * value opens the dialog with everyone selected.
     */
    private var audience: String = "EVERYONE"
    /**
     * Rebuilt from the selected teams each time a TEAM audience passes validation, and sent with
     * the request.
     */
    private var targetTeams: MutableList<TargetTeamsItem> = mutableListOf()

    private var selectedTeams: MutableList<TeamResponseItem> = mutableListOf()
    private var audienceCallback: ((String, List<TeamResponseItem>?) -> Unit)? = null
    /**
     * Called with true after a successful post, and handed to the full dialog when the user asks
     * for more details.
     */
    private var onResultCallback: ((Boolean) -> Unit)? = null

    fun setOnResultCallback(callback: ((Boolean) -> Unit)?) {
        onResultCallback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view models are created here so they exist before onViewCreated attaches listeners
        // that read mTeamSearchViewModel.
        initViewModel()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity(), R.style.QuickDialogFragment)
        // Touches outside the dialog do not cancel it; the close icon, a successful post and the
        // details button dismiss it.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_announcement_quick_create, container, false)

        // On recreation the child manager restores the earlier TeamSearchFragment under this tag;
        // reusing it stops a second copy from being added to the same frame and keeps listeners on
        // the fragment that is actually shown.
        val restoredFragment = childFragmentManager.findFragmentByTag("TeamSearchFragment") as? TeamSearchFragment
        if (restoredFragment != null) {
            mTeamSearchFragment = restoredFragment
        } else {
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(R.id.frame_announcement_team_search, mTeamSearchFragment, "TeamSearchFragment")
            // Runs the transaction at once instead of queueing it, so the child is in place before
            // onViewCreated configures it.
            transaction.commitNow()
        }

        // Resizes the window when the keyboard opens so the fields and buttons stay reachable.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Radio state and visibility are set from audience before any click listeners exist.
        updateAudienceSelection()
        bindRadioListeners()
        bindDetailsButton()
        setupTeamSearch()
    }

    private fun setupTeamSearch() {
        mTeamSearchFragment.setOnTeamSelectionChangedListener {
            // The message appears only for users with the lead right and neither owner nor manage
            // rights, for example lead non-empty, owner null and manage empty; for everyone else
            // this listener does nothing.
            if (hasAnnouncementLeadAccess() && !hasAnnouncementOwnerAccess() && !hasAnnouncementManageAccess()) {
                val size = mTeamSearchViewModel.selectedTeams.size
                if (size > 0) {
                    info_msg_lead.visibility = View.VISIBLE
                    info_msg_lead.text = requireActivity().getString(R.string.home_page_announcement_team_msg)
                } else {
                    info_msg_lead.visibility = View.GONE
                }
            }
        }

        btn_post_announcement.setOnClickListener {
            postAnnouncement()
        }

        iv_close_quick_announcement.setOnClickListener {
            dismiss()
        }
    }

    private fun updateAudienceSelection() {
        // Any value other than the two handled leaves the views as inflated.
        when (audience) {
            "EVERYONE" -> {
                rb_everyone.isChecked = true
                rb_teams.isChecked = false
                frame_announcement_team_search.visibility = View.GONE
                tv_search_team_text.visibility = View.GONE
                // Passing null clears any team-selection error left from an earlier attempt.
                BaseUtils.showTextError(tv_error_team, null)
                updateEveryoneInfoMessage()
            }

            "TEAM" -> {
                rb_everyone.isChecked = false
                rb_teams.isChecked = true
                tv_search_team_text.visibility = View.VISIBLE
                frame_announcement_team_search.visibility = View.VISIBLE
            }
        }
    }

    fun bindRadioListeners() {
        // Click listeners fire only on user taps, so the isChecked changes in
        // updateAudienceSelection do not trigger them; audience itself is not updated here but is
        // read from the buttons later.
        rb_everyone.setOnClickListener { view ->
            val rb = view as? RadioButton ?: return@setOnClickListener
            if (rb.isChecked) {
                frame_announcement_team_search.visibility = View.GONE
                tv_search_team_text.visibility = View.GONE
                BaseUtils.showTextError(tv_error_team, null)
                updateEveryoneInfoMessage()
            }
        }

        rb_teams.setOnClickListener { view ->
            val rb = view as? RadioButton ?: return@setOnClickListener
            if (rb.isChecked) {
                frame_announcement_team_search.visibility = View.VISIBLE
                tv_search_team_text.visibility = View.VISIBLE
                // The team message returns only after the team selection changes again.
                info_msg_lead.visibility = View.GONE
            }
        }
    }

    private fun validateAndCollect(): Boolean {
        // A blank or whitespace-only title fails before the audience is checked.
        if (tv_qc_add_title.text.isNullOrBlank()) {
            BaseUtils.showInputError(et_qc_add_title, getString(R.string.announcement_title_error))
            return false
        }

        val selected = collectSelectedTeams()
        // Comparing with true treats a null view as unchecked; if neither button is checked the
        // method returns false without showing an error.
        if (rb_everyone?.isChecked == true) {
            audience = "EVERYONE"
            audienceCallback?.invoke("EVERYONE", null)
            return true
        } else if (rb_teams?.isChecked == true) {
            return if (selected.isNotEmpty()) {
                audience = "TEAM"
                selectedTeams.clear()
                targetTeams.clear()
                this.selectedTeams = selected
                // Teams whose teamId is null are skipped by return@forEach, so selected ids 5,
                // null and 9 give targets 5 and 9 while selectedTeams keeps all three entries.
                selected.forEach { targetTeams.add(TargetTeamsItem(it.teamId?.toLong() ?: return@forEach)) }
                true
            } else {
                BaseUtils.showTextError(
                    tv_error_team,
                    getString(R.string.announcement_team_selection_error)
                )
                false
            }
        }
        return false
    }

    /**
     * Builds a new list without the view model's null entries, so later changes to the view
     * model's list do not change the result.
     */
    private fun collectSelectedTeams(): MutableList<TeamResponseItem> {
        val selectedTeams = mutableListOf<TeamResponseItem>()
        for (team in mTeamSearchViewModel.selectedTeams) {
            team?.let { selectedTeams.add(it) }
        }
        return selectedTeams
    }

    private fun bindDetailsButton() {
        tv_add_more_details.setOnClickListener {
            logEvent("announcement_home_add_details", null)
            val loggedUser: User? = mCustomPreference.getObject("USER_OBJECT", User::class.java)
            // Radio clicks do not update audience, so it is synced from the buttons here before
            // the draft is built.
            if (rb_teams?.isChecked == true) {
                audience = "TEAM"
            } else if (rb_everyone?.isChecked == true) {
                audience = "EVERYONE"
            }

            val title = tv_qc_add_title.text.toString()
            val body = tv_qc_add_description.text.toString()
            val selectedAudience = audience
            // Unlike posting, this path does not validate the title or the teams, so the draft may
            // have an empty team list.
            val selectedTeams = collectSelectedTeams()

            val quickCreateObject = QuickCreateAnnouncementObject(selectedTeams, body, selectedAudience, title)

            // The second parameter is left at its default value
            val announcementFragment = CreateAnnouncementDialogFragment.createWithDefaults(
                loggedUser?.userProfile,
                type = "MORE_DETAILS",
                updateModel = quickCreateObject
            )

            // Lets the caller still get the result from the full dialog after this one is
            // dismissed.
            announcementFragment.resultCallback = onResultCallback

            // Shown on the activity's fragment manager and not the child manager, so it stays open
            // when this dialog is dismissed on the next line.
            announcementFragment.show(requireActivity().supportFragmentManager, "AnnouncementDialogFragment")
            dismiss()
        }
    }

    private fun initViewModel() {
        // Both view models are scoped to this fragment and built through the injected factory.
        mTeamSearchViewModel = ViewModelProvider(this, viewModelFactory).get(TeamSearchViewModel::class.java)
        mAnnouncementCreateViewModel = ViewModelProvider(this, viewModelFactory).get(AnnouncementCreateViewModel::class.java)
    }

    private fun updateEveryoneInfoMessage() {
        if (hasAnnouncementLeadAccess() && !hasAnnouncementOwnerAccess() && !hasAnnouncementManageAccess()) {
            info_msg_lead.visibility = View.VISIBLE
            info_msg_lead.text = requireActivity().getString(R.string.home_page_announcement_all_msg)
        } else {
            info_msg_lead.visibility = View.GONE
        }
    }

    /**
     * Read from preferences on first use only; a missing value or one of another type gives null,
     * which makes all three access checks false.
     */
    private val accessRightsLazy: AccessRights? by lazy { mCustomPreference.getObject("ACCESS_RIGHT_ID", AccessRights::class.java) as? AccessRights }

    /**
     * A right counts as held only when its value is non-null and non-empty.
     */
    private fun hasAnnouncementLeadAccess(): Boolean = !accessRightsLazy?.announcementLead.isNullOrEmpty()
    private fun hasAnnouncementManageAccess(): Boolean = !accessRightsLazy?.announcementManage.isNullOrEmpty()

    private fun hasAnnouncementOwnerAccess(): Boolean = !accessRightsLazy?.announcementOwner.isNullOrEmpty()

    private fun postAnnouncement() {
        logEvent("announcement_home_post_click", null)
        if (validateAndCollect()) {
            clearLoader()

            val title = tv_qc_add_title.text.toString()
            val body = tv_qc_add_description.text.toString()
            val audience = audience
            val targetTeams = targetTeams
            val requestBody = mAnnouncementCreateViewModel.buildAnnouncementRequest(
                title = title, body = body, uri = null, announcement = null,
                audience = audience, targetTeams = targetTeams
            )

            // The observer is bound to this fragment's lifecycle, and the loader is hidden as soon
            // as any result arrives.
            mAnnouncementCreateViewModel.postAnnouncement(requestBody)
                .observe(this, Observer { resource ->
                    dismissLoader()
                    if (resource != null && !resource.hasError()) {
                        val status = resource.data
                            ?.status
                        // Only status code 1000 counts as success; any other code, including a
                        // missing status, shows the server's description marked as an API error.
                        if (status?.code != 1000) {
                            snackbar = showApiExceptionOnSnackBar(
                                parentView = sv_qc_announcement_dialog_fragment, message = resource.data
                                    ?.status
                                    ?.desc,
                                duration = Snackbar.LENGTH_LONG,
                                isApiError = true,
                                tag = "create"
                            )
                        } else {
                            FeedbackHelper.incrementWorkflowCount()
                            FeedbackHelper.maybeShowFeedback(requireActivity(), "Post Announcement")
                            onResultCallback?.invoke(true)
                            globalNotificationServer.postNotification(
                                "GLOBAL_ANNOUNCEMENT_MODULE", "GLOBAL_ANNOUNCEMENT_LIST_WORKFLOW",
                                actionType = "GLOBAL_NOTIFICATION_ADD"
                            )
                            dismiss()
                        }
                    } else {
                        // An error or null resource shows any description it carries, without the
                        // API-error flag.
                        snackbar = showApiExceptionOnSnackBar(
                            parentView = sv_qc_announcement_dialog_fragment,
                            message = resource?.data
                                ?.status
                                ?.desc,
                            duration = Snackbar.LENGTH_LONG,
                            tag = "create"
                        )
                    }
                })
        }
    }

    /**
     * A retry from the snackbar validates again and posts using the current field values.
     */
    override fun onSnackRetryWith(action: String?) {
        postAnnouncement()
    }
}
