/*
 * Calls loadMore on the fragment when the view is scrolled exactly to the bottom of its last
 * child. For example, a child bottom of 1500 with height 600 and scrollY 900 gives diff 0.
 */
package com.elvavel.app.utils

import android.view.View
import android.view.ViewTreeObserver
import android.widget.ScrollView
import com.elvavel.app.features.task.view.fragment.AnchorTaskListFragment

internal class ScrollEndListener(
    private val scrollView: ScrollView,
    private val fragment: AnchorTaskListFragment?
) : ViewTreeObserver.OnScrollChangedListener {

  override fun onScrollChanged() {
    val view: View = scrollView.getChildAt(scrollView.childCount - 1)
    val diff: Int = view.bottom - (scrollView.height + scrollView.scrollY)
    if (diff == 0) {
      fragment?.loadMore()
    }
  }
}
