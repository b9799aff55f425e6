/*
 * Shows a horizontal, snapping strip of whole-number ratings from 1 to scaleValue, with blank
 * items on both sides so that the end values can reach the centre. onCreate takes the starting
 * value and the not-applicable flag from saved state or arguments. onViewCreated then wires a
 * RecyclerView to a LinearSnapHelper and waits for the first layout that has a width before it
 * builds the items and scrolls to the starting value. The scroll listener turns the snapped child
 * into a rating, shows it and reports it. The chosen number lives in the text of
 * tv_selected_rating_scale, which parseSelectedValue reads back.
 */
package com.elvavel.app.base.features.ratingBar.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.rating.RatingScaleObject
import com.elvavel.app.base.rating.adapter.RatingScaleAdapter
import com.elvavel.app.utils.CustomScrollableLinearLayoutManager
import javax.inject.Inject

class RatingScaleFragment : BaseFragment("RatingScaleFragment") {
    /**
     * Created in setupRecyclerView; the scroll listener and ScrollRunnable both rely on it to find
     * and measure the centred child.
     */
    private lateinit var mLinearSnapHelper: LinearSnapHelper
    private lateinit var mLayoutManager: CustomScrollableLinearLayoutManager
    private var margin: Float = 0F
    private var selectedRating: Int? = null
    private var ratingChangeListener: ((value: Int) -> Unit)? = null
    /**
     * Kept as one instance so that onDestroyView can remove a pending post of it.
     */
    private val scrollRunnable=ScrollRunnable()

    @Inject
    lateinit var mRatingScaleAdapter: RatingScaleAdapter
    private val items = mutableListOf<RatingScaleObject>()
    private var scaleValue: Int = 0
    private var initialValue: Int = 0
    private var lowerLimitText: String? = null
    private var upperLimitText: String? = null
    private var notApplicable: Boolean? = false
    /**
     * Number of blank items on each side, so rating r sits at adapter position r - 1 +
     * sidePadding; it stays 0 until the layout listener measures the view.
     */
    private var sidePadding: Int = 0
    /**
     * Whole half of the items that fit across the view, used as the offset when bouncing back from
     * the blank ends.
     */
    private var halfItems: Int = 0
    private var currentPosition: Int = 0
    /**
     * Adapter position that was last highlighted, so the highlight can be cleared again.
     */
    private var lastSelectedPosition: Int?=null

    private fun readArguments() {
        val bundle = arguments
        if (bundle != null) {
            // Falls back to a scale of 3 when newInstance was given no scale.
            scaleValue = bundle.getInt("SCALE_VALUE",3)
            lowerLimitText = bundle.getString("LOWER_LIMIT_TEXT")
            upperLimitText = bundle.getString("UPPER_LIMIT_TEXT")
            margin = bundle.getFloat("MARGIN")
        }
    }

    private fun setupScrollListener(){
        requireView().findViewById<RecyclerView>(R.id.rv_rating_scale).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // findSnapView gives the child nearest the centre; when it is null,
                // currentPosition keeps its previous value.
                val centerView: View? = mLinearSnapHelper.findSnapView(requireView().findViewById<RecyclerView>(R.id.rv_rating_scale).layoutManager)
                centerView?.let {
                    currentPosition =
                        requireView().findViewById<RecyclerView>(R.id.rv_rating_scale)!!.getChildAdapterPosition(it)
                }

                // With sidePadding 3 and currentPosition 5 the rating is 3; while a blank item is
                // centred this can be 0 or below, or above scaleValue.
                selectedRating = currentPosition - sidePadding + 1

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Only an idle snap on a blank item before the first rating lands here, e.g.
                    // sidePadding 3 and halfItems 2 jump to position 5.
                    if (currentPosition < sidePadding) {
                        requireView().findViewById<RecyclerView>(R.id.rv_rating_scale)!!
                            .scrollToPosition(sidePadding + halfItems)
                    } else if (currentPosition > scaleValue - 1 + sidePadding) {
                        requireView().findViewById<RecyclerView>(R.id.rv_rating_scale)!!
                            .scrollToPosition(scaleValue - 1 + sidePadding - halfItems)
                    } else {
                        // A rating was centred: it is shown, passed to the listener, and its item
                        // is highlighted.
                        requireView().findViewById<TextView>(R.id.tv_selected_rating_scale)!!.text = selectedRating.toString()
                        selectedRating?.let { ratingChangeListener?.invoke(it) }
                        updateSelectedLabelVisibility(true)
                        markSelected(currentPosition)
                    }
                }

                // When a new drag starts, the old item is rebound with payload false to drop its
                // highlight.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    lastSelectedPosition?.let {
                        mRatingScaleAdapter.notifyItemChanged(it, false)
                    }
                }
            }
        })

    }

    private fun populateItems() {
        // empty items before and after the scale so the ends can reach the centre
        (1..sidePadding).forEach { _ -> items.add(RatingScaleObject()) }
        // The first value gets type 1, middle values get type 0 and the last value gets type 2;
        // for a scale of 2 the middle range 2..1 is empty.
        items.add(RatingScaleObject(
            text = 1,
            type = 1
        ))
        (2..((scaleValue)-1)).forEach { index ->
            val ratingValue = index
            items.add(RatingScaleObject(
                text = ratingValue,
                type = 0
            ))

        }
        items.add(RatingScaleObject(
            text = scaleValue,
            type = 2
        ))
        (1..sidePadding).forEach { _ -> items.add(RatingScaleObject()) }
    }



    /**
     * The adapter receives the items list while it is still empty; populateItems fills that same
     * list later, once sidePadding is known.
     */
    private fun setupRecyclerView() {
        mLayoutManager = CustomScrollableLinearLayoutManager(getFragmentContext())
        mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.rv_rating_scale)!!.layoutManager = mLayoutManager
        mRatingScaleAdapter.setItems(items)
        // attachToRecyclerView throws IllegalStateException if an OnFlingListener is already set,
        // so any existing one is cleared first.
        requireView().findViewById<RecyclerView>(R.id.rv_rating_scale)!!.onFlingListener = null
        mLinearSnapHelper = LinearSnapHelper()
        mLinearSnapHelper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rv_rating_scale))
        requireView().findViewById<RecyclerView>(R.id.rv_rating_scale)!!.adapter = mRatingScaleAdapter
    }

    private fun updateViews() {
        applyMargins()

        if (initialValue != 0){
            requireView().findViewById<TextView>(R.id.tv_selected_rating_scale)!!.text = initialValue.toString()
            updateSelectedLabelVisibility(true)
        } else {
            updateSelectedLabelVisibility(false)
        }

        setNotApplicable(notApplicable)

        // getIdentifier returns 0 when no string resource has that name, so each limit text may be
        // a resource name or literal text shown as given.
        val lowerID = resources.getIdentifier(lowerLimitText ?: "", "string", getFragmentContext().packageName)
        val upperID = resources.getIdentifier(upperLimitText ?: "", "string", getFragmentContext().packageName)
        // The format arguments are, in order, the lowest value 1, its label, scaleValue and its
        // label.
        val limitsText = getString(R.string.please_note_dynamic,
            1,
            if (lowerID == 0) {
                lowerLimitText
            } else {
                getString(lowerID)
            },
            scaleValue,
            if (upperID == 0) {
                upperLimitText
            } else {
                getString(upperID)
            }
        )

        requireView().findViewById<TextView>(R.id.tv_rating_scale)!!.text = limitsText

    }

    /**
     * Payload true tells the adapter to highlight the item; the position is remembered so a later
     * drag or N/A can undo it.
     */
    private fun markSelected(position: Int) {
        lastSelectedPosition = position
        mRatingScaleAdapter.notifyItemChanged(position, true)
    }

    private fun setupLayoutListener() {
        val rootView =requireView().findViewById<FrameLayout>(R.id.root_rating_scale)!!
        // Runs on every layout pass until the fragment view has a non-zero width, then removes
        // itself, so items are built only once.
        rootView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val layoutWidth = view?.width ?: 0
                if (layoutWidth != 0) {
                    // A template image gives the width of one item; e.g. width 1080 and item width
                    // 200 give maxItems 5.4, sidePadding round(2.7) = 3 and halfItems floor(2.7) =
                    // 2.
                    val ratingItemW = requireView().findViewById<ImageView>(R.id.img_rating_one_item)!!.measuredWidth
                    val maxItems = layoutWidth.toFloat() / ratingItemW
                    sidePadding = Math.round(maxItems / 2)
                    halfItems = Math.floor(maxItems.toDouble() / 2).toInt()
                    populateItems()
                    refreshAdapter()
                    requireView().findViewById<ImageView>(R.id.img_rating_one_item)!!.visibility = View.GONE
                    view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    // Runs after the items exist, because the target position depends on
                    // sidePadding.
                    scrollToSelected()
                }
            }
        })
    }

    private fun refreshAdapter() {
        // With an adapter already set, setting it again makes the RecyclerView drop its views and
        // bind the new items from scratch.
        if (requireView().findViewById<RecyclerView>(R.id.rv_rating_scale)!!.adapter == null) mRatingScaleAdapter.notifyDataSetChanged() else requireView().findViewById<RecyclerView>(R.id.rv_rating_scale)!!.adapter =
            mRatingScaleAdapter
    }

    private fun applyMargins() {
        // A zero margin keeps the layout parameters from the XML; each parameter type below
        // matches the parent layout of its view.
        if (margin != 0F) {
            var params: LinearLayout.LayoutParams
            params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(
                getHelper().dpToPx(getFragmentContext(),margin).toInt(),
                getHelper().dpToPx(getFragmentContext(),0F).toInt(),
                getHelper().dpToPx(getFragmentContext(),margin).toInt(),
                getHelper().dpToPx(getFragmentContext(),0F).toInt()
            )
            requireView().findViewById<TextView>(R.id.tv_rating_scale)!!.layoutParams = params

            val lp =
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.setMargins(
                getHelper().dpToPx(getFragmentContext(),margin).toInt(),
                getHelper().dpToPx(getFragmentContext(),0F).toInt(),
                getHelper().dpToPx(getFragmentContext(),margin).toInt(),
                getHelper().dpToPx(getFragmentContext(),0F).toInt()
            )
            requireView().findViewById<TextView>(R.id.tv_rating_scale_instruction)!!.layoutParams = lp
        }
    }

    /**
     * Skipped when there is no starting value or the scale is not applicable.
     */
    private fun scrollToSelected() {
        if (initialValue != 0 && notApplicable != true){
            requireView().findViewById<TextView>(R.id.tv_selected_rating_scale)!!.text = initialValue.toString()
            // E.g. initialValue 4 with sidePadding 3 gives position 6.
            val position = initialValue - 1 + sidePadding
            requireView().findViewById<RecyclerView>(R.id.rv_rating_scale)!!.smoothScrollToPosition(position)
            // smoothScrollToPosition only brings the item into view; the posted runnable then
            // measures its distance from the centre.
            scrollRunnable.setPosition(position)
            // centre the selected item once it has been laid out
            requireView().findViewById<RecyclerView>(R.id.rv_rating_scale)!!.post(scrollRunnable)
        }
    }

    /**
     * The chosen value and the instruction text take turns: showing one hides the other.
     */
    private fun updateSelectedLabelVisibility(selected: Boolean) {
        if(selected) {
            if(requireView().findViewById<TextView>(R.id.tv_selected_rating_scale)!!.visibility != View.VISIBLE) {
                requireView().findViewById<TextView>(R.id.tv_selected_rating_scale)!!.visibility = View.VISIBLE
            }
            if(requireView().findViewById<TextView>(R.id.tv_selected_rating_scale)!!.visibility != View.GONE) {
                requireView().findViewById<TextView>(R.id.tv_rating_scale_instruction)!!.visibility = View.GONE
            }
        } else {
            if(requireView().findViewById<TextView>(R.id.tv_selected_rating_scale)!!.visibility != View.INVISIBLE) {
                requireView().findViewById<TextView>(R.id.tv_selected_rating_scale)!!.visibility = View.INVISIBLE
            }
            if(requireView().findViewById<TextView>(R.id.tv_selected_rating_scale)!!.visibility != View.VISIBLE) {
                requireView().findViewById<TextView>(R.id.tv_rating_scale_instruction)!!.visibility = View.VISIBLE
            }
        }
    }

    fun parseSelectedValue(showErrorMessageOnFailure: Boolean): Int? {
        // An empty label, as after N/A or before any choice, gives null.
        val value = requireView().findViewById<TextView>(R.id.tv_selected_rating_scale)!!.text.toString().toIntOrNull()
        if (value == null && showErrorMessageOnFailure) {
            Toast.makeText(getFragmentContext(), getString(R.string.rating_scale_validation), Toast.LENGTH_SHORT).show()
        }
        return value
    }

    fun setNotApplicable(naEnabled: Boolean?) {
        notApplicable = naEnabled
        // N/A rewinds and clears the scale, removes the highlight, shows the N/A frame and locks
        // scrolling; selectedRating 0 is then saved as "no value".
        if (naEnabled == true) {
            // Disable the scale
            requireView().findViewById<RecyclerView>(R.id.rv_rating_scale)!!.smoothScrollToPosition(0)
            requireView().findViewById<TextView>(R.id.tv_selected_rating_scale)!!.text = null
            updateSelectedLabelVisibility(false)
            lastSelectedPosition?.let {
                mRatingScaleAdapter.notifyItemChanged(it, false)
            }
            requireView().findViewById<TextView>(R.id.frame_rating_NA)!!.visibility = View.VISIBLE
            // mLayoutManager must already exist, so this method may only run after
            // setupRecyclerView.
            mLayoutManager.disableScrolling()
            selectedRating = 0
        }
        else {
            // Enable the scale
            if (initialValue == 0) {
                requireView().findViewById<RecyclerView>(R.id.rv_rating_scale)!!.smoothScrollToPosition(0)
            }
            requireView().findViewById<TextView>(R.id.frame_rating_NA)!!.visibility = View.GONE
            mLayoutManager.enableScrolling()
        }
    }

    fun setRatingChangeListener(iRatingChangeListener: ((value: Int) -> Unit) ) {
        this.ratingChangeListener = iRatingChangeListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes priority over arguments for the starting value and N/A flag; the other
        // settings always come from the arguments.
        if (savedInstanceState != null) {
            notApplicable =savedInstanceState.getBoolean("IsQuestionnaireNotApplication")
            initialValue = savedInstanceState.getInt("RatingSelectedValue")
        }else{
            val bundle = arguments
            if (bundle != null) {
                initialValue = bundle.getInt("SELECTED_VALUE")
                notApplicable = bundle.getBoolean("IS_NA")
            }
        }

        readArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_rating_scale, container, false)
    }

    override fun onDestroyView() {
        // Pending centring is cancelled before super, while the view can still be found.
        requireView().findViewById<RecyclerView>(R.id.rv_rating_scale)?.removeCallbacks(scrollRunnable)
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        notApplicable?.let {
            outState.putBoolean("IsQuestionnaireNotApplication", it)
        }
        // The last reported rating is restored as initialValue on recreation; a null rating leaves
        // the key out, so it restores as 0.
        selectedRating?.let {
            outState.putInt("RatingSelectedValue", it)
        }
    }

    private inner class ScrollRunnable:Runnable{

        /**
         * Starts at -1 until scrollToSelected sets a real adapter position.
         */
        private var position=-1

        fun setPosition(position: Int){
            this.position = position
        }

        override fun run() {
            // If the item is not laid out yet, findViewByPosition returns null and nothing
            // happens.
            val view: View? = requireView().findViewById<RecyclerView>(R.id.rv_rating_scale)?.layoutManager?.findViewByPosition(position)
            view?.let {
                // calculateDistanceToFinalSnap returns the x and y offsets to the centre; only x
                // is used because the list is horizontal.
                val snapDistance: IntArray? = requireView().findViewById<RecyclerView>(R.id.rv_rating_scale)?.layoutManager?.let { layoutManager -> mLinearSnapHelper.calculateDistanceToFinalSnap(layoutManager, view) }
                requireView().findViewById<RecyclerView>(R.id.rv_rating_scale)!!.smoothScrollBy(snapDistance?.get(0)?:0, 0)
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: updateViews needs mLayoutManager from setupRecyclerView, the layout
        // listener must be registered before the first layout, and the scroll listener uses
        // mLinearSnapHelper.
        setupRecyclerView()
        setupLayoutListener()
        updateViews()
        setupScrollListener()
    }

    companion object {
        /**
         * Null values are left out of the bundle, so the fragment falls back to scale 3, starting
         * value 0 and N/A false.
         */
        fun newInstance(selectedValue: Int?, scaleValue: Int?, lowerLimitText: String?, upperLimitText: String?, isNA:Boolean?, margin: Float): RatingScaleFragment {
            val fragment = RatingScaleFragment()
            val bundle = Bundle()
            selectedValue?.apply { bundle.putInt("SELECTED_VALUE",this) }
            scaleValue?.apply { bundle.putInt("SCALE_VALUE",this) }
            bundle.putString("LOWER_LIMIT_TEXT",lowerLimitText)
            bundle.putString("UPPER_LIMIT_TEXT",upperLimitText)
            isNA?.apply { bundle.putBoolean("IS_NA",this) }
            bundle.putFloat("MARGIN", margin)
            fragment.arguments = bundle
            return fragment
        }
    }
}
