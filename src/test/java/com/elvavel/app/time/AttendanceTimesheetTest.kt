package com.elvavel.app.time

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.EditText
import android.widget.AutoCompleteTextView
import android.widget.ListView
import com.elvavel.app.features.timesheets.model.ProjectSearchResponseObject
import androidx.fragment.app.DialogFragment
import com.elvavel.app.features.attendance.view.fragment.MyLeaveCountFragment
import com.elvavel.app.features.shifts.view.fragment.TeamShiftListFragment
import com.elvavel.app.features.timesheets.view.activity.ApprovedTimeSheetListActivity
import org.junit.Assert.assertFalse
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.elvavel.app.SignedIn.pickDate
import com.elvavel.app.AppTestRunner
import com.elvavel.app.R
import com.elvavel.app.SignedIn
import com.elvavel.app.SignedIn.waitFor
import com.elvavel.app.goals.Screens
import com.elvavel.app.base.view.activity.QrScannerActivity
import com.elvavel.app.features.attendance.view.activity.AttendanceHomeActivity
import com.elvavel.app.features.attendance.view.activity.MyClockInOutActivity
import com.elvavel.app.features.attendance.view.fragment.MyTeamAttendanceFragment
import com.elvavel.app.features.attendance.view.fragment.ClockInFragment
import com.elvavel.app.features.attendance.view.fragment.LeaveCalendarFragment
import com.elvavel.app.features.homepage.view.activity.HomePageActivity
import com.elvavel.app.features.shifts.view.activity.ShiftsHomeActivity
import com.elvavel.app.features.timesheets.view.activity.SubmittedTimeSheetHomeActivity
import com.elvavel.app.features.timesheets.view.activity.TimeEntryFilterActivity
import com.elvavel.app.features.timesheets.view.activity.TimeEntryHomeActivity
import com.google.android.material.textfield.TextInputLayout
import com.elvavel.app.features.timesheets.view.fragment.CreateTimeEntryFragment
import com.elvavel.app.features.timesheets.view.fragment.TimeEntryListFragment
import com.elvavel.app.features.timesheets.view.fragment.TimeEntryTimeFragment
import com.elvavel.standin.Backend
import com.elvavel.standin.Json
import com.elvavel.robolectric.ShadowFusedLocation
import com.google.android.material.tabs.TabLayout
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import org.robolectric.shadows.ShadowMediaPlayer
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneOffset

/**
 * Attendance (the clock-in card of the home page, the check-in history) and
 * time entries (log time, submit the timesheet, see it among the submitted ones), signed in as
 * the seeded employee, against the stand-in backend.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [ShadowFusedLocation.Client::class, ShadowFusedLocation.Settings::class])
class AttendanceTimesheetTest {



    private val store get() = Backend.store()
    private val customer get() = store.customer(1)

    /** Signs the employee in with the customer's home on v2, whose home page holds the clock-in card. */
    private fun homeV2(): HomePageActivity {
        customer.entitlementMap["HOMEPAGE_VERSION"] = "v2"
        return SignedIn.home() as HomePageActivity
    }

    private val kept = SignedIn.Kept("attendance", "timesheets", "projects", "shiftTypes", "shiftRoster")

    /** The legacy home, and no check-in or time entry of the tests left for the tests after them. */
    @After
    fun legacyHome() {
        customer.entitlementMap["HOMEPAGE_VERSION"] = "v1"
        kept.restore()
    }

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

    /**
     * Clocking in and then out on the home card records both times, and the history
     * the attendance calendar (drawer: attendance, my attendance) links to lists them.
     */
    @Test
    fun clockingInThenOutRecordsBothTimesAndTheHistoryShowsThem() {
        val home = homeV2()
        val card = clockInCard(home)
        tap(card.requireView().findViewById(R.id.btn_clock_in))
        waitFor("the check-in") { text(card.view, R.id.btn_clock_in) == home.getString(R.string.attendance_clock_out) }
        val session = openCheckIn()!!
        val checkIn = Json.lng(session, "checkInTime")!!

        tap(card.requireView().findViewById(R.id.btn_clock_in))
        waitFor("the check-out") { text(card.view, R.id.btn_clock_in) == home.getString(R.string.attendance_clock_in) }
        assertEquals(null, openCheckIn())
        assertTrue(Json.lng(session, "checkOutTime")!! >= checkIn)

        val calendar = SignedIn.fromDrawer<AttendanceHomeActivity>(home, R.id.nav_attendance, R.id.nav_my_attendance)
        var link: View? = null
        waitFor("the calendar's clock in/out link") {
            link = fragments(calendar.supportFragmentManager).filterIsInstance<LeaveCalendarFragment>()
                    .firstOrNull()?.view?.findViewById(R.id.tv_clock_in_out)
            link?.isShown == true
        }
        link!!.performClick()
        val history = SignedIn.follow<MyClockInOutActivity>(SignedIn.nextScreen(calendar))
        waitFor("the check-in in the history") {
            val list = history.findViewById<RecyclerView>(R.id.rvClockInOut)
            list != null && rows(list).any { !text(it, R.id.clock_in_time).isNullOrBlank() && !text(it, R.id.clock_out_time).isNullOrBlank() }
        }
        assertFalse(shows(history) { it == history.getString(R.string.clock_inout_nodata) })
    }

    /** My attendance shows the calendar and, below it, the leave balances. */
    @Test
    fun myAttendanceShowsTheLeaveBalancesBelowTheCalendar() {
        val attendance = SignedIn.fromDrawer<AttendanceHomeActivity>(SignedIn.home(), R.id.nav_attendance, R.id.nav_my_attendance)
        waitFor("the leave balances") {
            fragments(attendance.supportFragmentManager).filterIsInstance<MyLeaveCountFragment>().any { leave ->
                leave.view?.findViewById<RecyclerView>(R.id.rv_leave_list)?.let { list ->
                    list.isShown && rows(list).any { text(it, R.id.tv_leave_title) == "Casual Leave" && it.height > 0 }
                } == true
            }
        }
        val month = fragments(attendance.supportFragmentManager).filterIsInstance<LeaveCalendarFragment>().first().requireView()
        SignedIn.assertDrawn(month, R.id.exFivePreviousMonthImage, R.id.exFiveNextMonthImage)
    }

    /**
     * A day of the month picked on My attendance's calendar shows its leave below the calendar, and
     * still does after the user pulls the screen down to refresh it.
     */
    @Test
    fun aPickedDaysLeaveStillShowsAfterARefresh() {
        val today = LocalDate.now()
        val day = if (today.dayOfMonth == 1) today.plusDays(1) else today.withDayOfMonth(1)
        val start = day.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
        val leaves = SignedIn.Kept("leaves")
        store.table("leaves").insert(Json.obj("customerId", 1, "userid", 101, "leaveId", 1,
                "leaveStartDate", start, "leaveEndDate", start + 86_399_999, "numberOfDays", 1.0,
                "requestedTo", 102, "requestedBy", 101, "leaveStatus", "APPROVED",
                "leaveRequestDescription", "Dentist", "createdOn", store.now(), "updatedOn", store.now()))
        try {
            val attendance = SignedIn.fromDrawer<AttendanceHomeActivity>(SignedIn.home(), R.id.nav_attendance, R.id.nav_my_attendance)
            val calendar = { fragments(attendance.supportFragmentManager).filterIsInstance<LeaveCalendarFragment>().firstOrNull()?.view }
            waitFor("the month's attendance") { calendar()?.findViewById<View>(R.id.root_scrollview)?.isShown == true }
            val card = { calendar()!!.findViewById<View>(R.id.cl_leave_status) }
            val cell = SignedIn.viewsWith(calendar()!!.findViewById(R.id.exFiveCalendar), "${day.dayOfMonth}")
                    .first { it.id == R.id.exFiveDayText && it.text.toString() == "${day.dayOfMonth}" }
            SignedIn.touch(cell)
            waitFor("the day's leave") { card().isShown && SignedIn.shows(card(), "Casual Leave") && SignedIn.shows(card(), "Dentist") }

            // The user pulls the screen down to refresh it.
            val refresh = attendance.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.attendance_home_stor_frag)
            ReflectionHelpers.getField<androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener>(refresh, "mListener").onRefresh()
            waitFor("the day's leave after the refresh") {
                calendar()?.findViewById<View>(R.id.root_scrollview)?.isShown == true && card().isShown && SignedIn.shows(card(), "Casual Leave")
            }
        } finally {
            leaves.restore()
        }
    }

    /** The home page's clock-in card, once it offers to clock in. */
    private fun clockInCard(home: HomePageActivity): ClockInFragment {
        var card: ClockInFragment? = null
        waitFor("the clock-in card") {
            card = fragments(home.supportFragmentManager).filterIsInstance<ClockInFragment>().firstOrNull()
            text(card?.view, R.id.btn_clock_in) == home.getString(R.string.attendance_clock_in)
        }
        return card!!
    }

    /** The employee's open check-in, if any. */
    private fun openCheckIn() = store.table("attendance").first { Json.lng(it, "userId") == 101L && Json.lng(it, "checkOutTime") == null }

    /** Runs [test] with the employee's own attendance options; they and any check-in left open go after it. */
    private fun withOptions(trackLocation: Boolean, qrCode: Boolean, test: () -> Unit) {
        val options = store.table("attendanceOptions").insert(Json.obj("customerId", 1, "userId", 101,
                "trackLocation", trackLocation, "allowQrCodeScan", qrCode, "isDisabled", false))
        try {
            test()
        } finally {
            store.table("attendanceOptions").remove(Json.lng(options, "id")!!)
            openCheckIn()?.let { store.table("attendance").remove(Json.lng(it, "id")!!) }
        }
    }

    /**
     * Opens the scanner [home] started, hands [code] to the scan callback the scanner gave its
     * barcode view (as the view's decoder does when the camera sees a code), and returns the
     * scanner's answer to [home].
     */
    private fun scan(home: Activity, code: String) {
        val request = SignedIn.nextScreen(home)
        assertEquals(QrScannerActivity::class.java.name, request.component?.className)
        // The device plays the scanner's beep (Robolectric's media player knows no sound until told).
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        val scanner = Robolectric.buildActivity(QrScannerActivity::class.java, request).setup().get()
        val view = scanner.findViewById<DecoratedBarcodeView>(R.id.barcode_scanner).barcodeView
        ReflectionHelpers.getField<BarcodeCallback>(view, "callback")
                .barcodeResult(BarcodeResult(Result(code, null, null, BarcodeFormat.QR_CODE), null))
        waitFor("the scanner's answer") { scanner.isFinishing }
        shadowOf(home).receiveResult(request, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
    }

    /** With QR check-in on, the card opens the scanner, and the office's code scanned there checks the employee in. */
    @Test
    fun scanningTheOfficeQrCodeChecksIn() = withOptions(trackLocation = false, qrCode = true) {
        shadowOf(SignedIn.app).grantPermissions(Manifest.permission.CAMERA)
        val home = homeV2()
        val card = clockInCard(home)
        tap(card.requireView().findViewById(R.id.btn_clock_in))
        scan(home, """{"pHQRCode":"BLUEBELL-HQ-01"}""")
        waitFor("the check-in") { text(card.view, R.id.btn_clock_in) == home.getString(R.string.attendance_clock_out) }
        assertEquals(1L, Json.lng(openCheckIn(), "checkInQrCodeLocation"))
    }

    /** A scanned code that is not an attendance QR code is refused on the card, and nobody is checked in. */
    @Test
    fun aCodeThatIsNotAnAttendanceQrCodeIsRefused() = withOptions(trackLocation = false, qrCode = true) {
        shadowOf(SignedIn.app).grantPermissions(Manifest.permission.CAMERA)
        val home = homeV2()
        val card = clockInCard(home)
        tap(card.requireView().findViewById(R.id.btn_clock_in))
        scan(home, "https://example.com/menu")
        waitFor("the refusal") { shows(home) { it == home.getString(R.string.invalid_qr_code) } }
        assertEquals(null, openCheckIn())
        assertEquals(home.getString(R.string.attendance_clock_in), text(card.view, R.id.btn_clock_in))
    }

    /** With location tracking on, clocking in sends where the device is, and the check-in records it. */
    @Test
    fun clockingInSendsTheDevicesLocation() = withOptions(trackLocation = true, qrCode = false) {
        shadowOf(SignedIn.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(SignedIn.app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER)
                .apply { latitude = 12.9716; longitude = 77.5946; time = System.currentTimeMillis() })
        val home = homeV2()
        val card = clockInCard(home)
        tap(card.requireView().findViewById(R.id.btn_clock_in))
        waitFor("the check-in") { text(card.view, R.id.btn_clock_in) == home.getString(R.string.attendance_clock_out) }
        assertEquals(12.9716, openCheckIn()!!.get("checkInLatitude").asDouble, 1e-9)
        assertEquals(77.5946, openCheckIn()!!.get("checkInLongitude").asDouble, 1e-9)
    }

    /** Logging today's hours (on a form whose fields say what they are), submitting the timesheet, and finding it among the submitted ones. */
    @Test
    fun loggedHoursAreSubmittedForApprovalAndListedAsPending() {
        val today = LocalDate.now()
        val home = SignedIn.fromDrawer<TimeEntryHomeActivity>(SignedIn.home(), R.id.nav_timesheets, R.id.nav_time_entry)
        val (list, create) = newEntryForm(home)
        val form = create.requireView()
        // Each field says what it is: the project (required), the start and end dates, the notes.
        assertEquals(listOf("Project *", "Start date", "End date", "Notes"), listOf(text(form, R.id.project_title)) +
                listOf(R.id.add_entry_start_date_text, R.id.add_entry_due_date_text, R.id.add_comments_val).map { form.findViewById<EditText>(it).hint?.toString() })
        SignedIn.assertDrawn(form, R.id.iv_project_search_clear)
        // The hours of the day changed to 6:30 in the hours editor.
        val hours = sixThirtyInTheHoursEditor(create)
        SignedIn.touch(hours.requireView(), "Done")
        waitFor("the edited hours") { text(form, R.id.tv_total_hours_value)?.startsWith("06:30") == true }
        SignedIn.touch(form, "Done")

        val entries = store.table("timesheets")
        fun entry() = entries.first { Json.lng(it, "userId") == 101L && Json.str(it, "checkinDate") == today.toString() }
        waitFor("the stored entry") { entry() != null }
        assertEquals("SUBMISSION_PENDING", Json.str(entry(), "status"))
        assertEquals(390L, Json.lng(entry(), "duration"))

        waitFor("the submit button") { list.requireView().findViewById<View>(R.id.tv_submit_time_entry).isShown }
        SignedIn.messageGone(home)
        SignedIn.touch(list.requireView().findViewById<View>(R.id.tv_submit_time_entry))
        waitFor("the submitted timesheet") { Json.str(entry(), "status") == "APPROVAL_PENDING" }

        // The time entry screen's drawer shows its timesheets group open.
        val submitted = SignedIn.fromDrawer<SubmittedTimeSheetHomeActivity>(home, R.id.nav_submitted_sheets)
        waitFor("the entry among the pending timesheets") {
            fragments(submitted.supportFragmentManager).any { f ->
                f.view?.findViewById<RecyclerView>(R.id.timeentry_list)?.let { rv ->
                    rows(rv).any { text(it, R.id.item_project_name_value) == "Website Redesign" }
                } == true
            }
        }
    }

    /**
     * The screen turned while the hours editor is open: the hours changed in the editor made again
     * go back to the form, whose Done logs them.
     */
    @Test
    fun hoursChangedAfterTheScreenTurnsAreLogged() {
        val today = LocalDate.now()
        SignedIn.signIn()
        val screen = Robolectric.buildActivity(TimeEntryHomeActivity::class.java, Intent(SignedIn.app, TimeEntryHomeActivity::class.java)).setup()
        SignedIn.showWindow(screen.get())
        val (_, create) = newEntryForm(screen.get())
        openHoursEditor(create)
        fun editor(home: TimeEntryHomeActivity) = fragments(home.supportFragmentManager).filterIsInstance<CreateTimeEntryFragment>()
                .firstNotNullOfOrNull { it.childFragmentManager.findFragmentByTag("TimeEntryHoursSelectionFragment") as DialogFragment? }
                ?.takeIf { it.view?.findViewById<RecyclerView>(R.id.rvHoursSelectionList)?.let { list -> rows(list).isNotEmpty() } == true }
        waitFor("the hours editor") { editor(screen.get()) != null }
        screen.recreate()
        val turned = screen.get().also { SignedIn.showWindow(it) }
        var hours: DialogFragment? = null
        waitFor("the hours editor over the form made again with its project") {
            hours = editor(turned)
            hours?.parentFragment?.view?.findViewById<View>(R.id.add_entry_sw)?.visibility == View.VISIBLE
        }
        typeSixThirty(hours!!)
        val again = hours!!.requireParentFragment().requireView()
        SignedIn.touch(hours!!.requireView(), "Done")
        SignedIn.touch(again, "Done")
        waitFor("the entry of 6:30 hours") { store.table("timesheets").all().any { Json.lng(it, "userId") == 101L
                && Json.str(it, "checkinDate") == today.toString() && Json.lng(it, "duration") == 390L } }
    }

    /** Hours changed in the hours editor and left by its back arrow are dropped: Done logs the 8 hours the form still shows. */
    @Test
    fun hoursLeftByTheEditorsBackArrowAreNotLogged() {
        val today = LocalDate.now()
        val home = SignedIn.fromDrawer<TimeEntryHomeActivity>(SignedIn.home(), R.id.nav_timesheets, R.id.nav_time_entry)
        val create = newEntryForm(home).second
        val form = create.requireView()
        val hours = sixThirtyInTheHoursEditor(create)
        SignedIn.touch(SignedIn.viewsOf(hours.requireView().findViewById<Toolbar>(R.id.toolbar), android.widget.ImageButton::class.java).first())
        waitFor("the hours editor closed") { create.childFragmentManager.findFragmentByTag("TimeEntryHoursSelectionFragment") == null }
        assertTrue(text(form, R.id.tv_total_hours_value)!!.startsWith("08:00"))
        SignedIn.touch(form, "Done")
        var entry: com.google.gson.JsonObject? = null
        waitFor("the stored entry") {
            entry = store.table("timesheets").all().firstOrNull { Json.lng(it, "userId") == 101L && Json.str(it, "checkinDate") == today.toString() }
            entry != null
        }
        assertEquals(480L, Json.lng(entry, "duration"))
    }

    /** Today picked as [create]'s start and end, its 8 free hours shown, and the hours editor opened from them. */
    private fun openHoursEditor(create: CreateTimeEntryFragment) {
        val today = LocalDate.now()
        val form = create.requireView()
        pickDate(form.findViewById(R.id.add_entry_start_date_text), today)
        pickDate(form.findViewById(R.id.add_entry_due_date_text), today)
        waitFor("today's free hours") { text(form, R.id.tv_total_hours_value)?.startsWith("08:00") == true }
        form.findViewById<View>(R.id.total_hours_view).performClick()
    }

    /** The hours editor opened over [create] for today, its day changed to 6:30. */
    private fun sixThirtyInTheHoursEditor(create: CreateTimeEntryFragment): DialogFragment {
        openHoursEditor(create)
        var hours: DialogFragment? = null
        waitFor("the hours editor") {
            hours = create.childFragmentManager.findFragmentByTag("TimeEntryHoursSelectionFragment") as DialogFragment?
            hours?.view?.findViewById<RecyclerView>(R.id.rvHoursSelectionList)?.let { rows(it).isNotEmpty() } == true
        }
        typeSixThirty(hours!!)
        return hours!!
    }

    /** 6:30 typed as the first day's hours in the hours editor [hours]. */
    private fun typeSixThirty(hours: DialogFragment) {
        val day = rows(hours.requireView().findViewById(R.id.rvHoursSelectionList)).first()
        day.findViewById<EditText>(R.id.hours_entry).setText("06")
        day.findViewById<EditText>(R.id.minutes_entry).setText("30")
    }

    /** The days tab's list of entries waiting for submission, and the "Add time entry" form it opens, its projects loaded. */
    private fun newEntryForm(home: TimeEntryHomeActivity): Pair<TimeEntryListFragment, CreateTimeEntryFragment> {
        var list: TimeEntryListFragment? = null
        waitFor("the entries waiting for submission") {
            val days = fragments(home.supportFragmentManager).filterIsInstance<TimeEntryTimeFragment>()
                    .firstOrNull { it.arguments?.getSerializable("tabType")?.toString() == "DAYS" }
            list = days?.childFragmentManager?.findFragmentByTag("SubmitForApprovalFragment") as TimeEntryListFragment?
            list?.view?.findViewById<View>(R.id.tv_create_new_entry)?.isShown == true && list!!.requireView().height > 0
        }
        SignedIn.messageGone(home)
        SignedIn.touch(list!!.requireView(), home.getString(R.string.timeentry_add_entry))
        var create: CreateTimeEntryFragment? = null
        waitFor("the new entry form with its project") {
            create = fragments(list!!.childFragmentManager).filterIsInstance<CreateTimeEntryFragment>().firstOrNull { it.isVisible }
            create?.view?.findViewById<View>(R.id.add_entry_sw)?.visibility == View.VISIBLE
                    && create?.view?.findViewById<AutoCompleteTextView>(R.id.actv_project_search) != null
        }
        return list!! to create!!
    }

    /**
     * With two timesheet projects, each new form's project box shows the form's choice (none
     * until one is picked), so an entry is made from the form after a saved one.
     */
    @Test
    fun aTwoProjectUserMakesAnEntryFromTheNextForm() {
        store.table("projects").get(2).addProperty("isTimesheetEnabled", true)
        val home = SignedIn.fromDrawer<TimeEntryHomeActivity>(SignedIn.home(), R.id.nav_timesheets, R.id.nav_time_entry)
        val today = LocalDate.now()
        for ((projectId, day) in listOf(1L to today, 2L to today.minusDays(1))) {
            val project = Json.str(store.table("projects").get(projectId), "name")
            val (list, create) = newEntryForm(home)
            val form = create.requireView()
            val box = form.findViewById<AutoCompleteTextView>(R.id.actv_project_search)
            assertEquals("", box.text.toString())
            fun offered() = (0 until box.adapter.count).map { (box.adapter.getItem(it) as ProjectSearchResponseObject?)?.name }
            waitFor("both projects offered") { offered().containsAll(listOf("Website Redesign", "Internal Tools")) }
            box.onItemClickListener.onItemClick(ListView(home).apply { adapter = box.adapter }, null, offered().indexOf(project), 0)
            assertEquals(project, box.text.toString())
            pickDate(form.findViewById(R.id.add_entry_start_date_text), day)
            pickDate(form.findViewById(R.id.add_entry_due_date_text), day)
            waitFor("the day's free hours") { text(form, R.id.tv_total_hours_value)?.startsWith("08:00") == true }
            form.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.done, 0)
            waitFor("the entry on $project") { store.table("timesheets").all().any { Json.lng(it, "userId") == 101L
                    && Json.lng(it, "projectId") == projectId && Json.str(it, "checkinDate") == day.toString() } }
            // The day's list loads again once the form closes; the next form is opened from it after it lists today's entry.
            if (day == today) waitFor("today's entry in the day's list") {
                rows(list.requireView().findViewById(R.id.timeentry_list)).any { text(it, R.id.item_project_name_value) == project }
            }
        }
    }

    /**
     * A project changed after the hours of the picked days came asks for the days again: Done
     * says the hours are missing and logs nothing on the new project.
     */
    @Test
    fun aProjectChangedAfterTheHoursCameAsksForTheDaysAgain() {
        store.table("projects").get(2).addProperty("isTimesheetEnabled", true)
        val home = SignedIn.fromDrawer<TimeEntryHomeActivity>(SignedIn.home(), R.id.nav_timesheets, R.id.nav_time_entry)
        val day = LocalDate.now().minusDays(1)
        val form = newEntryForm(home).second.requireView()
        val box = form.findViewById<AutoCompleteTextView>(R.id.actv_project_search)
        fun offered() = (0 until box.adapter.count).map { (box.adapter.getItem(it) as ProjectSearchResponseObject?)?.name }
        fun choose(project: String) {
            waitFor("both projects offered") { offered().containsAll(listOf("Website Redesign", "Internal Tools")) }
            box.onItemClickListener.onItemClick(ListView(home).apply { adapter = box.adapter }, null, offered().indexOf(project), 0)
            assertEquals(project, box.text.toString())
        }
        choose("Website Redesign")
        pickDate(form.findViewById(R.id.add_entry_start_date_text), day)
        pickDate(form.findViewById(R.id.add_entry_due_date_text), day)
        waitFor("the day's free hours") { text(form, R.id.tv_total_hours_value)?.startsWith("08:00") == true }
        SignedIn.touch(form.findViewById<View>(R.id.iv_project_search_clear))
        choose("Internal Tools")
        form.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.done, 0)
        waitFor("the missing hours said") { text(form, R.id.error_duration_timeline) == home.getString(R.string.timeentry_already_created) }
        Screens.settle()
        assertFalse(store.table("timesheets").all().any { Json.lng(it, "userId") == 101L && Json.lng(it, "projectId") == 2L })
    }

    /** The manager's team attendance shows a report who checked in today as present. */
    @Test
    fun theManagerSeesAReportWhoCheckedInAsPresent() {
        val now = System.currentTimeMillis()
        store.table("attendance").insert(Json.obj("customerId", 1, "userId", 101,
                "date", LocalDate.now(ZoneOffset.UTC).toString(), "checkInTime", now - 3_600_000L,
                "checkOutTime", now - 60_000L, "timezone", 0, "attendanceSource", "MOBILE"))
        val attendance = SignedIn.fromDrawer<AttendanceHomeActivity>(SignedIn.home("ravi@bluebell.example", "ravi-pass-1"),
                R.id.nav_attendance, R.id.nav_my_attendance)
        attendance.findViewById<TabLayout>(R.id.common_tab).getTabAt(1)!!.select()
        waitFor("the report in the team's attendance") {
            fragments(attendance.supportFragmentManager).filterIsInstance<MyTeamAttendanceFragment>().any { team ->
                team.view?.findViewById<RecyclerView>(R.id.rv_team_attendance_list)?.let { list ->
                    rows(list).any { text(it, R.id.tv_team_attendance_name) == "Asha Rao"
                            && text(it, R.id.tv_team_attendance_status) == "Present" }
                } == true
            }
        }
    }
    /** The employee's shifts list the rostered shift of the working days in the month. */
    @Test
    fun myShiftsListTheRosteredShift() {
        val shifts = SignedIn.fromDrawer<ShiftsHomeActivity>(SignedIn.home(), R.id.nav_attendance, R.id.nav_attendance_shifts)
        waitFor("the rostered shift") { shows(shifts) { it == "General (GEN)" } && shows(shifts) { it == "9.0 hours" } }
        waitFor("the shift's hours with their dash") { shows(shifts) { it == "09:00 – 18:00" } }
        SignedIn.assertDrawn(shifts.window.decorView, R.id.shift_date_previous, R.id.shift_date_next)
    }

    /** The approved tab's "View all" opens the approved timesheets of the week, which list the approved entry; their filter says what each field is. */
    @Test
    fun viewAllListsTheApprovedTimesheets() {
        val entry = store.table("timesheets").insert(Json.obj("customerId", 1, "userId", 101, "projectId", 1,
                "checkinDate", LocalDate.now().toString(), "duration", 300, "billable", true, "status", "APPROVED",
                "createdBy", 101, "createdOn", java.time.Instant.now().toString()))
        try {
            val home = SignedIn.fromDrawer<TimeEntryHomeActivity>(SignedIn.home(), R.id.nav_timesheets, R.id.nav_time_entry)
            var days: TimeEntryTimeFragment? = null
            waitFor("the days page's tabs") {
                days = fragments(home.supportFragmentManager).filterIsInstance<TimeEntryTimeFragment>()
                        .firstOrNull { it.arguments?.getSerializable("tabType")?.toString() == "DAYS" }
                (days?.view?.findViewById<TabLayout>(R.id.timesheet_viewpager_tabs)?.tabCount ?: 0) > 1
            }
            days!!.requireView().findViewById<TabLayout>(R.id.timesheet_viewpager_tabs).getTabAt(1)!!.select()
            var viewAll: View? = null
            waitFor("View all") {
                viewAll = days!!.childFragmentManager.findFragmentByTag("ApprovedListFragment")?.view?.findViewById(R.id.timesheet_view_all)
                viewAll?.isShown == true
            }
            viewAll!!.performClick()
            val approved = SignedIn.follow<ApprovedTimeSheetListActivity>(SignedIn.nextScreen(home))
            waitFor("the approved entry") {
                rows(approved.findViewById(R.id.rvList)).any { text(it, R.id.item_project_name_value) == "Website Redesign" }
            }
            assertFalse(shows(approved) { it == approved.getString(R.string.timeentry_submit_approved_empty) })
            // Its filter: the project search, the start date above the end date, each saying what it is, and an apply button with its word.
            approved.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_filter, 0)
            val filter = SignedIn.follow<TimeEntryFilterActivity>(SignedIn.nextScreen(approved))
            val start = filter.findViewById<TextInputLayout>(R.id.timesheet_start_date_view)
            val end = filter.findViewById<TextInputLayout>(R.id.timesheet_due_date_view)
            waitFor("the project search") { filter.findViewById<View>(R.id.actv_project_search) != null }
            assertEquals(listOf("Search for a project", "Start date", "End date", "APPLY"), listOf(filter.findViewById<EditText>(R.id.actv_project_search).hint,
                    start.hint, end.hint, filter.findViewById<TextView>(R.id.tv_done_filter).text).map { it.toString() })
            assertTrue(start.top < end.top)
            // The start date opens its picker at the first touch, and reads the day picked.
            val day = LocalDate.now().minusDays(2)
            pickDate(filter.findViewById(R.id.tiet_start_date_timesheet), day)
            assertEquals(java.time.format.DateTimeFormatter.ofPattern("MMM dd, yyyy", java.util.Locale.US).format(day),
                    text(filter.window.decorView, R.id.tiet_start_date_timesheet))
        } finally {
            store.table("timesheets").remove(Json.lng(entry, "id")!!)
        }
    }

    /** The HR admin's team shifts show each report's shift on the day picked: Kiran's night shift on a Friday. */
    @Test
    fun teamShiftsShowTheShiftOfThePickedDay() {
        val night = store.table("shiftTypes").insert(store.table("shiftTypes").get(1).deepCopy().apply {
            remove("id"); addProperty("code", "NGT"); addProperty("name", "Night") })
        store.table("shiftRoster").insert(Json.obj("customerId", 1, "userId", 104, "shiftId", Json.lng(night, "id"),
                "fromDate", "2026-01-01", "days", listOf("FRIDAY")))
        val shifts = SignedIn.fromDrawer<ShiftsHomeActivity>(SignedIn.home("meera@bluebell.example", "meera-pass-1"),
                R.id.nav_attendance, R.id.nav_attendance_shifts)
        shifts.findViewById<TabLayout>(R.id.common_tab).getTabAt(1)!!.select()
        var team: TeamShiftListFragment? = null
        waitFor("the team's day picker") {
            team = fragments(shifts.supportFragmentManager).filterIsInstance<TeamShiftListFragment>().firstOrNull()
            team?.view?.findViewById<View>(R.id.team_shift_date)?.isShown == true
        }
        pickDate(team!!.requireView().findViewById(R.id.team_shift_date), LocalDate.of(2026, 12, 18))
        waitFor("Kiran's night shift and Ravi's day shift on Friday, Dec 18") {
            text(team!!.view, R.id.team_shift_date) == "Dec 18, 2026" &&
                    team!!.requireView().findViewById<RecyclerView>(R.id.team_shift_list).let { list -> list.isShown &&
                    rows(list).any { text(it, R.id.team_shift_user_name) == "Kiran Das" && SignedIn.shows(it, "Night (NGT)") } &&
                    rows(list).any { text(it, R.id.team_shift_user_name) == "Ravi Menon" && SignedIn.shows(it, "General (GEN)") } }
        }
    }

    /**
     * On the default window the time entry's day strip shows today's cell among the week's,
     * and the list below it shows today's entry.
     */
    @Test
    fun theTimeEntryScreenShowsTodayAndItsEntry() {
        store.table("timesheets").insert(Json.obj("customerId", 1, "userId", 101, "projectId", 1,
                "checkinDate", LocalDate.now().toString(), "duration", 300, "billable", true, "status", "SUBMISSION_PENDING",
                "createdBy", 101, "createdOn", java.time.Instant.now().toString()))
        val home = SignedIn.fromDrawer<TimeEntryHomeActivity>(SignedIn.home(), R.id.nav_timesheets, R.id.nav_time_entry)
        val today = LocalDate.now().dayOfWeek.getDisplayName(java.time.format.TextStyle.SHORT, java.util.Locale.US)
        fun inView(view: View) = view.isShown && view.getGlobalVisibleRect(android.graphics.Rect()) && view.height > 0
        waitFor("today's cell in the day strip and today's entry in the list") {
            val days = fragments(home.supportFragmentManager).filterIsInstance<TimeEntryTimeFragment>()
                    .firstOrNull { it.arguments?.getSerializable("tabType")?.toString() == "DAYS" }?.view
            val strip = days?.findViewById<RecyclerView>(R.id.timesheet_timeline_list)
            val list = days?.findViewById<RecyclerView>(R.id.timeentry_list)
            strip != null && list != null && rows(strip).count { inView(it) } > 1
                    && rows(strip).any { text(it, R.id.item_time) == today && inView(it) }
                    && rows(list).any { text(it, R.id.item_project_name_value) == "Website Redesign" && inView(it) }
        }
        SignedIn.assertDrawn(home.window.decorView, R.id.timesheet_date_prev, R.id.timesheet_date_next)
    }

    /**
     * The submitted timesheets offer neither adding an entry nor submitting, which only the
     * time entry screen does.
     */
    @Test
    fun submittedTimesheetsOfferNoAddOrSubmit() {
        val submitted = SignedIn.fromDrawer<SubmittedTimeSheetHomeActivity>(SignedIn.home(), R.id.nav_timesheets, R.id.nav_submitted_sheets)
        waitFor("the submitted timesheets") {
            fragments(submitted.supportFragmentManager).any { it.view?.findViewById<View>(R.id.timeentry_list_swipe_refresh)?.isShown == true }
        }
        Screens.settle()
        assertFalse(shows(submitted) { it == submitted.getString(R.string.timeentry_add_entry) || it == submitted.getString(R.string.submit) })
    }

    /** Whether a shown text of [activity]'s window matches [test]. */
    private fun shows(activity: android.app.Activity, test: (String) -> Boolean): Boolean {
        fun find(view: View): Boolean = view.isShown && view is TextView && test(view.text.toString()) ||
                view is android.view.ViewGroup && (0 until view.childCount).any { find(view.getChildAt(it)) }
        return find(activity.window.decorView)
    }

}
