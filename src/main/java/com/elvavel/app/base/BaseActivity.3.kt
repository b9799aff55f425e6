package com.elvavel.app.base

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Paint
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.m
import com.google.android.material.navigation.NavigationView
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.features.expendablefab.CustomExpendableFabItem
import com.elvavel.app.base.features.expendablefab.ExpendableFabView
import com.elvavel.app.base.ui.EntitlementChecker
import com.elvavel.app.base.ui.ForceUpdateManager
import com.elvavel.app.base.util.logEvent
import com.elvavel.app.base.util.setActionImage
import com.elvavel.app.base.util.setFabOptionsItem
import com.elvavel.app.base.view.activity.ForceUpdateActivity
import com.elvavel.app.base.view.activity.LoginBaseActivity
import com.elvavel.app.base.viewmodel.ViewModelFactory
import dagger.android.support.HasSupportFragmentInjector

/**
 * BaseActivity is abstract and has no manifest entry of its own, so the lint check for
 * unregistered activities is suppressed here.
 */
@SuppressLint("Registered")
abstract class BaseActivity(private val tag: String) : AppCompatActivity(), HasSupportFragmentInjector {
    /**
     * These lateinit fields must be assigned before first use; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: ViewModelFactory
    lateinit var mForceUpdateHandler: ForceUpdateManager
    lateinit var entitlementHelper: EntitlementChecker
    /**
     * The list only grows. Each add call passes the whole list to setFabOptionsItem, so calling
     * addHrFabItem twice shows the HR item twice.
     */
    private val expandableFabItems = mutableListOf<CustomExpendableFabItem>()

    private fun addHrFabItem(view: ExpendableFabView) {
        expandableFabItems.add(
            CustomExpendableFabItem(
                R.string.empty_string,
                R.drawable.ic_fab_hr_bot
            ) { launchChatBot() }
        )
        setFabOptionsItem(view, expandableFabItems)
    }

    private fun addNotesFabItem(
        view: ExpendableFabView,
        dialogTitle: String,
        dialogMessage: String,
        fragment: m
    ) {
        expandableFabItems.add(
            CustomExpendableFabItem(
                R.string.empty_string,
                R.drawable.ic_fab_notes
            ) { showDialog(fragment, dialogTitle, dialogMessage) }
        )
        setFabOptionsItem(view, expandableFabItems)
    }

    private fun onNavRecruitClicked(view: MenuItem) {

        // The tag passed in by the subclass constructor labels every navigation event logged here.
        tag.logEvent(message = "Navigation Recruit Clicked")

        var screeningMenuItem = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.recruit_screening)
        var interviewingMenuItem = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.recruit_interviewing)
        var assessmentsMenuItem = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.recruit_assessments)

        screeningMenuItem.isVisible = !screeningMenuItem.isVisible
        interviewingMenuItem.isVisible = !interviewingMenuItem.isVisible
        assessmentsMenuItem.isVisible = !assessmentsMenuItem.isVisible

        //Manages the checked state of the home item and the arrow icon
        if (screeningMenuItem.isVisible) {
            // Collapsing the section does not check home again, so after expand then collapse no
            // item is checked.
            view.isChecked = true
            findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked = false
            setActionImage(view, R.drawable.ic_nav_up)
        } else {
            view.isChecked = false
            setActionImage(view, R.drawable.ic_nav_down)
        }
    }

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

            setActionImage(item, R.drawable.ic_nav_up)
        } else {
            item.isChecked = false
            setActionImage(item, R.drawable.ic_nav_down)
        }
    }

    private fun navigateToLogin() {
        val intent = Intent(this, LoginBaseActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish() // Call finish to close the current activity
    }

    private fun onNavAttendanceClicked(item: MenuItem) {
        tag.logEvent(message = "Attendance Clicked")

        val myCurrentAttendance = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_my_attendance)
        val myHolidaysMenuItem = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_attendance_holiday)
        val myShiftsMenuItem = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_attendance_shifts)

        myCurrentAttendance.isVisible = !myCurrentAttendance.isVisible
        // Gated items turn visible only when the entitlement is on and they were hidden. With the
        // entitlement off, they stay hidden on every toggle.
        myHolidaysMenuItem.isVisible = entitlementHelper.isLeaveManagementEnabled() && !myHolidaysMenuItem.isVisible
        myShiftsMenuItem.isVisible = entitlementHelper.isShiftEnabled() && !myShiftsMenuItem.isVisible

        // The expanded state is read from the ungated item, because the gated items may stay
        // hidden whatever the toggle does.
        if (myCurrentAttendance.isVisible) {
            item.isChecked = true
            findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked = false

            setActionImage(item, R.drawable.ic_nav_up)
        } else {
            item.isChecked = false
            setActionImage(item, R.drawable.ic_nav_down)
        }
    }

    private fun syncNavigation() {
        val ideaChallenge = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_ideate_challenge)
        ideaChallenge.isVisible = isMaintenanceDisplayable()
        val ideaTodo = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_ideate_todo)
        ideaTodo.isVisible = isMaintenanceDisplayable()
    }

    private fun setupHelpEmailLink(view: View) {
        view.findViewById<TextView>(R.id.tv_help_email).run {
            // Or-ing the flag adds the underline and keeps any paint flags already set.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener {
                val emailIntent = helper.createEmailLogsIntent(AppController.appContext)
                // The chooser lets the user pick which app sends the logs.
                startActivity(Intent.createChooser(emailIntent, getString(R.string.settings_send_email)))
            }
        }
    }

    private fun setupToolbar() {
        if (mForceUpdateHandler.isUpdateRequired()) {
            startActivity(Intent(this, ForceUpdateActivity::class.java))
        }
    }

    private fun onNavGoalsClicked(item: MenuItem) {
        val myGoalsItem = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_my_goals)
        val myTeamGoalsItem = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_my_team_goals)
        val cellSelectionItem = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_comment_goals)
        myGoalsItem.isVisible = !myGoalsItem.isVisible
        cellSelectionItem.isVisible = !cellSelectionItem.isVisible
        // Team goals appear only when goals are visible to all. Otherwise the item stays hidden
        // while the section is expanded.
        myTeamGoalsItem.isVisible = isGoalsVisibleToAll() && !myTeamGoalsItem.isVisible

        if (myGoalsItem.isVisible) {
            item.isChecked = true
            findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked = false

            setActionImage(item, R.drawable.ic_nav_up)
        } else {
            item.isChecked = false
            setActionImage(item, R.drawable.ic_nav_down)
        }
    }

    private fun setupFeatureItems(originalNavigationMenu: Menu) {
        // Only the enabled case sets visibility. When goals are disabled, the item keeps whatever
        // visibility the menu already has.
        val goalItem = originalNavigationMenu.findItem(R.id.nav_goals)
        if (entitlementHelper.isGoalsEnabled()) {
            goalItem.isVisible = true
            val teamGoal = originalNavigationMenu.findItem(R.id.nav_my_team_goals)
            // The admin check runs first, so an admin always sees "everyone's goals", even when
            // the user is also a lead.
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
                // Only VISIBILITY_ALL changes the title here. Any other value, or a null config,
                // leaves the title the menu already had.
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

        // This unconditional toggle decides the expanded state checked below.
        ideaMenuItem.isVisible = !ideaMenuItem.isVisible
        if (isMaintenanceDisplayable()) {
            ideaChallenge.isVisible = !ideaChallenge.isVisible
            ideaTodo.isVisible = !ideaTodo.isVisible

        }

        if (ideaMenuItem.isVisible) {
            item.isChecked = true
            findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked = false

            setActionImage(item, R.drawable.ic_nav_up)
        } else {
            item.isChecked = false
            setActionImage(item, R.drawable.ic_nav_down)
        }
    }

    private fun onNavLeaveClicked(item: MenuItem) {
        tag.logEvent(message = "Navigation Leave Clicked")

        val myLeaveMenuItem = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_my_leaves)
        val myTeamLeaveMenuItem = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_my_team_leaves)
        val holidaysMenu = findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_holiday)

        myLeaveMenuItem.isVisible = !myLeaveMenuItem.isVisible
        // Team leaves show only when hasAnyAccess() is true. Without access, the item stays hidden
        // on every toggle.
        myTeamLeaveMenuItem.isVisible = hasAnyAccess() && !myTeamLeaveMenuItem.isVisible
        holidaysMenu.isVisible = !holidaysMenu.isVisible

        //Manages the checked state of the home item and the arrow icon
        if (myLeaveMenuItem.isVisible) {
            item.isChecked = true
            findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_home).isChecked = false

            setActionImage(item, R.drawable.ic_nav_up)
        } else {
            item.isChecked = false
            setActionImage(item, R.drawable.ic_nav_down)
        }
    }
}
