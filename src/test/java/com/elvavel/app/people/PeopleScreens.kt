package com.elvavel.app.people

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import org.junit.Assert.assertTrue

/** What the people and profile tests read off the screen and how they tap, as a user's finger would. */
internal object PeopleScreens {

    fun texts(view: View?, out: MutableList<String> = mutableListOf()): List<String> {
        if (view == null || view.visibility != View.VISIBLE) return out
        if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        return out
    }

    fun shows(view: View?, text: String) = texts(view).any { it.contains(text) }

    fun shows(activity: Activity, text: String) = shows(activity.window.decorView, text)

    private fun find(view: View, text: String): View? {
        if (view.visibility != View.VISIBLE) return null
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Taps the (first) row under [root] that shows exactly [text]. */
    fun tap(root: View, text: String) {
        var view: View? = find(root, text)
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        assertTrue("nothing to tap shows $text", view != null)
        view!!.performClick()
    }

    /** The fragment of this type anywhere under [activity] (fragments inside fragments too), or null. */
    fun <T : Fragment> fragment(activity: FragmentActivity, type: Class<T>): T? = fragment(activity.supportFragmentManager, type)

    private fun <T : Fragment> fragment(manager: FragmentManager, type: Class<T>): T? {
        for (f in manager.fragments) {
            if (type.isInstance(f) && f.view != null) return type.cast(f)
            fragment(f.childFragmentManager, type)?.let { return it }
        }
        return null
    }
}
