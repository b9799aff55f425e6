/*
 * Shows a horizontal, snapping strip of rating values from 1 to scaleCount inside an inflated
 * layout, and keeps a text label in step with the value snapped to the centre. Callers must call
 * setRatingScale first: it attaches the RecyclerView and snap helper, binds the labels, adds the
 * scroll listener and waits for the first layout. That layout works out how many blank items pad
 * each end, rebuilds the list and scrolls to the preset value. The scroll listener turns each
 * snapped adapter position into a rating, pulls overscroll back into range and writes the value
 * into tv_selected_rating_scale, which readSelectedRating parses. setNotApplicable freezes
 * scrolling and clears that text.
 */
package com.elvavel.app.customview

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper

import com.elvavel.app.R
import com.elvavel.app.base.rating.RatingScaleObject
import com.elvavel.app.base.rating.adapter.RatingScaleAdapter
import com.elvavel.app.utils.CustomScrollableLinearLayoutManager

/**
 * Horizontal, snapping rating scale from 1 to [scaleCount].
 *
 * scaleCount : only values of 3 or more replace the default of 3.
 */

class CustomRatingScale(context: Context, attributeSet: AttributeSet?) :
    FrameLayout(context, attributeSet) {

    /**
     * 0 means no value is chosen; scrollToSelected does nothing while it is 0.
     */
    private var selectedRating = 0
    private var startLabelName: String? = null
    private var endLabelName: String? = null
    /**
     * Number of blank items at each end of the list, so the first and last values can reach the
     * centre of the strip.
     */
    private var paddingItems = 0
    /**
     * Half the number of items that fit across the view, rounded down; used to aim
     * smoothScrollToPosition when pulling overscroll back.
     */
    private var offsetStep = 0
    /**
     * Adapter position of the item last found under the snap point, padding included.
     */
    private var centerPosition = 0
    /**
     * Holds an adapter position rather than a rating value, so it can be passed straight to
     * notifyItemChanged.
     */
    private var lastClickedRating: Int? = null
    private lateinit var snapHelper: LinearSnapHelper
    private lateinit var layoutManager: CustomScrollableLinearLayoutManager
    private var itemMargin: Float = 0.0f
    private var currentRating: Int? = null
    private var valueListener: (() -> Unit)? = null
    /**
     * Set before the listener is invoked and never cleared in this class, so valueListener runs at
     * most once per view.
     */
    private var listenerNotified: Boolean = false
    /**
     * Filled by buildItemList after the first layout; the adapter is given this list in
     * setupRecyclerView, before it has content.
     */
    private val scaleItems: MutableList<RatingScaleObject> = mutableListOf()
    private var scaleCount = 3
    private var notApplicable: Boolean? = false

    private val ratingScaleAdapter: RatingScaleAdapter by lazy {
        RatingScaleAdapter()
    }


    init {
        readAttributes(attributeSet)
    }

    /**
     * Passes true as the change payload; the drag branch of the scroll listener and
     * setNotApplicable send false to the same position.
     */
    private fun applySelection(adapterPosition: Int) {
        lastClickedRating = adapterPosition
        ratingScaleAdapter.notifyItemChanged(adapterPosition, true)
    }

    /**
     * Item sizes are only known once the view has been measured, so the list is built here rather
     * than in setRatingScale.
     */
    private fun waitForLayout() {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val width = width
                // A zero width means layout is not finished; returning keeps the listener attached
                // until a later pass.
                if (width == 0) {
                    return
                }
                // This is how many sample items fit across the view. For example, width 360 and a
                // sample 60 wide give 6.0, so paddingItems is 3 and offsetStep is 3.
                val itemWidth = width.toFloat() / (findViewById<ImageView>(R.id.img_rating_one_item).measuredWidth)
                paddingItems = Math.round(itemWidth / 2)
                offsetStep = Math.floor((itemWidth / 2).toDouble()).toInt()
                buildItemList()
                updateRecyclerAdapter() // rebind
                // The sample image exists only to be measured and is hidden once its width is
                // known.
                findViewById<ImageView>(R.id.img_rating_one_item).visibility = GONE
                // Removed after one successful pass so the list is not rebuilt on every later
                // layout.
                viewTreeObserver?.removeOnGlobalLayoutListener(this)
                scrollToSelected() // center the selected value
            }
        })
    }

    /**
     * setupRecyclerView has already set the adapter, so the first branch normally runs: setting
     * the same adapter again makes the RecyclerView discard its views and rebind the rebuilt list
     * from scratch.
     */
    private fun updateRecyclerAdapter() {
        if (findViewById<RecyclerView>(R.id.rv_rating_scale).adapter != null) {
            findViewById<RecyclerView>(R.id.rv_rating_scale).adapter = ratingScaleAdapter
        } else {
            ratingScaleAdapter.notifyDataSetChanged()
        }
    }

    /**
     * For example, 8 dp at density 2.0 gives 16 px; the result is truncated to whole pixels by the
     * callers.
     */
    private fun dpToPx(context: Context, dp: Float): Float {
        return dp * context.resources.displayMetrics.density
    }


    /**
     * Only a non-zero itemMargin changes anything. The new params replace any other params the two
     * labels had from the layout XML.
     */
    private fun applyMargins() {
        if (itemMargin != 0.0f) {
            val labels =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            labels.setMargins(
                dpToPx(context, itemMargin).toInt(),
                dpToPx(context, 0f).toInt(),
                dpToPx(context, itemMargin).toInt(),
                dpToPx(context, 0f).toInt()
            )
            findViewById<TextView>(R.id.tv_rating_scale).layoutParams = labels
            val instructionLabel = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            instructionLabel.setMargins(
                dpToPx(context, itemMargin).toInt(),
                dpToPx(context, 0f).toInt(),
                dpToPx(context, itemMargin).toInt(),
                dpToPx(context, 0f).toInt()
            )
            findViewById<TextView>(R.id.tv_rating_scale_instruction).layoutParams = instructionLabel
        }
    }

    // Selects one Rating Value position so that it's in the center
    private fun scrollToSelected() {

        if(selectedRating == 0) return
        notifyValueListener()

        findViewById<TextView>(R.id.tv_selected_rating_scale).text = selectedRating.toString()

        // With paddingItems 3, rating 2 sits at adapter position 4, because three blanks come
        // before value 1.
        val scrollPosition = selectedRating - 1 + paddingItems

        // scrollToPosition only brings the item into view, usually at an edge, so a second step is
        // needed to centre it.
        findViewById<RecyclerView>(R.id.rv_rating_scale).scrollToPosition(scrollPosition)

        // Posting waits until the jump has been laid out, so findViewByPosition can return the
        // view and the snap helper can measure how far it is from the snap point.
        findViewById<RecyclerView>(R.id.rv_rating_scale).post(object : Runnable {
            override fun run() {
                val view: View? = findViewById<RecyclerView>(R.id.rv_rating_scale).layoutManager?.findViewByPosition(scrollPosition)
                if (view != null) {
                    val snapDistance: IntArray? = findViewById<RecyclerView>(R.id.rv_rating_scale).layoutManager?.let { snapHelper.calculateDistanceToFinalSnap(it, view) }
                    findViewById<RecyclerView>(R.id.rv_rating_scale).smoothScrollBy(snapDistance?.get(0) ?: 0, 0)
                }
            }
        })
    }

    /**
     * Shows exactly one of the two labels: the selected-value text or the instruction. The second
     * check in each branch reads the visibility just set by the first.
     */
    private fun toggleSelectedLabel(show: Boolean) {
        if (show) {
            if (findViewById<TextView>(R.id.tv_selected_rating_scale).visibility != VISIBLE) findViewById<TextView>(R.id.tv_selected_rating_scale).visibility = VISIBLE
            if (findViewById<TextView>(R.id.tv_selected_rating_scale).visibility != GONE) findViewById<TextView>(R.id.tv_rating_scale_instruction).visibility = GONE
        } else {
            if (findViewById<TextView>(R.id.tv_selected_rating_scale).visibility != INVISIBLE) findViewById<TextView>(R.id.tv_selected_rating_scale).visibility = INVISIBLE
            if (findViewById<TextView>(R.id.tv_selected_rating_scale).visibility != VISIBLE) findViewById<TextView>(R.id.tv_rating_scale_instruction).visibility = VISIBLE
        }
    }

    private fun notifyValueListener() {
        if (!listenerNotified) {
            listenerNotified = true
            valueListener?.invoke()
        }
    }

    /**
     * The rating is derived from whichever child the snap helper reports, on every scroll state
     * change, not only when scrolling stops.
     */
    private fun setupScrollListener() {
        findViewById<RecyclerView>(R.id.rv_rating_scale).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val snappedView = snapHelper.findSnapView(findViewById<RecyclerView>(R.id.rv_rating_scale).layoutManager)
                snappedView?.let {
                    centerPosition = findViewById<RecyclerView>(R.id.rv_rating_scale).getChildAdapterPosition(snappedView)
                }

                // With paddingItems 3, centerPosition 4 gives rating 2. Positions inside the
                // padding give 0 or less, or more than scaleCount, and are stored in
                // selectedRating as they are.
                currentRating = centerPosition - paddingItems + 1
                selectedRating = currentRating!!

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    when {
                        // smoothScrollToPosition only brings the target into view at the leading
                        // edge, so offsetStep is added or subtracted to land the first or last
                        // value near the centre. With paddingItems 3 and offsetStep 3, it aims at
                        // position 6 to bring value 1 at position 3 back.
                        centerPosition < paddingItems -> {
                            // Before start, scroll back to the first value
                            findViewById<RecyclerView>(R.id.rv_rating_scale).smoothScrollToPosition(paddingItems + offsetStep)
                        }
                        centerPosition > scaleCount - 1 + paddingItems -> {
                            // After end, scroll back to last
                            findViewById<RecyclerView>(R.id.rv_rating_scale).smoothScrollToPosition(scaleCount - 1 + paddingItems - offsetStep)
                        }
                        else -> {
                            // Selected new value
                            findViewById<TextView>(R.id.tv_selected_rating_scale).text = currentRating.toString()
                            toggleSelectedLabel(true)
                            // Only in-range snaps update the shown text and highlight, so
                            // readSelectedRating never sees a padding value.
                            applySelection(centerPosition)
                        }
                    }
                    // Inform ValueListener
                    notifyValueListener()
                }
                // A new drag sends the false payload to the last highlighted position before the
                // next snap chooses another.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) { // recyclerview has been touched/moved and possibly selected to scroll
                    lastClickedRating?.let {
                        ratingScaleAdapter.notifyItemChanged(it, false)
                    }
                }
            }
        })
    }

    /**
     * Inflating first makes every later findViewById call in this class work, even when there are
     * no XML attributes.
     */
    private fun readAttributes(attributeSet: AttributeSet?) {
        FrameLayout.inflate(context, R.layout.fragment_rating_scale, this)
        attributeSet?.let { attributes ->
            var typedArray: TypedArray? = null
            try {
                // Attributes are read by index in R.styleable.CustomRatingScale. Missing entries
                // fall back to 0, null or false.
                typedArray = context.obtainStyledAttributes(attributes, R.styleable.CustomRatingScale)
                typedArray?.getInt(3, 0)?.let { if (it >= 3) scaleCount = it }
                selectedRating = typedArray?.getInt(4, 0) ?: 0
                startLabelName = typedArray?.getString(2)
                endLabelName = typedArray?.getString(0)
                notApplicable = typedArray?.getBoolean(1, false)
            } finally {
                // In finally so the TypedArray is recycled even if reading an attribute throws.
                typedArray?.recycle()
            }
        }
    }


    /**
     * Layout is paddingItems blanks, values 1..scaleCount, then paddingItems blanks. The second
     * argument is 1 for the first value, 0 for inner values and 2 for the last. With scaleCount 5
     * and paddingItems 3 this gives 11 items, with values 1 to 5 at positions 3 to 7.
     */
    private fun buildItemList() {
        scaleItems.clear()
        for (i in 0 until paddingItems) {
            scaleItems.add(RatingScaleObject())
        }
        scaleItems.add(RatingScaleObject(1, 1))
        for (i in 0 until scaleCount - 2) {
            scaleItems.add(RatingScaleObject(i+2, 0))
        }
        scaleItems.add(RatingScaleObject(scaleCount, 2))
        for (i in 0 until paddingItems) {
            scaleItems.add(RatingScaleObject())
        }
    }

    private fun setupRecyclerView() {
        layoutManager = CustomScrollableLinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.HORIZONTAL

        findViewById<RecyclerView>(R.id.rv_rating_scale).layoutManager = layoutManager
        ratingScaleAdapter.setItems(scaleItems)
        // SnapHelper.attachToRecyclerView throws if an OnFlingListener is already set, so clearing
        // it lets setRatingScale run more than once.
        findViewById<RecyclerView>(R.id.rv_rating_scale).onFlingListener = null
        snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.rv_rating_scale))
        findViewById<RecyclerView>(R.id.rv_rating_scale).adapter = ratingScaleAdapter
    }


    /**
     * Needs layoutManager from setupRecyclerView, because setNotApplicable uses it.
     */
    private fun bindLabels() {
        applyMargins()

        if (selectedRating != 0) {
            findViewById<TextView>(R.id.tv_selected_rating_scale).text = selectedRating.toString()
            toggleSelectedLabel(true)
        } else toggleSelectedLabel(false)


        setNotApplicable(notApplicable)

        var notifyValue = 1
        // Each label name is first looked up as a string resource name. If no resource matches,
        // getIdentifier returns 0 and the name itself is shown, or an empty string when it is
        // null.
        val startLabel = resources.getIdentifier(startLabelName ?: "", "string", context.packageName)
        val endLabel = resources.getIdentifier(endLabelName ?: "", "string", context.packageName)
        findViewById<TextView>(R.id.tv_rating_scale).text = context.getString(
            R.string.please_note_dynamic,
            notifyValue,
            startLabelName.let { if (startLabel == 0) startLabelName ?: "" else context.getString(startLabel) },
            scaleCount,
            endLabelName.let { if (endLabel == 0) endLabelName ?: "" else context.getString(endLabel) },
        )
    }

    /**
     * Uses the lateinit layoutManager, so calling this before setRatingScale throws
     * UninitializedPropertyAccessException.
     */
    fun setNotApplicable(value: Boolean?) {
        notApplicable = value

        if(notApplicable == true) {
            findViewById<RecyclerView>(R.id.rv_rating_scale).scrollToPosition(0)
            // Clearing the text makes readSelectedRating return null while not applicable is on.
            findViewById<TextView>(R.id.tv_selected_rating_scale).text = null
            toggleSelectedLabel(false)
            lastClickedRating?.let {
                ratingScaleAdapter.notifyItemChanged(it, false)
            }
            findViewById<TextView>(R.id.frame_rating_NA).visibility = VISIBLE
            layoutManager.disableScrolling()
            currentRating = 0
            selectedRating = 0
        }
        else {
            // A preset value keeps its position when not applicable is switched off. With no
            // value, the strip returns to the start.
            if(selectedRating == 0) findViewById<RecyclerView>(R.id.rv_rating_scale).scrollToPosition(0)
            findViewById<TextView>(R.id.frame_rating_NA).visibility = GONE
            layoutManager.enableScrolling()
        }
    }

    /**
     * Setup order matters: the RecyclerView and snap helper must exist before the layout listener
     * and scroll listener use them, and bindLabels relies on layoutManager. A scaleCount below 3
     * leaves the previous count in place.
     */
    fun setRatingScale(
        ratingValue: Int? = null,
        scaleCount: Int = 3,
        startLabelValue: String? = null,
        endLabelValue: String? = null,
        notApplicable: Boolean? = false,
        itemMargin: Float = 0f
    ) {
        if (scaleCount >= 3) {
            this.scaleCount = scaleCount
        }

        this.notApplicable = notApplicable

        selectedRating = ratingValue ?: 0
        startLabelName = startLabelValue
        endLabelName = endLabelValue
        this.itemMargin = itemMargin

        setupRecyclerView()
        waitForLayout()
        bindLabels()
        setupScrollListener()

    }

    fun setLabelsVisibility(value: Int){
        findViewById<TextView>(R.id.tv_selected_rating_scale).visibility = value
        findViewById<TextView>(R.id.tv_rating_scale_instruction).visibility = value
    }

    fun setRatingTextVisibility(value: Int){
        findViewById<TextView>(R.id.tv_rating_scale).visibility = value
    }

    fun setValueListeners(value: (() -> Unit)?) {
        this.valueListener = value
    }

    /**
     * Parses the shown text rather than selectedRating, so it returns only a value that was
     * displayed: a preset value, or an in-range snap. Empty or non-numeric text gives null, with
     * an optional toast.
     */
    fun readSelectedRating(displayToastIfEmpty: Boolean): Int? {

        val ratingValue: Int? = findViewById<TextView>(R.id.tv_selected_rating_scale).text.toString().toIntOrNull()

        if (ratingValue != null) return ratingValue
        else {
            if (displayToastIfEmpty) {
                Toast.makeText(
                    context,
                    context.getString(R.string.rating_scale_validation),
                    Toast.LENGTH_SHORT
                ).show()
            }
            return null
        }
    }
}
