/*
 * Supplies one EmojiDetailPagerFragment per emoji entry and passes each fragment its entry's key
 * plus the shared category id and title. setData copies the map's entries into a list, and that
 * list's order fixes page positions. getCount stays zero until data is set.
 */
package com.elvavel.app.base.view.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.elvavel.app.base.view.activity.EmojiDetailActivity
import com.elvavel.app.base.view.fragment.EmojiDetailPagerFragment

class EmojiDetailPagerAdapter(activity: EmojiDetailActivity) : FragmentPagerAdapter(activity.supportFragmentManager) {

    private var emojiList: List<Map.Entry<String, Int>>? = null
    private var categoryId: Long = 0

    private var title : String? = null

    init {
        emojiList = ArrayList()
    }

    override fun getCount(): Int = emojiList?.size ?: 0

    override fun getItem(position: Int): Fragment {
        // position indexes the entry list copied in setData.
        return EmojiDetailPagerFragment.newInstance(emojiList?.get(position)?.key, categoryId, title)
    }

    /**
     * A null map keeps the previous entries but still replaces categoryId and title.
     */
    fun setData(list: Map<String, Int>?, categoryId: Long, title: String?) {
        if (list != null) {
            emojiList = ArrayList(list.entries)
        }
        this.categoryId = categoryId
        this.title = title
    }
}
