package com.elvavel.app.base

import android.annotation.SuppressLint
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.ui.EntitlementChecker
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.base.viewmodel.BaseActivityViewModel
import com.elvavel.app.base.workers.WorkScheduler
import com.elvavel.app.notification.NotificationHelper
import com.elvavel.app.utils.AppDisplayHelper
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

/**
 * The class is abstract and is never launched itself. Only its subclasses need manifest entries.
 */
@SuppressLint("Registered")
abstract class BaseActivity(private val tag: String) : AppCompatActivity(), HasSupportFragmentInjector {

    /** 'R' prefix is for variables which state hasRights **/

    private lateinit var navigationView: NavigationView
    private lateinit var drawer: DrawerLayout
    private var drawerToggle: ActionBarDrawerToggle? = null
    private lateinit var anchorView: View

    /** ViewModels **/
    private lateinit var mLogoutViewModel: BaseActivityViewModel

    /** Encapsulated Helper **/

    lateinit var mHelper: AppDisplayHelper
    lateinit var entitlementHelper: EntitlementChecker

    private var drawerBaseLayout: RelativeLayout? = null

    /**
     * The last snackbar is kept so the next logout attempt can dismiss it.
     */
    private var snackbar: Snackbar? = null

    @Inject
    lateinit var logoutViewModelFactory: ViewModelProvider.Factory


    /**
     * Any earlier snackbar is dismissed first, because its retry action calls back into this
     * method and would otherwise leave snackbars stacked.
     */
    private fun logout() {
        UiExtensions.dismissSnackbar(snackbar)
        resetCustomView()
        mLogoutViewModel.callLogout().observe(this, { resource ->

            hideLoading()

            when {
                // Only response code 1000 counts as a successful logout. Any other code shows the
                // server's description with a retry.
                resource != null && !resource.isError() -> {
                    when (resource.data?.code) {
                        1000 -> {
                            UiExtensions.logDebug(
                                "BaseActivity",
                                message = "Success LOGOUT",
                                lifecycleState = this.lifecycle.currentState
                            )
                            // Navigation runs last, after session, notifications, preferences and
                            // scheduled work have all been cleared.
                            clearSession()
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
                            // If drawerBaseLayout is null, the failure is only logged and no retry
                            // is offered.
                            drawerBaseLayout?.let { baseLayout ->
                                snackbar = makeSnackbar(
                                    viewGroup = baseLayout, message = resource.data?.desc,
                                    iconRes = -1, isServerMessage = true, apiName = "LOGOUT"
                                )
                                snackbar?.apply {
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
                    drawerBaseLayout?.let { baseLayout ->
                        snackbar = makeSnackbar(
                            viewGroup = baseLayout, iconRes = -1, apiName = "LOGOUT", isDismissible = false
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


    private fun handleMaintenanceStatus(status: String?) {
        // Only this exact status opens the maintenance screen. Null or any other value does
        // nothing.
        if (status == "PH_UNDERGOING_MAINTENANCE") {
            mHelper.openMaintenanceScreen(this)
        }
    }

    private fun toggleOneToOneMenu(item: MenuItem) {
        val navViewMyOne2OneItem = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_my_one2one)
        val navViewMyTeamOne2OneItem = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_my_team_one2one)
        navViewMyOne2OneItem.isVisible = navViewMyOne2OneItem.isVisible.not()
        // The team item shows only when the team right is held and it was hidden before, so
        // without the right it stays hidden while the user's own item still toggles.
        navViewMyTeamOne2OneItem.isVisible = canViewTeamOneToOne() && navViewMyTeamOne2OneItem.isVisible.not()
        // The checked state and the up or down arrow follow the user's own item, which stands for
        // whether the group is expanded.
        if (navViewMyOne2OneItem.isVisible) {
            item.isChecked = true
            findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked = false
            UiExtensions.setActionImage(item, R.drawable.ic_nav_up)
        } else {
            item.isChecked = false
            UiExtensions.setActionImage(item, R.drawable.ic_nav_down)
        }
    }


    private fun toggleTimeEntryMenu(item: MenuItem) {
        UiExtensions.logDebug(tag, message = "Navigation Recruit Clicked")
        val navtimeentry = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_time_entry)
        val navsubmittedTimesheets = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_submitted_sheets)
        // Both child items flip on their own, so they only stay in step if they start with the
        // same visibility.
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
     * An entitlement that is off leaves its item's visibility untouched. Only users, leaves,
     * attendance and approvals are ever hidden here.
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

            // Users shows only while bottom navigation is disabled.
            findItem(R.id.nav_users).isVisible = !entitlementHelper.isMobileBottomNavEnabled()

            var rLeaveAdmin = false

            // Attendance wins when both features are on, and leaves is then hidden. When neither
            // is on, both items keep their current visibility.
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

            // This is set on every pass, so approvals are hidden whenever the rule above fails.
            findItem(R.id.nav_approval).isVisible = rLeaveAdmin
        }
    }


    private fun bindViews() {
        // The cast throws if drawerBaseLayout is null or has no nav_view, so the base layout must
        // be set before this runs.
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
        // The anchor is the first header view, so the navigation view needs at least one header.
        anchorView = navigationView.getHeaderView(0)
    }


    private fun initLogoutViewModel() {
        // The provider is scoped to this activity, so the same view model instance survives
        // configuration changes.
        mLogoutViewModel = ViewModelProvider(this, logoutViewModelFactory)[BaseActivityViewModel::class.java]
    }

    private fun isMaintenanceDisplayable(): Boolean {
        // Both the ideate entitlement and the right to view ideas are required.
        return entitlementHelper.isIdeateEnabled() && mHelper.canViewIdeas()
    }


    private fun hasGoalsAdmin(): Boolean {
        // A null or empty goalsAdmin value means the right is not held.
        return accessRights?.goalsAdmin.isNullOrEmpty().not()
    }

    private fun hasGoalsLead(): Boolean {
        return accessRights?.goalsLead.isNullOrEmpty().not()
    }


}
