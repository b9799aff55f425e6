/*
 * Robolectric tests that drive the OKR screens as a user would and then check both what the
 * screens show and what the backend store's tables hold. objectiveOf seeds rows in the
 * "objectives" table before a screen opens. dashboard, tab, detail, more and tapWhenShown chain
 * together to sign in, open the dashboard from the drawer, pick a tab and open an objective's
 * detail. addKeyResult fills the key-result dialog nested in the objective form. Each step waits
 * on a named condition before it touches a view, so the order of the waits in a test is the order
 * the screens must reach their states.
 */
package com.elvavel.app.goals

import android.app.Activity
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.elvavel.app.AppTestRunner
import com.elvavel.app.R
import com.elvavel.app.SignedIn
import com.elvavel.app.features.goal.model.common.GoalConfigItem
import com.elvavel.app.features.okr.model.OkrObjectiveSearchItem
import com.elvavel.app.features.okr.view.activity.OKRCommentActivity
import com.elvavel.app.features.okr.view.activity.OKRDetailActivity
import com.elvavel.app.features.okr.view.activity.OkrDashboardActivity
import com.elvavel.app.features.okr.view.activity.OkrFilterActivity
import com.elvavel.app.features.okr.view.activity.OkrHomeActivity
import com.elvavel.app.features.okr.view.fragment.MyAndOthersObjectiveFragment
import com.elvavel.app.goals.Screens.settle
import com.elvavel.app.goals.Screens.shows
import com.elvavel.app.goals.Screens.waitUntil
import com.elvavel.standin.Backend
import com.elvavel.standin.Json
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The OKR dashboard, the objective lists, the objective detail and the check-in. */
@RunWith(AppTestRunner::class)
class OkrTest {


    /**
     * The table is fetched from Backend.store() again on every use, so no test keeps a table
     * reference between steps.
     */
    private val objectives get() = Backend.store().table("objectives")

    /**
     * Seeds an ACTIVE, non-deleted objective whose assignee and creator are both ownerId. It has
     * one key result with a target of 10 in unitId 2, nothing completed, and 0 percent overall.
     * The type defaults to INDIVIDUAL; tests pass ORGANIZATION for objectives they open from the
     * organization's tab.
     */
    private fun objectiveOf(ownerId: Long, name: String, type: String = "INDIVIDUAL"): Long {
        val keyResults = JsonArray()
        // The key result's id is 900 plus the table's current row count. With 4 rows it is 904, so
        // seeds made one after another in a test get different ids while the table grows.
        keyResults.add(Json.obj("name", "Swatches dyed", "targetMetric", Json.obj("unit", "UNIT_OTHER", "value", 10.0, "unitId", 2),
            "completedMetricValue", Json.obj("unit", "UNIT_OTHER", "value", 0.0, "unitId", 2), "id", 900 + objectives.size()))
        val row = Json.obj("customerId", 1, "name", name, "type", type, "state", "ACTIVE", "isDeleted", false,
            "assignee", Json.obj("userId", ownerId), "creatorId", ownerId, "createdOn", 1764547200000L,
            "startDate", 1764547200000L, "dueDate", 1893456000000L, "keyResults", keyResults, "completedMetricPercentage", 0.0)
        // Returns the id read from the row that insert hands back; the !! throws if that row has
        // no id.
        return Json.lng(objectives.insert(row), "id")!!
    }

    /** The OKR dashboard, as the user opens it: the drawer's OKR item. */
    private fun dashboard(email: String = SignedIn.EMAIL, password: String = SignedIn.PASSWORD): OkrDashboardActivity =
        SignedIn.fromDrawer(SignedIn.home(email, password), R.id.nav_okr)

    /** Taps the tab [index] of the dashboard's pane [pane] (objectives: 0 mine, 1 the organization's; feedback: 0 ask, 1 offer). */
    private fun tab(screen: OkrDashboardActivity, pane: Int, index: Int) {
        // The tab layout is looked up inside the given pane because the objectives pane and the
        // feedback pane both hold a view with this id, so a lookup across the whole screen could
        // return the other pane's tabs.
        val tabs = screen.findViewById<View>(pane).findViewById<TabLayout>(R.id.okr_dashboard_tab_layout)
        // Tabs can arrive after the screen opens; without this wait getTabAt could return null and
        // the !! would throw.
        waitUntil("the tabs of the pane") { tabs.tabCount > index }
        tabs.getTabAt(index)!!.select()
    }

    /** The detail of the objective named [name], from its card on the dashboard's objectives tab [index]. */
    private fun detail(screen: OkrDashboardActivity, name: String, index: Int = 0): OKRDetailActivity {
        // The tab is selected first so that the row is searched for in that tab's list; callers
        // pass 1 for organization objectives.
        tab(screen, R.id.okr_dashboard_fl_objectives, index)
        // openRow's screen type is taken from this method's return type, OKRDetailActivity.
        return Screens.openRow(screen, name)
    }

    /** Touches "More" on the objective's bar and gives the items it shows, open beneath it. */
    private fun more(screen: OKRDetailActivity): View {
        // The item must exist and be visible before the touch, or the touch by its "More" label
        // would find nothing on the toolbar.
        waitUntil("More on the bar") { screen.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_more)?.isVisible == true }
        SignedIn.touch(screen.findViewById<Toolbar>(R.id.toolbar), "More")
        var items: View? = null
        // The items open in a popup window, outside the activity's view tree, so they are read
        // from the latest popup recorded for the app, and only while that popup is showing and its
        // content is shown.
        waitUntil("the items under More") {
            items = shadowOf(SignedIn.app).latestPopupWindow?.takeIf { it.isShowing }?.contentView; items?.isShown == true
        }
        // The view captured by the last passing check of the wait is what is returned.
        return items!!
    }

    /** Taps the view [id] once it is on the screen and opens the screen the app starts for it. */
    private fun <T : Activity> tapWhenShown(from: Activity, id: Int): T {
        // The resource entry name only labels the wait; the view itself is found by id.
        waitUntil("${from.resources.getResourceEntryName(id)} on the screen") { from.findViewById<View>(id)?.isShown == true }
        return SignedIn.tap(from, id)
    }

    /** The dashboard counts the user's own objectives and lists them. */
    @Test
    fun theDashboardCountsAndListsMyObjectives() {
        // The expected count uses the same filters the dashboard is checked against: assignee 101
        // (the id the tests use for the default account's own objectives), not deleted and not a
        // draft.
        val owned = objectives.where { Json.lng(it.getAsJsonObject("assignee"), "userId") == 101L
                && !it.get("isDeleted").asBoolean && Json.str(it, "state") != "DRAFT" }.size
        val screen = dashboard()
        // The count is compared as text, so it has to match the number exactly, with nothing added
        // around it.
        waitUntil("the objective count") {
            screen.findViewById<View>(R.id.okr_item_objectives).findViewById<TextView>(R.id.okr_item_number).text.toString() == "$owned"
        }
        // This objective is already in the store; no test seeds it.
        waitUntil("my objective on the dashboard") { shows(screen, "Ship the new catalogue") }
    }

    /** The objectives screen lists my individual objectives. */
    @Test
    fun theObjectivesScreenListsMyObjectives() {
        // tapWhenShown waits for the link to be shown before it taps it and follows to the
        // objectives screen.
        val screen = tapWhenShown<OkrHomeActivity>(dashboard(), R.id.tvGoToHome)
        waitUntil("my objective in the list") { shows(screen, "Ship the new catalogue") }
    }

    /** On the objectives screen turned (made again from its saved state), a draft saved from it is kept and the screen says so. */
    @Test
    fun aDraftSavedOnTheTurnedObjectivesScreenIsKept() {
        // The link is clicked by hand and the screen built here from the intent the dashboard
        // started. That gives the test an ActivityController, which recreate needs.
        val dashboard = dashboard()
        waitUntil("tvGoToHome on the screen") { dashboard.findViewById<View>(R.id.tvGoToHome)?.isShown == true }
        dashboard.findViewById<View>(R.id.tvGoToHome).performClick()
        val turned = Robolectric.buildActivity(OkrHomeActivity::class.java, SignedIn.nextScreen(dashboard)).setup()
        waitUntil("my objective in the list") { shows(turned.get(), "Ship the new catalogue") }
        // recreate destroys the activity and builds it again from its saved state; from here on
        // only turned.get() is the live screen.
        turned.recreate()
        // The rebuilt instance is handed to SignedIn.showWindow before any of its views are
        // checked for being shown.
        val screen = turned.get().also { SignedIn.showWindow(it) }
        waitUntil("my objective in the list again") { shows(screen, "Ship the new catalogue") }
        screen.findViewById<View>(R.id.layout_create_new).performClick()
        // The fragment's tag is registered before its view is built, so the wait checks for the
        // summary field inside the view, not just for the tag.
        waitUntil("the objective form") { screen.supportFragmentManager.findFragmentByTag("OkrObjectiveCreateDialogFragment")?.view?.findViewById<View>(R.id.okr_objective_summary_text) != null }
        val dialog = screen.supportFragmentManager.findFragmentByTag("OkrObjectiveCreateDialogFragment") as DialogFragment
        // settle(300) runs before the form is typed into.
        settle(300)
        dialog.requireView().findViewById<EditText>(R.id.okr_objective_summary_text).setText("Knit the sample scarves")
        // The save-as-draft action is fired through the toolbar menu directly, not by a touch.
        dialog.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_save_as_draft, 0)
        waitUntil("the draft stored") { objectives.first { Json.str(it, "name") == "Knit the sample scarves" } != null }
        waitUntil("the screen saying so") { shows(screen, "Draft saved") }
    }

    /** The Others' tab lists the objectives of the people the manager sees, as many as the tab counts; its reportees' filter keeps only his reports'. */
    @Test
    fun othersTabListsTheObjectivesItCounts() {
        // Owned by 103, this objective belongs to someone other than the manager (102), so it has
        // to be counted and listed under Others'.
        objectiveOf(103, "Paint the boundary wall")
        // The expected count covers INDIVIDUAL, not deleted, non-draft rows not assigned to 102.
        // If three such rows were stored before the seed, the tab must read "Others'  4", with two
        // spaces as the label check below spells it.
        val others = objectives.where { Json.str(it, "type") == "INDIVIDUAL" && Json.lng(it.getAsJsonObject("assignee"), "userId") != 102L
                && !it.get("isDeleted").asBoolean && Json.str(it, "state") != "DRAFT" }.size
        // This account is the manager, whose id is 102 in the filter above.
        val screen = tapWhenShown<OkrHomeActivity>(dashboard("ravi@bluebell.example", "ravi-pass-1"), R.id.tvGoToHome)
        var pane: MyAndOthersObjectiveFragment? = null
        waitUntil("the Others' tab with its count") {
            // Several MyAndOthersObjectiveFragment instances can exist at once; the one whose
            // tabType argument is INDIVIDUAL is kept in pane for the steps after the wait.
            pane = screen.supportFragmentManager.fragments.filterIsInstance<MyAndOthersObjectiveFragment>()
                .firstOrNull { it.arguments?.getString("tabType") == "INDIVIDUAL" }
            // Waiting for the exact label, count included, makes sure the count has loaded before
            // the tab is selected.
            pane?.view?.findViewById<TabLayout>(R.id.tl_okr_objective)?.getTabAt(1)?.text?.toString() == "Others'  $others"
        }
        pane!!.requireView().findViewById<TabLayout>(R.id.tl_okr_objective).getTabAt(1)!!.select()
        waitUntil("Asha's objective under Others'") {
            // The Others' list fragment's view stays null until the pager creates it, hence the
            // ?.let.
            pane!!.pagerAdapter.mOthersObjectiveFragment.view?.let { Screens.rowShowing(it, "Ship the new catalogue") } != null
        }
        val othersList = pane!!.pagerAdapter.mOthersObjectiveFragment
        waitUntil("Meera's objective under Others'") { Screens.rowShowing(othersList.requireView(), "Paint the boundary wall") != null }
        // Its filter offers the reportees' objectives in words; ticked, Meera's (his manager's) goes.
        screen.findViewById<Toolbar>(R.id.common_toolbar).menu.performIdentifierAction(R.id.menu_filter, 0)
        // The intent the home screen started for the filter is kept, because the filter's result
        // is later delivered against it.
        val asked = SignedIn.nextScreen(screen)
        val filter = SignedIn.follow<OkrFilterActivity>(asked)
        waitUntil("the reportees' choices") { shows(filter, "Reportees' objectives") && shows(filter, "Direct reportees only") }
        // The status box's hint must read "Status".
        assertEquals("Status", filter.findViewById<EditText>(R.id.stateFilterView).hint?.toString())
        // A from-date is picked as well, so the applied filter carries a date along with the
        // reportees' choice.
        SignedIn.pickDate(filter.findViewById(R.id.et_okr_filter_from_date), java.time.LocalDate.of(2025, 12, 1))
        SignedIn.touch(filter, "Reportees' objectives")
        SignedIn.touch(filter, "APPLY")
        // APPLY finishes the filter screen. Robolectric does not carry the result back on its own,
        // so the next line hands the filter's result code and intent to the home screen against
        // the request it made.
        waitUntil("the filter to close") { filter.isFinishing }
        shadowOf(screen).receiveResult(asked, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        // Once the filter applies, the objective seeded for owner 103 must leave the Others' list
        // while the catalogue objective stays.
        waitUntil("only Asha's objective under Others'") {
            Screens.texts(othersList.requireView()).none { it.contains("Paint the boundary wall") }
                && Screens.rowShowing(othersList.requireView(), "Ship the new catalogue") != null
        }
    }

    /** Aligning with no objective picked is refused, and the dialog says so. */
    @Test
    fun aligningNothingIsRefused() {
        // Index 1 opens the objective from the organization's tab.
        val screen = detail(dashboard(), "Be the easiest textile shop to order from", 1)
        waitUntil("the align action") { screen.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_align_objective)?.isVisible == true }
        // The align action is fired through the menu only after the wait shows it is visible.
        screen.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_align_objective, 0)
        waitUntil("the UnAlignedObjectiveDialogFragment shown") { screen.supportFragmentManager.findFragmentByTag("UnAlignedObjectiveDialogFragment")?.view != null }
        val dialog = screen.supportFragmentManager.findFragmentByTag("UnAlignedObjectiveDialogFragment") as DialogFragment
        // settle() lets the dialog lay out before its tabs are touched.
        settle()
        // the tabs stand above the pages that take the room left
        SignedIn.touch(dialog.requireView().findViewById<View>(R.id.okr_unalign_obj_viewpager_tabs), "Team")
        // Touching "Team" must move the pager to page 1.
        waitUntil("the team page") { dialog.requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.okr_unalign_obj_viewpager).currentItem == 1 }
        val align = dialog.requireView().findViewById<View>(R.id.okr_align_obj_btn)
        // The align button is shown and enabled with nothing picked, so the refusal has to come
        // from handling the click, not from a disabled button.
        assertTrue(align.isShown && align.isEnabled)
        SignedIn.touch(align)
        // The message is read from the dialog window's decor view, where it appears, not from the
        // fragment's own view.
        waitUntil("the refusal") { Screens.texts(dialog.requireDialog().window!!.decorView).contains("Pick an objective to align") }
        // After the refusal the dialog is still added; the refusal does not close it.
        assertTrue(dialog.isAdded)
    }

    /** Following someone else's objective is kept and turns the action into "unfollow"; the owner closes theirs. */
    @Test
    fun followingAndClosingAnObjectiveAreKept() {
        // theirs is an ORGANIZATION objective owned by 103 so it lists on tab 1; mine, owned by
        // 101, is the one closed and deleted later.
        val theirs = objectiveOf(103, "Open a second showroom", "ORGANIZATION")
        val mine = objectiveOf(101, "Photograph the spring line")
        val dashboard = dashboard()
        val screen = detail(dashboard, "Open a second showroom", 1)
        waitUntil("the objective") { shows(screen, "Open a second showroom") }
        // Follow stands under More on another's objective
        SignedIn.touch(more(screen), "Follow")
        // The follow is found in objectiveFollowers by entityId (the objective) and userId 101
        // (the follower).
        waitUntil("the follow stored") {
            Backend.store().table("objectiveFollowers").first { Json.lng(it, "entityId") == theirs && Json.lng(it, "userId") == 101L } != null
        }
        // The stored follow is not enough: the menu item's title must also switch to the unfollow
        // string.
        waitUntil("the unfollow action") {
            screen.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_follow)?.title?.toString() == screen.getString(R.string.okr_unfollow)
        }

        // The same dashboard instance opens the second detail, this time from tab 0, the user's
        // own objectives.
        val own = detail(dashboard, "Photograph the spring line")
        waitUntil("my objective") { shows(own, "Photograph the spring line") }
        own.findViewById<View>(R.id.btn_okr_close).performClick()
        // Closing writes CLOSED into the stored row's state; the button then turns into reopen.
        waitUntil("the objective closed") { Json.str(objectives.get(mine), "state") == "CLOSED" }
        waitUntil("the reopen action") { own.findViewById<TextView>(R.id.btn_okr_close).text.toString() == own.getString(R.string.okr_reopen) }
        // a closed objective's More offers Delete and no Edit; Delete, confirmed, deletes it
        val items = more(own)
        assertTrue(SignedIn.shows(items, "Delete") && !SignedIn.shows(items, "Edit"))
        SignedIn.touch(items, "Delete")
        // The confirmation is a MaterialDialog found as the latest dialog; its positive button
        // confirms the delete.
        waitUntil("the confirmation") { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.isShowing == true }
        SignedIn.touch((ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE))
        // Deleting flags isDeleted on the row rather than removing it, so objectives.get(mine)
        // still finds the row.
        waitUntil("the objective deleted") { objectives.get(mine).get("isDeleted").asBoolean }
    }

    /** Following an objective that its owner has just deleted says so, and no spinner keeps turning. */
    @Test
    fun followingADeletedObjectiveLeavesNoSpinner() {
        val theirs = objectiveOf(103, "Open a pop-up shop", "ORGANIZATION")
        val screen = detail(dashboard(), "Open a pop-up shop", 1)
        waitUntil("the objective") { shows(screen, "Open a pop-up shop") }
        // The row is flagged deleted in the store only after the detail has loaded, so the screen
        // still offers Follow while the backend already sees the objective as deleted.
        objectives.get(theirs).addProperty("isDeleted", true)
        SignedIn.touch(more(screen), "Follow")
        waitUntil("the refusal") { shows(screen, "This objective does not exist or was deleted") }
        // The progress bar must be hidden once the refusal shows.
        assertFalse("the spinner still turning", screen.findViewById<View>(R.id.progress_bar_okr_detail).isShown)
    }

    /** A check-in stores the key result's new value and the objective's progress. */
    @Test
    fun aCheckInUpdatesTheKeyResults() {
        // The seeded key result has a target of 10 and nothing completed, which the assertions at
        // the end rely on.
        val mine = objectiveOf(101, "Dye the autumn swatches")
        val screen = detail(dashboard(), "Dye the autumn swatches")
        waitUntil("my objective") { shows(screen, "Dye the autumn swatches") }
        screen.findViewById<View>(R.id.btn_okr_check_in).performClick()
        waitUntil("the CheckInDialogFragment shown") { screen.supportFragmentManager.findFragmentByTag("CheckInDialogFragment") != null }
        val dialog = screen.supportFragmentManager.findFragmentByTag("CheckInDialogFragment") as DialogFragment
        // settle(300) lets the dialog lay out before its lists are read.
        settle(300)
        // under the objective's name, the key result's box reads what it holds, and the question's box shows below
        val rows = dialog.requireView().findViewById<RecyclerView>(R.id.rv_check_in_key_result)
        // The key result rows are bound after layout, so the test waits for at least one child
        // before it reads row 0.
        waitUntil("the key result's row") { rows.childCount > 0 }
        val row = rows.getChildAt(0)
        assertTrue(SignedIn.shows(dialog.requireView(), "Dye the autumn swatches"))
        // The row's first two texts must be the key result's name and then the label of the value
        // box.
        assertEquals(listOf("Swatches dyed", "Reached so far"), Screens.texts(row).take(2))
        // The value box is touched before it is erased.
        SignedIn.touch(row.findViewById<EditText>(R.id.et_check_in_progress))
        // with the value erased, Done asks for the value rather than for key results
        row.findViewById<EditText>(R.id.et_check_in_progress).setText("")
        SignedIn.touch(dialog.requireView(), "Done")
        // The wait that follows looks for a prefix of the same message, so it holds only once the
        // whole message has gone.
        waitUntil("the message for the empty value") { SignedIn.shows(dialog.requireView().rootView, "Enter a value for each key result before checking in") }
        waitUntil("the message to go") { !SignedIn.shows(dialog.requireView().rootView, "Enter a value for each key result") }
        // 5 against the seeded target of 10 is the value behind the 50 percent checked below.
        row.findViewById<EditText>(R.id.et_check_in_progress).setText("5")
        val question = dialog.requireView().findViewById<RecyclerView>(R.id.rv_check_in_questions).getChildAt(0)
        // The question's label is its heading and its text joined by two spaces.
        assertEquals("Progress  What moved forward since the last check-in?", question.findViewById<TextView>(R.id.checkin_question_view).text.toString())
        // The answer box is touched before text is set in it, as the value box was.
        SignedIn.touch(question.findViewById<EditText>(R.id.question_subjective))
        question.findViewById<EditText>(R.id.question_subjective).setText("Two dye lots chosen")
        SignedIn.touch(dialog.requireView(), "Done")
        // The check-in is stored in objectiveCheckIns, keyed by objectiveId.
        waitUntil("the check-in stored") { Backend.store().table("objectiveCheckIns").first { Json.lng(it, "objectiveId") == mine } != null }
        val kr = objectives.get(mine).getAsJsonArray("keyResults")[0].asJsonObject
        // The key result's completed value becomes 5.0; the comparisons use a delta of 0.0, so
        // they must match exactly.
        assertEquals(5.0, kr.getAsJsonObject("completedMetricValue").get("value").asDouble, 0.0)
        // The objective's percentage is 5 of 10, that is 50.0, stored on the objective row itself.
        assertEquals(50.0, objectives.get(mine).get("completedMetricPercentage").asDouble, 0.0)
        // The typed answer is kept as responseText on the first entry of the check-in's
        // questionModelList.
        assertEquals("Two dye lots chosen", Json.str(Backend.store().table("objectiveCheckIns").first { Json.lng(it, "objectiveId") == mine }!!
            .getAsJsonArray("questionModelList")[0].asJsonObject, "responseText"))
    }

    /** A value typed to its three decimals can still be edited before its point. */
    @Test
    fun aCheckInValueWithThreeDecimalsCanStillBeEdited() {
        objectiveOf(101, "Weigh the dye lots")
        val screen = detail(dashboard(), "Weigh the dye lots")
        waitUntil("my objective") { shows(screen, "Weigh the dye lots") }
        screen.findViewById<View>(R.id.btn_okr_check_in).performClick()
        waitUntil("the CheckInDialogFragment shown") { screen.supportFragmentManager.findFragmentByTag("CheckInDialogFragment") != null }
        val dialog = screen.supportFragmentManager.findFragmentByTag("CheckInDialogFragment") as DialogFragment
        settle(300)
        val rows = dialog.requireView().findViewById<RecyclerView>(R.id.rv_check_in_key_result)
        waitUntil("the key result's row") { rows.childCount > 0 }
        // This is the progress box of the only key result the seed gives.
        val value = rows.getChildAt(0).findViewById<EditText>(R.id.et_check_in_progress)
        value.setText("")
        "2.125".forEach { value.text.append(it) }
        // With three decimals already typed, inserting "1" at position 0 must still be accepted:
        // 2.125 becomes 12.125.
        value.text.insert(0, "1")
        assertEquals("12.125", value.text.toString())
    }

    /** A comment on an objective is kept and listed. */
    @Test
    fun aCommentOnAnObjectiveIsKept() {
        val mine = objectiveOf(101, "Print the lookbook")
        val detail = detail(dashboard(), "Print the lookbook")
        waitUntil("my objective") { shows(detail, "Print the lookbook") }
        // The comments screen opens from the detail's comments area.
        val screen = SignedIn.tap<OKRCommentActivity>(detail, R.id.layout_comments)
        waitUntil("the comment box") { screen.findViewById<EditText>(R.id.tag_edit_text)?.isShown == true }
        screen.findViewById<EditText>(R.id.tag_edit_text).setText("Proofs arrive on Monday")
        // Sending stores the comment under objectiveComments with the objective's id and the exact
        // text.
        screen.findViewById<View>(R.id.comment_input_send_active_img).performClick()
        waitUntil("the comment stored") {
            Backend.store().table("objectiveComments").first { Json.lng(it, "objectiveId") == mine && Json.str(it, "text") == "Proofs arrive on Monday" } != null
        }
        // After sending, the box must be empty and the comment shown in the list.
        waitUntil("the comment listed") { screen.findViewById<EditText>(R.id.tag_edit_text).text.isEmpty() && shows(screen, "Proofs arrive on Monday") }
    }

    /** On the dashboard turned (made again from its saved state), the ask-feedback form shows one objective box, not a second one stacked. */
    @Test
    fun theTurnedDashboardAsksForFeedbackWithOneObjectiveBox() {
        // A second instance is built from the first's intent and the first is finished, so the
        // controller holds the only live dashboard to recreate.
        val opened = dashboard()
        val turned = Robolectric.buildActivity(OkrDashboardActivity::class.java, opened.intent).setup()
        opened.finish()
        waitUntil("the ask-feedback form") { turned.get().findViewById<View>(R.id.okr_create_assigning_to_rv)?.isShown == true }
        // Recreating from saved state is where a second objective box could get stacked, so the
        // count is taken after it.
        turned.recreate()
        val screen = turned.get().also { SignedIn.showWindow(it) }
        waitUntil("the ask-feedback form again") { screen.findViewById<View>(R.id.okr_create_assigning_to_rv)?.isShown == true }
        // settle() runs before the count so that any view added late is included.
        settle()
        // Every AutoCompleteTextView under the decor view is counted if it is shown and its hint
        // is "Objective"; exactly one must match.
        assertEquals(1, SignedIn.viewsOf(screen.window.decorView, AutoCompleteTextView::class.java)
            .count { it.isShown && it.hint?.toString() == "Objective" })
    }

    /**
     * Asha asks Ravi for feedback on her objective from the dashboard's "ask" tab (whom, which
     * objective); Ravi's "offer" tab lists the request, he answers it on the objective's comments,
     * and Asha reads his answer there.
     */
    @Test
    fun feedbackAskedOfSomeoneIsOfferedAndAnswered() {
        // Owned by 101, this objective is one the search offers to the default account.
        objectiveOf(101, "Weave the autumn throws")
        val screen = dashboard()
        waitUntil("the ask-feedback form") { screen.findViewById<View>(R.id.okr_create_assigning_to_rv)?.isShown == true }
        // The confirm button stays hidden until a person is picked.
        assertTrue("no confirmation before a person is picked", !screen.findViewById<View>(R.id.feedback_confirm).isShown)
        // the button that picks whom to ask shows its picture, and a finger on it opens the picker
        SignedIn.assertDrawn(screen.window.decorView, R.id.okr_create_assigning_to_rv)
        // The touch starts the person picker, which the engage Screens helper drives from the
        // intent the dashboard started.
        SignedIn.touch(screen.findViewById<View>(R.id.okr_create_assigning_to_rv))
        com.elvavel.app.engage.Screens.pickPerson(screen, SignedIn.nextScreen(screen), "Ravi Menon")
        // After the pick, the confirm button shows along with the picked person's name.
        waitUntil("the confirmation for Ravi") { screen.findViewById<View>(R.id.feedback_confirm).isShown && shows(screen, "Ravi Menon") }
        val search = screen.findViewById<AutoCompleteTextView>(R.id.actv_okr_objective_search)
        assertEquals("Objective", search.hint?.toString())
        // The search's adapter fills after a delay and can be null at first, so the count falls
        // back to 0 until the item is there.
        waitUntil("the objective offered") { (0 until (search.adapter?.count ?: 0)).any { (search.adapter.getItem(it) as? OkrObjectiveSearchItem)?.name == "Weave the autumn throws" } }
        // The adapter position of the objective is found again, now that the wait has proved it is
        // there.
        val objective = (0 until search.adapter.count).first { (search.adapter.getItem(it) as? OkrObjectiveSearchItem)?.name == "Weave the autumn throws" }
        // The click listener is called directly with a throwaway ListView bound to the same
        // adapter, so a listener that reads the item through the parent's adapter gets this
        // objective at that position.
        search.onItemClickListener.onItemClick(ListView(screen).apply { adapter = search.adapter }, null, objective, 0)
        screen.findViewById<View>(R.id.feedback_confirm).performClick()
        // Sending hides the confirm button, which marks that the request has been sent.
        waitUntil("the request sent") { !screen.findViewById<View>(R.id.feedback_confirm).isShown }
        val sent = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue(Screens.texts(sent.view).contains("We asked Ravi Menon for feedback on Weave the autumn throws"))
        // The positive button closes the message before the second account signs in.
        sent.getActionButton(WhichButton.POSITIVE).performClick()

        // The second account signs in; tab 1 of the feedback pane is its offer tab.
        val ravis = dashboard("ravi@bluebell.example", "ravi-pass-1")
        tab(ravis, R.id.okr_dashboard_fl_feedback, 1)
        waitUntil("the request on Ravi's offer tab") { shows(ravis, "Asha Rao asked for your feedback on Weave the autumn throws") }
        // The objective's detail opens from the request's row on the offer tab.
        val offered = Screens.openRow<OKRDetailActivity>(ravis, "Weave the autumn throws")
        val comments = SignedIn.tap<OKRCommentActivity>(offered, R.id.layout_comments)
        waitUntil("the comment box") { comments.findViewById<EditText>(R.id.tag_edit_text)?.isShown == true }
        comments.findViewById<EditText>(R.id.tag_edit_text).setText("The colours work; add a grey one")
        comments.findViewById<View>(R.id.comment_input_send_active_img).performClick()
        waitUntil("Ravi's answer listed") {
            comments.findViewById<EditText>(R.id.tag_edit_text).text.isEmpty() && shows(comments, "The colours work; add a grey one")
        }

        // Back as the default account, the objective opens from the objectives screen's list, not
        // from the feedback pane.
        val mine = Screens.openRow<OKRDetailActivity>(tapWhenShown<OkrHomeActivity>(dashboard(), R.id.tvGoToHome), "Weave the autumn throws")
        val answers = SignedIn.tap<OKRCommentActivity>(mine, R.id.layout_comments)
        waitUntil("Ravi's answer on Asha's objective") { shows(answers, "The colours work; add a grey one") }
    }

    /** On an organization objective the user aligns an unaligned objective of theirs under it. */
    @Test
    fun anObjectiveIsAlignedUnderAnOrganizationObjective() {
        // mine is owned by 101 and so can be aligned. The objective seeded for 102 must stay out
        // of this user's list, as the check after the wait asserts.
        val mine = objectiveOf(101, "Frame the window display")
        objectiveOf(102, "Stock the Pune showroom")
        val screen = detail(dashboard(), "Be the easiest textile shop to order from", 1)
        waitUntil("the align action") { screen.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_align_objective)?.isVisible == true }
        screen.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_align_objective, 0)
        waitUntil("the UnAlignedObjectiveDialogFragment shown") { screen.supportFragmentManager.findFragmentByTag("UnAlignedObjectiveDialogFragment")?.view != null }
        val dialog = screen.supportFragmentManager.findFragmentByTag("UnAlignedObjectiveDialogFragment") as DialogFragment
        var row: View? = null
        waitUntil("my unaligned objective in the list") {
            row = Screens.rowShowing(dialog.requireView(), "Frame the window display"); row != null
        }
        assertTrue(Screens.texts(dialog.requireView()).none { it == "Stock the Pune showroom" })
        assertEquals("Search objectives", dialog.requireView().findViewById<EditText>(R.id.searchEditText).hint)
        // The objective is picked by clicking its name view inside the row.
        row!!.findViewById<View>(R.id.obj_name).performClick()
        dialog.requireView().findViewById<View>(R.id.okr_align_obj_btn).performClick()
        // The stored row's parentId must become 1 once align is clicked.
        waitUntil("the objective aligned") { Json.lng(objectives.get(mine), "parentId") == 1L }
        // A fresh dashboard opens the aligned objective, and its detail must name the organization
        // objective it now sits under.
        val own = detail(dashboard(), "Frame the window display")
        waitUntil("my objective's detail naming the objective it is aligned under") {
            own.findViewById<TextView>(R.id.tv_okr_details_aligned_obj_value).let { it.isShown && it.text.toString() == "Be the easiest textile shop to order from" }
        }
    }

    /** An objective needs a name; with one it is kept as the user's draft. A lead's form offers an individual or a team objective. */
    @Test
    fun anObjectiveIsSavedAsADraftOnlyWithAName() {
        // The lead's account opens the objectives screen; settle() runs before the create button
        // is clicked.
        val screen = tapWhenShown<OkrHomeActivity>(dashboard("ravi@bluebell.example", "ravi-pass-1"), R.id.tvGoToHome)
        settle()
        screen.findViewById<View>(R.id.layout_create_new).performClick()
        waitUntil("the OkrObjectiveCreateDialogFragment shown") { screen.supportFragmentManager.findFragmentByTag("OkrObjectiveCreateDialogFragment") != null }
        val dialog = screen.supportFragmentManager.findFragmentByTag("OkrObjectiveCreateDialogFragment") as DialogFragment
        waitUntil("the objective form") { dialog.view?.findViewById<View>(R.id.okr_objective_summary_text) != null }
        settle(300)
        val form = Screens.texts(dialog.requireView())
        // For this account the form offers Individual and Team but no Organization, and "Add a key
        // result" shows only while there is no key result yet.
        assertTrue(form.containsAll(listOf("For", "Individual", "Team", "Key results", "Add a key result")) && "Organization" !in form)
        assertTrue("Add another key result" !in form)
        // a team objective asks for its teams under a label, which goes with the search for another type
        dialog.requireView().findViewById<View>(R.id.okr_team_objective).performClick()
        // The team label shows only while Team is picked; switching back to Individual removes it.
        settle(300)
        assertTrue(Screens.texts(dialog.requireView()).contains("Teams this objective is for"))
        dialog.requireView().findViewById<View>(R.id.okr_individual_objective).performClick()
        settle(300)
        assertFalse(Screens.texts(dialog.requireView()).contains("Teams this objective is for"))
        // The hints of the name, description and date boxes are checked in this order.
        assertEquals(listOf("Objective", "Description", "Start date", "Due date"), listOf(R.id.okr_objective_summary_text, R.id.okr_objective_desp_text,
            R.id.okr_objectives_start_date_text, R.id.okr_objectives_due_date_text).map { dialog.requireView().findViewById<EditText>(it).hint?.toString() })
        // The row count is taken before Done is touched, so the missing-name case can be shown to
        // store nothing.
        val before = objectives.size()
        SignedIn.touch(dialog.requireView(), "Done")
        settle(300)
        // Done with no name puts the summary error on the name's TextInputLayout, and nothing is
        // stored.
        assertEquals(screen.getString(R.string.okr_objective_summary_error),
            dialog.requireView().findViewById<TextInputLayout>(R.id.okr_objective_summary_view).error?.toString())
        assertEquals(before, objectives.size())

        dialog.requireView().findViewById<EditText>(R.id.okr_objective_summary_text).setText("Source organic cotton")
        // The unit passed is the label for the "other" unit, read from resources.
        addKeyResult(dialog, "Bales bought", screen.getString(R.string.goal_detail_target_unit_value_other), "12")
        // With a key result the form offers only "Add another key result", below the list.
        Screens.texts(dialog.requireView()).let { assertTrue("Add another key result" in it && "Add a key result" !in it) }
        // The draft is saved through the toolbar action; Done would store it as an active
        // objective, as the next test shows.
        dialog.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_save_as_draft, 0)
        waitUntil("the draft stored") { objectives.first { Json.str(it, "name") == "Source organic cotton" } != null }
        val draft = objectives.first { Json.str(it, "name") == "Source organic cotton" }!!
        assertEquals("DRAFT", Json.str(draft, "state"))
        // The draft is assigned to 102, the account signed in for this test.
        assertEquals(102L, Json.lng(draft.getAsJsonObject("assignee"), "userId"))
        // the key result keeps the unit picked for it (the customer's UNIT_OTHER) and its target.
        val target = draft.getAsJsonArray("keyResults")[0].asJsonObject.getAsJsonObject("targetMetric")
        // unitId 2 is the same unit id that objectiveOf seeds for UNIT_OTHER.
        assertEquals(2L, Json.lng(target, "unitId"))
        assertEquals(12.0, target.get("value").asDouble, 0.0)
        // Reopened from the Drafts tab, the form shows the key result with its target and unit.
        screen.findViewById<TabLayout>(R.id.common_tab_layout).getTabAt(4)!!.select()
        var row: View? = null
        waitUntil("the draft on the Drafts tab") { row = Screens.rowShowing(screen, "Source organic cotton"); row != null }
        row!!.performClick()
        waitUntil("the draft's key result with its target and unit") {
            // The reopened form is looked up in each fragment's child fragment manager. "Target 12
            // Other" is the target value followed by the unit's label.
            screen.supportFragmentManager.fragments.mapNotNull { it.childFragmentManager.findFragmentByTag("OkrObjectiveCreateDialogFragment")?.view }
                .any { Screens.texts(it).containsAll(listOf("Bales bought", "Target 12 Other")) }
        }
    }

    /**
     * An objective with two key results and its dates, each picked at one touch, is
     * saved by touching Done; its detail's More holds Edit, which opens the form filled, and Done keeps the new name.
     */
    @Test
    fun anObjectiveSavedWithDoneIsEditedFromMore() {
        // The default account creates this objective, so it later shows on tab 0 of the dashboard.
        val screen = tapWhenShown<OkrHomeActivity>(dashboard(), R.id.tvGoToHome)
        settle()
        SignedIn.touch(screen.findViewById<View>(R.id.layout_create_new))
        waitUntil("the objective form") { screen.supportFragmentManager.findFragmentByTag("OkrObjectiveCreateDialogFragment")?.view != null }
        val dialog = screen.supportFragmentManager.findFragmentByTag("OkrObjectiveCreateDialogFragment") as DialogFragment
        settle(300)
        dialog.requireView().findViewById<EditText>(R.id.okr_objective_summary_text).setText("Card the alpaca fleece")
        val unit = screen.getString(R.string.goal_detail_target_unit_value_other)
        addKeyResult(dialog, "Fleeces carded", unit, "30")
        // The second key result uses "Add another key result", since the form stops offering "Add
        // a key result" once one exists.
        addKeyResult(dialog, "Skeins spun", unit, "12", "Add another key result")
        // The start date is today and the due date two months later, so the start comes before the
        // due date.
        val today = java.time.LocalDate.now()
        SignedIn.pickDate(dialog.requireView().findViewById(R.id.okr_objectives_start_date_text), today)
        SignedIn.pickDate(dialog.requireView().findViewById(R.id.okr_objectives_due_date_text), today.plusMonths(2))
        SignedIn.touch(dialog.requireView(), "Done")
        waitUntil("the objective stored") { objectives.first { Json.str(it, "name") == "Card the alpaca fleece" } != null }
        val made = objectives.first { Json.str(it, "name") == "Card the alpaca fleece" }!!
        // Done stores the objective as ACTIVE with both key results.
        assertEquals("ACTIVE", Json.str(made, "state"))
        assertEquals(2, made.getAsJsonArray("keyResults").size())

        // A fresh dashboard opens the new objective's detail.
        val detail = detail(dashboard(), "Card the alpaca fleece")
        waitUntil("my objective") { shows(detail, "Card the alpaca fleece") }
        val items = more(detail)
        assertTrue(SignedIn.shows(items, "Edit") && SignedIn.shows(items, "Delete"))
        SignedIn.touch(items, "Edit")
        // The edit form is found on the detail's fragment manager, and it counts as filled once
        // the second key result's name shows.
        waitUntil("the filled form") {
            detail.supportFragmentManager.findFragmentByTag("OkrObjectiveCreateDialogFragment")?.view?.let { SignedIn.shows(it, "Skeins spun") } == true
        }
        val edit = detail.supportFragmentManager.findFragmentByTag("OkrObjectiveCreateDialogFragment") as DialogFragment
        edit.requireView().findViewById<EditText>(R.id.okr_objective_summary_text).setText("Card and comb the alpaca fleece")
        SignedIn.touch(edit.requireView(), "Done")
        // The rename is checked on the same row, looked up by the id of the objective first
        // stored.
        waitUntil("the new name stored") { Json.str(objectives.get(Json.lng(made, "id")!!), "name") == "Card and comb the alpaca fleece" }
    }

    /** An admin's form asks what the objective is aligned to, except for an organization objective. */
    @Test
    fun anOrganizationObjectiveIsAlignedToNothing() {
        // This is the admin's account; the create form is read once its view exists.
        val screen = tapWhenShown<OkrHomeActivity>(dashboard("meera@bluebell.example", "meera-pass-1"), R.id.tvGoToHome)
        settle()
        screen.findViewById<View>(R.id.layout_create_new).performClick()
        waitUntil("the OkrObjectiveCreateDialogFragment shown") { screen.supportFragmentManager.findFragmentByTag("OkrObjectiveCreateDialogFragment")?.view != null }
        val form = (screen.supportFragmentManager.findFragmentByTag("OkrObjectiveCreateDialogFragment") as DialogFragment).requireView()
        settle(300)
        val aligned = form.findViewById<EditText>(R.id.okr_align_objectives_search_val)
        // For an individual objective the "Aligned to" box is shown; picking Organization hides it
        // and picking Individual brings it back.
        assertTrue(aligned.isShown && aligned.hint?.toString() == "Aligned to")
        form.findViewById<View>(R.id.okr_org_objective).performClick()
        settle(300)
        assertFalse(aligned.isShown)
        form.findViewById<View>(R.id.okr_individual_objective).performClick()
        settle(300)
        assertTrue(aligned.isShown)
    }

    /** Adds a key result to the objective form by touching [button]: its title, a unit picked from the units offered, and its target. */
    private fun addKeyResult(form: DialogFragment, title: String, unit: String, value: String, button: String = "Add a key result") {
        // The button is touched by its label, so callers pass "Add another key result" once the
        // form already holds one.
        SignedIn.touch(form.requireView(), button)
        var dialog: DialogFragment? = null
        waitUntil("the KeyResultDialogFragment shown") {
            // The key-result dialog is a child fragment of the form, so it is looked up on the
            // form's childFragmentManager; the wait holds once its unit box exists.
            dialog = form.childFragmentManager.findFragmentByTag("KeyResultDialogFragment") as DialogFragment?
            dialog?.view?.findViewById<View>(R.id.target_metric_actv) != null
        }
        val view = dialog!!.requireView()
        // the new key result's heading, and its name box says what it is
        assertTrue(Screens.texts(view).contains("New key result"))
        assertEquals("Key result", view.findViewById<TextInputLayout>(R.id.okr_key_results_title_view).hint?.toString())
        // The heading and the name box's hint are checked before the title is typed.
        view.findViewById<EditText>(R.id.okr_key_results_title_text).setText(title)
        val units = view.findViewById<AutoCompleteTextView>(R.id.target_metric_actv)
        // Only the first four characters (all of them for a shorter label) are typed, which
        // filters the units offered in the dropdown.
        units.setText(unit.take(4))
        // offered() gives the adapter position of the GoalConfigItem whose unit equals the full
        // label, or null while the adapter lacks it.
        fun offered() = (0 until (units.adapter?.count ?: 0)).firstOrNull { (units.adapter.getItem(it) as? GoalConfigItem)?.unit == unit }
        waitUntil("the unit offered") { offered() != null }
        // The unit is picked the same way the objective search picks its item: the click listener
        // is called with a throwaway ListView on the same adapter.
        units.onItemClickListener.onItemClick(ListView(units.context).apply { adapter = units.adapter }, null, offered()!!, 0)
        view.findViewById<EditText>(R.id.target_metric_value_et).setText(value)
        view.findViewById<View>(R.id.okr_add_key_result_btn).performClick()
        // The dialog's add button closes the step; the helper returns only once the title appears
        // on the form.
        waitUntil("the key result on the form") { Screens.texts(form.requireView()).any { it.contains(title) } }
    }
}
