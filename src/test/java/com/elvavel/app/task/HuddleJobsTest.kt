package com.elvavel.app.task

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.elvavel.app.AppTestRunner
import com.elvavel.app.R
import com.elvavel.app.SignedIn
import com.elvavel.app.base.emoji2.EmojiTable
import com.elvavel.app.base.features.deepLink.DeepLinkManagerActivity
import com.elvavel.app.features.huddle.view.activity.HuddleCheckinActivity
import com.elvavel.app.features.huddle.view.activity.HuddleCheckinDetailActivity
import com.elvavel.app.features.huddle.view.activity.HuddleDashboardActivty
import com.elvavel.app.features.huddle.view.activity.HuddleTaskListActivity
import com.elvavel.standin.Backend
import com.elvavel.standin.Json
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.elvavel.app.SignedIn.texts
import com.elvavel.app.SignedIn.shows

/**
 * The huddle: Asha checks in to the design stand-up and sees her due task; Ravi, who
 * runs the team, sees his members on the huddle's dashboard. The huddle opens from its links
 * (a notification's or a feed item's), through the app's deep-link entry.
 */
@RunWith(AppTestRunner::class)
class HuddleJobsTest {

    private val dyeLot get() = Backend.store().table("tasks").get(404)
    private var seededDue = 0L

    /** The seeded task the check-in and the board list is due two days before today, whatever day the tests run. */
    @Before
    fun dueTwoDaysAgo() {
        seededDue = Json.lng(dyeLot, "dueDate")!!
        dyeLot.addProperty("dueDate", System.currentTimeMillis() - 2 * 86_400_000L)
    }

    private val kept = SignedIn.Kept("check_ins")

    /** The task due and the check-ins (absent, nudged, reacted to) as seeded again for the tests after them. */
    @After
    fun dueAsSeeded() {
        dyeLot.addProperty("dueDate", seededDue)
        kept.restore()
    }

    /**
     * Opens [link] (a huddle notification's or a feed item's) as the app does: its deep-link
     * entry, then the screen that entry starts.
     */
    private fun <T : Activity> openLink(link: String): T {
        val bridge = SignedIn.open(DeepLinkManagerActivity::class.java,
                Intent(SignedIn.app, DeepLinkManagerActivity::class.java).setData(Uri.parse(Backend.BASE_URL + link)))
        return SignedIn.follow(SignedIn.nextScreen(bridge))
    }

    private fun dashboard(): HuddleDashboardActivty =
            openLink("huddle/dashboard?huddle_id=801&huddle_type=DEFAULT&huddle_name=Design%20stand-up")

    /** The day's check-in lists the task due with its status choices, and marking the day absent is kept. */
    @Test
    fun checkInShowsTheDueTaskAndMarksAbsent() {
        SignedIn.signIn()
        val checkIn = openLink<HuddleCheckinActivity>("huddle/801/check-in")
        SignedIn.waitFor("the due task on the check-in") { shows(checkIn, "Confirm the dye lot") }
        assertTrue(texts(checkIn.window.decorView).containsAll(listOf("Check in", "Due", "Today", "Upcoming")))
        assertEquals(listOf("Confirm the dye lot", "On track", "Completed", "Blocked"),
                texts(viewWithText(checkIn.window.decorView, "Confirm the dye lot")!!.parent as View))
        checkIn.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.mark_absent, 0)
        val checkIns = Backend.store().table("check_ins")
        SignedIn.waitFor("the absence on the backend") {
            checkIns.where { Json.lng(it, "userId") == 101L && Json.str(it, "checkInState") == "ABSENT" }.isNotEmpty()
        }
    }

    private fun viewWithText(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) viewWithText(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /**
     * The check-in's refusal: Asha's check-in is open with its absent button while she checks in
     * elsewhere; marking the day absent then is refused, and she reads the server's reason.
     */
    @Test
    fun markingAbsentAfterCheckingInShowsTheReason() {
        SignedIn.signIn()
        val earlier = dyeLotCheckIn()?.let { Json.str(it, "checkInState") }
        dyeLotCheckIn()?.addProperty("checkInState", "PENDING")
        val detail = ashasCheckIn()
        val mine = dyeLotCheckIn()!!
        try {
            SignedIn.waitFor("the absent button") { detail.findViewById<View>(R.id.btn_huddle_absent)?.isShown == true }
            mine.addProperty("checkInState", "ON_TRACK")
            detail.findViewById<View>(R.id.btn_huddle_absent).performClick()
            SignedIn.waitFor("the refusal's reason") { shows(detail, "You have checked in already") }
            assertEquals("ON_TRACK", Json.str(mine, "checkInState"))
        } finally {
            mine.addProperty("checkInState", earlier ?: "PENDING")
        }
    }

    /** The row text [text] in one of the dashboard's check-in lists (not the signed-in user's own card). */
    private fun inCheckIns(view: View, text: String): View? {
        if (view.id == R.id.huddle_frame_checkin) return viewWithText(view, text)
        if (view is ViewGroup) for (i in 0 until view.childCount) inCheckIns(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Asha's check-in, opened from her row on the huddle's dashboard. */
    private fun ashasCheckIn(): HuddleCheckinDetailActivity {
        val dashboard = dashboard()
        SignedIn.waitFor("Asha on the dashboard") { shows(dashboard, "Asha Rao") }
        var next: Intent? = null
        SignedIn.waitFor("Asha's check-in") {
            inCheckIns(dashboard.window.decorView, "Asha Rao")?.let { SignedIn.touch(it) }
            next = org.robolectric.Shadows.shadowOf(dashboard).nextStartedActivity
            next != null
        }
        return SignedIn.open(HuddleCheckinDetailActivity::class.java, next!!)
    }

    /**
     * The huddle's dashboard shows its members to the team's lead; he opens Asha's
     * pending check-in and nudges her.
     */
    @Test
    fun dashboardShowsTheMembersAndALeadNudges() {
        SignedIn.signIn("ravi@bluebell.example", "ravi-pass-1")
        val detail = ashasCheckIn()
        SignedIn.waitFor("the nudge button") { detail.findViewById<View>(R.id.btn_huddle_nudge_in)?.isShown == true }
        detail.findViewById<View>(R.id.btn_huddle_nudge_in).performClick()
        val checkIns = Backend.store().table("check_ins")
        SignedIn.waitFor("the nudge on the backend") {
            checkIns.where { Json.lng(it, "userId") == 101L && Json.lng(it, "lastNudgedBy") == 102L }.isNotEmpty()
        }
    }

    /**
     * The lead reacts to Asha's check-in with an emoji from its emoji panel, then comments
     * on it; reopened, her check-in shows his reaction and his comment.
     */
    @Test
    fun aLeadReactsAndCommentsOnACheckIn() {
        SignedIn.signIn("ravi@bluebell.example", "ravi-pass-1")
        val detail = ashasCheckIn()
        SignedIn.waitFor("the reactions") { detail.findViewById<View>(R.id.parentEmojiSection)?.isShown == true }
        detail.findViewById<View>(R.id.parentEmojiSection).performClick()
        val panel = org.robolectric.Shadows.shadowOf(SignedIn.app).latestPopupWindow!!
        var emoji: TextView? = null
        SignedIn.waitFor("the emoji panel") {
            emoji = panel.contentView.findViewById(R.id.emoji_item_id)
            panel.isShowing && emoji != null
        }
        val chosen = emoji!!.text.toString()
        emoji!!.performClick()
        SignedIn.waitFor("the reaction on the backend") { dyeLotCheckIn()?.has("reactionsBy") == true }
        SignedIn.waitFor("the comment box") { detail.findViewById<View>(R.id.tag_edit_text) != null }
        detail.findViewById<TextView>(R.id.tag_edit_text).text = "Good call on the mill"
        SignedIn.waitFor("the send button") { detail.findViewById<View>(R.id.comment_input_send_active_img).visibility == View.VISIBLE }
        detail.findViewById<View>(R.id.comment_input_send_active_img).performClick()
        SignedIn.waitFor("the comment on the backend") {
            Backend.store().table("task_comments").where { Json.str(it, "text") == "Good call on the mill" }.isNotEmpty()
        }
        val reopened = ashasCheckIn()
        SignedIn.waitFor("the reaction and the comment") { shows(reopened, chosen) && shows(reopened, "Good call on the mill") }
    }

    /** The texts of each [card] of the stats under [view] (each tab's), e.g. the check-ins' "Checked in", "1/3" and "33.33 %". */
    private fun cards(view: View, card: Int): List<List<String>> =
            if (view.id == card) listOf(texts(view)) else (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { cards(g.getChildAt(it), card) } }.orEmpty()

    /**
     * Asha picks her mood on her check-in (each task column with its add-task footer, no
     * stray help line); Ravi's huddle dashboard, with its check-in button, shows one of the team's
     * three checked in and her mood as percentages.
     */
    @Test
    fun teamStatsShowCheckInsAndMoodAsPercentages() {
        SignedIn.signIn()
        val checkIn = openLink<HuddleCheckinActivity>("huddle/801/check-in")
        SignedIn.waitFor("the due task on the check-in") { shows(checkIn, "Confirm the dye lot") }
        assertEquals(3, texts(checkIn.window.decorView).count { it == checkIn.getString(R.string.huddle_add_task) })
        assertFalse(shows(checkIn, checkIn.getString(R.string.help_email_logs)))
        var mood: View? = null
        SignedIn.waitFor("the moods") {
            mood = viewWithText(checkIn.findViewById(R.id.fbl_sentiments), EmojiTable.sentimentScores[0.491]!!)
            mood != null
        }
        SignedIn.touch(checkIn, checkIn.getString(R.string.huddle_sentiment))
        SignedIn.touch(mood!!)
        SignedIn.waitFor("the mood on the backend") { dyeLotCheckIn()?.has("sentiment") == true }
        SignedIn.signIn("ravi@bluebell.example", "ravi-pass-1")
        val dashboard = dashboard()
        SignedIn.waitFor("the team's check-ins and mood") {
            cards(dashboard.window.decorView, R.id.stat_item_checkin).any { it.containsAll(listOf("1/3", "33.33 %")) }
                    && cards(dashboard.window.decorView, R.id.stat_item_sentiment).any { it.containsAll(listOf("1/3", "49.1 %")) }
        }
        assertTrue(texts(dashboard.window.decorView).contains(dashboard.getString(R.string.huddle_check_in)))
        SignedIn.assertDrawn(dashboard.window.decorView, R.id.checkInDatePrev, R.id.checkInDateNext)
        assertEquals(listOf("Previous day", "Next day"), listOf(R.id.checkInDatePrev, R.id.checkInDateNext).map { dashboard.findViewById<View>(it).contentDescription })
    }

    /**
     * Asha checks in while Ravi's huddle dashboard is open; once he pulls it to refresh, its stats
     * count her check-in of the day.
     */
    @Test
    fun aRefreshedDashboardCountsACheckInMadeSinceItOpened() {
        val (dashboard, pager) = ravisTeamTab()
        SignedIn.waitFor("the team's tab, nobody of the three checked in") {
            pager.currentItem == 1 && cards(dashboard.window.decorView, R.id.stat_item_checkin).any { it.contains("0/3") }
        }
        dyeLotCheckIn()!!.addProperty("checkInState", "ON_TRACK")
        val refresh = dashboard.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.dashboardSwipeRefresh)
        org.robolectric.util.ReflectionHelpers.getField<androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener>(refresh, "mListener").onRefresh()
        SignedIn.waitFor("Asha's check-in counted") {
            cards(dashboard.window.decorView, R.id.stat_item_checkin).any { it.containsAll(listOf("1/3", "33.33 %")) }
        }
    }

    /** Ravi's huddle dashboard, turned to its team tab, and the pager of its tabs. */
    private fun ravisTeamTab(): Pair<HuddleDashboardActivty, ViewPager> {
        SignedIn.signIn("ravi@bluebell.example", "ravi-pass-1")
        val dashboard = dashboard()
        val pager = dashboard.findViewById<ViewPager>(R.id.dashboardViewPager)
        SignedIn.waitFor("the dashboard's tabs") { pager.adapter != null }
        dashboard.findViewById<TabLayout>(R.id.dashboardTabs).getTabAt(1)!!.select()
        return dashboard to pager
    }

    /** Asha's check-in of the design stand-up. */
    private fun dyeLotCheckIn() = Backend.store().table("check_ins")
            .where { Json.lng(it, "userId") == 101L && Json.lng(it, "huddleId") == 801L }.maxByOrNull { Json.lng(it, "date")!! }

    /** Scrolls the screen down to [view] as the user swipes, and tells whether it then lies within the screen's height. */
    private fun scrolledTo(view: View): Boolean {
        var scroll: View? = view.parent as? View
        while (scroll != null && scroll !is androidx.core.widget.NestedScrollView) scroll = scroll.parent as? View
        if (scroll == null) return false
        val rect = android.graphics.Rect()
        view.getDrawingRect(rect)
        (scroll as ViewGroup).offsetDescendantRectToMyCoords(view, rect)
        scroll.scrollTo(0, rect.bottom - scroll.height)
        return rect.top - scroll.scrollY >= 0 && rect.bottom - scroll.scrollY <= scroll.height
    }

    /** The huddle's task board (the team tab's tasks, "view all") lists the members' tasks due by the day. */
    @Test
    fun taskBoardListsTheTasksDue() {
        val (dashboard, pager) = ravisTeamTab()
        val team = (pager.adapter as FragmentStatePagerAdapter).instantiateItem(pager, 1) as Fragment
        var viewAll: View? = null
        // The tabs' check-ins, stats and tasks come in later (each loader then goes) and push the tasks' view all down.
        SignedIn.waitFor("the tabs' answers, and the team's tasks' view all scrolled down to on the screen") {
            viewAll = team.view?.findViewById<View>(R.id.huddle_frame_tasks)?.findViewById(R.id.home_component_view_all)
            pager.currentItem == 1 && SignedIn.viewsOf(pager, ShimmerFrameLayout::class.java).none { it.isShown }
                    && viewAll?.isShown == true && viewAll!!.height > 0 && scrolledTo(viewAll!!)
        }
        SignedIn.touch(viewAll!!)
        val board = SignedIn.follow<HuddleTaskListActivity>(SignedIn.nextScreen(dashboard))
        val tasks = board.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.huddle_task_list)
        SignedIn.waitFor("the tasks due on the board") { tasks.isShown && (tasks.adapter?.itemCount ?: 0) > 0 }
        // The board lists by due date, and a seeded task due before hers can come first: it is scrolled to hers, as a user does.
        SignedIn.inList(tasks, "Confirm the dye lot")
        assertFalse(shows(board, board.getString(R.string.huddle_no_huddle_tasks)))
    }
}
