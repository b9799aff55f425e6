package com.elvavel.app.base

import android.annotation.SuppressLint
import android.content.Intent
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.navigation.NavigationView
import com.elvavel.app.R
import com.elvavel.app.base.features.expendablefab.CustomExpendableFabItem
import com.elvavel.app.base.utils.logEvent
import com.elvavel.app.base.utils.setNavActionIcon
import com.elvavel.app.features.announcement.view.activity.AnnouncementHomeActivity
import com.elvavel.app.features.appraisal.view.activity.AppraisalTabActivity
import com.elvavel.app.features.approval.view.activity.ApprovalListActivity
import com.elvavel.app.features.attendance.view.activity.AttendanceHomeActivity
import com.elvavel.app.features.complaints.view.activity.ComplaintWallActivity
import com.elvavel.app.features.complaints.view.activity.MyComplaintActivity
import com.elvavel.app.features.goal.view.activity.CommentRequestedGoalsActivity
import com.elvavel.app.features.goal.view.activity.MyGoalsActivity
import com.elvavel.app.features.goal.view.activity.MyTeamsGoalsActivity
import com.elvavel.app.features.ideate.challenge.view.activity.ChallengeHomeActivity
import com.elvavel.app.features.ideate.idea.view.activity.IdeaHomeActivity
import com.elvavel.app.features.jobs.view.activity.JobsHomeActivity
import com.elvavel.app.features.learn.view.activity.LearnHomeActivity
import com.elvavel.app.features.leave.view.activity.HolidayListActivity
import com.elvavel.app.features.leave.view.activity.MyLeaveHomeActivity
import com.elvavel.app.features.leave.view.activity.MyTeamLeaveHomeActivity
import com.elvavel.app.features.okr.view.activity.OkrDashboardActivity
import com.elvavel.app.features.one2one.view.activity.One2OneHomeActivity
import com.elvavel.app.features.people.view.activity.UsersHomeActivity
import com.elvavel.app.features.recognize.view.activity.RecognizeHomeActivity
import com.elvavel.app.features.recruit.view.activity.RecruitHomeActivity
import com.elvavel.app.features.referral.view.activity.MyReferralsHomeActivity
import com.elvavel.app.features.settings.view.activity.SettingsActivity
import com.elvavel.app.features.shifts.view.activity.ShiftsHomeActivity
import com.elvavel.app.features.survey.view.activity.SurveyHomeActivity
import com.elvavel.app.features.task.view.activity.TaskHomeActivity
import com.elvavel.app.features.timesheets.view.activity.SubmittedTimeSheetHomeActivity
import com.elvavel.app.features.timesheets.view.activity.TimeEntryHomeActivity
import com.elvavel.app.features.userprofile.view.activity.UserProfileActivity
import dagger.android.support.HasSupportFragmentInjector

/**
 * Lint's missing-manifest warning is suppressed because this abstract class is never launched
 * itself. Each concrete subclass is declared on its own.
 */
@SuppressLint("Registered")
abstract class BaseActivity : AppCompatActivity(), HasSupportFragmentInjector {

    private var drawerToggle: ActionBarDrawerToggle? = null
    private val expandableFabItems: List<CustomExpendableFabItem>? = null

    /**
     * Call this only after the content view is set. It looks up R.id.nav_view, and the listeners
     * use drawerLayout, so both must be in the inflated layout. Each menu id looked up below must
     * exist in that NavigationView's menu, or the call on the missing item fails.
     */
    fun setupNavigation() {
        // Needs at least one header view in the NavigationView. With none, index 0 gives no view
        // and setting the click listener fails.
        val headerColorLayout =
            findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        // Tapping the drawer header opens the signed-in user's own profile, identified by the
        // stored "userId".
        headerColorLayout.setOnClickListener {
            val intent = Intent(this, UserProfileActivity::class.java)
            intent.putExtra("ScreenName", "UserProfileScreen")
            intent.putExtra("Id", baseCustomPreference.getLong("userId"))
            // Request code 1020 marks this launch when its result is delivered back to
            // onActivityResult.
            startActivityForResult(intent, 1020)
            drawerLayout.closeDrawers()
        }
        // Section headers get the shared action layout so an arrow icon can be shown beside them.
        // The complaint branch below swaps that icon between up and down as the section opens and
        // closes.
        findViewById<NavigationView>(R.id.nav_view).apply {
            val navViewIdeaItem = menu.findItem(R.id.nav_ideate)
            navViewIdeaItem.setActionView(R.layout.layout_nav_action)
            val navViewComplaintItem = menu.findItem(R.id.nav_complaint)
            navViewComplaintItem.setActionView(R.layout.layout_nav_action)
            val navViewApplicationItem = menu.findItem(R.id.nav_applications)
            navViewApplicationItem.setActionView(R.layout.layout_nav_action)
            val navViewGoalsItem = menu.findItem(R.id.nav_goals)
            navViewGoalsItem.setActionView(R.layout.layout_nav_action)
            val navViewOne2OneItem = menu.findItem(R.id.nav_one2one)
            navViewOne2OneItem.setActionView(R.layout.layout_nav_action)
            val navViewLeaveItem = menu.findItem(R.id.nav_leaves)
            navViewLeaveItem.setActionView(R.layout.layout_nav_action)
            menu.findItem(R.id.nav_attendance).setActionView(R.layout.layout_nav_action)
            val navViewApprovalItem = menu.findItem(R.id.nav_approval)
            navViewApprovalItem.setActionView(R.layout.layout_nav_action)
            val navViewTimesheetsItem = menu.findItem(R.id.nav_timesheets)
            navViewTimesheetsItem.setActionView(R.layout.layout_nav_action)
            // Inside apply, intent resolves to the activity's launch intent, since NavigationView
            // has no such property. screenName is read once, when setupNavigation runs. Later
            // calls to setIntent do not change what the listener compares against.
            val extras = intent?.extras
            val screenName: String? = extras?.getString("ScreenName")


            // Returning true from this listener marks the tapped item as selected. Every branch
            // ends up returning true: the header cases return early, and the rest fall through to
            // the last line.
            setNavigationItemSelectedListener { it ->
                hideKeyboard()
                when (it.itemId) {
                    R.id.nav_home -> {
                        logTag.logEvent(
                            message = "Navigation Home Clicked"
                        )
                        // The home target comes from featureVisibility, not a fixed activity
                        // class.
                        val intent = featureVisibility.createHomeIntent(this@BaseActivity)
                        intent.putExtra("ScreenName", "HomeScreen")
                        // Assigning flags replaces any flags the created intent already had,
                        // leaving only SINGLE_TOP. SINGLE_TOP means that if the target is already
                        // on top of the task, it gets the intent through onNewIntent instead of a
                        // second copy being stacked.
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawerLayout.closeDrawers()
                    }

                    R.id.nav_announcement -> {
                        logTag.logEvent(
                            message = "Announcement Clicked"
                        )
                        val intent = Intent(
                            this@BaseActivity,
                            AnnouncementHomeActivity::class.java
                        )
                        intent.putExtra("ScreenName", "AnnouncementScreen")
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawerLayout.closeDrawers()
                    }

                    R.id.nav_appraisal -> {
                        logTag.logEvent(
                            message = "Navigation Appraisal Clicked"
                        )
                        val intent = Intent(
                            this@BaseActivity,
                            AppraisalTabActivity::class.java
                        )
                        intent.putExtra("ScreenName", "AppraisalScreen")
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawerLayout.closeDrawers()
                    }

                    // Header entries leave the drawer open so their sub-items can be seen. The
                    // listed select helpers take the header MenuItem to update.
                    R.id.nav_ideate -> {
                        logTag.logEvent(
                            message = "Navigation Ideate Clicked"
                        )
                        selectNavItemH(
                            navViewIdeaItem
                        )
                        return@setNavigationItemSelectedListener true
                    }


                    R.id.nav_timesheets -> {
                        selectTimeEntry(
                            navViewTimesheetsItem
                        )
                        return@setNavigationItemSelectedListener true
                    }

                    R.id.nav_one2one -> {
                        logTag.logEvent(
                            message = "Navigation 1-1 header clicked"
                        )
                        selectGoalsItem(
                            navViewOne2OneItem
                        )
                        return@setNavigationItemSelectedListener true
                    }
                    // Entries that check screenName do not set SINGLE_TOP. When this activity was
                    // itself opened with the same ScreenName, they only close the drawer, so the
                    // current screen is not launched again on top of itself.
                    R.id.nav_my_one2one -> {
                        logTag.logEvent(
                            message = "Navigation My 1-1s clicked"
                        )
                        if (screenName == "MyOneOnOneScreen") {
                            drawerLayout.closeDrawers()
                        } else {
                            val intent =
                                Intent(
                                    this@BaseActivity,
                                    One2OneHomeActivity::class.java
                                )
                            // "TYPE" is an Int here: 0 for My 1-1s and 1 for My Team's 1-1s, both
                            // sent to One2OneHomeActivity. Other entries send "TYPE" as a String,
                            // so each receiver must read it with the getter that matches the type
                            // it is given.
                            intent.putExtra("TYPE", 0)
                            intent.putExtra("ScreenName", "MyOneOnOneScreen")
                            startActivity(intent)
                            drawerLayout.closeDrawers()
                        }
                    }

                    R.id.nav_my_team_one2one -> {
                        logTag.logEvent(
                            message = "Navigation My Team's 1-1s clicked"
                        )
                        if (screenName == "MyTeamOneOnOneScreen") {
                            drawerLayout.closeDrawers()
                        } else {
                            val intent =
                                Intent(
                                    this@BaseActivity,
                                    One2OneHomeActivity::class.java
                                )
                            intent.putExtra("TYPE", 1)
                            intent.putExtra("ScreenName", "MyTeamOneOnOneScreen")
                            startActivity(intent)
                            drawerLayout.closeDrawers()
                        }
                    }

                    // The header works as a toggle. Each tap flips the visibility of the two
                    // complaint sub-items and marks the section as checked or unchecked.
                    R.id.nav_complaint -> {
                        logTag.logEvent(
                            message = "Navigation Complaint header clicked"
                        )
                        // Expand or collapse the complaint sub-items under the header
                        val navViewComplaintWallItem =
                            this@BaseActivity.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.complaints_wall)
                        val navViewMyComplaintsItem =
                            this@BaseActivity.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.my_complaints)
                        // The two items are flipped separately, so they only stay in step if they
                        // start with the same visibility. The checked state below follows the wall
                        // item alone.
                        navViewComplaintWallItem.isVisible = !navViewComplaintWallItem.isVisible
                        navViewMyComplaintsItem.isVisible = !navViewMyComplaintsItem.isVisible
                        if (navViewComplaintWallItem.isVisible) {
                            // While the section is open, the header shows as checked and Home is
                            // unchecked, so two items are not highlighted at once.
                            navViewComplaintItem.isChecked = true
                            this@BaseActivity.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked = false
                            navViewComplaintItem.setNavActionIcon(R.drawable.ic_nav_up)
                        } else {
                            navViewComplaintItem.isChecked = false
                            navViewComplaintItem.setNavActionIcon(R.drawable.ic_nav_down)
                        }
                        return@setNavigationItemSelectedListener true
                    }
                    R.id.nav_leaves -> {
                        logTag.logEvent(
                            message = "Navigation Leaves header clicked"
                        )
                        selectLeavesItem(
                            navViewLeaveItem
                        )
                        return@setNavigationItemSelectedListener true
                    }
                    R.id.nav_attendance -> {
                        logTag.logEvent(
                            message = "Navigation Attendance header clicked"
                        )
                        selectRecognize(
                            navViewLeaveItem
                        )
                        return@setNavigationItemSelectedListener true
                    }
                    R.id.nav_approval -> {
                        logTag.logEvent(
                            message = "Navigation approval header clicked"
                        )
                        selectAnnouncement(
                            navViewApprovalItem
                        )
                        return@setNavigationItemSelectedListener true
                    }
                    R.id.nav_my_leaves -> {
                        logTag.logEvent(
                            message = "Navigation My Leaves clicked"
                        )
                        val intent = Intent(this@BaseActivity, MyLeaveHomeActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawerLayout.closeDrawers()
                    }
                    R.id.nav_my_team_leaves -> {
                        logTag.logEvent(
                            message = "Navigation My Team Leaves clicked"
                        )
                        val intent =
                            Intent(this@BaseActivity, MyTeamLeaveHomeActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawerLayout.closeDrawers()
                    }

                    R.id.nav_my_attendance -> {
                        logTag.logEvent(
                            message = "Navigation My Attendance clicked"
                        )
                        val intent =
                            Intent(this@BaseActivity, AttendanceHomeActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawerLayout.closeDrawers()
                    }

                    // This entry and nav_attendance_holiday both open HolidayListActivity. They
                    // differ only in the event they log.
                    R.id.nav_holiday -> {
                        logTag.logEvent(
                            message = "Navigation Holidays clicked"
                        )
                        val intent =
                            Intent(this@BaseActivity, HolidayListActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawerLayout.closeDrawers()
                    }

                    R.id.nav_attendance_holiday -> {
                        logTag.logEvent(
                            message = "Navigation attendance holidays clicked"
                        )
                        val intent =
                            Intent(this@BaseActivity, HolidayListActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawerLayout.closeDrawers()
                    }

                    R.id.nav_attendance_shifts -> {
                        logTag.logEvent(
                            message = "Navigation Attendance Shifts clicked"
                        )
                        val intent =
                            Intent(this@BaseActivity, ShiftsHomeActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawerLayout.closeDrawers()
                    }

                    R.id.nav_goals -> {
                        logTag.logEvent(
                            message = "Navigation Goals header clicked"
                        )
                        selectNavItemG(
                            navViewGoalsItem
                        )
                        return@setNavigationItemSelectedListener true
                    }
                    R.id.nav_comment_goals -> {
                        logTag.logEvent(
                            message = "Navigation My Comment Goals clicked"
                        )
                        val intent = Intent(this@BaseActivity, CommentRequestedGoalsActivity::class.java)
                        // The drawer item's own title is passed along so the opened screen can
                        // show the same label. If the menu text changes, the label passed on
                        // changes with it.
                        intent.putExtra("title", this@BaseActivity.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_comment_goals).title)
                        intent.putExtra("ScreenName", "CommentRequestedGoalScreen")
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawerLayout.closeDrawers()
                    }

                    R.id.nav_my_goals -> {
                        logTag.logEvent(
                            message = "Navigation My Goals clicked"
                        )
                        val intent = Intent(this@BaseActivity, MyGoalsActivity::class.java)
                        intent.putExtra("ScreenName", "MyGoalsScreen")
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawerLayout.closeDrawers()
                    }

                    R.id.nav_my_team_goals -> {
                        logTag.logEvent(
                            message = "Navigation My Teams Goals clicked"
                        )
                        val intent = Intent(this@BaseActivity, MyTeamsGoalsActivity::class.java)
                        intent.putExtra("title", this@BaseActivity.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_my_team_goals).title)
                        intent.putExtra("ScreenName", "EveryoneGoalsScreen")
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawerLayout.closeDrawers()
                    }
                    // Both approval entries open ApprovalListActivity. The "TYPE" string picks
                    // pending or history, and the same string is used as ScreenName for the
                    // duplicate check.
                    R.id.nav_pending_approval -> {
                        logTag.logEvent(
                            message = "Navigation pending approval clicked"
                        )
                        if (screenName == "PendingApproval") {
                            drawerLayout.closeDrawers()
                        } else {
                            val intent =
                                Intent(
                                    this@BaseActivity,
                                    ApprovalListActivity::class.java
                                )
                            intent.putExtra("TYPE", "PendingApproval")
                            intent.putExtra("ScreenName", "PendingApproval")
                            // Only the pending list is started for a result, under request code
                            // 2001. Approval history is started plainly.
                            startActivityForResult(
                                intent,
                                2001
                            )
                            drawerLayout.closeDrawers()
                        }
                    }
                    R.id.nav_approval_history -> {
                        logTag.logEvent(
                            message = "Navigation approval history clicked"
                        )
                        if (screenName == "ApprovalHistory") {
                            drawerLayout.closeDrawers()
                        } else {
                            val intent =
                                Intent(
                                    this@BaseActivity,
                                    ApprovalListActivity::class.java
                                )
                            intent.putExtra("TYPE", "ApprovalHistory")
                            intent.putExtra("ScreenName", "ApprovalHistory")
                            startActivity(intent)
                            drawerLayout.closeDrawers()
                        }
                    }

                    R.id.nav_referral -> {
                        logTag.logEvent(
                            message = "Navigation Referral Clicked"
                        )

                        val intent =
                            Intent(this@BaseActivity, MyReferralsHomeActivity::class.java)
                        intent.putExtra("ScreenName", "ReferralScreen")
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawerLayout.closeDrawers()

                    }
                    R.id.nav_recognize -> {
                        logTag.logEvent(
                            message = "Navigation Recognize Clicked"
                        )

                        val intent =
                            Intent(this@BaseActivity, RecognizeHomeActivity::class.java)
                        intent.putExtra("ScreenName", "RecognitionScreen")
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawerLayout.closeDrawers()
                    }
                    R.id.nav_applications -> {
                        selectMyTeamItem(
                            navViewApplicationItem
                        )
                        return@setNavigationItemSelectedListener true
                    }
                    // Time entry, submitted timesheets, recruit, survey, challenge, settings and
                    // OKR set no SINGLE_TOP flag. Tapping them again while on that screen starts a
                    // new copy, unless a screenName check above stops it.
                    R.id.nav_time_entry -> {
                        logTag.logEvent(
                            message = "Navigation Time entry Clicked"
                        )
                        val intent =
                            Intent(this@BaseActivity, TimeEntryHomeActivity::class.java)
                        intent.putExtra("ScreenName", "TimeentryScreen")
                        startActivity(intent)
                        drawerLayout.closeDrawers()
                    }
                    R.id.nav_submitted_sheets -> {
                        logTag.logEvent(
                            message = "Navigation Submitted Timesheets Clicked"
                        )

                        val intent =
                            Intent(this@BaseActivity, SubmittedTimeSheetHomeActivity::class.java)
                        // This ScreenName contains spaces, unlike the others. Anything matching on
                        // it must use the exact string.
                        intent.putExtra("ScreenName", "Submitted Timesheets Screen")
                        startActivity(intent)
                        drawerLayout.closeDrawers()
                    }
                    R.id.nav_settings -> {
                        logTag.logEvent(
                            message = "Navigation Settings"
                        )
                        drawerLayout.closeDrawers()
                        val intent = Intent(this@BaseActivity, SettingsActivity::class.java)
                        startActivity(intent)
                    }

                    // All three recruit entries open RecruitHomeActivity. The "TYPE" string picks
                    // the list, and ScreenName is used for the duplicate check.
                    R.id.recruit_interviewing -> {
                        logTag.logEvent(
                            message = "Navigation Interview Clicked"
                        )

                        if (screenName == "InterviewScreen")
                            drawerLayout.closeDrawers()
                        else {
                            val intent =
                                Intent(this@BaseActivity, RecruitHomeActivity::class.java)
                            intent.putExtra("ScreenName", "InterviewScreen")
                            intent.putExtra("TYPE", "ACTIVE_INTERVIEW")
                            startActivity(intent)
                            drawerLayout.closeDrawers()
                        }

                    }

                    R.id.recruit_assessments -> {
                        logTag.logEvent(
                            message = "Navigation Assessments Clicked"
                        )
                        if (screenName == "AssessmentsScreen")
                            drawerLayout.closeDrawers()
                        else {
                            val intent =
                                Intent(this@BaseActivity, RecruitHomeActivity::class.java)
                            intent.putExtra("ScreenName", "AssessmentsScreen")
                            intent.putExtra("TYPE", "ASSESMENTS")
                            startActivity(intent)
                            drawerLayout.closeDrawers()
                        }
                    }
                    R.id.recruit_screening -> {
                        logTag.logEvent(
                            message = "Navigation Screening Clicked"
                        )

                        if (screenName == "ScreeningScreen")
                            drawerLayout.closeDrawers()

                        else {
                            val intent =
                                Intent(this@BaseActivity, RecruitHomeActivity::class.java)
                            intent.putExtra("ScreenName", "ScreeningScreen")
                            intent.putExtra("TYPE", "SCREENING_AWAITED")
                            startActivity(intent)
                            drawerLayout.closeDrawers()
                        }

                    }

                    R.id.nav_jobs -> {
                        logTag.logEvent(
                            message = "Jobs Clicked"
                        )
                        val intent =
                            Intent(this@BaseActivity, JobsHomeActivity::class.java)
                        intent.putExtra("ScreenName", "JobsSCreen")
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawerLayout.closeDrawers()
                    }

                    R.id.nav_learn -> {
                        logTag.logEvent(
                            message = "Learn Clicked"
                        )
                        val intent =
                            Intent(this@BaseActivity, LearnHomeActivity::class.java)
                        intent.putExtra("ScreenName", "LearnScreen")
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawerLayout.closeDrawers()
                    }

                    R.id.nav_users -> {
                        logTag.logEvent(
                            message = "Navigation Users"
                        )
                        val intent =
                            Intent(this@BaseActivity, UsersHomeActivity::class.java)
                        intent.putExtra("ScreenName", "UsersListScreen")
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawerLayout.closeDrawers()
                    }

                    R.id.nav_survey -> {
                        logTag.logEvent(
                            message = "Navigation Survey"
                        )
                        if (screenName == "SurveyScreen") {
                            drawerLayout.closeDrawers()
                        } else {
                            val intent =
                                Intent(this@BaseActivity, SurveyHomeActivity::class.java)
                            intent.putExtra("TYPE", "SURVEY")
                            intent.putExtra("ScreenName", "SurveyScreen")
                            startActivity(intent)
                            drawerLayout.closeDrawers()
                        }
                    }

                    R.id.nav_task -> {
                        logTag.logEvent(
                            message = "Navigation Task Clicked"
                        )
                        val intent =
                            Intent(this@BaseActivity, TaskHomeActivity::class.java)
                        intent.putExtra("ScreenName", "TaskScreen")
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawerLayout.closeDrawers()
                    }

                    // Challenges and To-do share ChallengeHomeActivity, told apart by the Int
                    // "TYPE": 0 for challenges and 1 for to-do.
                    R.id.nav_ideate_challenge -> {
                        logTag.logEvent(
                            message = "Navigation Challange Clicked"
                        )
                        if (screenName == "ChallengesScreen") {
                            drawerLayout.closeDrawers()
                        } else {
                            val intent =
                                Intent(this@BaseActivity, ChallengeHomeActivity::class.java)
                            intent.putExtra("ScreenName", "ChallengesScreen")
                            intent.putExtra("TYPE", 0)
                            startActivity(intent)
                            drawerLayout.closeDrawers()
                        }
                    }

                    R.id.nav_ideate_idea -> {
                        logTag.logEvent(
                            message = "Navigation Idea Clicked"
                        )
                        val intent = Intent(this@BaseActivity, IdeaHomeActivity::class.java)
                        intent.putExtra("ScreenName", "IdeasScreen")
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawerLayout.closeDrawers()
                    }

                    R.id.nav_ideate_todo -> {
                        logTag.logEvent(
                            message = "Navigation Todo Clicked"
                        )
                        if (screenName == "ToDoScreen") {
                            drawerLayout.closeDrawers()
                        } else {
                            val intent =
                                Intent(this@BaseActivity, ChallengeHomeActivity::class.java)
                            intent.putExtra("ScreenName", "ToDoScreen")
                            intent.putExtra("TYPE", 1)
                            startActivity(intent)
                            drawerLayout.closeDrawers()
                        }
                    }

                    R.id.complaints_wall -> {
                        logTag.logEvent(
                            message = "Navigation Complaints Wall clicked"
                        )
                        val intent =
                            Intent(this@BaseActivity, ComplaintWallActivity::class.java)
                        // The complaint screens are tagged with the "Suggestion" ScreenName
                        // values, not "Complaint" ones. Anything matching on ScreenName must use
                        // these strings.
                        intent.putExtra("ScreenName", "SuggestionScreen")
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawerLayout.closeDrawers()
                    }

                    R.id.my_complaints -> {
                        logTag.logEvent(
                            message = "Navigation My Complaints clicked"
                        )
                        val intent = Intent(this@BaseActivity, MyComplaintActivity::class.java)
                        intent.putExtra("ScreenName", "MySuggestionScreen")
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawerLayout.closeDrawers()
                    }

                    // The sign-out tap is logged both as a settings_action extras event and
                    // through logTag. The drawer is then closed before retryLogout runs.
                    R.id.nav_sign_out -> {
                        logEventWithExtras(
                            "settings_action",
                            "settings_logout",
                            "Settings"
                        )
                        logTag.logEvent(
                            message = "Logout Clicked"
                        )
                        drawerLayout.closeDrawers()
                        retryLogout()
                    }

                    R.id.nav_okr -> {
                        logTag.logEvent(
                            message = "OKR screen clicked"
                        )
                        drawerLayout.closeDrawers()
                        val intent = Intent(this@BaseActivity, OkrDashboardActivity::class.java)
                        intent.putExtra("ScreenName", "OKRScreen")
                        startActivity(intent)
                    }
                }
                // Non-header entries reach this line once their screen is started or the drawer is
                // closed. Returning true marks the tapped item as selected.
                return@setNavigationItemSelectedListener true
            }
        }
    }

}
