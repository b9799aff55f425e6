/*
 * Lays out one EmojiReactionView per tag entry in horizontal rows, inside a vertical holder that
 * it adds to container. A new row starts whenever a row measures wider than container. The first
 * refresh builds the holder and fills it in a posted callback; later refresh calls clear and
 * refill it, and calls made before the post runs do nothing. Each view shows its key's emoji and
 * count, takes its background from selectedTags, and reports clicks by its index in entries.
 */
package com.elvavel.app.customview

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.elvavel.app.R
import com.elvavel.app.base.emoji2.EmojiTable

class TagGridHelper(context: Context) {
    private var rowContainer: LinearLayout? = null
    var container: LinearLayout? = null
    /**
     * A null list is treated as empty, so no views are added.
     */
    var entries: List<Map.Entry<String?, Int?>>? = emptyList()
    var selectedTags: List<String?>? = emptyList()
    // The same properties in the setter form the screens call.
    @JvmName("setContainerCall") fun setContainer(container: LinearLayout?) { this.container = container }
    @JvmName("setEntriesCall") fun setEntries(entries: List<Map.Entry<String?, Int?>>?) { this.entries = entries }
    @JvmName("setSelectedTagsCall") fun setSelectedTags(selectedTags: List<String?>?) { this.selectedTags = selectedTags }
    /**
     * Set only once the first posted fill has run; until then refresh does nothing more.
     */
    private var needsRefresh = false
    private lateinit var onTagItemClickListener: (position: Int) -> Unit
    /**
     * Listeners are read when a tag is clicked, so setListeners must be called before that or the
     * read throws.
     */
    private lateinit var onTagItemLongClickListener: () -> Unit
    private lateinit var mContext: Context

    init {
        mContext = context
    }



    fun refresh() {
        ensureRowContainer()
    }

    fun setListeners(
        onTagItemClickListener: (position: Int) -> Unit,
        onTagItemLongClickListener: () -> Unit
    ) {
        this.onTagItemClickListener = onTagItemClickListener
        this.onTagItemLongClickListener = onTagItemLongClickListener
    }

    private fun ensureRowContainer() {
        // addTagViews compares rows with container.measuredWidth, which is 0 before measurement,
        // so the first fill is posted to a later turn of the UI thread.
        if (rowContainer == null) {
            needsRefresh = false
            rowContainer = LinearLayout(mContext)
            rowContainer?.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            rowContainer?.orientation = LinearLayout.VERTICAL
            container?.addView(rowContainer)
            rowContainer?.post {
                addTagViews()
                needsRefresh = true
            }
        } else if (needsRefresh) {
            // Clearing first makes every refresh redraw all tags from the current entries and
            // selectedTags.
            rowContainer?.removeAllViews()
            addTagViews()
        }

    }

    private fun addTagViews() {
        var i = 0
        while (i < (entries?.size ?: 0)) {
            val pair = entries?.get(i)
            if (rowContainer?.childCount == 0) {
                val rowLayout =
                    LinearLayout(mContext).apply {
                        layoutParams =
                            LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                        gravity = Gravity.CENTER
                    }
                rowContainer?.addView(rowLayout)
            }

            val rowLayout = rowContainer?.getChildAt(rowContainer!!.childCount - 1) as LinearLayout
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            val view = EmojiReactionView(mContext).apply {
                layoutParams = params

                if (selectedTags?.contains(pair?.key) == true)
                    emoji_ll_root.background = ContextCompat.getDrawable(context, R.drawable.background_home_grid_emoji_selected)
                else
                    emoji_ll_root.background = ContextCompat.getDrawable(context, R.drawable.background_home_grid_emoji_unselected)

                // A shortcode key shows its emoji; a key sent as the emoji itself shows as it is.
                emoji_unicode.text = EmojiTable.shortcodes[pair?.key] ?: pair?.key

                emoji_count.text = pair?.value.toString()

                // Capture the current index for the click callback
                val position = i
                emoji_ll_root.setOnClickListener {
                    onTagItemClickListener(position)
                }

                emoji_ll_root.setOnLongClickListener {
                    onTagItemLongClickListener()
                    true
                }
            }
            rowLayout.addView(view)

            // Check if the row exceeds the container's width
            rowLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            // A null container counts as width 0, so every view overflows and sits alone in its
            // row.
            if (rowLayout.measuredWidth > (container?.measuredWidth ?: 0)) {
                // A single view wider than container cannot move to a new row without being
                // retried forever, so its row is fixed to rowContainer's width and the view is
                // given weight 1.
                if (rowLayout.childCount == 1) {
                    val rowWidth = rowContainer?.measuredWidth ?: 0
                    rowLayout.layoutParams =
                        LinearLayout.LayoutParams(rowWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
                    params.weight = 1f
                    rowLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

                } else {
                    // Example: container 600 wide, two views make the row 400, and a third makes
                    // it 620; the third is removed, a new row is added, and i-- with the i++ below
                    // retries it there.
                    rowLayout.removeView(view)
                    i-- // Decrement i to retry adding this pair in the new row
                }

                // Start a new row
                val newRowLayout = LinearLayout(mContext).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )

                }
                // Gravity goes on the row just closed, not on the new one.
                rowLayout.gravity = Gravity.CENTER
                rowContainer?.addView(newRowLayout)


            }
            i++
        }

    }


}
