/*
 * Robolectric tests that drive the home screen's Hum tab and bottom navigation for seeded users,
 * checking what the screens show and what lands in the backend store. Each test runs inside
 * HumScreens.bottomNavigation, signs in through HumScreens.hum to get the home activity and its
 * Hum fragment, then polls with waitFor before touching views. Rows a test creates through insert
 * are recorded and deleted after the test, along with every nudge. Seeded objects a test changes
 * in place (a user's manager, a profile's joining date) are put back in its finally block.
 */
package com.elvavel.app.reviews

import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.elvavel.app.AppTestRunner
import com.elvavel.app.R
import com.elvavel.app.SignedIn
import com.elvavel.app.SignedIn.shows
import com.elvavel.app.SignedIn.waitFor
import com.elvavel.app.engage.Screens
import com.elvavel.app.features.homepage.view.activity.HomePageActivity
import com.elvavel.app.features.ideate.idea.view.activity.IdeaDetailActivity
import com.elvavel.app.features.people.view.fragment.PeopleHomeFragment
import com.elvavel.app.features.teamHum.view.activity.AllIdeaActivity
import com.elvavel.app.features.teamHum.view.activity.AllOneOnOneActivity
import com.elvavel.app.features.teamHum.view.fragment.MyHumHomeFragment
import com.elvavel.app.features.teamHum.view.fragment.TeamHumHomeFragment
import com.elvavel.standin.Backend
import com.elvavel.standin.Json
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog

/** The Hum tab and the home's bottom navigation: Team Hum for a team lead, My Hum for the others, People. */
@RunWith(AppTestRunner::class)
class TeamHumTest {

    /**
     * A getter, so every use asks Backend.store() again instead of keeping the store it saw first.
     */
    private val store get() = Backend.store()
    /**
     * Table name and id of each row this test created, in creation order; JUnit builds a new
     * instance per test, so the list starts empty for each.
     */
    private val added = mutableListOf<Pair<String, Long>>()

    /**
     * Fields go in as name, value pairs; the store's answer must carry an "id", or the !! throws
     * before the row is recorded for removal.
     */
    private fun insert(table: String, vararg fields: Any): Long =
        Json.lng(store.table(table).insert(Json.obj(*fields)), "id")!!.also { added += table to it }

    /** A new open task of Asha's, given by Ravi: the first on the team's board, newest first. */
    private fun ashasTask() = insert("tasks", "customerId", 1, "title", "Sketch the spring banner", "dueDate", store.now() + 7L * 24 * 3600 * 1000,
        "assignees", listOf(Json.obj("userId", 101, "order", 0)), "tags", listOf<Any>(), "attachments", listOf<Any>(), "huddleInfoModels", listOf<Any>(),
        "status", false, "active", true, "createdBy", 102, "createdOn", store.now(), "updatedOn", store.now())

    /**
     * Runs after every test, even a failed one, so the next test finds the seeded tables as they
     * were.
     */
    @After
    fun removeWhatTheTestAdded() {
        added.forEach { (table, id) -> store.table(table).remove(id) }
        // Every nudge row goes, not just those of this test, since the app writes nudges itself
        // and insert never records them.
        store.table("nudges").all().forEach { store.table("nudges").remove(Json.lng(it, "id")!!) }
    }

    /** The lead's Hum tab shows the team's dashboard; acting on the recognition nudge recognises a member and the nudge says so. */
    @Test
    fun aLeadSeesTheTeamAndActsOnANudge() = HumScreens.bottomNavigation {
        // Due a week after now: 7 * 24 * 3600 * 1000 = 604,800,000 ms, computed as Long because of
        // 7L.
        ashasTask()
        // The pair is the home activity and the fragment the Hum tab shows.
        val (home, hum) = HumScreens.hum("ravi@bluebell.example", "ravi-pass-1")
        // Ravi leads a team, so his tab is the team dashboard rather than My Hum.
        assertTrue(hum is TeamHumHomeFragment)
        val waiting = "people in your team are waiting for a word of recognition"
        // Polls until all six texts show at once; the survey line is the app's own empty-survey
        // string.
        waitFor("the team's sections") {
            listOf("Asha Rao", "Neel Shah", "Double-sided printing by default", "Sketch the spring banner", waiting,
                home.getString(R.string.teamhum_survey_empty)).all { shows(hum.view, it) }
        }
        // the nudge's open button shows its picture and says what it does
        SignedIn.assertDrawn(hum.requireView(), R.id.iv_nudge_open)
        // The icon must carry a spoken description, not only be drawn.
        assertEquals("Read more about this nudge", hum.requireView().findViewById<View>(R.id.iv_nudge_open).contentDescription)

        // The nudge's own words are the touch target that opens the recognition form.
        Screens.tappable(hum.requireView(), waiting)!!.performClick()
        var dialog: DialogFragment? = null
        // The dialog is looked up in the fragment's child manager and is assigned inside the
        // lambda; the wait also needs its view, which exists only once it is created.
        waitFor("the recognition form") {
            dialog = hum.childFragmentManager.findFragmentByTag("RecognizeCreateDialogFragment") as DialogFragment?
            dialog?.view != null
        }
        val form = dialog!!.requireView()
        // Opens the person picker as the next screen; the pick carries Asha back to the form.
        form.findViewById<View>(R.id.layout_recognize_add_assignee).performClick()
        Screens.pickPerson(home, SignedIn.nextScreen(home), "Asha Rao")
        form.findViewById<EditText>(R.id.et_recognize_create_message).setText("Great mock-ups this week")
        // Submitting before the categories load would send the form without them, so the test
        // waits for the spinner to go.
        waitFor("the categories") { form.findViewById<View>(R.id.progress_bar_recognize_create).visibility != View.VISIBLE }
        form.findViewById<View>(R.id.btn_recognize_create_submit).performClick()
        // The app writes this row itself, so it is found by its message and then recorded for
        // removal.
        val recognition = Screens.waitForRow("recognitions", "the recognition") { Json.str(it, "message") == "Great mock-ups this week" }
        added += "recognitions" to Json.lng(recognition, "id")!!
        // 101 is Asha's user id, the assignee in ashasTask.
        assertEquals(101L, Json.lng(recognition, "recognizeeUserId"))
        // The recognition nudge's stored decision after it was acted on.
        assertEquals("NUDGE_DECISION_NO_ACTION_TAKEN", Json.str(store.table("nudges").first { Json.str(it, "nudgeType") == "RECOGNITION" }!!, "nudgeDecisionType"))
        waitFor("the nudge done") { shows(hum.view, "you recognised your team this month") }
    }

    /**
     * With no one reporting to him, Ravi's 1:1 nudge opens the team's 1:1s, empty, and a finger on the
     * empty state's "Plan 1:1s" opens the 1:1 cadence form.
     */
    @Test
    fun theEmptyTeamOne2OnesOfferToPlanThem() = HumScreens.bottomNavigation {
        // Users 101 and 105 report to Ravi (102); moving them to 103 leaves him with no reports
        // until finally restores 102.
        val reports = listOf(101L, 105L).map { store.user(it)!! }
        reports.forEach { it.managerId = 103L }
        try {
            val (home, hum) = HumScreens.hum("ravi@bluebell.example", "ravi-pass-1")
            val upToDate = "Good job: your 1:1s are up to date."
            // Waits for a tappable view, because the text alone may show before its click target
            // exists.
            waitFor("the 1:1 nudge") { Screens.tappable(hum.requireView(), upToDate) != null }
            Screens.tappable(hum.requireView(), upToDate)!!.performClick()
            // Opens the activity the home screen started from the nudge.
            val all = SignedIn.follow<AllOneOnOneActivity>(SignedIn.nextScreen(home))
            waitFor("the empty team 1:1s") { shows(all, "No 1:1s with your team yet") }
            SignedIn.touch(all, "Plan 1:1s")
            // The cadence form is a dialog fragment known only by its tag.
            waitFor("the cadence form") { all.supportFragmentManager.findFragmentByTag("One2OneScheduleDialogFragment") != null }
        } finally {
            reports.forEach { it.managerId = 102L }
        }
    }

    /** "view all" on the team's ideas opens their whole list. */
    @Test
    fun theTeamsIdeasOpenInFull() = HumScreens.bottomNavigation {
        val (home, hum) = HumScreens.hum("ravi@bluebell.example", "ravi-pass-1")
        waitFor("the team's ideas") { shows(hum.view, "Double-sided printing by default") }
        hum.requireView().findViewById<View>(R.id.tv_view_all).performClick()
        val ideas = SignedIn.follow<AllIdeaActivity>(SignedIn.nextScreen(home))
        waitFor("the list of the team's ideas") { shows(ideas, "Double-sided printing by default") }
    }

    /**
     * Ravi reads all of the team's ideas to the second page's end, deletes one of his from its detail, and
     * the reloaded list still pages on to the team's oldest idea.
     */
    @Test
    fun theTeamsIdeasPageOnAfterOneIsDeleted() = HumScreens.bottomNavigation {
        (1..12).forEach { insert("ideas", "customerId", 1, "title", "Team idea $it", "ideatorIds", listOf(102), "createdBy", 102, "createdOn", it.toLong(),
            "attachments", listOf<Any>(), "applicableTeams", listOf<Any>(), "isPinned", false, "shortlisted", false) }
        // The ideas above carry createdOn 1 to 12, so "Team idea 1" is the oldest and "Team idea
        // 12" the newest.
        val (home, hum) = HumScreens.hum("ravi@bluebell.example", "ravi-pass-1")
        waitFor("the team's ideas") { shows(hum.view, "Double-sided printing by default") }
        hum.requireView().findViewById<View>(R.id.tv_view_all).performClick()
        val ideas = SignedIn.follow<AllIdeaActivity>(SignedIn.nextScreen(home))
        // inList throws when the title is absent, so runCatching turns it into a yes or no; a
        // lambda, so it can be asked again after the reload.
        val oldest = { runCatching { SignedIn.inList(ideas.findViewById(R.id.rv_ideation), "Team idea 1") }.isSuccess }
        waitFor("the oldest idea, on the second page") { oldest() }
        SignedIn.touch(SignedIn.inList(ideas.findViewById(R.id.rv_ideation), "Team idea 12"))
        val detail = SignedIn.follow<IdeaDetailActivity>(SignedIn.nextScreen(ideas))
        waitFor("the idea's detail") { shows(detail, "Team idea 12") }
        // Delete is a toolbar menu action, fired directly instead of through the menu popup.
        detail.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_delete, 0)
        // The confirmation is the latest dialog Robolectric has seen; the wait ends only once it
        // is a MaterialDialog that shows.
        waitFor("the confirmation") { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.isShowing == true }
        SignedIn.touch((ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE))
        // Checks the store itself, not the screen, before waiting on the reloaded list.
        waitFor("the idea deleted") { store.table("ideas").all().none { Json.str(it, "title") == "Team idea 12" } }
        waitFor("the oldest idea, after the list reloads") { oldest() }
    }

    /** An employee's Hum tab shows My Hum with their own 1:1s, tasks, ideas and complaints. */
    @Test
    fun anEmployeeSeesMyHum() = HumScreens.bottomNavigation {
        // the first of Asha's open tasks, as the task list answers them (the task tests complete some)
        val task = store.table("tasks").first { Json.str(it, "status") != "true" && Json.str(it, "active") != "false"
            && (Json.lng(it, "createdBy") == 101L || it.getAsJsonArray("assignees").any { a -> Json.lng(a.asJsonObject, "userId") == 101L }) }!!
        // Asha's own idea and complaint; the complaint names 103 as its viewer.
        insert("ideas", "customerId", 1, "title", "A quiet room on floor 2", "ideatorIds", listOf(101), "createdBy", 101,
            "createdOn", store.now(), "attachments", listOf<Any>(), "applicableTeams", listOf<Any>(), "isPinned", false, "shortlisted", false)
        insert("complaints", "customerId", 1, "createdBy", 101, "title", "The printer jams every day", "isAnonymous", false,
            "status", "OPEN", "publishedState", "UNPUBLISHED", "createdOn", store.now(), "viewerIds", listOf(103), "tags", listOf<Any>(), "attachments", listOf<Any>())
        // Only the fragment is needed, so the home activity is dropped.
        val (_, hum) = HumScreens.hum("asha@bluebell.example", "asha-pass-1")
        assertTrue(hum is MyHumHomeFragment)
        waitFor("Asha's 1:1s, tasks, ideas and complaints") {
            // "Ravi Menon" stands for Asha's 1:1 with her lead.
            listOf("Ravi Menon", Json.str(task, "title")!!, "A quiet room on floor 2", "The printer jams every day").all { shows(hum.view, it) }
        }
    }

    /** New Joinees' "view all" on the home selects People in the bottom navigation (Kiran joined ten days ago). */
    @Test
    fun viewAllNewJoineesSelectsPeople() = HumScreens.bottomNavigation {
        // Profile 104 is Kiran's; the old joining date is kept so the finally block can write it
        // back.
        val kiran = store.table("profiles").get(104)!!
        val joined = kiran.get("dateOfJoining")
        // Ten days before now: 10 * 24 * 3600 * 1000 = 864,000,000 ms.
        kiran.addProperty("dateOfJoining", store.now() - 10L * 24 * 3600 * 1000)
        try {
            val home = SignedIn.home() as HomePageActivity
            // A lambda, so each wait finds the fragment's current view instead of one held from
            // before.
            val joinees = { home.supportFragmentManager.findFragmentByTag("NewJoineesHomePageFragment")?.view }
            waitFor("the new joinees") { shows(joinees(), "Kiran Das") }
            joinees()!!.findViewById<View>(R.id.home_component_view_all).performClick()
            // The People fragment must be on screen, not just added.
            waitFor("People") { home.supportFragmentManager.findFragmentByTag("PeopleHomeFragment")?.view?.isShown == true }
            assertTrue(home.supportFragmentManager.findFragmentByTag("PeopleHomeFragment") is PeopleHomeFragment)
            assertEquals(R.id.nav_bottom_people, home.findViewById<BottomNavigationView>(R.id.home_bottom_navigation).selectedItemId)
            // The home fragment is hidden rather than removed when People is selected.
            assertTrue(home.supportFragmentManager.findFragmentByTag("HomePageFragment")!!.isHidden)
        } finally {
            kiran.add("dateOfJoining", joined)
        }
    }
}
