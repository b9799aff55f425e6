/*
 * Lets the user pick people from a list and returns the chosen ones to the caller. onCreate reads
 * the intent extras into fields and into the shared view model, then builds the toolbars, the
 * result list and, in mode 2, the strip of chosen people. The value of peopleType picks the data
 * path: mode 1 filters the preselected people locally, while other modes page through server
 * results, with each reply passing through processSearchResponse into searchResults. The view
 * model is also the adapter's selectionStore, so choices made in either place are kept in one
 * store.
 */
package com.elvavel.app.base.features.peoplefeature.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewAnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.SearchObservables
import com.elvavel.app.base.assignee.source.AssigneeSource as PeopleListType
import com.elvavel.app.base.assignee.search.AssigneeSearchViewModel as PeopleViewModel
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.searchforuser.SearchForAssigneeResponse
import com.elvavel.app.base.util.addOnTextChangedListener
import com.elvavel.app.base.util.hideKeyboard
import com.elvavel.app.base.util.logDebug
import com.elvavel.app.base.util.showKeyboard
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.huddle.model.HuddleTaskFilterRequest
import com.elvavel.app.features.teamHum.model.CreateNudgeUserRequest
import com.elvavel.app.task.adapter.AddPeopleAdapter
import com.elvavel.app.task.adapter.AddedUserAdapter
import dagger.android.AndroidInjection
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber
import javax.inject.Inject

class PeopleActivity : BaseActivity(TAG), SearchObservables.ClearListDataCallback {
    /**
     * Logs only the message of a failure on the first page fetch; in RxJava an error ends that
     * subscription.
     */
    private object InitialLoadErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Timber.e(t.message)
        }
    }

    /**
     * Shared by the local filter stream and the next-page fetch; after an error the affected
     * stream delivers nothing more.
     */
    private object LoadListErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Timber.e(t.message)
        }
    }

    /**
     * Used by the live search stream, so after a logged error further typing brings no new
     * results.
     */
    private object ClearSearchErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Timber.e(t.message)
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var mPeopleSearchAdapter: AddPeopleAdapter
    @Inject
    lateinit var mPeopleSelectedAdapter: AddedUserAdapter
    /**
     * Set in initLogoutViewModel, which must run before readIntentExtras writes into it.
     */
    private lateinit var mPeopleViewModel: PeopleViewModel
    /**
     * Last server page asked for; it starts at 0 and fetchSearchPage pre-increments it, so the
     * first scroll fetch asks for page 1.
     */
    private var currentPage = 0
    /**
     * 1 shows only the preselected people with local filtering; 2 shows the done button, selected
     * strip and count; any other value searches the server.
     */
    private var peopleType: Int = 0
    private var limit: Int = 0
    private var message: String? = null
    private var searchTitle: String? = null
    private var emptyIconRes: Int? = null
    private var emptyText: String? = null
    private var restrictedAssignees: MutableList<AssigneeResponseListItem>? = null
    /**
     * People chosen so far; this list is returned in the result intent and its size is shown as
     * the count.
     */
    private val selectedAssignees = ArrayList<AssigneeResponseListItem>()
    /**
     * Rows shown in server-search mode; replies are appended, and a new search query clears the
     * list first.
     */
    private val searchResults = ArrayList<AssigneeResponseListItem>()
    /**
     * Filtered subset of the preselected people in mode 1, handed to the adapter in place of
     * searchResults.
     */
    private val filteredAssignees = ArrayList<AssigneeResponseListItem>()

    /**
     * Reveals or hides the search bar with a circle whose centre sits left of the right edge by
     * the space taken by menu icons. With v.width 1000, a 100 px action button and one icon, width
     * -= 100 - 50 leaves 950, then the overflow width is subtracted. The radius runs from 0 to
     * that same value when showing and back to 0 when hiding, over 220 ms.
     */
    fun animateSearchToolbar(v: View, numberOfMenuIcon: Int, containsOverflow: Boolean, show: Boolean) {
        var width = v.width
        if (numberOfMenuIcon > 0) {
            width -= numberOfMenuIcon * resources
                    .getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) -
                    resources.getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) / 2
        }
        if (containsOverflow) {
            width -= resources.getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material)
        }
        val cy = v.height / 2
        val anim = if (show) {
            ViewAnimationUtils.createCircularReveal(v, width, cy, 0f, width.toFloat())
        } else {
            ViewAnimationUtils.createCircularReveal(v, width, cy, width.toFloat(), 0f)
        }
        anim.duration = 220
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // When hiding, the main toolbar comes back only after the circle has closed, so
                // the two bars never show at once.
                if (!show) {
                    super.onAnimationEnd(animation)
                    findViewById<Toolbar>(R.id.toolbar).visibility = View.VISIBLE
                    v.visibility = View.INVISIBLE
                }
            }
        })
        // When showing, the bar must be visible before the reveal starts or nothing would be
        // drawn.
        if (show) {
            findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
            v.visibility = View.VISIBLE
        }
        anim.start()
    }

    /**
     * Back first closes an open search bar and only leaves the screen when the bar is not visible.
     */
    override fun onBackPressed() {
        val visibility = findViewById<Toolbar>(R.id.search_toolbar).visibility
        if (visibility == View.VISIBLE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                animateSearchToolbar(findViewById(R.id.search_toolbar), 1, true, false)
            } else {
                findViewById<Toolbar>(R.id.search_toolbar).visibility = View.GONE
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come before super.onCreate so the injected factory and adapters exist for
        // the setup below.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_people)
        initLogoutViewModel()
        readIntentExtras()
        setupSearchToolbar()
        setupToolbar()
        // Runs after setupToolbar because it writes text only when the count view is visible,
        // which setupTitle decides by mode.
        updateSelectedCount()
        // Must precede setupFab, which only attaches the click handler when the button is already
        // visible.
        updateFabVisibility()
        setupFab()
        if (peopleType == 2) {
            setupSelectedRecycler()

        }
        setupRecyclerViews()
        if (peopleType == 1) {
            loadSelectedAssignees()
            observeFilteredResults()
        } else {
            loadInitialResults()
            setupSearchTextListener()
        }
    }

    override fun getScreenName(): String {
        return "People Screen"
    }

    /**
     * Copies launch options into fields and the view model. Absent numeric extras read as 0, so a
     * missing teamId becomes 0 and a missing empty icon becomes 0 rather than null.
     */
    private fun readIntentExtras() {
        val extras = intent?.extras
        if (extras != null) {
            val sourceVal = extras.getSerializable("getUserType")
            if (sourceVal != null) {
                mPeopleViewModel.source = sourceVal as PeopleListType
            }
            val nudgeUserParcel = extras.getParcelable<CreateNudgeUserRequest>("NUDGE_USER_REQUEST")
            if (nudgeUserParcel != null) {
                mPeopleViewModel.nudgeUserRequest = nudgeUserParcel
            }
            val teamId = extras.getLong("teamId")
            mPeopleViewModel.teamId = teamId
            peopleType = extras.getInt("PeopleType", 0)
            limit = extras.getInt("COUNT")
            message = extras.getString("MESSAGE")
            searchTitle = extras.getString("peopleSearchTitle")
            emptyIconRes = extras.getInt("peopleSearchEmptyIcon")
            emptyText = extras.getString("peopleSearchEmptyText")

            val filterRequest = extras.getParcelable<HuddleTaskFilterRequest>("HUDDLE_TASK_FILTER_REQUEST")
            if (filterRequest != null) {
                mPeopleViewModel.taskFilterRequest = filterRequest
            }

            // People passed in as already chosen go into both the local list and the view model's
            // selection so both views start in agreement.
            val selectedParcel = extras.getParcelableArrayList<AssigneeResponseListItem>("selectedAssigneeList")
            restrictedAssignees = extras.getParcelableArrayList<AssigneeResponseListItem>("restrictedAssigneeList")
            if (selectedParcel != null) {
                selectedAssignees.addAll(selectedParcel)
                updateSelectedCount()
                mPeopleViewModel.selectedItems.addAll(selectedParcel)
            }

        }
    }

    /**
     * Mode 1 lists the preselected people directly and hides the add button, since there are no
     * server pages to load.
     */
    private fun loadSelectedAssignees() {
        searchResults.addAll(selectedAssignees)
        mPeopleSearchAdapter.addButtonHidden = true
        refreshSearchRecycler()
    }


    /**
     * Fetches the first page with the resource empty string as query; if fetchAssignees returns
     * null, nothing is subscribed.
     */
    private fun loadInitialResults() {
        mPeopleViewModel
            .fetchAssignees(currentPage, resources.getString(R.string.empty_string))
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ assigneeResponse ->
                processSearchResponse(assigneeResponse)
                // The first call attaches the adapter, later calls just redraw it.
                refreshSearchRecycler()
            }, InitialLoadErrorLogger)
    }

    private fun initLogoutViewModel() {
        mPeopleViewModel = ViewModelProvider(this, viewModelFactory)[PeopleViewModel::class.java]
    }

    /**
     * Finishing with RESULT_OK hands back a new list copied from selectedAssignees under the same
     * key that was read at launch.
     */
    private fun setupFab() {
        if (findViewById<FloatingActionButton>(R.id.fab_people_search).visibility == View.VISIBLE) {
            findViewById<FloatingActionButton>(R.id.fab_people_search).setOnClickListener {
                val resultIntent = Intent().apply {
                    putParcelableArrayListExtra("selectedAssigneeList", ArrayList(selectedAssignees))
                }
                setResult(Activity.RESULT_OK, resultIntent)
                onBackPressed()
            }
        }
    }

    private fun updateFabVisibility() {
        when (peopleType) {
            0, 1 -> findViewById<FloatingActionButton>(R.id.fab_people_search).visibility = View.GONE
            2 -> findViewById<FloatingActionButton>(R.id.fab_people_search).visibility = View.VISIBLE
        }
    }

    /**
     * Each result of the live search replaces the list, and the page counter is reset so scrolling
     * continues from page 1 of the new query.
     */
    private fun setupSearchTextListener() {
        mPeopleViewModel
            .observeSearch(findViewById<EditText>(R.id.et_search_toolbar), this)
            .observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ assigneeSearchResponse ->
                searchResults.clear()
                processSearchResponse(assigneeSearchResponse)
                refreshSearchRecycler()
                currentPage = 0
            }, ClearSearchErrorLogger)
    }

    /**
     * In mode 1 the typed text filters selectedAssignees through the view model; null emissions
     * are ignored and null entries are dropped.
     */
    private fun observeFilteredResults() {
        val searchEditText = findViewById<EditText>(R.id.et_search_toolbar)
        mPeopleViewModel.filterAssignees(selectedAssignees, searchEditText, this)
            .observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ assignees ->
                if (assignees != null) {
                    filteredAssignees.clear()
                    filteredAssignees.addAll(assignees.filterNotNull())
                    mPeopleSearchAdapter.setData(filteredAssignees)
                    refreshSearchRecycler()
                }
            }, LoadListErrorLogger)
    }

    /**
     * The empty view is filled in before it is attached, then the adapter is configured and
     * attached in that order.
     */
    private fun setupRecyclerViews() {
        val layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        findViewById<EmptyRecyclerView>(R.id.rv_people_search_result).layoutManager = layoutManager
        showEmptyState()
        findViewById<EmptyRecyclerView>(R.id.rv_people_search_result).setEmptyStateToRecyclerView(findViewById(R.id.layout_empty_people_view))
        findViewById<EmptyRecyclerView>(R.id.rv_people_search_result).addItemDecoration(DividerItemDecoration(findViewById<EmptyRecyclerView>(R.id.rv_people_search_result).context, layoutManager.orientation))
        bindSearchAdapter()
        refreshSearchRecycler()
    }

    /**
     * Uses the icon from the extras unless it is 0 or unset, where the default drawable is shown;
     * the text falls back to the empty-assignee string.
     */
    private fun showEmptyState() {
        if (emptyIconRes != null) {
            if (emptyIconRes != 0) {
                findViewById<View>(R.id.layout_empty_people_view).findViewById<ImageView>(R.id.emptyIcon).setImageDrawable(ContextCompat.getDrawable(this, emptyIconRes!!))
            } else {
                findViewById<View>(R.id.layout_empty_people_view).findViewById<ImageView>(R.id.emptyIcon).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.layout_empty_people_view))
            }

        } else {
            findViewById<View>(R.id.layout_empty_people_view).findViewById<ImageView>(R.id.emptyIcon).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.layout_empty_people_view))
        }
        val emptyView = findViewById<View>(R.id.layout_empty_people_view)
        val emptyTextView = emptyView.findViewById<TextView>(R.id.empty_tv)
        emptyTextView.text = emptyText ?: getString(R.string.empty_assignee)
    }

    /**
     * Shows the chosen people and scrolls to the newest one so the latest pick is in view.
     */
    private fun setupSelectedRecycler() {
        setupSelectedList(selectedAssignees)
        if (selectedAssignees.isNotEmpty()) {
            findViewById<RecyclerView>(R.id.rv_people_search_selected).scrollToPosition(selectedAssignees.size - 1)
        }
        // A tap on a chosen person unselects it in the view model and the search list; the person
        // is read by index before removeUserAt shifts the positions, and -1 is ignored.
        mPeopleSelectedAdapter.onPositionClicked = {
            if (it != -1) {
                mPeopleViewModel.selectedItems.remove(selectedAssignees[it])
                mPeopleSearchAdapter.removeItem(selectedAssignees[it])
                mPeopleSelectedAdapter.removeUserAt(it)
                updateSelectedCount()
            }
        }
    }

    /**
     * Attaches the adapter on first use; later calls only redraw, so the list given then is not
     * applied again.
     */
    private fun setupSelectedList(list: List<AssigneeResponseListItem>?) {
        if (findViewById<RecyclerView>(R.id.rv_people_search_selected).adapter != null) {
            mPeopleSelectedAdapter.notifyDataSetChanged()
        } else {
            @Suppress("UNCHECKED_CAST")
            mPeopleSelectedAdapter.items = list as MutableList<AssigneeResponseListItem?>?
            findViewById<RecyclerView>(R.id.rv_people_search_selected).adapter = mPeopleSelectedAdapter
        }
    }

    /**
     * Mode and selection store are set here so the adapter can mark rows chosen; the limit,
     * message and restricted people are passed with the data.
     */
    private fun bindSearchAdapter() {
        mPeopleSearchAdapter.mode = peopleType
        mPeopleSearchAdapter.setData(searchResults, limit, message, restrictedAssignees)
        mPeopleSearchAdapter.selectionStore = mPeopleViewModel
        // The load-more callback fetches a further page in every mode except 1, whose list is
        // local.
        mPeopleSearchAdapter.setListeners({
            if (peopleType != 1) fetchSearchPage()
        }, { _, user ->
            mPeopleSelectedAdapter.removeUser(user)
            updateSelectedCount()
        }, { _, user ->
            mPeopleSelectedAdapter.addUser(user)
            updateSelectedCount()
            // Scrolls the strip to its last position so the person just added is visible.
            findViewById<RecyclerView>(R.id.rv_people_search_selected).scrollToPosition(selectedAssignees.size - 1)
        })
    }


    private fun setupToolbar() {
        findViewById<Toolbar>(R.id.toolbar).let { toolbar ->
            toolbar.setNavigationIcon(R.drawable.ic_close_white)
            toolbar.setNavigationOnClickListener {
                onBackPressed()
            }
            toolbar.inflateMenu(R.menu.menu_search)
            // Every menu click is reported as handled; only the search item opens the search bar
            // and raises the keyboard.
            toolbar.setOnMenuItemClickListener { item ->
                if (item.itemId == R.id.action_search) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        animateSearchToolbar(findViewById(R.id.search_toolbar), 1, true, true)
                    } else {
                        findViewById<Toolbar>(R.id.search_toolbar).visibility = View.VISIBLE
                        findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
                    }
                    findViewById<EditText>(R.id.et_search_toolbar).showKeyboard()
                }
                true
            }
            setupTitle()
        }
    }

    /**
     * Uses the title from the extras or the default one; the count line appears only in mode 2.
     */
    private fun setupTitle() {
        findViewById<TextView>(R.id.tv_profile_search_title).text = searchTitle ?: getString(R.string.title_assigned_to)
        findViewById<TextView>(R.id.tv_profile_search_selected_count).visibility = if (peopleType == 2) View.VISIBLE else View.GONE
    }

    private fun setupSearchToolbar() {
        // Logs when either the search toolbar or its clear button is missing
        findViewById<Toolbar>(R.id.search_toolbar)?.let { searchToolbar ->
            searchToolbar.setNavigationIcon(R.drawable.ic_back)
            // Back on the search bar empties the query, closes the bar and hides the keyboard.
            searchToolbar.setNavigationOnClickListener {
                findViewById<EditText>(R.id.et_search_toolbar).setText("")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    animateSearchToolbar(findViewById(R.id.search_toolbar), 1, true, false)
                } else {
                    findViewById<Toolbar>(R.id.search_toolbar).visibility = View.GONE
                }
                findViewById<EditText>(R.id.et_search_toolbar).hideKeyboard()
            }
            // The clear button is hidden when the text is empty and shown otherwise, including
            // when the text is null.
            findViewById<EditText>(R.id.et_search_toolbar)

                    .addOnTextChangedListener { cs: CharSequence?, _: Int?, _: Int?, _: Int? ->
                        findViewById<ImageView>(R.id.clearButton)?.visibility = if (cs?.isEmpty() == true) View.GONE else View.VISIBLE
                    }
            findViewById<ImageView>(R.id.clearButton)?.setOnClickListener { findViewById<EditText>(R.id.et_search_toolbar).setText("") }
        } ?: logDebug(TAG, "Search Toolbar is NULL")
    }

    /**
     * Uses the size of selectedAssignees, so it must run after that list changes.
     */
    private fun updateSelectedCount() {
        if (findViewById<TextView>(R.id.tv_profile_search_selected_count).visibility == View.VISIBLE) {
            findViewById<TextView>(R.id.tv_profile_search_selected_count).text = getString(
                R.string.people_search_selected_count,
                selectedAssignees.size
            )
        }

    }

    private fun refreshSearchRecycler() {
        if (findViewById<EmptyRecyclerView>(R.id.rv_people_search_result).adapter == null) {
            findViewById<EmptyRecyclerView>(R.id.rv_people_search_result).adapter = mPeopleSearchAdapter
        } else {
            mPeopleSearchAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Asks for the next page with the current query and appends the reply below existing rows.
     */
    private fun fetchSearchPage() {
        val nextPage = ++currentPage
        val query = findViewById<EditText>(R.id.et_search_toolbar)?.text?.toString()
        mPeopleViewModel.fetchAssignees(nextPage, query)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ response ->
                val positionStart = mPeopleSearchAdapter.itemCount
                processSearchResponse(response)
                val items = response?.searchForAssigneeResponse?.assigneeResponseList
                if (!items.isNullOrEmpty()) {
                    mPeopleSearchAdapter.notifyItemRangeInserted(positionStart, items.size)
                } else {
                    // An empty reply reports a removal at the position equal to the old count
                    // instead of an insertion.
                    mPeopleSearchAdapter.notifyItemRemoved(positionStart)
                }
            }, LoadListErrorLogger)
    }

    /**
     * Appends a reply to searchResults and restores selection marks for its people. A page of
     * fewer than 10 people, including an empty or null one, hides the add button: 7 hides it, 10
     * keeps it shown.
     */
    private fun processSearchResponse(response: SearchForAssigneeResponse?) {
        val items = response?.searchForAssigneeResponse?.assigneeResponseList
        mPeopleSearchAdapter.addButtonHidden = false
        if ((items?.size ?: 0) < 10) {
            mPeopleSearchAdapter.addButtonHidden = true
        }
        items?.let { searchResults.addAll(it) }
        mPeopleViewModel.restoreSelection(items)
    }

    companion object {
        /**
         * Tag passed to BaseActivity and used in debug logs.
         */
        private val TAG: String = PeopleActivity::class.java.getSimpleName()
    }
}
