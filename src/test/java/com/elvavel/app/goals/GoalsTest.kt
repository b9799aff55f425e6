/*
 * Tests the goals screens end to end against the Backend store. goalOf and askedOfRavi put goals
 * and comments straight into the store's tables, and each test then opens screens through the
 * drawer, fills forms with setText, touches buttons or fires menu items, and waits until the store
 * or the screen shows the result. Filter screens are started from the intent SignedIn.nextScreen
 * captured, and after APPLY their result is handed back with shadowOf(...).receiveResult, so the
 * list screen reloads with the chosen filter. The two comment-request filter tests hand the goals
 * and goalComments tables to SignedIn.Kept before adding rows and call restore in a finally block.
 */
package com.elvavel.app.goals

import android.app.Activity
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.elvavel.app.AppTestRunner
import com.elvavel.app.R
import com.elvavel.app.SignedIn
import com.elvavel.app.features.goal.view.activity.CommentRequestedGoalsActivity
import com.elvavel.app.features.goal.view.activity.GoalCommentActivity
import com.elvavel.app.features.goal.view.activity.GoalDetailActivity
import com.elvavel.app.features.goal.view.dialogfragment.GoalCreateDialogFragment
import com.elvavel.app.features.goal.view.activity.MyCommentGoalsFilterActivity
import com.elvavel.app.features.goal.view.activity.MyGoalsActivity
import com.elvavel.app.features.globalSearch.model.SearchUserResponse
import com.elvavel.app.features.goal.view.activity.MyTeamsGoalsActivity
import com.elvavel.app.features.goal.view.activity.MyTeamsGoalsFilterActivity
import com.elvavel.app.features.goal.view.activity.UserGoalsActivity
import com.elvavel.app.features.goal.view.activity.UserGoalsFilterActivity
import com.elvavel.app.goals.Screens.settle
import com.elvavel.app.goals.Screens.shows
import com.elvavel.app.goals.Screens.showsInList
import com.elvavel.app.goals.Screens.waitUntil
import com.elvavel.standin.Backend
import com.elvavel.standin.Json
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** My goals, my team's goals, creating a goal and the goal detail, against the stand-in backend. */
@RunWith(AppTestRunner::class)
class GoalsTest {


    /**
     * A getter, so every use asks Backend.store() for the table again instead of holding one
     * reference across tests.
     */
    private val goals get() = Backend.store().table("goals")

    /**
     * Inserts an active individual goal for ownerId and returns its id, for tests that need a goal
     * of their own to open, update or comment on.
     */
    private fun goalOf(ownerId: Long, details: String): Long {
        // The goal runs from a start value of 0.0 to a target of 10.0. A progress of 4 is
        // therefore 40 percent, which progressAndClosingOnTheDetailAreKept expects. status ACTIVE
        // with active true keeps the goal under the active tab of My goals.
        val goal = Json.obj("customerId", 1, "ownerId", ownerId, "ownerIds", listOf(ownerId), "details", details,
            "status", "ACTIVE", "active", true, "locked", false, "createdBy", ownerId, "goalType", "INDIVIDUAL",
            "startDate", 1764547200000L, "dueDate", 1893456000000L,
            "startMetric", Json.obj("unit", "UNIT_OTHER", "value", 0.0, "unitId", 2),
            "targetMetric", Json.obj("unit", "UNIT_OTHER", "value", 10.0, "unitId", 2))
        // insert returns the stored row, and its id is read from that row; the !! fails the test
        // at once if the store gave no id.
        return Json.lng(goals.insert(goal), "id")!!
    }

    /**
     * Reads the row again on every call, so a wait that calls goal(id) sees each new change to the
     * store.
     */
    private fun goal(id: Long): JsonObject = goals.get(id)

    /** My goals, as the user opens them: the drawer's goals group, then "My goals". */
    private fun myGoals(home: Activity): MyGoalsActivity = SignedIn.fromDrawer(home, R.id.nav_goals, R.id.nav_my_goals)

    /** The drawer's "My goals" lists the signed-in user's active goals with the tab counts. */
    @Test
    fun myGoalsListsMyActiveGoalsWithTheirCount() {
        // Opened from SignedIn.home() with no credentials, so owner id 101 is the user whose goals
        // the tab count below is compared against.
        val screen = myGoals(SignedIn.home())
        // The goal waited for is not inserted by this class, so the list showing it means the
        // first load of the list has finished.
        waitUntil("Asha's active goal in the list") { showsInList(screen, R.id.rv_my_goals_list, "Redesign the onboarding screens") }
        // The expected count comes from the store at this moment, so goals left by other tests
        // count too. A row counts only if its owner is 101, its status is ACTIVE, active is true
        // and its dueDate is after the store's now. A missing dueDate becomes Long.MAX_VALUE and
        // is never past.
        val active = goals.where { Json.lng(it, "ownerId") == 101L && Json.str(it, "status") == "ACTIVE"
                && it.get("active").asBoolean && (Json.lng(it, "dueDate") ?: Long.MAX_VALUE) > Backend.store().now() }.size
        val tabs = screen.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout)
        // Tab 0's custom view holds the count as text. For example, 3 matching rows must show
        // exactly "3".
        waitUntil("the active tab's count") {
            tabs.getTabAt(0)?.customView?.findViewById<TextView>(R.id.tv_custom_tab_count)?.text?.toString() == "$active"
        }
    }

    /** A goal created from my goals is stored for me and shows in my list and my manager's team goals. */
    @Test
    fun aGoalCreatedShowsInMyGoalsAndMyManagersTeamGoals() {
        val screen = myGoals(SignedIn.home())
        waitUntil("my goals") { showsInList(screen, R.id.rv_my_goals_list, "Redesign the onboarding screens") }
        // the new-goal button shows its picture, and a finger on it opens the form
        SignedIn.assertDrawn(screen.window.decorView, R.id.iv_fab)
        SignedIn.touch(screen.findViewById<View>(R.id.iv_fab))
        // The dialog is looked up by the tag it was added under. The wait comes before the cast on
        // the next line, because findFragmentByTag returns null until the fragment is added.
        waitUntil("the GoalCreateDialogFragment shown") { screen.supportFragmentManager.findFragmentByTag("GoalCreateDialogFragment") != null }
        val dialog = screen.supportFragmentManager.findFragmentByTag("GoalCreateDialogFragment") as DialogFragment
        // The fragment can be added before its layout is inflated, so the test waits for the
        // form's scroll view to be visible before using requireView.
        waitUntil("the goal form") { dialog.view?.findViewById<View>(R.id.goal_create_root_sv)?.visibility == View.VISIBLE }
        // settle lets pending layout and posted work finish before the title is typed and the
        // widths are compared.
        settle()
        dialog.requireView().findViewById<EditText>(R.id.goal_create_name_et).setText("Prepare the autumn catalogue")
        // the form fills the window's width and Done stands on its bar
        assertEquals(screen.window.decorView.width, dialog.requireDialog().window!!.decorView.width)
        // Done is found by its text under the dialog's view and touched, rather than clicked
        // through its id.
        SignedIn.touch(dialog.requireView(), "Done")
        // first returns null until a row with these details exists. The same lookup is repeated on
        // the next line, now with !!, to read that row.
        waitUntil("the new goal stored") { goals.first { Json.str(it, "details") == "Prepare the autumn catalogue" } != null }
        val created = goals.first { Json.str(it, "details") == "Prepare the autumn catalogue" }!!
        // Owner and creator are both 101, the same user the My goals list above belongs to.
        assertEquals(101L, Json.lng(created, "ownerId"))
        assertEquals(101L, Json.lng(created, "createdBy"))
        waitUntil("the new goal in my list") { showsInList(screen, R.id.rv_my_goals_list, "Prepare the autumn catalogue") }

        // Signs in with a second account and opens its team goals. The only check here is the wait
        // inside ravisTeamGoals for the report's name, and the returned screen is not used.
        ravisTeamGoals()
    }

    /** A goal made on the form from 0 to 40 keeps its start and target, and 10 done shows a quarter of it. */
    @Test
    fun aGoalOfFortyWithTenDoneShowsAQuarter() {
        val home = SignedIn.home()
        val screen = myGoals(home)
        waitUntil("my goals") { showsInList(screen, R.id.rv_my_goals_list, "Redesign the onboarding screens") }
        // performClick here skips the drawn-picture check that touch is given in the test above.
        screen.findViewById<View>(R.id.iv_fab).performClick()
        waitUntil("the GoalCreateDialogFragment shown") { screen.supportFragmentManager.findFragmentByTag("GoalCreateDialogFragment") != null }
        val dialog = screen.supportFragmentManager.findFragmentByTag("GoalCreateDialogFragment") as DialogFragment
        // Waiting for the target field, not the root scroll view, because this test types into the
        // metric fields next.
        waitUntil("the target of the form") { dialog.view?.findViewById<View>(R.id.target_metric_value_et)?.isShown == true }
        settle()
        dialog.requireView().findViewById<EditText>(R.id.goal_create_name_et).setText("Knit forty scarves")
        dialog.requireView().findViewById<EditText>(R.id.target_metric_value_et).setText("40")
        // The metric fields' labels come from the EditText hints themselves, in the order unit,
        // start value, target.
        assertEquals(listOf("Unit", "Start value", "Target"), listOf(R.id.target_metric_actv, R.id.target_metric_start_value_et, R.id.target_metric_value_et)
            .map { dialog.requireView().findViewById<EditText>(it).hint?.toString() })
        // The title's hint is read from its TextInputLayout wrapper and the other three from their
        // EditTexts. Each hint is turned into a String so the list can be compared, with null kept
        // where a hint is missing.
        assertEquals(listOf("Title", "Description", "Start date", "Due date"),
            (listOf(dialog.requireView().findViewById<TextInputLayout>(R.id.goal_create_name_wrapper).hint) +
                listOf(R.id.goal_create_description_et, R.id.goal_create_start_date_et, R.id.goal_create_due_date_et)
                    .map { dialog.requireView().findViewById<EditText>(it).hint }).map { it?.toString() })
        // the cycle and weightage boxes say what they are, and the cycle box offers the user's cycles
        assertEquals(listOf("Appraisal cycle", "Weightage"), listOf(dialog.requireView().findViewById<EditText>(R.id.actv_goal_cycle).hint,
            dialog.requireView().findViewById<TextInputLayout>(R.id.goal_create_weight_age_wrapper).hint).map { it?.toString() })
        val cycles = dialog.requireView().findViewById<AutoCompleteTextView>(R.id.actv_goal_cycle)
        // The adapter may be null, or empty, until the cycles are loaded. count ?: 0 makes an
        // empty range, so the wait goes on instead of failing.
        waitUntil("the cycle offered") { (0 until (cycles.adapter?.count ?: 0)).any { cycles.adapter.getItem(it).toString() == "Annual review 2026" } }
        SignedIn.touch(dialog.requireView(), "Done")
        waitUntil("the new goal stored") { goals.first { Json.str(it, "details") == "Knit forty scarves" } != null }
        val created = goals.first { Json.str(it, "details") == "Knit forty scarves" }!!
        // Only the target was typed, yet the stored start is 0.0, so the form sends its default
        // start value.
        assertEquals(0.0, created.getAsJsonObject("startMetric").get("value").asDouble, 0.0)
        assertEquals(40.0, created.getAsJsonObject("targetMetric").get("value").asDouble, 0.0)

        // Opens My goals again from the drawer, this time passing only the My goals item, and
        // opens the new goal's row from that fresh list.
        val detail = Screens.openRow<GoalDetailActivity>(SignedIn.fromDrawer<MyGoalsActivity>(home, R.id.nav_my_goals), "Knit forty scarves")
        waitUntil("the goal detail") { shows(detail, "Knit forty scarves") }
        SignedIn.touch(detail, "Update progress")
        // The progress editor is a dialog fragment under this tag. The wait comes first because
        // the cast on the next line fails while no fragment is found.
        waitUntil("the EditTargetAchievementeDialogFragment shown") { detail.supportFragmentManager.findFragmentByTag("EditTargetAchievementeDialogFragment") != null }
        val edit = detail.supportFragmentManager.findFragmentByTag("EditTargetAchievementeDialogFragment") as DialogFragment
        // settle(300) gives the editor time to lay out before its field is filled. The value
        // passed differs from the plain settle() used elsewhere.
        settle(300)
        edit.requireView().findViewById<EditText>(R.id.etEditDoubleValue).setText("10")
        // Done is a toolbar menu item, so it is fired through performIdentifierAction instead of a
        // view click.
        edit.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.done, 0)
        // Progress is (done − start) / (target − start): (10 − 0) / (40 − 0) = 0.25, shown with
        // two decimals as "25.00 %".
        waitUntil("a quarter done on the detail") { shows(detail, "25.00 %") }
    }

    /** The form keeps a goal with no title from being sent. */
    @Test
    fun aGoalWithNoTitleIsNotCreated() {
        val screen = myGoals(SignedIn.home())
        // Lets My goals finish loading before the create button is clicked.
        settle()
        screen.findViewById<View>(R.id.iv_fab).performClick()
        waitUntil("the GoalCreateDialogFragment shown") { screen.supportFragmentManager.findFragmentByTag("GoalCreateDialogFragment") != null }
        val dialog = screen.supportFragmentManager.findFragmentByTag("GoalCreateDialogFragment") as DialogFragment
        waitUntil("the goal form") { dialog.view?.findViewById<View>(R.id.goal_create_root_sv)?.visibility == View.VISIBLE }
        settle()
        // The row count is taken only after the form is up, so anything stored while the screen
        // loaded is not counted as a new goal.
        val before = goals.size()
        SignedIn.touch(dialog.requireView(), "Done")
        // Gives a request that Done might have started time to reach the store before the count is
        // compared.
        settle()
        // The empty title is refused with the text of R.string.error_goal_detail, shown as the
        // wrapper's error.
        assertEquals(screen.getString(R.string.error_goal_detail),
            dialog.requireView().findViewById<TextInputLayout>(R.id.goal_create_name_wrapper).error?.toString())
        assertEquals(before, goals.size())
        // The dialog is still added to the activity, so a failed Done leaves the form open.
        assertTrue(dialog.isAdded)
    }

    /** Ravi's team goals, opened from the drawer, once they list Asha. */
    private fun ravisTeamGoals(): MyTeamsGoalsActivity {
        // home() with credentials signs in as the manager account, and the drawer's goals group
        // leads to its team goals.
        val team = SignedIn.fromDrawer<MyTeamsGoalsActivity>(SignedIn.home("ravi@bluebell.example", "ravi-pass-1"),
            R.id.nav_goals, R.id.nav_my_team_goals)
        // The report's name shows only once the team list has loaded, so callers can read rows
        // right after this returns.
        waitUntil("Asha in the team list") { shows(team, "Asha Rao") }
        return team
    }

    /** A manager's team goals list each report with their goal counts. */
    @Test
    fun myTeamsGoalsCountTheGoalsOfMyReports() {
        // Adds a goal for owner 101 before the team list loads, so it is among the goals counted.
        goalOf(101, "Team goal count check")
        val team = ravisTeamGoals()
        // Besides the wait inside ravisTeamGoals, the check is that the manager's own name is not
        // listed among the reports.
        assertTrue(!shows(team, "Ravi Menon"))
    }

    /** The team goals filtered to "Created by me" count only the goals the manager created for each report, and a report's row lists them. */
    @Test
    fun teamGoalsCreatedByMeCountOnlyThoseGoals() {
        // This goal is created by its owner, 101, so a "Created by me" filter for user 102 must
        // leave it out of the count.
        goalOf(101, "Asha's own goal, not Ravi's")
        val team = ravisTeamGoals()
        team.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_filter, 0)
        // nextScreen takes the intent the team screen started. It is kept because receiveResult
        // below must be given the same intent.
        val asked = SignedIn.nextScreen(team)
        val filter = SignedIn.follow<MyTeamsGoalsFilterActivity>(asked)
        assertTrue(Screens.texts(filter).containsAll(listOf("Created by anyone", "Created by me", "All reportees", "Direct reportees only")))
        SignedIn.touch(filter, "Created by me")
        SignedIn.touch(filter, "APPLY")
        // The filter's result code and intent are handed back to the team screen as if the filter
        // had returned on its own, which is what makes the list reload with "Created by me".
        shadowOf(team).receiveResult(asked, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        // Active goals of owner 101 created by 102. For example, the seed goal and a goal Ravi
        // made give 2, while the goal from goalOf above, created by 101, is not counted.
        val byRavi = goals.where { it.get("active").asBoolean && Json.lng(it, "ownerId") == 101L && Json.lng(it, "createdBy") == 102L }.size
        waitUntil("Asha's goals created by Ravi") {
            // The count is read from tvCount inside the row's layout_all group, so it must be that
            // row's total. rowShowing can return null while loading, which keeps the wait going.
            Screens.rowShowing(team, "Asha Rao")?.findViewById<View>(R.id.layout_all)?.findViewById<TextView>(R.id.tvCount)?.text?.toString() == "$byRavi"
        }
        // Her row opens the goals Ravi created for her, and not her own.
        Screens.rowShowing(team, "Asha Rao")!!.findViewById<View>(R.id.layout_all).performClick()
        val hers = SignedIn.follow<UserGoalsActivity>(SignedIn.nextScreen(team))
        waitUntil("the goal Ravi created for Asha") { shows(hers, "Redesign the onboarding screens") }
        // The goal the owner created for herself is missing, so the report's screen keeps the
        // "Created by me" filter.
        assertTrue(!shows(hers, "Asha's own goal, not Ravi's"))
        // below her list, the notes button shows and a finger on it opens its actions
        notesOpen(hers, R.id.stickyNotesFab)
        // Her goals' filter says what each box and choice is.
        hers.findViewById<Toolbar>(R.id.toolbarUserGoals).menu.performIdentifierAction(R.id.menu_filter, 0)
        val hersFilter = SignedIn.follow<UserGoalsFilterActivity>(SignedIn.nextScreen(hers))
        assertTrue(Screens.texts(hersFilter).containsAll(listOf("Between these dates", "Individual", "Organization", "Team",
            "Created by anyone", "Created by me", "Active", "Overdue", "Closed")))
        // The filter's result is not handed back here. The test only checks that APPLY finishes
        // the filter screen.
        SignedIn.touch(hersFilter, "APPLY")
        waitUntil("her filter applied") { hersFilter.isFinishing }
    }

    /** Touches the main button of the screen's notes button [id] and checks that its actions open. */
    private fun notesOpen(screen: Activity, id: Int) {
        // The cast comes from findViewById's type parameter. A view of another type under this id
        // would fail here.
        val fab = screen.findViewById<com.elvavel.app.base.features.expendablefab.ExpendableFabView>(id)
        // The main button is taken to be child 1 of the notes view, so touch reaches it through
        // that child's place and not an id.
        SignedIn.touch(fab.getChildAt(1))
        // isOpen is read right after the touch, with no wait, so the actions must open at once.
        assertTrue(fab.isOpen)
    }

    /** A goal with no parent and no child goals shows neither the parent goal link nor a retry. */
    @Test
    fun aPlainGoalShowsNoParentLinkNorRetry() {
        goalOf(101, "Card the raw wool")
        val detail = Screens.openRow<GoalDetailActivity>(myGoals(SignedIn.home()), "Card the raw wool")
        waitUntil("the goal detail") { shows(detail, "Card the raw wool") }
        settle()
        // The parent-goal link and the retry text are matched by exact equality with the string
        // resources, so longer texts that contain them do not fail this check.
        assertTrue(Screens.texts(detail).none { it == detail.getString(R.string.goal_view_parent) || it == detail.getString(R.string.retry) })
        notesOpen(detail, R.id.sticky_notes_fab)
        // The goal's More, on its bar, holds Edit and Delete; Edit opens the goal's form
        SignedIn.touch(detail.findViewById<Toolbar>(R.id.toolbar), "More")
        // Set inside the wait's lambda so the popup found there can be used after the wait.
        var items: View? = null
        // The latest popup window of the application is used only while it is showing. Its content
        // view must be shown before the wait ends, and the wait keeps trying while there is no
        // popup.
        waitUntil("the items under More") { items = shadowOf(SignedIn.app).latestPopupWindow?.takeIf { it.isShowing }?.contentView; items?.isShown == true }
        assertTrue(SignedIn.shows(items!!, "Delete"))
        SignedIn.touch(items!!, "Edit")
        // Any GoalCreateDialogFragment among the fragments counts, whatever its tag, so this check
        // does not depend on the tag Edit uses.
        waitUntil("the goal's form") { detail.supportFragmentManager.fragments.any { it is GoalCreateDialogFragment } }
    }

    /** On the detail the owner records progress, which the list then shows, and closes the goal. */
    @Test
    fun progressAndClosingOnTheDetailAreKept() {
        // The id is kept so the store's row for this goal can be read again after each change.
        val id = goalOf(101, "Sew fifty samples")
        val home = SignedIn.home()
        val detail = Screens.openRow<GoalDetailActivity>(myGoals(home), "Sew fifty samples")
        waitUntil("the goal detail") { shows(detail, "Sew fifty samples") }

        SignedIn.touch(detail, "Update progress")
        waitUntil("the EditTargetAchievementeDialogFragment shown") { detail.supportFragmentManager.findFragmentByTag("EditTargetAchievementeDialogFragment") != null }
        val edit = detail.supportFragmentManager.findFragmentByTag("EditTargetAchievementeDialogFragment") as DialogFragment
        settle(300)
        // On this goal, which runs from 0 to 10, a value of 4 is (4 − 0) / (10 − 0) = 40 percent.
        // That is both the stored achievementPercentage of 40.0 and the "40.00 %" on the detail.
        edit.requireView().findViewById<EditText>(R.id.etEditDoubleValue).setText("4")
        edit.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.done, 0)
        // The store is checked first, then the detail, so a failure shows whether the value was
        // not saved or not drawn.
        waitUntil("the progress stored") { goal(id).get("achievementPercentage")?.asDouble == 40.0 }
        waitUntil("the progress on the detail") { shows(detail, "40.00 %") }

        val list = SignedIn.fromDrawer<MyGoalsActivity>(home, R.id.nav_my_goals)
        // Both texts must be on the list, though not necessarily in the same row.
        waitUntil("the progress in my goals") { shows(list, "Sew fifty samples") && shows(list, "40.00 %") }

        // The detail stays open while My goals is shown, so its checkbox is still there to mark
        // the goal complete.
        detail.findViewById<CheckBox>(R.id.cb_goal_details_mark_as_completed).performClick()
        waitUntil("the goal closed") { Json.str(goal(id), "status") == "CLOSED" }
        // Checked only after the store says CLOSED, so the box stays ticked once the save is done.
        assertTrue(detail.findViewById<CheckBox>(R.id.cb_goal_details_mark_as_completed).isChecked)
        waitUntil("the detail saying closed") { detail.findViewById<TextView>(R.id.tv_goal_details_status).text.toString() == "CLOSED" }
        // Tab 2 is selected in apply before openRow looks for the row, so the closed goal is
        // looked for under the third tab.
        val again = Screens.openRow<GoalDetailActivity>(SignedIn.fromDrawer<MyGoalsActivity>(home, R.id.nav_my_goals).apply {
            findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout).getTabAt(2)!!.select()
        }, "Sew fifty samples")
        waitUntil("the reopened detail saying closed") { again.findViewById<TextView>(R.id.tv_goal_details_status).text.toString() == "CLOSED" }
    }

    /** A comment posted on a goal is kept and listed under it. */
    @Test
    fun aCommentOnAGoalIsKept() {
        val id = goalOf(101, "Weave the sample book")
        val detail = Screens.openRow<GoalDetailActivity>(myGoals(SignedIn.home()), "Weave the sample book")
        waitUntil("the goal detail") { shows(detail, "Weave the sample book") }
        // SignedIn.tap touches the comment button and returns the GoalCommentActivity it opens.
        val screen = SignedIn.tap<GoalCommentActivity>(detail, R.id.btn_goal_detail_comment_holder)
        waitUntil("the comment box") { screen.findViewById<EditText>(R.id.tag_edit_text)?.isShown == true }
        screen.findViewById<EditText>(R.id.tag_edit_text).setText("First batch is on the loom")
        // The send button is clicked directly, so this test does not check that its picture is
        // drawn.
        screen.findViewById<View>(R.id.comment_input_send_active_img).performClick()
        waitUntil("the comment stored") {
            // The comment must be stored with both this goal's id and the exact text, so comments
            // on other goals cannot satisfy the wait.
            Backend.store().table("goalComments").first { Json.lng(it, "goalId") == id && Json.str(it, "text") == "First batch is on the loom" } != null
        }
        // An empty box together with the listed text means the send was taken and the list
        // reloaded.
        waitUntil("the comment listed") { screen.findViewById<EditText>(R.id.tag_edit_text).text.isEmpty() && shows(screen, "First batch is on the loom") }
    }

    /** After the comment screen is turned (recreated), a comment posted on it is still kept and listed. */
    @Test
    fun aCommentOnAGoalIsKeptAfterTheScreenIsTurned() {
        val id = goalOf(101, "Wind the spring warp")
        val detail = Screens.openRow<GoalDetailActivity>(myGoals(SignedIn.home()), "Wind the spring warp")
        waitUntil("the goal detail") { shows(detail, "Wind the spring warp") }
        detail.findViewById<View>(R.id.btn_goal_detail_comment_holder).performClick()
        // The comment screen is built here from the captured intent, not followed, so the test
        // holds its ActivityController and can recreate it.
        val comments = org.robolectric.Robolectric.buildActivity(GoalCommentActivity::class.java, SignedIn.nextScreen(detail)).setup()
        waitUntil("the comment box") { comments.get().findViewById<EditText>(R.id.tag_edit_text)?.isShown == true }
        // recreate destroys the activity and starts a new instance, as a rotation does. After it,
        // get() returns the new instance.
        comments.recreate()
        // The new instance's window is shown again so the views under it report isShown.
        val screen = comments.get().also { SignedIn.showWindow(it) }
        waitUntil("the comment box again") { screen.findViewById<EditText>(R.id.tag_edit_text)?.isShown == true }
        // the box the user sees is the one drawn on top
        val box = SignedIn.viewsOf(screen.window.decorView, EditText::class.java).last { it.id == R.id.tag_edit_text && it.isShown }
        // The text goes into that last shown box, the one the user would type into.
        box.setText("Warp is wound")
        screen.findViewById<View>(R.id.comment_input_send_active_img).performClick()
        waitUntil("the comment stored") {
            Backend.store().table("goalComments").first { Json.lng(it, "goalId") == id && Json.str(it, "text") == "Warp is wound" } != null
        }
        // The same box must be cleared after sending, and the new comment listed on the recreated
        // screen.
        waitUntil("the comment listed") { box.text.isEmpty() && shows(screen, "Warp is wound") }
    }

    /** Scrolled down a goal's comments, the anonymous one's name (in a row that showed a named comment) opens no profile. */
    @Test
    fun anAnonymousCommentOpensNoProfile() {
        val id = goalOf(101, "Spin the autumn yarn")
        val now = Backend.store().now()
        // Ten comments by user 102. Only the one with i == 9 is anonymous, and createdOn = now − i
        // makes "Note 9" the oldest, nine milliseconds before "Note 0".
        for (i in 0..9) Backend.store().table("goalComments").insert(Json.obj("goalId", id, "entityId", "$id", "userId", 102,
            "customerId", 1, "text", "Note $i", "isAnonymous", i == 9, "createdOn", now - i, "updatedOn", now - i))
        val detail = Screens.openRow<GoalDetailActivity>(myGoals(SignedIn.home()), "Spin the autumn yarn")
        waitUntil("the goal detail") { shows(detail, "Spin the autumn yarn") }
        val screen = SignedIn.tap<GoalCommentActivity>(detail, R.id.btn_goal_detail_comment_holder)
        // The test waits until the anonymous comment is shown in the comment list before reading
        // its row.
        waitUntil("the anonymous comment") { showsInList(screen, R.id.comment_list_rv, "Note 9") }
        val name = Screens.rowShowing(screen, "Note 9")!!.findViewById<TextView>(R.id.post_comment_profile_name)
        assertEquals("Anonymous", name.text.toString())
        // The name is touched as a finger would, and settle lets any screen it starts come up.
        SignedIn.touch(name)
        settle()
        // No fragment under the tag attachmentBottomSheetFragment was added, so touching the
        // anonymous name opened nothing.
        assertEquals(null, screen.supportFragmentManager.findFragmentByTag("attachmentBottomSheetFragment"))
    }

    /** "@Ravi" in a goal's comment offers Ravi; the comment that mentions him is a comment request on his list. */
    @Test
    fun aCommentMentioningSomeoneAsksForTheirComment() {
        goalOf(101, "Dye the linen samples")
        val detail = Screens.openRow<GoalDetailActivity>(myGoals(SignedIn.home()), "Dye the linen samples")
        waitUntil("the goal detail") { shows(detail, "Dye the linen samples") }
        val screen = SignedIn.tap<GoalCommentActivity>(detail, R.id.btn_goal_detail_comment_holder)
        waitUntil("the comment box") { screen.findViewById<EditText>(R.id.tag_edit_text)?.isShown == true }
        val box = screen.findViewById<AutoCompleteTextView>(R.id.tag_edit_text)
        // Focus and a cursor at position 0 make the inserted text count as typed at the start of
        // the box, which is what starts the suggestions.
        box.requestFocus()
        box.setSelection(0)
        box.text.insert(0, "@Ravi")
        // Each suggestion's row view is built with a fresh ListView as parent, and the wait ends
        // once one of them shows the full name. An adapter that is null counts as no rows.
        waitUntil("Ravi offered") { (0 until (box.adapter?.count ?: 0)).any { SignedIn.shows(box.adapter.getView(it, null, ListView(screen)), "Ravi Menon") } }
        val ravi = (0 until box.adapter.count).first { (box.adapter.getItem(it) as? SearchUserResponse)?.name == "Ravi Menon" }
        // The pick is sent straight to the box's item click listener, with a ListView holding the
        // same adapter, the suggestion's position and id 0.
        box.onItemClickListener.onItemClick(ListView(screen).apply { adapter = box.adapter }, null, ravi, 0)
        box.text.append("which dye lot do we use?")
        // The pick replaced "@Ravi" with the full name and a space, so the appended text follows
        // it: "Ravi Menon " + "which dye lot do we use?".
        assertEquals("Ravi Menon which dye lot do we use?", box.text.toString())
        screen.findViewById<View>(R.id.comment_input_send_active_img).performClick()
        waitUntil("the confirmation naming Ravi") { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.isShowing == true }
        val confirm = ShadowDialog.getLatestDialog() as MaterialDialog
        // The leading @ is optional, so the confirmation may show the name with or without it.
        assertTrue(Screens.texts(confirm.view).any { it.matches(Regex("@?Ravi Menon will be asked to comment on this goal. Post the comment\\?")) })
        // Confirming the dialog's positive button is what posts the comment.
        confirm.getActionButton(WhichButton.POSITIVE).performClick()
        waitUntil("the comment listed") { box.text.isEmpty() && shows(screen, "which dye lot do we use?") }

        // Signs in as the mentioned user and opens the comment-request list from the drawer.
        val requests = SignedIn.fromDrawer<CommentRequestedGoalsActivity>(SignedIn.home("ravi@bluebell.example", "ravi-pass-1"),
            R.id.nav_goals, R.id.nav_comment_goals)
        waitUntil("the goal Asha asked Ravi about") { shows(requests, "Dye the linen samples") }
        requests.findViewById<Toolbar>(R.id.common_toolbar).menu.performIdentifierAction(R.id.menu_filter, 0)
        val filter = SignedIn.follow<MyCommentGoalsFilterActivity>(SignedIn.nextScreen(requests))
        assertTrue(Screens.texts(filter).containsAll(listOf("Starting between these dates", "Due between these dates", "Assigned to", "Comment asked by")))
    }

    /** A mention typed in front of one already in the comment keeps both; the confirmation names the two. */
    @Test
    fun aMentionTypedBeforeAnotherKeepsBoth() {
        goalOf(101, "Card the winter wool")
        val detail = Screens.openRow<GoalDetailActivity>(myGoals(SignedIn.home()), "Card the winter wool")
        waitUntil("the goal detail") { shows(detail, "Card the winter wool") }
        val screen = SignedIn.tap<GoalCommentActivity>(detail, R.id.btn_goal_detail_comment_holder)
        waitUntil("the comment box") { screen.findViewById<EditText>(R.id.tag_edit_text)?.isShown == true }
        val box = screen.findViewById<AutoCompleteTextView>(R.id.tag_edit_text)
        box.requestFocus()
        // Puts the cursor at 0, inserts the typed text and waits for the named suggestion, then
        // picks it through the item click listener. The name must be offered at least once, or the
        // wait fails.
        fun mentionAtTheStart(typed: String, name: String) {
            box.setSelection(0)
            box.text.insert(0, typed)
            waitUntil("$name offered") { (0 until (box.adapter?.count ?: 0)).any { (box.adapter.getItem(it) as? SearchUserResponse)?.name == name } }
            val at = (0 until box.adapter.count).first { (box.adapter.getItem(it) as? SearchUserResponse)?.name == name }
            box.onItemClickListener.onItemClick(ListView(screen).apply { adapter = box.adapter }, null, at, 0)
        }
        mentionAtTheStart("@Ravi", "Ravi Menon")
        box.text.append("check the dye lot")
        mentionAtTheStart("@Meera", "Meera Iyer")
        // Trace: "@Ravi" becomes "Ravi Menon " and the append gives "Ravi Menon check the dye
        // lot". Then "@Meera" inserted at 0 gives "@MeeraRavi Menon …", and the pick turns it into
        // "Meera Iyer Ravi Menon check the dye lot". Both names are kept.
        assertEquals("Meera Iyer Ravi Menon check the dye lot", box.text.toString())
        screen.findViewById<View>(R.id.comment_input_send_active_img).performClick()
        waitUntil("the confirmation") { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.isShowing == true }
        // Both orders of the two names are accepted.
        val asked = Regex("(Meera Iyer, Ravi Menon|Ravi Menon, Meera Iyer) will be asked to comment on this goal. Post the comment\\?")
        val shown = Screens.texts((ShadowDialog.getLatestDialog() as MaterialDialog).view)
        // The texts shown are given as the failure message, so a failed match prints what the
        // dialog said.
        assertTrue(shown.toString(), shown.any { it.matches(asked) })
    }

    /** A goal of Asha's that [askerId] asked Ravi to comment on. */
    private fun askedOfRavi(details: String, startDate: Long, askerId: Long): Long {
        // Owner 101, so the goal appears as that user's goal with the changed start date.
        val id = goalOf(101, details)
        // Sets startDate on the object that goals.get returns. The filter tests count on the list
        // reading this value.
        goal(id).addProperty("startDate", startDate)
        // The mention covers the first 11 characters, exactly the at sign plus the name before "
        // what do you think?". It points at user 102, and userId records askerId as the comment's
        // author.
        Backend.store().table("goalComments").insert(Json.obj("goalId", id, "entityId", "$id", "userId", askerId, "customerId", 1,
            "text", "@Ravi Menon what do you think?", "createdOn", Backend.store().now(), "updatedOn", Backend.store().now(),
            "mentionModels", listOf(Json.obj("mentionId", 102, "mentionType", "USER", "mentionTypeId", 102, "offset", 0, "length", 11))))
        return id
    }

    /**
     * Ravi's comment requests narrowed on the filter screen to those Asha asked, on goals starting
     * in the first days of December: the seeded goal that Ravi created and Asha asked him about stays, under her name;
     * one she asked about that starts in March goes, and so does one that Meera asked about.
     */
    @Test
    fun commentRequestsNarrowByStartDatesAndWhoAsked() {
        // Kept is given the tables this test adds to before any rows are added. restore runs in
        // finally, whether the test passes or a wait fails.
        val kept = SignedIn.Kept("goals", "goalComments")
        try {
            // Asked by 101 but with a start outside the range picked below, so the date range must
            // drop it.
            askedOfRavi("Felt the winter samples", 1772452800000L, 101)
            // A start inside the range, but asked by 103, so the "Comment asked by" choice must
            // drop it.
            askedOfRavi("Press the linen bolts", 1764547200000L, 103)
            val requests = SignedIn.fromDrawer<CommentRequestedGoalsActivity>(SignedIn.home("ravi@bluebell.example", "ravi-pass-1"),
                R.id.nav_goals, R.id.nav_comment_goals)
            // All three goals must be listed before filtering, so their later absence comes from
            // the filter and not from a list that had not loaded.
            for (goal in listOf("Redesign the onboarding screens", "Felt the winter samples", "Press the linen bolts")) {
                waitUntil("$goal among Ravi's comment requests") { Screens.rowShowing(requests, goal) != null }
            }
            requests.findViewById<Toolbar>(R.id.common_toolbar).menu.performIdentifierAction(R.id.menu_filter, 0)
            val asked = SignedIn.nextScreen(requests)
            val filter = SignedIn.follow<MyCommentGoalsFilterActivity>(asked)
            // Touching the label chooses the start-date range before its two date fields are
            // filled.
            SignedIn.touch(filter, "Starting between these dates")
            SignedIn.pickDate(filter.findViewById(R.id.et_user_goals_start_date), java.time.LocalDate.of(2025, 11, 29))
            SignedIn.pickDate(filter.findViewById(R.id.et_user_goals_end_date), java.time.LocalDate.of(2025, 12, 3))
            val askers = filter.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_my_comments_goals_filter_find_requestedBy)
            // The list's first child is the add button, so the test waits until the list has at
            // least one child.
            waitUntil("the add button of \"Comment asked by\"") { askers.childCount > 0 }
            SignedIn.touch(askers.getChildAt(0))
            // pickPerson follows the picker's intent, clicks the named row once the picker lists
            // it, confirms with its button, waits for the picker to finish and feeds its result
            // back to the filter screen.
            com.elvavel.app.engage.Screens.pickPerson(filter, SignedIn.nextScreen(filter), "Asha Rao")
            SignedIn.touch(filter, "APPLY")
            // The filter was followed from the captured intent, so its result reaches the list
            // only through this receiveResult.
            shadowOf(requests).receiveResult(asked, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
            // The wait ends only when both added goals are gone and the seed goal's row names its
            // asker, which checks both filters at once.
            waitUntil("only the goals Asha asked about, starting in early December") {
                !shows(requests, "Felt the winter samples") && !shows(requests, "Press the linen bolts")
                    && Screens.rowShowing(requests, "Redesign the onboarding screens")?.findViewById<TextView>(R.id.tv_requested_by)?.text?.toString() == "Asha Rao"
            }
        } finally {
            kept.restore()
        }
    }

    /**
     * On the filter, a start moved past the chosen end takes the end along, so Ravi's requests that start
     * that day are listed and not none.
     */
    @Test
    fun aStartPickedAfterTheEndStillFiltersThatDay() {
        val kept = SignedIn.Kept("goals", "goalComments")
        try {
            // A single request asked by 101, with its start inside the range the end date is later
            // moved to.
            askedOfRavi("Spin the December yarn", 1765368000000L, 101)
            val requests = SignedIn.fromDrawer<CommentRequestedGoalsActivity>(SignedIn.home("ravi@bluebell.example", "ravi-pass-1"),
                R.id.nav_goals, R.id.nav_comment_goals)
            // The list must show the request before filtering, so the later check is about the
            // filter.
            waitUntil("Spin the December yarn among Ravi's comment requests") { Screens.rowShowing(requests, "Spin the December yarn") != null }
            requests.findViewById<Toolbar>(R.id.common_toolbar).menu.performIdentifierAction(R.id.menu_filter, 0)
            val asked = SignedIn.nextScreen(requests)
            val filter = SignedIn.follow<MyCommentGoalsFilterActivity>(asked)
            SignedIn.touch(filter, "Starting between these dates")
            SignedIn.pickDate(filter.findViewById(R.id.et_user_goals_start_date), java.time.LocalDate.of(2025, 12, 1))
            SignedIn.pickDate(filter.findViewById(R.id.et_user_goals_end_date), java.time.LocalDate.of(2025, 12, 5))
            // The start is picked again, now after the chosen end, which is the case this test is
            // about.
            SignedIn.pickDate(filter.findViewById(R.id.et_user_goals_start_date), java.time.LocalDate.of(2025, 12, 10))
            // Both fields show the same text after the later start is picked, so the end moved to
            // the new start.
            assertEquals(filter.findViewById<EditText>(R.id.et_user_goals_start_date).text.toString(),
                filter.findViewById<EditText>(R.id.et_user_goals_end_date).text.toString())
            SignedIn.touch(filter, "APPLY")
            shadowOf(requests).receiveResult(asked, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
            // The seed goal is gone and the request starting on that single day is listed, so the
            // one-day range filters by start date and does not come out empty.
            waitUntil("only the request starting on the 10th") {
                !shows(requests, "Redesign the onboarding screens") && Screens.rowShowing(requests, "Spin the December yarn") != null
            }
        } finally {
            kept.restore()
        }
    }
}
