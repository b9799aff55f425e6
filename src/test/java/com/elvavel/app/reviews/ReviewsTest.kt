package com.elvavel.app.reviews

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.elvavel.app.AppController
import com.elvavel.app.AppTestRunner
import com.elvavel.app.R
import com.elvavel.app.SignedIn
import android.net.Uri
import com.elvavel.app.base.features.deepLink.DeepLinkManagerActivity
import com.elvavel.app.features.appraisal.view.activity.AppraisalQuestionnaireActivity
import com.elvavel.app.features.appraisal.view.activity.AppraisalTabActivity
import com.elvavel.app.features.appraisal.view.activity.ManagerReviewActivity
import com.elvavel.app.features.appraisal.view.activity.SuggestedReviewerActivty
import com.elvavel.app.appraisal.types.AppraisalTab
import android.widget.AutoCompleteTextView
import android.widget.ListView
import com.elvavel.app.features.one2one.view.activity.One2OneDetailActivity
import com.elvavel.app.features.one2one.view.activity.One2OneHomeActivity
import com.elvavel.app.features.one2one.view.activity.One2OneHomeFilterActivity
import com.elvavel.app.features.survey.view.activity.PulseSurveyActivity
import com.elvavel.app.features.survey.view.activity.SurveyHomeActivity
import com.elvavel.app.features.survey.view.activity.SurveyQuestionnaireActivity
import com.elvavel.app.features.teamHum.view.activity.TeamHumSurveyTypeActivity
import com.elvavel.app.goals.Screens
import com.elvavel.app.goals.Screens.settle
import com.elvavel.app.goals.Screens.shows
import com.elvavel.app.goals.Screens.signIn
import com.elvavel.app.goals.Screens.waitUntil
import com.elvavel.standin.Backend
import com.elvavel.standin.Json
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import androidx.recyclerview.widget.RecyclerView

/** The appraisal to-dos and questionnaire, 1:1s, their cadence, surveys and pulse surveys. */
@RunWith(AppTestRunner::class)
class ReviewsTest {

    private val app get() = AppController.getInstance()

    private val kept = SignedIn.Kept("reviews", "surveyDistributions", "one2oneSettings", "one2ones", "pulseResponses")

    /** The review, survey and cadence the tests answer or change are as seeded again, for the tests after them. */
    @After
    fun asFound() = kept.restore()

    private fun review(code: String): JsonObject = Backend.store().table("reviews").first { Json.str(it, "trackingCode") == code }!!

    private fun confirmDialog() {
        waitUntil("the confirmation") { ShadowDialog.getLatestDialog() is MaterialDialog && ShadowDialog.getLatestDialog().isShowing }
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
    }

    /** The appraisal to-dos, from the drawer of [home]. */
    private fun todos(home: android.app.Activity): AppraisalTabActivity = SignedIn.fromDrawer(home, R.id.nav_appraisal)

    /** Touches the words of the to-do tab [tab] once it is there; its list, once its first page has come. */
    private fun tab(todo: AppraisalTabActivity, tab: AppraisalTab): RecyclerView {
        val tabs = todo.findViewById<com.google.android.material.tabs.TabLayout>(R.id.common_tab_layout)
        waitUntil("the ${tab.name} tab") { tabs.tabCount > tab.ordinal }
        SignedIn.touch(tabs.getTabAt(tab.ordinal)!!.customView!!.findViewById<View>(R.id.tv_custom_tab_title))
        assertEquals(tab.ordinal, tabs.selectedTabPosition)
        val rows = {
            todo.supportFragmentManager.fragments.firstOrNull { it.arguments?.getSerializable("tabType") == tab }
                ?.view?.findViewById<RecyclerView>(R.id.rv_todo_objectives_list)
        }
        waitUntil("the ${tab.name} list") { rows()?.adapter != null }
        return rows()!!
    }

    /**
     * The row of [rows] whose name (a person, or a review cycle) shows [text]; when none does, scrolls
     * one row on (back to the top after the end), as a user looks down the list. For use inside waitUntil.
     */
    private fun row(rows: RecyclerView, text: String): View? {
        for (i in 0 until rows.childCount) {
            val row = rows.getChildAt(i)
            val name = row.findViewById<TextView>(R.id.tv_appraisal_home_name) ?: row.findViewById(R.id.item_cycle_name)
            if (name?.text?.contains(text) == true) return row
        }
        val last = (rows.layoutManager as androidx.recyclerview.widget.LinearLayoutManager).findLastVisibleItemPosition()
        rows.scrollToPosition(if (last + 1 < rows.adapter!!.itemCount) last + 1 else 0)
        return null
    }

    /** Taps the to-do tab [tab] and its row showing [text]: the screen that row opens. */
    private fun <T : android.app.Activity> openRow(todo: AppraisalTabActivity, tab: AppraisalTab, text: String): T {
        val rows = tab(todo, tab)
        var found: View? = null
        waitUntil("$text in the ${tab.name} tab") { found = row(rows, text); found != null }
        found!!.performClick()
        return SignedIn.follow(SignedIn.nextScreen(todo))
    }

    /** The appraisal to-do list shows the people whose feedback the user still owes. */
    @Test
    fun theToDoListShowsThePendingFeedback() {
        val screen = todos(SignedIn.home("asha@bluebell.example", "asha-pass-1"))
        val owed = Backend.store().table("reviews").where { Json.lng(it, "contributorId") == 101L && Json.str(it, "status") != "Completed" }
        val rows = tab(screen, AppraisalTab.PENDING_FEEDBACK)
        for (r in owed) {
            val name = Backend.store().user(Json.lng(r, "userId"))!!.name
            waitUntil("$name in the to-do list") { row(rows, name) != null }
        }
        // its filter's APPLY, below the people strips, takes a finger
        val filter = filterOf<com.elvavel.app.features.appraisal.view.activity.AppraisalFilterActivity>(screen, R.id.common_toolbar)
        SignedIn.touch(filter, "APPLY")
        waitUntil("the filter closed") { filter.isFinishing }
    }

    /** Taps [name]'s row among the pending feedback: the questionnaire, once it can be started. */
    private fun questionnaire(todo: AppraisalTabActivity, name: String): AppraisalQuestionnaireActivity {
        val screen = openRow<AppraisalQuestionnaireActivity>(todo, AppraisalTab.PENDING_FEEDBACK, name)
        waitUntil("the questionnaire") { screen.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_appraisal_questionnaire).adapter != null }
        screen.findViewById<View>(R.id.btn_appraisal_questionnaire_provide_feedback).performClick()
        waitUntil("the question") { screen.findViewById<EditText>(R.id.et_appraisal_questionnaire_add_feedback)?.isShown == true }
        return screen
    }

    /** Answering the questionnaire and confirming submits it; the review is done and leaves the to-dos. */
    @Test
    fun aSubmittedQuestionnaireMarksTheReviewDone() {
        val seeded = review("fb-asha-on-ravi").deepCopy()
        try { submitTheQuestionnaire() } finally { Backend.store().table("reviews").insert(seeded) }
    }

    private fun submitTheQuestionnaire() {
        val home = SignedIn.home("asha@bluebell.example", "asha-pass-1")
        val screen = questionnaire(todos(home), "Ravi Menon")
        screen.findViewById<EditText>(R.id.et_appraisal_questionnaire_add_feedback).setText("Clear priorities every week")
        // a finger on the next button's words (here Submit) reaches the button
        SignedIn.touch(screen, screen.findViewById<TextView>(R.id.btn_appraisal_questionnaire_staging_next).text.toString())
        confirmDialog()
        waitUntil("the review completed") { Json.str(review("fb-asha-on-ravi"), "status") == "Completed" }
        waitUntil("the completion page") {
            screen.findViewById<TextView>(R.id.btn_appraisal_questionnaire_provide_feedback).text == screen.getString(R.string.give_another_feedback)
        }
        settle()
        assertEquals(false, screen.findViewById<View>(R.id.layout_empty_appraisal_questionnaire_view).isShown)
        val answer = review("fb-asha-on-ravi").getAsJsonArray("answers")[0].asJsonObject
        assertEquals("Clear priorities every week", Json.str(answer.getAsJsonObject("response"), "responseText"))

        // the to-do list, looked down row by row: Meera's feedback is still owed, Ravi's no longer
        val rows = tab(todos(home), AppraisalTab.PENDING_FEEDBACK)
        waitUntil("Meera in the to-do list") { row(rows, "Meera Iyer") != null }
        repeat(rows.adapter!!.itemCount + 1) { settle(); assertEquals(null, row(rows, "Ravi Menon")) }
    }

    /** A form whose cycle asks for a survey after it: submitted, its completion page names that survey, with no error over it. */
    @Test
    fun theCompletionPageNamesTheSurveyToTake() {
        val instance = Backend.store().table("reviewInstances").get(42)
        instance.addProperty("surveyId", 2)
        try {
            val screen = questionnaire(todos(SignedIn.home("asha@bluebell.example", "asha-pass-1")), "Ravi Menon")
            screen.findViewById<EditText>(R.id.et_appraisal_questionnaire_add_feedback).setText("Clear priorities every week")
            SignedIn.touch(screen, screen.findViewById<TextView>(R.id.btn_appraisal_questionnaire_staging_next).text.toString())
            confirmDialog()
            waitUntil("the completion page") {
                screen.findViewById<TextView>(R.id.btn_appraisal_questionnaire_provide_feedback).text == screen.getString(R.string.survey_take_survey)
            }
            settle()
            assertEquals(false, screen.findViewById<View>(R.id.layout_empty_appraisal_questionnaire_view).isShown)
            assertTrue(Screens.texts(screen).toString(), shows(screen, "Canteen survey"))
        } finally {
            instance.remove("surveyId")
        }
    }

    /** A required question left empty keeps the user on it with an error, and nothing is sent. */
    @Test
    fun aRequiredQuestionLeftEmptyIsNotSubmitted() {
        val screen = questionnaire(todos(SignedIn.home("asha@bluebell.example", "asha-pass-1")), "Meera Iyer")
        assertEquals("Your feedback", screen.findViewById<EditText>(R.id.et_appraisal_questionnaire_add_feedback).hint.toString())
        screen.findViewById<View>(R.id.container_appraisal_questionnaire_staging_next).performClick()
        settle()
        val error = screen.findViewById<TextView>(R.id.tv_appraisal_questionnaire_add_feedback_error)
        assertEquals(true, error.isShown && error.text.isNotBlank())
        assertEquals("PENDING", Json.str(review("fb-asha-on-meera"), "status"))
    }

    /** My 1:1s list my manager; my team's 1:1s list my reports. */
    @Test
    fun theOne2OneListsShowTheOtherSide() {
        val mine = SignedIn.fromDrawer<One2OneHomeActivity>(SignedIn.home("asha@bluebell.example", "asha-pass-1"), R.id.nav_one2one, R.id.nav_my_one2one)
        waitUntil("Ravi in Asha's 1:1s") { shows(mine, "Ravi Menon") }
        assertTrue(shows(mine, mine.getString(R.string.PH_COMPLETED)))

        val team = teamOne2Ones()
        waitUntil("Asha in Ravi's team 1:1s") { shows(team, "Asha Rao") }
        notes(team)
    }

    /** Touches the notes button of [screen], then its notes item: the notes sheet opens. */
    private fun notes(screen: androidx.fragment.app.FragmentActivity) {
        val fab = screen.findViewById<android.view.ViewGroup>(R.id.sticky_notes_fab)
        SignedIn.messageGone(screen)
        SignedIn.touch(fab.getChildAt(1))
        SignedIn.touch((fab.getChildAt(0) as android.view.ViewGroup).getChildAt(0))
        com.elvavel.app.engage.Screens.dialog<DialogFragment>(screen, "StickyNotesFragment")
    }

    /** Ravi's team 1:1s, from the drawer of his home. */
    private fun teamOne2Ones(): One2OneHomeActivity =
        SignedIn.fromDrawer(SignedIn.home("ravi@bluebell.example", "ravi-pass-1"), R.id.nav_one2one, R.id.nav_my_team_one2one)

    /** Asha's 1:1 detail, opened from Ravi's team 1:1s, once it shows her earlier 1:1. */
    private fun ashasOne2OneDetail(): One2OneDetailActivity {
        val team = teamOne2Ones()
        waitUntil("Asha in Ravi's team 1:1s") { shows(team, "Asha Rao") }
        val detail = com.elvavel.app.engage.Screens.openRow<One2OneDetailActivity>(team, "Asha Rao")
        waitUntil("the earlier 1:1") { shows(detail, "Agreed the onboarding redesign scope") }
        settle()
        return detail
    }

    /** The names on the 1:1 list's rows shown (the person each 1:1 is with). */
    private fun withNames(list: android.app.Activity): Set<String> =
        list.findViewById<RecyclerView>(R.id.rv_list).let { rows -> (0 until rows.childCount).mapNotNull { rows.getChildAt(it).findViewById<TextView>(R.id.tv_one2one_home_with)?.takeIf { it.isShown }?.text?.toString() }.toSet() }

    /** The filter that the toolbar [toolbar] of [list] opens. */
    private fun <T : android.app.Activity> filterOf(list: android.app.Activity, toolbar: Int): T {
        settle()
        list.findViewById<Toolbar>(toolbar).menu.performIdentifierAction(R.id.menu_filter, 0)
        return SignedIn.follow(SignedIn.nextScreen(list))
    }

    /** Picks [name] on the people strip [strip] of [filter]. */
    private fun pick(filter: android.app.Activity, strip: Int, name: String) {
        val rows = filter.findViewById<RecyclerView>(strip)
        waitUntil("the strip's add button") { rows.childCount > 0 }
        rows.getChildAt(0).performClick()
        com.elvavel.app.engage.Screens.pickPerson(filter, SignedIn.nextScreen(filter), name)
    }

    /** Taps [button] of [filter] and hands its result to [list], as the app does on its return. */
    private fun apply(list: android.app.Activity, filter: android.app.Activity, button: Int) {
        filter.findViewById<View>(button).performClick()
        waitUntil("the filter closed") { filter.isFinishing }
        org.robolectric.Shadows.shadowOf(list).receiveResult(filter.intent, org.robolectric.Shadows.shadowOf(filter).resultCode,
            org.robolectric.Shadows.shadowOf(filter).resultIntent)
    }

    /**
     * Ravi's team 1:1s filter says what each control does and shows the reporting manager
     * and team cards; with all reports (Neel, for this test, reports to Asha) it narrows the list to the 1:1s whose
     * last 1:1 is pending on others, then to the reports of one reporting manager.
     */
    @Test
    fun theTeamOne2OneFilterNarrowsTheList() {
        val neel = Backend.store().user(105L)!!
        neel.managerId = 101L
        try {
            val team = teamOne2Ones()
            waitUntil("Asha, Ravi's one direct report now, in his team 1:1s") { withNames(team) == setOf("Asha Rao") }
            var filter = filterOf<One2OneHomeFilterActivity>(team, R.id.toolbar)
            val words = Screens.texts(filter)
            for (word in listOf("1:1s with", "Reporting manager", "Team", "Include sub-teams", "Last 1:1", "Pending on me", "Pending on others",
                    "Last 1:1 date", "Next 1:1", "Pending", "Scheduled", "Due on", "Only my direct reports", "APPLY", "Clear")) {
                assertTrue("$word in $words", words.contains(word))
            }
            filter.findViewById<android.widget.CompoundButton>(R.id.switch_one2one_home_filter).isChecked = false
            filter.findViewById<android.widget.CompoundButton>(R.id.cb_one2one_home_filter_last_status_on_others).isChecked = true
            apply(team, filter, R.id.btnApplyFilter)
            waitUntil("only Neel, whose 1:1s are pending on Asha") { withNames(team) == setOf("Neel Shah") }
            assertTrue(shows(team, "Pending on Asha Rao"))

            filter = filterOf(team, R.id.toolbar)
            filter.findViewById<android.widget.CompoundButton>(R.id.cb_one2one_home_filter_last_status_on_others).isChecked = false
            pick(filter, R.id.rv_one2one_home_filter_reporting_manager, "Ravi Menon")
            apply(team, filter, R.id.btnApplyFilter)
            waitUntil("only Asha, who reports to Ravi") { withNames(team) == setOf("Asha Rao") }
        } finally {
            neel.managerId = 102L
        }
    }

    /** Clear on Ravi's team 1:1s filter unticks "Include sub-teams" with the other choices. */
    @Test
    fun clearingTheTeamOne2OneFilterUnticksIncludeSubTeams() {
        val filter = filterOf<One2OneHomeFilterActivity>(teamOne2Ones(), R.id.toolbar)
        waitUntil("the people strips") { filter.findViewById<RecyclerView>(R.id.rv_one2one_home_filter_reporting_manager).childCount > 0 }
        val subTeams = filter.findViewById<android.widget.CompoundButton>(R.id.cb_one2one_home_filter_include_sub_team)
        SignedIn.touch(filter, "Include sub-teams")
        assertTrue(subTeams.isChecked)
        SignedIn.touch(filter.findViewById<View>(R.id.btnClearFilter))
        assertEquals("Include sub-teams ticked after Clear", false, subTeams.isChecked)
    }

    /** Asha's filter shows one people strip under its heading; her 1:1s with Meera are none. */
    @Test
    fun myOne2OneFilterNarrowsByThePerson() {
        val mine = SignedIn.fromDrawer<One2OneHomeActivity>(SignedIn.home("asha@bluebell.example", "asha-pass-1"), R.id.nav_one2one, R.id.nav_my_one2one)
        waitUntil("Ravi in Asha's 1:1s") { withNames(mine) == setOf("Ravi Menon") }
        val filter = filterOf<One2OneHomeFilterActivity>(mine, R.id.toolbar)
        val words = Screens.texts(filter)
        assertEquals(words.toString(), 1, words.count { it == "1:1s with" })
        assertTrue(words.toString(), !words.contains("Reporting manager") && !words.contains("Team") && words.contains("Only 1:1s linked to an appraisal"))
        pick(filter, R.id.rv_one2one_home_filter_with, "Meera Iyer")
        apply(mine, filter, R.id.btnApplyFilter)
        waitUntil("no 1:1s with Meera") { shows(mine, mine.getString(R.string.one2one_home_my_one2one_empty)) }
        assertEquals(emptySet<String>(), withNames(mine))
    }

    /** Asha's 1:1s, opened from Ravi's team 1:1s, narrowed by the person they were with. */
    @Test
    fun theDetailFilterNarrowsByThePerson() {
        Backend.store().table("one2ones").insert(Json.obj("employeeId", 101L, "managerId", 103L, "createdBy", 103L, "recordDate", 1761955200000L,
            "isDraft", false, "sharedNotes", listOf(Json.obj("id", 90L, "note", "Skip-level talk on career goals", "userInfo", Json.obj("id", 103L, "name", "Meera Iyer"),
                "updatedDate", 1761955200000L)), "privateNotes", Json.obj(), "actions", listOf<Any>()))
        val team = teamOne2Ones()
        waitUntil("Asha in Ravi's team 1:1s") { shows(team, "Asha Rao") }
        val detail = com.elvavel.app.engage.Screens.openRow<One2OneDetailActivity>(team, "Asha Rao")
        waitUntil("Asha's latest 1:1, with Ravi") { shows(detail, "Agreed the onboarding redesign scope") }
        val filter = filterOf<com.elvavel.app.features.one2one.view.activity.One2OneDetailFilterActivity>(detail, R.id.toolbar_one2one_detail)
        val words = Screens.texts(filter)
        assertTrue(words.toString(), words.containsAll(listOf("1:1s with", "1:1 date", "Only 1:1s linked to an appraisal", "APPLY", "Clear")))
        pick(filter, R.id.rv_one2one_detail_filter_with, "Meera Iyer")
        apply(detail, filter, R.id.btnDone)
        waitUntil("only the 1:1 with Meera") { shows(detail, "Skip-level talk on career goals") && !shows(detail, "Agreed the onboarding redesign scope") }
        assertTrue(shows(detail, "Meera Iyer"))
    }

    /**
     * The 1:1 that Ravi held with Asha for the mid-year review. "Only 1:1s linked to an appraisal"
     * keeps her 1:1s with Ravi, tagged; on their detail it lists that 1:1 alone, tagged and naming its cycle.
     */
    @Test
    fun theLinkedFilterListsTheOneHeldForAnAppraisal() {
        val mine = SignedIn.fromDrawer<One2OneHomeActivity>(SignedIn.home("asha@bluebell.example", "asha-pass-1"), R.id.nav_one2one, R.id.nav_my_one2one)
        waitUntil("Ravi in Asha's 1:1s") { withNames(mine) == setOf("Ravi Menon") }
        val filter = filterOf<One2OneHomeFilterActivity>(mine, R.id.toolbar)
        filter.findViewById<android.widget.CompoundButton>(R.id.switch_one2one_home_filter).isChecked = true
        apply(mine, filter, R.id.btnApplyFilter)
        waitUntil("Ravi's 1:1s, tagged as linked to an appraisal") { withNames(mine) == setOf("Ravi Menon") && shows(mine, "Linked to an appraisal") }
        val detail = com.elvavel.app.engage.Screens.openRow<One2OneDetailActivity>(mine, "Ravi Menon")
        for (note in listOf("Agreed the onboarding redesign scope", "Went over the goals for the mid-year review")) {
            waitUntil("the 1:1 noting \"$note\"") { Screens.rowShowing(detail, note) != null }
        }
        val linked = filterOf<com.elvavel.app.features.one2one.view.activity.One2OneDetailFilterActivity>(detail, R.id.toolbar_one2one_detail)
        linked.findViewById<android.widget.CompoundButton>(R.id.switch_one2one_detail_filter).isChecked = true
        apply(detail, linked, R.id.btnDone)
        waitUntil("only the 1:1 held for the mid-year review") {
            shows(detail, "Went over the goals for the mid-year review") && !shows(detail, "Agreed the onboarding redesign scope")
        }
        assertTrue(shows(detail, "Linked to an appraisal") && shows(detail, "Mid-year review"))
    }

    /** A manager records a 1:1 with a shared note; it is kept and listed on the 1:1 detail. */
    @Test
    fun aRecordedOne2OneIsKept() {
        val detail = ashasOne2OneDetail()
        // the action items' section shows its chevron, and a finger on its words opens it
        SignedIn.assertDrawn(detail.window.decorView, R.id.img_one2one_detail_action_items_toggle)
        if (!shows(detail, "Share the first mock-ups")) SignedIn.touch(detail.findViewById<View>(R.id.tv_one2one_detail_action_items_label))
        waitUntil("the earlier 1:1's action item") { shows(detail, "Share the first mock-ups") }
        val item = SignedIn.viewsWith(detail.window.decorView, "Share the first mock-ups").first().parent as View
        assertEquals("Mark as done", item.findViewById<View>(R.id.cb_action_item_mark_complete).contentDescription)
        assertTrue(shows(detail, "Record a 1:1"))
        detail.findViewById<View>(R.id.holder_one2one_detail_record).performClick()
        waitUntil("the One2OneRecordDialogFragment") { detail.supportFragmentManager.findFragmentByTag("One2OneRecordDialogFragment") != null }
        val dialog = detail.supportFragmentManager.findFragmentByTag("One2OneRecordDialogFragment") as DialogFragment
        waitUntil("the record form") { dialog.view?.findViewById<View>(R.id.et_one2one_record_shared_note) != null }
        val form = dialog.requireView()
        assertEquals(listOf("Date", "Time", "Your private note", "Your notes"), listOf(R.id.et_one2one_record_date, R.id.et_one2one_record_time,
                R.id.et_one2one_record_private_note, R.id.et_one2one_record_shared_note).map { form.findViewById<EditText>(it).hint?.toString() })
        assertTrue(SignedIn.texts(form).toString(), SignedIn.texts(form).containsAll(listOf("1:1 with", "Asha Rao", "Add action item", "Save as draft", "Record")))
        // the date opens its picker at the first touch, and so does the time
        val day = java.time.LocalDate.now().minusDays(1)
        SignedIn.pickDate(form.findViewById(R.id.et_one2one_record_date), day)
        SignedIn.touch(form.findViewById<View>(R.id.et_one2one_record_time))
        waitUntil("the time picker") { dialog.childFragmentManager.findFragmentByTag("StartTime") != null }
        (dialog.childFragmentManager.findFragmentByTag("StartTime") as DialogFragment).dismiss()
        dialog.requireView().findViewById<EditText>(R.id.et_one2one_record_shared_note).setText("Plan the design review")
        dialog.requireView().findViewById<View>(R.id.btn_one2one_record_right).performClick()
        var stored: JsonObject? = null
        waitUntil("the 1:1 stored") {
            stored = Backend.store().table("one2ones").where { Json.lng(it, "employeeId") == 101L }.firstOrNull { it.toString().contains("Plan the design review") }
            stored != null
        }
        assertEquals(day, java.time.Instant.ofEpochMilli(Json.lng(stored!!, "recordDate")!!).atZone(java.time.ZoneId.systemDefault()).toLocalDate())
        waitUntil("the new 1:1 on the detail") { shows(detail, "Plan the design review") }
        notes(detail)
    }

    /** A 1:1 saved as a draft and then recorded is one record, no longer a draft: no second one is made beside it. */
    @Test
    fun aDraftOne2OneRecordedLaterIsKeptOnce() {
        val detail = ashasOne2OneDetail()
        SignedIn.touch(detail, "Record a 1:1")
        val dialog = { detail.supportFragmentManager.findFragmentByTag("One2OneRecordDialogFragment") as DialogFragment? }
        waitUntil("the record form") { dialog()?.view?.findViewById<View>(R.id.et_one2one_record_shared_note) != null }
        val form = dialog()!!.requireView()
        SignedIn.pickDate(form.findViewById(R.id.et_one2one_record_date), java.time.LocalDate.now().minusDays(1))
        form.findViewById<EditText>(R.id.et_one2one_record_shared_note).setText("Plan the design review")
        val records = { Backend.store().table("one2ones").where { it.toString().contains("Plan the design review") } }
        SignedIn.touch(form.findViewById<View>(R.id.btn_one2one_record_left))
        waitUntil("the draft stored") { records().size == 1 }
        waitUntil("the message at the foot of the form to go") {
            SignedIn.viewsOf(form, com.google.android.material.snackbar.SnackbarContentLayout::class.java).none { it.isShown }
        }
        SignedIn.touch(form.findViewById<View>(R.id.btn_one2one_record_right))
        waitUntil("the 1:1 recorded") { records().any { !it.get("isDraft").asBoolean } }
        settle()
        assertEquals(1, records().size)
    }

    /** The cadence form says what its choices are; a manager sets the 1:1 cadence to ad hoc. */
    @Test
    fun theCadenceIsSaved() {
        val team = teamOne2Ones()
        settle()
        assertTrue(shows(team, "Set your 1:1 cadence"))
        team.findViewById<View>(R.id.layout_create_new).performClick()
        waitUntil("the One2OneScheduleDialogFragment") { team.supportFragmentManager.findFragmentByTag("One2OneScheduleDialogFragment") != null }
        val dialog = team.supportFragmentManager.findFragmentByTag("One2OneScheduleDialogFragment") as DialogFragment
        waitUntil("the cadence form") { dialog.view?.findViewById<View>(R.id.rb_one2one_schedule_config_ad_hoc)?.isShown == true }
        val words = Screens.texts(dialog.requireView())
        assertTrue(words.toString(), words.containsAll(listOf("How you hold 1:1s", "Regular", "Ad hoc", "Frequency", "How often you meet each report")))
        dialog.requireView().findViewById<RadioButton>(R.id.rb_one2one_schedule_config_ad_hoc).performClick()
        dialog.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.done, 0)
        waitUntil("the cadence stored") {
            Json.str(Backend.store().table("one2oneSettings").first { Json.lng(it, "userId") == 102L }, "configType") == "ADHOC"
        }
    }

    /**
     * The survey list shows the surveys waiting, without an error and with its sticky-notes button; an
     * empty answer is refused; an answered survey is kept and leaves the list.
     */
    @Test
    fun aSurveyAnsweredLeavesTheList() {
        val home = SignedIn.home("asha@bluebell.example", "asha-pass-1")
        val list = SignedIn.fromDrawer<SurveyHomeActivity>(home, R.id.nav_survey)
        waitUntil("the waiting surveys") { shows(list, "Workplace survey") && shows(list, "Canteen survey") }

        val survey = com.elvavel.app.engage.Screens.openRow<SurveyQuestionnaireActivity>(list, "Canteen survey")
        waitUntil("the survey") { survey.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_survey_questionnaire).adapter != null }
        survey.findViewById<View>(R.id.btn_survey_questionnaire_provide_feedback).performClick()
        waitUntil("the question") { survey.findViewById<EditText>(R.id.et_survey_questionnaire_add_feedback)?.isShown == true }
        assertEquals("Your answer", survey.findViewById<EditText>(R.id.et_survey_questionnaire_add_feedback).hint.toString())
        // a required question left empty stops the survey there (touched at the words of its Submit)
        SignedIn.touch(survey, "Submit")
        settle()
        assertEquals("Please answer this question",
            survey.findViewById<TextView>(R.id.tv_survey_questionnaire_add_feedback_error).text.toString())
        survey.findViewById<EditText>(R.id.et_survey_questionnaire_add_feedback).setText("Lentil soup on Fridays")
        SignedIn.touch(survey, "Submit")
        confirmDialog()
        val answered = { Backend.store().table("surveyDistributions").first { Json.str(it, "userDistributionCode") == "ud-asha-2" }!! }
        waitUntil("the survey answered") { Json.str(answered(), "status") == "COMPLETED" }
        assertEquals(true, answered().toString().contains("Lentil soup on Fridays"))
        // the closing page, which has no question, offers no "Skip this question"
        var closing: View? = null
        waitUntil("the closing page") { closing = survey.supportFragmentManager.fragments.mapNotNull { it.view }.firstOrNull { v -> Screens.texts(v).contains("Thank you") }; closing != null }
        assertEquals(false, Screens.texts(closing!!).contains("Skip this question"))

        val again = SignedIn.fromDrawer<SurveyHomeActivity>(home, R.id.nav_survey)
        waitUntil("the survey list") { shows(again, "Workplace survey") }
        assertEquals(false, shows(again, "Canteen survey"))
        settle()
        assertEquals(false, shows(again, "Something went wrong"))
        // its sticky-notes button opens the notes (the button's first item)
        val fab = again.findViewById<com.elvavel.app.base.features.expendablefab.ExpendableFabView>(R.id.sticky_notes_fab)
        fab.getChildAt(1).performClick()
        ((fab.getChildAt(0) as android.view.ViewGroup).getChildAt(0)).performClick()
        com.elvavel.app.engage.Screens.dialog<DialogFragment>(again, "StickyNotesFragment")
    }

    /** A choice with a picture shows it with its word, one without shows none; touching a choice's words chooses it. */
    @Test
    fun aChoiceShowsItsPicture() {
        val list = SignedIn.fromDrawer<SurveyHomeActivity>(SignedIn.home("asha@bluebell.example", "asha-pass-1"), R.id.nav_survey)
        val survey = com.elvavel.app.engage.Screens.openRow<SurveyQuestionnaireActivity>(list, "Workplace survey")
        waitUntil("the survey") { survey.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_survey_questionnaire).adapter != null }
        survey.findViewById<View>(R.id.btn_survey_questionnaire_provide_feedback).performClick()
        waitUntil("the choices") { shows(survey, "Uncomfortable") }
        val (pictured, plain) = listOf("Comfortable", "Uncomfortable").map { word ->
            SignedIn.viewsWith(survey.window.decorView, word).first { it.text.toString() == word }.parent as View }
        SignedIn.assertDrawn(pictured, R.id.img_custom_radio_button)
        assertEquals("See the choice's picture", pictured.findViewById<View>(R.id.img_custom_radio_button).contentDescription)
        assertEquals(false, plain.findViewById<View>(R.id.img_custom_radio_button).isShown)
        SignedIn.touch(survey, "Comfortable")
        assertEquals(listOf(true, false), listOf(pictured.isSelected, plain.isSelected))
    }

    /** The pulse survey that the link of a pulse notification opens. */
    private fun pulseSurvey(): PulseSurveyActivity {
        val link = SignedIn.open(DeepLinkManagerActivity::class.java,
            Intent(app, DeepLinkManagerActivity::class.java).setData(Uri.parse("${Backend.BASE_URL}pulsesurvey/1")))
        return SignedIn.follow(SignedIn.nextScreen(link))
    }

    /** A pulse survey answer is kept once; the survey opened again says it was answered and closes. */
    @Test
    fun aPulseAnswerIsKept() {
        signIn("ravi@bluebell.example", "ravi-pass-1")
        val pulse = pulseSurvey()
        settle()
        // a mood button and the answer box, below them, take a finger; Done stands on the bar
        SignedIn.touch(pulse, "Hectic")
        val answer = pulse.findViewById<EditText>(R.id.et_pulse_survey_response)
        assertEquals(listOf("Hectic", "Your answer"), listOf(answer.text.toString(), answer.hint.toString()))
        SignedIn.touch(answer)
        answer.setText("Busy but fine")
        SignedIn.touch(pulse, "Done")
        waitUntil("the pulse answer stored") {
            Backend.store().table("pulseResponses").first { Json.lng(it, "userId") == 102L && Json.str(it, "response") == "Busy but fine" } != null
        }
        waitUntil("the pulse screen closed") { pulse.isFinishing }

        try {
            val again = pulseSurvey()
            waitUntil("the answered survey closed") { again.isFinishing }
            assertEquals("You have already answered this pulse survey", ShadowToast.getTextOfLatestToast())
        } finally {
            Backend.store().table("pulseResponses").where { Json.lng(it, "userId") == 102L }
                .forEach { Backend.store().table("pulseResponses").remove(Json.lng(it, "id")!!) }
        }
    }

    /**
     * A team lead sends an engagement survey to the team from the Team Hum dashboard; it shows in the
     * members' surveys; a second one from the same dashboard, while the first runs, is refused.
     */
    @Test
    fun aLeadLaunchesAnEngagementSurveyForTheTeam() = HumScreens.bottomNavigation {
        val (home, hum) = HumScreens.hum("ravi@bluebell.example", "ravi-pass-1")
        fun launch() {
            waitUntil("the new survey button") { com.elvavel.app.engage.Screens.tappable(hum.requireView(), app.getString(R.string.teamhum_survey_new)) != null }
            com.elvavel.app.engage.Screens.tappable(hum.requireView(), app.getString(R.string.teamhum_survey_new))!!.performClick()
            val screen = SignedIn.follow<TeamHumSurveyTypeActivity>(SignedIn.nextScreen(home))
            waitUntil("the survey templates") { shows(screen, "Team engagement check") }
            val list = screen.findViewById<RecyclerView>(R.id.survey_type_list)
            list.measure(0, 0)
            list.layout(0, 0, 1000, 2000)
            list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.mcTypeContainer).performClick()
            waitUntil("the template's dialog") { screen.supportFragmentManager.findFragmentByTag("SurveyQuestionDialogFragment") != null }
            val dialog = screen.supportFragmentManager.findFragmentByTag("SurveyQuestionDialogFragment") as DialogFragment
            waitUntil("the template's questions") { dialog.view != null && Screens.texts(dialog.requireView()).any { it.contains("I know what is expected of me at work") } }
            SignedIn.touch(dialog.requireView(), app.getString(R.string.teamhum_survey_run))
        }
        launch()
        waitUntil("the survey sent to the team") {
            Backend.store().table("surveys").where { Json.lng(it, "teamId") == 11L }.any { s ->
                Backend.store().table("surveyDistributions").first { Json.lng(it, "instanceId") == Json.lng(s, "id") && Json.lng(it, "userId") == 101L } != null
            }
        }
        val sent = Backend.store().table("surveys").where { Json.lng(it, "teamId") == 11L }.size

        launch()
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.teamhum_survey_submit_error) }
        assertEquals(sent, Backend.store().table("surveys").where { Json.lng(it, "teamId") == 11L }.size)

        val list = SignedIn.fromDrawer<SurveyHomeActivity>(SignedIn.home("asha@bluebell.example", "asha-pass-1"), R.id.nav_survey)
        val name = Json.str(Backend.store().table("surveys").where { Json.lng(it, "teamId") == 11L }[0], "name")!!
        assertEquals(true, name.startsWith("Team engagement check for Product Design, "))
        waitUntil("the team survey in Asha's surveys") { Screens.showsInList(list, R.id.rv_survey_home, name) }
    }

    /** The team's engagement surveys a lead sent gone again, so that the Team Hum tests find none. */
    @After
    fun noTeamSurvey() {
        for (survey in Backend.store().table("surveys").where { Json.lng(it, "teamId") == 11L }) {
            Backend.store().table("surveyDistributions").where { Json.lng(it, "instanceId") == Json.lng(survey, "id") }
                .forEach { Backend.store().table("surveyDistributions").remove(Json.lng(it, "id")!!) }
            Backend.store().table("surveys").remove(Json.lng(survey, "id")!!)
        }
    }

    private fun reviewerChoice(userId: Long) =
        Backend.store().table("reviewerChoices").first { Json.lng(it, "instanceId") == 41L && Json.lng(it, "userId") == userId }

    /** Asha's reviewer choice in the mid-year review back to none (suggesting and approving a reviewer change it), and no form from its approval. */
    @After
    fun noReviewerChoice() {
        reviewerChoice(101)?.let { Backend.store().table("reviewerChoices").remove(Json.lng(it, "id")!!) }
        Backend.store().table("reviews").first { Json.lng(it, "instanceId") == 41L && Json.lng(it, "contributorId") == 103L && Json.lng(it, "userId") == 101L }
            ?.let { Backend.store().table("reviews").remove(Json.lng(it, "id")!!) }
    }

    /** An employee suggests a reviewer for the review cycle. */
    @Test
    fun anEmployeeSuggestsAReviewer() {
        val suggest = openRow<SuggestedReviewerActivty>(todos(SignedIn.home("asha@bluebell.example", "asha-pass-1")), AppraisalTab.SUGGESTED_REVIEWERS, "Mid-year review")
        waitUntil("the reviewer search") { suggest.findViewById<View>(R.id.ac_select_location)?.isShown == true }
        // the one search the cycle offers stands under its heading
        assertEquals(listOf(true, false), listOf("360° reviewers", "Leadership reviewers").map { shows(suggest, it) })
        val title = suggest.findViewById<TextView>(R.id.reviewers_title_text).text.toString()
        assertTrue(title, Regex("Set up reviewers for Mid-year review \\(.+ – .+\\)").matches(title))
        val left = suggest.findViewById<TextView>(R.id.reviewers_count).text.toString()
        assertTrue(left, Regex("Reviewers left to add: \\d+").matches(left))
        val search = suggest.findViewById<AutoCompleteTextView>(R.id.ac_select_location)
        search.setText("Meera")
        val suggestions = { search.adapter }
        waitUntil("Meera among the suggestions") { (suggestions()?.count ?: 0) > 0 }
        search.onItemClickListener.onItemClick(ListView(suggest).apply { adapter = suggestions() }, null, 0, 0)
        suggest.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.done, 0)
        waitUntil("the suggestion stored") { reviewerChoice(101)?.get("employeeSuggestionCompleted")?.asBoolean == true }
        assertEquals("[103]", reviewerChoice(101)!!.get("contributors").toString())
    }

    /** Rights are the signed-in user's: after Asha, Ravi (a manager) gets the manager review tab. */
    @Test
    fun theNextUserGetsTheirOwnRights() {
        todos(SignedIn.home("asha@bluebell.example", "asha-pass-1"))
        tab(todos(SignedIn.home("ravi@bluebell.example", "ravi-pass-1")), AppraisalTab.MANAGER_REVIEW)
    }

    /** The manager approves the reviewer a report suggested; the reviewer gets a feedback form. */
    @Test
    fun theManagerApprovesASuggestedReviewer() {
        noReviewerChoice()
        Backend.store().table("reviewerChoices").insert(Json.obj("instanceId", 41L, "userId", 101L, "contributors", listOf(103L),
            "employeeSuggestionCompleted", true, "managerConfirmationCompleted", false, "approved", false))
        val queue = openRow<ManagerReviewActivity>(todos(SignedIn.home("ravi@bluebell.example", "ravi-pass-1")), AppraisalTab.MANAGER_REVIEW, "Mid-year review")
        assertEquals("Search people", queue.findViewById<EditText>(R.id.etSearch).hint.toString())
        val approve = Screens.openRow<SuggestedReviewerActivty>(queue, "Asha Rao")
        waitUntil("Asha's suggested reviewer") { shows(approve, "Meera Iyer") }
        approve.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.done, 0)
        waitUntil("the approval stored") { reviewerChoice(101)?.get("approved")?.asBoolean == true }
        val form = Backend.store().table("reviews").first { Json.lng(it, "contributorId") == 103L && Json.lng(it, "userId") == 101L }
        assertEquals("PENDING", Json.str(form, "status"))
    }
}
