/*
 * Drops menu clicks closer than minIntervalMs to the previous click and returns false for them.
 * Every click, dropped or not, moves lastClickTime, so with 500 ms, clicks at 0, 300 and 700 ms
 * run only the first one.
 */
package com.elvavel.app.base.ui

import android.view.MenuItem

class SafeMenuItemClickListener(
    private var minIntervalMs: Int,
    private val onSafeClick: (MenuItem?) -> Unit
) : androidx.appcompat.widget.Toolbar.OnMenuItemClickListener {

    private var lastClickTime: Long = 0

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        val previousClickTime = lastClickTime
        lastClickTime = System.currentTimeMillis()
        if ((System.currentTimeMillis() - previousClickTime) < minIntervalMs) {
            return false // block rapid clicks
        }
        onSafeClick(item)
        return true
    }
}
