package com.elvavel.app.task

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.elvavel.app.AppTestRunner
import com.elvavel.app.R
import com.elvavel.app.SignedIn
import com.elvavel.app.features.ideate.idea.view.activity.IdeaDetailActivity
import com.elvavel.app.features.ideate.idea.view.activity.IdeaHomeActivity
import com.elvavel.app.features.task.view.activity.TaskCommentActivity
import com.elvavel.app.features.task.view.activity.TaskDetailActivity
import com.elvavel.app.features.task.view.activity.TaskFilterActivity
import com.elvavel.app.features.task.view.activity.TaskHomeActivity
import com.elvavel.standin.Backend
import com.elvavel.standin.Json
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.time.LocalDate
import com.elvavel.app.SignedIn.texts
import com.elvavel.app.SignedIn.shows

/**
 * Tasks: Asha signs in, opens her tasks from the drawer, creates one for
 * Ravi, completes the one Ravi gave her and comments on it; the stand-in backend keeps them.
 */
@RunWith(AppTestRunner::class)
class TaskJobsTest {

    /** Swipes each list shown one screen on, as the user looks down it; false, so a wait goes on. */
    private fun scrollLists(view: View?): Boolean {
        if (view is androidx.recyclerview.widget.RecyclerView && view.isShown) view.scrollBy(0, maxOf(view.height, 1))
        if (view is ViewGroup) for (i in 0 until view.childCount) scrollLists(view.getChildAt(i))
        return false
    }

    private val tasks get() = Backend.store().table("tasks")

    private val kept = SignedIn.Kept("tasks", "task_logs", "task_comments", "feed")

    /** The task a test completes is pending again, and what the tests made is gone, for the tests after them. */
    @After
    fun asFound() = kept.restore()

    /** Asha's tasks, from the drawer of her home. */
    private fun taskHome(): TaskHomeActivity = SignedIn.fromDrawer(SignedIn.home(), R.id.nav_task)

    /** Touches the row's words [text] (waiting for them) and opens the screen the app starts for it. */
    private fun <T : Activity> tapRow(screen: Activity, text: String): T {
        var row: View? = null
        SignedIn.waitFor("the row $text") {
            row = viewWithText(screen.window.decorView, text)
            row != null || scrollLists(screen.window.decorView)
        }
        SignedIn.touch(row!!)
        return SignedIn.follow(SignedIn.nextScreen(screen))
    }

    private fun viewWithText(view: View, text: String): View? {
        if (!view.isShown) return null
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) viewWithText(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** A task Ravi gave Asha, opened from its row on her task screen. */
    private fun task(title: String): TaskDetailActivity = tapRow(taskHome(), title)

    private fun openCreateDialog(home: FragmentActivity): DialogFragment {
        home.findViewById<View>(R.id.layout_create_new).performClick()
        var dialog: DialogFragment? = null
        SignedIn.waitFor("the create task dialog") {
            dialog = home.supportFragmentManager.findFragmentByTag("CreateTaskDialogFragment") as DialogFragment?
            dialog?.view != null
        }
        return dialog!!
    }

    /** Taps the dialog's assignee button, picks [names] on the people picker and hands its result back. */
    private fun pickAssignee(home: Activity, dialog: DialogFragment, vararg names: String) {
        val avatars = dialog.requireView().findViewById<RecyclerView>(R.id.task_create_assigning_to_rv)
        SignedIn.waitFor("the assignee button") { avatars.childCount > 0 }
        avatars.getChildAt(0).performClick()
        com.elvavel.app.engage.Screens.pickPerson(home, SignedIn.nextScreen(home), *names)
    }

    /** The tasks assigned to Asha show on the first tab of the task screen. */
    @Test
    fun myPendingTasksShowOnTheTaskScreen() {
        val home = taskHome()
        SignedIn.waitFor("Asha's pending task") { shows(home, "Confirm the dye lot") || scrollLists(home.window.decorView) }
        assertTrue(!shows(home, "Book the trade fair stall"))
        assertTrue(shows(home, "Pending for me"))
    }

    /**
     * The form's fields say what they hold; Meera and Ravi, picked for a task, show on the form's people
     * strip beside its add button; its dates are picked with one touch each, and Done on the form's bar stores
     * the task with its title, creator, both assignees and both dates.
     */
    @Test
    fun aTaskCreatedForMeeraAndRaviIsKept() {
        val home = taskHome()
        val dialog = openCreateDialog(home)
        val form = dialog.requireView()
        assertEquals(listOf("Title", "Description", "Start date", "Due date"), listOf(R.id.task_create_title_wrapper,
                R.id.task_create_description_wrapper, R.id.task_create_start_date_wrapper, R.id.task_create_due_date_wrapper)
                .map { form.findViewById<TextInputLayout>(it).hint.toString() })
        form.findViewById<EditText>(R.id.task_create_title_et).setText("Ship the swatches")
        pickAssignee(home, dialog, "Meera Iyer", "Ravi Menon")
        val strip = form.findViewById<RecyclerView>(R.id.task_create_assigning_to_rv)
        SignedIn.waitFor("Meera and Ravi on the people strip") { texts(strip).sorted() == listOf("MI", "RM") }
        assertTrue(strip.findViewById<View>(R.id.ivAdd).isShown)
        val start = LocalDate.now().plusDays(1)
        SignedIn.pickDate(form.findViewById(R.id.task_create_start_date_et), start)
        SignedIn.pickDate(form.findViewById(R.id.task_create_due_date_et), start.plusDays(2))
        SignedIn.touch(form, "Done")
        SignedIn.waitFor("the new task on the backend") { tasks.where { Json.str(it, "title") == "Ship the swatches" }.isNotEmpty() }
        val task = tasks.first { Json.str(it, "title") == "Ship the swatches" }
        assertEquals(101L, Json.lng(task, "createdBy"))
        assertEquals(setOf(102L, 103L), task.getAsJsonArray("assignees").map { Json.lng(it.asJsonObject, "userId") }.toSet())
        assertEquals(listOf(start, start.plusDays(2)), listOf("startDate", "dueDate").map { LocalDate.ofEpochDay(Json.lng(task, it)!! / 86_400_000) })
    }

    /**
     * The task Asha gave Meera and Kiran shows both their faces on its row under "Pending for others", not "+2";
     * the row's Options, Archive there and its confirmation archive it.
     */
    @Test
    fun aTaskForTwoShowsBothFacesUnderPendingForOthers() {
        val home = taskHome()
        val tabs = home.findViewById<com.google.android.material.tabs.TabLayout>(R.id.common_tab)
        var tab: com.google.android.material.tabs.TabLayout.Tab? = null
        SignedIn.waitFor("the tab Pending for others") {
            tab = (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.firstOrNull { shows(it.customView, home.getString(R.string.task_pending_for_others)) }
            tab != null
        }
        tab!!.select()
        var faces = listOf<String>()
        var row: View? = null
        SignedIn.waitFor("the faces on the row of Asha's task for Meera and Kiran") {
            row = viewWithText(home.window.decorView, "Pack the swatch books")
            while (row != null && row!!.parent !is RecyclerView) row = row!!.parent as? View
            faces = texts(row?.findViewById<RecyclerView>(R.id.rv_task_assigned_to)).sorted()
            faces.isNotEmpty() || scrollLists(home.window.decorView)
        }
        assertEquals(listOf("KD", "MI"), faces)
        SignedIn.touch(row!!, "Options")
        SignedIn.touch(popup("Archive"), "Archive")
        var confirm: MaterialDialog? = null
        SignedIn.waitFor("the confirmation") { confirm = ShadowDialog.getLatestDialog() as? MaterialDialog; confirm?.isShowing == true }
        SignedIn.touch(confirm!!.getActionButton(WhichButton.POSITIVE))
        SignedIn.waitFor("the task archived") { Json.str(tasks.get(406), "active") == "false" }
    }

    /** The window of its own that a row's menu opens, once it shows [text]. */
    private fun popup(text: String): View {
        val windows = ReflectionHelpers.getField<List<View>>(Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null), "mViews")
        var menu: View? = null
        SignedIn.waitFor("the menu's $text") { menu = windows.lastOrNull { it.isAttachedToWindow && shows(it, text) }; menu != null }
        return menu!!
    }

    /** The task form's check: a task without a title is refused on the form and nothing is sent. */
    @Test
    fun aTaskWithoutATitleIsRefused() {
        val before = tasks.size()
        val home = taskHome()
        val dialog = openCreateDialog(home)
        pickAssignee(home, dialog, "Ravi Menon")
        SignedIn.touch(dialog.requireView(), "Done")
        SignedIn.waitFor("the title error") {
            dialog.requireView().findViewById<TextInputLayout>(R.id.task_create_title_wrapper).error != null
        }
        assertEquals(home.getString(R.string.title_error),
                dialog.requireView().findViewById<TextInputLayout>(R.id.task_create_title_wrapper).error.toString())
        SignedIn.touch(dialog.requireView().findViewById<View>(R.id.task_create_title_et))
        Thread.sleep(300)
        assertEquals(before, tasks.size())
    }

    /** The titles of [of] in the order the first tab's list shows them, scrolling down it from its top. */
    private fun titlesDown(home: TaskHomeActivity, of: Set<String>): List<String> {
        val pager = home.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vp_task_container)
        val list = (pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(0).view!!
                .findViewById<RecyclerView>(R.id.rv_task_list)
        list.scrollToPosition(0)
        val seen = mutableListOf<String>()
        repeat(5) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
            texts(list).filter { it in of && it !in seen }.forEach { seen += it }
            list.scrollBy(0, maxOf(list.height, 1))
        }
        return seen
    }

    /** Sorting the list by title, A to Z, reorders Asha's pending tasks. */
    @Test
    fun sortingByTitleReordersTheTasks() {
        val home = taskHome()
        val titles = setOf("Confirm the dye lot", "Order dye samples")
        SignedIn.waitFor("Asha's pending tasks") { titlesDown(home, titles).size == 2 }
        assertEquals(listOf("Order dye samples", "Confirm the dye lot"), titlesDown(home, titles))
        home.findViewById<Toolbar>(R.id.common_toolbar).menu.performIdentifierAction(R.id.menu_sort, 0)
        var sheet: DialogFragment? = null
        SignedIn.waitFor("the sort options") {
            sheet = home.supportFragmentManager.findFragmentByTag("SortBottomSheetDialogFragment") as DialogFragment?
            sheet?.view?.let { viewWithText(it, home.getString(R.string.sort_title_a_to_z)) } != null
        }
        var option = viewWithText(sheet!!.requireView(), home.getString(R.string.sort_title_a_to_z))
        while (option != null && !option.hasOnClickListeners()) option = option.parent as? View
        option!!.performClick()
        SignedIn.waitFor("the tasks by title") { titlesDown(home, titles) == listOf("Confirm the dye lot", "Order dye samples") }
    }

    /**
     * Asha opens the filter, taps the created-by button and turns her phone while the people
     * picker is open; Ravi, picked there, filters her list to the two tasks he gave her.
     */
    @Test
    fun aCreatorPickedAfterTheFilterIsTurnedFiltersTheTasks() {
        val home = taskHome()
        SignedIn.waitFor("Asha's pending task") { shows(home, "Confirm the dye lot") || scrollLists(home.window.decorView) }
        home.findViewById<Toolbar>(R.id.common_toolbar).menu.performIdentifierAction(R.id.menu_filter, 0)
        val asked = SignedIn.nextScreen(home)
        val filter = org.robolectric.Robolectric.buildActivity(TaskFilterActivity::class.java, asked).setup()
        SignedIn.showWindow(filter.get())
        val creators = filter.get().findViewById<RecyclerView>(R.id.rv_task_filter_created_by)
        SignedIn.waitFor("the created-by button") { creators.isShown && creators.childCount > 0 }
        creators.getChildAt(0).performClick()
        val picker = SignedIn.nextScreen(filter.get())
        filter.recreate()
        val turned = filter.get().also { SignedIn.showWindow(it) }
        com.elvavel.app.engage.Screens.pickPerson(turned, picker, "Ravi Menon")
        SignedIn.touch(turned.findViewById<View>(R.id.tvDone))
        SignedIn.waitFor("the filter to close") { turned.isFinishing }
        org.robolectric.Shadows.shadowOf(home).receiveResult(asked, org.robolectric.Shadows.shadowOf(turned).resultCode,
                org.robolectric.Shadows.shadowOf(turned).resultIntent)
        SignedIn.waitFor("the two tasks Ravi gave Asha") { shows(home, "2 results") }
    }

    /**
     * Asha opens the task Ravi gave her and marks it complete; it moves to done, and the
     * task's activity log lists her change after Ravi's creating it.
     */
    @Test
    fun completingATaskMarksItDone() {
        val detail = task("Order dye samples")
        SignedIn.waitFor("the task's title") { shows(detail, "Order dye samples") }
        val box = detail.findViewById<CheckBox>(R.id.cb_mark_as_completed)
        box.performClick()
        SignedIn.waitFor("the task to be done on the backend") { Json.str(tasks.get(401), "status") == "true" }
        assertTrue(Json.lng(tasks.get(401), "completedOn") != null)
        val log = SignedIn.tap<Activity>(detail, R.id.ll_task_activity_row)
        SignedIn.waitFor("the task's changes in its activity log") {
            val rows = texts(log.window.decorView)
            rows.any { it.startsWith("Asha Rao") && it.contains(log.getString(R.string.status)) }
                    && rows.any { it.startsWith("Ravi Menon") && it.contains("Order dye samples") }
                    && !rows.contains(log.getString(R.string.empty_activity_log))
        }
    }

    /** The tasks made from an idea show on the idea's detail. */
    @Test
    fun tasksOfAnIdeaShowOnTheIdea() {
        val ideas = SignedIn.fromDrawer<IdeaHomeActivity>(SignedIn.home(), R.id.nav_ideate, R.id.nav_ideate_idea)
        val idea = tapRow<IdeaDetailActivity>(ideas, "Double-sided printing by default")
        SignedIn.waitFor("the idea's task") { shows(idea, "Price a duplex printer") }
    }

    /** A comment typed on the task's comment screen is stored under the task and listed. */
    @Test
    fun aCommentOnATaskIsKept() {
        val detail = task("Confirm the dye lot")
        SignedIn.waitFor("the task's comments row") { shows(detail.findViewById<View>(R.id.ll_task_comments_row), "0 comments") }
        SignedIn.touch(detail, "0 comments")
        val screen = SignedIn.follow<TaskCommentActivity>(SignedIn.nextScreen(detail))
        SignedIn.waitFor("the comment box") { screen.findViewById<View>(R.id.tag_edit_text) != null }
        screen.findViewById<EditText>(R.id.tag_edit_text).setText("Ordered from two mills")
        SignedIn.waitFor("the send button") { screen.findViewById<View>(R.id.comment_input_send_active_img).visibility == View.VISIBLE }
        screen.findViewById<View>(R.id.comment_input_send_active_img).performClick()
        val comments = Backend.store().table("task_comments")
        SignedIn.waitFor("the comment on the backend") {
            comments.where { Json.str(it, "entityId") == "404" && Json.str(it, "text") == "Ordered from two mills" }.isNotEmpty()
        }
        SignedIn.waitFor("the comment on the screen") { shows(screen, "Ordered from two mills") }
    }
}
