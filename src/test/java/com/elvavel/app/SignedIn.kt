package com.elvavel.app

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.ListPopupWindow
import android.widget.ListView
import android.widget.TextView
import com.elvavel.app.base.view.activity.LoginBaseActivity
import com.elvavel.app.base.features.expendablefab.ExpendableFabView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.SnackbarContentLayout
import com.google.android.material.textfield.TextInputEditText
import com.elvavel.standin.Backend
import com.elvavel.standin.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.time.Duration
import java.time.LocalDate

/**
 * For tests run by [AppTestRunner]: signs a seeded user in the way the app does (the login screen,
 * POST internal-api/login to the stand-in backend, then what the app stores and asks next: tokens,
 * user, customer and entitlement through AppDisplayHelper.saveLoginResponse, the lead check, the
 * display strings and CURRENT_LOCALE), so that a test can then open any screen as that user.
 *
 *     val home = SignedIn.signIn()                  // asha@bluebell.example; the intent of the screen after login
 *     val screen = SignedIn.open(LeaveActivity::class.java)            // or open(X::class.java, intent)
 *     SignedIn.waitFor("the leave list") { screen.findViewById<View>(R.id.x).visibility == View.VISIBLE }
 */
object SignedIn {
    const val EMAIL = "asha@bluebell.example"
    const val PASSWORD = "asha-pass-1"

    val app: AppController get() = AppController.getInstance()

    /** The texts of the visible TextViews under [view], as a user reads them. */
    fun texts(view: View?, out: MutableList<String> = mutableListOf()): List<String> {
        if (view == null || view.visibility != View.VISIBLE) return out
        if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        return out
    }

    fun shows(view: View?, text: String) = texts(view).any { it.contains(text) }

    fun shows(activity: Activity, text: String) = shows(activity.window.decorView, text)

    /**
     * Lets the app's timers, network calls and main-thread work run until [done] holds; the main
     * looper's clock goes on with the real one (animations and delayed posts run too).
     */
    fun waitFor(what: String, seconds: Long = 15, done: () -> Boolean) {
        val until = System.currentTimeMillis() + seconds * 1000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < until)
            Thread.sleep(20)
        }
    }

    /** The next screen [from] starts (waiting for it). */
    fun nextScreen(from: Activity, seconds: Long = 15): Intent {
        var next: Intent? = null
        waitFor("the screen after ${from.javaClass.simpleName}", seconds) {
            next = shadowOf(from).nextStartedActivity
            next != null
        }
        return next!!
    }

    /** Opens the login screen and submits [email] and [password] as typed. */
    fun submitLogin(email: String, password: String): LoginBaseActivity {
        val login = Robolectric.buildActivity(LoginBaseActivity::class.java).setup().get()
        login.findViewById<TextInputEditText>(R.id.et_login_ph_email_id).setText(email)
        login.findViewById<TextInputEditText>(R.id.et_login_ph_password).setText(password)
        login.findViewById<View>(R.id.sign_in_button).performClick()
        return login
    }

    /**
     * Signs [email] in on the login screen of a fresh install (past the walkthrough) and returns
     * the intent of the screen the app opens after it (home, or welcome aboard for a new user).
     */
    fun signIn(email: String = EMAIL, password: String = PASSWORD): Intent {
        startWorkManager()
        app.mCustomPreference.clearPreferences()
        app.mCustomPreference.putBoolean("HAS_FIRST_LAUNCH_OCCURRED", true)
        val next = nextScreen(submitLogin(email, password))
        assertTrue("$email is not signed in", app.mCustomPreference.getLong("userId") != 0L)
        return next
    }

    /**
     * What the device does before the app starts: the work-runtime's manifest provider
     * (WorkManagerInitializer) sets up WorkManager, which the app uses once someone is signed in.
     * Robolectric creates no content providers, so this makes one per test (its database in
     * memory); scheduled work runs when the test starts it: WorkManagerImpl.getInstance().startWork(id).
     */
    fun startWorkManager() {
        val configuration = Configuration.Builder().build()
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, configuration,
                WorkManagerTaskExecutor(configuration.taskExecutor), true))
    }

    /** Signs [email] in and opens the screen the app lands on after it: the user's home. */
    fun home(email: String = EMAIL, password: String = PASSWORD): Activity = follow(signIn(email, password))

    /** Opens the screen of [next], an intent the app started, as the device does. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> follow(next: Intent): T = open(Class.forName(next.component!!.className) as Class<T>, next)

    /**
     * Opens [from]'s navigation drawer and touches [items] in turn where their words show (a section,
     * then its item, scrolled to as a user scrolls), each one shown to this user, and opens the screen
     * the app starts for the last.
     */
    fun <T : Activity> fromDrawer(from: Activity, vararg items: Int): T {
        val nav = from.findViewById<NavigationView>(R.id.nav_view)
        val drawer = nav.parent as DrawerLayout
        waitFor("the drawer to close") { settle(drawer); !drawer.isDrawerVisible(nav) }
        messageGone(from)
        drawer.openDrawer(nav, false)
        for (item in items) {
            val title = nav.menu.findItem(item).title.toString()
            assertTrue("the drawer shows no $title", nav.menu.findItem(item).isVisible)
            touch(inList(nav, title))
        }
        return follow(nextScreen(from))
    }

    /** Waits, as a user does, for a message at the foot of [activity]'s window to go: it lies over what is there. */
    fun messageGone(activity: Activity) = waitFor("the message at the foot of the window to go") {
        viewsOf(activity.window.decorView, SnackbarContentLayout::class.java).none { it.isShown }
    }

    /** The row of [list] (or of the list under it) that reads just [text], scrolled to from the top. */
    fun inList(list: View, text: String): TextView {
        val rows = if (list is RecyclerView) list else viewsOf(list, RecyclerView::class.java).first()
        rows.scrollToPosition(0)
        while (true) {
            settle(rows.rootView)
            viewsWith(rows, text).firstOrNull { it.text.toString() == text }?.let { return it }
            if (!rows.canScrollVertically(1)) throw AssertionError("no \"$text\" in the list: ${texts(rows)}")
            rows.scrollBy(0, rows.height / 2)
        }
    }

    fun <V : View> viewsOf(root: View, type: Class<V>): List<V> = if (type.isInstance(root)) listOf(type.cast(root)!!)
            else if (root is ViewGroup) (0 until root.childCount).flatMap { viewsOf(root.getChildAt(it), type) } else emptyList()

    /** Taps the view [id] of [from] and opens the screen the app starts for it. */
    fun <T : Activity> tap(from: Activity, id: Int): T {
        from.findViewById<View>(id).performClick()
        return follow(nextScreen(from))
    }

    /**
     * A finger's down and up on the middle of the visible words [text] under [root] (scrolled into view
     * first, as a user scrolls): the window hands the touch to whatever view lies there, as a device does.
     */
    fun touch(root: View, text: String) {
        val words = viewsWith(root, text).firstOrNull() ?: throw AssertionError("no visible \"$text\" to touch: ${texts(root)}")
        touch(words)
    }

    fun touch(activity: Activity, text: String) = touch(activity.window.decorView, text)

    /**
     * A finger's down and up on the middle of [view], reaching whatever view of its window lies there; held
     * [heldMillis] between them (a long press holds it past ViewConfiguration's long-press time).
     */
    fun touch(view: View, heldMillis: Long = 0) {
        val window = view.rootView
        settle(window)
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        settle(window)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        assertTrue("$view is outside its window at ($x, $y)", view.width > 0 && view.height > 0 &&
                x < window.width && y < window.height && x >= 0 && y >= 0)
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, time + 50, action, x, y, 0)
            window.dispatchTouchEvent(event)
            event.recycle()
            if (action == MotionEvent.ACTION_DOWN && heldMillis > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(heldMillis))
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A finger held on the middle of [view] past the long-press time, through its window. */
    fun longPress(view: View) = touch(view, ViewConfiguration.getLongPressTimeout() + 100L)

    /** Opens [activity]'s floating menu ("Show actions") once it holds its actions, each with its word, and touches the action [word]. */
    fun fabAction(activity: Activity, word: String) {
        val fab = activity.findViewById<ExpendableFabView>(R.id.sticky_notes_fab)
        waitFor("the floating menu's three actions") { viewsOf(fab, TextView::class.java).map { it.text.toString() } == listOf("Notes", "Chat", "HR bot") }
        assertEquals("Show actions", fab.getChildAt(1).contentDescription)
        touch(fab.getChildAt(1))
        touch(fab, word)
    }

    /** The list that [box] drops down, as its popup shows it. */
    fun dropDown(box: AutoCompleteTextView): ListView? = ReflectionHelpers.getField<ListPopupWindow>(box, "mPopup").listView

    /**
     * What passes on a device before a finger lands: frames, in which a pending layout is done and a scroll
     * or a pager's slide runs to its end (Robolectric draws no frames, so nothing else calls computeScroll).
     */
    fun settle(window: View) {
        fun computeScroll(view: View) {
            view.computeScroll()
            if (view is ViewGroup) for (i in 0 until view.childCount) computeScroll(view.getChildAt(i))
        }
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            computeScroll(window)
        }
    }

    /** Fails unless each image [ids] under [root] shows a picture: shown, laid out, with a drawable. */
    fun assertDrawn(root: View, vararg ids: Int) = ids.forEach { id ->
        val image = root.findViewById<android.widget.ImageView>(id)
        val name = root.resources.getResourceEntryName(id)
        assertTrue("$name is not drawn", image != null && image.isShown && image.width > 0 && image.height > 0 && image.drawable != null)
    }

    /** The visible TextViews under [root] whose words contain [text]. */
    fun viewsWith(root: View?, text: String, out: MutableList<TextView> = mutableListOf()): List<TextView> {
        if (root == null || root.visibility != View.VISIBLE) return out
        if (root is TextView && (root.text.contains(text) || (root.text.isEmpty() && root.hint?.contains(text) == true))) out += root
        if (root is ViewGroup) for (i in 0 until root.childCount) viewsWith(root.getChildAt(i), text, out)
        return out
    }

    /** Touches a date field once and sets [day] in the date picker it opens. */
    fun pickDate(field: View, day: LocalDate) {
        touch(field)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(day.year, day.monthValue - 1, day.dayOfMonth)
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE)
        picker.dismiss()
    }

    /** Opens [type] (created, started, resumed and visible) with [intent], as the user's tap would. */
    fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(app, type)): T =
            Robolectric.buildActivity(type, intent).setup().get().also { showWindow(it) }

    /**
     * A device shows the window of the activity in front; under Robolectric its window visibility
     * stays GONE, so views hide what needs a visible window (an ImageView keeps its animated
     * drawable invisible, and a GIF the screen waits for never plays). This tells the views that
     * the window is shown, as the window manager does.
     */
    fun showWindow(activity: Activity) {
        val decor = activity.window.decorView
        val attachInfo = ReflectionHelpers.getField<Any?>(decor, "mAttachInfo") ?: return
        if (decor.windowVisibility != View.VISIBLE) {
            ReflectionHelpers.setField(attachInfo, "mWindowVisibility", View.VISIBLE)
            decor.dispatchWindowVisibilityChanged(View.VISIBLE)
            ReflectionHelpers.callInstanceMethod<Any>(decor, "dispatchVisibilityAggregated",
                    ReflectionHelpers.ClassParameter.from(Boolean::class.javaPrimitiveType, true))
        }
    }

    /**
     * The stand-in's [tables] as they are now; [restore] puts them back (rows added since go, rows changed or
     * removed are as they were), so that a test leaves the data as the test classes after it expect it.
     */
    class Kept(vararg tables: String) {
        private val rows = tables.associateWith { name -> Backend.store().table(name).all().map { it.deepCopy() } }

        fun restore() = rows.forEach { (name, kept) ->
            val table = Backend.store().table(name)
            table.all().forEach { table.remove(Json.lng(it, "id")!!) }
            kept.forEach { table.insert(it.deepCopy()) }
        }
    }
}
