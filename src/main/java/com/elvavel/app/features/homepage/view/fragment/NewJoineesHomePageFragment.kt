/*
 * Shows a horizontal home-page strip of users who joined within the last month, plus a view-all
 * link and loading, empty and error states. onCreate builds the view models. onViewCreated sets up
 * the list and title, then calls startLoading, which shows the shimmer and asks the view model for
 * joinees. The observer in loadJoinees refills the joinees list and the adapter on success, or
 * shows an error. hasCachedList, set by onDataRefreshed, decides whether a failure shows a
 * snackbar over the rows already on screen or the full error view.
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
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.resetTimeToStartOfTheDay
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.homepage.view.adapter.NewJoineeAdapter
import com.elvavel.app.features.homepage.view.fragment.base.HomePageBaseFragment
import com.elvavel.app.features.people.view.activity.UsersHomeActivity
import com.elvavel.app.features.userprofile.view.activity.UserProfileActivity
import com.elvavel.app.viewmodel.NewJoineeViewModel as NewJoineeHomePageFragmentViewModel
import com.elvavel.app.people.viewmodel.VisibilityViewModel as PeopleActionViewModel
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import javax.inject.Inject

class NewJoineesHomePageFragment :
    HomePageBaseFragment(TAG, title) {
    /**
     * The adapter gets its click listener in initList, but is attached to the RecyclerView only by
     * the first successful refreshAdapter.
     */
    @Inject
    lateinit var mNewJoineeHomePageFragmentAdapter: NewJoineeAdapter
    private lateinit var mNewJoineeHomePageFragmentViewModel: NewJoineeHomePageFragmentViewModel
    private lateinit var mListRecyclerView: EmptyRecyclerView
    private var snackbar: Snackbar? = null
    /**
     * Set to true only when a refresh starts while rows are already shown. The next failure then
     * uses a snackbar instead of replacing the list, and clears the flag.
     */
    private var hasCachedList: Boolean = false
    /**
     * Holds the rows of the latest response with code 1000. It is cleared and refilled on each
     * such response, and openProfile indexes into it by adapter position.
     */
    private val joinees = ArrayList<UserDetails>()
    /**
     * Scoped to the activity, so setting its visible flag reaches whatever else in that activity
     * observes it.
     */
    private lateinit var peopleActionViewModel : PeopleActionViewModel

    companion object {
        private val TAG = NewJoineesHomePageFragment::class.java.simpleName
        private const val title = "New Joinees"
    }

    /**
     * Read from custom preferences once, on first use in openAllJoinees. When nothing is stored it
     * is null, and the bottom-nav check fails, so the activity route is taken.
     */
    private val entitlements: HashMap<String, Boolean>? by lazy {
        getCustomPreference().getObject("ENITLEMENT_ID", HashMap::class.java) as HashMap<String, Boolean>?
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewCreated, so the view model exists when startLoading first calls
        // loadJoinees.
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_home_page_list, container, false)
    }

    override fun onPause() {
        // Pauses the shimmer animation while the fragment is off screen; onResume starts it again.
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).stopShimmer()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).startShimmer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initList must come first, because refreshAdapter in the load observer reads the lateinit
        // mListRecyclerView.
        initList()
        bindTitle()
        startLoading(0)
        requireView().findViewById<TextView>(R.id.home_component_view_all).setOnClickListener {
            openAllJoinees()
        }
    }

    /**
     * With no rows yet, the list and view-all are hidden and the full shimmer load runs. With rows
     * present, they stay visible and the reload runs silently, marked as cached so a failure shows
     * only a snackbar.
     */
    override fun onDataRefreshed() {
        requireView().findViewById<View>(R.id.layout_list_exception_view).visibility = View.GONE
        requireView().findViewById<View>(R.id.layout_list_empty_view).visibility = View.GONE

        if (joinees.isEmpty()) {
            requireView().findViewById<EmptyRecyclerView>(R.id.rv_list).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.home_component_view_all).visibility = View.GONE
            startLoading(0)
        } else {
            hasCachedList = true
            loadJoinees(0)
        }
    }

    override fun onRetry() {
        // Triggered from the full error view and reloads with the shimmer showing.
        startLoading(0)
    }

    override fun onSnackRetry() {
        // Only dismisses the snackbar and does not start a new load.
        snackbar?.dismiss()
    }

    /**
     * size goes to the view model unchanged; every call here passes 0.
     */
    private fun startLoading(size: Int) {
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).visibility = View.VISIBLE
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).startShimmer()
        snackbar?.dismissSnackbar()
        loadJoinees(size)
    }

    private fun loadJoinees(size: Int) {
        // Whatever the outcome, the shimmer is hidden first. A null or isError result is handled
        // as a request failure, status code 1000 as success, and any other code as a server error
        // carrying its desc.
        mNewJoineeHomePageFragmentViewModel.getNewJoinees(size, getJoinedSinceMillis()).observe(this) { it ->
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).visibility = View.GONE
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).stopShimmer()
            if (it == null || it.isError) {
                if (hasCachedList) {
                    hasCachedList = false
                    snackbar = showSnackbar(requireView().findViewById<CardView>(R.id.home_page_fragment_root),
                        duration = Snackbar.LENGTH_LONG)
                }else {
                    showErrorView(requireView().findViewById<View>(R.id.layout_list_exception_view))
                }
            } else {
                when (it.data?.status?.code) {
                    1000 -> {
                        joinees.clear()
                        // If userList is null, joinees stays empty after clear. EmptyRecyclerView
                        // can then show the empty view, and view-all is hidden.
                        it.data?.responseObject?.userList?.let { list -> joinees.addAll(list) }
                        refreshAdapter()
                        updateViewAllVisibility()
                    }

                    else -> {
                        if (hasCachedList) {
                            hasCachedList = false
                            // Falls back to the generic string when the server sent no desc.
                            snackbar = showSnackbar(requireView().findViewById<CardView>(R.id.home_page_fragment_root),
                                message = it.data?.status?.desc ?: getString(R.string.something_went_wrong), duration = Snackbar.LENGTH_LONG, isServerError = true)
                        }else {
                            showErrorView(requireView().findViewById<View>(R.id.layout_list_exception_view),
                                message = it.data?.status?.desc, isServerError = true)
                        }
                    }
                }
            }
        }
    }
    /**
     * Start of today, moved back one calendar month. For example, 15 March becomes 15 February at
     * the day start. Calendar clamps the day, so 31 March becomes the last day of February.
     */
    private fun getJoinedSinceMillis(): Long {
        val now = Calendar.getInstance()
        now.resetTimeToStartOfTheDay()
        now.add(Calendar.MONTH, -1)
        return now.timeInMillis
    }
    private fun bindTitle() {
        // Hides the dots row, which this strip does not use, and shows the title text.
        requireView().findViewById<LinearLayout>(R.id.sample_profile_recycler_dots).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_home_component_title).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_home_component_title).text = getString(R.string.home_page_new_joinees)
    }

    private fun initList() {
        mListRecyclerView = requireView().findViewById(R.id.rv_list)
        val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        mListRecyclerView.layoutManager = layoutManager
        bindEmptyState()
        // Registers the empty layout so EmptyRecyclerView can swap to it when the adapter holds no
        // items.
        mListRecyclerView.setEmptyStateToRecyclerView(requireView().findViewById(R.id.layout_list_empty_view))
        setupItemClick();
    }

    private fun openProfile(position: Int) {
        val intent = Intent(mActivity, UserProfileActivity::class.java)
        // position comes from the adapter, which is filled from this same list, so it indexes
        // joinees directly. The user id is passed under the "Id" extra.
        val user = joinees[position]
        intent.putExtra("Id", user?.userId)
        startActivity(intent)
    }
    private fun openAllJoinees() {
        // When the bottom-nav entitlement is on, the shared visible flag is set instead of
        // starting an activity. Otherwise UsersHomeActivity opens SINGLE_TOP, using the title
        // constant as the extra key.
        if(entitlements?.get("ENABLE_MOBILE_BOTTOM_NAV") == true){
            peopleActionViewModel.visible.value = true
        }else{
            val intent =  Intent(mActivity, UsersHomeActivity::class.java)
            intent.putExtra(title, "UsersListScreen")
            intent.putExtra("NEW_JOINEE_NAVIGATION", true)
            intent.flags =  Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
        }

    }

    private fun setupItemClick() {
        // Each tap logs an analytics event and then opens that user's profile.
        mNewJoineeHomePageFragmentAdapter.onItemClickListener = { position ->
            logActionEvent("home_page_action", "item_click", "New Joinees")
            openProfile(position)
        }

    }


    private fun updateViewAllVisibility() {
        // The link appears only when at least one joinee was returned.
        if (joinees.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.home_component_view_all).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.home_component_view_all).visibility = View.GONE
        }
    }

    private fun refreshAdapter() {
        // The first call hands the adapter the joinees list and attaches it. Later calls only
        // notify it, since the list was refilled in place.
        if (mListRecyclerView.adapter != null) {
            mNewJoineeHomePageFragmentAdapter.notifyDataSetChanged()
        } else {
            mNewJoineeHomePageFragmentAdapter.users = joinees
            mListRecyclerView.adapter = mNewJoineeHomePageFragmentAdapter
        }

    }

    private fun bindEmptyState() {
        val emptyImage = requireView().findViewById<ImageView>(R.id.empty_img)
        emptyImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_new_joinees))
        val layoutParams = emptyImage.layoutParams
        // 48dp is converted to pixels for the activity's density, and width and height are both
        // set, so the icon is square.
        layoutParams.width = DimensionUtils.dpToPx(mActivity, 48f)
        layoutParams.height = DimensionUtils.dpToPx(mActivity, 48f)
        emptyImage.layoutParams = layoutParams
        emptyImage.requestLayout()
        val emptyMessage = requireView().findViewById<TextView>(R.id.empty_tv)
        emptyMessage.text = resources.getString(R.string.home_page_no_joinees)

    }

    private fun initViewModel() {
        // The joinee view model is scoped to this fragment, while the people view model is scoped
        // to the activity and shared.
        mNewJoineeHomePageFragmentViewModel= ViewModelProvider(this, viewModelFactory)[NewJoineeHomePageFragmentViewModel::class.java]
        peopleActionViewModel = ViewModelProvider(mActivity, viewModelFactory)[PeopleActionViewModel::class.java]
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
