package com.elvavel.app.engage

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.view.MotionEvent
import com.elvavel.app.features.recognize.model.RecognitionCategoryResponseObject
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.elvavel.app.features.gamification.view.activity.BadgeActivity
import com.elvavel.app.features.gamification.view.activity.BadgeDetailActivity
import com.elvavel.app.features.userprofile.view.dialogfragment.EditProfessionalInfoDialogFragment
import com.elvavel.app.features.userprofile.view.fragment.UserProfileProfileFragment
import com.elvavel.app.features.userprofile.view.activity.UserProfileActivity
import com.elvavel.app.people.PeopleScreens
import com.elvavel.app.features.gamification.view.activity.BadgeScoreboardActivity
import com.google.android.material.tabs.TabLayout
import org.junit.After
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import com.elvavel.app.features.recognize.view.activity.RecognizeFilterActivity
import com.elvavel.app.base.features.peoplefeature.view.PeopleActivity
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.util.ReflectionHelpers
import com.elvavel.app.AppTestRunner
import com.elvavel.app.R
import com.elvavel.app.SignedIn
import com.elvavel.app.engage.Screens.ASHA
import com.elvavel.app.engage.Screens.ASHA_PASS
import com.elvavel.app.engage.Screens.MEERA
import com.elvavel.app.engage.Screens.MEERA_PASS
import com.elvavel.app.engage.Screens.RAVI
import com.elvavel.app.engage.Screens.RAVI_PASS
import com.elvavel.app.engage.Screens.lng
import com.elvavel.app.engage.Screens.str
import com.elvavel.app.features.announcement.view.activity.AnnoucementCommentActivity
import com.elvavel.app.features.announcement.view.activity.AnnouncementDetailActivity
import com.elvavel.app.features.announcement.view.activity.AnnouncementEmojiDetailActivity
import com.elvavel.app.features.announcement.view.activity.AnnouncementHomeActivity
import com.elvavel.app.features.homepage.view.adapter.AnnouncementAdapter
import com.elvavel.app.features.homepage.view.fragment.AnnouncementHomePageFragment
import com.elvavel.app.features.gamification.view.activity.LeaderBoardActivity
import com.elvavel.app.features.people.view.activity.UsersHomeActivity
import com.elvavel.app.base.features.deepLink.DeepLinkManagerActivity
import com.elvavel.app.base.features.expendablefab.ExpendableFabView
import android.net.Uri
import android.view.ViewGroup
import com.elvavel.app.features.recognize.view.activity.RecognizeCommentActivity
import com.elvavel.app.features.recognize.view.activity.RecognizeHomeActivity
import com.elvavel.standin.Backend
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Engage: announcements, recognition, leaderboards, sticky notes. */
@RunWith(AppTestRunner::class)
class EngageTest {

    private fun announcement(title: String, by: Long = 103, on: Long = Backend.store().now()): Long =
            Backend.store().table("announcements").insert(JsonObject().apply {
                addProperty("customerId", 1); addProperty("announcerId", by); addProperty("title", title)
                addProperty("description", "Posted for a test"); addProperty("targetType", "EVERYONE")
                addProperty("announceOn", on); addProperty("status", "PUBLISHED")
                addProperty("isCommentEnabled", true)
            }).get("id").asLong

    private fun recognition(message: String, from: Long, to: Long, category: String = "Team player"): Long =
            Backend.store().table("recognitions").insert(JsonObject().apply {
                addProperty("customerId", 1); addProperty("recognitionType", "INDIVIDUALS")
                addProperty("recognizerId", from); addProperty("recognizeeUserId", to); addProperty("message", message)
                addProperty("category", category); addProperty("createdOn", Backend.store().now())
            }).get("id").asLong

    /**
     * A post by the HR admin shows in another user's announcement list, with its comment box;
     * a long press on its reaction chip lists who reacted.
     */
    @Test
    fun anAnnouncementShowsInTheListOfEveryone() {
        val id = announcement("Canteen opens at noon")
        Backend.store().table("reactions").insert(JsonObject().apply {
            addProperty("kind", "announcement"); addProperty("entityId", id); addProperty("userId", 102); addProperty("reaction", "👍")
        })
        val home = SignedIn.fromDrawer<AnnouncementHomeActivity>(SignedIn.home(ASHA, ASHA_PASS), R.id.nav_announcement)
        val card = onCard(home, "Canteen opens at noon", R.id.img_post_comment).parent as View
        SignedIn.assertDrawn(card, R.id.img_post_comment)
        assertEquals("Write a comment", card.findViewById<EditText>(R.id.et_annoucement_comment).hint.toString())
        SignedIn.waitFor("the reaction chip") { card.findViewById<View>(R.id.ll_item_recognize_home_emoji)?.isShown == true }
        SignedIn.longPress(card.findViewById(R.id.ll_item_recognize_home_emoji))
        val reacted = SignedIn.follow<AnnouncementEmojiDetailActivity>(SignedIn.nextScreen(home))
        Screens.waitForText(reacted, "Ravi Menon")
    }

    /**
     * The HR admin posts from the list header (its words touched); the form says what its boxes,
     * audience and post button are and shows its attachment and close buttons; a blank title is refused on the screen.
     */
    @Test
    fun anAdminPostsAnAnnouncementAndABlankTitleIsRefused() {
        val home = SignedIn.fromDrawer<AnnouncementHomeActivity>(SignedIn.home(MEERA, MEERA_PASS), R.id.nav_announcement)
        Screens.waitForText(home, "Share an announcement")
        SignedIn.touch(home, "Share an announcement")
        val dialog = Screens.dialog<DialogFragment>(home, "AnnouncementDialogFragment")
        val view = dialog.requireView()
        assertTrue(SignedIn.shows(view, "Allow comments"))
        assertTrue(SignedIn.shows(view, "Posting to everyone"))
        assertEquals("Post", view.findViewById<TextView>(R.id.tvPostAnnounce).text.toString())
        assertEquals("Title", view.findViewById<EditText>(R.id.et_announcement_title).hint.toString())
        assertEquals("What would you like to announce?", view.findViewById<EditText>(R.id.et_announcement_description).hint.toString())
        SignedIn.assertDrawn(view, R.id.img_announcement_img_attachment, R.id.img_announcement_file_attachment,
                R.id.img_announcement_video_attachment, R.id.img_announcement_audio_attachment, R.id.ivClose2)
        val before = Screens.rows("announcements").size
        SignedIn.touch(view.findViewById<View>(R.id.tvPostAnnounce))
        SignedIn.waitFor("the title error") { view.findViewById<View>(R.id.tv_error_title).isShown }
        assertEquals(before, Screens.rows("announcements").size)

        view.findViewById<EditText>(R.id.et_announcement_title).setText("Town hall on Monday")
        view.findViewById<EditText>(R.id.et_announcement_description).setText("All hands in the big room")
        SignedIn.touch(view.findViewById<View>(R.id.tvPostAnnounce))
        val row = Screens.waitForRow("announcements", "the new post") { str(it, "title") == "Town hall on Monday" }
        assertEquals(103L, lng(row, "announcerId"))
        assertEquals("EVERYONE", str(row, "targetType"))
        Screens.waitForText(home, "Town hall on Monday")
    }

    /** The detail (opened by a feed item's or notification's link) shows the post; a comment on it is stored and counted. */
    @Test
    fun aColleagueOpensAnAnnouncementAndComments() {
        val id = announcement("New parking rules")
        SignedIn.signIn(RAVI, RAVI_PASS)
        val link = SignedIn.open(DeepLinkManagerActivity::class.java,
                Intent(SignedIn.app, DeepLinkManagerActivity::class.java).setData(Uri.parse("${Backend.BASE_URL}announcement/$id")))
        val detail = SignedIn.follow<AnnouncementDetailActivity>(SignedIn.nextScreen(link))
        Screens.waitForText(detail, "New parking rules")

        assertEquals("Write a comment", detail.findViewById<EditText>(R.id.et_announcement_comment).hint.toString())
        SignedIn.assertDrawn(detail.window.decorView, R.id.img_post_comment)
        Screens.assertDrawnWith(detail.window.decorView, "Pin the announcement", R.id.iv_pin)
        SignedIn.touch(detail, "Comments")
        val comments = SignedIn.follow<AnnoucementCommentActivity>(SignedIn.nextScreen(detail))
        Screens.sendComment(comments, "Where do visitors park?")
        val row = Screens.waitForRow("comments", "the comment") { str(it, "text") == "Where do visitors park?" }
        assertEquals("announcement", str(row, "kind"))
        assertEquals(id, lng(row, "entityId"))
        assertEquals(102L, lng(row, "userId"))
        Screens.waitForText(comments, "Where do visitors park?")
    }

    /** The announcement's comments, the screen turned (made again from its saved state), still take a comment. */
    @Test
    fun anAnnouncementsCommentsTakeACommentAfterTheScreenTurns() {
        val id = announcement("Lift closed on Tuesday")
        SignedIn.signIn(RAVI, RAVI_PASS)
        val link = SignedIn.open(DeepLinkManagerActivity::class.java,
                Intent(SignedIn.app, DeepLinkManagerActivity::class.java).setData(Uri.parse("${Backend.BASE_URL}announcement/$id")))
        val detail = SignedIn.follow<AnnouncementDetailActivity>(SignedIn.nextScreen(link))
        Screens.waitForText(detail, "Lift closed on Tuesday")
        SignedIn.touch(detail, "Comments")
        val screen = Robolectric.buildActivity(AnnoucementCommentActivity::class.java, SignedIn.nextScreen(detail)).setup()
        SignedIn.waitFor("the comment box") { screen.get().findViewById<View>(R.id.tag_edit_text) != null }
        screen.recreate()
        val comments = screen.get().also { SignedIn.showWindow(it) }
        Screens.sendComment(comments, "Are the stairs open?")
        val row = Screens.waitForRow("comments", "the comment") { str(it, "text") == "Are the stairs open?" }
        assertEquals(id, lng(row, "entityId"))
        Screens.waitForText(comments, "Are the stairs open?")
    }

    private val customer get() = Backend.store().customer(1)

    /**
     * Asha's home with the engagement game on (badges and leaderboards show in the home page v2's
     * badges section): after sign-in the badges walkthrough comes first, and she skips it.
     */
    private fun homeWithBadges(): Activity {
        customer.entitlementMap["HOMEPAGE_VERSION"] = "v2"
        customer.entitlement["ENABLE_ENGAGEMENT_GAME"] = true
        return SignedIn.tap(SignedIn.home(ASHA, ASHA_PASS), R.id.btn_skip_badges)
    }

    private val kept = SignedIn.Kept("announcements", "notes", "reactions", "referrals")

    /** The home as seeded, and the posts: a list as short or as long as each test makes it. */
    @After
    fun seededHome() {
        kept.restore()
        customer.entitlementMap["HOMEPAGE_VERSION"] = "v1"
        customer.entitlement["ENABLE_ENGAGEMENT_GAME"] = false
    }

    /** The badges screen, from the home's badges section. */
    private fun badges(home: Activity): BadgeActivity {
        SignedIn.waitFor("the badges section") { home.findViewById<View>(R.id.gamification_homepage_layout) != null }
        return SignedIn.tap(home, R.id.gamification_homepage_layout)
    }

    /**
     * The page of tab [tab] of the badge scoreboard: home's badges section, the badges screen's banner
     * (touched at its words), the tab; [onMe] looks at the scoreboard's first tab, the user's own badges.
     */
    private fun scoreboardTab(home: Activity, tab: Int, onMe: (BadgeScoreboardActivity) -> Unit = {}): Pair<BadgeScoreboardActivity, Fragment> {
        val badges = badges(home)
        SignedIn.waitFor("the badges banner") { badges.findViewById<View>(R.id.ll_banner)?.hasOnClickListeners() == true }
        SignedIn.touch(badges, "See the scoreboard")
        val board = SignedIn.follow<BadgeScoreboardActivity>(SignedIn.nextScreen(badges))
        onMe(board)
        board.findViewById<TabLayout>(R.id.tabLayout).getTabAt(tab)!!.select()
        val pager = board.findViewById<ViewPager>(R.id.view_pager_scoreboard)
        return board to (pager.adapter as FragmentPagerAdapter).instantiateItem(pager, tab) as Fragment
    }

    /** Ravi's badge count on the scoreboard's team tab, as the screen shows it. */
    private fun ravisBadges(home: Activity): Int {
        val team = scoreboardTab(home, 1).second
        var ravisRow: View? = null
        SignedIn.waitFor("Ravi on the team's scoreboard") {
            val rows = team.view?.findViewById<ViewGroup>(R.id.ll_team_leader_board)
            ravisRow = rows?.let { (0 until it.childCount).map { i -> it.getChildAt(i) } }
                    ?.firstOrNull { it.findViewById<TextView>(R.id.tv_team_individual_name)?.text == "Ravi Menon" }
            ravisRow != null
        }
        return ravisRow!!.findViewById<TextView>(R.id.tv_badge_count).text.toString().toInt()
    }

    /**
     * Recognizing with no one chosen shows the error and sends nothing; recognizing Ravi
     * (picked on the people picker) stores it and raises his badge count on his team's scoreboard
     * by one (his first recognition earns the performer badge; other badges he may hold
     * come from other tests' data).
     */
    @Test
    fun aUserRecognizesAColleague() {
        val start = homeWithBadges()
        val before = ravisBadges(start)
        val (home, dialog) = Screens.recognizeForm(start)
        val view = dialog.requireView()
        view.findViewById<EditText>(R.id.et_recognize_create_message).setText("Thanks for the late-night release help")
        val recognitionsBefore = Screens.rows("recognitions").size
        view.findViewById<View>(R.id.btn_recognize_create_submit).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(SignedIn.shows(view, view.context.getString(R.string.recognize_create_people_error)))
        assertEquals(recognitionsBefore, Screens.rows("recognitions").size)

        view.findViewById<View>(R.id.layout_recognize_add_assignee).performClick()
        Screens.pickPerson(home, SignedIn.nextScreen(home), "Ravi Menon")
        SignedIn.waitFor("the categories") { view.findViewById<View>(R.id.progress_bar_recognize_create).visibility != View.VISIBLE }
        view.findViewById<View>(R.id.btn_recognize_create_submit).performClick()
        val row = Screens.waitForRow("recognitions", "the recognition") { str(it, "message") == "Thanks for the late-night release help" }
        assertEquals(102L, lng(row, "recognizeeUserId"))
        assertEquals(101L, lng(row, "recognizerId"))

        assertEquals(before + 1, ravisBadges(start))
    }

    /** The author edits a recognition from the list; its row shows the new text at once, without reopening. */
    @Test
    fun anEditedRecognitionShowsItsNewTextInTheList() {
        val id = recognition("Great demo on Monday", from = 101, to = 102)
        val home = SignedIn.fromDrawer<RecognizeHomeActivity>(SignedIn.home(ASHA, ASHA_PASS), R.id.nav_recognize)
        Screens.waitForText(home, "Great demo on Monday")
        var card: View = Screens.textView(home.window.decorView, "Great demo on Monday")!!
        while (card.findViewById<View>(R.id.img_recognize_edit) == null) card = card.parent as View
        SignedIn.assertDrawn(card, R.id.img_recognize_edit)
        SignedIn.touch(card.findViewById(R.id.img_recognize_edit))
        val form = Screens.dialog<DialogFragment>(home, "RecognizeCreateDialogFragment").requireView()
        form.findViewById<EditText>(R.id.et_recognize_create_message).setText("Great demo on Monday, and the Q&A")
        form.findViewById<View>(R.id.btn_recognize_create_submit).performClick()
        SignedIn.waitFor("the form closed") { home.supportFragmentManager.findFragmentByTag("RecognizeCreateDialogFragment") == null }
        assertEquals("Great demo on Monday, and the Q&A", str(Backend.store().table("recognitions").get(id), "message"))
        Screens.waitForText(home, "Great demo on Monday, and the Q&A")
    }

    /** A colleague sees a recognition in the list, with its comment box, and opens its comments (touching their words) to comment. */
    @Test
    fun aRecognitionShowsInTheListAndTakesComments() {
        val id = recognition("Best onboarding buddy ever", from = 103, to = 101)
        val home = SignedIn.fromDrawer<RecognizeHomeActivity>(SignedIn.home(RAVI, RAVI_PASS), R.id.nav_recognize)
        Screens.waitForText(home, "Best onboarding buddy ever")
        var card: View = Screens.textView(home.window.decorView, "Best onboarding buddy ever")!!
        while (card.findViewById<View>(R.id.linearLayoutRecognitionComment) == null) card = card.parent as View
        assertEquals("Write a comment", card.findViewById<EditText>(R.id.et_recognize_comment).hint.toString())
        SignedIn.assertDrawn(card, R.id.img_post_comment)
        SignedIn.touch(card, "Comments")
        val comments = SignedIn.follow<RecognizeCommentActivity>(SignedIn.nextScreen(home))
        Screens.sendComment(comments, "Agreed, Asha rocks")
        val row = Screens.waitForRow("comments", "the comment") { str(it, "text") == "Agreed, Asha rocks" }
        assertEquals("recognition", str(row, "kind"))
        assertEquals(id, lng(row, "entityId"))
    }

    /** What the badges screen (home's badges section) shows under the Power user badge: its name, and what is left to earn. */
    private fun powerUserBadge(home: Activity): List<String> {
        val badges = badges(home)
        var row: View? = null
        SignedIn.waitFor("the Power user badge") {
            val list = badges.findViewById<RecyclerView>(R.id.rv_badges)
            row = (0 until list.childCount).map { list.getChildAt(it) }
                    .firstOrNull { it.findViewById<TextView>(R.id.tv_badge_item)?.text == "Power user" }
            row != null || Screens.scrollOn(list).let { false }
        }
        return Screens.texts(row!!)
    }

    /** The Power user detail's requirement rows (touched on the badges screen): each row's words, and whether it shows the met mark. */
    private fun powerUserMarks(home: Activity): Map<String, Boolean> {
        val badges = badges(home)
        Screens.waitToSee(badges, "Power user")
        SignedIn.touch(badges, "Power user")
        val detail = SignedIn.follow<BadgeDetailActivity>(SignedIn.nextScreen(badges))
        var rows: List<View> = emptyList()
        SignedIn.waitFor("the Power user requirements") {
            val list = SignedIn.viewsOf(detail.window.decorView, RecyclerView::class.java).firstOrNull { it.isShown && it.childCount == 5 }
            rows = list?.let { (0 until it.childCount).map { i -> it.getChildAt(i) } } ?: emptyList()
            rows.isNotEmpty()
        }
        return rows.associate { it.findViewById<TextView>(R.id.tv_badge_item_detail).text.toString() to it.findViewById<View>(R.id.iv_badge_item_detail_success).isShown }
    }

    /**
     * The Power user badge follows what the user stored: Kiran, with a photo, his phone number
     * and About me but no interests or skills, has 40% of it left to earn, and its detail marks just
     * those three rows met; once he adds an interest and a skill to his professional info, it
     * is earned and every row is marked.
     */
    @Test
    fun aCompleteProfileEarnsThePowerUserBadge() {
        val kiran = Backend.store().user(104)
        val professional = Backend.store().table("profiles").get(104).getAsJsonObject("professional").deepCopy()
        kiran.profileImg = "${Backend.BASE_URL}files/kiran.png" // his photo (a user adds one from the camera or gallery)
        try {
            customer.entitlementMap["HOMEPAGE_VERSION"] = "v2"
            customer.entitlement["ENABLE_ENGAGEMENT_GAME"] = true
            val home = SignedIn.tap<Activity>(SignedIn.home("kiran@bluebell.example", kiran.password), R.id.btn_skip_badges)
            assertEquals(listOf("Power user", "40%"), powerUserBadge(home))
            val rows = listOf("Add a profile picture", "Add your phone number to your profile", "Add your interests to your profile",
                    "Add your skills to your profile", "Fill in the About me section of your profile")
            assertEquals(rows.zip(listOf(true, true, false, false, true)).toMap(), powerUserMarks(home))

            val profile = PeopleScreens.ownProfile(home)
            val tab = { PeopleScreens.fragment(profile, UserProfileProfileFragment::class.java)?.view }
            SignedIn.waitFor("the professional info's edit button") { tab()?.findViewById<View>(R.id.img_edit_professional_info)?.isShown == true }
            tab()!!.findViewById<View>(R.id.img_edit_professional_info).performClick()
            val form = { PeopleScreens.fragment(profile, EditProfessionalInfoDialogFragment::class.java)?.view }
            SignedIn.waitFor("the interests field") { form()?.findViewById<View>(R.id.frame_userprofile_interests)?.findViewById<View>(R.id.actv_tag) != null }
            PeopleScreens.pick(form()!!.findViewById<View>(R.id.frame_userprofile_interests).findViewById(R.id.actv_tag), "Weav", "Weaving")
            PeopleScreens.pick(form()!!.findViewById<View>(R.id.frame_userprofile_skills).findViewById(R.id.actv_tag), "User", "User research")
            form()!!.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.done, 0)
            SignedIn.waitFor("the form closed") { form() == null }

            assertEquals(listOf("Power user"), powerUserBadge(home))
            assertEquals(rows.associateWith { true }, powerUserMarks(home))
        } finally {
            kiran.profileImg = null
            Backend.store().table("profiles").get(104).add("professional", professional)
        }
    }

    /**
     * A badge touched on the badges screen opens its detail, whose arrows (drawn, with their words) page through the badges;
     * a badge not yet earned (Power user) offers "Go for it now", which opens the profile; an earned one (Referrer: Asha referred someone) does not.
     * A count badge's requirement reads its minimum (Top poster: 3 ideas), and Top referrer's the customer's name too.
     */
    @Test
    fun aBadgeOpensItsDetailAndItsArrowsPageOn() {
        Backend.store().table("referrals").insert(JsonObject().apply {
            addProperty("createdBy", 101); addProperty("createdOn", Backend.store().now())
        })
        val badges = badges(homeWithBadges())
        Screens.waitToSee(badges, "Power user")
        SignedIn.touch(badges, "Power user")
        val detail = SignedIn.follow<BadgeDetailActivity>(SignedIn.nextScreen(badges))
        Screens.assertDrawnWith(detail.window.decorView, "Next badge", R.id.ivNext)
        Screens.assertDrawnWith(detail.window.decorView, "Previous badge", R.id.ivPrevious)
        val pager = detail.findViewById<ViewPager>(R.id.view_pager_badges)
        fun page(): View { // the badge's page in view, once the pager's slide has run to its end
            var page: View? = null
            SignedIn.waitFor("the badge's page") {
                SignedIn.settle(pager.rootView)
                page = (0 until pager.childCount).map { pager.getChildAt(it) }.firstOrNull { it.left == pager.scrollX }
                page != null
            }
            return page!!
        }
        val powerUser = page()
        assertTrue(SignedIn.texts(powerUser).toString(), SignedIn.shows(powerUser, "Go for it now"))
        val at = pager.currentItem
        SignedIn.touch(detail.findViewById<View>(R.id.ivPrevious))
        assertEquals(at - 1, pager.currentItem)
        SignedIn.touch(detail.findViewById<View>(R.id.ivPrevious))
        val referrer = page()
        assertTrue(SignedIn.texts(referrer).toString(), SignedIn.shows(referrer, "Top referrer") && !SignedIn.shows(referrer, "Go for it now"))
        assertTrue(SignedIn.texts(referrer).toString(), "Candidates referred for open jobs at Bluebell Textiles: at least 1" in SignedIn.texts(referrer))
        repeat(3) { SignedIn.touch(detail.findViewById<View>(R.id.ivPrevious)) }
        val poster = page()
        assertTrue(SignedIn.texts(poster).toString(), "Ideas posted: at least 3" in SignedIn.texts(poster))
        repeat(5) { SignedIn.touch(detail.findViewById<View>(R.id.ivNext)) }
        SignedIn.touch(page(), "Go for it now")
        Screens.waitToSee(SignedIn.follow<UserProfileActivity>(SignedIn.nextScreen(detail)), "Asha Rao")
    }

    /**
     * The scoreboard opens on the user's own badges, with arrows to page through them; the organisation
     * leaderboard (the scoreboard's everyone tab, "view all") lists the teams by their members' badges.
     */
    @Test
    fun theLeaderboardListsTheTeams() {
        recognition("Great quarter", from = 101, to = 103)
        recognition("Thanks for covering the demo", from = 103, to = 101)
        val home = homeWithBadges()
        SignedIn.waitFor("the home's badges section") { home.findViewById<View>(R.id.gamification_homepage_layout)?.let { it.height > 0 && SignedIn.shows(it, "View all") } == true }
        val (scoreboard, everyone) = scoreboardTab(home, 2) { board ->
            SignedIn.waitFor("Asha's badges") { board.findViewById<View>(R.id.iv_right_arrow)?.isShown == true && board.findViewById<TextView>(R.id.tv_user_badge_count).text.isNotEmpty() }
            SignedIn.assertDrawn(board.window.decorView, R.id.iv_left_arrow, R.id.iv_right_arrow)
            val earned = board.findViewById<TextView>(R.id.tv_user_badge_count).text.toString().toInt()
            assertTrue("$earned badges earned of 6", earned in 1..5) // she was recognized; she has no referral or interview
            assertEquals("/ 6", board.findViewById<TextView>(R.id.tv_total_badges_count).text.toString())
        }
        SignedIn.waitFor("the everyone tab, its teams and monthly badges") {
            everyone.view?.let { it.findViewById<View>(R.id.view_all_button).isShown && !it.findViewById<View>(R.id.progress_bar).isShown } == true
        }
        SignedIn.touch(everyone.requireView().findViewById<View>(R.id.view_all_button))
        val board = SignedIn.follow<LeaderBoardActivity>(SignedIn.nextScreen(scoreboard))
        Screens.waitForText(board, "People Operations")
        Screens.waitForText(board, "Product Design")
    }

    /** The notes sheet, from the FAB's notes item on the people screen. */
    private fun notesSheet(): Pair<UsersHomeActivity, DialogFragment> {
        val home = SignedIn.fromDrawer<UsersHomeActivity>(SignedIn.home(ASHA, ASHA_PASS), R.id.nav_users)
        SignedIn.fabAction(home, "Notes")
        return home to Screens.dialog(home, "StickyNotesFragment")
    }

    /** A note written in the notes sheet (the FAB's notes item on the people screen) is stored for the user and listed. */
    @Test
    fun aUserWritesAStickyNote() {
        Backend.store().table("notes").insert(JsonObject().apply {
            addProperty("userId", 101); addProperty("customerId", 1); addProperty("type", "NOTES"); addProperty("updatedOn", Backend.store().now())
            add("noteContent", JsonObject().apply { addProperty("title", "Water the plants") })
        })
        val (home, notes) = notesSheet()
        SignedIn.assertDrawn(notes.requireView(), R.id.fab_add_sticky_note)
        SignedIn.touch(notes.requireView().findViewById<View>(R.id.fab_add_sticky_note))
        val create = Screens.dialog<DialogFragment>(home, "CreateStickyNotesFragment")
        val form = create.requireView()
        assertNull("a check box with no word on the new note", form.findViewById<View>(R.id.cb_notes_checklist))
        assertEquals("Title", form.findViewById<EditText>(R.id.et_sticky_title).hint.toString())
        assertEquals("Write your note", form.findViewById<EditText>(R.id.et_sticky_description).hint.toString())
        SignedIn.assertDrawn(form, R.id.IV_FRAGMENT_ITEM_CLOSE, R.id.iv_sticky_notes_checklist_item, R.id.iv_tagged_entity_close)
        form.findViewById<EditText>(R.id.et_sticky_title).setText("Call the vendor")
        form.findViewById<EditText>(R.id.et_sticky_description).setText("About the chairs")
        SignedIn.touch(form, "Done")
        val row = Screens.waitForRow("notes", "the note") {
            it.getAsJsonObject("noteContent")?.get("title")?.asString == "Call the vendor"
        }
        assertEquals(101L, lng(row, "userId"))
        var found: View? = null
        SignedIn.waitFor("the note listed") { found = Screens.textView(notes.requireView(), "Call the vendor"); found != null }
        var listed: View = found!!
        while (listed.findViewById<View>(R.id.img_icon) == null) listed = listed.parent as View
        SignedIn.assertDrawn(listed, R.id.img_icon)
        Screens.assertDrawnWith(listed, "Pin the note", R.id.img_pin)
        assertTrue(SignedIn.shows(notes.requireView(), "Water the plants"))
        SignedIn.touch(notes.requireView(), "Search")
        assertTrue(SignedIn.viewsWith(notes.requireView(), "Search notes").isNotEmpty()) // the box's hint
        val list = notes.requireView().findViewById<RecyclerView>(R.id.fb_sticky_notes_pinned)
        SignedIn.waitFor("the list the open search loads") { !ReflectionHelpers.getField<Boolean>(list.adapter, "isLoadingMore") }
        SignedIn.viewsOf(notes.requireView(), androidx.appcompat.widget.SearchView::class.java).single().setQuery("vendor", false)
        SignedIn.waitFor("the notes found") { !SignedIn.shows(notes.requireView(), "Water the plants") }
        assertTrue(SignedIn.shows(notes.requireView(), "Call the vendor"))
    }

    /** A checklist note: "Add an item" stays in reach as its items grow; each item reads its box and its words; a ticked item is stored done. */
    @Test
    fun aUserWritesAChecklist() {
        val (home, notes) = notesSheet()
        SignedIn.touch(notes.requireView().findViewById<View>(R.id.fab_add_sticky_note))
        val form = Screens.dialog<DialogFragment>(home, "CreateStickyNotesFragment").requireView()
        SignedIn.touch(form.findViewById<View>(R.id.iv_sticky_notes_checklist_item))
        repeat(8) { SignedIn.touch(form, "Add an item") }
        val items = form.findViewById<RecyclerView>(R.id.rv_sticky_checklist)
        val first = items.getChildAt(0)
        assertEquals("Mark the item done", first.findViewById<View>(R.id.cb_notes_checklist).contentDescription)
        assertEquals("List item", first.findViewById<EditText>(R.id.et_notes_checklist).hint.toString())
        form.findViewById<EditText>(R.id.et_sticky_title).setText("Launch day")
        first.findViewById<EditText>(R.id.et_notes_checklist).setText("Print the badges")
        SignedIn.touch(first.findViewById<View>(R.id.cb_notes_checklist))
        SignedIn.touch(form, "Done")
        val row = Screens.waitForRow("notes", "the checklist") { it.getAsJsonObject("noteContent")?.get("title")?.asString == "Launch day" }
        val item = row.getAsJsonObject("noteContent").getAsJsonArray("checkListItems")[0].asJsonObject
        assertEquals("Print the badges", item.get("desc").asString)
        assertTrue(item.get("done").asBoolean)
    }

    /** The floating menu of the people screen, opened, shows each of its actions once: notes, chat and the HR bot. */
    @Test
    fun theFloatingMenuShowsEachActionOnce() {
        val home = SignedIn.fromDrawer<UsersHomeActivity>(SignedIn.home(ASHA, ASHA_PASS), R.id.nav_users)
        val fab = home.findViewById<ExpendableFabView>(R.id.sticky_notes_fab)
        fab.getChildAt(1).performClick()
        val actions = fab.getChildAt(0) as ViewGroup
        fun icons() = (0 until actions.childCount).map { i ->
            val row = actions.getChildAt(i) as ViewGroup
            shadowOf((row.getChildAt(row.childCount - 1) as ImageView).drawable).createdFromResId
        }
        SignedIn.waitFor("the HR bot's action") { R.drawable.ic_fab_hr_bot in icons() }
        assertTrue(actions.isShown)
        assertEquals(listOf(R.drawable.ic_fab_notes, R.drawable.ic_fab_chathum, R.drawable.ic_fab_hr_bot), icons())
    }

    /** A note edited from the notes sheet keeps its description; reopened, it still shows it. */
    @Test
    fun anEditedStickyNoteKeepsItsDescription() {
        val id = Backend.store().table("notes").insert(JsonObject().apply {
            addProperty("userId", 101); addProperty("customerId", 1); addProperty("type", "NOTES")
            addProperty("isPinned", false); addProperty("createdOn", Backend.store().now()); addProperty("updatedOn", Backend.store().now())
            add("noteContent", JsonObject().apply { addProperty("title", "Book the room"); addProperty("description", "Second floor, for Friday") })
        }).get("id").asLong
        fun edit(home: UsersHomeActivity, notes: DialogFragment, title: String): DialogFragment {
            var row: View? = null
            SignedIn.waitFor("the note $title") { row = Screens.tappable(notes.requireView(), title); row != null }
            row!!.performClick()
            val create = Screens.dialog<DialogFragment>(home, "CreateStickyNotesFragment")
            SignedIn.waitFor("the note's description") {
                create.requireView().findViewById<EditText>(R.id.et_sticky_description).text.toString() == "Second floor, for Friday"
            }
            return create
        }
        val (home, notes) = notesSheet()
        val create = edit(home, notes, "Book the room")
        SignedIn.assertDrawn(create.requireView(), R.id.img_sticky_delete, R.id.img_sticky_pin)
        create.requireView().findViewById<EditText>(R.id.et_sticky_title).setText("Book the big room")
        create.requireView().findViewById<View>(R.id.tv_toolbar_done).performClick()
        SignedIn.waitFor("the edit stored") {
            Backend.store().table("notes").get(id).getAsJsonObject("noteContent").get("title").asString == "Book the big room"
        }
        assertEquals("Second floor, for Friday",
                Backend.store().table("notes").get(id).getAsJsonObject("noteContent").get("description").asString)
        val (home2, notes2) = notesSheet()
        edit(home2, notes2, "Book the big room")
    }

    /** A checklist note longer than its form shows, edited, keeps every item, those below the fold too. */
    @Test
    fun anEditedLongChecklistKeepsAllItsItems() {
        val id = Backend.store().table("notes").insert(JsonObject().apply {
            addProperty("userId", 101); addProperty("customerId", 1); addProperty("type", "CHECK_LIST")
            addProperty("isPinned", false); addProperty("createdOn", Backend.store().now()); addProperty("updatedOn", Backend.store().now())
            add("noteContent", JsonObject().apply {
                addProperty("title", "Packing list")
                add("checkListItems", JsonArray().apply {
                    (1..15).forEach { n -> add(JsonObject().apply { addProperty("done", n == 15); addProperty("desc", "Item $n") }) }
                })
            })
        }).get("id").asLong
        val (home, notes) = notesSheet()
        var row: View? = null
        SignedIn.waitFor("the note Packing list") { row = Screens.tappable(notes.requireView(), "Packing list"); row != null }
        row!!.performClick()
        val form = Screens.dialog<DialogFragment>(home, "CreateStickyNotesFragment").requireView()
        SignedIn.waitFor("the note's first item") { SignedIn.shows(form, "Item 1") }
        form.findViewById<EditText>(R.id.et_sticky_title).setText("Packing list for Friday")
        form.findViewById<View>(R.id.tv_toolbar_done).performClick()
        SignedIn.waitFor("the edit stored") {
            Backend.store().table("notes").get(id).getAsJsonObject("noteContent").get("title").asString == "Packing list for Friday"
        }
        val items = Backend.store().table("notes").get(id).getAsJsonObject("noteContent").getAsJsonArray("checkListItems")
        assertEquals((1..15).map { "Item $it" }, items.map { it.asJsonObject.get("desc").asString })
        assertEquals((1..15).map { it == 15 }, items.map { it.asJsonObject.get("done").asBoolean })
    }

    /** The view [id] of the announcement card in [home] that shows [title]. */
    private fun onCard(home: Activity, title: String, id: Int): View {
        Screens.waitToSee(home, title)
        var card: View = Screens.textView(home.window.decorView, title)!!
        while (card.findViewById<View>(id) == null) card = card.parent as View
        return card.findViewById(id)
    }

    /** Deletes the post [title] from its card's menu in [home], as its author. */
    private fun delete(home: Activity, title: String) {
        onCard(home, title, R.id.tv_menu_options_announcement).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.delete))
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
    }

    /**
     * The author deletes the newest post of a list of more than one page (ten posts a page); it
     * goes from the store and the list, which stays up, shows the post after it and, scrolled down, the next page.
     */
    @Test
    fun anAdminDeletesAnAnnouncementFromTheList() {
        val now = Backend.store().now()
        val posts = (1..11).map { announcement("Notice $it", on = now - 20 + it) } + announcement("Fire drill at three")
        val home = SignedIn.fromDrawer<AnnouncementHomeActivity>(SignedIn.home(MEERA, MEERA_PASS), R.id.nav_announcement)
        delete(home, "Fire drill at three")
        SignedIn.waitFor("the post deleted") { Backend.store().table("announcements").get(posts.last()) == null }
        SignedIn.waitFor("the list without it") {
            Screens.shown(home).none { it.contains("Fire drill at three") } && Screens.shown(home).any { it.contains("Notice 11") }
        }
        SignedIn.waitFor("the oldest post, on the next page") { com.elvavel.app.goals.Screens.showsInList(home, R.id.rv_list, "Office closed on Friday") }
    }

    /**
     * In a list of one page the author pins one post (touching its pin) and deletes another; the list
     * stays up, and opened again shows the pinned post with its pin and without the deleted one.
     */
    @Test
    fun anAdminPinsAndDeletesInAShortList() {
        announcement("Canteen menu is up")
        val drill = announcement("Fire drill at three")
        val home = SignedIn.fromDrawer<AnnouncementHomeActivity>(SignedIn.home(MEERA, MEERA_PASS), R.id.nav_announcement)
        val pinned = { list: Activity -> shadowOf((onCard(list, "Canteen menu is up", R.id.img_pin) as ImageView).drawable).createdFromResId == R.drawable.ic_pinned_item }
        Screens.assertDrawnWith(onCard(home, "Canteen menu is up", R.id.img_pin).parent as View, "Pin the announcement", R.id.img_pin)
        SignedIn.touch(onCard(home, "Canteen menu is up", R.id.img_pin))
        SignedIn.waitFor("the pin shown") { pinned(home) }
        delete(home, "Fire drill at three")
        SignedIn.waitFor("the post deleted") { Backend.store().table("announcements").get(drill) == null }
        SignedIn.waitFor("the list without it") {
            Screens.shown(home).none { it.contains("Fire drill at three") } && Screens.seen(home, "Office closed on Friday")
        }
        val again = SignedIn.fromDrawer<AnnouncementHomeActivity>(SignedIn.home(MEERA, MEERA_PASS), R.id.nav_announcement)
        SignedIn.waitFor("the post pinned after reopening") { pinned(again) }
        assertTrue(Screens.shown(again).none { it.contains("Fire drill at three") })
    }

    /**
     * The author deletes the only post of the list (its progress row goes with it); the list
     * stays up, with its header and without the post.
     */
    @Test
    fun anAdminDeletesTheOnlyAnnouncement() {
        val posts = Backend.store().table("announcements")
        posts.all().forEach { posts.remove(lng(it, "id")!!) }
        val drill = announcement("Fire drill at three")
        val home = SignedIn.fromDrawer<AnnouncementHomeActivity>(SignedIn.home(MEERA, MEERA_PASS), R.id.nav_announcement)
        delete(home, "Fire drill at three")
        SignedIn.waitFor("the post deleted") { posts.get(drill) == null }
        SignedIn.waitFor("the list without it") { Screens.shown(home).none { it.contains("Fire drill at three") } }
        Screens.waitForText(home, "Share an announcement")
    }

    /** The emoji picker's window, once it shows. */
    private fun emojiPicker(): View {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val views = ReflectionHelpers.getField<List<View>>(global.getMethod("getInstance").invoke(null), "mViews")
        var picker: View? = null
        SignedIn.waitFor("the emoji picker") {
            picker = views.lastOrNull { it.isAttachedToWindow && it.findViewById<View>(R.id.emoji_view_pager) != null }
            picker != null
        }
        return picker!!
    }

    /** Picks the first emoji of the emoji picker (opened by a React) and gives it. */
    private fun pickFirstEmoji(): String {
        val grid = emojiPicker().findViewById<ViewPager>(R.id.emoji_view_pager).getChildAt(0).findViewById<RecyclerView>(R.id.emoji_rv)
        SignedIn.waitFor("the emojis") { grid.childCount > 0 }
        val emoji = grid.getChildAt(0).findViewById<TextView>(R.id.emoji_item_id)
        emoji.performClick()
        return emoji.text.toString()
    }

    /** The emoji button of a recognition in the list opens the picker; the emoji picked is stored and shows on it. */
    @Test
    fun aColleagueReactsToARecognitionFromTheList() {
        val id = recognition("Calm under pressure", from = 103, to = 101)
        val home = SignedIn.fromDrawer<RecognizeHomeActivity>(SignedIn.home(RAVI, RAVI_PASS), R.id.nav_recognize)
        Screens.waitForText(home, "Calm under pressure")
        var card: View = Screens.textView(home.window.decorView, "Calm under pressure")!!
        while (card.findViewById<View>(R.id.linearLayoutEmojiRecognition) == null) card = card.parent as View
        SignedIn.touch(card, "React")
        val emoji = pickFirstEmoji()
        val row = Screens.waitForRow("reactions", "the reaction") { str(it, "kind") == "recognition" && lng(it, "entityId") == id }
        assertEquals(102L, lng(row, "userId"))
        Screens.waitForText(home, emoji)
    }

    /** The two people picked for a recognition show in the form's people strip. */
    @Test
    fun thePeoplePickedShowInTheRecognitionForm() {
        val (home, dialog) = Screens.recognizeForm(SignedIn.home(ASHA, ASHA_PASS))
        val view = dialog.requireView()
        Screens.assertDrawnWith(view, "Close", R.id.iv_recognize_create_close)
        val strip = view.findViewById<RecyclerView>(R.id.rv_recognize_create_assignee)
        SignedIn.waitFor("the strip's add item") { strip.findViewById<View>(R.id.ivAdd)?.isShown == true }
        Screens.assertDrawnWith(strip, "Add people", R.id.ivAdd)
        SignedIn.touch(strip.findViewById<View>(R.id.ivAdd))
        Screens.pickPerson(home, SignedIn.nextScreen(home), "Ravi Menon", "Neel Shah")
        SignedIn.waitFor("both in the people strip") {
            Screens.texts(view.findViewById(R.id.rv_recognize_create_assignee)).containsAll(listOf("RM", "NS"))
        }
    }

    /**
     * The recognition filter opens from the list (its location search injected); the category picked in
     * its drop-down and the place found by typing "Beng" show as chips, and applying them narrows the list to
     * the recognitions of that category given to people of that place.
     */
    @Test
    fun theRecognitionFilterNarrowsTheListToACategoryAndAPlace() {
        recognition("Covered my Friday shift", from = 103, to = 102) // Ravi, in Bengaluru
        recognition("Helped me move desks", from = 101, to = 103, category = "Above and beyond") // Meera, in Chennai
        recognition("Stayed late for the launch", from = 103, to = 101, category = "Above and beyond") // Asha, in Bengaluru
        val home = SignedIn.fromDrawer<RecognizeHomeActivity>(SignedIn.home(RAVI, RAVI_PASS), R.id.nav_recognize)
        Screens.waitToSee(home, "Covered my Friday shift")
        Screens.waitToSee(home, "Helped me move desks")
        home.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_filter, 0)
        val asked = SignedIn.nextScreen(home)
        val filter = SignedIn.follow<RecognizeFilterActivity>(asked)
        SignedIn.waitFor("the location search") { filter.supportFragmentManager.findFragmentByTag("LocationSearchSearchFragment")?.view != null }
        assertTrue(SignedIn.shows(filter, "Recognized between"))
        assertTrue(SignedIn.shows(filter, "Location"))
        val category = filter.findViewById<AutoCompleteTextView>(R.id.actv_recognition_category)
        SignedIn.waitFor("the categories") { (category.adapter?.count ?: 0) > 0 }
        category.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        assertTrue(category.isPopupShowing)
        val pick = (0 until category.adapter.count).first {
            (category.adapter.getItem(it) as RecognitionCategoryResponseObject).name == "Above and beyond"
        }
        val choices = SignedIn.dropDown(category)!!
        choices.performItemClick(category.adapter.getView(pick, null, choices), pick, pick.toLong())
        Screens.waitForText(filter, "Above and beyond")
        val place = filter.findViewById<AutoCompleteTextView>(R.id.ac_select_location)
        place.setText("Beng")
        SignedIn.waitFor("Bengaluru offered") { place.adapter.count == 1 }
        place.showDropDown() // as a device's focused window shows it when the search answers
        val places = SignedIn.dropDown(place)!!
        places.performItemClick(place.adapter.getView(0, null, places), 0, 0)
        Screens.waitForText(filter, "Bengaluru")
        filter.findViewById<View>(R.id.tv_apply_filter).performClick()
        SignedIn.waitFor("the filter to close") { filter.isFinishing }
        shadowOf(home).receiveResult(asked, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        SignedIn.waitFor("the list narrowed to the category and the place") {
            Screens.listed(home).let { all -> all.any { it.contains("Stayed late for the launch") } &&
                    all.none { it.contains("Covered my Friday shift") || it.contains("Helped me move desks") } }
        }
    }

    /** With the recognition filter cleared, its "Recognized by" strip still opens the people picker. */
    @Test
    fun theClearedRecognitionFilterStillPicksWhoRecognized() {
        val home = SignedIn.fromDrawer<RecognizeHomeActivity>(SignedIn.home(RAVI, RAVI_PASS), R.id.nav_recognize)
        home.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_filter, 0)
        val filter = SignedIn.follow<RecognizeFilterActivity>(SignedIn.nextScreen(home))
        val strip = filter.findViewById<RecyclerView>(R.id.rv_recognized_by)
        SignedIn.waitFor("the strip's add item") { strip.childCount > 0 }
        SignedIn.touch(filter.findViewById<View>(R.id.tv_clear_filter))
        SignedIn.waitFor("the strip's add item") { strip.childCount > 0 }
        SignedIn.touch(strip.getChildAt(0))
        assertEquals(PeopleActivity::class.java.name, SignedIn.nextScreen(filter).component!!.className)
    }

    /** On the home page v2 the HR admin posts to everyone from the quick create's "Make a post". */
    @Test
    fun theHrAdminPostsFromTheHomeQuickCreate() {
        customer.entitlementMap["HOMEPAGE_VERSION"] = "v2"
        val home = SignedIn.home(MEERA, MEERA_PASS) as FragmentActivity
        Screens.tapRow(home, home.getString(R.string.make_a_post))
        val dialog = Screens.dialog<DialogFragment>(home, "AnnouncementQuickCreateDialogFragment")
        val view = dialog.requireView()
        Screens.assertDrawnWith(view, "Close", R.id.iv_close_quick_announcement)
        view.findViewById<EditText>(R.id.tv_qc_add_title).setText("Team lunch on Thursday")
        view.findViewById<EditText>(R.id.tv_qc_add_description).setText("At the usual place")
        view.findViewById<View>(R.id.btn_post_announcement).performClick()
        val row = Screens.waitForRow("announcements", "the post") { str(it, "title") == "Team lunch on Thursday" }
        assertEquals(103L, lng(row, "announcerId"))
        assertEquals("EVERYONE", str(row, "targetType"))
        SignedIn.waitFor("the dialog closed") { dialog.dialog?.isShowing != true }
    }

    /**
     * The home page v2's recognition and announcement cards show their comment boxes;
     * an emoji given by the announcement card's React shows on it; touching its comments (their words) opens them;
     * its pin, with its word, pins it.
     */
    @Test
    fun theHomeCardsShowTheirCommentBoxesAndOpenTheirComments() {
        recognition("Fixed the build before the release", from = 101, to = 103)
        customer.entitlementMap["HOMEPAGE_VERSION"] = "v2"
        val home = SignedIn.home(RAVI, RAVI_PASS) as FragmentActivity
        val engage = { home.supportFragmentManager.findFragmentByTag("ViewPagerAdapterFragment")?.view }
        fun card(text: String): View {
            var card: View? = null
            SignedIn.waitFor("the card \"$text\"") { card = engage()?.let { Screens.textView(it, text) }; card != null }
            while (card!!.findViewById<View>(R.id.img_post_comment) == null) card = card!!.parent as View
            return card!!
        }
        assertTrue(SignedIn.viewsWith(card("Fixed the build before the release"), "Write a comment").isNotEmpty())
        // The Announcements page lists its posts as it is made and again as its tab shows; that later answer binds the
        // cards again from the posts it brings (a reaction given before it is lost), so it is waited for before React.
        val posts = { home.supportFragmentManager.findFragmentByTag("ViewPagerAdapterFragment")?.childFragmentManager?.fragments
                ?.filterIsInstance<AnnouncementHomePageFragment>()?.firstOrNull()?.view?.findViewById<RecyclerView>(R.id.rv_list)
                ?.adapter?.let { (it as AnnouncementAdapter).announcements } }
        var listed: Any? = null
        SignedIn.waitFor("the announcements listed") { listed = posts()?.firstOrNull(); listed != null }
        // The Announcements tab, its page scrolled in (the pager's scroll runs as frames are drawn, which don't run here).
        engage()!!.findViewById<androidx.viewpager.widget.ViewPager>(R.id.homepage_viewpager).setCurrentItem(1, false)
        SignedIn.waitFor("the announcements listed again as their tab shows") { posts()!!.first() !== listed }
        val post = card("Office closed on Friday")
        assertTrue(SignedIn.viewsWith(post, "Write a comment").isNotEmpty())
        SignedIn.assertDrawn(post, R.id.img_post_comment)
        Screens.assertDrawnWith(post, "Pin the announcement", R.id.img_pin)
        SignedIn.touch(post, "React")
        val emoji = pickFirstEmoji()
        SignedIn.waitFor("$emoji on the card") { SignedIn.shows(card("Office closed on Friday"), emoji) }
        // a long press on the reaction lists who reacted, under its emoji
        var chip: View = SignedIn.viewsWith(card("Office closed on Friday"), emoji).first { it.id == R.id.etv_recognize_grid_emoji }
        while (chip.id != R.id.ll_item_recognize_home_emoji) chip = chip.parent as View
        SignedIn.longPress(chip)
        val reacted = SignedIn.follow<AnnouncementEmojiDetailActivity>(SignedIn.nextScreen(home))
        SignedIn.waitFor("$emoji on its tab") { SignedIn.shows(reacted, emoji) }
        SignedIn.touch(card("Office closed on Friday"), "Comments")
        SignedIn.follow<AnnoucementCommentActivity>(SignedIn.nextScreen(home))
        SignedIn.touch(card("Office closed on Friday").findViewById(R.id.img_pin))
        SignedIn.waitFor("the pin shown") { shadowOf(card("Office closed on Friday").findViewById<ImageView>(R.id.img_pin).drawable).createdFromResId == R.drawable.ic_pinned_item }
    }

    /** The post's audience picker opens from the form; "Teams" with none chosen is refused, "Everyone" is taken. */
    @Test
    fun theAudiencePickerRefusesNoTeamsAndTakesEveryone() {
        val home = SignedIn.fromDrawer<AnnouncementHomeActivity>(SignedIn.home(MEERA, MEERA_PASS), R.id.nav_announcement)
        SignedIn.waitFor("the create header") { home.findViewById<View>(R.id.ll_announcement_header) != null }
        home.findViewById<View>(R.id.ll_announcement_header).performClick()
        val form = Screens.dialog<DialogFragment>(home, "AnnouncementDialogFragment").requireView()
        form.findViewById<View>(R.id.tv_announcement_create_team_selection).performClick()
        val picker = Screens.dialog<DialogFragment>(home, "AnnouncementSelecTeamDialogFragment").requireView()
        picker.findViewById<View>(R.id.rbTeam).performClick()
        picker.findViewById<View>(R.id.submitBtn).performClick()
        SignedIn.waitFor("the no-team error") { picker.findViewById<TextView>(R.id.errorTextView).let { it.isShown && it.text.isNotBlank() } }
        picker.findViewById<View>(R.id.rbEveryone).performClick()
        picker.findViewById<View>(R.id.submitBtn).performClick()
        SignedIn.waitFor("the audience on the form") {
            form.findViewById<TextView>(R.id.tv_announcement_create_team_selection).text.toString() ==
                    home.getString(R.string.announcement_create_post_everyone)
        }
    }
}
