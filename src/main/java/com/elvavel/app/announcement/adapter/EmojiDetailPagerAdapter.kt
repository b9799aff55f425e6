/*
 * Supplies one page per entry of an emoji-to-count map, each a detail fragment built from that
 * emoji key and the stored announcement id. The adapter stays empty, with a count of zero, until
 * updateEntries fills it. updateEntries does not notify the pager itself, so the caller decides
 * when pages are rebuilt.
 */
package com.elvavel.app.announcement.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.elvavel.app.features.announcement.view.activity.AnnouncementEmojiDetailActivity
import com.elvavel.app.features.announcement.view.fragment.AnnouncementEmojiDetailPagerFragment

class EmojiDetailPagerAdapter(
    activity: AnnouncementEmojiDetailActivity
) : FragmentPagerAdapter(activity.supportFragmentManager) {

    /**
     * Positions index this list, so page order follows the iteration order of the map last passed
     * in.
     */
    private var entries: List<Map.Entry<String, Int>> = emptyList()
    private var announcementId: Long = 0L

    // Number of emoji pages
    override fun getCount(): Int = entries.size

    // Page fragment for the emoji at the given position
    override fun getItem(position: Int): Fragment {
        return AnnouncementEmojiDetailPagerFragment.newInstance(
            entries[position].key,
            announcementId
        )
    }

    fun updateEntries(list: Map<String, Int>?, announcementId: Long) {
        // A null map keeps the current entries
        if (list != null) {
            // The entries are copied into a list so getItem can look them up by position.
            this.entries = ArrayList(list.entries)
        }
        this.announcementId = announcementId
    }
}
