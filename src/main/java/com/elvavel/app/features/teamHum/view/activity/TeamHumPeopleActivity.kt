/*
 * Lets the user pick people for a team, either by searching the server or by filtering a preset
 * list, and returns the picks as the activity result. onCreate injects dependencies and gets the
 * view model, then reads the intent extras. It then wires both toolbars, the confirm button, the
 * strip of picked users (type 2 only) and the result list. Type 1 shows the preset users and
 * filters them locally as text changes. Other types load the first server page, rerun the search
 * on each query, and fetch further pages through the adapter's first callback. selectedUsers is
 * seeded from the extras and mirrored into the view model's selectedUsers, and it is what the
 * confirm button sends back.
 */
package com.elvavel.app.features.teamHum.view.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewAnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.SearchObservables
import com.elvavel.app.base.util.addOnTextChangedListener
import com.elvavel.app.base.util.hideKeyboard
import com.elvavel.app.base.util.logMessage
import com.elvavel.app.base.util.showKeyboard
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.adapters.AddPeopleAdapter
import com.elvavel.app.features.teamHum.model.TeamHumSearchUserResponse
import com.elvavel.app.features.teamHum.model.UserSearchContent
import com.elvavel.app.adapters.AddPeopleAdapter as TeamHumAddPeopleAdapter
import com.elvavel.app.adapters.AddedPeopleAdapter
import com.elvavel.app.features.teamHum.viewmodel.UserSearchViewModel as TeamHumPeopleViewModel
import com.elvavel.app.preference.PreferenceStore
import dagger.android.AndroidInjection
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_people.*

class TeamHumPeopleActivity : BaseActivity(TAG), SearchObservables.ClearListDataCallback {


    // Passed to the BaseActivity constructor and used as the tag for log messages.
    companion object {
        private val TAG = TeamHumPeopleActivity::class.java.simpleName
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    // Only touched in preloadSelectedResults; the result list itself is given
    // mTeamHumSearchPeopleAdapter.
    @Inject
    lateinit var mPeopleSearchAdapter: AddPeopleAdapter

    // Read for "userId" on every server search.
    @Inject
    lateinit var mCustomPreference: PreferenceStore<Any>

    // Adapter of rv_people_search_selected; the search adapter's add and remove callbacks feed it.
    @Inject
    lateinit var mTeamHumPeopleSelectedAdapter: AddedPeopleAdapter

    @Inject
    lateinit var mTeamHumSearchPeopleAdapter: TeamHumAddPeopleAdapter

    // Assigned in initLogoutViewModel, which must run before readIntentExtras writes to its
    // selectedUsers.
    lateinit var teamHumPeopleViewModel: TeamHumPeopleViewModel

    // loadPeopleList sends the current value, which starts at 0, and performSearch pre-increments
    // it, so the first extra page requested is 1. searchPeople sets it back to 0 after a new
    // query.
    private var pageNumber = 0

    // 1 means local filtering of the preset users with no paging; 2 shows the picked strip, its
    // count and removal; any other value searches the server.
    private var peopleType: Int = 0

    // count, message and restrictedUsers are only forwarded to the search adapter's setData.
    private var count: Int = 0

    // getLong gives 0 when the key is absent, so this stays null only without extras; searches
    // then send 0.
    private var teamId: Long? = null

    private var message: String? = null

    private var restrictedUsers: List<UserSearchContent>? = null

    private var searchTitle: String? = null

    // Elements may be null; this list feeds the count label, the remove handler and the returned
    // result.
    private var selectedUsers = mutableListOf<UserSearchContent?>()

    // applySearchResponse appends each server page here, and searchPeople clears it for a new
    // query.
    private var searchResults = mutableListOf<UserSearchContent>()

    // Output of the local filter used by type 1.
    private var searchedUsers = mutableListOf<UserSearchContent>()

    // Rebuilt from selectedUsers each time the confirm button is pressed.
    private var assigneeItems = mutableListOf<AssigneeResponseListItem>()

    private fun setupToolbar()
    {
        with(toolbar) {
            setNavigationIcon(R.drawable.ic_close_white)
            setNavigationOnClickListener { onBackPressed() }
            inflateMenu(R.menu.menu_search)
            setOnMenuItemClickListener { menuItem ->
                if (menuItem.itemId == R.id.action_search) {
                    // Circular reveal needs API 21, so older devices just swap the two toolbars'
                    // visibility.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // One action plus an overflow places the circle's center near the search
                        // icon.
                        animateToolbarReveal(search_toolbar, 1, true, true)
                    } else {
                        search_toolbar.visibility = View.VISIBLE
                        toolbar.visibility = View.GONE
                    }
                    et_search_toolbar.showKeyboard()
                }
                // Every menu click is reported as handled, including items other than search.
                true
            }
        }
        updateSearchTitle()
    }

    private fun updateSearchTitle() {
        tv_profile_search_title.text = searchTitle ?: getString(R.string.title_assigned_to)
        // The count label is shown only for type 2, and updateSelectedCount checks that
        // visibility, so the count is a no-op for other types.
        if (peopleType != 2) {
            tv_profile_search_selected_count.visibility = View.GONE
        } else {
            tv_profile_search_selected_count.visibility = View.VISIBLE
        }
    }

    private fun updateSearchAdapter() {
        with(rv_people_search_result)
        {
            // The first call attaches the adapter; later calls redraw every row.
            if (adapter == null) {
                adapter = mTeamHumSearchPeopleAdapter
            } else {
                mTeamHumSearchPeopleAdapter.notifyDataSetChanged()
            }
        }

    }

    private fun setupSearchAdapter() {
        with(mTeamHumSearchPeopleAdapter) {
            viewMode = peopleType
            setData(searchResults, count, message, restrictedUsers)
            selection = teamHumPeopleViewModel
            // The first callback asks for the next page unless type is 1, whose list is local. The
            // second takes a user out of the strip, and the third adds one and scrolls the strip
            // to its end.
            setCallbacks(
                {
                    if (peopleType != 1)
                        performSearch()

                },
                { _, user ->

                    mTeamHumPeopleSelectedAdapter.removeUser(user)
                    updateSelectedCount()
                },
                { _, user ->

                    mTeamHumPeopleSelectedAdapter.addUser(user)
                    updateSelectedCount()
                    // With 3 picked users this scrolls to position 2, the last one.
                    rv_people_search_selected.smoothScrollToPosition(selectedUsers.size - 1)

                })
        }

    }

    // A page with fewer than 10 entries sets hideAddItem; a null response counts as 0, so it sets
    // the flag too. For example, 7 results set it, while 10 clear it. Entries are appended rather
    // than replacing earlier pages.
    private fun applySearchResponse(response: TeamHumSearchUserResponse?) {

        val people = response?.responseObject?.content
        mTeamHumSearchPeopleAdapter.hideAddItem = false
        if ((people?.size ?: 0) < 10) {
            mTeamHumSearchPeopleAdapter.hideAddItem = true
        }
        if (people != null) {
            searchResults.addAll(people)
        }
        // markSelected receives the page as a nullable list, or null when the response carried no
        // content.
        teamHumPeopleViewModel.markSelected(people?.toMutableList<UserSearchContent?>())
    }

    private fun setupSelectedAdapter(selectedUsers: MutableList<UserSearchContent?>) {
        with(rv_people_search_selected)
         {
             // Data is handed over only when the adapter is first attached; later calls just
             // redraw.
             if (adapter != null) {
                 mTeamHumPeopleSelectedAdapter.notifyDataSetChanged()
             } else {
                 mTeamHumPeopleSelectedAdapter.setData(selectedUsers)
                 rv_people_search_selected.adapter = mTeamHumPeopleSelectedAdapter
             }
        }

    }

    private fun setupEmptyView() {
        layout_empty_people_view.run {
            findViewById<ImageView>(R.id.empty_iv).setImageDrawable(
                ContextCompat.getDrawable(this@TeamHumPeopleActivity, R.drawable.layout_empty_people_view)
            )
            findViewById<TextView>(R.id.empty_tv).text = getString(R.string.empty_assignee)
        }
    }

    private fun setupSearchToolbar() {
        // Logs when either the search toolbar or its clear button is missing
        search_toolbar?.let {
            search_toolbar.setNavigationIcon(R.drawable.ic_back)
            search_toolbar?.setNavigationOnClickListener {
                // The query is cleared before the search toolbar is hidden.
                et_search_toolbar.setText("")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    animateToolbarReveal(search_toolbar, 1, true, false)
                } else {
                    search_toolbar.visibility = View.GONE
                    toolbar.visibility = View.VISIBLE
                }
                et_search_toolbar.hideKeyboard()
            }
            // The clear icon is shown only while the field holds text.
            et_search_toolbar.addOnTextChangedListener { s, _, _, _ ->
                iv_clear_search?.visibility =
                    if (s?.length == 0) View.GONE else View.VISIBLE
            }

            iv_clear_search?.setOnClickListener { et_search_toolbar.setText("") }
        } ?: TAG.logMessage("Search Toolbar is NULL")
    }

    private fun updateSelectedCount() {
        if (tv_profile_search_selected_count.visibility == View.VISIBLE) {
            tv_profile_search_selected_count.text =
                getString(R.string.people_search_selected_count, selectedUsers.size)
        }
    }

    private fun buildAssigneeItems() {
        // A null user still yields an item, with all three fields null.
        for (user in selectedUsers) {
            assigneeItems.add(
                AssigneeResponseListItem(
                    name = user?.name,
                    profileImg = user?.profileUrl,
                    userId = user?.userId
                )
            )

        }
    }

    private fun performSearch() {
        // Requests the next page for the current query. pageNumber rises even when the request
        // fails.
        teamHumPeopleViewModel.searchUsersOnServer(
            mCustomPreference.getLong("userId"),
            teamId ?: 0,
            et_search_toolbar?.text?.toString() ?: "",
            ++pageNumber
        )
            ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe({

                // The old item count is the start of the inserted range. For example, with 10 rows
                // and a 10-item page this calls notifyItemRangeInserted(10, 10); an empty page
                // calls notifyItemRemoved(10) instead.
                val prevPosition = mTeamHumSearchPeopleAdapter.itemCount
                applySearchResponse(it)

                if (it?.responseObject?.content.isNullOrEmpty()) {
                    mTeamHumSearchPeopleAdapter.notifyItemRemoved(prevPosition)
                } else {
                    if (it != null) {
                        it.responseObject?.content?.let { content ->
                            mTeamHumSearchPeopleAdapter.notifyItemRangeInserted(
                                prevPosition,
                                content.size
                            )
                        }
                    }
                }
            }, {
                // Failures are only logged, and the list stays as it was.
                timber.log.Timber.e(it.message)
            })
    }

    private fun readIntentExtras() {
        // Without extras every field keeps its default and nothing is preselected.
        intent?.extras?.let {

            peopleType = it.getInt("PeopleType", 0)
            // COUNT defaults to 0 when absent.
            count = it.getInt("COUNT")
            message = it.getString("MESSAGE")
            searchTitle = it.getString("peopleSearchTitle")
            val assigneeItems = it.getParcelableArrayList<UserSearchContent>("selectedAssigneeList")
            restrictedUsers =
                it.getParcelableArrayList("restrictedAssigneeList")
            if (assigneeItems != null) {
                selectedUsers.addAll(assigneeItems)
                updateSelectedCount()

                // The view model gets the same users so it can mark them in search results.
                teamHumPeopleViewModel.selectedUsers.addAll(assigneeItems)
            }

            teamId = it.getLong("TeamId")
        }
    }

    private fun preloadSelectedResults() {
        // Type 1 starts the list with the non-null preset users.
        searchResults.addAll(selectedUsers.filterNotNull())
        mPeopleSearchAdapter.hideAddItem = true
        updateSearchAdapter()
    }

    @SuppressLint("CheckResult")
    private fun loadPeopleList() {
        // First page with an empty query; pageNumber is still 0 here.
        teamHumPeopleViewModel.searchUsersOnServer(
            mCustomPreference.getLong(
                "userId"
            ), teamId ?: 0, resources.getString(R.string.empty_string), pageNumber
        )
            ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
                applySearchResponse(it)
                // A full redraw is used here, unlike the range insert in performSearch.
                updateSearchAdapter()
            }, {
                timber.log.Timber.e(it.message)
            })
    }

    private fun initLogoutViewModel() {
        // The view model comes from the injected factory and is scoped to this activity.
        teamHumPeopleViewModel = ViewModelProvider(this, viewModelFactory).get(
            TeamHumPeopleViewModel::class.java
        )

    }

    private fun setupConfirmButton() {
        // showFloatingButton runs just before this in onCreate, so the listener is always set.
        if (fab_people_search.visibility == View.VISIBLE) {
            fab_people_search.setOnClickListener {
                val intent = Intent()
                // Converts each selected user into a result item. The list is cleared first, so
                // each user is sent back once.
                assigneeItems.clear()
                buildAssigneeItems()
                // The same key as the input extra is used, but the list holds
                // AssigneeResponseListItem rather than UserSearchContent.
                intent.putParcelableArrayListExtra("selectedAssigneeList", ArrayList(assigneeItems))
                setResult(Activity.RESULT_OK, intent)
                // If the search toolbar is open, this call only collapses it, and the activity
                // stays open with the result already set.
                onBackPressed()
            }
        }

    }

    private fun showFloatingButton() {
        fab_people_search.visibility = View.VISIBLE
    }


    private fun searchPeople() {
        // The view model receives the search field and this activity as ClearListDataCallback.
        // Each emitted result replaces the list rather than appending to it.
        teamHumPeopleViewModel.searchUsers(
            mCustomPreference.getLong("userId"),
            teamId ?: 0,
            et_search_toolbar,
            this
        ).observeOn(AndroidSchedulers.mainThread())?.subscribe({
            searchResults.clear()
            applySearchResponse(it)
            updateSearchAdapter()
            // The reset makes the next performSearch ask for page 1 of the new query.
            pageNumber = 0
        }, {
            timber.log.Timber.e(it.message)
        })
    }

    private fun loadSuggestedPeople() {
        // Filters the picked users against the search field text, without any server call.
        teamHumPeopleViewModel.filterLocalUsers(
            selectedUsers,
            et_search_toolbar,
            this
        ).observeOn(AndroidSchedulers.mainThread())?.subscribe({
            // Null emissions are skipped, and null users are dropped from the result.
            it?.run {
                searchedUsers.clear()
                searchedUsers.addAll(it.filterNotNull())
                // The adapter is switched to the filtered list only.
                mTeamHumSearchPeopleAdapter.setData(searchedUsers)
                updateSearchAdapter()
            }

        }) {

            timber.log.Timber.e(it.message)
        }
    }

    private fun setupRecyclerView() {
        val manager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
            rv_people_search_result.layoutManager = this
        }
        setupEmptyView()
        // The empty view is prepared by setupEmptyView just before being handed over here.
        rv_people_search_result.setEmptyStateToRecyclerView(layout_empty_people_view)
        rv_people_search_result.addItemDecoration(
            DividerItemDecoration(
                rv_people_search_result.context,
                manager.orientation
            )
        )
        // The adapter is configured before it is attached, so its first bind already has the data
        // and callbacks.
        setupSearchAdapter()
        updateSearchAdapter()
    }

    private fun setupRemoveListener() {
        // Setup UI for deleting added users
        setupSelectedAdapter(selectedUsers)
        // Opens the strip scrolled to the last preset user.
        if (!selectedUsers.isEmpty())
            rv_people_search_selected.smoothScrollToPosition(
                selectedUsers.size - 1
            )
        mTeamHumPeopleSelectedAdapter.onRemove = { index: Int ->
            if (index != -1) {
                teamHumPeopleViewModel.selectedUsers.remove(selectedUsers[index])
                mTeamHumSearchPeopleAdapter.deselect(selectedUsers[index])
                mTeamHumPeopleSelectedAdapter.removeUserAt(index)
                updateSelectedCount()
            }
        }

    }

    // The circle center is the view width minus (actionCount × button width − half a button
    // width), minus the overflow width. For example, a 1000 px view with 48 px buttons and a 36 px
    // overflow gives 1000 − 24 − 36 = 940. The end radius equals x, so the circle reaches the left
    // edge.
    fun animateToolbarReveal(view: View, actionCount: Int, hasOverflow: Boolean, reveal: Boolean) {
        var x = view.width
        if (actionCount > 0) {
            x -= actionCount * resources.getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) -
                    resources.getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) / 2
        }
        if (hasOverflow) {
            x -= resources.getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material)
        }

        val y = view.height / 2

        val anim =
            if (reveal) {
                ViewAnimationUtils.createCircularReveal(
                    view, x, y, 0f, x.toFloat()
                )
            } else {
                ViewAnimationUtils.createCircularReveal(
                    view, x, y, x.toFloat(), 0f
                )
            }
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // On hide, the toolbars are swapped only after the shrink ends, so the animation
                // stays visible.
                if (!reveal) {
                    super.onAnimationEnd(animation)
                    toolbar.visibility = View.VISIBLE
                    view.visibility = View.INVISIBLE
                }
            }
        })

        anim.duration = 220.toLong()
        if (reveal) {
            // On reveal, the views are swapped before start, so the growing circle is drawn.
            toolbar.visibility = View.GONE
            view.visibility = View.VISIBLE
        }
        anim.start()

    }

    override fun onBackPressed() {
        // Back with the search toolbar open collapses the search instead of leaving the screen.
        if (search_toolbar.visibility == View.VISIBLE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                animateToolbarReveal(search_toolbar, 1, true, false)
            } else {
                search_toolbar.visibility = View.GONE
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so injected fields are ready for every later
        // step.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_people)
        initLogoutViewModel()
        readIntentExtras()
        setupSearchToolbar()
        setupToolbar()
        updateSelectedCount()
        showFloatingButton()
        setupConfirmButton()
        // Only type 2 gets the picked strip and its remove handler.
        if (peopleType == 2) {
            setupRemoveListener()
        }

        setupRecyclerView()


        // Setup Adapter based on Search/List and load people data
        if (peopleType == 1)
        {
            // Type 1 shows the preset users and filters locally; other types load from the server
            // and search live.
            preloadSelectedResults()
            loadSuggestedPeople()

        } else {
            loadPeopleList()
            searchPeople()
        }
    }

    override fun getScreenName(): String {
        return "TeamHum People Screen"
    }
}
