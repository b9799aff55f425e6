package com.elvavel.app.home

import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.AppTestRunner
import com.elvavel.app.R
import com.elvavel.app.SignedIn
import com.elvavel.app.SignedIn.waitFor
import com.elvavel.app.features.homepage.view.activity.HomePageActivity
import com.elvavel.app.home.HomeScreens.section
import com.elvavel.app.SignedIn.shows
import com.elvavel.standin.Backend
import com.elvavel.standin.Json
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import java.util.Calendar

/**
 * J018-J024: the home dashboard (home page v2) and its sections, signed in as a seeded user, with
 * the stand-in backend answering from what it stores.
 */
@RunWith(AppTestRunner::class)
class HomeDashboardTest {

    private val store get() = Backend.store()
    private val customer get() = store.customer(1)

    /** The customer is on the home page v2, so signing in opens the dashboard. */
    @Before
    fun homePageV2() {
        customer.entitlementMap["HOMEPAGE_VERSION"] = "v2"
    }

    @After
    fun legacyHome() {
        customer.entitlementMap["HOMEPAGE_VERSION"] = "v1"
        store.table("user_configs").all().forEach { store.table("user_configs").remove(Json.lng(it, "id")!!) }
    }

    private fun openHome(email: String = SignedIn.EMAIL, password: String = SignedIn.PASSWORD): HomePageActivity {
        val next = SignedIn.signIn(email, password)
        assertEquals(HomePageActivity::class.java.name, next.component!!.className)
        return SignedIn.open(HomePageActivity::class.java, next)
    }

    private fun sections(home: HomePageActivity) = home.findViewById<RecyclerView>(R.id.rv_fragments)

    /** J018: the dashboard lists the sections the stored home configuration leaves on. */
    @Test
    fun theDashboardShowsTheSectionsTheUsersConfigurationKeeps() {
        store.table("user_configs").insert(Json.obj("userId", 101, "customerId", 1,
                "moduleName", "PH_MOBILE_DASHBOARD", "workflow", "PH_HOME_PAGE_MOBILE_CONFIG",
                "userConfig", JsonArray().apply { add(Json.obj("name", "NEW_JOINEES", "disabled", true)) }))
        val home = openHome()
        waitFor("the home sections") { section(home, "QuicklinkFragment") != null }
        assertNotNull(section(home, "TodaysHumFragment"))
        assertNotNull(section(home, "PinnedItemHomePageFragment"))
        assertNull("new joinees is switched off", home.supportFragmentManager.findFragmentByTag("NewJoineesHomePageFragment"))
        assertEquals(View.VISIBLE, sections(home).visibility)
    }

    /** J019: switching a section off in "customize" saves the configuration and drops the section. */
    @Test
    fun customizingTheHomePageSavesTheConfigurationAndHidesTheSection() {
        val home = openHome()
        waitFor("the home sections") { section(home, "QuicklinkFragment") != null }
        val before = sections(home).adapter!!.itemCount
        home.findViewById<View>(R.id.tv_customize_home_page).performClick()
        var quickLinks: CompoundButton? = null
        val label = home.getString(R.string.home_page_policies_document_title)
        waitFor("the customize list") {
            val dialog = home.supportFragmentManager.findFragmentByTag("ConfigureHomePageFragment")?.view
            quickLinks = dialog?.let { findButton(it, label) }
            quickLinks != null
        }
        quickLinks!!.performClick()
        home.supportFragmentManager.findFragmentByTag("ConfigureHomePageFragment")!!.requireView()
                .findViewById<View>(R.id.tv_apply).performClick()
        waitFor("the saved configuration") {
            store.table("user_configs").where { Json.lng(it, "userId") == 101L }.any { row ->
                row.getAsJsonArray("userConfig").any {
                    val item = it.asJsonObject
                    Json.str(item, "name") == "QUICK_LINKS" && item.get("disabled").asBoolean
                }
            }
        }
        waitFor("the dashboard without quick links") { sections(home).adapter!!.itemCount == before - 1 }
    }

    private fun findButton(view: View, text: String): CompoundButton? {
        if (view is CompoundButton && view.text.toString() == text) return view
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) findButton(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** J020: today's birthday shows on Today's Hum, and a comment typed there is stored on it. */
    @Test
    fun todaysHumShowsTodaysEventAndTakesAComment() {
        val today = Calendar.getInstance()
        today.add(Calendar.YEAR, -30)
        val event = store.table("dailyhum_events").insert(Json.obj("customerId", 1, "userId", 102,
                "event", "BIRTHDAY", "eventDate", today.timeInMillis, "eventData", Json.obj("designation", "Design Lead")))
        try {
            val home = openHome()
            waitFor("today's birthday") { shows(section(home, "TodaysHumFragment"), "Ravi Menon") }
            val card = section(home, "TodaysHumFragment")!!
            card.findViewById<EditText>(R.id.et_todayshum_comment).setText("Happy birthday, Ravi!")
            card.findViewById<View>(R.id.img_post_comment).performClick()
            val id = Json.lng(event, "id").toString()
            waitFor("the stored comment") {
                store.table("task_comments").where { Json.str(it, "entityType") == "DAILYHUM" && Json.str(it, "entityId") == id }
                        .any { Json.str(it, "text") == "Happy birthday, Ravi!" && Json.lng(it, "userId") == 101L }
            }
        } finally {
            store.table("dailyhum_events").remove(Json.lng(event, "id")!!)
        }
    }

    /** J021: the to-do card counts the manager's open leave requests and surveys. */
    @Test
    fun theToDoCardCountsTheUsersOpenToDos() {
        val home = openHome("ravi@bluebell.example", "ravi-pass-1")
        val leaves = home.getString(R.string.home_page_Leaves_pending, "1")
        val surveys = home.getString(R.string.home_page_open_surveys, "1")
        waitFor("the to-dos") { shows(section(home, "TodoHomePageFragment"), leaves) }
        assertTrue(shows(section(home, "TodoHomePageFragment"), surveys))
    }

    /** J022: what is pinned shows on the pinned card, and unpinning there unpins it for everyone. */
    @Test
    fun pinnedItemsShowAndUnpinningRemovesOne() {
        val announcement = store.table("announcements").get(1)!!
        val idea = store.table("ideas").get(1)!!
        announcement.addProperty("isPinned", true)
        idea.addProperty("isPinned", true)
        try {
            val home = openHome()
            val ideaTitle = Json.str(idea, "title")!!
            waitFor("the pinned items") { shows(section(home, "PinnedItemHomePageFragment"), ideaTitle) }
            assertTrue(shows(section(home, "PinnedItemHomePageFragment"), Json.str(announcement, "title")!!))
            val list = section(home, "PinnedItemHomePageFragment")!!.findViewById<RecyclerView>(R.id.rv_list)
            val row = (0 until list.childCount).map { list.getChildAt(it) }.first { shows(it, ideaTitle) }
            row.findViewById<View>(R.id.iv_pinned_more).performClick()
            waitFor("the idea unpinned") { !idea.get("isPinned").asBoolean }
            waitFor("the card without it") { !shows(section(home, "PinnedItemHomePageFragment"), ideaTitle) }
        } finally {
            announcement.addProperty("isPinned", false)
            idea.addProperty("isPinned", false)
        }
    }

    /** J023: the customer's quick links show on their card. */
    @Test
    fun quickLinksShowTheCustomersLinks() {
        val home = openHome()
        waitFor("the quick links") { shows(section(home, "QuicklinkFragment"), "Holiday calendar") }
        assertTrue(shows(section(home, "QuicklinkFragment"), "Travel policy"))
    }

    /** J024: new joinees lists who joined this last month, not those who joined years ago. */
    @Test
    fun newJoineesListsOnlyRecentJoiners() {
        val home = openHome()
        waitFor("the new joinees") { shows(section(home, "NewJoineesHomePageFragment"), "Asha Rao") }
        assertFalse(shows(section(home, "NewJoineesHomePageFragment"), "Meera Iyer"))
    }
}
