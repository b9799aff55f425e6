package com.elvavel.app.base

import android.annotation.SuppressLint
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.navigation.NavigationView
import com.elvavel.app.R
import com.elvavel.app.base.util.UiExtensions
import dagger.android.support.HasSupportFragmentInjector

/**
 * Lint's "Registered" check flags Activity subclasses that are missing from the manifest. This
 * class is abstract, so only its concrete subclasses are ever launched.
 */
@SuppressLint("Registered")
abstract class BaseActivity : AppCompatActivity(), HasSupportFragmentInjector {

    // Highlights the navigation menu items that match the screen named in the launching intent.
    private fun highlightNavItemForScreen() {
        // The screen name comes from the "ScreenName" extra of the launching intent. A null
        // intent, a missing extra or any value not listed here matches no branch, and the menu is
        // left exactly as it was. Matching is exact and case-sensitive, so senders must use the
        // keys spelled as they appear here. That includes "JobsSCreen" and "Submitted Timesheets
        // Screen", with its spaces.
        when (intent?.extras?.getString("ScreenName")) {
            "AnnouncementScreen" -> {
                // Every branch assumes the current layout holds a NavigationView with id nav_view,
                // and that its menu contains each item id used below. If findViewById or findItem
                // returns null, the property write throws a NullPointerException. Call this only
                // after the content view has been set.
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_announcement).isChecked =
                        true
                // Most branches clear nav_home so it does not stay highlighted next to the entry
                // for the current screen. "HomeScreen" is the only branch that checks it.
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked =
                        false

            }
            "TaskScreen" -> {
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_task).isChecked =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked =
                        false

            }
            "ApprovalHistory" -> {
                // Here the parent nav_approval stays checked together with the sub-item. The
                // nav_timesheets and nav_applications branches that check their parent do the
                // same.
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_approval).isChecked =
                        true
                // The group parent gets the ic_nav_up action image in the same branch that reveals
                // its sub-items. Any branch that shows a group's children sets this image on that
                // group's parent.
                UiExtensions.setActionImage(findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_approval),
                                            R.drawable.ic_nav_up)
                // Sub-items are made visible before one of them is checked, so the checked entry
                // is one the user can actually see. Both siblings are shown, not just the active
                // one, so the group opens complete.
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_approval_history).isVisible =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_pending_approval).isVisible =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_approval_history).isChecked =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked =
                        false
            }
            "PendingApproval" -> {
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_approval).isChecked =
                        true
                UiExtensions.setActionImage(findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_approval),
                                            R.drawable.ic_nav_up)
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_approval_history).isVisible =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_pending_approval).isVisible =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_pending_approval).isChecked =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked =
                        false
            }
            "SuggestionScreen" -> {
                // complaints_wall and my_complaints are revealed as a pair, whichever of them is
                // checked. The "MySuggestionScreen" branch repeats this and checks my_complaints
                // instead.
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.complaints_wall).isVisible =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.complaints_wall).isChecked =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.my_complaints).isVisible =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked =
                        false
                // The image goes on nav_complaint, the parent of the two complaint items, not on
                // the item being checked.
                UiExtensions.setActionImage(findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_complaint),
                                            R.drawable.ic_nav_up)

            }
            "JobsSCreen" -> {
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_jobs).isChecked =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked =
                        false

            }
            "RecognitionScreen" -> {
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_recognize).isChecked =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked =
                        false

            }

            "SurveyScreen" -> {
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_survey).isChecked =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked =
                        false
            }

            "MySuggestionScreen" -> {
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.complaints_wall).isVisible =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.my_complaints).isVisible =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.my_complaints).isChecked =
                        true
                UiExtensions.setActionImage(findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_complaint),
                                            R.drawable.ic_nav_up)
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked =
                        false
            }
            "UsersListScreen" -> {
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_users).isChecked =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked =
                        false
            }

            "HomeScreen" -> {
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked =
                        true

            }
            "TimeentryScreen" -> {
                // Time entry and submitted sheets are revealed together so either can be reached
                // from the other. The "Submitted Timesheets Screen" branch shows the same pair.
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_timesheets).isChecked =
                        true
                UiExtensions.setActionImage(findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_timesheets),
                                            R.drawable.ic_nav_up)
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_time_entry).isVisible =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_submitted_sheets).isVisible =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_time_entry).isChecked =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked =
                        false

            }
            "Submitted Timesheets Screen" -> {
                UiExtensions.setActionImage(findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_timesheets),
                                            R.drawable.ic_nav_up)
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_time_entry).isVisible =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_submitted_sheets).isVisible =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_submitted_sheets).isChecked =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked =
                        false

            }
            "LearnScreen" -> {
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_learn).isChecked =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked =
                        false
            }
            "IdeasScreen" -> {
                // The parent is set unchecked so that only the sub-item checked below shows as the
                // selected entry. The nav_ideate, nav_one2one and nav_goals groups all follow this
                // pattern.
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_ideate).isChecked =
                        false
                UiExtensions.setActionImage(findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_ideate),
                                            R.drawable.ic_nav_up)
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_ideate_idea).isVisible =
                        true
                syncNavigation()
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_ideate_idea).isChecked =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked =
                        false

            }
            "ChallengesScreen" -> {
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_ideate).isChecked =
                        false
                UiExtensions.setActionImage(findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_ideate),
                                            R.drawable.ic_nav_up)
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_ideate_idea).isVisible =
                        true
                syncNavigation()
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_ideate_challenge).isChecked =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked =
                        false

            }

            "UserProfileScreen" -> {
                // This screen checks no menu entry of its own and only clears the nav_home
                // highlight.
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked =
                        false
            }
            "ReferralScreen" -> {
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_referral).isChecked =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked =
                        false

            }
            "ToDoScreen" -> {
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_ideate).isChecked =
                        false
                UiExtensions.setActionImage(findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_ideate),
                                            R.drawable.ic_nav_up)
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_ideate_idea).isVisible =
                        true
                syncNavigation()
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_ideate_todo).isChecked =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked =
                        false

            }
            "MyOneOnOneScreen" -> {
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_one2one).isChecked =
                        false
                UiExtensions.setActionImage(findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_one2one),
                                            R.drawable.ic_nav_up)
                // Both one-on-one sub-items are revealed regardless of which is checked. The team
                // branch below differs only in the item it checks.
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_my_one2one).isVisible =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_my_team_one2one).isVisible =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_my_one2one).isChecked =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked =
                        false

            }
            "MyTeamOneOnOneScreen" -> {
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_one2one).isChecked =
                        false
                UiExtensions.setActionImage(findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_one2one),
                                            R.drawable.ic_nav_up)
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_my_one2one).isVisible =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_my_team_one2one).isVisible =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_my_team_one2one).isChecked =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked =
                        false
            }

            "ScreeningScreen" -> {
                // All three recruit sub-items are revealed so the checked one appears among its
                // siblings. The Interview and Assessments branches show the same three and differ
                // only in which one is checked.
                UiExtensions.setActionImage(findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_applications),
                                            R.drawable.ic_nav_up)
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.recruit_interviewing).isVisible =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.recruit_screening).isVisible =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.recruit_assessments).isVisible =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.recruit_screening).isChecked =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked =
                        false
            }

            "InterviewScreen" -> {
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_applications).isChecked =
                        true
                UiExtensions.setActionImage(findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_applications),
                                            R.drawable.ic_nav_up)

                // The three recruit sub-items are made visible before recruit_interviewing is
                // checked below.
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.recruit_interviewing).isVisible =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.recruit_screening).isVisible =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.recruit_assessments).isVisible =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.recruit_interviewing).isChecked =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked =
                        false
            }

            "AssessmentsScreen" -> {
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_applications).isChecked =
                        true
                UiExtensions.setActionImage(findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_applications),
                                            R.drawable.ic_nav_up)
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.recruit_interviewing).isVisible =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.recruit_screening).isVisible =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.recruit_assessments).isVisible =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.recruit_assessments).isChecked =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked =
                        false
            }
            "OKRScreen" -> {
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_okr).isChecked =
                        true
            }
            "AppraisalScreen" -> {
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_appraisal).isChecked =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked =
                        false
            }
            "MyGoalsScreen" -> {
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_goals).isChecked =
                        false
                UiExtensions.setActionImage(findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_goals),
                                            R.drawable.ic_nav_up)
                // The three goal sub-items are revealed in every goals branch. Only the final
                // isChecked line picks which one is active.
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_my_goals).isVisible =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_my_team_goals).isVisible =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_comment_goals).isVisible =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_my_goals).isChecked =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked =
                        false
            }
            "CommentRequestedGoalScreen" -> {
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_goals).isChecked =
                        false
                UiExtensions.setActionImage(findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_goals),
                                            R.drawable.ic_nav_up)
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_my_goals).isVisible =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_my_team_goals).isVisible =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_comment_goals).isVisible =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_comment_goals).isChecked =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked =
                        false
            }

            "EveryoneGoalsScreen" -> {
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_goals).isChecked =
                        false
                UiExtensions.setActionImage(findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_goals),
                                            R.drawable.ic_nav_up)
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_my_goals).isVisible =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_my_team_goals).isVisible =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_comment_goals).isVisible =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_my_team_goals).isChecked =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked =
                        false
            }
        }
    }
}
