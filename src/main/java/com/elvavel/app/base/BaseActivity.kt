/*
 * Gives the app's screens a shared base: it injects common services, wraps each subclass layout in
 * a navigation drawer, and supplies the error, loading, analytics and floating-menu helpers the
 * screens call. A subclass calls setContentWithLayout, which inflates the drawer shell, places the
 * subclass layout in its frame and binds the drawer. When the user has at least one product
 * entitlement, it also fills the header, reveals menu items by entitlement and access rights,
 * installs the item listener and highlights the item named by the ScreenName intent extra. The
 * drawer listener puts that same ScreenName string into every intent it fires, so one set of names
 * drives both launching and highlighting. onCreate must run before any of this, since it injects
 * the fields, prepares the progress dialog and creates the view model that logout depends on.
 */
package com.elvavel.app.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.ViewPumpAppCompatDelegate
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.en.botsdk.ui.ChatBotConfig
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.model.login.response.AccessRights
import com.elvavel.app.base.model.login.response.GoalsConfigModel
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.ui.EntitlementChecker
import com.elvavel.app.base.ui.ForceUpdateManager
import com.elvavel.app.base.viewmodel.CommonViewModel
import com.elvavel.app.base.shortcut.ShortcutHelper
import com.elvavel.app.base.features.expendablefab.CustomExpendableFabItem
import com.elvavel.app.connectivity.ConnectivityMonitor
import com.elvavel.app.features.analytics.tracker.AnalyticsTracker
import com.elvavel.app.features.stickynotes.view.fragment.StickyNotesFragment
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import java.util.ArrayList
import javax.inject.Inject
import com.elvavel.app.base.util.UiExtensions
import android.content.Intent
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import com.elvavel.app.AppController
import com.elvavel.app.base.features.expendablefab.ExpendableFabView
import com.elvavel.app.base.util.logEvent
import com.elvavel.app.base.util.setActionImage
import com.elvavel.app.base.util.setFabOptionsItem
import com.elvavel.app.base.view.activity.ForceUpdateActivity
import com.elvavel.app.base.view.activity.LoginBaseActivity
import com.elvavel.app.di.viewmodel.ViewModelFactory
import com.elvavel.app.base.workers.WorkScheduler
import com.elvavel.app.notification.NotificationHelper
import android.view.inputmethod.InputMethodManager
import com.elvavel.app.features.chathum.view.activity.ChannelListActivity
import dagger.android.AndroidInjector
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
import android.app.Activity
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.google.firebase.analytics.FirebaseAnalytics
import com.elvavel.app.base.util.setMyTextAppearance
import com.elvavel.app.utils.SessionTokens
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.customview.ProgressDialogHelper
import com.elvavel.app.stickynotes.config.StickyNoteConfig
import com.elvavel.app.task.colors.TaskStatusColors
import com.elvavel.app.feature.visibility.FeatureVisibility
import com.elvavel.app.features.hrbot.model.HRBotResponseObject
import com.elvavel.app.notification2.NotificationServer
import dagger.android.AndroidInjection
import timber.log.Timber

/**
 * Every subclass must implement getScreenName, whose value goes into each analytics bundle and
 * into the current-screen report made in onResume. Screens with retry buttons or retry snackbars
 * override the onEmptyRetry and onSnackbarRetry hooks, which do nothing here.
 */
@SuppressLint("Registered")
abstract class BaseActivity(logTag: String? = null) : AppCompatActivity(), HasSupportFragmentInjector {

    // The tag given by the subclass constructor labels every log line and navigation event of this
    // class; subclasses built with BaseActivity() are labelled by their class name.
    private val tag: String = logTag ?: javaClass.simpleName

    @Inject
    lateinit var connectivityMonitor: ConnectivityMonitor

    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    /**
     * The JvmName on the getter keeps the property's generated getter from clashing on the JVM
     * with the explicit getHelper function below. Both return this same injected instance.
     */
    @Inject
    @get:JvmName("helperValue")
    lateinit var helper: AppDisplayHelper

    /** The helper under the names some screens use. */
    fun getHelper(): AppDisplayHelper = helper
    /**
     * getHelper, getDisplayHelper and baseHelper all hand back the one injected helper, so callers
     * may use any of the three names.
     */
    fun getDisplayHelper(): AppDisplayHelper = helper

    /**
     * Consulted once in onCreate through setupToolbar. When it reports that an update is required,
     * ForceUpdateActivity is started on top of the current screen.
     */
    @Inject
    lateinit var forceUpdateHandler: ForceUpdateManager

    /**
     * Key-based store of saved server objects. The lazy rights and goal properties and
     * bindNavHeader read from it, and handleStickyNotes writes the HR bot configuration back into
     * it.
     */
    @Inject
    lateinit var baseCustomPreference: PreferenceStore<Any>

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    private var drawerToggle: ActionBarDrawerToggle? = null

    /**
     * Read from preferences on first access and then cached for the life of this activity, so a
     * value stored later is not seen until a new activity is created. The as? cast gives null when
     * nothing of that type is stored. With null rights, every has...() check below returns false.
     */
    private val accessRights: AccessRights? by lazy {
        baseCustomPreference.getObject("ACCESS_RIGHT_ID", AccessRights::class.java) as? AccessRights
    }

    /**
     * Also cached on first use. When it is null, goalsVisibility compares as null. shouldShowGoals
     * then rests on admin and lead rights alone, and setupFeatureItems gives a goals lead the
     * everyone's-goals title through its else branch.
     */
    private val goalsConfig: GoalsConfigModel? by lazy {
        baseCustomPreference.getObject("GOAL_CONFIG", GoalsConfigModel::class.java) as GoalsConfigModel?
    }

    /**
     * Answers the per-product entitlement questions behind the drawer lock, the menu item
     * visibility, the drawer toggle and the floating-menu entries.
     */
    @Inject
    lateinit var entitlementHelper: EntitlementChecker

    /**
     * Factory that initLogoutViewModel hands to ViewModelProvider in onCreate to obtain the
     * CommonViewModel used by logout.
     */
    @Inject
    lateinit var logoutViewModelFactory: ViewModelProvider.Factory

    /**
     * Holds the last logout error snackbar, so that a new logout attempt can dismiss it before it
     * starts again.
     */
    private var snackbar: Snackbar? = null

    @Inject
    lateinit var elvavelShortcutHelper: ShortcutHelper

    /**
     * Built on the first getDelegate call and reused afterwards, so AppCompat always works through
     * one delegate. It wraps the default delegate from super.getDelegate and passes contexts
     * through BaseContextWrapper.wrapBaseContext.
     */
    private val appCompatDelegate: ViewPumpAppCompatDelegate by lazy {
        ViewPumpAppCompatDelegate(super.getDelegate(), this) { context -> BaseContextWrapper.wrapBaseContext(context) }
    }

    private fun updateShortcuts() {
        elvavelShortcutHelper.setupShortcuts()
    }

    /**
     * True only when the stored rights list at least one one-to-one user entry. It is false when
     * the rights are missing or the list is null or empty.
     */
    private fun hasOneToOneUsers(): Boolean {
        return !accessRights?.one2OneUser.isNullOrEmpty()
    }

    /**
     * Decides whether the team-goals item may appear. Example: a user with only goalsUser rights
     * gets true under VISIBILITY_ALL, but false under VISIBILITY_HIERARCHY or with no goal config
     * stored. A goals admin or lead gets true whatever the visibility.
     */
    private fun shouldShowGoals(): Boolean =
        hasGoalsAdmin() || hasGoalsLead() ||
            (hasGoalsAccess() && goalsConfig?.goalsVisibility == "VISIBILITY_ALL")

    /**
     * Leave admins and leave leads both count. onNavLeaveClicked uses this to decide whether My
     * Team Leaves may be shown when the leave group expands.
     */
    private fun isAdminOrManager(): Boolean = hasLeaveAdminRights() || hasLeaveLeadRights()

    /**
     * Action of the HR bot entry that addHrFabItem puts in the floating menu. The argument goes to
     * the bot library unchanged.
     */
    private fun launchChatBot() {
        ChatBotConfig.getInstance().launchBot(1028)
    }

    /**
     * Only one-to-one admins or leads get true. toggleOneToOneMenu relies on this to keep the team
     * one-to-one item hidden for everyone else.
     */
    private fun shouldShowOneToOne(): Boolean {
        if (hasOne2OneAdmin() || hasOne2OneLead()) {
            return true
        }
        // the result of this check does not affect the returned value
        hasOneToOneUsers()
        return false
    }

    /**
     * Shows the sticky notes dialog fragment on the given manager under a fixed tag. The two
     * strings reach StickyNotesFragment.create, in order, as its entityType and entityId.
     */
    private fun openStickyNotes(fragmentManager: FragmentManager, entityType: String?, entityId: String?) {
        StickyNotesFragment.create(entityType, entityId).show(fragmentManager, "StickyNotesFragment")
    }

    /**
     * Slide-in-from-right transition for a screen being opened. onCreate calls it right after
     * super.onCreate.
     */
    private fun animateForward() {
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
    }

    /**
     * Reverse slide used when leaving. finish and onBackPressed call it after their super calls,
     * so it applies to the closing transition.
     */
    private fun animateBackward() {
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right)
    }

    /**
     * Example: logEventWithExtras("settings_action", "settings_logout", "Settings") builds a
     * bundle with screen_name from getScreenName, category Settings and action settings_logout. A
     * null action or category is simply left out of the bundle.
     */
    private fun buildAnalyticsBundle(action: String?, category: String?): Bundle {
        val bundle = Bundle()
        // Always present, even when the subclass returns null from getScreenName.
        bundle.putString("screen_name", getScreenName())
        if (category != null) {
            bundle.putString("category", category)
        }
        if (action != null) {
            bundle.putString("action", action)
        }
        return bundle
    }

    // Highlights the navigation menu items that match the screen named in the launching intent.
    private fun highlightNavItemForScreen() {
        // The names matched here must equal the ScreenName extras that the drawer listener in
        // setupNavigation puts into its intents, including their exact spelling and case. A
        // missing or unknown name leaves the menu as it was. For a screen inside a group, the
        // group is also expanded: its sub-items become visible and its header gets the up arrow,
        // as if the header had been clicked once, so the next header click collapses it.
        when (intent?.extras?.getString("ScreenName")) {
            "AnnouncementScreen" -> {
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_announcement).isChecked =
                        true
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
                // Approval screens show both approval sub-items, check the one matching the
                // screen, and mark the Approval header itself as checked.
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_approval).isChecked =
                        true
                UiExtensions.setActionImage(findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_approval),
                                            R.drawable.ic_nav_up)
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
                // The complaints header only gets the up arrow. The checked mark goes to the wall
                // sub-item, and both complaint sub-items are made visible.
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.complaints_wall).isVisible =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.complaints_wall).isChecked =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.my_complaints).isVisible =
                        true
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked =
                        false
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
                // Home is the only item touched here, so no group is expanded on the home screen.
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked =
                        true

            }
            "TimeentryScreen" -> {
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
                // The profile screen has no menu item of its own, so only Home loses its checked
                // mark.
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
                // Screening expands the recruit group and checks the Screening sub-item. Unlike
                // the Interview and Assessments cases, it does not check the Applications header.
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
                // The OKR case checks its own item and leaves Home's checked state untouched.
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
                // The three goal screens expand the Goals group the same way and differ only in
                // which sub-item is checked. The header itself stays unchecked.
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
    /**
     * Must be assigned before first use; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModelFactory: ViewModelFactory
    /**
     * Shared, ordered list behind the expandable floating menu. Each add helper appends to it and
     * hands the whole list to setFabOptionsItem, so entries appear in the order they were added.
     * handleStickyNotes empties it before rebuilding.
     */
    private val expandableFabItems = mutableListOf<CustomExpendableFabItem>()

    /**
     * Appends the HR bot entry, which calls launchChatBot, and pushes the full list, with whatever
     * entries were added earlier, to the view again.
     */
    private fun addHrFabItem(view: ExpendableFabView) {
        expandableFabItems.add(
            CustomExpendableFabItem(
                R.string.fab_hr_bot,
                R.drawable.ic_fab_hr_bot
            ) { launchChatBot() }
        )
        view.setFabOptionsItem(expandableFabItems)
    }

    /**
     * dialogTitle and dialogMessage are passed unchanged to openStickyNotes when the entry is
     * tapped. handleStickyNotes supplies them from its default-message and category arguments.
     */
    private fun addNotesFabItem(
        view: ExpendableFabView,
        dialogTitle: String?,
        dialogMessage: String?,
        fragment: FragmentManager
    ) {
        expandableFabItems.add(
            CustomExpendableFabItem(
                R.string.fab_notes,
                R.drawable.ic_fab_notes
            ) { openStickyNotes(fragment, dialogTitle, dialogMessage) }
        )
        view.setFabOptionsItem(expandableFabItems)
    }

    /**
     * Expands or collapses the three recruit sub-items by flipping each one's visibility. They
     * stay in step only while they share the same visibility, which highlightNavItemForScreen
     * keeps by showing all three together. The header's checked state and arrow are then decided
     * from the Screening item alone.
     */
    private fun onNavRecruitClicked(view: MenuItem) {

        tag.logEvent(message = "Navigation Recruit Clicked")

        var screeningMenuItem = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.recruit_screening)
        var interviewingMenuItem = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.recruit_interviewing)
        var assessmentsMenuItem = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.recruit_assessments)

        screeningMenuItem.isVisible = !screeningMenuItem.isVisible
        interviewingMenuItem.isVisible = !interviewingMenuItem.isVisible
        assessmentsMenuItem.isVisible = !assessmentsMenuItem.isVisible

        //Manages the checked state of the home item and the arrow icon
        if (screeningMenuItem.isVisible) {
            view.isChecked = true
            findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked = false
            view.setActionImage(R.drawable.ic_nav_up)
        } else {
            view.isChecked = false
            view.setActionImage(R.drawable.ic_nav_down)
        }
    }

    /**
     * Same toggle for the two approval sub-items. Pending Approval decides the header state, so
     * after one click from the collapsed state the header is checked with the up arrow, and Home
     * is unchecked.
     */
    private fun onNavApprovalClicked(item: MenuItem) {
        tag.logEvent(message = "Navigation Approval Clicked")

        val pendingApprovalMenuItem = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_pending_approval)
        val approvalHistoryMenuItem = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_approval_history)

        pendingApprovalMenuItem.isVisible = !pendingApprovalMenuItem.isVisible
        approvalHistoryMenuItem.isVisible = !approvalHistoryMenuItem.isVisible

        //Manages the checked state of the home item and the arrow icon
        if (pendingApprovalMenuItem.isVisible) {
            item.isChecked = true
            findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked = false

            item.setActionImage(R.drawable.ic_nav_up)
        } else {
            item.isChecked = false
            item.setActionImage(R.drawable.ic_nav_down)
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK removes every activity in the current task before the
     * login screen starts, so Back cannot lead into a screen of the signed-out session. The
     * overridden finish then also plays the backward slide.
     */
    private fun navigateToLogin() {
        val intent = Intent(this, LoginBaseActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish() // Call finish to close the current activity
    }

    /**
     * Example: with leave management off and shifts on, a first click shows My Attendance and
     * Shifts, keeps Holidays hidden, checks the header and sets the up arrow. A second click hides
     * all three and restores the down arrow.
     */
    private fun onNavAttendanceClicked(item: MenuItem) {
        tag.logEvent(message = "Attendance Clicked")

        val myCurrentAttendance = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_my_attendance)
        val myHolidaysMenuItem = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_attendance_holiday)
        val myShiftsMenuItem = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_attendance_shifts)

        myCurrentAttendance.isVisible = !myCurrentAttendance.isVisible
        // A sub-item gated by an entitlement is shown only when that entitlement holds and the
        // item was hidden. Without the entitlement it stays hidden on every click.
        myHolidaysMenuItem.isVisible = entitlementHelper.isLeaveManagementEnabled() && !myHolidaysMenuItem.isVisible
        myShiftsMenuItem.isVisible = entitlementHelper.isShiftEnabled() && !myShiftsMenuItem.isVisible

        if (myCurrentAttendance.isVisible) {
            item.isChecked = true
            findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked = false

            item.setActionImage(R.drawable.ic_nav_up)
        } else {
            item.isChecked = false
            item.setActionImage(R.drawable.ic_nav_down)
        }
    }

    private fun syncNavigation() {
        val ideaChallenge = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_ideate_challenge)
        ideaChallenge.isVisible = isMaintenanceDisplayable()
        val ideaTodo = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_ideate_todo)
        ideaTodo.isVisible = isMaintenanceDisplayable()
    }

    /**
     * Underlines the help text and makes it open a chooser for the email intent that the helper
     * builds for sending logs.
     */
    private fun setupHelpEmailLink(view: View) {
        view.findViewById<TextView>(R.id.tv_help_email).run {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener {
                val emailIntent = helper.createEmailLogsIntent(applicationContext)
                startActivity(Intent.createChooser(emailIntent, getString(R.string.settings_send_email)))
            }
        }
    }

    /**
     * Only the force-update check runs here. The current activity is not finished, so it stays
     * below ForceUpdateActivity in the task.
     */
    private fun setupToolbar() {
        if (forceUpdateHandler.isUpdateRequired()) {
            startActivity(Intent(this, ForceUpdateActivity::class.java))
        }
    }

    /**
     * cellSelectionItem is the comment-requested goals item. My Goals decides the header state,
     * and the team item additionally needs shouldShowGoals.
     */
    private fun onNavGoalsClicked(item: MenuItem) {
        val myGoalsItem = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_my_goals)
        val myTeamGoalsItem = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_my_team_goals)
        val cellSelectionItem = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_comment_goals)
        myGoalsItem.isVisible = !myGoalsItem.isVisible
        cellSelectionItem.isVisible = !cellSelectionItem.isVisible
        // Example: a goals user under VISIBILITY_HIERARCHY sees My Goals and Comment Goals expand,
        // but never My Team Goals.
        myTeamGoalsItem.isVisible = shouldShowGoals() && !myTeamGoalsItem.isVisible

        if (myGoalsItem.isVisible) {
            item.isChecked = true
            findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked = false

            item.setActionImage(R.drawable.ic_nav_up)
        } else {
            item.isChecked = false
            item.setActionImage(R.drawable.ic_nav_down)
        }
    }

    /**
     * Runs inside setupNavigationMenuItems with the drawer menu. When goals are enabled, it
     * reveals the Goals header and retitles the team-goals item, and that title is later sent as
     * the title extra to MyTeamsGoalsActivity. A plain goals user without VISIBILITY_ALL keeps the
     * title from the menu resource.
     */
    private fun setupFeatureItems(originalNavigationMenu: Menu) {
        val goalItem = originalNavigationMenu.findItem(R.id.nav_goals)
        if (entitlementHelper.isGoalsEnabled()) {
            goalItem.isVisible = true
            val teamGoal = originalNavigationMenu.findItem(R.id.nav_my_team_goals)
            if (hasGoalsAdmin()) {
                teamGoal.title = getString(R.string.nav_everyone_s_goals)
            } else if (hasGoalsLead()) {
                // Only hierarchy visibility limits the item to the own team
                teamGoal.title = when (goalsConfig?.goalsVisibility) {
                    "VISIBILITY_ALL" -> getString(R.string.nav_everyone_s_goals)
                    "VISIBILITY_HIERARCHY" -> getString(R.string.nav_my_team_goals)
                    else -> getString(R.string.nav_everyone_s_goals)
                }
            } else if (hasGoalsAccess()) {
                when (goalsConfig?.goalsVisibility) {
                    "VISIBILITY_ALL" -> teamGoal.title = getString(R.string.nav_everyone_s_goals)
                }
            }
        }
    }

    private fun onNavIdeateClicked(item: MenuItem) {
        val ideaMenuItem = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_ideate_idea)
        val ideaChallenge = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_ideate_challenge)
        val ideaTodo = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_ideate_todo)

        ideaMenuItem.isVisible = !ideaMenuItem.isVisible
        if (isMaintenanceDisplayable()) {
            ideaChallenge.isVisible = !ideaChallenge.isVisible
            ideaTodo.isVisible = !ideaTodo.isVisible

        }

        if (ideaMenuItem.isVisible) {
            item.isChecked = true
            findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked = false

            item.setActionImage(R.drawable.ic_nav_up)
        } else {
            item.isChecked = false
            item.setActionImage(R.drawable.ic_nav_down)
        }
    }

    /**
     * Example: for a user with no leave admin or lead rights, a first click shows My Leaves and
     * Holidays but leaves My Team Leaves hidden. An admin sees all three, and a second click hides
     * them again.
     */
    private fun onNavLeaveClicked(item: MenuItem) {
        tag.logEvent(message = "Navigation Leave Clicked")

        val myLeaveMenuItem = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_my_leaves)
        val myTeamLeaveMenuItem = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_my_team_leaves)
        val holidaysMenu = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_holiday)

        myLeaveMenuItem.isVisible = !myLeaveMenuItem.isVisible
        myTeamLeaveMenuItem.isVisible = isAdminOrManager() && !myTeamLeaveMenuItem.isVisible
        holidaysMenu.isVisible = !holidaysMenu.isVisible

        //Manages the checked state of the home item and the arrow icon
        if (myLeaveMenuItem.isVisible) {
            item.isChecked = true
            findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked = false

            item.setActionImage(R.drawable.ic_nav_up)
        } else {
            item.isChecked = false
            item.setActionImage(R.drawable.ic_nav_down)
        }
    }

    /** 'R' prefix is for variables which state hasRights **/

    private lateinit var navigationView: NavigationView
    /**
     * Set in bindViews. The drawer listener, the drawer toggle and every navigation handler use
     * it, so they all require setContentWithLayout to have run first.
     */
    private lateinit var drawer: DrawerLayout
    /**
     * First header view of the navigation view. bindNavHeader writes the user's picture and name
     * into it.
     */
    private lateinit var anchorView: View

    /** ViewModels **/
    private lateinit var mLogoutViewModel: CommonViewModel

    /**
     * Needs mLogoutViewModel, which onCreate creates. The progress dialog is shown before the
     * request and hidden in the observer on every outcome. Both failure branches offer a retry
     * that calls logout again.
     */
    private fun logout() {
        UiExtensions.dismissSnackbar(snackbar)
        // resetCustomView shows the progress dialog, the same call showLoading makes.
        resetCustomView()
        mLogoutViewModel.fetchSessionStatus().observe(this, { resource ->

            hideLoading()

            when {
                // A non-null, non-error resource means the server answered. Only response code
                // 1000 counts as a completed logout. Any other code shows the server's desc text
                // as given, through the raw-message path of showSnackbar.
                resource != null && !resource.isError -> {
                    when (resource.data?.code) {
                        1000 -> {
                            UiExtensions.logDebug(
                                "BaseActivity",
                                message = "Success LOGOUT",
                                lifecycleState = this.lifecycle.currentState
                            )
                            // Session state is removed before leaving: tokens, shown
                            // notifications, stored preferences and scheduled work. Only then does
                            // navigateToLogin replace the task.
                            SessionTokens.clear()
                            NotificationHelper.cancelAllNotifications()
                            mLogoutViewModel.clearCustomPreference()
                            WorkScheduler.cancelAll()
                            navigateToLogin()
                        }

                        else -> {
                            UiExtensions.logDebug(
                                "BaseActivity",
                                message = "BackEndException LOGOUT",
                                lifecycleState = this.lifecycle.currentState
                            )
                            // drawerBaseLayout is null when setContentWithLayout was never called.
                            // In that case no snackbar appears and the failure only reaches the
                            // debug log.
                            drawerBaseLayout?.let { baseLayout ->
                                snackbar = showSnackbar(
                                    baseLayout, message = resource.data?.desc,
                                    statusType = -1, showServerError = true, showRawMessage = true
                                )
                                snackbar?.apply {
                                    // Sets the retry action on the snackbar that showSnackbar
                                    // already built and showed. Tapping it starts logout again,
                                    // which first dismisses this snackbar.
                                    setAction(R.string.retry) { logout() }
                                    show()
                                }
                            }
                        }
                    }
                }

                else -> {
                    //No Network Or Exception
                    UiExtensions.logDebug(
                        "BaseActivity",
                        message = "BackEndException LOGOUT",
                        lifecycleState = this.lifecycle.currentState
                    )
                    // No message is passed here. showSnackbar therefore shows the no-internet
                    // text, indefinite, when the device is offline, and the generic error text
                    // otherwise.
                    drawerBaseLayout?.let { baseLayout ->
                        snackbar = showSnackbar(
                            baseLayout, statusType = -1, duration = Snackbar.LENGTH_INDEFINITE
                        )
                        snackbar?.apply {
                            setAction(R.string.retry) { logout() }
                            show()
                        }
                    }
                }

            }

        })
    }


    /**
     * Exact string match only. The maintenance screen opens in addition to whatever snackbar or
     * empty view the caller goes on to build.
     */
    private fun handleMaintenanceStatus(status: String?) {
        if (status == "PH_UNDERGOING_MAINTENANCE") {
            helper.openMaintenanceScreen(this)
        }
    }

    /**
     * My 1-1s decides the header state. The team item also needs shouldShowOneToOne, so for users
     * without one-to-one admin or lead rights only My 1-1s ever appears.
     */
    private fun toggleOneToOneMenu(item: MenuItem) {
        val navViewMyOne2OneItem = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_my_one2one)
        val navViewMyTeamOne2OneItem = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_my_team_one2one)
        navViewMyOne2OneItem.isVisible = navViewMyOne2OneItem.isVisible.not()
        navViewMyTeamOne2OneItem.isVisible = shouldShowOneToOne() && navViewMyTeamOne2OneItem.isVisible.not()
        if (navViewMyOne2OneItem.isVisible) {
            item.isChecked = true
            findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked = false
            UiExtensions.setActionImage(item, R.drawable.ic_nav_up)
        } else {
            item.isChecked = false
            UiExtensions.setActionImage(item, R.drawable.ic_nav_down)
        }
    }


    /**
     * Both timesheet sub-items flip together and Time Entry decides the header state. The debug
     * line uses the activity tag.
     */
    private fun toggleTimeEntryMenu(item: MenuItem) {
        UiExtensions.logDebug(tag, message = "Navigation Recruit Clicked")
        val navtimeentry = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_time_entry)
        val navsubmittedTimesheets = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_submitted_sheets)
        navtimeentry.isVisible = navtimeentry.isVisible.not()
        navsubmittedTimesheets.isVisible = navsubmittedTimesheets.isVisible.not()
        if (navtimeentry.isVisible) {
            item.isChecked = true
            findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked = false
            UiExtensions.setActionImage(item, R.drawable.ic_nav_up)
        } else {
            item.isChecked = false
            UiExtensions.setActionImage(item, R.drawable.ic_nav_down)
        }
    }

    /**
     * Visibility is only raised to true for most products, so an item the user lacks stays as the
     * menu resource defines it. Users, attendance, leaves and approval are set explicitly either
     * way.
     */
    private fun setupNavigationMenuItems() {
        with((findViewById<NavigationView>(R.id.nav_view).menu)) {
            if (entitlementHelper.isRnrEnabled()) {
                findItem(R.id.nav_recognize).isVisible = true
            }

            if (entitlementHelper.isAnnouncementEnabled()) {
                findItem(R.id.nav_announcement).isVisible = true
            }

            if (entitlementHelper.isTimesheetEnabled()) {
                findItem(R.id.nav_timesheets).isVisible = true
            }

            if (entitlementHelper.isIdeateEnabled()) {
                findItem(R.id.nav_ideate).isVisible = true
            }

            if (entitlementHelper.isTaskEnabled()) {
                findItem(R.id.nav_task).isVisible = true
            }

            // A single recruitment entitlement reveals three items: jobs, referrals and the
            // applications group header.
            if (entitlementHelper.isAtsEnabled()) {
                findItem(R.id.nav_jobs).isVisible = true
                findItem(R.id.nav_referral).isVisible = true
                findItem(R.id.nav_applications).isVisible = true
            }

            if (entitlementHelper.isTalentFeedbackEnabled()) {
                findItem(R.id.nav_appraisal).isVisible = true
            }

            if (entitlementHelper.isComplaintEnabled()) {
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_complaint).isVisible = true
            }

            // Goal items get their own rules, including the team-goals title, in
            // setupFeatureItems.
            setupFeatureItems(this)

            if (entitlementHelper.isOkrEnabled()) {
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_okr).isVisible = true
            }

            if (entitlementHelper.isSurveyEnabled()) {
                findItem(R.id.nav_survey).isVisible = true
            }

            if (entitlementHelper.isOneToOneEnabled()) {
                findItem(R.id.nav_one2one).isVisible = true
            }

            // The people list is reachable from the drawer only when the bottom navigation
            // entitlement is off.
            findItem(R.id.nav_users).isVisible = !entitlementHelper.isMobileBottomNavEnabled()

            var rLeaveAdmin = false

            // Attendance takes precedence: with both entitlements, the attendance group is shown
            // and leaves are hidden. With neither, both items keep their menu-resource visibility.
            if (entitlementHelper.isAttendanceEnabled()) {
                findItem(R.id.nav_attendance).isVisible = true
                findItem(R.id.nav_leaves).isVisible = false
            } else if (entitlementHelper.isLeaveManagementEnabled()) {
                findItem(R.id.nav_leaves).isVisible = true
                findItem(R.id.nav_attendance).isVisible = false
            }

            // Approvals are shown only to leave admins or leads when leave management is enabled
            if (entitlementHelper.isLeaveManagementEnabled() && (hasLeaveAdminRights() || hasLeaveLeadRights())) {
                rLeaveAdmin = true
            }

            if (entitlementHelper.isCourseManagementEnabled()) {
                findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_learn).isVisible = true
            }

            // Approval is always set here, so it ends up hidden unless the leave-management and
            // rights check above set the flag.
            findItem(R.id.nav_approval).isVisible = rLeaveAdmin
        }
    }


    /**
     * Requires drawerBaseLayout to contain both views, because the non-null casts throw when a
     * lookup gives null. The drawer listener closes the soft keyboard whenever the drawer finishes
     * opening.
     */
    private fun bindViews() {
        navigationView = drawerBaseLayout?.findViewById<NavigationView>(R.id.nav_view) as NavigationView
        drawer = drawerBaseLayout?.findViewById<DrawerLayout>(R.id.drawer_layout) as DrawerLayout
        drawer.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerOpened(drawerView: View) {
                hideKeyboard()
            }

            override fun onDrawerClosed(drawerView: View) {
            }

            override fun onDrawerStateChanged(newState: Int) {
            }
        })
        // The header at index 0 is the one bindNavHeader fills and setupNavigation makes
        // clickable.
        anchorView = navigationView.getHeaderView(0)
    }


    /**
     * Scoped to this activity, so the same CommonViewModel instance is returned for as long as the
     * activity's ViewModelStore lives.
     */
    private fun initLogoutViewModel() {
        mLogoutViewModel = ViewModelProvider(this, logoutViewModelFactory)[CommonViewModel::class.java]
    }

    private fun isMaintenanceDisplayable(): Boolean {
        return entitlementHelper.isIdeateEnabled() && helper.hasIdeaBoardAccess()
    }


    /**
     * Goals admins and leads, like the other rights checks, count as present when their list in
     * the stored rights is non-empty.
     */
    private fun hasGoalsAdmin(): Boolean {
        return accessRights?.goalsAdmin.isNullOrEmpty().not()
    }

    private fun hasGoalsLead(): Boolean {
        return accessRights?.goalsLead.isNullOrEmpty().not()
    }



    /**
     * Root of the drawer shell, created by setContentWithLayout. Subclasses can read it, and
     * logout uses it as a snackbar parent. It is null before that call.
     */
    var drawerBaseLayout: RelativeLayout? = null
        private set
    /**
     * Frame inside the shell that receives the subclass layout.
     */
    private var drawerFrame: FrameLayout? = null

    /**
     * Non-empty lists grant the right. A null rights object or a null list compares unequal to
     * true, giving false.
     */
    private fun hasGoalsAccess(): Boolean = accessRights?.goalsUser?.isNotEmpty() == true
    private fun hasOne2OneAdmin(): Boolean = accessRights?.one2OneAdmin?.isNotEmpty() == true
    private fun hasOne2OneLead(): Boolean = accessRights?.one2OneLead?.isNotEmpty() == true
    /**
     * Does nothing when no view has focus, because there is then no window token to hide the
     * keyboard from.
     */
    fun hideKeyboard() {
        this.currentFocus?.let { view ->
            val inputMethodManager =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Also the action of the chat entry added to the floating menu by addStickyNotesFab.
     */
    fun openChannelList() {
        startActivity(Intent(this, ChannelListActivity::class.java))
    }

    /**
     * Lets fragments hosted here find their injector through dagger-android's
     * HasSupportFragmentInjector lookup.
     */
    override fun supportFragmentInjector(): AndroidInjector<Fragment> =
            fragmentDispatchingAndroidInjector

    /**
     * Sends params to Firebase Analytics as given, without the screen_name entry that the other
     * log helpers add.
     */
    fun logEvent(eventName: String, params: Bundle?) = getAnalytics().logEvent(eventName, params)

    /**
     * key becomes the bundle's action entry and value its category entry, next to screen_name.
     */
    fun logEventWithExtras(eventName: String, key: String?, value: String?) {
        getAnalytics().logEvent(eventName, buildAnalyticsBundle(key, value))
    }

    /** The same event, with the action and category, under the names other screens use. */
    fun sendEvent(eventName: String, action: String?, category: String?) = logEventWithExtras(eventName, action, category)
    /**
     * sendEvent and trackEvent both go straight to logEventWithExtras with the action and category
     * in that order.
     */
    fun trackEvent(eventName: String, action: String?, category: String?) = logEventWithExtras(eventName, action, category)
    /**
     * A fourth name for the same injected helper.
     */
    val baseHelper: AppDisplayHelper get() = helper

    /**
     * Subclasses call this in place of setContentView. Everything drawer-related depends on it:
     * drawer, navigationView and anchorView are lateinit and are first set in bindViews, so
     * setupDrawerToggle, bindNavHeader and the navigation handlers throw if it has not run.
     */
    fun setContentWithLayout(id: Int) {
        drawerBaseLayout = layoutInflater
            .inflate(R.layout.drawer_base_layout, null) as RelativeLayout
        drawerFrame = drawerBaseLayout?.findViewById<FrameLayout>(R.id.drawer_frame) as FrameLayout
        // attachToRoot is true, so the subclass layout is added directly into the drawer frame.
        layoutInflater.inflate(id, drawerFrame, true)
        // Must come before the setup calls below, since setupNavigation and
        // highlightNavItemForScreen look the navigation view up through the activity's
        // findViewById.
        setContentView(drawerBaseLayout)
        bindViews()
        // Wire the shared side menu only once the user has at least one
        // product entitlement. When we have no products, we keep the drawer
        // permanently locked closed and skip all menu-specific setup.
        if (!entitlementHelper.hasAnyProduct()) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        } else {
            // bindNavHeader needs anchorView from bindViews. highlightNavItemForScreen runs last,
            // after setupNavigation has attached layout_nav_action views to the group headers
            // whose arrows it changes.
            bindNavHeader()
            setupNavigationMenuItems()
            setupNavigation()
            highlightNavItemForScreen()
        }
    }

    /**
     * Adds only the chat entry, through the overridable addStickyNotesFab with no strings. The
     * list is not cleared first, so repeated calls add more entries.
     */
    fun attachExpendableFab(stickyNotesFab: ExpendableFabView) = addStickyNotesFab(stickyNotesFab, null, null)

    /**
     * Open so a subclass can change what this entry does. The base version ignores title and sub,
     * appends the chat entry that opens the channel list, and pushes the whole list to the view.
     */
    open fun addStickyNotesFab(stickyNotesFab: ExpendableFabView, title: String?, sub: String?) {
        expandableFabItems += CustomExpendableFabItem(
            R.string.fab_chat,
            R.drawable.ic_fab_chathum
        ) { openChannelList() }
        stickyNotesFab.setFabOptionsItem(expandableFabItems)
    }


    /**
     * Wires the header click and the group headers' action views, then installs one listener for
     * every menu item. Leaf items launch their screen and close the drawer. Group headers only
     * expand or collapse their sub-items and leave the drawer open.
     */
    fun setupNavigation() {
        val headerColorLayout =
            findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        // Tapping the drawer header opens the current user's profile, with the user id read from
        // preferences, and closes the drawer.
        headerColorLayout.setOnClickListener {
            val intent = Intent(this, UserProfileActivity::class.java)
            intent.putExtra("ScreenName", "UserProfileScreen")
            intent.putExtra("Id", baseCustomPreference.getLong("userId"))
            // The profile is started for a result with request code 1020, which arrives in
            // onActivityResult of the concrete screen.
            startActivityForResult(intent, 1020)
            drawer.closeDrawers()
        }
        findViewById<NavigationView>(R.id.nav_view).apply {
            val navViewIdeaItem = menu.findItem(R.id.nav_ideate)
            // Every expandable group header gets the layout_nav_action view, which the toggles and
            // highlightNavItemForScreen later switch between the up and down arrow images.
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
            // The current screen's name is read once here. Items for that same screen then only
            // close the drawer instead of launching a second copy.
            val extras = intent?.extras
            val screenName: String? = extras?.getString("ScreenName")


            // hideKeyboard runs first for every selection, before the item-specific branch.
            setNavigationItemSelectedListener { it ->
                hideKeyboard()
                when (it.itemId) {
                    R.id.nav_home -> {
                        this@BaseActivity.tag.logEvent(
                            message = "Navigation Home Clicked"
                        )
                        // The home intent comes from the injected FeatureVisibility helper rather
                        // than a fixed activity class.
                        val intent = homePageHelper.createHomeIntent(this@BaseActivity)
                        intent.putExtra("ScreenName", "HomeScreen")
                        // Assigning flags replaces any flags the intent already had. SINGLE_TOP
                        // reuses the target when it is already on top of the task.
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawer.closeDrawers()
                    }

                    R.id.nav_announcement -> {
                        this@BaseActivity.tag.logEvent(
                            message = "Announcement Clicked"
                        )
                        val intent = Intent(
                            this@BaseActivity,
                            AnnouncementHomeActivity::class.java
                        )
                        intent.putExtra("ScreenName", "AnnouncementScreen")
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawer.closeDrawers()
                    }

                    R.id.nav_appraisal -> {
                        this@BaseActivity.tag.logEvent(
                            message = "Navigation Appraisal Clicked"
                        )
                        val intent = Intent(
                            this@BaseActivity,
                            AppraisalTabActivity::class.java
                        )
                        intent.putExtra("ScreenName", "AppraisalScreen")
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawer.closeDrawers()
                    }

                    R.id.nav_ideate -> {
                        this@BaseActivity.tag.logEvent(
                            message = "Navigation Ideate Clicked"
                        )
                        onNavIdeateClicked(
                            navViewIdeaItem
                        )
                        // Group headers return here, before the closing line. The drawer stays
                        // open so the sub-items just revealed can be picked.
                        return@setNavigationItemSelectedListener true
                    }


                    R.id.nav_timesheets -> {
                        toggleTimeEntryMenu(
                            navViewTimesheetsItem
                        )
                        return@setNavigationItemSelectedListener true
                    }

                    R.id.nav_one2one -> {
                        this@BaseActivity.tag.logEvent(
                            message = "Navigation 1-1 header clicked"
                        )
                        toggleOneToOneMenu(
                            navViewOne2OneItem
                        )
                        return@setNavigationItemSelectedListener true
                    }
                    R.id.nav_my_one2one -> {
                        this@BaseActivity.tag.logEvent(
                            message = "Navigation My 1-1s clicked"
                        )
                        // Example: picking My 1-1s while on MyOneOnOneScreen just closes the
                        // drawer. From any other screen, it starts One2OneHomeActivity with TYPE
                        // 0; the team item uses TYPE 1.
                        if (screenName == "MyOneOnOneScreen") {
                            drawer.closeDrawers()
                        } else {
                            val intent =
                                Intent(
                                    this@BaseActivity,
                                    One2OneHomeActivity::class.java
                                )
                            intent.putExtra("TYPE", 0)
                            intent.putExtra("ScreenName", "MyOneOnOneScreen")
                            startActivity(intent)
                            drawer.closeDrawers()
                        }
                    }

                    R.id.nav_my_team_one2one -> {
                        this@BaseActivity.tag.logEvent(
                            message = "Navigation My Team's 1-1s clicked"
                        )
                        if (screenName == "MyTeamOneOnOneScreen") {
                            drawer.closeDrawers()
                        } else {
                            val intent =
                                Intent(
                                    this@BaseActivity,
                                    One2OneHomeActivity::class.java
                                )
                            intent.putExtra("TYPE", 1)
                            intent.putExtra("ScreenName", "MyTeamOneOnOneScreen")
                            startActivity(intent)
                            drawer.closeDrawers()
                        }
                    }

                    R.id.nav_complaint -> {
                        this@BaseActivity.tag.logEvent(
                            message = "Navigation Complaint header clicked"
                        )
                        // Expand or collapse the complaint sub-items under the header
                        val navViewComplaintWallItem =
                            this@BaseActivity.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.complaints_wall)
                        val navViewMyComplaintsItem =
                            this@BaseActivity.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.my_complaints)
                        navViewComplaintWallItem.isVisible = !navViewComplaintWallItem.isVisible
                        navViewMyComplaintsItem.isVisible = !navViewMyComplaintsItem.isVisible
                        if (navViewComplaintWallItem.isVisible) {
                            navViewComplaintItem.isChecked = true
                            this@BaseActivity.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked = false
                            navViewComplaintItem.setActionImage(R.drawable.ic_nav_up)
                        } else {
                            navViewComplaintItem.isChecked = false
                            navViewComplaintItem.setActionImage(R.drawable.ic_nav_down)
                        }
                        return@setNavigationItemSelectedListener true
                    }
                    R.id.nav_leaves -> {
                        this@BaseActivity.tag.logEvent(
                            message = "Navigation Leaves header clicked"
                        )
                        onNavLeaveClicked(
                            navViewLeaveItem
                        )
                        return@setNavigationItemSelectedListener true
                    }
                    R.id.nav_attendance -> {
                        this@BaseActivity.tag.logEvent(
                            message = "Navigation Attendance header clicked"
                        )
                        // The attendance header is looked up again here rather than captured above
                        // with the other group headers.
                        onNavAttendanceClicked(
                            menu.findItem(R.id.nav_attendance)
                        )
                        return@setNavigationItemSelectedListener true
                    }
                    R.id.nav_approval -> {
                        this@BaseActivity.tag.logEvent(
                            message = "Navigation approval header clicked"
                        )
                        onNavApprovalClicked(
                            navViewApprovalItem
                        )
                        return@setNavigationItemSelectedListener true
                    }
                    R.id.nav_my_leaves -> {
                        this@BaseActivity.tag.logEvent(
                            message = "Navigation My Leaves clicked"
                        )
                        val intent = Intent(this@BaseActivity, MyLeaveHomeActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawer.closeDrawers()
                    }
                    R.id.nav_my_team_leaves -> {
                        this@BaseActivity.tag.logEvent(
                            message = "Navigation My Team Leaves clicked"
                        )
                        val intent =
                            Intent(this@BaseActivity, MyTeamLeaveHomeActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawer.closeDrawers()
                    }

                    R.id.nav_my_attendance -> {
                        this@BaseActivity.tag.logEvent(
                            message = "Navigation My Attendance clicked"
                        )
                        val intent =
                            Intent(this@BaseActivity, AttendanceHomeActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawer.closeDrawers()
                    }

                    R.id.nav_holiday -> {
                        this@BaseActivity.tag.logEvent(
                            message = "Navigation Holidays clicked"
                        )
                        val intent =
                            Intent(this@BaseActivity, HolidayListActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawer.closeDrawers()
                    }

                    R.id.nav_attendance_holiday -> {
                        this@BaseActivity.tag.logEvent(
                            message = "Navigation attendance holidays clicked"
                        )
                        val intent =
                            Intent(this@BaseActivity, HolidayListActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawer.closeDrawers()
                    }

                    R.id.nav_attendance_shifts -> {
                        this@BaseActivity.tag.logEvent(
                            message = "Navigation Attendance Shifts clicked"
                        )
                        val intent =
                            Intent(this@BaseActivity, ShiftsHomeActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawer.closeDrawers()
                    }

                    R.id.nav_goals -> {
                        this@BaseActivity.tag.logEvent(
                            message = "Navigation Goals header clicked"
                        )
                        onNavGoalsClicked(
                            navViewGoalsItem
                        )
                        return@setNavigationItemSelectedListener true
                    }
                    R.id.nav_comment_goals -> {
                        this@BaseActivity.tag.logEvent(
                            message = "Navigation My Comment Goals clicked"
                        )
                        val intent = Intent(this@BaseActivity, CommentRequestedGoalsActivity::class.java)
                        // Passes the item's current title, so the goals screen shows the same
                        // label that setupFeatureItems chose.
                        intent.putExtra("title", this@BaseActivity.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_comment_goals).title)
                        intent.putExtra("ScreenName", "CommentRequestedGoalScreen")
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawer.closeDrawers()
                    }

                    R.id.nav_my_goals -> {
                        this@BaseActivity.tag.logEvent(
                            message = "Navigation My Goals clicked"
                        )
                        val intent = Intent(this@BaseActivity, MyGoalsActivity::class.java)
                        intent.putExtra("ScreenName", "MyGoalsScreen")
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawer.closeDrawers()
                    }

                    R.id.nav_my_team_goals -> {
                        this@BaseActivity.tag.logEvent(
                            message = "Navigation My Teams Goals clicked"
                        )
                        val intent = Intent(this@BaseActivity, MyTeamsGoalsActivity::class.java)
                        // The title again follows setupFeatureItems, either my team's goals or
                        // everyone's goals, while the ScreenName is always EveryoneGoalsScreen.
                        intent.putExtra("title", this@BaseActivity.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_my_team_goals).title)
                        intent.putExtra("ScreenName", "EveryoneGoalsScreen")
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawer.closeDrawers()
                    }
                    R.id.nav_pending_approval -> {
                        this@BaseActivity.tag.logEvent(
                            message = "Navigation pending approval clicked"
                        )
                        if (screenName == "PendingApproval") {
                            drawer.closeDrawers()
                        } else {
                            val intent =
                                Intent(
                                    this@BaseActivity,
                                    ApprovalListActivity::class.java
                                )
                            intent.putExtra("TYPE", "PendingApproval")
                            intent.putExtra("ScreenName", "PendingApproval")
                            // Pending approvals are started for a result with request code 2001.
                            // Approval history is started without one.
                            startActivityForResult(
                                intent,
                                2001
                            )
                            drawer.closeDrawers()
                        }
                    }
                    R.id.nav_approval_history -> {
                        this@BaseActivity.tag.logEvent(
                            message = "Navigation approval history clicked"
                        )
                        if (screenName == "ApprovalHistory") {
                            drawer.closeDrawers()
                        } else {
                            val intent =
                                Intent(
                                    this@BaseActivity,
                                    ApprovalListActivity::class.java
                                )
                            intent.putExtra("TYPE", "ApprovalHistory")
                            intent.putExtra("ScreenName", "ApprovalHistory")
                            startActivity(intent)
                            drawer.closeDrawers()
                        }
                    }

                    R.id.nav_referral -> {
                        this@BaseActivity.tag.logEvent(
                            message = "Navigation Referral Clicked"
                        )

                        val intent =
                            Intent(this@BaseActivity, MyReferralsHomeActivity::class.java)
                        intent.putExtra("ScreenName", "ReferralScreen")
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawer.closeDrawers()

                    }
                    R.id.nav_recognize -> {
                        this@BaseActivity.tag.logEvent(
                            message = "Navigation Recognize Clicked"
                        )

                        val intent =
                            Intent(this@BaseActivity, RecognizeHomeActivity::class.java)
                        intent.putExtra("ScreenName", "RecognitionScreen")
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawer.closeDrawers()
                    }
                    R.id.nav_applications -> {
                        onNavRecruitClicked(
                            navViewApplicationItem
                        )
                        return@setNavigationItemSelectedListener true
                    }
                    R.id.nav_time_entry -> {
                        this@BaseActivity.tag.logEvent(
                            message = "Navigation Time entry Clicked"
                        )
                        val intent =
                            Intent(this@BaseActivity, TimeEntryHomeActivity::class.java)
                        // The timesheet screens are started without SINGLE_TOP, unlike most leaf
                        // items.
                        intent.putExtra("ScreenName", "TimeentryScreen")
                        startActivity(intent)
                        drawer.closeDrawers()
                    }
                    R.id.nav_submitted_sheets -> {
                        this@BaseActivity.tag.logEvent(
                            message = "Navigation Submitted Timesheets Clicked"
                        )

                        val intent =
                            Intent(this@BaseActivity, SubmittedTimeSheetHomeActivity::class.java)
                        intent.putExtra("ScreenName", "Submitted Timesheets Screen")
                        startActivity(intent)
                        drawer.closeDrawers()
                    }
                    // Settings closes the drawer before launching, and passes no ScreenName, so no
                    // drawer item is highlighted there.
                    R.id.nav_settings -> {
                        this@BaseActivity.tag.logEvent(
                            message = "Navigation Settings"
                        )
                        drawer.closeDrawers()
                        val intent = Intent(this@BaseActivity, SettingsActivity::class.java)
                        startActivity(intent)
                    }

                    R.id.recruit_interviewing -> {
                        this@BaseActivity.tag.logEvent(
                            message = "Navigation Interview Clicked"
                        )

                        if (screenName == "InterviewScreen")
                            drawer.closeDrawers()
                        else {
                            val intent =
                                Intent(this@BaseActivity, RecruitHomeActivity::class.java)
                            intent.putExtra("ScreenName", "InterviewScreen")
                            intent.putExtra("TYPE", "ACTIVE_INTERVIEW")
                            startActivity(intent)
                            drawer.closeDrawers()
                        }

                    }

                    R.id.recruit_assessments -> {
                        this@BaseActivity.tag.logEvent(
                            message = "Navigation Assessments Clicked"
                        )
                        if (screenName == "AssessmentsScreen")
                            drawer.closeDrawers()
                        else {
                            val intent =
                                Intent(this@BaseActivity, RecruitHomeActivity::class.java)
                            intent.putExtra("ScreenName", "AssessmentsScreen")
                            intent.putExtra("TYPE", "ASSESMENTS")
                            startActivity(intent)
                            drawer.closeDrawers()
                        }
                    }
                    R.id.recruit_screening -> {
                        this@BaseActivity.tag.logEvent(
                            message = "Navigation Screening Clicked"
                        )

                        if (screenName == "ScreeningScreen")
                            drawer.closeDrawers()

                        else {
                            val intent =
                                Intent(this@BaseActivity, RecruitHomeActivity::class.java)
                            intent.putExtra("ScreenName", "ScreeningScreen")
                            intent.putExtra("TYPE", "SCREENING_AWAITED")
                            startActivity(intent)
                            drawer.closeDrawers()
                        }

                    }

                    R.id.nav_jobs -> {
                        this@BaseActivity.tag.logEvent(
                            message = "Jobs Clicked"
                        )
                        val intent =
                            Intent(this@BaseActivity, JobsHomeActivity::class.java)
                        intent.putExtra("ScreenName", "JobsSCreen")
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawer.closeDrawers()
                    }

                    R.id.nav_learn -> {
                        this@BaseActivity.tag.logEvent(
                            message = "Learn Clicked"
                        )
                        val intent =
                            Intent(this@BaseActivity, LearnHomeActivity::class.java)
                        intent.putExtra("ScreenName", "LearnScreen")
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawer.closeDrawers()
                    }

                    R.id.nav_users -> {
                        this@BaseActivity.tag.logEvent(
                            message = "Navigation Users"
                        )
                        val intent =
                            Intent(this@BaseActivity, UsersHomeActivity::class.java)
                        intent.putExtra("ScreenName", "UsersListScreen")
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawer.closeDrawers()
                    }

                    R.id.nav_survey -> {
                        this@BaseActivity.tag.logEvent(
                            message = "Navigation Survey"
                        )
                        if (screenName == "SurveyScreen") {
                            drawer.closeDrawers()
                        } else {
                            val intent =
                                Intent(this@BaseActivity, SurveyHomeActivity::class.java)
                            intent.putExtra("TYPE", "SURVEY")
                            intent.putExtra("ScreenName", "SurveyScreen")
                            startActivity(intent)
                            drawer.closeDrawers()
                        }
                    }

                    R.id.nav_task -> {
                        this@BaseActivity.tag.logEvent(
                            message = "Navigation Task Clicked"
                        )
                        val intent =
                            Intent(this@BaseActivity, TaskHomeActivity::class.java)
                        intent.putExtra("ScreenName", "TaskScreen")
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawer.closeDrawers()
                    }

                    R.id.nav_ideate_challenge -> {
                        this@BaseActivity.tag.logEvent(
                            message = "Navigation Challange Clicked"
                        )
                        if (screenName == "ChallengesScreen") {
                            drawer.closeDrawers()
                        } else {
                            val intent =
                                Intent(this@BaseActivity, ChallengeHomeActivity::class.java)
                            intent.putExtra("ScreenName", "ChallengesScreen")
                            intent.putExtra("TYPE", 0)
                            startActivity(intent)
                            drawer.closeDrawers()
                        }
                    }

                    R.id.nav_ideate_idea -> {
                        this@BaseActivity.tag.logEvent(
                            message = "Navigation Idea Clicked"
                        )
                        val intent = Intent(this@BaseActivity, IdeaHomeActivity::class.java)
                        intent.putExtra("ScreenName", "IdeasScreen")
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawer.closeDrawers()
                    }

                    R.id.nav_ideate_todo -> {
                        this@BaseActivity.tag.logEvent(
                            message = "Navigation Todo Clicked"
                        )
                        if (screenName == "ToDoScreen") {
                            drawer.closeDrawers()
                        } else {
                            val intent =
                                Intent(this@BaseActivity, ChallengeHomeActivity::class.java)
                            intent.putExtra("ScreenName", "ToDoScreen")
                            intent.putExtra("TYPE", 1)
                            startActivity(intent)
                            drawer.closeDrawers()
                        }
                    }

                    R.id.complaints_wall -> {
                        this@BaseActivity.tag.logEvent(
                            message = "Navigation Complaints Wall clicked"
                        )
                        val intent =
                            Intent(this@BaseActivity, ComplaintWallActivity::class.java)
                        intent.putExtra("ScreenName", "SuggestionScreen")
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawer.closeDrawers()
                    }

                    R.id.my_complaints -> {
                        this@BaseActivity.tag.logEvent(
                            message = "Navigation My Complaints clicked"
                        )
                        val intent = Intent(this@BaseActivity, MyComplaintActivity::class.java)
                        intent.putExtra("ScreenName", "MySuggestionScreen")
                        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                        startActivity(intent)
                        drawer.closeDrawers()
                    }

                    // Records the logout action in analytics before the drawer closes and logout
                    // starts the server request.
                    R.id.nav_sign_out -> {
                        logEventWithExtras(
                            "settings_action",
                            "settings_logout",
                            "Settings"
                        )
                        this@BaseActivity.tag.logEvent(
                            message = "Logout Clicked"
                        )
                        drawer.closeDrawers()
                        logout()
                    }

                    R.id.nav_okr -> {
                        this@BaseActivity.tag.logEvent(
                            message = "OKR screen clicked"
                        )
                        drawer.closeDrawers()
                        val intent = Intent(this@BaseActivity, OkrDashboardActivity::class.java)
                        intent.putExtra("ScreenName", "OKRScreen")
                        startActivity(intent)
                    }
                }
                // Returning true tells NavigationView to show the chosen item as selected.
                return@setNavigationItemSelectedListener true
            }
        }
    }

    /**
     * Injected notification server. globalNotificationServer and notificationServer are two
     * read-only names for this same instance.
     */
    @Inject
    lateinit var mGlobalNotificationServerImpl: NotificationServer
    /**
     * Both getters return mGlobalNotificationServerImpl, so callers may use either name.
     */
    val globalNotificationServer: NotificationServer get() = mGlobalNotificationServerImpl
    val notificationServer: NotificationServer get() = mGlobalNotificationServerImpl

    /**
     * Builds the home intent for the Home menu item and for openHomeIfRoot.
     */
    @Inject
    lateinit var homePageHelper: FeatureVisibility

    /**
     * Assigned only in setupDrawerToggle, and only when the user has at least one product.
     */
    private lateinit var mDrawerToggle: ActionBarDrawerToggle

    /**
     * Filled by bindNavHeader from the USER_OBJECT preference. It stays null if nothing of type
     * User is stored.
     */
    private var currentUser: User? = null

    /**
     * Used in onResume for the analytics current-screen report and in every bundle from
     * buildAnalyticsBundle. It may return null.
     */
    abstract fun getScreenName(): String?
    open fun onEmptyRetry() {}
    /**
     * Called by the empty-view retry button when a retry tag was given. onEmptyRetry is called
     * instead when the tag is null.
     */
    open fun onEmptyRetryWithTag(tag: String?) {}
    /**
     * Snackbar counterparts of the empty-view hooks, called from the retry action that
     * showSnackbar sets.
     */
    open fun onSnackbarRetry() {}
    open fun onSnackbarRetryWithTag(tag: String?) {}


    /**
     * Needs anchorView, so it must run after bindViews. setContentWithLayout calls it only when
     * the user has a product. With no stored user, the picture and name are bound as null.
     */
    fun bindNavHeader() {
        currentUser = baseCustomPreference.getObject("USER_OBJECT", User::class.java)
        anchorView.findViewById<ProfileImageView>(R.id.nav_user_profile_fl).bindUserProfile(
                currentUser?.userProfile?.profileImg,
                currentUser?.userProfile?.name,
                helper
        )
        // The profile background is always set to the primary color, after the image binding.
        anchorView.findViewById<TextView>(R.id.nav_user_name).text = currentUser?.userProfile?.name
        (anchorView.findViewById<ProfileImageView>(R.id.nav_user_profile_fl)
            .findViewById<ImageView>(R.id.iv_profile_bg))
            .setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
    }

    /**
     * Returns the live list itself, so it reflects entries added later, including the HR bot entry
     * added after an asynchronous fetch.
     */
    protected fun getFabItems(): List<CustomExpendableFabItem> = expandableFabItems

    /**
     * Picks one of three states. An explicit server error shows the server message through string
     * resources, the help link and the original image. Offline shows the no-internet image and
     * text. Any other case shows the generic error with the help link. message is only shown in
     * the server-error state, and the retry button is added only when showRetry is true.
     */
    fun showEmptyView(
        emptyView: View,
        message: String? = null,
        description: String? = null,
        showRetry: Boolean = false,
        showServerError: Boolean = false,
        retryTag: String? = null,
        showRawMessage: Boolean = false
    ) {
        // Runs before any text is chosen, so a maintenance status opens the maintenance screen and
        // the empty view is still filled in behind it.
        handleMaintenanceStatus(message)
        emptyView.visibility = View.VISIBLE
        // The description line is made visible in every state. Each branch below sets its text.
        emptyView.findViewById<TextView>(R.id.tv_empty_msg_desc).visibility = View.VISIBLE
        // showServerError wins over the connectivity check, so a server error is reported even
        // while offline.
        if (showServerError) {
            emptyView.findViewById<TextView>(R.id.tv_help_email).visibility = View.VISIBLE
            setupHelpEmailLink(emptyView)
            (emptyView.findViewById<View>(R.id.empty_iv)?.getTag(R.id.empty_iv) as? List<*>)?.let { emptyView.findViewById<ImageView>(R.id.empty_iv).setImageDrawable(it[0] as Drawable?) }
            // Example: if message is the name of a string resource, getIdentifier finds it and the
            // localized text is shown. A free-text message matches no resource, getIdentifier
            // gives 0, and that text appears only when showRawMessage is true; otherwise the
            // generic text appears.
            val messageId = resources.getIdentifier(message.orEmpty(), "string", packageName)
            if (messageId == 0) {
                if (showRawMessage) {
                    emptyView.findViewById<TextView>(R.id.empty_tv).text = message ?: getString(R.string.something_went_wrong)
                } else {
                    emptyView.findViewById<TextView>(R.id.empty_tv).text = getString(R.string.something_went_wrong)
                }
            } else {
                emptyView.findViewById<TextView>(R.id.empty_tv).text = getString(messageId)
            }
            emptyView.findViewById<TextView>(R.id.tv_empty_msg_desc).text = getString(R.string.some_went_wrong_msg)
        } else if (!helper.isNetworkConnected(this)) {
            emptyView.findViewById<TextView>(R.id.tv_help_email).visibility = View.GONE
            // Before the first swap to the no-internet picture, the current drawable is saved,
            // wrapped in a one-item list, as the image view's tag under the empty_iv id. The
            // server-error and generic branches read that list back to restore the original
            // picture. The null check keeps later offline calls from saving the no-internet image
            // over it.
            if (emptyView.findViewById<ImageView>(R.id.empty_iv).getTag(R.id.empty_iv) == null) emptyView.findViewById<ImageView>(R.id.empty_iv).setTag(R.id.empty_iv, listOf(emptyView.findViewById<ImageView>(R.id.empty_iv).drawable))
            emptyView.findViewById<ImageView>(R.id.empty_iv).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.vector_no_internet))
            emptyView.findViewById<TextView>(R.id.empty_tv).text = getString(R.string.no_internet)
            emptyView.findViewById<TextView>(R.id.tv_empty_msg_desc).text = getString(R.string.no_internet_msg)
        } else {
            emptyView.findViewById<TextView>(R.id.tv_help_email).visibility = View.VISIBLE
            setupHelpEmailLink(emptyView)
            (emptyView.findViewById<View>(R.id.empty_iv)?.getTag(R.id.empty_iv) as? List<*>)?.let { emptyView.findViewById<ImageView>(R.id.empty_iv).setImageDrawable(it[0] as Drawable?) }
            emptyView.findViewById<TextView>(R.id.empty_tv).text = getString(R.string.something_went_wrong)
            emptyView.findViewById<TextView>(R.id.tv_empty_msg_desc).text = getString(R.string.some_went_wrong_msg)
        }
        // Without showRetry, the action container keeps whatever visibility the layout or an
        // earlier call gave it.
        if (showRetry) {
            emptyView.findViewById<LinearLayout>(R.id.container_btn_action).visibility = View.VISIBLE
            emptyView.findViewById<TextView>(R.id.tv_action).text = getString(R.string.retry)
            emptyView.findViewById<ImageView>(R.id.iv_action).setImageResource(R.drawable.ic_retry_white)
            emptyView.findViewById<LinearLayout>(R.id.container_btn_action).setOnClickListener {
                // The empty view hides itself before calling the retry hook, so the hook starts
                // from a cleared screen.
                emptyView.visibility = View.GONE
                if (retryTag != null) {
                    onEmptyRetryWithTag(retryTag)
                } else {
                    onEmptyRetry()
                }
            }
        }
    }

    /**
     * Same three-way choice as showEmptyView. The snackbar comes from makeSnackbar, which colors
     * it by statusType and has already shown it. The optional retry action goes to
     * onSnackbarRetryWithTag when retryTag is set, otherwise to onSnackbarRetry.
     */
    fun showSnackbar(
        parentView: View,
        message: String? = null,
        statusType: Int,
        duration: Int = Snackbar.LENGTH_LONG,
        showServerError: Boolean = false,
        retryTag: String? = null,
        showRawMessage: Boolean = false,
        showRetry: Boolean = false
    ): Snackbar {
        // A maintenance status opens the maintenance screen, and the snackbar is still built and
        // returned.
        handleMaintenanceStatus(message)
        val snackbar: Snackbar
        if (showServerError) {
            // Resolved the same way as in showEmptyView: a message naming a string resource is
            // shown localized. Otherwise showRawMessage decides between the raw text and the
            // generic error.
            val messageId = resources.getIdentifier(message.orEmpty(), "string", packageName)
            snackbar = if (messageId == 0) {
                if (showRawMessage) {
                    makeSnackbar(parentView, message ?: getString(R.string.something_went_wrong), statusType, duration)
                } else {
                    makeSnackbar(parentView, getString(R.string.something_went_wrong), statusType, duration)
                }
            } else {
                makeSnackbar(parentView, getString(messageId), statusType, duration)
            }
        } else if (!helper.isNetworkConnected(this)) {
            // Offline ignores the caller's status, duration and message. It always uses status 2,
            // the no-internet text and an indefinite duration, so it stays until dismissed or
            // replaced.
            snackbar = makeSnackbar(parentView, getString(R.string.no_internet), 2, Snackbar.LENGTH_INDEFINITE)
        } else {
            // Online without the server flag, the caller's message is shown as given, falling back
            // to the generic error when it is null.
            snackbar = makeSnackbar(parentView, message ?: getString(R.string.something_went_wrong), statusType, duration)
        }
        // Both branches call show, so a snackbar without retry is shown as well. The action only
        // decides which hook a tap reaches.
        if (showRetry) {
            snackbar.setAction(R.string.retry) {
                if (retryTag != null) {
                    onSnackbarRetryWithTag(retryTag)
                } else {
                    onSnackbarRetry()
                }
            }
            snackbar.show()
        } else {
            snackbar.show()
        }
        return snackbar
    }

    /**
     * The error snackbar the screens show after a failed request: the server's message when
     * isServerError is set, else the given text or the offline text, with a retry action that
     * reports tag to onSnackbarRetryWithTag (or calls onSnackbarRetry when tag is null).
     */
    fun showSnackbar(
        parentView: View,
        message: String? = null,
        isServerError: Boolean = false,
        duration: Int = Snackbar.LENGTH_INDEFINITE,
        tag: String? = null,
        showRetry: Boolean = true
    ): Snackbar = showSnackbar(parentView, message, -1, duration, isServerError, tag, showRawMessage = true, showRetry = showRetry)

    /** The same error snackbar as showSnackbar(parentView, message, isServerError, duration, tag). */
    fun makeSnackbar(
        parentView: View,
        message: String? = null,
        isServerError: Boolean = false,
        duration: Int = Snackbar.LENGTH_INDEFINITE,
        tag: String? = null,
        // The names other screens pass the retry name and the server-error flag by.
        actionTag: String? = null,
        isApiError: Boolean = false
    ): Snackbar = showSnackbar(parentView, message, isServerError || isApiError, duration, tag ?: actionTag)

    /**
     * The error layout after a failed request, with a retry button that reports tag to
     * onEmptyRetryWithTag (or calls onEmptyRetry when tag is null).
     */
    fun showErrorLayout(emptyView: View, message: String? = null, isServerError: Boolean = false, tag: String? = null) =
        showEmptyView(emptyView, message, showRetry = true, showServerError = isServerError, retryTag = tag, showRawMessage = true)

    /* The error snackbar and the plain snackbar under the names other screens use. */
    fun showRetrySnackbar(parentView: View, message: String? = null, duration: Int = Snackbar.LENGTH_INDEFINITE, isServerError: Boolean = false, action: String? = null): Snackbar =
        showSnackbar(parentView, message, isServerError, duration, action)
    /**
     * Resolves to the statusType overload of makeSnackbar, so the snackbar uses the long duration,
     * has no retry, and is shown before it is returned.
     */
    fun buildSnackbar(parentView: View, snackBarText: String?, statusType: Int): Snackbar = makeSnackbar(parentView, snackBarText, statusType)


    /* The same error snackbar and error layout under the other names the screens call them by. */
    fun showSnackBar(parentView: View, message: String? = null, isServerError: Boolean = false, duration: Int = Snackbar.LENGTH_INDEFINITE, tag: String? = null): Snackbar =
        showSnackbar(parentView, message, isServerError, duration, tag)
    /**
     * createSnackbar and showSnackBar forward to the error snackbar with a retry action and the
     * indefinite duration by default.
     */
    fun createSnackbar(parentView: View, message: String? = null, isServerError: Boolean = false, duration: Int = Snackbar.LENGTH_INDEFINITE, tag: String? = null): Snackbar =
        showSnackbar(parentView, message, isServerError, duration, tag)
    fun showExceptionView(emptyView: View, message: String? = null, isServerError: Boolean = false, tag: String? = null) =
        showErrorLayout(emptyView, message, isServerError, tag)
    /**
     * showErrorView and showExceptionView both forward to showErrorLayout, which always adds a
     * retry button and shows raw server text.
     */
    fun showErrorView(emptyView: View, message: String? = null, isServerError: Boolean = false, tag: String? = null) =
        showErrorLayout(emptyView, message, isServerError, tag)

    /**
     * Every snackbar in this class is built here. It gets its background from TaskStatusColors for
     * statusType and white text of up to ten lines, and is shown before it is returned. A null
     * duration falls back to the long duration.
     */
    fun makeSnackbar(parentView: View, snackBarText: String?, statusType: Int, duration: Int? = null): Snackbar {
        // Created with empty text. The real text is set directly on the snackbar's text view
        // below, together with its styling.
        val snackbar = Snackbar.make(parentView, "", duration ?: Snackbar.LENGTH_LONG)
        val layout = snackbar.view as Snackbar.SnackbarLayout

        // statusType is passed to TaskStatusColors unchanged: the error paths pass -1 and the
        // offline path passes 2.
        val bgColorId = TaskStatusColors.colorForStatus(statusType)
        layout.setBackgroundColor(ContextCompat.getColor(this, bgColorId))
        snackbar.setTextColor(ContextCompat.getColor(this, R.color.white))
        val textView = layout.findViewById<TextView>(R.id.snackbar_text)
        textView.text = snackBarText
        // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_l_medium))
        textView.setMyTextAppearance(this)
        textView.setTextColor(ContextCompat.getColor(this, R.color.white))
        // Allows up to ten lines, so long server messages wrap instead of being cut short.
        textView.maxLines = 10
        snackbar.show()
        return snackbar
    }

    /**
     * Skipped when the user has no product, matching the locked drawer from setContentWithLayout.
     * Otherwise drawer must already be set, so call this after setContentWithLayout.
     */
    fun setupDrawerToggle(activity: Activity, toolbar: Toolbar) {
        if (!entitlementHelper.hasAnyProduct()) {
            return
        }
        // An anonymous subclass of ActionBarDrawerToggle, added as a drawer listener so the
        // toolbar icon follows the drawer's state.
        mDrawerToggle = object : ActionBarDrawerToggle(activity, drawer, toolbar, R.string.open, R.string.closeDrawer) {}
        drawer.addDrawerListener(mDrawerToggle)
        // syncState matches the toolbar icon to the drawer's current open or closed state.
        mDrawerToggle.syncState()
    }

    /**
     * Shows the progress dialog, exactly like showLoading. logout calls it before the request
     * starts.
     */
    fun resetCustomView() = getCustomView().showDialog()

    /**
     * Logs the task id with the activity tag, then plays the backward slide after super.finish so
     * it applies to the closing transition.
     */
    override fun finish() {
        Timber.d("%s Finish -- TASK ID: $taskId", tag)
        super.finish()
        animateBackward()
    }

    /**
     * Back also plays the backward slide, after the default handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        animateBackward()
    }

    /**
     * FirebaseAnalytics is fetched on first use and then reused by every log helper and by
     * onResume.
     */
    private val analytics: Lazy<FirebaseAnalytics> = lazy { FirebaseAnalytics.getInstance(this) }
    /**
     * The progress dialog helper is created on first use. onCreate initializes it with this
     * activity before any show or dismiss call.
     */
    private val customView: Lazy<ProgressDialogHelper> = lazy { ProgressDialogHelper() }
    /**
     * AppCompat obtains its delegate through this override, so it always receives the wrapping
     * delegate built above.
     */
    override fun getDelegate(): AppCompatDelegate = getAppCompatDelegate()
    private fun getAppCompatDelegate(): AppCompatDelegate = appCompatDelegate
    private fun getAnalytics(): FirebaseAnalytics = analytics.value
    fun getCustomView(): ProgressDialogHelper = customView.value
    /**
     * Order matters: injection, then super.onCreate, then the forward transition, dialog setup,
     * the force-update check and the logout view model. Subclasses that override onCreate must
     * call this before using injected fields or logout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens before super.onCreate, so injected fields are already set while
        // AppCompat and any restored fragments are created.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        Timber.d("%s onCreate -- TASK ID: $taskId", tag)
        animateForward()
        // Prepares the progress dialog that showLoading, hideLoading and logout use later.
        getCustomView().initDialog(this)
        // May start ForceUpdateActivity at once. The rest of onCreate still runs afterwards.
        setupToolbar()
        initLogoutViewModel()
    }

    /**
     * Reports getScreenName as the current screen on every resume, so returning to a screen
     * reports it again.
     */
    override fun onResume() {
        super.onResume()
        // The screen class override is null, leaving Firebase to record the activity's own class.
        getAnalytics().setCurrentScreen(this, getScreenName(), null)
    }

    /**
     * showLoading and hideLoading control the one lazily created progress dialog shared by this
     * activity.
     */
    fun showLoading() = getCustomView().showDialog()

    fun hideLoading() = getCustomView().dismissDialog()

    /**
     * Public rights checks used by subclasses and by isAdminOrManager. A missing rights object or
     * an empty list gives false.
     */
    fun hasLeaveAdminRights(): Boolean {
        return getAccessRights()?.leaveAdmin?.isNotEmpty() == true
    }

    fun hasLeaveLeadRights(): Boolean {
        return getAccessRights()?.leaveLead?.isNotEmpty() == true
    }

    /**
     * When this activity is the first in its task, for example when opened from outside the app,
     * the home screen is started before it finishes, so leaving does not exit the app.
     */
    fun openHomeIfRoot(){
        if (isTaskRoot) {
            startActivity(homePageHelper.createHomeIntent(this))
            finish()
        }
    }

    /**
     * The JvmName gives this private reader its own JVM name, so it cannot clash with a getter
     * generated for the lazily delegated accessRights property.
     */
    @JvmName("readAccessRights")
    private fun getAccessRights(): AccessRights? {
        return accessRights
    }

    /**
     * Rebuilds the floating menu from scratch. The list is cleared and the button hidden, then
     * each enabled feature shows the button and appends its entry: notes first, then chat, then
     * the HR bot. The HR bot entry may arrive later, after a network fetch.
     */
    fun handleStickyNotes(stickyNotesFab: ExpendableFabView, stickyNoteDefaultMessage: String? = null, stickyNoteCategory: String? = null) {
        // Clearing first means calling this again does not duplicate the notes or chat entries.
        expandableFabItems.clear()
        with(stickyNotesFab) {
            visibility = View.GONE
        }
        // The default message and category are passed on to the notes entry, which later hands
        // them to openStickyNotes.
        if (entitlementHelper.isNotesEnabled()) {
            stickyNotesFab.apply { visibility = View.VISIBLE }
            val fm = supportFragmentManager
            addNotesFabItem(stickyNotesFab, stickyNoteDefaultMessage, stickyNoteCategory, fm)
        }

        // Calls the overridable addStickyNotesFab, so a subclass override changes the chat entry
        // here too.
        if (entitlementHelper.isChatEnabled()) {
            stickyNotesFab.apply { visibility = View.VISIBLE }
            addStickyNotesFab(stickyNotesFab, stickyNoteDefaultMessage, stickyNoteCategory)
        }

        // The HR bot uses a cached configuration when the bot library is already initialized and a
        // stored configuration exists. Otherwise the configuration is fetched from the server.
        if (entitlementHelper.isEngatiEnabled()){

            val hrBotConfig =
                baseCustomPreference.getObject("HR_BOT_CONFIG_KEY", HRBotResponseObject::class.java) as? HRBotResponseObject

            // With a cached configuration, the entry is added only when botEnabled is true. A
            // disabled bot adds nothing and leaves the button as the earlier features set it.
            if (StickyNoteConfig.isChatBotInitialized() && hrBotConfig != null){
                // If already registered then check the active status of the bot.
                if (hrBotConfig.botEnabled == true) {
                    stickyNotesFab.apply { visibility = View.VISIBLE }
                    StickyNoteConfig.initChatBot(this)
                    addHrFabItem(stickyNotesFab)
                }
            } else {
                // Observed with this activity's lifecycle, so the result is delivered only while
                // the activity is active. It appends the HR entry after the notes and chat entries
                // already in the list.
                AppController.instance.repository.getHrBot("HR_BOT").observe(this, Observer { resource ->
                    if (resource?.isError == false) {
                        // Only status code 1000 stores the configuration, and it is stored before
                        // the enabled check, so a disabled bot is also cached for the next screen.
                        if (resource.data?.status?.code == 1000) {
                            resource.data?.responseObject?.let { baseCustomPreference.putObject("HR_BOT_CONFIG_KEY", it) }
                            if (resource.data?.responseObject?.botEnabled == true) {
                                stickyNotesFab.apply { visibility = View.VISIBLE }
                                // force is passed here but not on the cached path.
                                StickyNoteConfig.initChatBot(this, force = true)
                                addHrFabItem(stickyNotesFab)
                            }
                        }else{
                            // Non-1000 codes and failed requests are only logged. The floating
                            // menu keeps the entries it already has.
                            Timber.e("Error while registering bot ,status code :${resource.data?.status?.code} , description :${resource.data?.status?.desc}")
                        }
                    }else{
                        Timber.e("Error while registering bot ,status code :${resource.code} , description :${resource.message}")
                    }
                })
            }
        }
    }
}
