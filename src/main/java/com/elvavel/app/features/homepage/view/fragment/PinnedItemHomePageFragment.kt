/*
 * Shows a home page card of pinned items: it fetches a preview page from PinnedPreviewViewModel,
 * keeps only the entity types the user is entitled to, and lists them in a non-scrolling
 * RecyclerView. onCreate builds the view model and registers it for notifications. onViewCreated
 * then sets up the list, sets the title, loads the items and starts observing data-change events,
 * in that order. The pinnedItems list is shared with the adapter, and tapping an item opens its
 * detail screen. The item's more action sends a pin request; on success it posts a delete
 * notification for that item and reloads the card.
 */
package com.elvavel.app.features.homepage.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.ui.EntitlementChecker
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.viewmodel.PinnedPreviewViewModel
import com.elvavel.app.features.announcement.view.activity.AnnouncementDetailActivity
import com.elvavel.app.features.homepage.model.PinRequestBody
import com.elvavel.app.features.homepage.model.PinnedItem
import com.elvavel.app.features.homepage.model.PinnedItemNotificationModel
import com.elvavel.app.features.homepage.view.activity.PinnedItemActivity
import com.elvavel.app.features.homepage.view.adapter.PinnedItemAdapter
import com.elvavel.app.features.homepage.view.fragment.base.HomePageBaseFragment
import com.elvavel.app.features.ideate.challenge.view.activity.ChallengeDetailActivity
import com.elvavel.app.features.ideate.idea.view.activity.IdeaDetailActivity
import com.elvavel.app.utils.EntityType
import com.elvavel.app.utils.NonScrollableLayoutManager
import javax.inject.Inject

class PinnedItemHomePageFragment : HomePageBaseFragment(TAG, TITLE) {

    companion object {
        /**
         * TAG and TITLE are companion values so they can be passed to the HomePageBaseFragment
         * constructor before the instance exists.
         */
        private val TAG: String? = PinnedItemHomePageFragment::class.java.simpleName
        private val TITLE: String? = "Pinned Items"
        /**
         * Used as the request code by both openChallenge and openIdea.
         */
        private const val REQUEST_CODE_CHALLENGE_DETAIL = 1012
        /**
         * The status code in the response body that counts as success; a null or different code is
         * shown as a server error with the server's description.
         */
        private const val REQUEST_SUCCEEDED = 1000
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mPinnedItemHomePageAdapter: PinnedItemAdapter

    /**
     * Assigned in setupRecyclerView, and updateList reads it, so the list must be set up before
     * any load completes; onViewCreated keeps that order.
     */
    private lateinit var mListRecyclerView: EmptyRecyclerView
    lateinit var mPinnedItenHomePageFragmentViewModel: PinnedPreviewViewModel
    private var selectedPosition: Int? = null
    /**
     * Holds the last error snackbar from pinItem so the next pin attempt can dismiss it before
     * starting.
     */
    private var snackbar: Snackbar? = null
    @Inject
    lateinit var entitlementHelper: EntitlementChecker

    /**
     * Mutated in place rather than reassigned, because the adapter receives this instance on the
     * first updateList and later refreshes only call notifyDataSetChanged.
     */
    private var pinnedItems: MutableList<PinnedItem> = ArrayList()

    private fun loadPinnedItems() {
        // The shimmer loader is shown while the request runs and hidden again as soon as any
        // response arrives, success or not.
        view?.findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader)?.visibility = View.VISIBLE
        view?.findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader)?.startShimmer()
        val mLiveData = mPinnedItenHomePageFragmentViewModel.getPinnedPreview(0)

        mLiveData.observe(this, Observer { response ->
            view?.findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader)?.visibility = View.GONE
            view?.findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader)?.stopShimmer()
            // A null or error response shows the exception view with default text instead of
            // touching the list.
            if (response == null || response.isError) {
                view?.findViewById<View>(R.id.layout_list_exception_view)?.let { showEmptyView(it) }
                return@Observer
            }

            val statusCode = response?.data?.status?.code
            // For example, a code of 1000 passes on, while a code such as 500 or a missing status
            // shows the exception view with status.desc as its message.
            if (statusCode == null || statusCode != REQUEST_SUCCEEDED) {
                view?.findViewById<View>(R.id.layout_list_exception_view)?.let {
                    showEmptyView(
                        it,
                        message = response.data?.status?.desc,
                        isServerError = true
                    )
                }
                return@Observer
            }

            val responseObject = response.data?.responseObject

            val content = responseObject?.content

            // A null content shows the empty state and leaves the current list as it is. An empty
            // content clears the list, hides View all and also shows the empty state.
            if (content == null) {

                showEmptyState()
            } else if (content.size > 0) {
                pinnedItems.clear()
                for(pinnedItem in content){
                    // Announcements need the announcement entitlement, while ideas and challenges
                    // both need the ideate entitlement, and any other type is dropped. For
                    // example, content of [ANNOUNCEMENT, IDEA] with ideate disabled keeps only the
                    // announcement.
                    if((pinnedItem.entityType == EntityType.ANNOUNCEMENT.value && entitlementHelper.isAnnouncementEnabled()) ||
                        (pinnedItem.entityType == EntityType.IDEA.value && entitlementHelper.isIdeateEnabled() ) ||
                        (pinnedItem.entityType == EntityType.CHALLENGE.value && entitlementHelper.isIdeateEnabled() )){
                        pinnedItems.add(pinnedItem)
                    }
                }

                updateList()

                // View all appears only when the server reports more than three items in total.
                // For example, 4 shows it, while 3 leaves it INVISIBLE so it still takes its
                // space. A missing total falls through to showEmptyState.
                responseObject?.totalElements?.let {
                    if (it > 3) {
                        showViewAll()
                    } else {
                        view?.findViewById<TextView>(R.id.home_component_view_all)?.visibility = View.INVISIBLE
                    }
                } ?: run {
                    showEmptyState()
                }
            } else {
                pinnedItems.clear()
                updateList()
                view?.findViewById<TextView>(R.id.home_component_view_all)?.visibility = View.INVISIBLE
                showEmptyState()
            }
        })
    }

    private fun setupTitle() {
        view?.findViewById<TextView>(R.id.tv_home_component_title)?.visibility = View.VISIBLE
        view?.findViewById<LinearLayout>(R.id.sample_profile_recycler_dots)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.tv_home_component_title)?.text = getString(R.string.home_page_pinned_title)


    }

    private fun setupRecyclerView() {

        // The non-null assertions rely on this running from onViewCreated, after the view exists.
        mListRecyclerView = view!!.findViewById(R.id.rv_list)
        val layoutManager = NonScrollableLayoutManager(activity!!)
        mListRecyclerView.layoutManager = layoutManager
        mListRecyclerView.addItemDecoration(
            DividerItemDecoration(context, layoutManager.orientation)
        )

        // The empty view's image and text are set up before it is handed to the EmptyRecyclerView.
        setupEmptyView()
        mListRecyclerView.setEmptyStateToRecyclerView(view!!.findViewById(R.id.layout_list_empty_view))

        // Callbacks are attached here, once, when the list is set up.
        setupAdapterCallbacks()

    }

    /*
    * Open Announcement detail activity
    * */
    private fun openAnnouncement(id: Long?) {
        val intent = Intent(activity, AnnouncementDetailActivity::class.java)
        intent.putExtra("Id", id)
        startActivity(intent)
    }

    /*
    * Open Challenge detail activity
    * */
    private fun openChallenge(id: Long?) {
        val intent = Intent(activity, ChallengeDetailActivity::class.java)
        intent.putExtra("Id", id)
        // Challenge and idea details are opened for a result, while announcements use plain
        // startActivity.
        startActivityForResult(intent, REQUEST_CODE_CHALLENGE_DETAIL)
    }
    /*
   * Open Idea detail activity
   * */

    private fun openIdea(id: Long?) {
        val intent = Intent(activity, IdeaDetailActivity::class.java)
        intent.putExtra("Id", id)
        startActivityForResult(intent, REQUEST_CODE_CHALLENGE_DETAIL)
    }

    /*
   * Open the full pinned items list
   * */
    private fun openPinnedList() {
        val intent = Intent(activity, PinnedItemActivity::class.java)

        startActivity(intent)
    }

    /*
    * Handle item click event
    * */
    private fun onItemClick(position: Int) {

        // getOrNull makes a stale or out-of-range position do nothing, and an entity type that
        // matches none of the three branches also opens nothing.
        if (pinnedItems.getOrNull(position)?.entityType == EntityType.ANNOUNCEMENT.value) {
            openAnnouncement(pinnedItems.getOrNull(position)?.entityId)
        } else if (pinnedItems.getOrNull(position)?.entityType == EntityType.IDEA.value) {
            openIdea(pinnedItems.getOrNull(position)?.entityId)
        } else if (pinnedItems.getOrNull(position)?.entityType == EntityType.CHALLENGE.value) {
            openChallenge(pinnedItems.getOrNull(position)?.entityId)
        }
    }


    private fun observeDataChanges() {
        // Observed with viewLifecycleOwner so the observer is removed with the view. A reload
        // happens only when flags.isRefreshRequired is true, but dataById is cleared on every
        // emission.
        mPinnedItenHomePageFragmentViewModel.dataChangedLiveData.observe(viewLifecycleOwner, Observer {
            val notificationFlag = mPinnedItenHomePageFragmentViewModel.flags.isRefreshRequired
            if (notificationFlag == true) {
                loadPinnedItems()
            }

             mPinnedItenHomePageFragmentViewModel.dataById.clear()
        })
    }

    private fun notifyPinnedChange(pinnedItemId:Long,pinnedItemType:String) {
        // The model is built with a false flag and posted under the pinned module's home-list
        // workflow as a delete notification, keyed by the item's id.
        val updatedPinnedItem =    PinnedItemNotificationModel(pinnedItemId,pinnedItemType, false)
        getNotificationServer().postNotification("GLOBAL_PINNED_MODULE", "GLOBAL_PINNED_HOME_LIST_WORKFLOW",pinnedItemId,
            updatedPinnedItem, "GLOBAL_NOTIFICATION_DELETE")
    }

    private fun setupAdapterCallbacks() {

        // The first callback does nothing. The second ignores position -1, which is RecyclerView's
        // NO_POSITION, then logs the click and opens the item.
        mPinnedItemHomePageAdapter.setCallbacks(
            {

            },
            { position ->
                if (position != -1) {
                    logActionEvent(
                        "home_page_action",
                        "item_click",
                        "Pin Items"
                    )

                    onItemClick(position)
                }
            })
        mPinnedItemHomePageAdapter.setOnMoreClick { position ->
            selectedPosition = position
            // The item's id and type are passed together to letIfBothNotNull, whose lambda hands
            // them to pinItem.
            pinnedItems.getOrNull(position)?.entityId.letIfBothNotNull(pinnedItems.getOrNull(position)?.entityType){ id, type ->
                pinItem(id,type)
            }
        }
    }

    private fun updateList() {
        // The first call gives the adapter the shared list and attaches it. After that the adapter
        // is already attached and only needs notifying.
        if (mListRecyclerView.adapter != null) {

            mPinnedItemHomePageAdapter.notifyDataSetChanged()
        } else {

            mPinnedItemHomePageAdapter.setItems(pinnedItems)
            mListRecyclerView.adapter = mPinnedItemHomePageAdapter
        }
    }

    /**
     * Retrying simply repeats the full load, including the shimmer.
     */
    override fun onRetry() {
        loadPinnedItems()


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model is created here so it already exists when onViewCreated starts loading
        // and observing.
        initViewModel()

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_home_page_list, container, false)
    }

    override fun onPause() {
        // The shimmer animation is stopped while paused and restarted on resume, so it does not
        // animate off screen.
        view?.findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader)?.stopShimmer()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        view?.findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader)?.startShimmer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupTitle()
        loadPinnedItems()
        observeDataChanges()
    }

    /*
    * Reset the list views and reload
    * */
    override fun onDataRefreshed() {
        // Hides the list, the exception and empty views, and View all before reloading, so stale
        // content is not shown while the request runs.
        view?.findViewById<ViewGroup>(R.id.rv_list)?.visibility = View.INVISIBLE

        view?.findViewById<View>(R.id.layout_list_exception_view)?.visibility = View.GONE
        view?.findViewById<View>(R.id.layout_list_empty_view)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.home_component_view_all)?.visibility = View.GONE
        loadPinnedItems()
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

    private fun setupEmptyView() {
        view?.findViewById<ImageView>(R.id.empty_img)?.setImageDrawable(
            ContextCompat.getDrawable(
                context!!,
                R.drawable.ic_pin_item
            )
        )
        var params: ViewGroup.LayoutParams? = view?.findViewById<ImageView>(R.id.empty_img)?.layoutParams
        // Sets the empty-state icon to 48dp square in pixels for the current density, then
        // requests a layout so the new size takes effect.
        params?.width = DimensionUtils.dpToPx(activity!!, 48f)
        params?.height = DimensionUtils.dpToPx(activity!!, 48f)

        view?.findViewById<ImageView>(R.id.empty_img)?.layoutParams = params

        view?.findViewById<ImageView>(R.id.empty_img)?.requestLayout()

        view?.findViewById<TextView>(R.id.empty_tv)?.text =
            resources.getString(R.string.home_page_empty_pinned_items)

    }

    /*
    * Show view all button
    * */
    private fun showViewAll() {
        view?.findViewById<TextView>(R.id.home_component_view_all)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.home_component_view_all)?.setOnClickListener {

            openPinnedList()
        }
    }


    /*
    * show empty view
    * */
    private fun showEmptyState() {

        view?.findViewById<EmptyRecyclerView>(R.id.rv_list)?.visibility = View.GONE
        view?.findViewById<View>(R.id.layout_list_empty_view)?.visibility = View.VISIBLE
    }

private fun pinItem(pinnedItemId:Long,pinnedItemType:String) {

    // A snackbar left over from a failed attempt is dismissed before the new request starts.
    if (snackbar != null) {
        dismissSnackbar(snackbar!!)
    }

    // The progress bar is hidden as soon as any response arrives, before the response is checked.
    showProgressBar()
    mPinnedItenHomePageFragmentViewModel.pinItem(PinRequestBody(pinnedItemId,pinnedItemType))
        .observe(
            this,
            Observer { response ->
                hideProgressBar()
                if (response == null || response.isError) {
                    // A null or error response shows a short snackbar with default text and tag
                    // ACTION_PIN_ITEM.
                    snackbar = showSnackbar(
                        view!!.findViewById<CardView>(R.id.home_page_fragment_root),
                        duration = Snackbar.LENGTH_SHORT,
                        tag = "ACTION_PIN_ITEM"
                    )
                    return@Observer
                }
                val statusCode = response?.data?.status?.code
                if (statusCode == null || statusCode != REQUEST_SUCCEEDED) {
                    // A non-success status shows the server's description as a server-error
                    // snackbar with the same tag.
                    snackbar = showSnackbar(
                        view!!.findViewById<CardView>(R.id.home_page_fragment_root),
                        message = response.data?.status?.desc,
                        isServerError = true,
                        duration = Snackbar.LENGTH_SHORT,
                        tag = "ACTION_PIN_ITEM"
                    )
                    return@Observer
                }

                // Only after a successful response is the change posted as a notification and the
                // card reloaded from the server.
                notifyPinnedChange(pinnedItemId,pinnedItemType)
                loadPinnedItems()
            }
        )


}
    private fun initViewModel() {
        this.mPinnedItenHomePageFragmentViewModel = ViewModelProvider(
            this,
            viewModelFactory
        ).get(PinnedPreviewViewModel::class.java)
        // Registration happens right after the view model is obtained, so it is in place before
        // dataChangedLiveData is observed in onViewCreated.
        mPinnedItenHomePageFragmentViewModel.registerForNotifications()
    }

}
