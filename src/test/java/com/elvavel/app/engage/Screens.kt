package com.elvavel.app.engage

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.SignedIn
import com.elvavel.app.features.recognize.view.activity.RecognizeHomeActivity
import com.elvavel.standin.Backend
import com.google.gson.JsonObject

/** What the engage and ideate tests share: reading a screen's texts and typing a comment. */
object Screens {

    /** The texts of the shown TextViews under [view] (lists included). */
    fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (!view.isShown) return out
        if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        return out
    }

    /** The texts of the activity and of any dialog it shows. */
    fun shown(activity: Activity): List<String> {
        val out = texts(activity.window.decorView).toMutableList()
        if (activity is FragmentActivity) {
            for (f in activity.supportFragmentManager.fragments) {
                if (f is DialogFragment) f.dialog?.window?.decorView?.let { texts(it, out) }
            }
        }
        return out
    }

    fun waitForText(activity: Activity, text: String, seconds: Long = 15) =
            SignedIn.waitFor("\"$text\" on ${activity.javaClass.simpleName}", seconds) {
                shown(activity).any { it.contains(text) }
            }

    /** Waits until [activity] shows [text], its lists scrolled down as a user looks for it. */
    fun waitToSee(activity: Activity, text: String) =
            SignedIn.waitFor("\"$text\" on ${activity.javaClass.simpleName}") { seen(activity, text) }

    /** Whether [activity] shows [text]; when not, its lists scroll on, as a user looks down a list. For use inside a wait. */
    fun seen(activity: Activity, text: String): Boolean {
        if (shown(activity).any { it.contains(text) }) return true
        scrollOn(activity.window.decorView)
        return false
    }

    /** Every text [activity] shows, its lists read from their top to their end, as a user scrolls down them. */
    fun listed(activity: Activity): List<String> {
        val lists = SignedIn.viewsOf(activity.window.decorView, RecyclerView::class.java).filter { it.isShown }
        lists.forEach { it.scrollToPosition(0) }
        SignedIn.settle(activity.window.decorView)
        val out = shown(activity).toMutableList()
        repeat(50) {
            if (lists.none { it.canScrollVertically(1) }) return out
            lists.filter { it.canScrollVertically(1) }.forEach { it.scrollBy(0, it.height / 2) }
            out += shown(activity)
        }
        return out
    }

    /** Scrolls each list under [root] that scrolls down by half its height, or back to its top at its end. */
    fun scrollOn(root: View) = SignedIn.viewsOf(root, RecyclerView::class.java)
            .filter { it.isShown && (it.canScrollVertically(1) || it.canScrollVertically(-1)) }
            .forEach { if (it.canScrollVertically(1)) it.scrollBy(0, it.height / 2) else it.scrollToPosition(0) }

    /** The dialog fragment with this tag, once it is shown. */
    fun <T : DialogFragment> dialog(activity: FragmentActivity, tag: String): T {
        SignedIn.waitFor("dialog $tag") {
            activity.supportFragmentManager.findFragmentByTag(tag)?.view != null
        }
        @Suppress("UNCHECKED_CAST")
        return activity.supportFragmentManager.findFragmentByTag(tag) as T
    }

    /** Opens a screen with extras, signed in as [email] (a fresh sign-in). */
    fun <T : Activity> openAs(email: String, password: String, type: Class<T>, extras: Intent.() -> Unit = {}): T {
        SignedIn.signIn(email, password)
        return SignedIn.open(type, Intent(SignedIn.app, type).apply(extras))
    }

    /** The shown TextView under [root] whose text holds [text]. */
    fun textView(root: View, text: String): TextView? {
        if (!root.isShown) return null
        if (root is TextView && root.text.contains(text)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) textView(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The nearest view holding the shown text [text] that takes a tap (a list row, a card). */
    fun tappable(root: View, text: String): View? {
        if (!root.isShown) return null
        if (root is TextView && root.text.contains(text)) {
            var view: View? = root
            while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
            return view
        }
        if (root is ViewGroup) for (i in 0 until root.childCount) tappable(root.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Taps the row (or card) of [activity] that shows [text], once it is shown. */
    fun tapRow(activity: Activity, text: String) {
        var row: View? = null
        SignedIn.waitFor("a row showing \"$text\" on ${activity.javaClass.simpleName}") {
            row = tappable(activity.window.decorView, text); row != null
        }
        row!!.performClick()
    }

    /** Taps the row of [activity] that shows [text] and opens the screen the app starts for it. */
    fun <T : Activity> openRow(activity: Activity, text: String): T {
        tapRow(activity, text)
        return SignedIn.follow(SignedIn.nextScreen(activity))
    }

    /** The recognition form as the user opens it: the drawer's Recognize, then create. */
    fun recognizeForm(start: Activity): Pair<RecognizeHomeActivity, DialogFragment> {
        val home = SignedIn.fromDrawer<RecognizeHomeActivity>(start, R.id.nav_recognize)
        SignedIn.waitFor("the create button") { home.findViewById<View>(R.id.container_create_new)?.isShown == true }
        home.findViewById<View>(R.id.container_create_new).performClick()
        return home to dialog(home, "RecognizeCreateDialogFragment")
    }

    /** The names the people picker's [list] shows, every row laid out (as the user sees them scrolling down the list). */
    fun names(list: RecyclerView): List<String> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until list.childCount).mapNotNull {
            list.getChildAt(it).findViewById<TextView>(R.id.people_name)?.text?.toString()
        }
    }

    /** The people picker's row of [name] (laid out by [names]). */
    fun rowOf(list: RecyclerView, name: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.people_name)?.text?.toString() == name }

    /** [from] asked for the people picker ([asked]): picks [names] there and hands its result back. */
    fun pickPerson(from: Activity, asked: Intent, vararg names: String) {
        val picker = SignedIn.follow<Activity>(asked)
        val people = picker.findViewById<RecyclerView>(R.id.rv_people_search_result)
        for (name in names) {
            SignedIn.waitFor("$name on the people picker") { names(people).contains(name) }
            rowOf(people, name).performClick()
        }
        picker.findViewById<View>(R.id.fab_people_search).performClick()
        SignedIn.waitFor("the picker to close") { picker.isFinishing }
        org.robolectric.Shadows.shadowOf(from).receiveResult(asked, org.robolectric.Shadows.shadowOf(picker).resultCode,
                org.robolectric.Shadows.shadowOf(picker).resultIntent)
    }

    /** Types [text] into the comment box of a comment screen and sends it (its send button, and its attach button where shown, drawn). */
    fun sendComment(activity: Activity, text: String) {
        SignedIn.waitFor("the comment box") { activity.findViewById<View>(R.id.tag_edit_text) != null }
        activity.findViewById<TextView>(R.id.tag_edit_text).text = text
        val bar = activity.findViewById<View>(R.id.comment_root_view)
        val send = bar.findViewById<View>(R.id.comment_input_send_active_img)
        SignedIn.waitFor("the send button") { send.isShown && send.width > 0 }
        SignedIn.assertDrawn(bar, R.id.comment_input_send_active_img)
        if (bar.findViewById<View>(R.id.comment_input_attachment_img).visibility == View.VISIBLE) SignedIn.assertDrawn(bar, R.id.comment_input_attachment_img)
        SignedIn.touch(send)
    }

    /** Fails unless each image [ids] under [root] is drawn ([SignedIn.assertDrawn]) and carries the word [word]. */
    fun assertDrawnWith(root: View, word: String, vararg ids: Int) = ids.forEach {
        SignedIn.assertDrawn(root, it)
        org.junit.Assert.assertEquals(word, root.findViewById<View>(it).contentDescription?.toString())
    }

    fun rows(table: String): List<JsonObject> = Backend.store().table(table).all()

    fun waitForRow(table: String, what: String, test: (JsonObject) -> Boolean): JsonObject {
        var found: JsonObject? = null
        SignedIn.waitFor("$what in $table") {
            found = rows(table).firstOrNull(test)
            found != null
        }
        return found!!
    }

    fun str(row: JsonObject, name: String): String? = row.get(name)?.takeUnless { it.isJsonNull }?.asString
    fun lng(row: JsonObject, name: String): Long? = row.get(name)?.takeUnless { it.isJsonNull }?.asLong

    const val ASHA = "asha@bluebell.example"
    const val ASHA_PASS = "asha-pass-1"
    const val RAVI = "ravi@bluebell.example"
    const val RAVI_PASS = "ravi-pass-1"
    const val MEERA = "meera@bluebell.example"
    const val MEERA_PASS = "meera-pass-1"
}
