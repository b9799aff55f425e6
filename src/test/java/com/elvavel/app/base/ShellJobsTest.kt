/*
 * Drives the app shell's user-facing flows through real activities, services and notifications
 * under Robolectric, then checks the outcome in the Backend store and in app preferences. Work the
 * app queues for ElvaVelJobIntentService is redirected to started services by
 * queueWorkAsStartedService and run on demand by runQueuedWork, which returns each job's action so
 * tests can assert exactly what was queued. Pushes enter through NotificationHelper and land in
 * the shadow NotificationManager, where tests read titles, reply actions and content intents. The
 * redirection must be installed before sign-in, because the login itself queues work, and the
 * @After hook clears it and restores the shared store.
 */
package com.elvavel.app.base

import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.app.JobIntentService
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.AppController
import com.elvavel.app.AppTestRunner
import com.elvavel.app.R
import com.elvavel.app.SignedIn
import com.elvavel.app.base.features.deepLink.DeepLinkManagerActivity
import com.elvavel.app.base.features.peoplefeature.view.PeopleActivity
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.view.activity.LoginBaseActivity
import com.elvavel.app.base.view.activity.WebViewActivity
import com.elvavel.app.fcm.ElvaVelFcmMessagingService
import com.elvavel.app.fcm.ElvaVelJobIntentService
import com.elvavel.app.feedback.ui.FeedbackPrompt
import com.elvavel.app.notification.NotificationHelper
import com.elvavel.app.features.leave.view.activity.MyLeaveHomeActivity
import com.elvavel.app.features.settings.view.activity.SettingsActivity
import com.elvavel.app.features.task.view.activity.TaskDetailActivity
import com.elvavel.app.utils.SessionTokens
import com.elvavel.standin.Backend
import com.elvavel.standin.Json
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.temporal.IsoFields
import com.elvavel.app.engage.Screens
import com.elvavel.app.engage.Screens.names
import com.elvavel.app.engage.Screens.rowOf

/**
 * The app shell's jobs, each from where the user or the system starts it, against the stand-in
 * backend: log out, push registration, a push answered from the notification, a
 * notification opened in the app, settings, app feedback, the people picker and a
 * linked file shown in the in-app web view.
 */
@RunWith(AppTestRunner::class)
class ShellJobsTest {

    /**
     * Read on each use rather than stored in a field, so it refers to whatever instance
     * getInstance returns at that moment.
     */
    private val app: AppController get() = AppController.getInstance()

    // ---- the app's background work (ElvaVelJobIntentService) ----

    /**
     * JobIntentService hands work to the JobScheduler, which Robolectric only records. This makes
     * the service's enqueueWork start the service with the work intent instead (the path the
     * library takes before Android O), so the test sees what the app queued and runs it.
     */
    private fun queueWorkAsStartedService() {
        // The enqueuer map is keyed by the service's ComponentName, so the entry must carry this
        // exact component for enqueueWork to find it.
        val component = ComponentName(app, ElvaVelJobIntentService::class.java)
        // The field is private and static, hence the accessibility change and get(null); the cast
        // lets the test insert its own entry.
        val enqueuers = JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer")
                .apply { isAccessible = true }.get(null) as HashMap<ComponentName, Any>
        // CompatWorkEnqueuer is a private nested class; its (Context, ComponentName) constructor
        // is the one reached here through reflection.
        val compat = Class.forName("androidx.core.app.JobIntentService\$CompatWorkEnqueuer")
                .getDeclaredConstructor(Context::class.java, ComponentName::class.java)
                .apply { isAccessible = true }
        // An existing entry for the component is overwritten; one is only created when enqueueWork
        // runs, so this has to happen before the first enqueue, which is why tests call it ahead
        // of signIn.
        enqueuers[component] = compat.newInstance(app, component)
    }

    /** The enqueuer map is static: a later test must not find this test's enqueuer (and its app) in it. */
    @After
    fun queueWorkThroughTheJobSchedulerAgain() {
        // App feedback's leave path: the drawer's leaves on, and the day applied for.
        Backend.store().customer(1).entitlement["ENABLE_ATTENDANCE"] = true
        // Removes the leave the feedback test applied for, found by its reason text, so it does
        // not linger in the leaves table for later tests.
        val leaves = Backend.store().table("leaves")
        leaves.first { Json.str(it, "leaveRequestDescription") == "Feedback day" }?.let { leaves.remove(Json.lng(it, "id")!!) }
        (JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer").apply { isAccessible = true }
                .get(null) as HashMap<*, *>).clear()
    }

    /** Runs the work the app queued for ElvaVelJobIntentService, as the service would; its actions. */
    private fun runQueuedWork(): List<String?> {
        // onHandleWork is protected, so it is looked up once and made accessible, then called
        // directly for each queued intent.
        val handle = ElvaVelJobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
                .apply { isAccessible = true }
        // Holds each run job's action in queue order; tests compare it with an exact list, so an
        // unexpected extra job fails them.
        val done = mutableListOf<String?>()
        while (true) {
            // nextStartedService removes and returns the oldest recorded startService intent; null
            // means the queue is drained and ends the loop.
            val work = shadowOf(app).nextStartedService ?: break
            // Intents for other services are still consumed by the poll above, just not run or
            // reported.
            if (work.component?.className != ElvaVelJobIntentService::class.java.name) continue
            // buildService(...).get() only constructs the service, without its onCreate, and
            // onHandleWork then runs synchronously on the test thread.
            val service = Robolectric.buildService(ElvaVelJobIntentService::class.java, work).get()
            handle.invoke(service, work)
            done += work.action
        }
        return done
    }

    /**
     * Runs every task posted to the main looper that is due now, without advancing its clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A push as FCM delivers it: ElvaVelFcmMessagingService.onMessageReceived hands it to NotificationHelper. */
    private fun pushToAsha(data: Map<String, String>) {
        // Bypasses the messaging service and calls the helper it hands to; the idle afterwards
        // runs any work the helper posted before the test reads the tray.
        NotificationHelper.onMessageReceived(RemoteMessage.Builder("elvavel@fcm.googleapis.com").setData(data).build())
        idle()
    }

    /**
     * A getter, so each read reflects the tray at that moment; the settings test relies on this to
     * compare counts before and after a push.
     */
    private val notifications get() =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    // ---- log out ----

    @Test
    fun signingOutFromTheDrawerEndsTheSessionAndReturnsToLogin() {
        val landing = SignedIn.signIn()
        // Captured before signing out, so the backend lookup below can show that this exact token
        // stops resolving.
        val token = SessionTokens.instance.accessToken
        assertNotNull(Backend.store().sessionByAccessToken(token))
        @Suppress("UNCHECKED_CAST")
        val home = SignedIn.open(Class.forName(landing.component!!.className) as Class<Activity>, landing)

        // Triggers the drawer's sign-out item directly, as a tap on it would.
        home.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_sign_out, 0)

        val next = SignedIn.nextScreen(home)
        assertEquals(LoginBaseActivity::class.java.name, next.component?.className)
        assertNull("the session still works", Backend.store().sessionByAccessToken(token))
        // A userId of 0 is what the test takes as the signed-in user being cleared from
        // preferences.
        assertEquals(0L, app.mCustomPreference.getLong("userId"))
    }

    // ---- push registration ----

    @Test
    fun aNewPushTokenRegistersTheDeviceForTheSignedInUser() {
        // Installed before signIn because the login queues a REGISTER_APP job of its own.
        queueWorkAsStartedService()
        SignedIn.signIn()
        // The login itself queues a registration (LoginBaseActivity.handleLoginResponse); without an
        // FCM token yet it registers nothing.
        assertEquals(listOf("REGISTER_APP"), runQueuedWork())
        // Still false after the login's job, since no FCM token existed yet to register.
        assertFalse(app.mCustomPreference.getBoolean("isRegistered"))
        // The registration is expected to report this ANDROID_ID as the device id, as the devices
        // lookup below checks.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "robo-device-11")

        // A fresh token, as FCM would deliver it, queues a second REGISTER_APP job, which now has
        // a token to send.
        Robolectric.buildService(ElvaVelFcmMessagingService::class.java).get().onNewToken("fcm-token-asha")
        assertEquals(listOf("REGISTER_APP"), runQueuedWork())

        val device = Backend.store().table("devices").first { Json.str(it, "deviceId") == "robo-device-11" }
        assertNotNull("the device is not registered", device)
        assertEquals("fcm-token-asha", Json.str(device, "fcmtoken"))
        // 101 is the signed-in user's id, the same id the other tests use to find her tasks and
        // feedback.
        assertEquals(101L, Json.lng(device, "userId"))
        assertTrue(app.mCustomPreference.getBoolean("isRegistered"))
        assertEquals("robo-device-11", app.mCustomPreference.getString("DEVICE_ID"))
    }

    // ---- a push answered from the notification ----

    @Test
    fun aReplyTypedIntoATaskNotificationIsPostedAsATaskComment() {
        queueWorkAsStartedService()
        SignedIn.signIn()
        // Drains the login's job first, so the reply's job is the only one left to assert on
        // later.
        assertEquals(listOf("REGISTER_APP"), runQueuedWork()) // the login's
        val task = Backend.store().table("tasks").first { Json.lng(it, "createdBy") == 101L }
        assertNotNull("no seeded task of asha", task)
        val taskId = Json.lng(task, "id")!!

        // EventModuleUrl carries the task id in its last path segment, which the reply is expected
        // to post against.
        pushToAsha(mapOf(
                "Title" to "Ravi commented on your task",
                "Description" to "Can you share the draft?",
                "EventName" to "TASK_COMMENT",
                "EventModule" to "TASK",
                "EventModuleUrl" to "${Backend.BASE_URL}task/$taskId",
                "actorName" to "Ravi Menon"))

        val shown = notifications.last()
        assertEquals("Ravi commented on your task", shown.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString())
        // Action 0 of the shown notification is taken to be the reply action carrying a
        // RemoteInput.
        val reply = NotificationCompat.getAction(shown, 0)!!
        val typed = Intent()
        // addResultsToIntent stores the typed text under the input's result key; sending the
        // PendingIntent with this fill-in intent merges it in, as the system does for a real
        // inline reply.
        RemoteInput.addResultsToIntent(reply.remoteInputs, typed,
                Bundle().apply { putCharSequence(reply.remoteInputs[0].resultKey, "Shared it in the drive") })
        reply.actionIntent.send(app, 0, typed)
        idle()

        // The reply is not posted at once: it arrives as queued work with this action and reaches
        // the backend only when run here.
        assertEquals(listOf("NOTIFICATION_COMMENT_INTENT_ACTION"), runQueuedWork())
        val comment = Backend.store().table("task_comments")
                .first { Json.str(it, "entityId") == taskId.toString() && Json.str(it, "text") == "Shared it in the drive" }
        assertNotNull("the reply is not a comment of task $taskId", comment)
        assertEquals(101L, Json.lng(comment, "userId"))
    }

    // ---- a notification opened in the app ----

    @Test
    fun tappingATaskNotificationOpensThatTask() {
        SignedIn.signIn()
        pushToAsha(mapOf(
                "Title" to "Ravi assigned you a task",
                "Description" to "Prepare the fabric samples",
                "EventName" to "TASK_ASSIGN_USER",
                "EventModuleUrl" to "${Backend.BASE_URL}task/42"))

        // The tap sends the notification's content intent: the splash screen with the push's data.
        val tap = shadowOf(notifications.last().contentIntent).savedIntent
        // The tap goes to the splash screen, which forwards the push's data to the deep-link
        // bridge rather than opening the task itself.
        val splash = SignedIn.open(SplashScreenActivity::class.java, tap)
        val bridgeIntent = SignedIn.nextScreen(splash)
        assertEquals(DeepLinkManagerActivity::class.java.name, bridgeIntent.component?.className)
        val bridge = SignedIn.open(DeepLinkManagerActivity::class.java, bridgeIntent)

        val next = SignedIn.nextScreen(bridge)
        assertEquals(TaskDetailActivity::class.java.name, next.component?.className)
        // 42 comes from the last segment of the pushed EventModuleUrl.
        assertEquals(42L, next.getLongExtra("taskID", 0))
        // The bridge finishes itself after routing, so Back from the task does not return to it.
        assertTrue(bridge.isFinishing)
    }

    // ---- a linked file shown in the in-app web view ----

    @Test
    fun aLinkToAFileOpensInTheInAppWebViewWhenNoBrowserCanShowIt() {
        SignedIn.signIn()
        // A file link on the backend's own host, handed to the bridge the way an external VIEW
        // intent would be.
        val file = "${Backend.BASE_URL}files/leave-policy.pdf"
        val bridge = SignedIn.open(DeepLinkManagerActivity::class.java,
                Intent(app, DeepLinkManagerActivity::class.java).setData(Uri.parse(file)))

        val viewerIntent = SignedIn.nextScreen(bridge)
        assertEquals(WebViewActivity::class.java.name, viewerIntent.component?.className)
        val viewer = SignedIn.open(WebViewActivity::class.java, viewerIntent)

        val page = viewer.findViewById<android.webkit.WebView>(R.id.webview_common)
        // The viewer loads the full URL unchanged and also uses it as the toolbar title.
        assertEquals(file, shadowOf(page).lastLoadedUrl)
        assertEquals(file, viewer.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title.toString())
    }

    // ---- settings ----

    @Test
    fun turningPushNotificationsOffInSettingsKeepsPushesOutOfTheTray() {
        val settings = SignedIn.fromDrawer<SettingsActivity>(SignedIn.home(), R.id.nav_settings)
        val fragment = settings.supportFragmentManager.findFragmentById(R.id.setting_pref_content) as PreferenceFragmentCompat
        val toggle = fragment.findPreference<SwitchPreferenceCompat>("notification_key")!!
        // The switch starts on, so the single click below turns it off.
        assertTrue(toggle.isChecked)

        clickPreference(fragment, "notification_key")
        assertFalse(toggle.isChecked)
        // The default of true means only an explicitly stored false passes this check.
        assertFalse(app.mCustomPreference.getBooleanOrDefault("PUSH_NOTIFICATION_ENABLED", true))

        val before = notifications.size
        pushToAsha(mapOf("Title" to "New announcement", "Description" to "Office closed on Friday",
                "EventName" to "ANNOUNCEMENT_CREATE"))
        // An unchanged count shows the push was dropped rather than posted to the tray.
        assertEquals(before, notifications.size)

        clickPreference(fragment, "app_version")
        // Clicking the version row is checked to leave its title as the build string, not swap or
        // clear it.
        assertEquals(settings.getString(R.string.build), fragment.findPreference<androidx.preference.Preference>("app_version")!!.title.toString())

        // The toolbar's back arrow says so, and takes the user back.
        val back = arrayListOf<View>().also { settings.findViewById<View>(R.id.toolbar)
                .findViewsWithText(it, "Back", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }.single() as android.widget.ImageView
        assertTrue(back.isShown && back.drawable != null)
        // SignedIn.touch is used instead of performClick so the tap goes through the view's touch
        // handling.
        SignedIn.touch(back)
        assertTrue(settings.isFinishing)
    }

    /** The settings screen, turned (recreated), lists its settings once. */
    @Test
    fun theSettingsListShowsOnceAfterTheScreenTurns() {
        val home = SignedIn.home()
        val nav = home.findViewById<NavigationView>(R.id.nav_view)
        (nav.parent as androidx.drawerlayout.widget.DrawerLayout).openDrawer(nav, false)
        // Opened by tapping the drawer row with the item's title, so the settings intent is the
        // one the drawer itself sends.
        SignedIn.touch(SignedIn.inList(nav, nav.menu.findItem(R.id.nav_settings).title.toString()))
        val screen = Robolectric.buildActivity(SettingsActivity::class.java, SignedIn.nextScreen(home)).setup()
        // Recreation stands in for turning the screen; a preference fragment added again on
        // recreation would list every setting twice.
        screen.recreate()
        val settings = screen.get().also { SignedIn.showWindow(it) }
        idle()
        val notifications = settings.getString(R.string.settings_notifications)
        // Counts every text in the window equal to the notifications heading; 1 means the list
        // appears once.
        assertEquals(1, SignedIn.texts(settings.window.decorView).count { it == notifications })
    }

    /**
     * Clicks a preference row as a user would: its view holder exists only once the row is bound,
     * hence the scroll and the idle that lets layout run before the lookup.
     */
    private fun clickPreference(fragment: PreferenceFragmentCompat, key: String) {
        val list = fragment.listView
        val adapter = list.adapter as androidx.preference.PreferenceGroupAdapter
        val position = adapter.getPreferenceAdapterPosition(key)
        list.scrollToPosition(position)
        idle()
        // findViewHolderForAdapterPosition returns null for an unbound row, which here fails
        // through the !! rather than silently skipping the click.
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    // ---- app feedback ----

    @Test
    fun feedbackGivenAfterApplyingForLeaveReachesTheBackend() {
        queueWorkAsStartedService()
        // Set before signIn so the drawer is built with the Leaves menu the test navigates
        // through; the @After hook sets it back to true.
        Backend.store().customer(1).entitlement["ENABLE_ATTENDANCE"] = false // the drawer shows "Leaves"
        val landing = SignedIn.signIn()
        assertEquals(listOf("REGISTER_APP"), runQueuedWork()) // the login's
        // A user of some weeks: four launches and two finished workflows so far.
        FeedbackPrompt.savePrefModel(FeedbackPrompt.loadPrefModel().apply {
            appLaunchCount = 4
            workflowCompletedCount = 2
        })

        // The third workflow: a day of casual leave, applied for from the leave home.
        val leaves = SignedIn.fromDrawer<MyLeaveHomeActivity>(SignedIn.follow(landing), R.id.nav_leaves, R.id.nav_my_leaves)
        val counts = leaves.findViewById<RecyclerView>(R.id.rv_leave_list)
        // A lambda so every call re-scans the children currently laid out, since the balances load
        // asynchronously.
        val casual = { (0 until counts.childCount).map { counts.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.tv_leave_title)?.text?.toString() == "Casual Leave" } }
        SignedIn.waitFor("the leave balances") { casual() != null }
        casual()!!.performClick()
        // Also a lambda: the form's view only exists once the fragment is shown, and each later
        // step reads it afresh.
        val form = { leaves.supportFragmentManager.findFragmentByTag("ApplyLeaveFragment")?.view }
        SignedIn.waitFor("the apply-leave form") { form() != null }
        // Monday of ISO week 40 of the current week-based year, so the day falls on the same
        // weekday on every run.
        val day = LocalDate.now().with(IsoFields.WEEK_OF_WEEK_BASED_YEAR, 40).with(DayOfWeek.MONDAY)
        // The same day is picked for start and end, which gives the 1.0 day total awaited next.
        for (field in listOf(R.id.et_user_leave_start_date, R.id.et_user_leave_end_date)) SignedIn.pickDate(form()!!.findViewById(field), day)
        SignedIn.waitFor("the day count") { form()!!.findViewById<TextView>(R.id.tv_leave_total_days_value).text.startsWith("1.0") }
        form()!!.findViewById<EditText>(R.id.leave_apply_reason_et).setText("Feedback day")
        val submit = form()!!.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu
        // The form's submit action is whatever item sits first in its toolbar menu.
        submit.performIdentifierAction(submit.getItem(0).itemId, 0)

        var prompt: android.app.Dialog? = null
        SignedIn.waitFor("the feedback prompt") {
            // Several dialogs may have been shown; the prompt is the latest one containing the
            // feedback submit button.
            prompt = ShadowDialog.getShownDialogs().lastOrNull { it.findViewById<View>(R.id.feedback_submit_btn) != null }
            prompt != null
        }
        val dialog = prompt!!
        assertEquals("Submit", dialog.findViewById<TextView>(R.id.feedback_submit_btn).text.toString())
        assertEquals("Remind me later", dialog.findViewById<TextView>(R.id.rateus_remind_later).text.toString())
        assertTrue(SignedIn.shows(dialog.window!!.decorView, "How do you like the app?"))
        assertEquals(listOf("Good", "Okay", "Bad"), listOf(R.id.good_reaction_ll_view, R.id.confused_reaction_ll_view, R.id.bad_reaction_ll_view)
                .map { SignedIn.texts(dialog.findViewById(it))[1] })
        // Choosing Bad is what reveals the details field with the hint checked next.
        SignedIn.touch(dialog.window!!.decorView, "Bad")
        assertEquals("What could we do better?", dialog.findViewById<EditText>(R.id.feedback_extra_details).hint?.toString())
        dialog.findViewById<EditText>(R.id.feedback_extra_details).setText("Leave types are hard to find")
        dialog.findViewById<TextView>(R.id.feedback_submit_btn).performClick()
        idle()

        // The feedback, like the comment reply, reaches the backend only through queued work with
        // this action.
        assertEquals(listOf("SUBMIT_FEEDBACK_ACTION"), runQueuedWork())
        val feedback = Backend.store().table("feedback").first { Json.lng(it, "userId") == 101L }
        assertNotNull("no feedback stored", feedback)
        assertEquals("BAD", Json.str(feedback, "feedbackRating"))
        assertEquals("Leave types are hard to find", Json.str(feedback, "message"))
        // extraInfo records the workflow that triggered the prompt, here the leave application.
        assertEquals("Apply Leave", Json.str(feedback, "extraInfo"))
        assertEquals("asha@bluebell.example", Json.str(feedback, "userEmail"))
    }

    // ---- the people picker ----

    @Test
    fun pickingPeopleSearchesTheCustomersPeopleAndReturnsTheChosenOnes() {
        val picker = pickerFromRecognize()
        val results = picker.findViewById<RecyclerView>(R.id.rv_people_search_result)
        SignedIn.waitFor("the people list") { names(results).containsAll(listOf("Asha Rao", "Meera Iyer", "Ravi Menon")) }
        // The list is expected in alphabetical order of name.
        assertEquals(names(results).sorted(), names(results))

        picker.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu
                .performIdentifierAction(R.id.action_search, 0)
        assertEquals("Search", picker.findViewById<EditText>(R.id.et_search_toolbar).hint?.toString())
        picker.findViewById<EditText>(R.id.et_search_toolbar).setText("mee")
        // Advances the main looper's clock by 600 ms, so work the text change posted with a delay
        // up to that length runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // Of the three seeded names, only Meera Iyer contains "mee".
        SignedIn.waitFor("the search result") { names(results) == listOf("Meera Iyer") }
        SignedIn.assertDrawn(picker.window.decorView, R.id.clearButton)
        assertEquals("Clear search", picker.findViewById<View>(R.id.clearButton).contentDescription)
        // Forces a fresh layout, so the row's height and its boxes' visibility below are measured
        // rather than stale.
        results.requestLayout()
        idle()
        // Her row is one line (her face, her name and the one box the picker ticks), ticked where it shows.
        val row = rowOf(results, "Meera Iyer")
        // Collects only shown check boxes, recursing through view groups and skipping hidden
        // subtrees, so a hidden box in the row does not count.
        fun boxes(v: View): List<android.widget.CheckBox> = if (!v.isShown) emptyList() else if (v is android.widget.CheckBox) listOf(v)
                else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { boxes(g.getChildAt(it)) } }.orEmpty()
        // 64 dp in pixels; at a density of 2.0 the row may be at most 128 px high and must hold
        // exactly one visible box.
        assertTrue("a row ${row.height}px high, ${boxes(row).size} boxes", row.height <= 64 * row.resources.displayMetrics.density && boxes(row).size == 1)
        SignedIn.touch(results, "Meera Iyer")
        assertTrue(boxes(row)[0].isChecked)
        assertEquals("1 selected", picker.findViewById<TextView>(R.id.tv_profile_search_selected_count).text.toString())
        assertTrue("the count has no room", picker.findViewById<View>(R.id.tv_profile_search_selected_count).height > 0)

        // With the search bar open, Back closes it first instead of finishing the picker.
        picker.onBackPressed() // closes the search bar
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val done = picker.findViewById<FloatingActionButton>(R.id.fab_people_search)
        assertEquals(listOf("Done", true), listOf(done.contentDescription, done.drawable != null))
        // Done returns the picked people as the activity result and finishes the picker.
        done.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        val chosen = shadowOf(picker).resultIntent
                .getParcelableArrayListExtra<AssigneeResponseListItem>("selectedAssigneeList")!!
        // 103 is Meera Iyer's user id, the only person picked.
        assertEquals(listOf(103L), chosen.map { it.userId })
        assertTrue(picker.isFinishing)
    }

    /** The OKR dashboard's "ask feedback of whom" opens the picker for one person (the user left out). */
    @Test
    fun thePickerKeepsToItsLimitAndSaysSo() {
        // The OKR screen's assigning list opens the picker with a limit of one person.
        val okr = SignedIn.fromDrawer<Activity>(SignedIn.home(), R.id.nav_okr)
        SignedIn.waitFor("the ask-feedback form") { okr.findViewById<View>(R.id.okr_create_assigning_to_rv)?.isShown == true }
        val picker = SignedIn.tap<PeopleActivity>(okr, R.id.okr_create_assigning_to_rv)
        val results = picker.findViewById<RecyclerView>(R.id.rv_people_search_result)
        SignedIn.waitFor("the people list") { names(results).contains("Ravi Menon") }

        rowOf(results, "Meera Iyer").performClick()
        // The second pick is over the limit: it is refused with a toast and the count stays at 1.
        rowOf(results, "Ravi Menon").performClick()
        idle()

        // Compared with the string resource, so this stays valid if the wording changes.
        assertEquals(picker.getString(R.string.okr_user_select_max), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertEquals(picker.getString(R.string.people_search_selected_count, 1),
                picker.findViewById<TextView>(R.id.tv_profile_search_selected_count).text.toString())
    }

    @Test
    fun aSearchThatMatchesNobodyShowsTheEmptyState() {
        val picker = pickerFromRecognize()
        val results = picker.findViewById<RecyclerView>(R.id.rv_people_search_result)
        SignedIn.waitFor("the people list") { names(results).contains("Asha Rao") }

        picker.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu
                .performIdentifierAction(R.id.action_search, 0)
        picker.findViewById<EditText>(R.id.et_search_toolbar).setText("nobody-of-that-name")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

        // When a search matches nobody, the list is hidden and this view is shown in its place.
        val empty = picker.findViewById<View>(R.id.layout_empty_people_view)
        SignedIn.waitFor("the empty state") { empty.visibility == View.VISIBLE }
        assertEquals(View.GONE, results.visibility)
        assertEquals("No people found", empty.findViewById<TextView>(R.id.empty_tv).text.toString())
    }

    /** The picker as a user opens it (type 2, the customer's people): drawer Recognize, create, add people. */
    private fun pickerFromRecognize(): Activity {
        // recognizeForm returns the home activity and the form's dialog fragment; the add-people
        // row there starts the picker from home.
        val (home, dialog) = Screens.recognizeForm(SignedIn.home())
        dialog.requireView().findViewById<View>(R.id.layout_recognize_add_assignee).performClick()
        // The picker is opened from the very intent the form sent, as the user would reach it.
        return SignedIn.follow<PeopleActivity>(SignedIn.nextScreen(home))
    }
}
