/*
 * Pages a fixed list of EmojiGridView objects in a ViewPager, one page per element.
 */
package com.elvavel.app.base.reactions.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.elvavel.app.base.emoji3.EmojiGridView

class ReactionPagerAdapter(private val views: List<EmojiGridView>) : PagerAdapter() {

  override fun isViewFromObject(view: View, key: Any): Boolean {
    return key === view
  }

  override fun getCount(): Int {
    return views.size
  }

  /**
   * Returns the added view itself as the page key, which the identity check in isViewFromObject
   * relies on.
   */
  override fun instantiateItem(container: ViewGroup, position: Int): Any {
    val view = views[position].rootView
    (container as ViewPager).addView(view, 0)
    return view
  }

  /**
   * Removes the same view that instantiateItem returned as key.
   */
  override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
    (container as ViewPager).removeView(view as View)
  }
}
