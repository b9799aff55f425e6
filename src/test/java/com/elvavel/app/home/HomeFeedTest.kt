package com.elvavel.app.home

import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.AppTestRunner
import com.elvavel.app.R
import com.elvavel.app.SignedIn
import com.elvavel.app.SignedIn.waitFor
import com.elvavel.app.base.MainActivity
import com.elvavel.app.features.globalSearch.view.activity.GlobalSearchActivity
import com.elvavel.app.SignedIn.shows
import com.elvavel.app.SignedIn.texts
import com.elvavel.standin.Backend
import com.elvavel.standin.Json
import com.google.gson.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** J017 the home feed (legacy home) and J025 the global search, signed in as Asha. */
@RunWith(AppTestRunner::class)
class HomeFeedTest {

    private val store get() = Backend.store()

    private fun unseen() = store.table("feed").where { Json.lng(it, "userId") == 101L && !it.get("seen").asBoolean }

    /** J017: home lists the user's notifications and marks them seen up to the newest. */
    @Test
    fun homeShowsTheUsersFeedAndMarksItSeen() {
        val unseenBefore = unseen()
        try {
            val next = SignedIn.signIn()
            assertEquals(MainActivity::class.java.name, next.component!!.className)
            val home = SignedIn.open(MainActivity::class.java, next)
            val feed = { home.findViewById<android.view.View>(R.id.rv_dashboard_feed) }
            waitFor("the feed") { shows(feed(), "Prepare the spring catalogue") }
            assertEquals(true, shows(feed(), "Meera Iyer recognized you for Team Spirit"))
            waitFor("the feed marked seen") { unseen().isEmpty() }
        } finally {
            unseenBefore.forEach { it.addProperty("seen", false) }
        }
    }

    /** J017: with nothing in her feed, home shows the organisation's team and people counts instead. */
    @Test
    fun anEmptyFeedShowsTheTeamAndPeopleCounts() {
        val home = SignedIn.open(MainActivity::class.java, SignedIn.signIn("meera@bluebell.example", "meera-pass-1"))
        val tiles = home.findViewById<RecyclerView>(R.id.rv_feed_empty_count)
        val team = home.getString(R.string.feed_empty_item_team)
        val people = home.getString(R.string.feed_empty_item_people)
        waitFor("the count tiles") { shows(tiles, team) && shows(tiles, people) }
        val rows = (0 until tiles.childCount).map { texts(tiles.getChildAt(it)) }
        assertEquals(store.teams(1).size.toString(), rows.first { team in it }.first { it != team })
        assertEquals(store.users(1).count { it.status == "ACTIVE" }.toString(), rows.first { people in it }.first { it != people })
    }

    /** J025: searching finds a colleague by name and one of the user's tasks by its title. */
    @Test
    fun searchFindsAColleagueAndATask() {
        val home = SignedIn.home()
        val task = store.table("tasks").insert(Json.obj("customerId", 1, "title", "Order indigo dye samples",
                "createdBy", 101, "assignees", JsonArray().apply { add(Json.obj("userId", 101, "order", 0)) },
                "status", false, "active", true, "createdOn", store.now()))
        try {
            home.findViewById<Toolbar>(R.id.nav_toolbar).menu.performIdentifierAction(R.id.action_search, 0)
            val search = SignedIn.follow<GlobalSearchActivity>(SignedIn.nextScreen(home))
            val box = search.findViewById<EditText>(R.id.et_global_search_toolbar)
            box.setText("ravi")
            waitFor("the colleague") { shows(search.window.decorView, "Ravi Menon") }
            box.setText("indigo")
            waitFor("the task") { shows(search.window.decorView, "Order indigo dye samples") }
        } finally {
            store.table("tasks").remove(Json.lng(task, "id")!!)
        }
    }
}
