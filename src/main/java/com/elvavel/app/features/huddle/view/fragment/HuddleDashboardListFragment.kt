/*
 * Shows huddles with the ACTIVE status as a paged list that can be pulled to refresh and sorted,
 * and opens a huddle or the user's profile on tap. Every request goes through the view model's
 * getHuddleList with a page number, a filter and that status, and this code observes the LiveData
 * result. A first-page fetch replaces huddleList and resets page, while loadNextPage appends to
 * the same list; after the first bind the adapter is only notified of changes. Failures show a
 * snackbar or the empty-state view, tagged with a name that the two retry callbacks use to choose
 * which request to repeat.
 */
package com.elvavel.app.features.huddle.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.features.sorting.view.SortBottomSheetDialogFragment
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.ui.EntitlementChecker
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.logError
import com.elvavel.app.base.util.logEvent
import com.elvavel.app.base.util.setSafeOnClickListener
import com.elvavel.app.base.util.showDialogFragment
import com.elvavel.app.features.huddle.model.HuddleListContent
import com.elvavel.app.features.huddle.model.HuddleListFilterParam
import com.elvavel.app.huddle.types.SortMode
import com.elvavel.app.features.huddle.view.activity.HuddleDashboardActivty
import com.elvavel.app.huddle.adapter.HuddleListAdapter
import com.elvavel.app.huddle.viewmodel.HuddleListViewModel
import com.elvavel.app.features.userprofile.view.activity.UserProfileActivity
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.SpacingItemDecoration
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_dashboard_huddle_list.*

class HuddleDashboardListFragment : BaseFragment(
    TAG
) {
    private lateinit var mHuddleDashboardListViewModel: HuddleListViewModel
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var entitlementHelper: EntitlementChecker

    @Inject
    lateinit var adapter: HuddleListAdapter



    companion object {
        private val TAG: String = HuddleDashboardListFragment::class.java.simpleName
    }

    // Set true when a swipe-refresh or sort fetch fails and false when a next-page fetch fails;
    // onSnackRetryWithName reads it to decide whether a retry shows the refresh spinner again. A
    // successful fetch does not clear it.
    private var swipeRefreshing = false
    private var huddleList: MutableList<HuddleListContent?> = mutableListOf()
    // Last page index asked for by next-page loading. It is raised before each next-page request,
    // lowered again on failure so a retry asks for the same page, and reset to 0 after a
    // first-page success.
    private var page: Int = 0
    private var activeStatus = "ACTIVE"
    private var snackbar: Snackbar? = null
    private val initialPage = 0
    // fetchFilter is the filter behind the list on screen. sortFilter holds a pending sort choice
    // and replaces fetchFilter only when its fetch succeeds, so a failed sort leaves fetchFilter
    // as it was.
    private var fetchFilter: HuddleListFilterParam? = HuddleListFilterParam()
    private var sortFilter: HuddleListFilterParam? = HuddleListFilterParam()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dashboard_huddle_list,container,false)
    }

    // initViewModel must run before fetchHuddleList, which calls the view model. The loader shown
    // here is hidden when the first result arrives.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViewModel()
        bindUserProfile()
        setupRecyclerView()
        setupHeader()
        setupSwipeRefresh()
        rv_custom_loader.visibility = View.VISIBLE
        fetchHuddleList(initialPage)
    }

    // Appends one page to huddleList. The caller has already raised page; on any failure this
    // lowers it again, so a retry through ++page asks for the same page.
    private fun loadNextPage(page:Int) {
        snackbar?.takeIf { it.isShown }?.dismiss()
        adapter.loading = true

        mHuddleDashboardListViewModel.getHuddleList(page,fetchFilter,activeStatus).observe(this, Observer { resource ->
            adapter.loading = false
            if (resource!=null && !resource.isError) {
                val status = resource.data?.status
                if (status != null && status.code == 1000) {
                    val result=resource.data?.responseObject?.content
                    // Read before adding, so it is the position where the new rows start: a count
                    // of 10 and 10 new rows announces an insert of 10 rows starting at 10.
                    val currentSize = adapter.itemCount
                    result?.let { huddleList.addAll(it) }
                    updateLoadMoreState(result)
                    if (result.isNullOrEmpty() ) {
                        adapter.notifyItemRemoved(currentSize)
                    } else {
                        adapter.notifyItemRangeInserted(currentSize, result.size)
                    }
                } else {
                    // this.page is needed because the parameter page shadows the field.
                    this.page--
                    swipeRefreshing = false
                    snackbar= showSnackbar(
                        parentView = huddle_list_root_view,
                        message = resource.data?.status?.desc,
                        tag = "FetchNextPage"
                    )
                }
            } else {
                this.page--
                swipeRefreshing = false
                snackbar= showSnackbar(
                    parentView = huddle_list_root_view,
                    message = getString(R.string.unable_to_load_data),
                    tag = "FetchNextPage"
                )
            }
        })
    }

    // Maps a request's tag to its filter: "sortFilterList" selects the pending sort filter, while
    // "fetchList", null or any other tag falls back to fetchFilter.
    private fun resolveFilter(context: String?): HuddleListFilterParam? = when (context) {
        "sortFilterList" -> sortFilter
        "fetchList"  -> fetchFilter
        else -> fetchFilter
    }

    // Loads the first page and replaces the list. context picks the filter and becomes the tag of
    // any snackbar or empty view, which lets a retry reuse the same filter. isSwipeRefresh decides
    // whether a failure shows a snackbar over the current rows or the empty-state view.
    private fun fetchHuddleList(pageNo:Int,isSwipeRefresh:Boolean = false,context:String? = "fetchList") {
        adapter.loading = true
        snackbar?.dismissSnackbar()
        huddle_layout_list_exception_view.visibility = View.GONE
        val filter = resolveFilter(context)
        if (isSwipeRefresh)
            logError(TAG,"pageNo : $pageNo", "SwipeToRefresh", lifecycle.currentState)
        else
            logError(TAG,"pageNo : $pageNo", "GetInitialData", lifecycle.currentState)
        mHuddleDashboardListViewModel.getHuddleList(pageNo,filter,activeStatus).observe(this, Observer { resource ->
            rv_custom_loader.visibility = View.GONE
            val swipeRefreshLayout = huddle_list_swipe_refresh
            if (swipeRefreshLayout.isRefreshing) {
                huddle_list_swipe_refresh.isRefreshing = false
            }
            adapter.loading = false

            if (resource != null && !resource.isError) {
                if(resource.data?.status?.code ==1000){
                    // The filter that produced a successful result becomes the current one
                    if (filter != fetchFilter) fetchFilter = filter
                    huddleList.clear()
                    huddleList.addAll(resource.data?.responseObject?.content ?: emptyList())
                    // Resets paging so the next onRetry asks for page 1.
                    page = 0
                    // Called with the whole list, which at this point holds only the first page.
                    updateLoadMoreState(huddleList)
                    bindAdapter()
                    updateSortVisibility(huddleList)
                }else{
                    // A swipe or sort failure keeps the existing rows and reports through a
                    // snackbar. An initial load has nothing to show, so it gets the empty-state
                    // view with the server's description.
                    if (isSwipeRefresh) {
                        swipeRefreshing = true
                        snackbar = showSnackbar(
                            parentView = huddle_list_root_view,
                            message = resource.data?.status?.desc
                                ?: getString(R.string.something_went_wrong),
                            tag = context
                        )
                    }else{
                        showEmptyView(
                            emptyView = huddle_layout_list_exception_view,
                            message =resource.data?.status?.desc,
                           tag = context
                        )
                    }
                }
                }else {
                    if (isSwipeRefresh) {
                        swipeRefreshing = true
                        snackbar= showSnackbar(
                            parentView = huddle_list_root_view,
                            tag = context
                        )
                    } else {
                        showEmptyView(
                            huddle_layout_list_exception_view,
                            tag = context
                        )
                    }
                }
        })
    }

    private fun setupSwipeRefresh() {
        huddle_list_swipe_refresh.setColorSchemeResources(
            R.color.colorAccent
        )
        // Pull-to-refresh always restarts from page 0 with fetchFilter.
        huddle_list_swipe_refresh.setOnRefreshListener {
            huddle_layout_list_exception_view.visibility = View.GONE
            fetchHuddleList(
                0,
                true)
        }
    }
    private fun setupHeader() {
        huddle_list_sort.setSafeOnClickListener {
            showSortSheet()
        }
        huddle_user_view.setOnClickListener {
            val intent = Intent(getActivity2(), UserProfileActivity::class.java)
            intent.putExtra("Id", customPreference.getLong("userId"))
            startActivity(intent)

        }
    }

    private fun setupRecyclerView() {
        huddle_list.layoutManager = LinearLayoutManager(getActivity2(), LinearLayoutManager.VERTICAL, false)
       setupEmptyView()
        huddle_list.setEmptyStateToRecyclerView(view = huddle_layout_list_empty_view)
        huddle_list.addItemDecoration(SpacingItemDecoration(getHelper().dpToPx(getActivity2(), 8f).toInt()))
        // onRetry raises page before the request and loadNextPage lowers it again on failure.
        // Clicks at position -1 are ignored because openHuddle indexes huddleList directly.
        adapter.setCallbacks(
            onRetry = {
                page += 1
                loadNextPage(page)
            },
            onItemClick = { position ->
                if (position != -1) {openHuddle(position)

            } })
    }

    // A page with fewer than 10 items is the last one, so the footer is hidden
    private fun updateLoadMoreState(result: List<HuddleListContent?>?) {
        // Reset first so that a full page shows the footer again after an earlier short page hid
        // it. For example, 10 items keep it, while 9 items or a null result hide it.
        adapter.hideFooter = false
        if ((result?.size ?: 0) < 10) {
            adapter.hideFooter = true
        }
    }

    private fun openHuddle(position:Int) {
        val intent = Intent(getActivity2(), HuddleDashboardActivty::class.java)
        intent.putExtra("HUDDLE_ID", huddleList[position]?.huddleId)
        intent.putExtra("HUDDLE_NAME", huddleList[position]?.huddleName)
        // SortMode.valueOf needs the type string to equal a SortMode constant name exactly and
        // throws otherwise. A null type just leaves the extra out.
        huddleList[position]?.huddleType?.let {
            intent.putExtra("HUDDLE_TYPE", SortMode.valueOf(it))
        }
        startActivity(intent)
    }

    private fun bindAdapter() {
        // The list is handed to the adapter only on the first bind. Later results reach the view only through
        // notifyDataSetChanged.
        if(huddle_list.adapter !=null){
            adapter.notifyDataSetChanged()
        }else{
            adapter.huddles = huddleList
            huddle_list.adapter = adapter
        }
    }

    private fun setupEmptyView() {
        empty_tv.text = resources.getString(R.string.huddle_list_empty)
        empty_iv.setImageDrawable(ContextCompat.getDrawable(getActivity2(), R.drawable.ic_no_active_huddle))
    }

    private fun bindUserProfile() {
        // Users with any product entitlement get no profile header. Others see the stored
        // USER_OBJECT's image and name, which stay unset when there is no profile.
        if(entitlementHelper.hasAnyProduct()){
            huddle_user_view.visibility = View.GONE
        }else {
            huddle_user_view.visibility = View.VISIBLE
            val user = customPreference.getObject(
                "USER_OBJECT",
                User::class.java
            )
            if (user?.userProfile != null) {
                huddle_dashboard_user_image.bindUserProfile(
                    user.userProfile?.profileImg,
                    user.userProfile?.name,
                    getHelper()
                )
                huddle_dashboard_user_name.text = user.userProfile!!.name
            }
        }
    }

    private fun updateSortVisibility(list: List<HuddleListContent?>?) {
        if (list.isNullOrEmpty()) {
            huddle_list_sort.visibility = View.GONE
        } else {
            huddle_list_sort.visibility = View.VISIBLE
        }
    }


    private fun initViewModel() {
        val provider = viewModelFactory
        mHuddleDashboardListViewModel = ViewModelProvider(this, provider)[HuddleListViewModel::class.java]
    }

    fun showSortSheet() {
        // The sheet marks the sort index of the filter now on screen, not a pending choice whose
        // fetch failed.
        val sheet = SortBottomSheetDialogFragment.newInstance(
            sortItems = mHuddleDashboardListViewModel.getSortOptions(),
            selectedValue = fetchFilter?.sortingIndex
        )
        showDialogFragment(sheet, childFragmentManager, "SortBottomSheetDialogFragment")
        // The new filter is a copy of fetchFilter built from the view model's query for the chosen
        // index and the index itself. It is fetched as a swipe refresh, so a failure keeps the
        // current rows and shows a snackbar; fetchFilter changes only once that request succeeds.
        sheet.setOnItemSelected { selectedIndex ->
            sheet.dismiss()
            rv_custom_loader.visibility =View.VISIBLE
            sortFilter = fetchFilter?.copy(
                mHuddleDashboardListViewModel.getSortQuery(selectedIndex),
                selectedIndex
            )
            logEvent(TAG,"Sorting Applied")
            fetchHuddleList(0,true, "sortFilterList")
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


        // Refetches page 0 with name as the request context, so "sortFilterList" retries with
        // sortFilter and any other value retries with fetchFilter.
        override fun onRetryWithName(name: String?) {
            rv_custom_loader.visibility = View.VISIBLE
            fetchHuddleList(0, context = name)
        }

        // Dispatches on the snackbar tag. First-page tags repeat fetchHuddleList, as a swipe
        // refresh with its spinner when the failed attempt was one. "FetchNextPage" reloads the
        // page that failed. Nothing happens when no snackbar is held or the tag is unknown.
        override fun onSnackRetryWithName(name: String?) {
            when(name){
                "fetchList", "sortFilterList"->{
                    if(snackbar != null){
                        if (swipeRefreshing) {
                            logError(
                                TAG,
                                "SnackBar RetryClick", "SwipeToRefresh", lifecycle.currentState
                            )
                            huddle_list_swipe_refresh.isRefreshing = true
                            fetchHuddleList(0, swipeRefreshing,name)
                        } else
                            fetchHuddleList(0, context = name)
                    }}
                "FetchNextPage"->{
                    if(snackbar != null) {
                        logError(
                            TAG,
                            "SnackBar RetryClick", "FetchNextPage", lifecycle.currentState)
                        // ++page undoes the decrement loadNextPage made on failure: a failed page
                        // 3 left page at 2, and this asks for 3 again.
                        loadNextPage(++page)
                    }
                }

            }
        }



}
