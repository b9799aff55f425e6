package com.elvavel.app.home

import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.AppTestRunner
import com.elvavel.app.R
import com.elvavel.app.SignedIn
import com.elvavel.app.SignedIn.waitFor
import com.elvavel.app.base.MainActivity
import com.elvavel.app.engage.Screens
import com.elvavel.app.features.task.view.activity.TaskDetailActivity
import com.elvavel.app.features.globalSearch.view.activity.GlobalSearchActivity
import com.elvavel.app.SignedIn.shows
import com.elvavel.app.SignedIn.texts
import com.elvavel.standin.Backend
import com.elvavel.standin.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** The home feed (legacy home) and the global search, signed in as Asha. */
@RunWith(AppTestRunner::class)
class HomeFeedTest {

    private val store get() = Backend.store()

    private fun unseen() = store.table("feed").where { Json.lng(it, "userId") == 101L && !it.get("seen").asBoolean }

    /** Home lists the user's notifications and marks them seen up to the newest. */
    @Test
    fun homeShowsTheUsersFeedAndMarksItSeen() {
        val unseenBefore = unseen()
        try {
            val next = SignedIn.signIn()
            assertEquals(MainActivity::class.java.name, next.component!!.className)
            val home = SignedIn.open(MainActivity::class.java, next)
            val feed = { home.findViewById<android.view.View>(R.id.rv_dashboard_feed) }
            waitFor("the feed") { shows(feed(), "Order dye samples") }
            assertEquals(true, shows(feed(), "Meera Iyer recognized you for Team Spirit"))
            waitFor("the feed marked seen") { unseen().isEmpty() }
        } finally {
            unseenBefore.forEach { it.addProperty("seen", false) }
        }
    }

    /** A feed item opens what it links to, through the app's deep link: the seeded task. */
    @Test
    fun aFeedItemOpensTheTaskItLinksTo() {
        val home = SignedIn.home()
        val feed = home.findViewById<RecyclerView>(R.id.rv_dashboard_feed)
        waitFor("the feed") { shows(feed, "Order dye samples") }
        val row = (0 until feed.childCount).map { feed.getChildAt(it) }.first { shows(it, "Order dye samples") }
        SignedIn.touch(row, "View task")
        val bridge = SignedIn.follow<android.app.Activity>(SignedIn.nextScreen(home))
        val task = SignedIn.follow<TaskDetailActivity>(SignedIn.nextScreen(bridge))
        waitFor("the task") { shows(task, "Three shades of indigo.") }
        assertEquals(401L, task.intent.getLongExtra("taskID", 0))
    }

    private val kept = SignedIn.Kept("feed", "tasks", "task_logs")

    @After
    fun asFound() = kept.restore()

    /** A first page the home thins out (a notification with no title) still leads on to the older notifications. */
    @Test
    fun aThinnedOutFirstPageStillLoadsTheNextPage() {
        // Ten notifications newer than Asha's seeded ones fill the first page of ten; the newest has no title.
        for (i in 1..10) store.table("feed").insert(Json.obj("userId", 101, "eventName", "TASK_ASSIGN_USER", "eventModule", "TASK",
                "title", if (i == 10) null else "Ravi Menon assigned you the task <b>Swatch card $i</b>",
                "targetLink", "https://bluebell.example/app/task/401", "publishedOn", 1797300000000L + i, "seen", false))
        val home = SignedIn.home()
        val feed = home.findViewById<RecyclerView>(R.id.rv_dashboard_feed)
        waitFor("the first page") { shows(feed, "Swatch card 9") }
        waitFor("the seeded task, on the next page") {
            feed.scrollToPosition(feed.adapter!!.itemCount - 1)
            shows(feed, "Order dye samples")
        }
    }

    /** A notification too long for three lines shows its first lines, whole words, then "Show more". */
    @Test
    fun aLongNotificationShowsItsFirstLinesThenShowMore() {
        store.table("feed").insert(Json.obj("userId", 101, "eventName", "TASK_ASSIGN_USER", "eventModule", "TASK",
                "title", "Ravi Menon assigned you the task <b>Match the swatches</b>",
                "desc", "Bring the indigo swatches to the studio on Monday.<br>Match them against the spring proofs.<br>" +
                        "Label each card with its batch.<br>Note the day it was dyed.<br>Send the cards back by Friday.",
                "targetLink", "https://bluebell.example/app/task/401", "publishedOn", 1797300000000L, "seen", false))
        val feed = SignedIn.home().findViewById<RecyclerView>(R.id.rv_dashboard_feed)
        waitFor("the notification cut short") { shows(feed, "Show more") }
        assertTrue(shows(feed, "Bring the indigo swatches to the studio"))
    }

    /**
     * A task Asha assigns Ravi by touch (the home's create button, Create task, the form's Done)
     * reaches his feed, and opens from it.
     */
    @Test
    fun aTaskAssignedByTouchReachesTheAssigneesFeedAndOpensFromIt() {
        val home = SignedIn.home()
        val actions = home.findViewById<View>(R.id.custom_expendable_fab)
        SignedIn.touch(arrayListOf<View>().also { actions.findViewsWithText(it, "Show actions", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }.single())
        SignedIn.touch(actions, "Create task")
        val form = Screens.dialog<DialogFragment>(home as FragmentActivity, "CreateTaskDialogFragment").requireView()
        form.findViewById<EditText>(R.id.task_create_title_et).setText("Press the swatch book")
        val strip = form.findViewById<RecyclerView>(R.id.task_create_assigning_to_rv)
        waitFor("the assignee button") { strip.childCount > 0 }
        SignedIn.touch(strip.getChildAt(0))
        Screens.pickPerson(home, SignedIn.nextScreen(home), "Ravi Menon")
        SignedIn.touch(form, "Done")
        val task = { store.table("tasks").first { Json.str(it, "title") == "Press the swatch book" } }
        waitFor("the task stored") { task() != null }

        val ravi = SignedIn.home("ravi@bluebell.example", "ravi-pass-1")
        val feed = ravi.findViewById<RecyclerView>(R.id.rv_dashboard_feed)
        waitFor("the task in Ravi's feed") { shows(feed, "Asha Rao assigned you the task Press the swatch book") }
        SignedIn.touch((0 until feed.childCount).map { feed.getChildAt(it) }.first { shows(it, "Press the swatch book") }, "View task")
        val bridge = SignedIn.follow<android.app.Activity>(SignedIn.nextScreen(ravi))
        val detail = SignedIn.follow<TaskDetailActivity>(SignedIn.nextScreen(bridge))
        assertEquals(Json.lng(task(), "id"), detail.intent.getLongExtra("taskID", 0))
        waitFor("the task") { shows(detail, "Press the swatch book") }
    }

    /** With nothing in her feed, home shows the organisation's team and people counts instead. */
    @Test
    fun anEmptyFeedShowsTheTeamAndPeopleCounts() {
        store.table("feed").where { Json.lng(it, "userId") == 103L }.forEach { store.table("feed").remove(Json.lng(it, "id")!!) } // as seeded
        val home = SignedIn.open(MainActivity::class.java, SignedIn.signIn("meera@bluebell.example", "meera-pass-1"))
        val tiles = home.findViewById<RecyclerView>(R.id.rv_feed_empty_count)
        val team = home.getString(R.string.feed_empty_item_team)
        val people = home.getString(R.string.feed_empty_item_people)
        waitFor("the count tiles") { shows(tiles, team) && shows(tiles, people) }
        val rows = (0 until tiles.childCount).map { texts(tiles.getChildAt(it)) }
        assertEquals(store.teams(1).size.toString(), rows.first { team in it }.first { it != team })
        assertEquals(store.users(1).count { it.status == "ACTIVE" }.toString(), rows.first { people in it }.first { it != people })
    }

    private fun search(email: String, password: String): GlobalSearchActivity {
        val home = SignedIn.home(email, password)
        home.findViewById<Toolbar>(R.id.nav_toolbar).menu.performIdentifierAction(R.id.action_search, 0)
        return SignedIn.follow(SignedIn.nextScreen(home))
    }

    /**
     * The search answers each kind the app asks for from what is stored (Ravi's idea board,
     * open jobs, his complaint and goal, the applicant he screens), and "see all" lists the hits.
     */
    @Test
    fun searchFindsEachKindAndSeeAllListsThem() {
        val search = search("ravi@bluebell.example", "ravi-pass-1")
        val box = search.findViewById<EditText>(R.id.et_global_search_toolbar)
        assertEquals("Search", box.hint?.toString())
        for ((typed, found) in listOf("double-sided" to "Double-sided printing by default", "paper use" to "Cut our paper use",
                "textile" to "Senior Textile Designer", "lift" to "The lift on floor 3 is slow",
                "two designers" to "Hire two designers", "kiran" to "Kiran Shah")) {
            box.setText(typed)
            waitFor(found) { shows(search.window.decorView, found) }
        }
        box.setText("dye")
        waitFor("the task") { shows(search.window.decorView, "Order dye samples") }
        Screens.tapRow(search, search.getString(R.string.search_see_all_results, "dye"))
        val all = { search.supportFragmentManager.findFragmentByTag("itemList")?.view }
        waitFor("the task in the list") { shows(all(), "Order dye samples") }
        box.setText("meera")
        waitFor("the colleague in the list") { shows(all(), "Meera Iyer") }
    }

    /**
     * On the full list a module on the bar narrows the search to it; the bar then shows Clear
     * beside that module, and Clear brings every module back.
     */
    @Test
    fun aModuleNarrowsTheFullListAndClearWidensIt() {
        val search = search("ravi@bluebell.example", "ravi-pass-1")
        search.findViewById<EditText>(R.id.et_global_search_toolbar).setText("dye")
        waitFor("the task") { shows(search.window.decorView, "Order dye samples") }
        Screens.tapRow(search, search.getString(R.string.search_see_all_results, "dye"))
        val all = { search.supportFragmentManager.findFragmentByTag("itemList")?.view }
        waitFor("the task in the list") { shows(all(), "Order dye samples") }
        val bar = { all()!!.findViewById<View>(R.id.search_rv_module_list) }
        SignedIn.touch(bar(), "Jobs")
        waitFor("Clear beside Jobs") { texts(bar()) == listOf("Clear", "Jobs") }
        SignedIn.touch(bar(), "Clear")
        waitFor("every module, and the task, back") { texts(bar()).take(2) == listOf("People", "Jobs") && shows(all(), "Order dye samples") }
    }

    /** The search shows only what the user may see: Asha finds neither Ravi's goal nor the applicant he screens. */
    @Test
    fun searchLeavesOutWhatTheUserMayNotSee() {
        val search = search(SignedIn.EMAIL, SignedIn.PASSWORD)
        val box = search.findViewById<EditText>(R.id.et_global_search_toolbar)
        box.setText("designer")
        waitFor("the open job") { shows(search.window.decorView, "Senior Textile Designer") }
        assertEquals(false, shows(search.window.decorView, "Hire two designers"))
        box.setText("kiran")
        waitFor("the colleague") { shows(search.window.decorView, "Kiran Das") }
        assertEquals(false, shows(search.window.decorView, "Kiran Shah"))
    }
}
