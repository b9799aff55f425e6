package com.elvavel.app.goals

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.SignedIn
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the goals, OKR and reviews tests share: signing in, waiting for the app, reading the screen. */
object Screens {

    /** Lets the app's background calls and main-thread work run until the condition holds (15 s). */
    fun waitUntil(what: String, condition: () -> Boolean) = SignedIn.waitFor(what, done = condition)

    /** Lets pending work run when there is nothing in particular to wait for. */
    fun settle(millis: Long = 600) {
        val until = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /** Signs in on the login screen as a seeded user, the way the app keeps a session. */
    fun signIn(email: String, password: String) {
        SignedIn.signIn(email, password)
    }

    /** The texts the user can see under the view. */
    fun texts(view: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return out
    }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    /**
     * Whether the screen shows the text; when not, scrolls the list one row past the last one in view
     * (back to the top after the end), as a user looks down a list. For use inside waitUntil.
     */
    fun showsInList(activity: Activity, listId: Int, text: String): Boolean {
        if (shows(activity, text)) return true
        val list = activity.findViewById<RecyclerView>(listId) ?: return false
        val count = list.adapter?.itemCount ?: 0
        val last = (list.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: -1
        if (count > 0) list.scrollToPosition(if (last + 1 < count) last + 1 else 0)
        return false
    }

    fun shows(activity: Activity, text: String) = texts(activity).any { it.contains(text) }

    /**
     * The row of a list on the screen that shows [text]; when none does, scrolls each list one row
     * on (back to the top after the end), as a user looks along a list. For use inside waitUntil.
     */
    fun rowShowing(activity: Activity, text: String): View? = rowShowing(activity.window.decorView, text)

    /** The same, among the lists under [root] (a dialog's view). */
    fun rowShowing(root: View, text: String): View? {
        val lists = mutableListOf<RecyclerView>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is RecyclerView) lists += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        for (list in lists) for (i in 0 until list.childCount) {
            if (texts(list.getChildAt(i)).any { it.contains(text) }) return list.getChildAt(i)
        }
        for (list in lists) {
            val count = list.adapter?.itemCount ?: 0
            val last = (list.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: -1
            if (count > 0) list.scrollToPosition(if (last + 1 < count) last + 1 else 0)
        }
        return null
    }

    /** Taps the list row that shows [text] (waiting for it) and opens the screen the app starts for it. */
    fun <T : Activity> openRow(activity: Activity, text: String): T {
        var row: View? = null
        waitUntil("a row showing $text") { row = rowShowing(activity, text); row != null }
        row!!.performClick()
        return SignedIn.follow(SignedIn.nextScreen(activity))
    }
}
