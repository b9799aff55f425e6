/*
 * Drives the home dashboard end to end under Robolectric. Each test seeds or changes rows in the
 * backend store, signs in through SignedIn so that the app starts HomePageActivity, and uses
 * waitFor to wait until a section fragment, found by its tag through HomeScreens.section, shows
 * the expected text. It then acts on the views as a user would and waits until the store holds the
 * row the app should have written. Before each test the customer's HOMEPAGE_VERSION entitlement is
 * set to v2; after each test it goes back to v1, the kept feed is restored and stored user
 * configurations are deleted. Tests that insert or change rows undo them in finally blocks,
 * removing rows by id or by the text the test typed.
 */
package com.elvavel.app.home

import android.view.View
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.AutoCompleteTextView
import android.widget.ListView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.features.referral.model.getjob.ReferForJobsROItem
import com.elvavel.app.talent.TalentJobsTest
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elvavel.app.utils.SessionTokens
import com.elvavel.robolectric.ShadowFirebaseInstanceId
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.AppTestRunner
import com.elvavel.app.R
import com.elvavel.app.SignedIn
import com.elvavel.app.SignedIn.waitFor
import com.elvavel.app.engage.Screens
import com.elvavel.app.features.homepage.view.activity.DailyHumDetailActivity
import com.elvavel.app.features.homepage.view.activity.HomePageActivity
import com.elvavel.app.features.homepage.view.activity.PinnedItemActivity
import com.elvavel.app.features.homepage.view.activity.QuickLinkActivity
import com.elvavel.app.features.homepage.view.activity.TodayHumCommentActivity
import com.elvavel.app.features.people.view.activity.UsersHomeActivity
import com.elvavel.app.features.userprofile.view.activity.UserProfileActivity
import com.elvavel.app.home.HomeScreens.section
import com.elvavel.app.reviews.HumScreens
import com.elvavel.app.SignedIn.shows
import com.elvavel.standin.Backend
import com.elvavel.standin.Json
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.IsoFields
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
 * The home dashboard (home page v2) and its sections, signed in as a seeded user, with
 * the stand-in backend answering from what it stores.
 */
@RunWith(AppTestRunner::class)
class HomeDashboardTest {

    /**
     * A getter rather than a stored value, so each access calls Backend.store() again instead of
     * holding one reference from construction.
     */
    private val store get() = Backend.store()
    /**
     * Every row the tests insert carries customerId 1, matching this customer, whose entitlements
     * the tests switch on and off.
     */
    private val customer get() = store.customer(1)

    /** The customer is on the home page v2, so signing in opens the dashboard. */
    @Before
    fun homePageV2() {
        // The entitlement map is shared state, so legacyHome must set it back to v1, or it stays
        // v2 for whatever runs next against the same store.
        customer.entitlementMap["HOMEPAGE_VERSION"] = "v2"
    }

    /**
     * Created with each test instance, so it exists before the test body runs; legacyHome calls
     * restore on it after each test.
     */
    private val kept = SignedIn.Kept("feed")

    /**
     * Runs after every test, including one that fails, so the next test starts from the v1 home
     * with no saved home configurations.
     */
    @After
    fun legacyHome() {
        kept.restore() // a recognition given here reaches the feed
        customer.entitlementMap["HOMEPAGE_VERSION"] = "v1"
        // Deletes every user_configs row by id, including those the customize test saves through
        // the app, so a switched-off section does not carry into another test.
        store.table("user_configs").all().forEach { store.table("user_configs").remove(Json.lng(it, "id")!!) }
    }

    /**
     * The defaults sign in as the SignedIn default user. If sign-in leads to any screen other than
     * HomePageActivity, the assertion fails before the activity is opened.
     */
    private fun openHome(email: String = SignedIn.EMAIL, password: String = SignedIn.PASSWORD): HomePageActivity {
        val next = SignedIn.signIn(email, password)
        assertEquals(HomePageActivity::class.java.name, next.component!!.className)
        // Builds HomePageActivity from the intent that sign-in produced, so any extras the app put
        // on that intent reach the dashboard.
        return SignedIn.open(HomePageActivity::class.java, next)
    }

    /**
     * The RecyclerView that holds the dashboard sections; the customize test reads its adapter
     * count to see that a section was dropped.
     */
    private fun sections(home: HomePageActivity) = home.findViewById<RecyclerView>(R.id.rv_fragments)

    /** The dashboard lists the sections the stored home configuration leaves on. */
    @Test
    fun theDashboardShowsTheSectionsTheUsersConfigurationKeeps() {
        // Stores a configuration for user 101, the signed-in user, as the createdBy and
        // recognizerId checks further down show. Only NEW_JOINEES has an entry, marked disabled,
        // so the test expects the other sections to stay on.
        store.table("user_configs").insert(Json.obj("userId", 101, "customerId", 1,
                "moduleName", "PH_MOBILE_DASHBOARD", "workflow", "PH_HOME_PAGE_MOBILE_CONFIG",
                "userConfig", JsonArray().apply { add(Json.obj("name", "NEW_JOINEES", "disabled", true)) }))
        val home = openHome()
        // The quick links section appearing is taken as the sign that the sections have been
        // added; the later checks then run without waiting.
        waitFor("the home sections") { section(home, "QuicklinkFragment") != null }
        assertNotNull(section(home, "TodaysHumFragment"))
        assertNotNull(section(home, "PinnedItemHomePageFragment"))
        // Looked up by tag directly instead of through section, so the test asserts that no
        // fragment exists at all for the disabled module.
        assertNull("new joinees is switched off", home.supportFragmentManager.findFragmentByTag("NewJoineesHomePageFragment"))
        assertEquals(View.VISIBLE, sections(home).visibility)
    }

    /** Switching a section off in "customize" saves the configuration and drops the section. */
    @Test
    fun customizingTheHomePageSavesTheConfigurationAndHidesTheSection() {
        val home = openHome()
        waitFor("the home sections") { section(home, "QuicklinkFragment") != null }
        // The section count before customizing; the last wait expects exactly one fewer, for
        // example 6 if 7 were shown.
        val before = sections(home).adapter!!.itemCount
        home.findViewById<View>(R.id.tv_customize_home_page).performClick()
        var quickLinks: CompoundButton? = null
        // The customize list labels the quick links switch with the policies document title
        // string, so the switch is found by that text.
        val label = home.getString(R.string.home_page_policies_document_title)
        // The dialog's view can be missing just after the tap, so each poll looks up both the
        // fragment's view and the matching switch again.
        waitFor("the customize list") {
            val dialog = home.supportFragmentManager.findFragmentByTag("ConfigureHomePageFragment")?.view
            quickLinks = dialog?.let { findButton(it, label) }
            quickLinks != null
        }
        // The click flips the quick links switch, and Apply then saves the configuration; the wait
        // below expects the saved item to read disabled true.
        quickLinks!!.performClick()
        home.supportFragmentManager.findFragmentByTag("ConfigureHomePageFragment")!!.requireView()
                .findViewById<View>(R.id.tv_apply).performClick()
        // Each poll scans every row of user 101 and passes once any of them holds a QUICK_LINKS
        // item whose disabled flag is true.
        waitFor("the saved configuration") {
            store.table("user_configs").where { Json.lng(it, "userId") == 101L }.any { row ->
                row.getAsJsonArray("userConfig").any {
                    val item = it.asJsonObject
                    Json.str(item, "name") == "QUICK_LINKS" && item.get("disabled").asBoolean
                }
            }
        }
        // A saved row does not by itself show that the list changed, so the adapter count is also
        // checked: the wait passes only when it equals the earlier count minus one.
        waitFor("the dashboard without quick links") { sections(home).adapter!!.itemCount == before - 1 }
    }

    /**
     * Depth-first search in child order for a CompoundButton whose text equals the given text
     * exactly; returns the first match, or null. Unlike Screens.texts, it does not skip hidden
     * views.
     */
    private fun findButton(view: View, text: String): CompoundButton? {
        if (view is CompoundButton && view.text.toString() == text) return view
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) findButton(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Ravi's [event] today, [years] years ago (his birthday, thirty years ago). */
    private fun ravisDayToday(event: String = "BIRTHDAY", years: Int = 30): JsonObject {
        val today = Calendar.getInstance()
        today.add(Calendar.YEAR, -years)
        return store.table("dailyhum_events").insert(Json.obj("customerId", 1, "userId", 102,
                "event", event, "eventDate", today.timeInMillis, "eventData", Json.obj("designation", "Design Lead")))
    }

    /** Today's birthday shows on Today's Hum, and a comment typed there is stored on it. */
    @Test
    fun todaysHumShowsTodaysEventAndTakesAComment() {
        // The event is removed in finally, so the birthday does not show on Today's Hum in any
        // later test.
        val event = ravisDayToday()
        try {
            val home = openHome()
            waitFor("today's birthday") { shows(section(home, "TodaysHumFragment"), "Ravi Menon") }
            // The card asks for a next page as its list's tail comes into view; the answer (no more) binds the card again,
            // emptying its comment box, so it is waited for before typing.
            waitFor("the card's next page, none") { section(home, "TodaysHumFragment")!!.findViewById<RecyclerView>(R.id.rv_list).adapter?.itemCount == 1 }
            SignedIn.settle(home.window.decorView)
            val card = section(home, "TodaysHumFragment")!!
            // Its react and send pictures, its comment box and its count say what they are.
            SignedIn.assertDrawn(card, R.id.emoji_icon, R.id.img_post_comment)
            // The content descriptions are compared in a fixed order: the react icon first, then
            // the send icon.
            assertEquals(listOf("React", "Send"), listOf(R.id.emoji_icon, R.id.img_post_comment).map { card.findViewById<View>(it).contentDescription })
            assertEquals("Write a comment", card.findViewById<EditText>(R.id.et_todayshum_comment).hint.toString())
            // A newly seeded event has no comments, so the count starts at 0 comments.
            assertTrue(shows(card, "0 comments"))
            card.findViewById<EditText>(R.id.et_todayshum_comment).setText("Happy birthday, Ravi!")
            SignedIn.touch(card.findViewById<View>(R.id.img_post_comment))
            // task_comments rows are compared by their string entityId, so the numeric event id is
            // turned into text for the check.
            val id = Json.lng(event, "id").toString()
            // The check matches on entity type, entity id, text and author 101, so a comment on
            // another event or by another user does not end the wait.
            waitFor("the stored comment") {
                store.table("task_comments").where { Json.str(it, "entityType") == "DAILYHUM" && Json.str(it, "entityId") == id }
                        .any { Json.str(it, "text") == "Happy birthday, Ravi!" && Json.lng(it, "userId") == 101L }
            }
            // Once there is one comment, the count uses the singular form, 1 comment instead of 0
            // comments.
            waitFor("the card counting it") { shows(section(home, "TodaysHumFragment"), "1 comment") }
        } finally {
            store.table("dailyhum_events").remove(Json.lng(event, "id")!!)
        }
    }

    /**
     * Tapping a colleague's reaction on Today's Hum adds the user's own, and the card counts it;
     * the card opens the event's detail, which shows the work anniversary's years as the card does.
     */
    @Test
    fun aReactionOnTodaysHumCountsOnTheCardAndTheCardOpensTheDetail() {
        // A job anniversary five years back, so both the card and the detail screen are expected
        // to show 5 in the year field.
        val event = ravisDayToday("JOB_ANNIVERSARY", 5)
        val id = Json.lng(event, "id")!!
        // One reaction from user 103 is seeded, so the count starts at 1 before the signed-in user
        // taps.
        store.table("dailyhum_reactions").insert(Json.obj("eventId", id, "userId", 103, "reaction", ":smile:"))
        try {
            val home = openHome()
            // A lambda, so each poll finds the section and the count view again; it gives null
            // while either is missing, and null simply fails the comparison.
            val count = { section(home, "TodaysHumFragment")?.findViewById<TextView>(R.id.tv_recognize_grid_emoji_count)?.text?.toString() }
            waitFor("Meera's reaction") { count() == "1" }
            // Tapping the reaction chip adds the signed-in user's own reaction, which raises the
            // count from 1 to 2. The store must then hold a reaction row for this event from user
            // 101.
            section(home, "TodaysHumFragment")!!.findViewById<View>(R.id.ll_item_recognize_home_emoji).performClick()
            waitFor("the card counting Asha's reaction") { count() == "2" }
            // first gives null when no row matches, so assertNotNull fails if the reaction was
            // never stored.
            assertNotNull(store.table("dailyhum_reactions").first { Json.lng(it, "eventId") == id && Json.lng(it, "userId") == 101L })

            assertEquals("5", section(home, "TodaysHumFragment")!!.findViewById<TextView>(R.id.tv_item_event_year).text.toString())
            // Child 0 is the only row, because only one event was seeded for today.
            section(home, "TodaysHumFragment")!!.findViewById<RecyclerView>(R.id.rv_list).getChildAt(0).performClick()
            // nextScreen gives the intent the home started, and follow opens it as the detail
            // activity.
            val detail = SignedIn.follow<DailyHumDetailActivity>(SignedIn.nextScreen(home))
            waitFor("the event's detail") { shows(detail.window.decorView, "Ravi Menon") }
            assertEquals("5", detail.findViewById<TextView>(R.id.tv_item_event_year).text.toString())
            SignedIn.assertDrawn(detail.window.decorView, R.id.img_post_comment)
            assertEquals("Send", detail.findViewById<View>(R.id.img_post_comment).contentDescription)
            assertEquals("Write a comment", detail.findViewById<EditText>(R.id.et_dailyhum_comment).hint.toString())
        } finally {
            // Deletes every reaction on the event, both the seeded one and the one the tap added,
            // before deleting the event itself.
            store.table("dailyhum_reactions").where { Json.lng(it, "eventId") == id }.forEach { store.table("dailyhum_reactions").remove(Json.lng(it, "id")!!) }
            store.table("dailyhum_events").remove(id)
        }
    }

    /**
     * The event's detail says what the person does (their designation); its comments, the screen turned
     * (made again from its saved state), still take a comment.
     */
    @Test
    fun todaysHumDetailShowsTheDesignationAndItsCommentsTakeOneAfterTheScreenTurns() {
        val event = ravisDayToday()
        // The id is taken up front so that finally can remove the event even if a step in between
        // throws.
        val id = Json.lng(event, "id")!!
        try {
            val home = openHome()
            waitFor("today's birthday") { shows(section(home, "TodaysHumFragment"), "Ravi Menon") }
            section(home, "TodaysHumFragment")!!.findViewById<RecyclerView>(R.id.rv_list).getChildAt(0).performClick()
            val detail = SignedIn.follow<DailyHumDetailActivity>(SignedIn.nextScreen(home))
            waitFor("the event's detail") { shows(detail.window.decorView, "Ravi Menon") }
            assertTrue(shows(detail.window.decorView, "Design Lead"))
            // Touching the comment count starts the comment screen. It is built with buildActivity
            // from the started intent so the test controls its lifecycle, which recreate needs.
            SignedIn.touch(detail.findViewById<View>(R.id.tv_dailyhum_detail_comment_count))
            val screen = Robolectric.buildActivity(TodayHumCommentActivity::class.java, SignedIn.nextScreen(detail)).setup()
            waitFor("the comment box") { screen.get().findViewById<View>(R.id.tag_edit_text) != null }
            // recreate destroys the activity and builds it again from its saved state, as a screen
            // rotation does; the comment box must still send after this.
            screen.recreate()
            // get after recreate returns the new instance, so the comment is typed into the
            // rebuilt screen and not into the destroyed one.
            val comments = screen.get().also { SignedIn.showWindow(it) }
            Screens.sendComment(comments, "Many happy returns!")
            // Matches the event's id as a string, and only checks the text, not the author.
            waitFor("the stored comment") {
                store.table("task_comments").where { Json.str(it, "entityType") == "DAILYHUM" && Json.str(it, "entityId") == id.toString() }
                        .any { Json.str(it, "text") == "Many happy returns!" }
            }
            Screens.waitForText(comments, "Many happy returns!")
        } finally {
            store.table("dailyhum_events").remove(id)
        }
    }

    /** Taps the quick create item [label] of the dashboard. */
    private fun quickCreate(home: HomePageActivity, label: Int) {
        // The quick create items sit in a RecyclerView, so only children that are laid out are
        // searched; first picks the first child that shows the label.
        val row = home.findViewById<RecyclerView>(R.id.rv_module_create)
        val text = home.getString(label)
        waitFor("the quick create item $text") { shows(row, text) }
        (0 until row.childCount).map { row.getChildAt(it) }.first { shows(it, text) }.performClick()
    }

    /** The dialog fragment the dashboard shows under [tag], once its view is there. */
    private fun dialog(home: HomePageActivity, tag: String): DialogFragment {
        // Cast with as DialogFragment?, so a missing tag gives null and the poll goes on. Checking
        // the view waits until the dialog has made its layout, which requireView needs.
        var dialog: DialogFragment? = null
        waitFor("the dialog $tag") {
            dialog = home.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?
            dialog?.view != null
        }
        return dialog!!
    }

    /**
     * Lets time pass through waitFor instead of sleeping the thread, so the app's pending work
     * keeps running during the pause. waitFor gives up after 15 s, so a pause must stay below
     * that.
     */
    private fun pause(millis: Long) {
        val until = System.currentTimeMillis() + millis
        waitFor("$millis ms") { System.currentTimeMillis() > until }
    }

    /**
     * The dashboard's quick create "Refer": the form offers the open jobs to refer to (as the referral form does from the
     * referrals screen), and the candidate Asha refers for one is kept for that job.
     */
    @Test
    fun quickReferOffersTheOpenJobsAndRefersForOne() {
        // Registers a content provider for the authority that the resume URI below uses, so the
        // app can open the picked file.
        Robolectric.setupContentProvider(TalentJobsTest.PickedFiles::class.java, "com.elvavel.test.files")
        val home = openHome()
        quickCreate(home, R.string.qc_refer)
        val dialog = dialog(home, "CreateReferralDialogFragment")
        val form = dialog.requireView()
        val relation = form.findViewById<AutoCompleteTextView>(R.id.act_relation_input)
        // The relations load asynchronously; picking position 0 later needs the adapter to hold at
        // least one entry.
        waitFor("the relations") { relation.adapter != null && relation.adapter.count > 0 }
        val job = form.findViewById<AutoCompleteTextView>(R.id.actv_refer_for_jobs)
        // Typing filters the offered jobs. The open textile designer job must be among them, and
        // the loom technician job must not be.
        job.setText("textile")
        // Maps adapter items to job names, giving null for any item that is not a
        // ReferForJobsROItem; it is evaluated again on every poll.
        val jobs = { (0 until (job.adapter?.count ?: 0)).map { (job.adapter.getItem(it) as? ReferForJobsROItem)?.name } }
        waitFor("the open jobs offered") { jobs().contains("Senior Textile Designer") }
        assertFalse(jobs().contains("Loom Technician"))
        // Calls the item click listener directly, with a throwaway ListView over the same adapter
        // and the job's position, as a tap on the dropdown would.
        job.onItemClickListener.onItemClick(ListView(home).apply { adapter = job.adapter }, null,
                jobs().indexOf("Senior Textile Designer"), 0)
        form.findViewById<TextView>(R.id.et_referral_create_name).text = "Dev Kumar"
        form.findViewById<TextView>(R.id.et_referral_create_email).text = "dev.kumar@mail.example"
        // Position 0 picks the first relation in the list, whichever it is.
        relation.onItemClickListener.onItemClick(ListView(home).apply { adapter = relation.adapter }, null, 0, 0)
        // Hands the picked file to the dialog as the result of request 1001, the way the file
        // picker's answer would arrive.
        dialog.onActivityResult(1001, Activity.RESULT_OK, Intent().setData(Uri.parse("content://com.elvavel.test.files/tara-nair.pdf")))
        waitFor("the uploaded resume") { shows(form, "tara-nair.pdf") }
        pause(1500) // the e-mail check runs 500 ms after typing stops
        // Fires the toolbar's done action by its id; no menu view has to be drawn for this.
        form.findViewById<Toolbar>(R.id.tb_referral_create_main_toolbar).menu.performIdentifierAction(R.id.done, 0)
        val apps = store.table("applications")
        try {
            // first gives null until the application is stored. The let then compares jobId with
            // 501, the id expected for the picked job, and == true turns a null into false.
            waitFor("the referral kept for the job") {
                apps.first { Json.str(it, "email") == "dev.kumar@mail.example" && Json.lng(it, "referredBy") == 101L }
                        ?.let { Json.lng(it, "jobId") == 501L } == true
            }
        } finally {
            // Removes every application with this e-mail, whoever referred it, so nothing this
            // test stored stays behind.
            apps.where { Json.str(it, "email") == "dev.kumar@mail.example" }.forEach { apps.remove(Json.lng(it, "id")!!) }
        }
    }

    /** The dashboard's quick create "Post an idea": the idea typed there is posted under the user's name. */
    @Test
    fun quickIdeaPostsTheIdea() {
        val home = openHome()
        quickCreate(home, R.string.qc_post_an_idea)
        // requireView is safe to call here because the dialog helper waits until the fragment has
        // a view.
        val form = dialog(home, "IdeaCreateDialogFragment").requireView()
        form.findViewById<EditText>(R.id.tv_qc_add_title).setText("Reuse dye water")
        form.findViewById<View>(R.id.btn_ideaPost).performClick()
        val ideas = store.table("ideas")
        try {
            // createdBy 101 ties the stored idea to the signed-in user, and not just to the typed
            // title.
            waitFor("the posted idea") { ideas.first { Json.str(it, "title") == "Reuse dye water" && Json.lng(it, "createdBy") == 101L } != null }
        } finally {
            ideas.where { Json.str(it, "title") == "Reuse dye water" }.forEach { ideas.remove(Json.lng(it, "id")!!) }
        }
    }

    /** The people picker in the quick post: a team typed shows in the picker's suggestions, and the post is kept for the team picked there. */
    @Test
    fun aLeadPostsToATeamPickedFromTheSuggestions() {
        // Signs in as a different seeded user, the lead, whose post is expected to target a team.
        val home = openHome("ravi@bluebell.example", "ravi-pass-1")
        quickCreate(home, R.string.make_a_post)
        val form = dialog(home, "AnnouncementQuickCreateDialogFragment").requireView()
        SignedIn.assertDrawn(form, R.id.iv_close_quick_announcement)
        assertEquals("Close", form.findViewById<View>(R.id.iv_close_quick_announcement).contentDescription)
        // Selects the teams option before typing; the stored post must then read targetType TEAM.
        form.findViewById<View>(R.id.rb_teams).performClick()
        val team = form.findViewById<AutoCompleteTextView>(R.id.ac_select_location)
        team.setText("prod")
        val suggestions = { SignedIn.dropDown(team) }
        // The field drops its suggestions down once they come, its dialog's window being shown and focused on a device.
        waitFor("the suggestions") { team.adapter.count > 0 }
        // Once the adapter holds entries, the popup is opened by hand. SignedIn.dropDown then
        // gives its list, which is null until the popup exists, hence the non-null assertions.
        team.showDropDown()
        waitFor("Product Design offered") { shows(suggestions(), "Product Design") }
        // Clicks the first suggestion, position 0, which should be Product Design; the store check
        // expects that team as teamId 11.
        suggestions()!!.performItemClick(suggestions()!!.getChildAt(0), 0, 0)
        form.findViewById<EditText>(R.id.tv_qc_add_title).setText("Design review moves to Friday")
        form.findViewById<View>(R.id.btn_post_announcement).performClick()
        val announcements = store.table("announcements")
        try {
            // The post must target exactly one team, id 11; an extra team or a different one fails
            // the comparison of the lists.
            waitFor("the post kept for Product Design") {
                announcements.first { Json.str(it, "title") == "Design review moves to Friday" }?.let { post ->
                    Json.str(post, "targetType") == "TEAM" && post.getAsJsonArray("targetTeams").map { Json.lng(it.asJsonObject, "teamId") } == listOf(11L)
                } == true
            }
        } finally {
            announcements.where { Json.str(it, "title") == "Design review moves to Friday" }.forEach { announcements.remove(Json.lng(it, "id")!!) }
        }
    }

    /** The dashboard's quick create "Recognize": a colleague picked there is recognized for the chosen category. */
    @Test
    fun quickRecognizeRecognizesAColleague() {
        val home = openHome()
        quickCreate(home, R.string.qc_recognize)
        val form = dialog(home, "RecognitionQuickCreateDialogFragment").requireView()
        val category = form.findViewById<AutoCompleteTextView>(R.id.categorySpinner)
        // Categories load asynchronously; once any are there, the first one is chosen by calling
        // the item click listener at position 0.
        waitFor("the categories") { category.adapter != null && category.adapter.count > 0 }
        category.onItemClickListener.onItemClick(ListView(home).apply { adapter = category.adapter }, null, 0, 0)
        // The people search field is found inside frame_rnr_user_search because its id,
        // ac_select_location, is also used by the team picker in the post dialog.
        val people = form.findViewById<View>(R.id.frame_rnr_user_search).findViewById<AutoCompleteTextView>(R.id.ac_select_location)
        people.setText("ravi")
        // Names of the offered people, null for items that are not AssigneeResponseListItem; the
        // index of the wanted name is the position clicked.
        val offered = { (0 until (people.adapter?.count ?: 0)).map { (people.adapter.getItem(it) as? AssigneeResponseListItem)?.name } }
        waitFor("Ravi offered") { offered().contains("Ravi Menon") }
        people.onItemClickListener.onItemClick(ListView(home).apply { adapter = people.adapter }, null, offered().indexOf("Ravi Menon"), 0)
        form.findViewById<EditText>(R.id.tv_qc_add_message).setText("For the spring catalogue")
        form.findViewById<View>(R.id.submitButton).performClick()
        val recognitions = store.table("recognitions")
        try {
            waitFor("the recognition") {
                recognitions.first { Json.str(it, "message") == "For the spring catalogue" && Json.lng(it, "recognizerId") == 101L } != null
            }
            // Ravi's feed tells him of it, linking to it.
            val given = Json.lng(recognitions.first { Json.str(it, "message") == "For the spring catalogue" }, "id")
            // Expects a feed row for user 102 whose title starts with the giver's name and the
            // recognized-you phrase, linking to this recognition. kept.restore in legacyHome
            // undoes changes to the feed.
            assertNotNull(store.table("feed").first { Json.lng(it, "userId") == 102L && Json.str(it, "title")!!.startsWith("Asha Rao recognized you")
                    && Json.str(it, "targetLink")!!.endsWith("/recognition/$given") })
        } finally {
            recognitions.where { Json.str(it, "message") == "For the spring catalogue" }.forEach { recognitions.remove(Json.lng(it, "id")!!) }
        }
    }

    /**
     * A leave Asha applies for from her quick create shows on her manager Ravi's to-do card,
     * beside the survey waiting for his answer.
     */
    @Test
    fun aLeaveAppliedByAReportShowsOnTheManagersToDoCard() {
        // Taken before try, so finally can clean up even if the quick create or the sign-in fails.
        val leaves = store.table("leaves")
        try {
            val home = openHome()
            quickCreate(home, R.string.qc_apply_leave)
            var casual: View? = null
            waitFor("the leave types") {
                // The leave-type dialog may have no view yet; Screens.tappable is asked again on
                // each poll until a Casual Leave entry is found.
                val dialog = home.supportFragmentManager.findFragmentByTag("LeaveQuickApplyDialogFragment")?.view
                casual = dialog?.let { Screens.tappable(it, "Casual Leave") }
                casual != null
            }
            casual!!.performClick()
            val form = { home.supportFragmentManager.findFragmentByTag("ApplyLeaveFragment")?.view }
            waitFor("the apply-leave form") { form() != null }
            // The Tuesday of ISO week 41 in the current week-based year. with on the week field
            // keeps the day of week, then TUESDAY moves within that week. Start and end both take
            // this date, so the form is expected to total 1.0.
            val day = LocalDate.now().with(IsoFields.WEEK_OF_WEEK_BASED_YEAR, 41).with(DayOfWeek.TUESDAY)
            for (field in listOf(R.id.et_user_leave_start_date, R.id.et_user_leave_end_date)) SignedIn.pickDate(form()!!.findViewById(field), day)
            waitFor("the day count") { form()!!.findViewById<TextView>(R.id.tv_leave_total_days_value).text.startsWith("1.0") }
            form()!!.findViewById<EditText>(R.id.leave_apply_reason_et).setText("Dye works visit")
            // The submit action is the first item of the form's toolbar menu, fired by its item
            // id.
            val submit = form()!!.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu
            submit.performIdentifierAction(submit.getItem(0).itemId, 0)
            waitFor("the leave applied") { leaves.first { Json.str(it, "leaveRequestDescription") == "Dye works visit" } != null }

            // Signing in again as the manager in the same test; the pending text is formatted with
            // 1, for the one leave just applied.
            val ravi = openHome("ravi@bluebell.example", "ravi-pass-1")
            val pending = ravi.getString(R.string.home_page_Leaves_pending, "1")
            waitFor("the leave on Ravi's to-dos") { shows(section(ravi, "TodoHomePageFragment"), pending) }
            // Also expects one open survey on the same card, from the seeded data for this
            // manager.
            assertTrue(shows(section(ravi, "TodoHomePageFragment"), ravi.getString(R.string.home_page_open_surveys, "1")))
        } finally {
            leaves.where { Json.str(it, "leaveRequestDescription") == "Dye works visit" }.forEach { leaves.remove(Json.lng(it, "id")!!) }
        }
    }

    /** What is pinned shows on the pinned card, and unpinning there unpins it for everyone. */
    @Test
    fun pinnedItemsShowAndUnpinningRemovesOne() {
        // These rows are changed in place: the unpin wait below reads isPinned from this same idea
        // object, so the app's unpin must reach the stored row.
        val announcement = store.table("announcements").get(1)!!
        val idea = store.table("ideas").get(1)!!
        announcement.addProperty("isPinned", true)
        idea.addProperty("isPinned", true)
        try {
            val home = openHome()
            val ideaTitle = Json.str(idea, "title")!!
            // Waits for the idea, then checks the announcement at once, on the assumption that
            // both arrive in the same load.
            waitFor("the pinned items") { shows(section(home, "PinnedItemHomePageFragment"), ideaTitle) }
            assertTrue(shows(section(home, "PinnedItemHomePageFragment"), Json.str(announcement, "title")!!))
            val list = section(home, "PinnedItemHomePageFragment")!!.findViewById<RecyclerView>(R.id.rv_list)
            val row = (0 until list.childCount).map { list.getChildAt(it) }.first { shows(it, ideaTitle) }
            SignedIn.assertDrawn(row, R.id.iv_pinned_more)
            assertEquals("Unpin", row.findViewById<View>(R.id.iv_pinned_more).contentDescription)
            // Touches the row's unpin icon, found among the laid-out children by the idea's title.
            SignedIn.touch(row.findViewById<View>(R.id.iv_pinned_more))
            waitFor("the idea unpinned") { !idea.get("isPinned").asBoolean }
            waitFor("the card without it") { !shows(section(home, "PinnedItemHomePageFragment"), ideaTitle) }
        } finally {
            // Both are set to false afterward, not back to whatever they held before the test.
            announcement.addProperty("isPinned", false)
            idea.addProperty("isPinned", false)
        }
    }

    /**
     * The pinned list asks for its next page after a full first page, though the app leaves out
     * what the customer has switched off there (a pinned idea, ideate off): the tenth notice, on the next page, shows.
     */
    @Test
    fun aPinnedListThinnedOutByEntitlementsStillLoadsTheNextPage() {
        // remove gives the old value or null. With null the entitlement was not there, and finally
        // puts it back only when it was.
        val ideate = customer.entitlement.remove("ENABLE_IDEATE")
        val announcements = store.table("announcements")
        val ideas = store.table("ideas")
        // All times come from the store's clock. The idea is the newest pinned item and notice i
        // is i ms older, so the test expects Notice 1 on the first page and Notice 10 last.
        val newest = store.now()
        val idea = ideas.insert(Json.obj("customerId", 1, "title", "Reuse the offcuts", "description", "Sew them into bags.",
                "createdOn", newest, "isPinned", true))
        // Ten pinned notices plus the pinned idea. With ideate off the app drops the idea from the
        // first page, and the test checks that the next page is still fetched.
        val notices = (1..10).map { i ->
            announcements.insert(Json.obj("customerId", 1, "announcerId", 103, "title", "Notice $i", "description", "Pinned notice $i.",
                    "targetType", "EVERYONE", "targetTeams", JsonArray(), "attachments", JsonObject(), "announceOn", newest - i,
                    "createdOn", newest - i, "status", "PUBLISHED", "isCommentEnabled", true, "isPinned", true))
        }
        try {
            val home = openHome()
            val viewAll = { section(home, "PinnedItemHomePageFragment")?.findViewById<View>(R.id.home_component_view_all) }
            waitFor("the pinned card's view all") { viewAll()?.visibility == View.VISIBLE }
            viewAll()!!.performClick()
            val pinned = SignedIn.follow<PinnedItemActivity>(SignedIn.nextScreen(home))
            waitFor("the first page") { shows(pinned, "Notice 1") }
            // The idea must stay hidden while ENABLE_IDEATE is removed, even though it is the
            // newest pinned item.
            assertFalse(shows(pinned, "Reuse the offcuts"))
            val list = pinned.findViewById<RecyclerView>(R.id.rv_list)
            waitFor("the tenth notice, on the next page") {
                // Each poll scrolls to the last row so the tail comes into view and the next page
                // is asked for; when more rows arrive, the next poll scrolls further.
                list.scrollToPosition(list.adapter!!.itemCount - 1)
                shows(pinned, "Notice 10")
            }
        } finally {
            notices.forEach { announcements.remove(Json.lng(it, "id")!!) }
            ideas.remove(Json.lng(idea, "id")!!)
            // Puts the entitlement back only if it existed before the test.
            ideate?.let { customer.entitlement["ENABLE_IDEATE"] = it }
        }
    }

    /** The customer's quick links show on their card, and "view all" lists every one of them. */
    @Test
    fun quickLinksShowTheCustomersLinks() {
        val links = store.table("quick_links")
        // A fourth link added to the seeded ones; the full list must show it together with a
        // seeded link the card itself may not show.
        val fourth = links.insert(Json.obj("customerId", 1, "name", "Canteen menu", "linkUrl", "https://bluebell.example/canteen"))
        try {
            val home = openHome()
            waitFor("the quick links") { shows(section(home, "QuicklinkFragment"), "Holiday calendar") }
            assertTrue(shows(section(home, "QuicklinkFragment"), "Travel policy"))
            // View all may become visible only after the links have loaded, so the test waits for
            // it before clicking.
            waitFor("the card's view all") { section(home, "QuicklinkFragment")!!.findViewById<View>(R.id.home_component_view_all).isShown }
            section(home, "QuicklinkFragment")!!.findViewById<View>(R.id.home_component_view_all).performClick()
            val all = SignedIn.follow<QuickLinkActivity>(SignedIn.nextScreen(home))
            waitFor("every quick link") { shows(all.window.decorView, "Canteen menu") && shows(all.window.decorView, "IT help desk") }
        } finally {
            links.remove(Json.lng(fourth, "id")!!)
        }
    }

    /** Runs [test] with Kiran joined ten days ago; puts his date of joining back after. */
    private fun kiranJoinedTenDaysAgo(test: () -> Unit) {
        val profiles = store.table("profiles")
        // Uses profile 104 if it is stored, or else inserts one holding only the id.
        val kiran = profiles.get(104) ?: profiles.insert(Json.obj("id", 104))
        // The previous value is kept as it was, so finally can put it back after the test, whether
        // the test passes or throws.
        val joined = kiran.get("dateOfJoining")
        // 10 × 24 × 3600 × 1000 = 864,000,000 ms, ten days before the store's now; the L suffix
        // makes the product a Long.
        kiran.addProperty("dateOfJoining", store.now() - 10 * 24 * 3600 * 1000L)
        try {
            test()
        } finally {
            kiran.add("dateOfJoining", joined)
        }
    }

    /**
     * New joinees lists who joined this last month (Kiran, ten days ago), not those who joined
     * years ago; a joinee opens their profile, and "view all" lists the new joinees.
     */
    @Test
    fun newJoineesListsOnlyRecentJoinersAndOpensThem() = kiranJoinedTenDaysAgo {
        // Colleague 104 joined ten days ago; another seeded colleague, who joined long before,
        // must not appear on the card.
        val home = openHome()
        val card = { section(home, "NewJoineesHomePageFragment") }
        waitFor("the new joinees") { shows(card(), "Kiran Das") }
        assertFalse(shows(card(), "Meera Iyer"))

        // Child 0 is taken to be the recent joinee's row. The started intent must name the profile
        // screen and carry Id 104; the default of 0 makes a missing extra fail the check.
        card()!!.findViewById<RecyclerView>(R.id.rv_list).getChildAt(0).performClick()
        val profile = SignedIn.nextScreen(home)
        assertEquals(UserProfileActivity::class.java.name, profile.component!!.className)
        assertEquals(104L, profile.getLongExtra("Id", 0))

        card()!!.findViewById<View>(R.id.home_component_view_all).performClick()
        // The list behind view all must also hold only the recent joinee.
        val all = SignedIn.follow<UsersHomeActivity>(SignedIn.nextScreen(home))
        waitFor("the new joinees listed") { shows(all.window.decorView, "Kiran Das") }
        assertFalse(shows(all.window.decorView, "Meera Iyer"))
    }

    /** Under the bottom navigation, new joinees' "view all" opens the People tab listing just the new joinees. */
    @Test
    fun viewAllNewJoineesListsThemInThePeopleTab() = HumScreens.bottomNavigation {
        // Inside bottomNavigation, view all is expected to switch to the People section within the
        // same activity instead of starting a new screen.
        kiranJoinedTenDaysAgo {
            val home = openHome()
            waitFor("the new joinees") { shows(section(home, "NewJoineesHomePageFragment"), "Kiran Das") }
            section(home, "NewJoineesHomePageFragment")!!.findViewById<View>(R.id.home_component_view_all).performClick()
            waitFor("Kiran in the People tab") { shows(section(home, "PeopleHomeFragment"), "Kiran Das") }
            assertFalse(shows(section(home, "PeopleHomeFragment"), "Meera Iyer"))
        }
    }

    /** Today's Hum, pinned and new joinees (none today, nothing pinned, nobody new) show no "View all" that a tap does nothing on. */
    @Test
    fun theCardsShowNoDeadViewAll() {
        val home = openHome()
        // Maps each card's tag to its empty-state string. With no event today, nothing pinned and
        // nobody new, each card is expected to show that string.
        val cards = mapOf("TodaysHumFragment" to R.string.home_page_empty_todays_hum,
                "PinnedItemHomePageFragment" to R.string.home_page_empty_pinned_items, "NewJoineesHomePageFragment" to R.string.home_page_no_joinees)
        waitFor("the cards, loaded") { cards.all { (card, empty) -> shows(section(home, card), home.getString(empty)) } }
        val viewAll = home.getString(R.string.home_page_view_all)
        // A view counts as dead when it is visible and is either a TextView reading the view-all
        // label with no click listener, or a group holding such a view. Checking visibility first
        // skips hidden subtrees.
        fun dead(view: View): Boolean = view.visibility == View.VISIBLE && when (view) {
            is TextView -> view.text.toString() == viewAll && !view.hasOnClickListeners()
            is android.view.ViewGroup -> (0 until view.childCount).any { dead(view.getChildAt(it)) }
            else -> false
        }
        // Compares with an empty list, so a failure names the tags of the offending cards.
        assertEquals(listOf<String>(), cards.keys.filter { dead(section(home, it)!!) })
    }

    /** A section whose reload fails (here the session has ended) shows its error state, as the shared error view holds it, instead of crashing the home. */
    @Test
    @Config(shadows = [ShadowFirebaseInstanceId::class])
    fun aSectionWhoseReloadFailsShowsItsErrorState() {
        val home = openHome()
        val joinees = { section(home, "NewJoineesHomePageFragment") }
        waitFor("the new joinees, none this month") { shows(joinees(), home.getString(R.string.home_page_no_joinees)) }
        // Expires both the access and the refresh token of the current session, so the reload's
        // request fails and the session cannot be renewed.
        val session = store.sessionByAccessToken(SessionTokens.accessToken)!!
        session.accessExpiresAt = store.now() - 1
        session.refreshExpiresAt = store.now() - 1
        // The user pulls the home down to refresh it.
        val refresh = home.findViewById<SwipeRefreshLayout>(R.id.home_stor_dashboard_feed)
        // Calls the refresh layout's listener through reflection, as a pull-down gesture would,
        // because the layout gives no public way to fire it.
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(refresh, "mListener").onRefresh()
        // The new joinees section must show the shared error string, and the wait reaching it
        // shows the home kept running.
        waitFor("the section's error") { shows(joinees(), home.getString(R.string.something_went_wrong)) }
    }
}
