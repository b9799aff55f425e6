/*
 * Shows a home-page card of quick links loaded through QuickLinkViewModel, with a shimmer loader,
 * an empty state, an error layout and a "view all" link to QuickLinkActivity. The view model is
 * created in onCreate, and onViewCreated sets up the header, then the recycler view and its click
 * handler, and only then starts the first load, so the recycler field and adapter callback exist
 * when results arrive. The first load, retry and refresh all run through loadQuickLinks. Its
 * observer fills the shared quickLinks list, which refreshList and the item click handler then
 * read. Tapping an item downloads its file, or else opens its link in a custom tab.
 */
package com.elvavel.app.features.homepage.view.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.homepage.model.QuickLink
import com.elvavel.app.features.homepage.model.QuickLinkResponse
import com.elvavel.app.features.homepage.view.activity.QuickLinkActivity
import com.elvavel.app.features.homepage.view.adapter.HomeAdapter
import com.elvavel.app.features.homepage.view.fragment.base.HomePageBaseFragment
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.NonScrollableLayoutManager
import com.elvavel.app.viewmodel.QuickLinkViewModel
import javax.inject.Inject

/**
 * Open so a subclass can override setupEmptyView; TAG and TITLE are passed to the base fragment
 * constructor.
 */
open class QuicklinkFragment : HomePageBaseFragment(TAG,TITLE) {
    companion object {
        private val TAG: String = QuicklinkFragment::class.java.simpleName
        private val TITLE =  "Policies And Documents"
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var mQuickFragmentViewModel: QuickLinkViewModel
    private lateinit var mQuickLinkListRecyclerView: EmptyRecyclerView
    @Inject
    lateinit var mQuickLinkListAdapter: HomeAdapter
    /**
     * Replaced wholesale on each successful non-empty load; the click handler looks items up in it
     * by adapter position.
     */
    private val quickLinks: MutableList<QuickLink> = mutableListOf()
    /**
     * Holds the last LiveData that was observed, so the next load can detach its observers first;
     * only removeObservers is called on it, so a star projection is enough.
     */
    private var quickLinksLiveData: LiveData<*>? = null

    /**
     * "View all" is shown only when more than three links are held, e.g. 4 links make it visible
     * and 3 hide it.
     */
    private fun refreshList() {
        if (quickLinks.size <= 3) {
            requireView().findViewById<TextView>(R.id.home_component_view_all).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.home_component_view_all).visibility = View.VISIBLE
        }
        // The adapter is attached on the first successful load, with nested scrolling turned off;
        // later loads only notify the already attached adapter.
        if (mQuickLinkListRecyclerView.adapter != null) {
            mQuickLinkListAdapter.notifyDataSetChanged()
        } else {
            UiExtensions.logMessage(TAG, "Setting adapter after api call TodoFragment")
            mQuickLinkListAdapter.setQuickLinkItems(quickLinks)
            mQuickLinkListRecyclerView.adapter = mQuickLinkListAdapter
            mQuickLinkListRecyclerView.isNestedScrollingEnabled = false
        }

    }

    /**
     * Shows the empty layout with its icon and text and hides the list, for either null or empty
     * content.
     */
    private fun showEmptyState() {
        requireView().findViewById<View>(R.id.layout_list_empty_view).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.empty_img)
            .setImageDrawable(
                ContextCompat.getDrawable(
                    activity2,
                    R.drawable.vector_table_empty
                )
            )
        requireView().findViewById<TextView>(R.id.empty_tv).text =
            getString(R.string.home_page_policies_document_empty)
        requireView().findViewById<EmptyRecyclerView>(R.id.rv_list).visibility =
            View.GONE
    }

    private fun initViewModel() {
        mQuickFragmentViewModel = ViewModelProvider(this, viewModelFactory).get(
            QuickLinkViewModel::class.java
        )
    }

    /**
     * Shows and starts the shimmer and hides any earlier error before requesting data; every
     * result branch below hides the shimmer again.
     */
    private fun loadQuickLinks() {
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).visibility =
            View.VISIBLE
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).startShimmer()
        requireView().findViewById<View>(R.id.layout_list_exception_view).visibility = View.GONE
        // Each call (first load, retry, refresh) drops the previous observer and registers a new
        // one with the view's lifecycle as owner. If the view model returns null, nothing is
        // observed and the loader stays visible.
        quickLinksLiveData?.removeObservers(viewLifecycleOwner)
        mQuickFragmentViewModel.getQuickLinks(0, 4)?.also { quickLinksLiveData = it }?.observe(viewLifecycleOwner,
            Observer<Resource<QuickLinkResponse>?> { resource ->
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).visibility =
                    View.GONE
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).stopShimmer()
                // A null or errored resource gives the generic error layout. A status code other
                // than 1000 gives a server error that shows status desc. Code 1000 with null or
                // empty content gives the empty state. Only code 1000 with at least one item fills
                // the list.
                if (resource != null && !resource.isError) {
                    if (resource.data?.status?.code != null && resource.data?.status?.code == 1000) {
                        val content = resource.data?.responseObject?.content
                        if (content != null) {
                            if (content.isNotEmpty()) {
                                requireView().findViewById<EmptyRecyclerView>(R.id.rv_list).visibility =
                                    View.VISIBLE
                                // Clearing first makes the list hold exactly the latest content,
                                // e.g. 5 old items and 2 new ones leave 2.
                                quickLinks.clear()
                                quickLinks.addAll(content)
                                refreshList()
                            } else {
                                showEmptyState()
                            }
                        } else {
                            showEmptyState()
                        }
                    } else {
                        showErrorLayout(
                            requireView().findViewById(R.id.layout_list_exception_view),
                            resource.data?.status?.desc,
                            isServerError = true
                        )
                    }
                } else {
                    showErrorLayout(requireView().findViewById(R.id.layout_list_exception_view))
                }
            })
    }

    /**
     * Retry re-runs the full load, which also removes the previous observer.
     */
    override fun onRetry() {
        loadQuickLinks()
    }

    /**
     * Must run before loadQuickLinks, because refreshList reads mQuickLinkListRecyclerView and
     * that lateinit field is set here.
     */
    private fun setupRecyclerView() {
        mQuickLinkListRecyclerView =
            requireView().findViewById(R.id.rv_list)
        requireView().findViewById<EmptyRecyclerView>(R.id.rv_list).visibility =
            View.VISIBLE
        val mLayoutManager = NonScrollableLayoutManager(activity2)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        mQuickLinkListRecyclerView.layoutManager = mLayoutManager
        mQuickLinkListRecyclerView.addItemDecoration(
            DividerItemDecoration(
                activity2,
                mLayoutManager.orientation
            )
        )
        setupEmptyView()
        // The index must lie inside quickLinks and must not be NO_POSITION; getOrNull adds a
        // second bounds check. fileUrl takes precedence over linkUrl, and an item with neither
        // only logs the click event.
        mQuickLinkListAdapter.setOnItemClick { index ->
            if (quickLinks.size > index && index != RecyclerView.NO_POSITION) {
                logActionEvent("home_page_action", "item_click", "Policies and Documents")
                quickLinks.getOrNull(index)?.let { quickLink ->
                    if (quickLink.fileUrl != null) {
                        // Both URLs are resolved against the endpoint from baseUrlProvider before
                        // parsing, so relative paths from the response become full URIs.
                        AppController.instance.helper.downloadFile(
                            activity2,
                            Uri.parse(
                                UiExtensions.resolveApiUrl(
                                    quickLink.fileUrl,
                                    baseUrlProvider.provideBaseUrlEndPoint()
                                )
                            ), quickLink.name
                        )
                    } else {
                        if (quickLink.linkUrl != null) {
                            AppController.instance.helper.openInCustomTab(
                                activity2,
                                Uri.parse(
                                    UiExtensions.resolveApiUrl(
                                        quickLink.linkUrl,
                                        baseUrlProvider.provideBaseUrlEndPoint()
                                    )
                                ), "url"
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the empty-state icon to a 48dp square and fills in its text; subclasses can replace
     * this.
     */
    open fun setupEmptyView() {
        requireView().findViewById<ImageView>(R.id.empty_img).setImageDrawable(
            ContextCompat.getDrawable(
                context2, R.drawable.vector_table_empty
            )
        )
        val layoutParams = requireView().findViewById<ImageView>(R.id.empty_img).layoutParams
        layoutParams.width =
            DimensionUtils.dpToPx(activity2, 48f)
        layoutParams.height =
            DimensionUtils.dpToPx(activity2, 48f)
        // Assigning the params back and requesting layout makes the new size take effect on an
        // ImageView that is already laid out.
        requireView().findViewById<ImageView>(R.id.empty_img).layoutParams = layoutParams
        requireView().findViewById<ImageView>(R.id.empty_img).requestLayout()
        requireView().findViewById<TextView>(R.id.empty_tv).text =
            resources.getString(R.string.home_page_policies_document_empty)
    }

    /**
     * The header title is set from resources, and the "view all" click opens the full quick link
     * screen.
     */
    private fun setupHeader() {
        requireView().findViewById<TextView>(R.id.tv_home_component_title).text =
            activity2.getString(R.string.home_page_policies_document_title)
        requireView().findViewById<TextView>(R.id.home_component_view_all)
            .setOnClickListener { openQuickLinkActivity() }
    }

    private fun openQuickLinkActivity() {
        val intent = Intent(activity2, QuickLinkActivity::class.java)
        // With SINGLE_TOP, an instance of QuickLinkActivity already on top of the task is reused
        // instead of stacking a new one.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
    }

    /**
     * The view model is obtained here with this fragment as owner, so the same instance survives
     * view recreation and exists before onViewCreated starts loading.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_home_single_list, container, false)
    }

    /**
     * Shimmer animation is stopped while paused and restarted on resume; visibility is left
     * unchanged.
     */
    override fun onPause() {
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).stopShimmer()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).startShimmer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupHeader()
        setupRecyclerView()
        loadQuickLinks()
    }

    /**
     * Hides error, empty state and "view all" before reloading. INVISIBLE keeps the list's space
     * in the layout while the shimmer shows.
     */
    override fun onDataRefreshed() {
        requireView().findViewById<View>(R.id.layout_list_exception_view).visibility  = View.GONE
        requireView().findViewById<EmptyRecyclerView>(R.id.rv_list).visibility = View.INVISIBLE
        requireView().findViewById<View>(R.id.layout_list_empty_view).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.home_component_view_all).visibility = View.GONE
        loadQuickLinks()

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
