package com.elvavel.app.home

import android.view.View
import androidx.fragment.app.FragmentActivity

/** Where a home test reads: the view of a home section. */
internal object HomeScreens {

    /** The view of the home section fragment the dashboard added under [tag], once it has one. */
    fun section(activity: FragmentActivity, tag: String): View? =
            activity.supportFragmentManager.findFragmentByTag(tag)?.view
}
