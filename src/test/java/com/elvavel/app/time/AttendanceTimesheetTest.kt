package com.elvavel.app.time

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.elvavel.app.AppTestRunner
import com.elvavel.app.R
import com.elvavel.app.SignedIn
import com.elvavel.app.SignedIn.waitFor
import com.elvavel.app.features.attendance.view.activity.AttendanceHomeActivity
import com.elvavel.app.features.attendance.view.activity.MyClockInOutActivity
import com.elvavel.app.features.attendance.view.fragment.MyTeamAttendanceFragment
import com.elvavel.app.features.attendance.view.fragment.ClockInFragment
import com.elvavel.app.features.homepage.view.activity.HomePageActivity
import com.elvavel.app.features.shifts.view.activity.ShiftsHomeActivity
import com.elvavel.app.features.timesheets.view.activity.SubmittedTimeSheetHomeActivity
import com.elvavel.app.features.timesheets.view.activity.TimeEntryHomeActivity
import com.elvavel.app.features.timesheets.view.fragment.CreateTimeEntryFragment
import com.elvavel.app.features.timesheets.view.fragment.TimeEntryListFragment
import com.elvavel.app.features.timesheets.view.fragment.TimeEntryTimeFragment
import com.elvavel.standin.Backend
import com.elvavel.standin.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneOffset

/**
 * J026-J027 attendance (the clock-in card of the home page, the check-in history) and J036-J038
 * time entries (log time, submit the timesheet, see it among the submitted ones), signed in as
 * the seeded employee, against the stand-in backend.
 */
@RunWith(AppTestRunner::class)
class AttendanceTimesheetTest {

    private val store get() = Backend.store()

    /** Every fragment under [manager], depth first. */
    private fun fragments(manager: FragmentManager): List<Fragment> =
            manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private fun rows(list: RecyclerView): List<View> = (0 until list.childCount).map { list.getChildAt(it) }

    private fun text(view: View?, id: Int) = view?.findViewById<TextView>(id)?.text?.toString()

    /** A tap the app's double-tap guard lets through: its clock moves on first. */
    private fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
    }

    private fun pickDate(field: View, day: LocalDate) {
        field.performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(day.year, day.monthValue - 1, day.dayOfMonth)
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE)
        picker.dismiss()
    }

    /** J026, J027: clocking in and then out on the home card records both times, and the history lists them. */
    @Test
    fun clockingInThenOutRecordsBothTimesAndTheHistoryShowsThem() {
        SignedIn.signIn()
        val home = SignedIn.open(HomePageActivity::class.java)
        var card: ClockInFragment? = null
        waitFor("the clock-in card") {
            card = fragments(home.supportFragmentManager).filterIsInstance<ClockInFragment>().firstOrNull()
            text(card?.view, R.id.btn_clock_in) == home.getString(R.string.attendance_clock_in)
        }
        val button = card!!.requireView().findViewById<View>(R.id.btn_clock_in)
        val attendance = store.table("attendance")
        fun open() = attendance.first { Json.lng(it, "userId") == 101L && Json.lng(it, "checkOutTime") == null }

        tap(button)
        waitFor("the check-in") { text(card!!.view, R.id.btn_clock_in) == home.getString(R.string.attendance_clock_out) }
        val session = open()!!
        val checkIn = Json.lng(session, "checkInTime")!!

        tap(card!!.requireView().findViewById(R.id.btn_clock_in))
        waitFor("the check-out") { text(card!!.view, R.id.btn_clock_in) == home.getString(R.string.attendance_clock_in) }
        assertEquals(null, open())
        assertTrue(Json.lng(session, "checkOutTime")!! >= checkIn)

        val now = System.currentTimeMillis()
        val history = SignedIn.open(MyClockInOutActivity::class.java, Intent(SignedIn.app, MyClockInOutActivity::class.java)
                .putExtra("startTimeOfMonth", now - 86_400_000L).putExtra("endTimeOFMonth", now + 86_400_000L))
        waitFor("the check-in in the history") {
            val list = history.findViewById<RecyclerView>(R.id.rvClockInOut)
            list != null && rows(list).any { !text(it, R.id.clock_in_time).isNullOrBlank() && !text(it, R.id.clock_out_time).isNullOrBlank() }
        }
    }

    /** J036, J037, J038: logging today's hours, submitting the timesheet, and finding it among the submitted ones. */
    @Test
    fun loggedHoursAreSubmittedForApprovalAndListedAsPending() {
        SignedIn.signIn()
        val today = LocalDate.now()
        val home = SignedIn.open(TimeEntryHomeActivity::class.java)
        var list: TimeEntryListFragment? = null
        waitFor("the entries waiting for submission") {
            // The days tab: its list of entries waiting for submission.
            val days = fragments(home.supportFragmentManager).filterIsInstance<TimeEntryTimeFragment>()
                    .firstOrNull { it.arguments?.getSerializable("tabType")?.toString() == "DAYS" }
            list = days?.childFragmentManager?.findFragmentByTag("SubmitForApprovalFragment") as TimeEntryListFragment?
            list?.view?.findViewById<View>(R.id.tv_create_new_entry)?.isShown == true
        }
        list!!.requireView().findViewById<View>(R.id.tv_create_new_entry).performClick()

        var create: CreateTimeEntryFragment? = null
        waitFor("the new entry form with its project") {
            create = fragments(list!!.childFragmentManager).filterIsInstance<CreateTimeEntryFragment>().firstOrNull()
            create?.view?.findViewById<View>(R.id.add_entry_sw)?.visibility == View.VISIBLE
        }
        val form = create!!.requireView()
        pickDate(form.findViewById(R.id.add_entry_start_date_text), today)
        pickDate(form.findViewById(R.id.add_entry_due_date_text), today)
        waitFor("today's free hours") { text(form, R.id.tv_total_hours_value)?.startsWith("08:00") == true }
        form.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.done, 0)

        val entries = store.table("timesheets")
        fun entry() = entries.first { Json.lng(it, "userId") == 101L && Json.str(it, "checkinDate") == today.toString() }
        waitFor("the stored entry") { entry() != null }
        assertEquals("SUBMISSION_PENDING", Json.str(entry(), "status"))
        assertEquals(480L, Json.lng(entry(), "duration"))

        waitFor("the submit button") { list!!.requireView().findViewById<View>(R.id.tv_submit_time_entry).isShown }
        list!!.requireView().findViewById<View>(R.id.tv_submit_time_entry).performClick()
        waitFor("the submitted timesheet") { Json.str(entry(), "status") == "APPROVAL_PENDING" }

        val submitted = SignedIn.open(SubmittedTimeSheetHomeActivity::class.java)
        waitFor("the entry among the pending timesheets") {
            fragments(submitted.supportFragmentManager).any { f ->
                f.view?.findViewById<RecyclerView>(R.id.timeentry_list)?.let { rv ->
                    rows(rv).any { text(it, R.id.item_project_name_value) == "Website Redesign" }
                } == true
            }
        }
    }
    /** J028: the manager's team attendance shows a report who checked in today as present. */
    @Test
    fun theManagerSeesAReportWhoCheckedInAsPresent() {
        val now = System.currentTimeMillis()
        store.table("attendance").insert(Json.obj("customerId", 1, "userId", 101,
                "date", LocalDate.now(ZoneOffset.UTC).toString(), "checkInTime", now - 3_600_000L,
                "checkOutTime", now - 60_000L, "timezone", 0, "attendanceSource", "MOBILE"))
        SignedIn.signIn("ravi@bluebell.example", "ravi-pass-1")
        val attendance = SignedIn.open(AttendanceHomeActivity::class.java)
        attendance.findViewById<ViewPager>(R.id.vp_attendance_container).currentItem = 1
        waitFor("the report in the team's attendance") {
            fragments(attendance.supportFragmentManager).filterIsInstance<MyTeamAttendanceFragment>().any { team ->
                team.view?.findViewById<RecyclerView>(R.id.rv_team_attendance_list)?.let { list ->
                    rows(list).any { text(it, R.id.tv_team_attendance_name) == "Asha Rao"
                            && text(it, R.id.tv_team_attendance_status) == attendance.getString(R.string.team_attendance_state_present) }
                } == true
            }
        }
    }
    /** J035: the employee's shifts list the rostered shift of the working days in the month. */
    @Test
    fun myShiftsListTheRosteredShift() {
        SignedIn.signIn()
        val shifts = SignedIn.open(ShiftsHomeActivity::class.java)
        waitFor("the rostered shift") { shows(shifts) { it == "General (GEN)" } }
    }

    /** Whether a shown text of [activity]'s window matches [test]. */
    private fun shows(activity: android.app.Activity, test: (String) -> Boolean): Boolean {
        fun find(view: View): Boolean = view.isShown && view is TextView && test(view.text.toString()) ||
                view is android.view.ViewGroup && (0 until view.childCount).any { find(view.getChildAt(it)) }
        return find(activity.window.decorView)
    }

}
