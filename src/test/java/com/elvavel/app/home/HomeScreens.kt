package com.elvavel.app.home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity

/** What a home test reads off the screen: the texts a user sees under a view. */
internal object HomeScreens {

    fun texts(view: View?, out: MutableList<String> = mutableListOf()): List<String> {
        if (view == null || view.visibility != View.VISIBLE) return out
        if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        return out
    }

    fun shows(view: View?, text: String) = texts(view).any { it.contains(text) }

    /** The view of the home section fragment the dashboard added under [tag], once it has one. */
    fun section(activity: FragmentActivity, tag: String): View? =
            activity.supportFragmentManager.findFragmentByTag(tag)?.view
}
