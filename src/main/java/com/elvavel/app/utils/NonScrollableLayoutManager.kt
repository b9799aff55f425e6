package com.elvavel.app.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A vertical list that never scrolls by itself, for lists shown whole inside a scrolling screen.
 */
class NonScrollableLayoutManager(context: Context) : LinearLayoutManager(context) {

    override fun canScrollVertically(): Boolean = false
}
