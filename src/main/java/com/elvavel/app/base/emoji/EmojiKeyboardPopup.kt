/*
 * Shows a full-width, fixed-height popup holding a pager of seven emoji grids, a matching strip of
 * seven tab icons and a backspace button. On construction it inflates the layout and builds one
 * grid per EmojiTable group, picked by a ReactionConstants key. It then links tab clicks to pager
 * pages and page changes back to the tabs' selected state. Emoji taps go from each grid straight
 * to the injected OnReactionClickListener. Backspace taps go to whatever EmojiClickListener is set
 * at the moment of the click. The popup is shown anchored to the bottom of rootView's window.
 */
package com.elvavel.app.base.emoji

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.viewpager.widget.ViewPager
import com.elvavel.app.R
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.reactions.adapter.ReactionPagerAdapter
import com.elvavel.app.base.emoji2.EmojiTable
import com.elvavel.app.base.emoji2.ReactionConstants
import com.elvavel.app.base.reactions.listener.OnReactionClickListener
import com.elvavel.app.base.emoji3.EmojiGridView

class EmojiKeyboardPopup(
    private val rootView: View,
    private val context: Context,
    private val emojiPublisher: OnReactionClickListener,
) : PopupWindow(context) {

    // Colors
    private var selectedTabColor = "#495C66"
    private var tabBackgroundColor = "#DCE1E2"
    private var backgroundColor = "#E6EBEF"

    /**
     * Converted from dp to pixels once, in init, to give the popup height.
     */
    private val heightDp = 240f



    private var keyboardView: View? = null
    private var viewPager: ViewPager? = null
    /**
     * Tab index i must match pager page i; both lists have seven entries in the same order.
     */
    private lateinit var tabIcons: List<ImageView?>
    /**
     * -1 means no tab is selected; onPageSelected skips clearing any index outside tabIcons.
     */
    private var selectedTab = -1
    private var pagerAdapter: ReactionPagerAdapter? = null

    private var emojiClickListener: EmojiClickListener? = null
    private var dismissListener: PopupDismissListener? = null

    interface EmojiClickListener {
        fun onBackspaceClick(view: View)
    }

    interface PopupDismissListener

    init {
        // This must run before the other setup steps, because it assigns keyboardView, viewPager
        // and tabIcons.
        contentView = createContentView()
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        // The width fills the parent, and the height is the fixed dp value converted to pixels.
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtils.dpToPx(context, heightDp))
        setBackgroundDrawable(null)
    }

    private fun createContentView(): View? {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as
                LayoutInflater
        val view: View? = inflater.inflate(R.layout.layout_emoji_keyboard, null, false)
        keyboardView = view
        viewPager = view?.findViewById(R.id.emoji_view_pager)
        val emojisTab = view?.findViewById<LinearLayout>(R.id.emojis_tab)
        // The page order here defines page indices 0 to 6, which the tab list below must follow.
        pagerAdapter = ReactionPagerAdapter(listOf(
            EmojiGridView(context, EmojiTable.helper.emojiGroups[ReactionConstants.stateEmpty],
                emojiPublisher),
            EmojiGridView(context, EmojiTable.helper.emojiGroups[ReactionConstants
                .stateLoading], emojiPublisher),
            EmojiGridView(context, EmojiTable.helper.emojiGroups[ReactionConstants
                .stateError], emojiPublisher),
            EmojiGridView(context, EmojiTable.helper.emojiGroups[ReactionConstants
                .stateContent], emojiPublisher),
            EmojiGridView(context, EmojiTable.helper.emojiGroups[ReactionConstants
                .stateOffline], emojiPublisher),
            EmojiGridView(context, EmojiTable.helper.emojiGroups[ReactionConstants
                .stateRetry], emojiPublisher),
            EmojiGridView(context, EmojiTable.helper.emojiGroups[ReactionConstants
                .stateDone], emojiPublisher)
        ))
        viewPager?.adapter = pagerAdapter
        tabIcons = listOf(
            view?.findViewById(
                R.id
                    .emojis_tab_1_people),
            view?.findViewById(
                R.id
                    .emojis_tab_2_travel),
            view?.findViewById(R.id
                .emojis_tab_3_symbol),
            view?.findViewById(R.id.emojis_tab_4_food),
            view?.findViewById(R.id
                .emojis_tab_5_nature),
            view?.findViewById(R.id.emojis_tab_6_objects),
            view?.findViewById(R.id.emojis_tab_7_activity)
        )
        for (i in tabIcons.indices) {
            // A click scrolls the pager to page i and tints that icon; the tint is not cleared
            // from other icons, because onPageSelected changes only isSelected.
            tabIcons[i]?.setOnClickListener {
                viewPager
                    ?.setCurrentItem(i, true)
                tabIcons[i]?.setColorFilter(Color.parseColor(selectedTabColor))
            }
        }
        // Matches the pager's initial page 0.
        tabIcons[0]?.isSelected = true
        // Starting at 0 means an initial onPageSelected(0) hits the early return.
        selectedTab = 0

        val backspace = view?.findViewById<ImageView>(R.id.emojis_backspace)
        backspace?.setColorFilter(Color.parseColor(selectedTabColor))
        backspace?.setBackgroundColor(Color.parseColor(backgroundColor))
        // The listener is read at click time, so a listener set after construction still receives
        // clicks, and the click does nothing while none is set.
        backspace?.setOnClickListener { v ->
            emojiClickListener?.onBackspaceClick(v)
        }


        // Backgrounds
        viewPager?.setBackgroundColor(Color.parseColor(backgroundColor))
        emojisTab?.setBackgroundColor(Color.parseColor(tabBackgroundColor))
        addPageChangeListener()
        return keyboardView
    }

    private fun setSize(width: Int, height: Int) {
        setWidth(width)
        setHeight(height)
    }

    private fun addPageChangeListener() {
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Repeated selection of the same page is ignored.
                if (selectedTab == position) return
                // The bounds check covers the -1 start value before any page is recorded.
                if (selectedTab >= 0 && selectedTab < tabIcons.size) {
                    tabIcons[selectedTab]?.isSelected = false
                }
                // The position is in range because the pager and the tab list both hold seven
                // entries.
                tabIcons[position]?.isSelected = true
                selectedTab = position
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    fun setEmojiClickListener(listener: EmojiClickListener?) {
        emojiClickListener = listener
    }

    fun setDismissListener(listener: PopupDismissListener) {
        dismissListener = listener
    }

    fun showAtBottom() {
        // The popup sits at the bottom of the window that holds rootView, with no offset.
        showAtLocation(rootView, Gravity.BOTTOM, 0, 0)
    }

    fun showIfAutoShow() {
        // The comparison with true is needed because the flag is nullable; null and false both
        // skip showing.
        if (isAutoShow == true) {
            showAtBottom()
        }
    }

    var isAutoShow: Boolean? = false
        /**
         * Only this class can change it, and it starts out false.
         */
        private set
}
