/*
 * Exercises the leave screens of signed-in users under Robolectric, seeding rows straight into the
 * backend's "leaves" and "holidays" tables and then checking both what the screens show and what
 * the tables hold. Navigation helpers (leaveHome, openApplyLeave, pickLocation) reach a screen,
 * appliedLeave seeds a request, and rows, text, countRow and shownText read the view tree. Screens
 * load asynchronously, so every check after an action is written as a labelled waitFor condition
 * rather than an immediate assertion. Setup switches attendance off before each test signs in, and
 * teardown switches it back on and restores the kept tables.
 */
package com.elvavel.app.time

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.SnackbarContentLayout
import com.elvavel.app.SignedIn.pickDate
import com.elvavel.app.AppTestRunner
import com.elvavel.app.R
import com.elvavel.app.SignedIn
import com.elvavel.app.SignedIn.waitFor
import com.elvavel.app.features.approval.model.LeaveStatusModel
import com.elvavel.app.features.approval.view.activity.ApprovalFilterActivity
import com.elvavel.app.features.approval.view.activity.ApprovalListActivity
import com.elvavel.app.features.leave.view.activity.HolidayListActivity
import com.elvavel.app.features.leave.view.activity.LeaveDetailActivity
import com.elvavel.app.features.leave.view.activity.MyLeaveHomeActivity
import com.elvavel.app.features.leave.view.activity.MyTeamLeaveFilterActivity
import com.elvavel.app.features.leave.view.activity.MyTeamLeaveHomeActivity
import com.elvavel.app.features.leave.view.activity.RequestStatusListActivity
import com.elvavel.app.features.leave.view.fragment.ApplyLeaveFragment
import com.elvavel.standin.Backend
import com.elvavel.standin.Json
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.temporal.IsoFields
import java.time.temporal.TemporalAdjusters

/**
 * Leave, from the screens a signed-in user opens, against the stand-in backend: the
 * balance and applying (MyLeaveHomeActivity, ApplyLeaveFragment), the approver's queue
 * (ApprovalListActivity), the employee's request list and withdrawing (RequestStatusListActivity,
 * LeaveDetailActivity). Each test uses its own week of the current year, so the shared backend's
 * leaves do not overlap.
 */
@RunWith(AppTestRunner::class)
class LeaveTest {

    /**
     * A getter, so Backend.store() is called again on every access rather than being captured once
     * per test.
     */
    private val store get() = Backend.store()
    /**
     * Also a getter: each use looks the "leaves" table up again through store.
     */
    private val leaves get() = store.table("leaves")

    /** The customer has leave management without attendance, so the drawer shows the leave screens. */
    @Before
    fun leaveWithoutAttendance() {
        // Customer 1 is the customer every seeded leave and holiday below belongs to. This runs
        // before any test signs in, so the drawer is built with the entitlement already off.
        store.customer(1).entitlement["ENABLE_ATTENDANCE"] = false
    }

    /**
     * JUnit 4 creates a new test-class instance for each test, so each test gets its own Kept, and
     * attendanceBack restores it.
     */
    private val kept = SignedIn.Kept("leaves", "leaveActivity")

    /** Attendance back on, and no leave the tests applied for or changed waits on a manager in the tests after them. */
    @After
    fun attendanceBack() {
        // @After methods run even when the test failed, so the entitlement is switched back on for
        // the following tests whatever the outcome.
        store.customer(1).entitlement["ENABLE_ATTENDANCE"] = true
        kept.restore()
    }

    /**
     * Sets today's ISO week-of-week-based-year to week and then moves to the Monday of that same
     * ISO week. For example, monday(36) called on any day gives the Monday of ISO week 36, so
     * start.plusDays(2) is the Wednesday of that week.
     */
    private fun monday(week: Int): LocalDate =
            LocalDate.now().with(IsoFields.WEEK_OF_WEEK_BASED_YEAR, week.toLong()).with(DayOfWeek.MONDAY)

    /**
     * Gives UTC midnight of the day in epoch milliseconds; the day after the epoch gives
     * 86_400_000. Stored dates are compared against values built the same way.
     */
    private fun utc(day: LocalDate) = day.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()

    /**
     * Lists only the children the RecyclerView currently has attached, not every adapter item,
     * which is why the fortnight test scrolls to see all of its days.
     */
    private fun rows(list: RecyclerView): List<View> = (0 until list.childCount).map { list.getChildAt(it) }

    /**
     * Gives null when the row has no such view or its text is null, so the == comparisons in the
     * tests simply fail instead of throwing.
     */
    private fun text(row: View, id: Int) = row.findViewById<TextView>(id)?.text?.toString()

    /** The leave-count row of [category] on the leave home. */
    private fun countRow(home: MyLeaveHomeActivity, category: String): View? =
            rows(home.findViewById(R.id.rv_leave_list)).firstOrNull { text(it, R.id.tv_leave_title) == category }

    /** An applied-for leave as the backend stores one, for the tests that start from it. */
    private fun appliedLeave(userId: Long, approverId: Long, category: Long, day: LocalDate, reason: String): JsonObject {
        // One detail entry marking the single day as FULL_DAY, which agrees with numberOfDays 1.0
        // below.
        val details = JsonArray().apply { add(Json.obj("leaveApplicableDate", utc(day), "status", "FULL_DAY")) }
        // The end is utc(day) + 86_400_000 − 1, the last millisecond of the same UTC day. Tests
        // read the new row's "id" from the returned object.
        return leaves.insert(Json.obj("customerId", 1, "userid", userId, "leaveId", category,
                "leaveStartDate", utc(day), "leaveEndDate", utc(day) + 86_399_999, "numberOfDays", 1.0,
                "requestedTo", approverId, "requestedBy", userId, "notifyTo", JsonArray(), "leaveStatus", "APPLIED",
                "leaveRequestDescription", reason, "leaveRequestDetailsModelList", details,
                "createdOn", store.now(), "updatedOn", store.now()))
    }

    /** The leave home as [email] reaches it: the drawer's leaves, then my leaves. */
    private fun leaveHome(email: String = SignedIn.EMAIL, password: String = SignedIn.PASSWORD) =
            SignedIn.fromDrawer<MyLeaveHomeActivity>(SignedIn.home(email, password), R.id.nav_leaves, R.id.nav_my_leaves)

    /**
     * Waits for the category's balance row, touches the apply label inside it, and then waits
     * until the fragment tagged "ApplyLeaveFragment" has created its view. The caller gets the
     * dialog's root view, on which it picks dates and submits.
     */
    private fun openApplyLeave(home: MyLeaveHomeActivity, category: String): View {
        waitFor("the leave balances") { countRow(home, category) != null }
        // The row is looked up again rather than reused from the wait, so the touch goes to the
        // row currently bound.
        SignedIn.touch(countRow(home, category)!!, home.getString(R.string.apply_caps))
        var dialog: ApplyLeaveFragment? = null
        waitFor("the apply-leave dialog") {
            // The lookup is repeated on each poll because the dialog is added to the fragment
            // manager asynchronously. The nullable cast gives null until it is there.
            dialog = home.supportFragmentManager.findFragmentByTag("ApplyLeaveFragment") as ApplyLeaveFragment?
            dialog?.view != null
        }
        // The wait has already ensured that the view exists, so requireView does not throw here.
        return dialog!!.requireView()
    }

    /**
     * Touches the dialog's "Done" text, which sends the form.
     */
    private fun submit(dialog: View) = SignedIn.touch(dialog, "Done")

    /** Types [typed] in the location search in [frame], which offers just [place], touches it there and waits for its chip. */
    private fun pickLocation(frame: View, typed: String, place: String) {
        // The same layout id is used inside each search frame, so the field must be looked up
        // within the given frame.
        val field = frame.findViewById<AutoCompleteTextView>(R.id.ac_select_location)
        SignedIn.touch(field)
        // The text is set after the touch so that the typed query goes to the focused field.
        field.setText(typed)
        // A non-empty adapter means the search for the typed text has returned results.
        waitFor("the places found") { (field.adapter?.count ?: 0) > 0 }
        // The drop-down is shown only if it is not already open, so a popup that opened by itself
        // is not reopened.
        if (!field.isPopupShowing) field.showDropDown()
        val offered = SignedIn.dropDown(field)!!
        // Waits until the typed text narrows the offers to exactly one entry, the wanted place, so
        // the touch cannot pick another place.
        waitFor("just $place offered") { SignedIn.texts(offered) == listOf(place) }
        SignedIn.touch(offered, place)
        // The chip appearing in the frame confirms that the place was added to the selection.
        waitFor("the $place chip") { SignedIn.shows(frame, place) }
    }

    /** Applying for three days lowers the balance shown and sends the leave to the manager. */
    @Test
    fun applyingForLeaveLowersTheBalanceAndSendsItToTheManager() {
        val home = SignedIn.fromDrawer<MyLeaveHomeActivity>(SignedIn.home(), R.id.nav_leaves, R.id.nav_my_leaves)
        waitFor("the casual leave balance") { countRow(home, "Casual Leave") != null }
        // Parses the shown balance as a Float. The later check compares the screen text with
        // (before − 3).toString(), so a shown "12.0" must become "9.0".
        val before = text(countRow(home, "Casual Leave")!!, R.id.tv_leave_available_count)!!.toFloat()
        SignedIn.assertDrawn(home.window.decorView, R.id.iv_previous_month, R.id.iv_next_month)

        val dialog = openApplyLeave(home, "Casual Leave")
        assertEquals("Casual Leave available", text(dialog, R.id.tv_leave_detail))
        assertEquals(listOf("Start date", "End date", "Reason"), listOf(R.id.et_user_leave_start_date, R.id.et_user_leave_end_date,
                R.id.leave_apply_reason_et).map { dialog.findViewById<EditText>(it).hint?.toString() })
        assertTrue(SignedIn.texts(dialog).toString(), SignedIn.texts(dialog).containsAll(listOf("Notify", "Approver")))
        // Week 36 runs Monday to Wednesday here, three weekdays, so the form should count 3.0.
        // startsWith allows text after the number.
        val start = monday(36)
        pickDate(dialog.findViewById(R.id.et_user_leave_start_date), start)
        pickDate(dialog.findViewById(R.id.et_user_leave_end_date), start.plusDays(2))
        waitFor("the day count") {
            text(dialog, R.id.tv_leave_total_days_value)?.startsWith("3.0") == true
        }
        dialog.findViewById<EditText>(R.id.leave_apply_reason_et).setText("Sister's wedding")
        submit(dialog)

        // The table's first returns null until a row with this reason is stored, which the wait
        // relies on.
        waitFor("the stored leave") { leaves.first { Json.str(it, "leaveRequestDescription") == "Sister's wedding" } != null }
        val leave = leaves.first { Json.str(it, "leaveRequestDescription") == "Sister's wedding" }
        assertEquals("APPLIED", Json.str(leave, "leaveStatus"))
        // 102 is the approver id that every leave applied for by user 101 is seeded with in these
        // tests.
        assertEquals(102L, Json.lng(leave, "requestedTo"))
        // The picked start date must be stored as that day's UTC midnight.
        assertEquals(utc(start), Json.lng(leave, "leaveStartDate"))
        // The home's balance row is re-read on each poll, since the list rebinds after the leave
        // is sent.
        waitFor("the lowered balance") {
            text(countRow(home, "Casual Leave")!!, R.id.tv_leave_available_count) == (before - 3).toString()
        }
    }

    /** The day count opens each day's choice; making the last day a first half counts half a day less on the form. */
    @Test
    fun aHalfDayChosenInTheDayBreakdownCountsHalf() {
        val home = leaveHome()
        val dialog = openApplyLeave(home, "Casual Leave")
        // Monday to Wednesday of week 40 gives three full days, 3.0, before any day is changed.
        val start = monday(40)
        pickDate(dialog.findViewById(R.id.et_user_leave_start_date), start)
        pickDate(dialog.findViewById(R.id.et_user_leave_end_date), start.plusDays(2))
        waitFor("the day count") { text(dialog, R.id.tv_leave_total_days_value)?.startsWith("3.0") == true }
        // Touching the total-days row opens LeaveDaySelectionFragment with one row per day.
        dialog.findViewById<View>(R.id.ll_leave_total_days).performClick()
        var days: View? = null
        waitFor("the three days") {
            days = home.supportFragmentManager.findFragmentByTag("LeaveDaySelectionFragment")?.view
            // The wait ends when all three day rows are attached, one for each day from Monday to
            // Wednesday.
            days?.findViewById<RecyclerView>(R.id.rv_leave_selection_list)?.childCount == 3
        }
        val rows = rows(days!!.findViewById(R.id.rv_leave_selection_list))
        // Every day starts as a full day, and the radio's label is checked against the full-day
        // string.
        assertTrue(rows.all { it.findViewById<CompoundButton>(R.id.radio_full_day).let { full -> full.isChecked && full.text == home.getString(R.string.leave_status_full_day) } })
        // The third row is the Wednesday; making it a first half gives 3 − 0.5 = 2.5.
        rows[2].findViewById<CompoundButton>(R.id.radio_first_half).performClick()
        waitFor("half a day less") { text(days!!, R.id.tv_leave_total_days_value)?.startsWith("2.5") == true }
        // "Done" carries the breakdown back, so the form's own count must also read 2.5.
        SignedIn.touch(days!!, "Done")
        waitFor("the form's day count") { text(dialog, R.id.tv_leave_total_days_value)?.startsWith("2.5") == true }
    }

    /**
     * A fortnight's leave with a holiday on its second Wednesday; scrolled through its day breakdown,
     * each day off (the weekends and the holiday, greyed out) shows no day part chosen.
     */
    @Test
    fun theDaysOffOfAFortnightShowNoDayPartChosen() {
        val start = monday(42)
        // start.plusDays(9) is the second Wednesday of the fortnight: Monday is day 0, the next
        // Monday is day 7, and Wednesday is day 9.
        val holiday = store.table("holidays").insert(Json.obj("customerId", 1, "holidayDate", utc(start.plusDays(9)), "holidayName", "Dyers' Day"))
        try {
            val home = leaveHome()
            val dialog = openApplyLeave(home, "Casual Leave")
            pickDate(dialog.findViewById(R.id.et_user_leave_start_date), start)
            // The end is start.plusDays(13), the second Sunday. Fourteen days less four weekend
            // days less one holiday gives 9.0.
            pickDate(dialog.findViewById(R.id.et_user_leave_end_date), start.plusDays(13))
            waitFor("the day count") { text(dialog, R.id.tv_leave_total_days_value)?.startsWith("9.0") == true }
            dialog.findViewById<View>(R.id.ll_leave_total_days).performClick()
            var list: RecyclerView? = null
            waitFor("the days") {
                list = home.supportFragmentManager.findFragmentByTag("LeaveDaySelectionFragment")?.view?.findViewById(R.id.rv_leave_selection_list)
                (list?.childCount ?: 0) > 0
            }
            val parts = listOf(R.id.radio_full_day, R.id.radio_first_half, R.id.radio_second_half)
            // The map is keyed by the row's day-name text, so a row met again while scrolling
            // overwrites its own entry instead of adding another.
            val chosenOnDaysOff = mutableMapOf<String, Boolean>()
            while (true) {
                // A day off is recognised by its full-day radio being disabled, and each one
                // records whether any of the three parts is checked.
                for (row in rows(list!!).filter { !it.findViewById<CompoundButton>(R.id.radio_full_day).isEnabled }) {
                    chosenOnDaysOff[text(row, R.id.tv_day_name)!!] = parts.any { row.findViewById<CompoundButton>(it).isChecked }
                }
                // The loop scrolls by half a height each time, so no row is skipped between
                // passes, and it stops once the list cannot move further down.
                if (!list!!.canScrollVertically(1)) break
                list!!.scrollBy(0, list!!.height / 2)
            }
            // Five days off are expected: two Saturdays, two Sundays and the holiday. Each needs
            // its own day-name text to count separately.
            assertEquals(chosenOnDaysOff.toString(), 5, chosenOnDaysOff.size)
            assertFalse(chosenOnDaysOff.toString(), chosenOnDaysOff.values.any { it })
        } finally {
            // The holiday is removed even if an assertion failed, so that it does not appear in
            // later tests' day counts or holiday lists.
            store.table("holidays").remove(Json.lng(holiday, "id")!!)
        }
    }

    /** An end date before the start date is refused on the form, and nothing is sent. */
    @Test
    fun anEndDateBeforeTheStartDateIsRefused() {
        val home = leaveHome()
        val dialog = openApplyLeave(home, "Sick Leave")
        val start = monday(39)
        // The end date is picked first, so picking a later start afterwards puts the end before
        // the start and should raise the caution toast.
        pickDate(dialog.findViewById(R.id.et_user_leave_end_date), start)
        pickDate(dialog.findViewById(R.id.et_user_leave_start_date), start.plusDays(2))
        waitFor("the date warning") { ShadowToast.getTextOfLatestToast() == home.getString(R.string.date_caution_text) }
        dialog.findViewById<EditText>(R.id.leave_apply_reason_et).setText("Backwards dates")
        // The table size is taken just before sending, so an inserted row would show up as a
        // difference.
        val count = leaves.size()
        submit(dialog)
        // The form answers the send with the zero-days message rather than storing a request.
        waitFor("the zero-days warning") { shownText(home, home.getString(R.string.leave_days_zero)) }
        assertEquals(count, leaves.size())
        assertTrue("the dialog stays open", home.supportFragmentManager.findFragmentByTag("ApplyLeaveFragment") != null)
    }

    /**
     * Searches for a visible TextView whose text equals wanted exactly. && binds tighter than ||,
     * so a view matches either as a shown text view or as a ViewGroup holding a match somewhere
     * below it.
     */
    private fun shownText(activity: FragmentActivity, wanted: String): Boolean {
        fun find(view: View): Boolean = view.isShown && view is TextView && view.text.toString() == wanted ||
                view is android.view.ViewGroup && (0 until view.childCount).any { find(view.getChildAt(it)) }
        // Dialog fragments draw in their own windows, outside the activity's decorView, so each
        // dialog's decorView is searched as well.
        val roots = listOf(activity.window.decorView) +
                activity.supportFragmentManager.fragments.mapNotNull { (it as? androidx.fragment.app.DialogFragment)?.dialog?.window?.decorView }
        return roots.any { find(it) }
    }

    /** The manager rejects a leave and approves another by touch in the queue, and the employee sees hers approved. */
    @Test
    fun theManagerApprovesALeaveAndTheEmployeeSeesItApproved() {
        // Category 2 is shown as "Sick Leave" in the queue. User 101 applies and 102 is the
        // approver.
        val leave = appliedLeave(101, 102, 2, monday(37), "Dentist")
        val id = Json.lng(leave, "id")!!
        // A second request to the same approver, from user 105 with category 1, is used for the
        // rejection.
        val other = Json.lng(appliedLeave(105, 102, 1, monday(37), "Long weekend"), "id")!!

        val queue = SignedIn.fromDrawer<ApprovalListActivity>(SignedIn.home("ravi@bluebell.example", "ravi-pass-1"),
                R.id.nav_approval, R.id.nav_pending_approval)
        val list = queue.findViewById<RecyclerView>(R.id.rv_pending_list)
        waitFor("the leave in the manager's queue") {
            rows(list).any { text(it, R.id.tv_request_status_requested_by_name) == "Asha Rao"
                    && text(it, R.id.tv_request_status_leave_type_value) == "Sick Leave" }
        }
        // first throws if no row carries that name, so callers use it only after the waits have
        // shown the row.
        fun row(name: String) = rows(list).first { text(it, R.id.tv_request_status_requested_by_name) == name }
        // The name is read from the store instead of written out, so the touch follows whatever
        // name user 105 has.
        SignedIn.touch(row(store.user(105L).name), queue.getString(R.string.reject))
        // The rejection must reach the stored row, not only the screen.
        waitFor("the rejection") { Json.str(leaves.get(other), "leaveStatus") == "REJECTED" }
        waitFor("the queue without it") { rows(list).none { text(it, R.id.tv_request_status_requested_by_name) == store.user(105L).name } }
        assertEquals("Sick Leave", text(row("Asha Rao"), R.id.tv_request_status_leave_type_value))
        SignedIn.touch(row("Asha Rao"), queue.getString(R.string.leave_approve))
        waitFor("the approval") { Json.str(leaves.get(id), "leaveStatus") == "APPROVED" }
        // updatedBy records the approver who acted, 102.
        assertEquals(102L, Json.lng(leaves.get(id), "updatedBy"))

        // leaveHome signs in with the default credentials as the applicant, user 101, and opens
        // her request list.
        val mine = SignedIn.tap<RequestStatusListActivity>(leaveHome(), R.id.cv_request_status)
        val requests = mine.findViewById<RecyclerView>(R.id.rv_request_status_list)
        waitFor("the approved leave in the employee's list") {
            rows(requests).any { text(it, R.id.tv_request_status_leave_type_value) == "Sick Leave"
                    && text(it, R.id.tv_request_status_value) == mine.getString(R.string.leave_status_approved) }
        }
        // the list opens with its sticky-notes button, not an error snackbar
        assertEquals(false, SignedIn.shows(mine, "Something went wrong"))
    }

    /**
     * The HR head's history, filtered on the filter screen to approved leaves of everyone below her (not only
     * those sent to her) in Bengaluru, of the leave type picked in its box and from a date on, lists Asha's leave that
     * Ravi approved and not Kiran's, in Chennai, nor Asha's casual leave.
     */
    @Test
    fun theApproverFiltersTheHistoryToApprovedLeaves() {
        // Category 3 is listed as "Leave Without Pay". The status is set to APPROVED on the
        // returned object straight after insert.
        appliedLeave(101, 102, 3, monday(40), "Pottery course").addProperty("leaveStatus", "APPROVED")
        // User 104's leave goes to approver 103, so it falls outside the requests sent to 102, and
        // the location filter must exclude it.
        appliedLeave(104, 103, 3, monday(41), "Moving to Chennai").addProperty("leaveStatus", "APPROVED")
        val history = SignedIn.fromDrawer<ApprovalListActivity>(SignedIn.home("meera@bluebell.example", "meera-pass-1"),
                R.id.nav_approval, R.id.nav_approval_history)
        history.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_filter, 0)
        // The intent that the history screen started; it is kept so that the filter's result can
        // be delivered against it.
        val request = SignedIn.nextScreen(history)
        val filter = SignedIn.follow<ApprovalFilterActivity>(request)
        assertEquals("Only requests sent to me", filter.findViewById<CompoundButton>(R.id.switch_pending_approval_filter).text.toString())
        assertTrue(listOf("Location", "Team", "Status", "Leave type", "Request from").all { shownText(filter, it) })
        val statuses = filter.findViewById<AutoCompleteTextView>(R.id.autoCompleteTv)
        // Finds the adapter position whose status key is APPROVED rather than assuming a fixed
        // order.
        val approved = (0 until statuses.adapter.count).first { (statuses.adapter.getItem(it) as LeaveStatusModel).leaveStatusKey == "APPROVED" }
        // Calls the item listener directly with a ListView over the same adapter, as a drop-down
        // choice would, at the APPROVED position.
        statuses.onItemClickListener.onItemClick(ListView(filter).apply { adapter = statuses.adapter }, null, approved, 0)
        pickLocation(filter.findViewById(R.id.frame_pending_approval_filter_location_search), "Beng", "Bengaluru")
        val types = filter.findViewById<View>(R.id.fl_leave_type)
        // Only visible AutoCompleteTextViews in the box count, so hidden ones do not make the size
        // check fail.
        fun type(box: View = types) = SignedIn.viewsOf(box, AutoCompleteTextView::class.java).filter { it.isShown }
        waitFor("the leave types") { type().size == 1 && (type()[0].adapter?.count ?: 0) > 0 }
        assertEquals("Leave type", type()[0].hint.toString()) // one box, with its word
        SignedIn.touch(type()[0])
        SignedIn.touch(SignedIn.dropDown(type()[0])!!, "Leave Without Pay")
        waitFor("the Leave Without Pay chip") { SignedIn.shows(types, "Leave Without Pay") }
        // Touching the label should check the custom-range box and show both the From and To
        // fields.
        SignedIn.touch(filter, "Leave dates") // the date range's words
        assertTrue(filter.findViewById<CompoundButton>(R.id.cb_date_custom_range).isChecked)
        assertTrue(SignedIn.viewsWith(filter.window.decorView, "To").any { it.id == R.id.et_end_date })
        // The From date is monday(40), the seeded pottery leave's own day, so that leave lies on
        // or after it.
        pickDate(SignedIn.viewsWith(filter.window.decorView, "From").single(), monday(40))
        // Touching the switch widens the history to everyone below the approver, not only the
        // requests sent to her.
        SignedIn.touch(filter, "Only requests sent to me")
        SignedIn.touch(filter, "APPLY")
        // Robolectric does not return a started activity's result by itself, so the filter's code
        // and intent are handed to history's onActivityResult here.
        shadowOf(history).receiveResult(request, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        val list = history.findViewById<RecyclerView>(R.id.rv_pending_list)
        waitFor("Asha's approved leave, and not Kiran's, in the filtered history") {
            rows(list).any { text(it, R.id.tv_request_status_requested_by_name) == "Asha Rao"
                    && text(it, R.id.tv_request_status_leave_type_value) == "Leave Without Pay"
                    && text(it, R.id.tv_approval_status_value) == history.getString(R.string.leave_status_approved) }
                    && rows(list).none { text(it, R.id.tv_request_status_requested_by_name) == "Kiran Das" }
                    && rows(list).none { text(it, R.id.tv_request_status_leave_type_value) == "Casual Leave" }
        }
        // reopened, Clear empties the leave-type box and offers its type again, and APPLY lists every type
        history.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_filter, 0)
        val again = SignedIn.nextScreen(history)
        val cleared = SignedIn.follow<ApprovalFilterActivity>(again)
        val box = cleared.findViewById<View>(R.id.fl_leave_type)
        // The chip from the first filtering is expected to be shown again when the filter is
        // reopened.
        waitFor("the Leave Without Pay chip kept") { SignedIn.shows(box, "Leave Without Pay") }
        SignedIn.touch(cleared, "Clear")
        // After Clear, the box must lose the chip and have its types loaded again before it is
        // touched.
        waitFor("the box emptied") { !SignedIn.shows(box, "Leave Without Pay") && (type(box).firstOrNull()?.adapter?.count ?: 0) > 0 }
        SignedIn.touch(type(box)[0])
        assertTrue(SignedIn.texts(SignedIn.dropDown(type(box)[0])).contains("Leave Without Pay"))
        SignedIn.touch(cleared, "Only requests sent to me")
        SignedIn.touch(cleared, "APPLY")
        // The cleared filter's result is delivered against the second request intent.
        shadowOf(history).receiveResult(again, shadowOf(cleared).resultCode, shadowOf(cleared).resultIntent)
        waitFor("Kiran's leave in the history again") { rows(list).any { text(it, R.id.tv_request_status_requested_by_name) == "Kiran Das" } }
        SignedIn.inList(list, "Casual Leave")
        SignedIn.inList(list, "Leave Without Pay")
    }

    /** The employee opens a leave from the request list and withdraws it. */
    @Test
    fun theEmployeeWithdrawsALeaveFromItsDetail() {
        // A Leave Without Pay request from 101 to 102, still APPLIED, in week 38.
        val leave = appliedLeave(101, 102, 3, monday(38), "Moving house")
        val id = Json.lng(leave, "id")!!

        val mine = SignedIn.tap<RequestStatusListActivity>(leaveHome(), R.id.cv_request_status)
        val requests = mine.findViewById<RecyclerView>(R.id.rv_request_status_list)
        var row: View? = null
        waitFor("the leave in the request list") {
            row = rows(requests).firstOrNull { text(it, R.id.tv_request_status_value) == mine.getString(R.string.leave_status_applied)
                    && text(it, R.id.tv_request_status_leave_type_value) == "Leave Without Pay" }
            row != null
        }
        SignedIn.touch(row!!.findViewById<View>(R.id.cvLeaveRequestStatus))
        // Touching the card should start LeaveDetailActivity with the leave's id under "Id".
        val next = SignedIn.nextScreen(mine)
        assertEquals(LeaveDetailActivity::class.java.name, next.component!!.className)
        // The default of 0 makes a missing extra fail the comparison instead of throwing.
        assertEquals(id, next.getLongExtra("Id", 0))

        val detail = SignedIn.follow<LeaveDetailActivity>(next)
        // The withdraw button acts once the leave is loaded (its reason is shown).
        waitFor("the leave's detail") { text(detail.window.decorView, R.id.tv_leave_reason_value) == "Moving house" }
        // The withdraw button, which should turn the stored status into CANCELLED.
        detail.findViewById<View>(R.id.btn_leave_cancel).performClick()
        waitFor("the withdrawal") { Json.str(leaves.get(id), "leaveStatus") == "CANCELLED" }
        // The leave's activity log tells who did what, and when.
        detail.findViewById<View>(R.id.ll_leave_activity_log).performClick()
        // Today's UTC date in English with an abbreviated month and a two-digit day, as the
        // activity log writes it.
        val today = java.time.format.DateTimeFormatter.ofPattern("MMM dd, yyyy", java.util.Locale.US).format(LocalDate.now(ZoneOffset.UTC))
        waitFor("the withdrawal in the activity log") { shownText(detail, "Asha Rao: Cancelled on $today") }
    }
    /** A pull to refresh that the server refuses leaves the requests shown, and touching one still opens its leave. */
    @Test
    fun aRefusedRefreshKeepsTheRequestsThatOpenTheirLeave() {
        // A separate week, 43, keeps this request apart from the other seeded ones.
        val id = Json.lng(appliedLeave(101, 102, 3, monday(43), "Dentist"), "id")!!
        val mine = SignedIn.tap<RequestStatusListActivity>(leaveHome(), R.id.cv_request_status)
        val requests = mine.findViewById<RecyclerView>(R.id.rv_request_status_list)
        // A lambda, so each call re-reads the currently attached rows after the refresh.
        val row = { rows(requests).firstOrNull { text(it, R.id.tv_request_status_leave_type_value) == "Leave Without Pay" } }
        waitFor("the leave in the request list") { row() != null }
        val asha = store.user(101L)
        // Moving the user to customer 2 makes the server refuse her requests. The finally block
        // moves her back even if the wait fails.
        asha.customerId = 2 // the server now refuses Asha's requests
        try {
            val refresh = mine.findViewById<SwipeRefreshLayout>(R.id.request_status_swipe_refresh)
            // setRefreshing does not notify the listener, so the private listener is fetched and
            // called as a pull would call it.
            ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(refresh, "mListener").onRefresh()
            // A shown snackbar is taken as the refresh's error.
            waitFor("the refresh's error") { SignedIn.viewsOf(mine.window.decorView, SnackbarContentLayout::class.java).any { it.isShown } }
        } finally {
            asha.customerId = 1
        }
        // The row found after the error must still open the same leave's detail.
        SignedIn.touch(row()!!.findViewById<View>(R.id.cvLeaveRequestStatus))
        val next = SignedIn.nextScreen(mine)
        assertEquals(LeaveDetailActivity::class.java.name, next.component!!.className)
        assertEquals(id, next.getLongExtra("Id", 0))
    }

    /** The holidays row of the leave home opens the customer's holiday list, each holiday with its date and day. */
    @Test
    fun theHolidaysRowOpensTheHolidayListWithDatesAndDays() {
        // The last Friday of this year's November: the list holds this year's holidays.
        val day = LocalDate.now().withMonth(11).withDayOfMonth(30).with(TemporalAdjusters.previousOrSame(DayOfWeek.FRIDAY))
        // November 30 moved back to the nearest Friday on or before it; if the 30th is a Sunday,
        // the holiday falls on the 28th.
        val holiday = store.table("holidays").insert(Json.obj("customerId", 1, "holidayDate", utc(day), "holidayName", "Weavers' Day"))
        try {
            val home = leaveHome()
            val title = home.getString(R.string.title_holidays)
            // The holidays row sits in the same list as the leave counts, so countRow finds it by
            // its title.
            waitFor("the holidays row") { countRow(home, title) != null }
            countRow(home, title)!!.performClick()
            val next = SignedIn.nextScreen(home)
            assertEquals(HolidayListActivity::class.java.name, next.component!!.className)
            val holidays = SignedIn.follow<HolidayListActivity>(next)
            // dayOfMonth is an Int, so the expected day has no leading zero.
            val date = "Nov ${day.dayOfMonth}, ${day.year}, Friday"
            waitFor("the holiday with its date and day") {
                rows(holidays.findViewById(R.id.rv_holiday_list)).any { text(it, R.id.tv_leave_type) == "Weavers' Day"
                        && text(it, R.id.tv_leave_type_timeline) == date }
            }
        } finally {
            // Removed in finally, so that the holiday does not show up in other tests.
            store.table("holidays").remove(Json.lng(holiday, "id")!!)
        }
    }

    /**
     * The HR head's team leave calendar shows everyone below her once the filter leaves out "direct
     * reports only", narrowed to the location picked from those "Beng" finds (Kiran, in Chennai, goes), and
     * its count of results is the number of people listed.
     */
    @Test
    fun theTeamLeaveFilterReachesEveryoneBelow() {
        // Approved leaves on days 2, 3 and 4 of the current month put all three in the calendar's
        // first month. Two go to approver 102 and one to 103.
        appliedLeave(105, 102, 1, LocalDate.now().withDayOfMonth(2), "Filter reach").addProperty("leaveStatus", "APPROVED")
        appliedLeave(101, 102, 1, LocalDate.now().withDayOfMonth(3), "Filter count").addProperty("leaveStatus", "APPROVED")
        appliedLeave(104, 103, 1, LocalDate.now().withDayOfMonth(4), "Filter place").addProperty("leaveStatus", "APPROVED")
        val calendar = SignedIn.fromDrawer<MyTeamLeaveHomeActivity>(SignedIn.home("meera@bluebell.example", "meera-pass-1"),
                R.id.nav_leaves, R.id.nav_my_team_leaves)
        // Before filtering, the list shows the direct reports, including user 104.
        waitFor("Kiran, a direct report, on leave") { shownText(calendar, "Kiran Das") }
        calendar.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_filter, 0)
        val request = SignedIn.nextScreen(calendar)
        val filter = SignedIn.follow<MyTeamLeaveFilterActivity>(request)
        assertEquals("Only my direct reports", filter.findViewById<CompoundButton>(R.id.switch_myteam_filter).text.toString())
        assertTrue(listOf("Request from", "Manager", "Location", "Team").all { shownText(filter, it) })
        // Both search frames use the same inner field id, so each hint is read within its own
        // frame.
        for (frame in listOf(R.id.frame_myteam_filter_location_search, R.id.frame_myteam_filter_team_search)) {
            assertEquals("Type a name to search", filter.findViewById<View>(frame).findViewById<EditText>(R.id.ac_select_location).hint.toString())
        }
        waitFor("the button that finds people") { filter.findViewById<View>(R.id.ivProfileF)?.isShown == true }
        SignedIn.assertDrawn(filter.window.decorView, R.id.ivProfileF)
        assertEquals("Find people", filter.findViewById<ImageView>(R.id.ivProfileF).contentDescription)
        pickLocation(filter.findViewById(R.id.frame_myteam_filter_location_search), "Beng", "Bengaluru")
        SignedIn.touch(filter, "Only my direct reports")
        // The switch must end up off, widening the list beyond direct reports.
        assertFalse(filter.findViewById<CompoundButton>(R.id.switch_myteam_filter).isChecked)
        SignedIn.touch(filter, "APPLY")
        shadowOf(calendar).receiveResult(request, shadowOf(filter).resultCode, shadowOf(filter).resultIntent)
        // After the filter, users two levels down appear, and the person outside the picked
        // location does not.
        waitFor("Neel, two levels below, on leave, and Kiran gone") {
            shownText(calendar, store.user(105L).name) && shownText(calendar, "Asha Rao") && !shownText(calendar, "Kiran Das")
        }
        val people = rows(calendar.findViewById(R.id.rv_my_team_leave_list)).mapNotNull { text(it, R.id.tv_team_leave_name) }
        // Every listed name must be one of the three people in the picked location below the HR
        // head.
        assertTrue(people.toString(), people.all { it in listOf("Asha Rao", "Ravi Menon", "Neel Shah") })
        // The result count must equal the number of attached name rows.
        assertEquals("${people.size} results", text(calendar.window.decorView, R.id.tv_filter_result_count))
    }

    /** The manager's team leave calendar shows a report's leave in the month. */
    @Test
    fun theTeamLeaveCalendarShowsAReportOnLeave() {
        // The first of the current month, so the leave falls in the month that the calendar opens
        // on.
        val day = LocalDate.now().withDayOfMonth(1)
        val leave = appliedLeave(105, 102, 1, day, "Team calendar")
        // The status is changed to APPROVED after insert, so that the calendar lists the leave.
        leave.addProperty("leaveStatus", "APPROVED")
        val calendar = SignedIn.fromDrawer<MyTeamLeaveHomeActivity>(SignedIn.home("ravi@bluebell.example", "ravi-pass-1"),
                R.id.nav_leaves, R.id.nav_my_team_leaves)
        waitFor("the report on leave") { shownText(calendar, store.user(105L).name) }
        SignedIn.assertDrawn(calendar.window.decorView, R.id.ivLeftArrow, R.id.ivRightArrow)
        // Touching the report's leave dates opens the report's month of leaves, with its own month arrows.
        val row = rows(calendar.findViewById(R.id.rv_my_team_leave_list)).first { text(it, R.id.tv_team_leave_name) == store.user(105L).name }
        // Touching the report's leave dates opens that report's month of leaves.
        SignedIn.touch(row.findViewById<View>(R.id.tv_leave_type_timeline))
        var month: View? = null
        waitFor("Neel's month of leaves") {
            // The month opens as a dialog fragment tagged "ApplyLeaveFragment", so its views are
            // read from the dialog's own window.
            month = (calendar.supportFragmentManager.findFragmentByTag("ApplyLeaveFragment") as androidx.fragment.app.DialogFragment?)?.dialog?.window?.decorView
            // A non-empty date range shows that the month has loaded before its arrows are
            // checked.
            month?.findViewById<TextView>(R.id.tv_team_leave_date_range)?.text?.isNotEmpty() == true
        }
        SignedIn.assertDrawn(month!!, R.id.iv_previous_month, R.id.iv_next_month)
    }
}
