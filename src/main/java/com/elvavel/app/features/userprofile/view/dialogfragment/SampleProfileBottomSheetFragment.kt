package com.elvavel.app.features.userprofile.view.dialogfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.base.viewmodel.BaseBottomSheetDialogFragment
import com.elvavel.app.features.userprofile.model.sampleprofile.SampleProfileResponseObjectItem
import com.elvavel.app.features.userprofile.view.adapter.SampleProfileAdapter
import javax.inject.Inject

class SampleProfileBottomSheetFragment: BaseBottomSheetDialogFragment("SampleProfileBottomSheetFragment") {

    /**
     * Must be assigned before onViewCreated, or setupRecyclerView throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var rvAdapter: SampleProfileAdapter
    private lateinit var mBottomView: View
    /**
     * Holds the index of the dot currently shown as accent, and starts at 0 to match the first
     * item.
     */
    private var selectedIndex: Int = 0
    private var sampleItems = arrayListOf<SampleProfileResponseObjectItem>()

    /**
     * The old dot is greyed before the new one is filled, so when position equals selectedIndex
     * the dot still ends up accent.
     */
    private fun updateIndicator(position: Int) {
        // Remove fill from the previously selected indicator
        (requireView().findViewById<LinearLayout>(R.id.indicatorLayout).getChildAt(selectedIndex) as? ImageView)
            ?.setImageDrawable(ContextCompat.getDrawable(hostContext, R.drawable.layerlist_circle_fill_grey))

        // Apply fill to the selected indicator
        (requireView().findViewById<LinearLayout>(R.id.indicatorLayout).getChildAt(position) as? ImageView)
            ?.setImageDrawable(ContextCompat.getDrawable(hostContext, R.drawable.layerlist_circle_fill_accent))

        // Update selectedIndex to the current snapped item
        selectedIndex = position
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(hostContext).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        val snapHelper = LinearSnapHelper()

        requireView().findViewById<RecyclerView>(R.id.rvSampleProfile).apply {
            this.layoutManager = layoutManager
        }

        rvAdapter.setData(sampleItems)
        requireView().findViewById<RecyclerView>(R.id.rvSampleProfile).apply {
            onFlingListener = null // clear any existing fling listener before attaching the snap helper
        }
        requireView().findViewById<RecyclerView>(R.id.rvSampleProfile).scrollToPosition(0) // start at the first item
        // LinearSnapHelper.attachToRecyclerView throws if the RecyclerView already has a different
        // fling listener, so the listener is cleared first.
        snapHelper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rvSampleProfile))
        requireView().findViewById<RecyclerView>(R.id.rvSampleProfile).apply {
            adapter = rvAdapter
        }

        // Add scroll listener to update indicators dynamically
        requireView().findViewById<RecyclerView>(R.id.rvSampleProfile).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Use the SnapHelper to detect the snapped item once scrolling stops
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val snapView: View? = snapHelper.findSnapView(layoutManager)
                    val position: Int? = snapView?.let { layoutManager.getPosition(it) }
                    UiExtensions.logError("SampleProfileBottomSheetFragment", "Snapped Item Position:", "$position")
                    // With no snap view, for example on an empty list, the indicator falls back to
                    // position 0.
                    updateIndicator(position ?: 0) // Update the indicator based on the snapped item
                }
            }
        })
    }

    private fun createIndicators() {
        // With no items, no dots are added, and getChildAt(0) returns null, so the as? cast leaves
        // the accent fill unapplied.
        for (i in sampleItems.indices) {
            val dot = ImageView(hostContext).apply {
                id = i
                val padding: Int = DimensionUtils.dpToPx(hostContext, 2f) // Convert 2dp to pixels
                setPadding(padding, padding, padding, padding) // Set padding on all sides
                setImageDrawable(ContextCompat.getDrawable(hostContext, R.drawable.layerlist_circle_fill_grey))
            }

            requireView().findViewById<LinearLayout>(R.id.indicatorLayout).addView(dot)
        }

        // Set first page indicator as accent
        (requireView().findViewById<LinearLayout>(R.id.indicatorLayout).getChildAt(0) as? ImageView)
            ?.setImageDrawable(ContextCompat.getDrawable(hostContext, R.drawable.layerlist_circle_fill_accent))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return mActivity.layoutInflater.inflate(R.layout.layout_profile_samples, null)
            .also { mBottomView = it }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A sheet the system recreates gets its items back from the arguments.
        arguments?.getParcelableArrayList<SampleProfileResponseObjectItem>("sampleItems")?.let { sampleItems = it }
        // Apply snapping & indicators

        setupRecyclerView()
        // The first dot starts as accent, matching selectedIndex = 0 and the scroll to position 0.
        createIndicators()

        requireView().findViewById<ImageView>(R.id.closeButton)
            .setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        dismiss()
                    }
                })
    }

    /**
     * Must be called before the view is created. setupRecyclerView and createIndicators read
     * sampleItems only once, in onViewCreated, and later calls do not refresh the list or the
     * dots. They are kept in the arguments too, so a sheet recreated after rotation or process
     * restore shows them again.
     */
    fun setSampleItems(details: ArrayList<SampleProfileResponseObjectItem>){
        sampleItems = details
        arguments = Bundle().apply { putParcelableArrayList("sampleItems", details) }
    }




    override fun onDestroyView() {
        super.onDestroyView()
    }

}
