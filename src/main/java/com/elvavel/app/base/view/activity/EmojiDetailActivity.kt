/*
 * Shows a tabbed pager with one tab per emoji reaction of an entity. onCreate reads the reaction
 * map (emoji key to count), the entity id and the entity type from the intent and passes them to
 * the injected pager adapter. It then links the tab layout to the pager and gives each tab a
 * custom view holding the emoji and its count. The call order matters: the adapter needs the
 * intent data first, and tabs exist only after setupWithViewPager.
 */
package com.elvavel.app.base.view.activity

import android.os.Bundle
import android.widget.TextView
import androidx.emoji.widget.EmojiTextView
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.emoji2.EmojiTable
import com.elvavel.app.base.view.adapter.EmojiDetailPagerAdapter
import com.elvavel.app.utils.AppDisplayHelper
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_recognize_detail_emoji.*

class EmojiDetailActivity : BaseActivity("EmojiDetailActivity") {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var pagerAdapter: EmojiDetailPagerAdapter
    @Inject
    lateinit var appUtils: AppDisplayHelper
    private lateinit var reactionData: HashMap<String, Int>
    private var entityId: Long = 0
    private var entityType: String? = null

    // Entries of reactionData in the map's iteration order. Tab i is labelled from entry i.
    private lateinit var reactionDataInList: ArrayList<Map.Entry<String, Int>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recognize_detail_emoji)

        setupToolbar()
        readIntentExtras()
        setupViewPager()
        tabs_recognize_emoji_detail.setupWithViewPager(vp_recognize_emoji_detail)
        populateEmojiTabs()
    }

    private fun setupToolbar() {
        toolbar_recognize_emoji_detail.apply {
            title = resources.getString(R.string.title_detail_emoji)
            setNavigationIcon(R.drawable.ic_back_white)
            setNavigationOnClickListener { onBackPressed() }
        }
    }

    override fun getScreenName() = ""

    private fun readIntentExtras() {
        // ENTITY_ID falls back to 0 and ENTITY_TYPE to null when they are absent.
        reactionData = intent?.extras?.get("ReactionMap") as HashMap<String, Int>
        entityId = intent?.extras?.getLong("ENTITY_ID") ?: 0L
        entityType = intent?.getStringExtra("ENTITY_TYPE")
        reactionDataInList = ArrayList(reactionData.entries)
    }

    private fun setupViewPager() {
        pagerAdapter.setData(reactionData, entityId, entityType)
        vp_recognize_emoji_detail.adapter = pagerAdapter
    }

    private fun populateEmojiTabs() {
        val reactionList = reactionDataInList
        val size = reactionList.size
        // Loops over the entries, not the tabs. getTabAt returns null for an index past the tabs
        // the pager created, and ?.apply then skips it.
        for (i in 0 until size) {
            val reaction = reactionList[i]
            tabs_recognize_emoji_detail.getTabAt(i)?.apply {
                setCustomView(R.layout.item_recognize_detail_emoji_tabs)
                val etvEmoji = customView?.findViewById<EmojiTextView>(R.id.etv_recognize_emoji_detail)
                val tvCount = customView?.findViewById<TextView>(R.id.tv_recognize_emoji_detail_count)
                // Looks up the emoji text by the reaction key in EmojiTable.helper.shortcodes. A
                // key not in that map gives null text.
                etvEmoji?.text =
                    EmojiTable.helper.shortcodes[reaction.key]
                // For example, an entry with value 3 shows "3".
                tvCount?.text = "${reaction.value}"
            }
        }
    }
}
