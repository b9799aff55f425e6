/*
 * Shows an announcement's reactions as one tab per emoji, each with its count, above a pager whose
 * pages come from the injected adapter. onCreate injects, inflates the layout and toolbar, reads
 * the reaction map and announcement id from the intent, passes both to the adapter, links the tab
 * layout to the pager, and only then fills each tab's custom view. The tabs come from the pager's
 * adapter, so the fill step has to run after the linking.
 */
package com.elvavel.app.features.announcement.view.activity

import android.os.Bundle
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.emoji2.EmojiTable
import com.elvavel.app.announcement.adapter.EmojiDetailPagerAdapter
import com.elvavel.app.utils.AppDisplayHelper
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_recognize_detail_emoji.*

class  AnnouncementEmojiDetailActivity : BaseActivity("AnnouncementEmojiDetailActivity"), HasSupportFragmentInjector {

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = fragmentDispatchingAndroidInjector

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var appHelper: AppDisplayHelper


    // Reaction key to its count, exactly as received in the "ReactionMap" extra.
    private lateinit var mReactionData: HashMap<String, Int>
    // The map's entries copied into a list so that tab i can take the entry at index i.
    private lateinit var mReactionDataInList: ArrayList<MutableMap.MutableEntry<String, Int>>


    @Inject
    lateinit var mAnnouncementEmojiDetailPagerAdapter: EmojiDetailPagerAdapter
    // Stays 0 when the intent carries no "Id" extra.
    private var announcementId:Long = 0L


    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the @Inject fields are set before the base class
        // or any restored fragment uses them.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recognize_detail_emoji)
        setupToolbar()
        readIntentExtras()
        setupViewPager()
        // This runs after setupViewPager, so the pager already has the adapter the tabs are built
        // from.
        tabLayout.setupWithViewPager(vp_recognize_emoji_detail)
        populateEmojiTabs()
    }

    override fun getScreenName() = "Announcement Reactions List"

    private fun readIntentExtras() {
        // The extra must be present and be a HashMap, or this cast throws and the screen does not
        // open.
        mReactionData = intent?.extras?.get("ReactionMap") as HashMap<String, Int>
        announcementId = intent?.extras?.getLong("Id")?:0L
        mReactionDataInList = ArrayList(mReactionData.entries)
    }

    private fun setupViewPager() {
        // The adapter gets its data before it is attached to the pager.
        mAnnouncementEmojiDetailPagerAdapter.updateEntries(mReactionData,announcementId)
        vp_recognize_emoji_detail.adapter = mAnnouncementEmojiDetailPagerAdapter
    }

    private fun setupToolbar() {
        toolbar_recognize_emoji_detail.title = resources.getString(R.string.title_detail_emoji)
        toolbar_recognize_emoji_detail.setNavigationIcon(R.drawable.ic_back_white)
        toolbar_recognize_emoji_detail.setNavigationOnClickListener {
            onBackPressed()

        }
    }

    private fun populateEmojiTabs() {
        // For example, a map with three entries fills tabs 0 to 2; getTabAt returns null for an
        // index with no tab, and the safe calls then skip that index.
        repeat(mReactionDataInList.size) {
            val tabEmoji: MutableMap.MutableEntry<String, Int> = mReactionDataInList[it]

            tabLayout.getTabAt(it)?.setCustomView(R.layout.item_recognize_detail_emoji_tabs)
            val etvEmojiRecognizeDetail = tabLayout.getTabAt(it)?.customView?.findViewById<EmojiTextView>(R.id.etv_recognize_emoji_detail)
            val tvEmojiRecognizeDetail = tabLayout.getTabAt(it)?.customView?.findViewById<TextView>(R.id.tv_recognize_emoji_detail_count)
            // A shortcode key shows its emoji; a key sent as the emoji itself shows as it is.
            val emojiTable = EmojiTable.shortcodes[tabEmoji.key] ?: tabEmoji.key
            etvEmojiRecognizeDetail?.text = emojiTable
            // A count of 3 is shown as the text "3".
            tvEmojiRecognizeDetail?.text = tabEmoji.value.toString()

        }
    }
}
