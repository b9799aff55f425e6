/*
 * Runs Robolectric tests of the ideas, challenges and complaints screens against the backend
 * store. Most tests first insert their own rows with the idea, board and complaint helpers, then
 * open the screen through SignedIn's sign-in and drawer helpers, act on views, dialogs and menus,
 * and check either the views or rows read back from the store. Screen changes go through
 * SignedIn.nextScreen and SignedIn.follow, and filter results are handed back by hand with
 * shadowOf(...).receiveResult. The rows go in before the screen that should list them is opened,
 * and the asFound hook restores the three tables named in kept after each test.
 */
package com.elvavel.app.ideate

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import com.elvavel.app.AppTestRunner
import com.elvavel.app.R
import com.elvavel.app.SignedIn
import com.elvavel.app.engage.Screens
import com.elvavel.app.engage.Screens.ASHA
import com.elvavel.app.engage.Screens.ASHA_PASS
import com.elvavel.app.engage.Screens.MEERA
import com.elvavel.app.engage.Screens.MEERA_PASS
import com.elvavel.app.engage.Screens.RAVI
import com.elvavel.app.engage.Screens.RAVI_PASS
import com.elvavel.app.engage.Screens.lng
import com.elvavel.app.engage.Screens.openRow
import com.elvavel.app.engage.Screens.str
import com.elvavel.app.features.complaints.view.activity.ComplaintCommentActivity
import com.elvavel.app.features.complaints.view.activity.ComplaintDetailActivity
import com.elvavel.app.features.complaints.view.activity.ComplaintFilterActivity
import com.elvavel.app.features.complaints.view.activity.ComplaintWallActivity
import com.elvavel.app.features.complaints.view.activity.MyComplaintActivity
import com.elvavel.app.features.complaints.view.fragments.ComplaintsWallFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.elvavel.app.features.ideate.challenge.view.activity.ChallengeDetailActivity
import com.elvavel.app.features.ideate.challenge.view.activity.ChallengeFilterActivity
import com.elvavel.app.features.ideate.idea.view.activity.IdeaFilterActivity
import com.google.android.material.textfield.TextInputEditText
import com.elvavel.app.features.ideate.challenge.view.activity.ChallengeHomeActivity
import com.elvavel.app.features.ideate.idea.view.activity.IdeaCommentActivity
import com.elvavel.app.features.ideate.idea.view.activity.IdeaDetailActivity
import com.elvavel.app.features.ideate.idea.view.activity.IdeaHomeActivity
import com.elvavel.standin.Backend
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Ideas, challenges and complaints. */
@RunWith(AppTestRunner::class)
class IdeateTest {

    /**
     * Names the three tables the idea, board and complaint helpers insert into; asFound restores
     * them through this object once each test ends.
     */
    private val kept = SignedIn.Kept("ideas", "ideaBoards", "complaints")

    /** No idea, challenge or complaint of these tests in the lists of the tests after them (Team Hum shows the team's four newest ideas). */
    @After
    fun asFound() = kept.restore()

    /**
     * Turns the given ids into a Gson JsonArray in the order given; with no ids it gives an empty
     * array, which board stores as inviteeIds for an everyone-invited board.
     */
    private fun ids(vararg id: Long) = JsonArray().apply { id.forEach { add(it) } }

    /**
     * Inserts an idea for customer 1 and returns the id read from the object that insert hands
     * back. The ideators default to the author alone, and a null board leaves out ideaBoardId
     * altogether.
     */
    private fun idea(title: String, by: Long, board: Long? = null, ideators: List<Long> = listOf(by)): Long =
            Backend.store().table("ideas").insert(JsonObject().apply {
                // Customer 1 is also the customer whose complaint settings
                // theHrAdminPublishesAComplaint changes.
                addProperty("customerId", 1); addProperty("title", title); addProperty("description", "For a test")
                // The key is added only when a board is given: aUserCommentsOnAnIdea passes board
                // 1 and expects the challenge "Cut our paper use" on the detail, while
                // anUpvoteCountsOnce passes none and expects the challenge button hidden.
                addProperty("createdBy", by); add("ideatorIds", ids(*ideators.toLongArray())); board?.let { addProperty("ideaBoardId", it) }
                // Stamped with the store's own clock, so the row counts as new next to the store's
                // other rows; it starts not shortlisted.
                addProperty("createdOn", Backend.store().now()); addProperty("shortlisted", false)
            }).get("id").asLong

    /**
     * Inserts a challenge row into ideaBoards and returns its id. The moderator is both its only
     * moderator and its author, and an empty invitee list turns into inviteeType EVERYONE, while
     * any invitee turns it into USERS.
     */
    private fun board(title: String, moderator: Long, invitees: List<Long> = emptyList()): Long =
            Backend.store().table("ideaBoards").insert(JsonObject().apply {
                // Example: board("Greener commute", 103, listOf(102, 104)) gives inviteeType USERS
                // with inviteeIds [102, 104], the two faces theChallengesAreListed checks.
                addProperty("customerId", 1); addProperty("title", title); addProperty("inviteeType", if (invitees.isEmpty()) "EVERYONE" else "USERS")
                add("inviteeIds", ids(*invitees.toLongArray())); add("moderatorIds", ids(moderator)); addProperty("createdBy", moderator)
                // Starts 60,000 ms (one minute) before the store's now and ends 86,400,000 ms (one
                // day) after it, so the challenge is under way while the test runs.
                addProperty("startDate", Backend.store().now() - 60_000); addProperty("endDate", Backend.store().now() + 86_400_000)
                addProperty("createdOn", Backend.store().now())
            }).get("id").asLong

    /**
     * Inserts an OPEN, named complaint for customer 1 and returns its id; to fills viewerIds, the
     * people it is addressed to, in the order given.
     */
    private fun complaint(title: String, by: Long, to: List<Long>, published: Boolean): Long =
            Backend.store().table("complaints").insert(JsonObject().apply {
                addProperty("customerId", 1); addProperty("title", title); addProperty("createdBy", by)
                addProperty("isAnonymous", false); addProperty("status", "OPEN"); add("viewerIds", ids(*to.toLongArray()))
                // Only published rows are put on the wall by these tests;
                // aClosedComplaintShowsClosedToItsAuthor and theHrAdminPublishesAComplaint use
                // unpublished ones and reach them through My complaints instead.
                addProperty("publishedState", if (published) "PUBLISHED" else "NOT_PUBLISHED")
                addProperty("createdOn", Backend.store().now())
            }).get("id").asLong

    /** The ideas screen, from the drawer's Ideate group. */
    private fun ideas(email: String, password: String) =
            SignedIn.fromDrawer<IdeaHomeActivity>(SignedIn.home(email, password), R.id.nav_ideate, R.id.nav_ideate_idea)

    /** The challenges screen, from the drawer's Ideate group. */
    private fun challenges(email: String, password: String) =
            SignedIn.fromDrawer<ChallengeHomeActivity>(SignedIn.home(email, password), R.id.nav_ideate, R.id.nav_ideate_challenge)

    /** The title of the challenge [title] on the challenges screen, scrolled to as a user scrolls down the list. */
    private fun challenge(home: ChallengeHomeActivity, title: String): android.widget.TextView {
        // Set from inside the wait's block, so it is a var declared outside it.
        var words: android.widget.TextView? = null
        // runCatching turns a throw from SignedIn.inList into null, so a title not yet in the list
        // keeps the wait going instead of failing the test.
        SignedIn.waitFor("$title in the list") {
            // The block's last expression, words != null, is the condition the wait is for.
            words = runCatching { SignedIn.inList(home.findViewById(R.id.vp_challenge_home_container), title) }.getOrNull(); words != null
        }
        // Throws a NullPointerException if the wait came back without the title having been found.
        return words!!
    }

    /** Touches the challenge [title] on the challenges screen: its detail. */
    private fun openChallenge(home: ChallengeHomeActivity, title: String): ChallengeDetailActivity {
        // Touches the title view that challenge returned, so the row is scrolled to before it is
        // touched.
        SignedIn.touch(challenge(home, title))
        // The screen the touch asked for is taken from home and started as a
        // ChallengeDetailActivity.
        return SignedIn.follow(SignedIn.nextScreen(home))
    }

    /** The complaints wall, from the drawer's complaints group. */
    private fun complaintWall(email: String, password: String) =
            SignedIn.fromDrawer<ComplaintWallActivity>(SignedIn.home(email, password), R.id.nav_complaint, R.id.complaints_wall)

    /** The user's complaints on [tab] (0: raised by me, 1: addressed to me). */
    private fun myComplaints(email: String, password: String, tab: Int): MyComplaintActivity {
        // Opens My complaints for the given account from the drawer's complaints group.
        val mine = SignedIn.fromDrawer<MyComplaintActivity>(SignedIn.home(email, password), R.id.nav_complaint, R.id.my_complaints)
        // Index 0 is raised by me and 1 is addressed to me; the !! throws if the tab layout has no
        // tab at that index.
        mine.findViewById<TabLayout>(R.id.tabLayout).getTabAt(tab)!!.select()
        // The tab is selected before the screen is returned, so the caller finds rows on the
        // chosen tab.
        return mine
    }

    /** The filter that the list's toolbar (common_toolbar) opens. */
    private inline fun <reified T : Activity> filterOf(list: Activity): T {
        // Fires the filter item of common_toolbar's menu as if it were tapped; flags 0 asks for no
        // special handling.
        list.findViewById<Toolbar>(R.id.common_toolbar).menu.performIdentifierAction(R.id.menu_filter, 0)
        // The reified T lets one helper start IdeaFilterActivity or ChallengeFilterActivity,
        // whichever the caller asks for.
        return SignedIn.follow(SignedIn.nextScreen(list))
    }

    /** The detail's pin button shows its picture and says what it does. */
    private fun assertPin(detail: Activity) {
        // The click listener shows that the detail has bound the button, so the checks below do
        // not run against a view that is still empty.
        SignedIn.waitFor("the pin button") { detail.findViewById<View>(R.id.iv_pin).hasOnClickListeners() }
        SignedIn.assertDrawn(detail.window.decorView, R.id.iv_pin)
        // The content description is what a screen reader says for the button.
        assertEquals("Pin to your home", detail.findViewById<View>(R.id.iv_pin).contentDescription)
    }

    /**
     * Fires item of the menu on the Toolbar with id toolbar found under root. Passing a dialog's
     * root reaches the dialog's own menu, and passing a window's decor view reaches the screen's.
     */
    private fun menu(root: View, item: Int) {
        // findViewById returns the first match under root, so a detail that holds other toolbars
        // needs the narrower root, as in theHrAdminPublishesAComplaint.
        root.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(item, 0)
    }

    /**
     * The idea board lists the ideas of everyone, each with the faces of its ideators; its
     * filter heads the two people strips and says what its name field takes.
     */
    @Test
    fun theIdeaBoardListsIdeas() {
        // The ideators are listed as 103 then 102, and the row is expected to show their initials
        // in that order, "MI" then "RM".
        idea("Bike racks at the back gate", by = 103, ideators = listOf(103, 102))
        // Signed in as ASHA, who is not among the ideators, so the idea shows to someone other
        // than its authors.
        val home = ideas(ASHA, ASHA_PASS)
        Screens.waitForText(home, "Bike racks at the back gate")
        SignedIn.assertDrawn(home.window.decorView, R.id.ivCreate)
        // The row is taken as the title text view's direct parent, so the collaborators strip is
        // searched under that row alone.
        val row = Screens.textView(home.window.decorView, "Bike racks at the back gate")!!.parent as View
        // Compares the whole list, so any extra face, a missing one or a change of order all fail
        // the wait.
        SignedIn.waitFor("Meera and Ravi on the row") { SignedIn.texts(row.findViewById(R.id.rv_collaborators)) == listOf("MI", "RM") }

        // The filter is opened from the same list the test has been reading.
        val filter = filterOf<IdeaFilterActivity>(home)
        assertEquals("Idea title", filter.findViewById<EditText>(R.id.et_idea_name).hint.toString())
        assertTrue(Screens.shown(filter).containsAll(listOf("Choose dates", "Collaborators", "Created by", "Apply", "Clear")))
        SignedIn.touch(filter, "Choose dates")
        // Picks yesterday in the submitted-date field once Choose dates has shown it.
        SignedIn.pickDate(filter.findViewById(R.id.et_idea_submitted_date), java.time.LocalDate.now().minusDays(1))
        SignedIn.touch(filter, "Apply")
        // Apply is checked by the filter finishing, not by what the list then shows.
        SignedIn.waitFor("the filter to close") { filter.isFinishing }
    }

    /** The idea form says what its fields and choices are; an idea with no title is refused; one posted from a challenge is stored under it. */
    @Test
    fun anIdeaPostedFromAChallengeShowsUnderIt() {
        // This challenge is not inserted by the test, so it is read from rows the store already
        // holds; the row asserted later has ideaBoardId 1 for it.
        val detail = openRow<ChallengeDetailActivity>(challenges(ASHA, ASHA_PASS), "Cut our paper use")
        Screens.waitForText(detail, "Cut our paper use")
        assertPin(detail)
        menu(detail.window.decorView, R.id.action_post_idea)
        // The dialog is looked up by the tag IdeaCreateDialogFragment, so the post-idea menu item
        // has to open it under that tag.
        val dialog = Screens.dialog<DialogFragment>(detail, "IdeaCreateDialogFragment")
        val form = dialog.requireView()
        // The hints are compared in the order of the ids list: the title field first, then the
        // description field.
        assertEquals(listOf("Title", "Description"), listOf(R.id.idea_create_title_et, R.id.idea_create_description_et)
                .map { form.findViewById<TextInputEditText>(it).hint.toString() })
        assertTrue(SignedIn.texts(form).containsAll(listOf("Applies to", "Everyone in the organization", "Chosen teams",
                "Would you like to take part in making it happen?", "Yes", "No", "Add an attachment")))
        // The challenge field is waited for because it may appear only after the form has first
        // been shown.
        SignedIn.waitFor("the challenge field") { form.findViewById<View>(R.id.actv_tag) != null }
        assertEquals("Challenge", form.findViewById<EditText>(R.id.actv_tag).hint.toString())
        SignedIn.touch(form, "Yes") // the form scrolls to its last choice
        assertTrue(form.findViewById<android.widget.RadioButton>(R.id.rb_project_part_yes).isChecked)
        // The ideas count is taken before Done is pressed, so the refusal can be shown as no new
        // row.
        val before = Screens.rows("ideas").size
        // Done is pressed with the title still empty.
        menu(dialog.requireView(), R.id.done)
        SignedIn.waitFor("the title error") {
            // Any error text counts here; the exact message is not compared.
            dialog.requireView().findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.idea_create_title_wrapper).error != null
        }
        // Equal counts show that the refused form stored nothing.
        assertEquals(before, Screens.rows("ideas").size)

        // Meera and Kiran, picked as collaborators, show on the form's strip beside its add button.
        val strip = form.findViewById<RecyclerView>(R.id.idea_create_send_to_rv)
        // The first child of the strip is taken to be its add button, so the wait is for the strip
        // to have any child at all.
        SignedIn.waitFor("the strip's add button") { strip.childCount > 0 }
        strip.getChildAt(0).performClick()
        // The people picker is started from the detail as the next screen, and both names are
        // picked in one call.
        Screens.pickPerson(detail, SignedIn.nextScreen(detail), "Meera Iyer", "Kiran Das")
        // The initials are sorted before comparing, so the order in which the two people land on
        // the strip does not matter.
        SignedIn.waitFor("Meera and Kiran on the strip") { SignedIn.texts(strip).sorted() == listOf("KD", "MI") }
        assertTrue(strip.findViewById<View>(R.id.ivAdd).isShown)

        Thread.sleep(1100) // the menu ignores taps less than a second apart
        // The dialog's view is looked up again through requireView rather than the form captured
        // earlier.
        dialog.requireView().findViewById<EditText>(R.id.idea_create_title_et).setText("Reuse one-sided sheets")
        menu(dialog.requireView(), R.id.done)
        // The new row is found by its title, since the store gives the idea its id.
        val row = Screens.waitForRow("ideas", "the idea") { str(it, "title") == "Reuse one-sided sheets" }
        // The idea is posted from challenge 1, the one the detail was opened on.
        assertEquals(1L, lng(row, "ideaBoardId"))
        // 101 is the author id stored when the ASHA account posts; aUserRaisesAComplaint expects
        // the same id.
        assertEquals(101L, lng(row, "createdBy"))
        // containsAll passes whether or not the author is also in ideatorIds, so only the two
        // people picked, 103 and 104, are required.
        assertTrue(row.getAsJsonArray("ideatorIds").map { it.asLong }.containsAll(listOf(103L, 104L)))
    }

    /** A colleague's upvote counts once and shows on the idea. */
    @Test
    fun anUpvoteCountsOnce() {
        // Written by 102, so the ASHA account that upvotes is not the idea's author.
        val id = idea("Standing desks on request", by = 102)
        val detail = openRow<IdeaDetailActivity>(ideas(ASHA, ASHA_PASS), "Standing desks on request")
        Screens.waitForText(detail, "Standing desks on request")
        assertEquals(false, detail.findViewById<View>(R.id.btn_idea_detail_challenge_holder).isShown) // no challenge, no empty button
        assertPin(detail)
        // Clicks the upvote holder directly, without any check that it is drawn.
        detail.findViewById<View>(R.id.btn_idea_detail_upvote_holder).performClick()
        // Waits for an upvote row that ties this idea to user 101, the account signed in here.
        Screens.waitForRow("ideaUpvotes", "the upvote") { lng(it, "ideaId") == id && lng(it, "userId") == 101L }
        // Counts every upvote on this idea, so a second stored vote would fail the test even
        // though the wait above had already passed.
        assertEquals(1, Screens.rows("ideaUpvotes").count { lng(it, "ideaId") == id })
        SignedIn.waitFor("the count of one") {
            // contains("1") accepts any label holding a 1, such as "1" or "1 upvote".
            detail.findViewById<android.widget.TextView>(R.id.tv_upvote_count).text.toString().contains("1")
        }
    }

    /** Three comments on an idea, each sent by touching Send, are stored and listed; the box stays in the window. */
    @Test
    fun aUserCommentsOnAnIdea() {
        // Board 1 links the idea to the challenge "Cut our paper use", which the detail then
        // shows.
        val id = idea("Quiet room on floor 2", by = 102, board = 1)
        val detail = openRow<IdeaDetailActivity>(ideas(ASHA, ASHA_PASS), "Quiet room on floor 2")
        val challenge = detail.findViewById<View>(R.id.btn_idea_detail_challenge_holder)
        // The challenge holder's texts have to be exactly its label followed by the challenge's
        // title.
        SignedIn.waitFor("the idea's challenge") { SignedIn.texts(challenge) == listOf("Challenge", "Cut our paper use") }
        // The safe call lets the wait go on while the comments row has not been inflated yet.
        SignedIn.waitFor("the comments button") { detail.findViewById<View>(R.id.ll_comments_02_detail)?.hasOnClickListeners() == true }
        SignedIn.touch(detail, "Comments")
        // The comments screen is the one the Comments touch asked for.
        val comments = SignedIn.follow<IdeaCommentActivity>(SignedIn.nextScreen(detail))
        val said = listOf("Yes please, with plants", "And a reading lamp", "Near the windows")
        // Each comment is checked, both in the store and in the list, before the next one is sent,
        // so a failure points at one comment.
        for (text in said) {
            Screens.sendComment(comments, text)
            val row = Screens.waitForRow("comments", "the comment") { str(it, "text") == text }
            // Comments on ideas and on complaints share one comments table, told apart by kind and
            // entityId.
            assertEquals("idea", str(row, "kind"))
            assertEquals(id, lng(row, "entityId"))
            SignedIn.waitFor("the comment listed") { SignedIn.shows(comments.findViewById<View>(R.id.comment_list_rv), text) }
        }
        // The same list that the loop above checked for each comment.
        val list = comments.findViewById<RecyclerView>(R.id.comment_list_rv)
        val read = mutableSetOf<String>() // as a user reads them: from the newest, over the box, up to the first
        SignedIn.waitFor("the three comments, up the list") {
            // Adds whatever is on screen now; being a set, a comment seen twice is counted once.
            read += said.filter { SignedIn.shows(list, it) }
            // Scrolls 100 pixels toward the top of the list on each turn of the wait.
            list.scrollBy(0, -100)
            // Done once each of the three texts has been seen at some scroll position, even if
            // they never showed at the same time.
            read.size == said.size
        }
    }

    /** The idea's comments, the screen turned (made again from its saved state), still count the comment in their title. */
    @Test
    fun anIdeasCommentsKeepTheirCountAfterTheScreenTurns() {
        // Inserted with no board, so the detail has no challenge.
        idea("Fruit in the kitchen", by = 102)
        val detail = openRow<IdeaDetailActivity>(ideas(ASHA, ASHA_PASS), "Fruit in the kitchen")
        SignedIn.waitFor("the comments button") { detail.findViewById<View>(R.id.ll_comments_02_detail)?.hasOnClickListeners() == true }
        SignedIn.touch(detail, "Comments")
        // The comments screen is built by hand from the intent the detail sent, because recreate
        // needs the ActivityController that buildActivity returns.
        val screen = Robolectric.buildActivity(IdeaCommentActivity::class.java, SignedIn.nextScreen(detail)).setup()
        // Sends one comment, so the title is expected to read "1 comment".
        Screens.sendComment(screen.get(), "Apples and pears")
        SignedIn.waitFor("the count of one") { screen.get().findViewById<Toolbar>(R.id.toolbar).title.toString() == "1 comment" }
        // Destroys the activity and makes it again with its saved state, as a turned screen does.
        screen.recreate()
        // get returns the new instance, whose window is shown before it is read.
        val comments = screen.get().also { SignedIn.showWindow(it) }
        // Checked right away with no wait, so the title has to be back as soon as the screen is
        // made again.
        assertEquals("1 comment", comments.findViewById<Toolbar>(R.id.toolbar).title.toString())
    }

    /**
     * The challenges screen lists the live challenges, with the faces of the people invited;
     * its filter says what each of its fields is.
     */
    @Test
    fun theChallengesAreListed() {
        // Example: invitees 102 and 104 are expected below as "RM" then "KD", in the order given.
        board("Greener commute", moderator = 103, invitees = listOf(102, 104))
        // Signed in as RAVI, who is one of the invitees.
        val home = challenges(RAVI, RAVI_PASS)
        // The title's direct parent is taken as the row that holds the participants strip.
        val row = challenge(home, "Greener commute").parent as View
        SignedIn.waitFor("Ravi and Kiran on the row") { SignedIn.texts(row.findViewById(R.id.rv_challenge_participants)) == listOf("RM", "KD") }

        val filter = filterOf<ChallengeFilterActivity>(home)
        // Only the name field's hint is compared; the other labels are checked as texts on the
        // screen.
        assertEquals("Challenge name", filter.findViewById<EditText>(R.id.et_challenge_name).hint.toString())
        assertTrue(Screens.shown(filter).containsAll(listOf("Collaborators", "Created by", "Starts on", "Ends on", "Apply", "Clear")))
        // Applies the filter with nothing chosen and checks only that the filter then closes.
        SignedIn.touch(filter, "Apply")
        SignedIn.waitFor("the filter to close") { filter.isFinishing }
    }

    /**
     * A challenge without a title is refused on submit (the start date is always filled, with
     * the current time); saved as a draft with a title it is stored.
     */
    @Test
    fun aUserSavesAChallengeDraft() {
        // The draft is later expected with createdBy 103, the author id for the MEERA account.
        val home = challenges(MEERA, MEERA_PASS)
        // Waits until the create button is both inflated and shown before clicking it.
        SignedIn.waitFor("the create button") { home.findViewById<View>(R.id.layout_create_new)?.isShown == true }
        home.findViewById<View>(R.id.layout_create_new).performClick()
        val dialog = Screens.dialog<DialogFragment>(home, "ChallengeCreateDialogFragment")
        val view = dialog.requireView()
        // The attachment view has to be shown, have a height above 0 and read "Add an attachment".
        assertTrue(view.findViewById<View>(R.id.challenge_create_add_attachment).let { it.isShown && it.height > 0 && SignedIn.shows(it, "Add an attachment") })
        // Six hints compared in the order of the ids list, so swapping two fields' hints fails the
        // test.
        assertEquals(listOf("Title", "Description", "Start date", "Start time", "End date", "End time"),
                listOf(R.id.challenge_create_title_et, R.id.challenge_create_description_et, R.id.challenge_create_start_date_et,
                        R.id.challenge_create_start_time_et, R.id.challenge_create_end_date_et, R.id.challenge_create_end_time_et)
                        .map { view.findViewById<TextInputEditText>(it).hint.toString() })
        assertTrue(SignedIn.texts(view).containsAll(listOf("Collaborators", "Participants", "Show this challenge's ideas on the idea board")))
        // The ideaBoards count is taken before Submit, so the refusal can be shown as no new row.
        val before = Screens.rows("ideaBoards").size
        // Submit with no title, which the form is expected to refuse.
        menu(view, R.id.action_submit)
        val title = view.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.challenge_create_title_wrapper)
        // Unlike the idea form, this test compares the exact error message.
        SignedIn.waitFor("the title error") { title.error == "Enter a name for the challenge" }
        // Checks that the layout that shows the error wraps this very title field.
        assertTrue(title.editText === view.findViewById<EditText>(R.id.challenge_create_title_et))
        // Touches the "Yes" choice for showing the challenge's ideas on the idea board.
        SignedIn.touch(view, "Yes") // the form scrolls to its last choice
        assertTrue(view.findViewById<android.widget.RadioButton>(R.id.rb_challenge_display_idea_on_board_yes).isChecked)
        // No new board row, so the refused submit stored nothing.
        assertEquals(before, Screens.rows("ideaBoards").size)

        // Waits more than a second since the last menu tap, as the idea form's sleep does.
        Thread.sleep(1100)
        view.findViewById<EditText>(R.id.challenge_create_title_et).setText("Ideas for the offsite")
        // Saved as a draft, not submitted, so the row is expected with status DRAFT.
        menu(view, R.id.action_save_as_draft)
        val row = Screens.waitForRow("ideaBoards", "the draft") { str(it, "title") == "Ideas for the offsite" }
        assertEquals("DRAFT", str(row, "status"))
        // 103 is the author id the MEERA account stores.
        assertEquals(103L, lng(row, "createdBy"))
    }

    /** The moderator closes a challenge from its detail. */
    @Test
    fun theModeratorClosesAChallenge() {
        // Meera's account, 103, is made the moderator, so the close item is offered to her.
        val id = board("Office playlist", moderator = 103)
        val detail = openChallenge(challenges(MEERA, MEERA_PASS), "Office playlist")
        Screens.waitForText(detail, "Office playlist")
        menu(detail.window.decorView, R.id.action_close_challenge)
        // The confirmation is the latest dialog Robolectric saw, cast to a MaterialDialog; the
        // cast throws if some other dialog was shown last.
        val confirm = ShadowDialog.getLatestDialog() as MaterialDialog
        // Confirms through the dialog's positive button.
        confirm.getActionButton(WhichButton.POSITIVE).performClick()
        // The status is read back from the stored row by its id.
        SignedIn.waitFor("the challenge closed") { str(Backend.store().table("ideaBoards").get(id), "status") == "CLOSED" }
    }

    /** The moderator opens the challenge's participants editor from its detail; it offers everyone or chosen people. */
    @Test
    fun theModeratorOpensTheParticipantsEditor() {
        // Made with no invitees, so the challenge starts with inviteeType EVERYONE.
        board("Quiet hours", moderator = 103)
        val detail = openChallenge(challenges(MEERA, MEERA_PASS), "Quiet hours")
        Screens.waitForText(detail, "Quiet hours")
        SignedIn.waitFor("the participants' edit button") {
            // The edit icon's click listener shows that the detail has bound it.
            detail.findViewById<View>(R.id.img_challenge_detail_edit_everyone_in_org).hasOnClickListeners()
        }
        SignedIn.assertDrawn(detail.window.decorView, R.id.img_challenge_detail_edit_everyone_in_org)
        SignedIn.touch(detail.findViewById<View>(R.id.img_challenge_detail_edit_everyone_in_org))
        // The editor is found by its tag EditParticipantsDialogFragment; the returned fragment is
        // not used.
        Screens.dialog<DialogFragment>(detail, "EditParticipantsDialogFragment")
        // Both choices are read from the app's string resources and looked for among the detail's
        // texts.
        Screens.waitForText(detail, detail.getString(R.string.challenge_everyone_in_org))
        Screens.waitForText(detail, detail.getString(R.string.challenge_participants_chosen))
    }

    /** The moderator renames a challenge, then edits its description; back on the list, the challenge shows its new name. */
    @Test
    fun aRenamedChallengeShowsItsNewNameInTheList() {
        // Meera's account, 103, moderates this challenge, so she may edit it.
        val id = board("Team lunch ideas", moderator = 103)
        // The description is set on the row got back from the table, before the challenges screen
        // is opened.
        Backend.store().table("ideaBoards").get(id).addProperty("description", "Where we eat on Fridays")
        val home = challenges(MEERA, MEERA_PASS)
        SignedIn.touch(challenge(home, "Team lunch ideas"))
        // The request is kept so that the detail's result can be handed back to the list below.
        val asked = SignedIn.nextScreen(home)
        val detail = SignedIn.follow<ChallengeDetailActivity>(asked)
        Screens.waitForText(detail, "Where we eat on Fridays")
        // Opens the editor on the given title or description view, types the text, saves with Done
        // and waits for the new text on the detail.
        fun edit(field: Int, text: String) {
            SignedIn.waitFor("the field to edit") { detail.findViewById<View>(field).hasOnClickListeners() }
            SignedIn.touch(detail.findViewById<View>(field))
            // Title and description share one editor dialog tag, EditTaskDialogFragment.
            val dialog = Screens.dialog<DialogFragment>(detail, "EditTaskDialogFragment")
            dialog.requireView().findViewById<EditText>(R.id.et_edit_title).setText(text)
            menu(dialog.requireView(), R.id.done)
            // A missing fragment under the tag means the editor has closed after the save.
            SignedIn.waitFor("the edit saved") { detail.supportFragmentManager.findFragmentByTag("EditTaskDialogFragment") == null }
            Screens.waitForText(detail, text)
        }
        // The title is edited before the description.
        edit(R.id.tv_challenge_details_title, "Friday lunch spots")
        edit(R.id.tv_challenge_details_description, "Somewhere near the office")
        // Leaving the detail sets the result that the list reads.
        detail.onBackPressed()
        // Robolectric does not hand a finished activity's result back by itself, so the detail's
        // result code and intent are passed to the list here.
        shadowOf(home).receiveResult(asked, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
        // The list is expected to show the new name after getting the detail's result.
        SignedIn.waitFor("the new name in the list") { Screens.listed(home).any { it.contains("Friday lunch spots") } }
    }

    /** A complaint with no title is refused; a raised one, with a link attached, is stored for its author. */
    @Test
    fun aUserRaisesAComplaint() {
        val wall = complaintWall(ASHA, ASHA_PASS)
        // Waits until the create button is both inflated and shown before clicking it.
        SignedIn.waitFor("the create button") { wall.findViewById<View>(R.id.container_create_new)?.isShown == true }
        wall.findViewById<View>(R.id.container_create_new).performClick()
        // The dialog is found by the tag CreateComplaintDialogFragment.
        val dialog = Screens.dialog<DialogFragment>(wall, "CreateComplaintDialogFragment")
        val view = dialog.requireView()
        // The title hint is checked first, then the description hint.
        assertEquals(listOf("Title", "Description"), listOf(R.id.complaint_create_title_et, R.id.complaint_create_description_et)
                .map { view.findViewById<TextInputEditText>(it).hint.toString() })
        assertTrue(SignedIn.texts(view).containsAll(listOf("Addressed to", "Tags", "Submit anonymously?", "Yes", "No")))
        // The tag field is waited for because it may appear only after the form has first been
        // shown.
        SignedIn.waitFor("the tag field") { view.findViewById<View>(R.id.actv_tag) != null }
        assertEquals("Add tags", view.findViewById<EditText>(R.id.actv_tag).hint.toString())
        SignedIn.touch(view, "No") // the form scrolls to its last choice
        // The id is spelled rb_complaint_anonymopus_no, as the layout declares it.
        assertTrue(view.findViewById<android.widget.RadioButton>(R.id.rb_complaint_anonymopus_no).isChecked)
        // The complaints count is taken before Done, so the refusal can be shown as no new row.
        val before = Screens.rows("complaints").size
        menu(view, R.id.done)
        // Any error text on the title counts here.
        SignedIn.waitFor("the title error") {
            view.findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.complaint_create_title_wrapper).error != null
        }
        // Equal counts show that the refused complaint stored nothing.
        assertEquals(before, Screens.rows("complaints").size)

        // Waits more than a second since the last Done, as the idea form's sleep does.
        Thread.sleep(1100)
        view.findViewById<EditText>(R.id.complaint_create_title_et).setText("Water cooler leaks")
        view.findViewById<EditText>(R.id.complaint_create_description_et).setText("Near the east stairs")
        // Add an attachment opens the sheet's two choices; a link attached shows on the form and is stored.
        assertTrue(view.findViewById<View>(R.id.complaint_create_attachment).let { it.isShown && it.height > 0 && SignedIn.shows(it, "Add an attachment") })
        view.findViewById<View>(R.id.complaint_create_attachment).performClick()
        // The sheet is a child of the dialog fragment, so it is looked up in the dialog's child
        // fragment manager by its tag.
        SignedIn.waitFor("the attachment sheet") { dialog.childFragmentManager.findFragmentByTag("attachmentBottomSheetFragment")?.view != null }
        val sheet = dialog.childFragmentManager.findFragmentByTag("attachmentBottomSheetFragment")!!.requireView()
        // The sheet's texts have to be exactly these two, in this order.
        assertEquals(listOf("Attach a file", "Attach a link"), SignedIn.texts(sheet))
        // Choosing the link opens a MaterialDialog with an input field.
        sheet.findViewById<View>(R.id.tvAttachUrl).performClick()
        val link = ShadowDialog.getLatestDialog() as MaterialDialog
        link.getInputField().setText("https://photos.example.com/leak.jpg")
        // Confirms the typed link with the positive button.
        link.getActionButton(WhichButton.POSITIVE).performClick()
        // The link text has to show on the form before the complaint is sent.
        SignedIn.waitFor("the link on the form") { SignedIn.shows(view, "https://photos.example.com/leak.jpg") }
        menu(view, R.id.done)
        val row = Screens.waitForRow("complaints", "the complaint") { str(it, "title") == "Water cooler leaks" }
        // The first stored attachment keeps the link as its fileUrl.
        assertEquals("https://photos.example.com/leak.jpg", row.getAsJsonArray("attachments")[0].asJsonObject.get("fileUrl").asString)
        // 101 is the author id for the ASHA account, the one signed in here.
        assertEquals(101L, lng(row, "createdBy"))
        assertEquals("OPEN", str(row, "status"))
    }

    /** The wall shows the published complaints to everyone, with the faces of the people each is addressed to. */
    @Test
    fun theWallShowsPublishedComplaints() {
        // Example: addressed to 104 then 102, so the row is expected to show "KD" then "RM".
        complaint("Car park lights are out", by = 103, to = listOf(104, 102), published = true)
        val wall = complaintWall(ASHA, ASHA_PASS)
        Screens.waitForText(wall, "Car park lights are out")
        // Here the row is the title's grandparent, one level further out than on the idea rows.
        val row = Screens.textView(wall.window.decorView, "Car park lights are out")!!.parent.parent as View
        // The assigned-to strip's initials, compared as a whole list in order.
        SignedIn.waitFor("Kiran and Ravi on the row") { SignedIn.texts(row.findViewById(R.id.rv_assigned_to)) == listOf("KD", "RM") }
    }

    /** The wall's filter, given who raised them and to whom, keeps just the complaints Meera raised to Ravi. */
    @Test
    fun theWallFiltersByRaiserAndAddressee() {
        // Raised by 103 and addressed to 102: the only complaint that matches the filter chosen
        // below.
        complaint("Desk lamps flicker", by = 103, to = listOf(102), published = true)
        // Also addressed to 102, but raised by 102, so only the raiser filter can drop it.
        complaint("Notes left by Ravi", by = 102, to = listOf(102), published = true)
        val wall = complaintWall(ASHA, ASHA_PASS)
        // Both complaints have to be on the wall first, so the later change comes from the filter
        // alone.
        SignedIn.waitFor("both complaints on the wall") {
            Screens.listed(wall).let { all -> all.any { "Desk lamps flicker" in it } && all.any { "Notes left by Ravi" in it } }
        }
        wall.findViewById<Toolbar>(R.id.common_toolbar).menu.performIdentifierAction(R.id.menu_filter, 0)
        // The request is kept so that the filter's result can be handed back to the wall below.
        val asked = SignedIn.nextScreen(wall)
        val filter = SignedIn.follow<ComplaintFilterActivity>(asked)
        // Each pair is a strip and the person to pick on it: the raiser first, then the person
        // addressed.
        for ((strip, name) in listOf(R.id.rvCreatedByFilter to "Meera Iyer", R.id.rvAssignedToFilter to "Ravi Menon")) {
            val row = filter.findViewById<RecyclerView>(strip)
            // The strip's first child is taken as its add button, so the wait is for any child.
            SignedIn.waitFor("the strip's add button") { row.childCount > 0 }
            row.getChildAt(0).performClick()
            Screens.pickPerson(filter, SignedIn.nextScreen(filter), name)
        }
        SignedIn.touch(filter, "Apply")
        SignedIn.waitFor("the filter to close") { filter.isFinishing }
        // The wall only gets the filter's choices through this hand-made result.
        shadowOf(wall).receiveResult(asked, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        // Passes only when the matching complaint is still listed and the other one is gone.
        SignedIn.waitFor("Meera's complaint to Ravi alone on the wall") {
            Screens.listed(wall).let { all -> all.any { "Desk lamps flicker" in it } && all.none { "Notes left by Ravi" in it } }
        }
    }

    /**
     * The person a complaint is addressed to sees who raised it, on its row and on its
     * detail, and closes it; its author then sees it closed.
     */
    @Test
    fun aClosedComplaintShowsClosedToItsAuthor() {
        // Raised by 101 and addressed to 103, and not published, so the MEERA account sees it on
        // the addressed-to-me tab.
        val id = complaint("Printer jams daily", by = 101, to = listOf(103), published = false)
        // Tab 1 is addressed to me.
        val addressed = myComplaints(MEERA, MEERA_PASS, 1)
        SignedIn.waitFor("the raiser under her heading") {
            Screens.shown(addressed).joinToString(", ").contains("Printer jams daily, 0, Raised by, AR, Asha Rao") // its comment count, then its raiser
        }
        val detail = openRow<ComplaintDetailActivity>(addressed, "Printer jams daily")
        Screens.waitForText(detail, "Printer jams daily")
        SignedIn.waitFor("each label over its person") {
            // The shown texts are joined with ", " so that the order of labels and people can be
            // checked as one string.
            Screens.shown(detail).joinToString(", ").contains("Addressed to, MI, Raised by, AR, Asha Rao")
        }
        // Closing is done through this mark-as-completed box.
        val box = detail.findViewById<CheckBox>(R.id.cb_complaint_details_mark_as_completed)
        // Checked to be shown before it is clicked.
        assertTrue(box.isShown)
        box.performClick()
        // The status is read back from the stored complaint by its id.
        SignedIn.waitFor("the complaint closed") { str(Backend.store().table("complaints").get(id), "status") == "CLOSED" }

        // Signs in again, this time as the author, ASHA.
        val list = SignedIn.fromDrawer<MyComplaintActivity>(SignedIn.home(ASHA, ASHA_PASS), R.id.nav_complaint, R.id.my_complaints)
        // Picks the page whose filter has relevanceType CREATED_BY_ME, the raised-by-me list;
        // first throws if no such page exists.
        val raised = list.supportFragmentManager.fragments.filterIsInstance<ComplaintsWallFragment>()
                .first { it.mFilterComplaint.relevanceType == "CREATED_BY_ME" }
        // The adapter being set shows that this page has loaded its list.
        SignedIn.waitFor("her open complaints") { raised.view?.findViewById<RecyclerView>(R.id.rv_complaints_list)?.adapter != null }
        list.findViewById<Toolbar>(R.id.common_toolbar).menu.performIdentifierAction(R.id.menu_filter, 0)
        // The request is kept so that the filter's result can be handed back to the list below.
        val asked = SignedIn.nextScreen(list)
        val filter = SignedIn.follow<ComplaintFilterActivity>(asked)
        // Status and Tags have to be among the filter's shown texts.
        assertTrue(Screens.shown(filter).containsAll(listOf("Status", "Tags")))
        filter.findViewById<CheckBox>(R.id.cbComplaintStatusOpen).performClick()
        // Both status boxes are clicked once each, the Open one first.
        filter.findViewById<CheckBox>(R.id.cbComplaintStatusClose).performClick()
        SignedIn.touch(filter, "Choose dates")
        // Picks yesterday in the submitted-date field once Choose dates has shown it.
        SignedIn.pickDate(filter.findViewById(R.id.etComplaintSubmittedDate), java.time.LocalDate.now().minusDays(1))
        SignedIn.touch(filter, "Apply")
        SignedIn.waitFor("the filter to close") { filter.isFinishing }
        // Hands the filter's result back to the list, as on the wall.
        shadowOf(list).receiveResult(asked, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        // The closed complaint has to be listed after the filter for the author to open it.
        val mine = openRow<ComplaintDetailActivity>(list, "Printer jams daily")
        Screens.waitForText(mine, "Printer jams daily")
        // A checked box on the author's detail is what shows the complaint as closed.
        SignedIn.waitFor("the closed mark") { mine.findViewById<CheckBox>(R.id.cb_complaint_details_mark_as_completed).isChecked }
    }

    /** A comment on a complaint is stored and listed. */
    @Test
    fun aUserCommentsOnAComplaint() {
        // Published, so it shows on the wall to the ASHA account, which neither raised it nor is
        // addressed by it.
        val id = complaint("Lift is slow", by = 102, to = listOf(103), published = true)
        val detail = openRow<ComplaintDetailActivity>(complaintWall(ASHA, ASHA_PASS), "Lift is slow")
        Screens.waitForText(detail, "Lift is slow")
        SignedIn.touch(detail, "Comments") // below the complaint, scrolled to
        // The comments screen is the one the Comments touch asked for.
        val comments = SignedIn.follow<ComplaintCommentActivity>(SignedIn.nextScreen(detail))
        // The comments screen's anonymous choice has to show before any comment is sent.
        Screens.waitForText(comments, "Comment anonymously")
        Screens.sendComment(comments, "Same on floor 5")
        val row = Screens.waitForRow("comments", "the comment") { str(it, "text") == "Same on floor 5" }
        // The comment is stored with kind complaint and this complaint's id, in the same table as
        // idea comments.
        assertEquals("complaint", str(row, "kind"))
        assertEquals(id, lng(row, "entityId"))
    }

    /**
     * With moderation on, the HR admin (a complaint super user) gets Publish on a complaint
     * addressed to someone else and publishes it.
     */
    @Test
    fun theHrAdminPublishesAComplaint() {
        // Raised by 101 and addressed to 104, so the MEERA account that publishes it is neither
        // its author nor the person addressed.
        val id = complaint("Parking passes run out", by = 101, to = listOf(104), published = false)
        // The customer's complaint settings are changed in place for this test.
        val settings = Backend.store().customer(1).customerSettings.getAsJsonObject("complaintConfigModel")
        // With moderation on, the detail is expected to offer Publish.
        settings.addProperty("moderationEnable", true)
        // Everything that needs moderation on runs inside try, so the finally block turns it off
        // again even when a check fails.
        try {
            // Reached through Meera's addressed-to-me tab.
            val detail = openRow<ComplaintDetailActivity>(myComplaints(MEERA, MEERA_PASS, 1), "Parking passes run out")
            Screens.waitForText(detail, "Parking passes run out")
            // The item is looked up in the complaint detail's own toolbar, not in any other
            // toolbar on the screen.
            val publish = detail.findViewById<View>(R.id.complaint_detail_toolbar).findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.unpublish)
            SignedIn.waitFor("the publish action") { publish.isVisible }
            // The item's id is unpublish, but its title has to read Publish.
            assertEquals(detail.getString(R.string.publish), publish.title.toString())
            // Fires the same item through the detail toolbar's root.
            menu(detail.findViewById(R.id.complaint_detail_toolbar), R.id.unpublish)
            // The stored publishedState has to change from NOT_PUBLISHED to PUBLISHED.
            SignedIn.waitFor("the complaint published") { str(Backend.store().table("complaints").get(id), "publishedState") == "PUBLISHED" }
        } finally {
            // Turns moderation off again, so later tests run with it off.
            settings.addProperty("moderationEnable", false)
        }
    }
}
