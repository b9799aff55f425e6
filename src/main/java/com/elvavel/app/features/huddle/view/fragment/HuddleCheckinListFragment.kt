/*
 * Shows a paged list of user check-ins in a swipe-to-refresh RecyclerView and lets the user open,
 * nudge or mark an entry absent. Pages come from UserCheckInViewModel as LiveData of Resource; the
 * fragment holds the rows in checkIns and tells the adapter about each change. The first page
 * loads whenever the view model's params LiveData emits, and later pages load when the adapter
 * fires its loadMore callback. Errors show a retryable snackbar when rows are already shown or on
 * a refresh, and otherwise a full exception view. Per-row changes that the view model collects in
 * dataById are pushed into adapter rows when dataChangedLiveData emits.
 */
package com.elvavel.app.features.huddle.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.model.CommonContentModelList
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.huddle.model.HuddleUserCheckInContentItem
import com.elvavel.app.features.huddle.model.HuddleUserCheckInResponse
import com.elvavel.app.features.huddle.model.UserCheckInParams
import com.elvavel.app.huddle.types.HuddleView
import com.elvavel.app.huddle.types.ObjectiveStatus
import com.elvavel.app.features.huddle.view.activity.HuddleCheckinDetailActivity
import com.elvavel.app.huddle.adapter.CheckInListAdapter
import com.elvavel.app.huddle.viewmodel.UserCheckInViewModel
import com.elvavel.app.notification.model.HuddleCheckInNotificationModel
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.SpacingItemDecoration

import java.util.Calendar
import java.util.TimeZone
import javax.inject.Inject

/**
 * Open so that subclasses can override setupRecyclerView, observeParams, observeUpdates and
 * refreshAdapter. Those subclasses can also read checkIns.
 */
open class HuddleCheckinListFragment : BaseFragment(TAG) {

    /**
     * Read by initViewModel during onCreate, so it must be injected before then.
     */
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Receives its listeners in setupRecyclerView and its items in refreshAdapter. After that it
     * gets only notify, setEndReached, setEmptyHidden and updateItem calls.
     */
    @Inject lateinit var mHuddleCheckInListAdapter: CheckInListAdapter

    private lateinit var mHuddleCheckinListVM: UserCheckInViewModel

    /**
     * The last snackbar passed to setSnackbar. New fetches and actions dismiss it first.
     * onSnackRetryWithName acts only while it is non-null.
     */
    private var snackbar: Snackbar? = null

    /**
     * Index of the last page requested. loadMore increments it before loadNextPage runs, and a
     * failed page decrements it again. A successful full fetch or a params change resets it to 0.
     * Example: pages 0 and 1 are loaded, loadMore sets 2, and the request fails. The value goes
     * back to 1, so a snackbar retry asks for page 2 again.
     */
    private var page = 0
    /**
     * Chooses what a snackbar retry does. It is set true when a full-list error shows as a
     * snackbar, so retry reloads from page 0. It is set false when a next-page error occurs, so
     * retry asks for the next page instead.
     */
    private var isRefreshing = false
    /**
     * Only read, and only in refreshAdapter, where it is handed to the adapter with the items.
     */
    private var huddleView = HuddleView.LIST

    /**
     * Rows shown by the list; entries may be null. It is cleared and refilled in place. After the
     * adapter is attached, every change must be followed by a notify call on the adapter.
     */
    protected val checkIns = mutableListOf<HuddleUserCheckInContentItem?>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before the view exists. The params and update observers are attached later, in
        // onViewCreated.
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_huddle_checkin_list, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The recycler setup comes first so the adapter listeners and the empty view exist before
        // the params observer can start a fetch.
        setupRecyclerView()
        setupSwipeRefresh()
        observeParams()
        observeUpdates()
    }

    /**
     * A swipe hides any exception view and reloads page 0 as a refresh call. Because of that, a
     * failure then shows a snackbar, not the full-screen exception view.
     */
    private fun setupSwipeRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
            ?.setColorSchemeResources(R.color.colorAccent)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.setOnRefreshListener(
            object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    requireView().findViewById<View>(R.id.layout_list_exception_view).visibility = View.GONE
                    fetchCheckInList(0, true)

                }
            }
        )
    }

    /**
     * The view model is scoped to the parent fragment when nested, otherwise to the activity.
     * Other fragments under the same owner therefore share its params, data and dataById.
     */
    private fun initViewModel() {
        if (parentFragment != null) {
            mHuddleCheckinListVM =
                ViewModelProvider(requireParentFragment(), viewModelFactory).get(
                    UserCheckInViewModel::class.java
                )
        } else {
            mHuddleCheckinListVM =
                ViewModelProvider(baseActivity, viewModelFactory).get(
                    UserCheckInViewModel::class.java
                )
        }

        // Called on every onCreate of this fragment.
        mHuddleCheckinListVM.registerForNotifications()
    }

    /**
     * Read once, on first use, from the stored "USER_OBJECT" preference. Its id may be null and is
     * passed to getUserCheckIn as it is.
     */
    val currentUser by lazy { (customPreference.getObject("USER_OBJECT", User::class.java)) }

    /**
     * Reloads the whole list from the given page. A status code of 1000 replaces checkIns and
     * redraws. An error or any other code picks one of two outputs: a snackbar when this is a
     * refresh or rows already exist, otherwise the exception view. The tag is carried into the
     * snackbar or exception view so the matching retry callback can tell which request to repeat.
     */
    private fun fetchCheckInList(
        page: Int,
        isRefreshCall: Boolean = false,
        tag: String? = "fetchList",
    ) {
        // Clears the previous snackbar so its retry action does not outlive the new request.
        snackbar?.let {
            UiExtensions.dismissSnackbar(it)
        }
        requireView().findViewById<View>(R.id.layout_list_exception_view).visibility = View.GONE
        mHuddleCheckinListVM.getUserCheckIn(
            page,
            currentUser?.id
        ).observe(
            this,
            object : Observer<Resource<HuddleUserCheckInResponse>> {
                override fun onChanged(resource: Resource<HuddleUserCheckInResponse>?) {
                    val swipeRefreshLayout =
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
                    // Stops the pull-to-refresh spinner on any result, success or failure.
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing) {
                        swipeRefreshLayout.isRefreshing = false
                    }
                    // Clears the flag that loadNextPage sets while a page is in flight. It also
                    // hides the loader that onRetryWithName shows.
                    mHuddleCheckInListAdapter.setEndReached(false)
                    requireView().findViewById<View>(R.id.rv_custom_loader).visibility = View.GONE
                    if (resource == null || resource.isError) {
                        // Snackbar path: retry goes through onSnackRetryWithName, and isRefreshing
                        // makes it reload page 0.
                        if (isRefreshCall || checkIns.isNotEmpty()) {
                            isRefreshing = true

                            val snackBarView: RelativeLayout =
                                requireView().findViewById(R.id.list_fragment_root)
                            setSnackbar(
                                createSnackbar(
                                    snackBarView,
                                    tag = tag
                                )
                            )
                        } else {
                            // Nothing is on screen and this was not a refresh, so the full
                            // exception view is shown. Its retry reaches onRetryWithName.
                            val exceptionLayout =
                                requireView().findViewById<View>(R.id.layout_list_exception_view)
                            showExceptionView(
                                exceptionLayout,
                                tag = tag
                            )
                        }
                    } else {
                        // The request succeeded but the status code is not 1000. The status desc
                        // is shown when present, otherwise the generic message.
                        if (resource.data?.status?.code != 1000) {
                            if (isRefreshCall || checkIns.isNotEmpty()) {
                                isRefreshing = true
                                val snackBarView: RelativeLayout =
                                    requireView().findViewById(R.id.list_fragment_root)
                                setSnackbar(
                                    createSnackbar(
                                        snackBarView,
                                        resource.data?.status?.desc
                                            ?: getString(R.string.something_went_wrong),
                                        tag = tag,
                                        isServerError = true
                                    )
                                )
                            } else {
                                val exceptionLayout =
                                    requireView().findViewById<View>(R.id.layout_list_exception_view)
                                showExceptionView(
                                    exceptionLayout,
                                    message = resource.data?.status?.desc,
                                    isServerError = true,
                                    tag = tag
                                )
                            }
                        } else {
                            // The list is rebuilt from this response, so paging restarts from page
                            // 0.
                            this@HuddleCheckinListFragment.page = 0
                            checkIns.clear()
                            resource.data?.responseObject?.content?.let {
                                checkIns.addAll(
                                    it
                                )
                            }
                            // Passes the response's last flag to the adapter. On a null response
                            // object it passes false.
                            updateEmptyHidden(resource.data?.responseObject)
                            refreshAdapter()
                        }
                    }
                }
            }
        )
    }


    /**
     * Appends one page to checkIns; the caller has already advanced page. setEndReached(true)
     * marks a load as in progress until the response arrives. On success the new rows are inserted
     * after oldSize. Example: with 20 rows and 10 new ones, notifyItemRangeInserted(20, 10). An
     * empty page notifies removal at oldSize instead.
     */
    private fun loadNextPage(page: Int) {
        if (snackbar?.isShown == true) {
            snackbar?.dismiss()
        }
        mHuddleCheckInListAdapter.setEndReached(true)
        mHuddleCheckinListVM.getUserCheckIn(
            page,
            currentUser?.id
        ).observe(
            this,
            object : Observer<Resource<HuddleUserCheckInResponse>> {
                override fun onChanged(resource: Resource<HuddleUserCheckInResponse>?) {
                    mHuddleCheckInListAdapter.setEndReached(false)
                    if (resource == null || resource.isError) {
                        // Rolls page back so that a snackbar retry, which increments it, asks for
                        // the same page again.
                        this@HuddleCheckinListFragment.page -= 1
                        isRefreshing = false
                        val snackBarView: RelativeLayout =
                            requireView().findViewById(R.id.list_fragment_root)
                        setSnackbar(
                            createSnackbar(
                                snackBarView,
                                getString(R.string.unable_to_load_data),
                                tag = "fetchList"
                            )
                        )
                    } else {
                        val resp = resource.data
                        if (resp?.status?.code == 1000) {
                            val content = resp.responseObject?.content

                            // Taken from the adapter before addAll, so it is the position where
                            // the new rows start.
                            val oldSize = mHuddleCheckInListAdapter.itemCount
                            content?.let { checkIns.addAll(it) }

                            updateEmptyHidden(resource.data?.responseObject)
                            if (!content.isNullOrEmpty()) {
                                mHuddleCheckInListAdapter.notifyItemRangeInserted(oldSize, content.size)
                            } else {
                                mHuddleCheckInListAdapter.notifyItemRemoved(oldSize)
                            }
                        } else {
                            // A non-1000 status is treated like a transport error: page is rolled
                            // back and a retry snackbar is shown.
                            this@HuddleCheckinListFragment.page -= 1
                            isRefreshing = false
                            val snackBarView: RelativeLayout =
                                requireView().findViewById(R.id.list_fragment_root)
                            setSnackbar(
                                createSnackbar(
                                    snackBarView,
                                    resource.data?.status?.desc,
                                    tag = "fetchList",
                                    isServerError = true
                                )
                            )
                        }
                    }
                }
            }
        )
    }

    /**
     * Position must be a valid index into checkIns. The row is passed to the detail screen under
     * the "details" extra.
     */
    private fun openCheckInDetail(position: Int) {
        val intent = Intent(baseActivity, HuddleCheckinDetailActivity::class.java)
        intent.putExtra("details", checkIns[position])
        startActivity(intent)
    }

    /**
     * Publishes the row's current id, comment count, reactions, state and last nudge time, keyed
     * by its id, as a GLOBAL_NOTIFICATION_EDIT. Called after markAbsent or sendNudge changes the
     * row in place.
     */
    private fun postCheckInNotification(adapterPosition: Int) {
        notificationServer.postNotification(
            "GLOBAL_HUDDLE_CHECKIN_MODULE",
            "GLOBAL_HUDDLE_CHECKIN_LIST_WORKFLOW",
            checkIns[adapterPosition]?.id,
            HuddleCheckInNotificationModel(
                checkIns[adapterPosition]?.id,
                checkIns[adapterPosition]?.commentCount,
                checkIns[adapterPosition]?.reactions,
                checkIns[adapterPosition]?.checkInState,
                checkIns[adapterPosition]?.lastNudgeTimestamp
            ),
            "GLOBAL_NOTIFICATION_EDIT"
        )
    }

    /**
     * Fills the text and image of the view that EmptyRecyclerView shows when the list has no rows.
     */
    private fun setupEmptyView() {
        requireView().findViewById<TextView>(R.id.empty_tv).text =
            resources.getString(R.string.attendance_no_data)
        requireView().findViewById<ImageView>(R.id.empty_iv).setImageDrawable(
            ContextCompat.getDrawable(
                baseContext,
                R.drawable.vector_table_empty
            )
        )
    }

    /**
     * The adapter gets true only when the page reports last; a null content or flag gives false.
     */
    fun updateEmptyHidden(content: CommonContentModelList<HuddleUserCheckInContentItem>?) {
        mHuddleCheckInListAdapter.setEmptyHidden(content?.last ?: false)
    }

    /**
     * Sets up the layout, the empty state, 8dp spacing and the adapter callbacks. It does not
     * attach the adapter; refreshAdapter does that after the first successful fetch.
     */
    open fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rv_list).layoutManager =
            LinearLayoutManager(
                baseContext,
                RecyclerView.VERTICAL,
                false
            )
        setupEmptyView()
        requireView().findViewById<EmptyRecyclerView>(R.id.rv_list).setEmptyStateToRecyclerView(
            requireView().findViewById(
                R.id.layout_list_empty_view
            )
        )

        requireView().findViewById<EmptyRecyclerView>(R.id.rv_list).addItemDecoration(
            SpacingItemDecoration(
                helper
                    .dpToPx(baseContext, 8f).toInt()
            )
        )

        // loadMore increments page before calling loadNextPage, which matches the rollback on
        // failure. The three emoji callbacks do nothing here.
        mHuddleCheckInListAdapter.setListeners(
            loadMore = { page++; loadNextPage(page) },
            itemPosition = { pos ->
                openCheckInDetail(pos)
            },
            nudgeClickPosition = { pos ->
                if (pos != RecyclerView.NO_POSITION) sendNudge(pos)
            },
            absentClickPosition = { pos ->
                if (pos != RecyclerView.NO_POSITION) markAbsent(pos)
            },
            imageViewEmojiPosition = {},
            emojiTagItemPosition = { _, _ -> },
            emojiTagItemLongPress = { },
        )
    }

    /**
     * Calls getCheckInSummary for the row's user and check-in. It counts as a success only when
     * the status code is 1000 and commonResponseObject is true. Then it shows the success message,
     * sets the row's state to ABSENT in place and publishes the change. A code of 1000 with a
     * false object does nothing visible.
     */
    private fun markAbsent(position: Int) {
        snackbar?.dismiss()
        // Runs only when both the user id and the check-in id are present
        UiExtensions.safeLet(
            checkIns.getOrNull(position)?.userId,
            checkIns.getOrNull(position)?.id
        ) { userId, checkInId ->
            mHuddleCheckinListVM.getCheckInSummary(
                userId,
                checkInId
            )
                .observe(
                    this,
                    object : Observer<Resource<CommonResponse>> {
                        override fun onChanged(resource: Resource<CommonResponse>?) {
                            // Transport failures show the default snackbar. They use no tag, so no
                            // retry path in this class matches them.
                            if (resource == null || resource.isError) {
                                val snackBarView: RelativeLayout =
                                    requireView().findViewById(R.id.list_fragment_root)
                                setSnackbar(
                                    createSnackbar(
                                        snackBarView,
                                        isServerError = false
                                    )
                                )
                            } else {
                                if (resource.data?.status?.code == 1000) {
                                    if (resource.data?.commonResponseObject == true) {
                                        val snackbarView: RelativeLayout =
                                            requireView().findViewById<RelativeLayout>(R.id.list_fragment_root)
                                        showSnackbar(
                                            snackbarView,
                                            getString(R.string.huddle_user_mark_absent_success),
                                            1
                                        ).show()
                                        checkIns.getOrNull(position)?.let {
                                            it.checkInState = ObjectiveStatus.ABSENT
                                            postCheckInNotification(position)
                                        }
                                    }
                                } else {
                                    // A non-1000 status shows the server desc without a retry
                                    // button.
                                    val snackBarView: RelativeLayout =
                                        requireView().findViewById(R.id.list_fragment_root)
                                    setSnackbar(
                                        showApiExceptionOnSnackBar(
                                            snackBarView, resource.data?.status?.desc
                                                ?: getString(R.string.something_went_wrong),
                                            isKeyFromResource = true, showPlainMessage = true,
                                            showRetry = false
                                        )
                                    )
                                }
                            }
                        }
                    }
                )
        }
    }

    /**
     * Calls getCheckInDetails for the row's user and check-in, with the same success rule as
     * markAbsent. On success it stamps lastNudgeTimestamp with the current time and publishes the
     * row. Other outcomes show a snackbar without retry.
     */
    private fun sendNudge(position: Int) {
        snackbar?.dismiss()
        // Runs only when both the user id and the check-in id are present
        UiExtensions.safeLet(
            checkIns.getOrNull(position)?.userId,
            checkIns.getOrNull(position)?.id
        ) { userId, checkInId ->
            mHuddleCheckinListVM.getCheckInDetails(
                userId,
                checkInId
            ).observe(
                this,
                object : Observer<Resource<CommonResponse>> {
                    override fun onChanged(resource: Resource<CommonResponse>?) {
                        if (resource == null || resource.isError) {
                            val snackBarView: RelativeLayout =
                                requireView().findViewById(R.id.list_fragment_root)
                            setSnackbar(
                                createSnackbar(
                                    snackBarView,
                                    isServerError = false
                                )
                            )
                        } else if (resource.data?.status?.code == 1000) {
                            if (resource.data?.commonResponseObject == true) {
                                val snackBarView: RelativeLayout =
                                    requireView().findViewById(R.id.list_fragment_root)
                                showSnackbar(
                                    snackBarView,
                                    getString(R.string.huddle_nudge_sent_success),
                                    1
                                ).show()

                                checkIns.getOrNull(position)?.apply {
                                    // timeInMillis is epoch milliseconds, so the UTC zone does not
                                    // change the stored value.
                                    val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                                    lastNudgeTimestamp = calendar.timeInMillis
                                    postCheckInNotification(position)
                                }
                            }
                        } else {
                            val snackBarView: RelativeLayout =
                                requireView().findViewById(R.id.list_fragment_root)
                            setSnackbar(
                                showApiExceptionOnSnackBar(
                                    snackBarView,
                                    resource.data?.status?.desc ?: getString(R.string.something_went_wrong),
                                    isKeyFromResource = true, showPlainMessage = true,
                                    showRetry = false
                                )
                            )
                        }
                    }
                }
            )
        }
    }

    /**
     * Each emission, including a null one, resets paging and reloads page 0. Because LiveData
     * replays its current value to a new observer, a recreated view also reloads when params are
     * already set.
     */
    open fun observeParams() {
        mHuddleCheckinListVM.getParams().observe(
            viewLifecycleOwner,
            object : Observer<UserCheckInParams> {
                override fun onChanged(params: UserCheckInParams?) {
                    page = 0
                    fetchCheckInList(page)
                }
            }
        )
    }

    /**
     * Applies per-item changes collected in dataById unless flags.isRefreshRequired is true. A row
     * is updated when its id, as Long, is a key in dataById and the value is a
     * HuddleCheckInNotificationModel with an id. Example: key 42 matching row 3 leads to
     * updateItem(3, model).
     */
    open fun observeUpdates() {
        mHuddleCheckinListVM.dataChangedLiveData.observe(
            viewLifecycleOwner,
            object : Observer<Boolean?> {
                override fun onChanged(changed: Boolean?) {
                    if (mHuddleCheckinListVM.flags.isRefreshRequired != true) {
                        checkIns.forEachIndexed { i, item ->
                            val id = item?.id?.toLong()
                            if (id != null) {
                                if (mHuddleCheckinListVM.dataById.containsKey(id)) {
                                    val model =
                                        mHuddleCheckinListVM.dataById[id] as? HuddleCheckInNotificationModel
                                    model?.id?.toLong()?.let {
                                        mHuddleCheckInListAdapter.updateItem(i, model)
                                    }
                                }
                            }
                        }
                    }
                    // The map is cleared in both cases, so each collected change is applied at
                    // most once.
                    mHuddleCheckinListVM.dataById.clear()
                }
            }
        )
    }

    /**
     * On the first call the items are handed to the adapter and the adapter is attached. Later
     * calls only notify a full data change, since checkIns was refilled in place.
     */
    open fun refreshAdapter() {
        if (requireView().findViewById<RecyclerView>(R.id.rv_list).adapter != null) {
            mHuddleCheckInListAdapter.notifyDataSetChanged()
        } else {
            mHuddleCheckInListAdapter.setItems(checkIns, huddleView)
            requireView().findViewById<EmptyRecyclerView>(R.id.rv_list).adapter =
                mHuddleCheckInListAdapter
        }
    }

    /**
     * Stores the snackbar so later calls can dismiss it and onSnackRetryWithName can check it.
     */
    fun setSnackbar(snack: Snackbar?) {
        this@HuddleCheckinListFragment.snackbar = snack
    }


    /**
     * Retry from the exception view. It shows the loader, which the fetch observer hides again. It
     * then fetches page 0 as a non-refresh call, so another failure with no rows shows the
     * exception view again.
     */
    override fun onRetryWithName(tag: String?) {
        UiExtensions.logError(TAG, "onRetryButtonClick", tag, lifecycle.currentState)

        requireView().findViewById<View>(R.id.rv_custom_loader).visibility = View.VISIBLE
        fetchCheckInList(0, false, tag)
    }

    /**
     * Acts only for the "fetchList" tag while a snackbar is set. isRefreshing chooses between
     * reloading page 0 with the spinner shown and requesting the next page.
     */
    override fun onSnackRetryWithName(tag: String?) {
        val snackBar = snackbar
        if (tag == "fetchList" && snackBar != null) {
            if (isRefreshing) {
                UiExtensions.logError(TAG, "SnackBar RetryClick", "SwipeToRefresh", lifecycle.currentState)

                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.isRefreshing = true
                fetchCheckInList(0, true, tag = tag)
            } else {
                UiExtensions.logError(TAG, "SnackBar RetryClick", "FetchNextPage", lifecycle.currentState)

                page++
                loadNextPage(page)
            }
        }
    }

    /**
     * TAG is passed to BaseFragment and used in the retry log calls.
     */
    companion object {
        private val TAG = HuddleDashboardCheckInListFragment::class.java.simpleName
    }
}
