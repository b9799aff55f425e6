/*
 * Shows one list that holds either the user's saved search history or a short preview of global
 * search results, picking between them from the query text in a GlobalSearchViewModel scoped to
 * the host activity. onCreate gets the view model. onViewCreated sets up the RecyclerView, then
 * observes the query and the history. An empty query reloads the history and a non-empty one asks
 * for a first page of results. Both paths refill the shared searchResults list shown by the
 * injected SearchSuggestionAdapter, while activeResults holds whichever LiveData is currently
 * observed so it can be dropped when the other takes over. A tapped row opens a detail screen from
 * DeepLinkIntents, copies a history phrase into the toolbar field, or opens GlobalSearchFragment.
 */
package com.elvavel.app.features.globalSearch.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.features.deepLink.DeepLinkIntents
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.globalSearch.adapter.SearchSuggestionAdapter
import com.elvavel.app.features.globalSearch.model.GlobalSearchResponseObject
import com.elvavel.app.features.globalSearch.model.SearchApplicantResponse
import com.elvavel.app.features.globalSearch.model.SearchChallengeResponse
import com.elvavel.app.features.globalSearch.model.SearchComplaintResponse
import com.elvavel.app.features.globalSearch.model.SearchGoalResponse
import com.elvavel.app.features.globalSearch.model.SearchHistoryResponse
import com.elvavel.app.features.globalSearch.model.SearchHistoryResponseObject
import com.elvavel.app.features.globalSearch.model.SearchIdeaResponse
import com.elvavel.app.features.globalSearch.model.SearchJobsResponse
import com.elvavel.app.features.globalSearch.model.SearchResponse
import com.elvavel.app.features.globalSearch.model.SearchTaskResponse
import com.elvavel.app.features.globalSearch.model.SearchUserResponse
import com.elvavel.app.features.globalSearch.model.UpdateSearchHistoryResponse
import com.elvavel.app.features.globalSearch.viewmodel.GlobalSearchViewModel
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.AppDisplayHelper
import javax.inject.Inject

class SearchHistoryFragment : BaseFragment(TAG) {

  companion object {
    private val TAG: String = SearchHistoryFragment::class.java.simpleName
  }

  /**
   * viewModelFactory must be set before onCreate, because initViewModel reads it there.
   */
  @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
  @Inject lateinit var utilHelper: AppDisplayHelper

  @Inject lateinit var searchAdapter: SearchSuggestionAdapter
  @Inject lateinit var intentProvider: DeepLinkIntents

  /**
   * This comes from the activity's ViewModelProvider, so searchText is the same instance other
   * users of that provider in the activity see.
   */
  private lateinit var searchListViewModel: GlobalSearchViewModel
  private lateinit var emptyRecyclerView: EmptyRecyclerView

  /**
   * This is the single backing list for both history and results, and the adapter's footer row
   * sits at index searchResults.size.
   */
  private val searchResults: MutableList<SearchResponse> = mutableListOf()
  /**
   * This stays null until the first observation, and it is star-projected because it holds either
   * the history or the search LiveData.
   */
  private var activeResults: LiveData<*>? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    readArguments()
    // This must run before onViewCreated, since both observers registered there read
    // searchListViewModel.
    initViewModel()
  }
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    super.onCreateView(inflater, container, savedInstanceState)
    return inflater.inflate(R.layout.fragment_list_home, container, false)
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    // setupRecyclerView goes first because every observer callback ends in showSearchResults,
    // which reads the lateinit emptyRecyclerView. History is requested right away, and a later
    // non-empty query swaps that observation for search results.
    setupRecyclerView()
    observeSearchQuery()
    observeSearchHistory()
  }

  /**
   * This makes the same replaceFragment call as the show-all footer and history clicks, putting
   * GlobalSearchFragment into search_fragment_holder under the "itemList" tag.
   */
  fun openGlobalSearch() {
    UiExtensions.replaceFragment(
      getBaseActivity(),
      GlobalSearchFragment(),
      R.id.search_fragment_holder,
      "itemList",
      true
    )
  }


  override fun onDestroyView() {
    super.onDestroyView()
  }

  private fun initViewModel() {
    searchListViewModel =
      ViewModelProvider(getBaseActivity(), viewModelFactory).get(GlobalSearchViewModel::class.java)
  }

  private fun readArguments() {
    arguments?.let {
      it.getInt("title")
    }
  }

  /**
   * Binding to viewLifecycleOwner detaches this observer when the view is destroyed.
   */
  private fun observeSearchQuery() {
    searchListViewModel.searchText.observe(viewLifecycleOwner, SearchQueryObserver(this))
  }

  // Observer classes to handle data changes
  private class SearchQueryObserver(
    val fragment: SearchHistoryFragment
  ) : Observer<String?> {
    /**
     * A null query is ignored, while an empty string switches the list back to history.
     */
    override fun onChanged(searchQuery: String?) {
      searchQuery?.let {
        if (it.isEmpty()) {
          fragment.observeSearchHistory()
        } else {
          // A non-empty query asks for page 0 with a size of 5. Each new query replaces the
          // observer of the previous list request.
          fragment.activeResults?.removeObservers(fragment.viewLifecycleOwner)
          val results = fragment.searchListViewModel.searchGlobal(0, 5, it)
          fragment.activeResults = results
          results.observe(fragment.viewLifecycleOwner, SearchResultsObserver(it, this))
        }
      }
    }
  }

  /**
   * This keeps the query that produced the request for highlighting, and it reaches the fragment
   * through the SearchQueryObserver that created it.
   */
  private class SearchResultsObserver(
    private val searchQuery: String,
    private val observer: SearchQueryObserver
  ) : Observer<Resource<GlobalSearchResponseObject>> {

    override fun onChanged(listResource: Resource<GlobalSearchResponseObject>?) {
      val fragment = observer.fragment
      val swipeRefreshLayout = fragment.requireView().findViewById<SwipeRefreshLayout>(
        R.id.str_list
      )

      // The refresh spinner is stopped on every delivery, including errors, before any checks run.
      if (swipeRefreshLayout.isRefreshing) {
        fragment.requireView().findViewById<SwipeRefreshLayout>(
          R.id.str_list
        ).isRefreshing = false
      }

      // Failures are only logged, so the list keeps whatever it showed before.
      if (listResource == null || listResource.isError) {
        timber.log.Timber.e("handleGlobalSearch -- %s", listResource)
        return
      }

      val searchResponse = listResource.data
      // Only status code 1000 is accepted, and a null response also exits here because null !=
      // 1000 is true.
      if (searchResponse?.status?.code != 1000) {
        timber.log.Timber.e("handleGlobalSearch -- %s", searchResponse?.status?.desc)
        return
      }

      UiExtensions.logDebug(
        TAG,
        searchResponse?.globalSearchResponse.toString()
      )

      // Null entries are dropped. If content is null, the old list stays but is still redrawn with
      // this query.
      searchResponse?.globalSearchResponse?.content?.let { updateRes ->
        fragment.searchResults.clear()
        fragment.searchResults.addAll(updateRes.filterNotNull())
      }
      // Passing true turns on the adapter footer, the "show all" row that the click listener reads
      // at index searchResults.size.
      fragment.showSearchResults(searchQuery, true)
    }
  }

  /**
   * The first call hands the list to the adapter through updateItems and attaches it. Later calls
   * pass no list, and only set hasFooter and query and then call notifyDataSetChanged, so what
   * appears depends on the list the adapter got in that first call.
   */
  private fun showSearchResults(
    searchText: String?,
    isAppended: Boolean
  ) {
    if (emptyRecyclerView.adapter != null) {
      searchAdapter.hasFooter = isAppended
      searchAdapter.query = searchText
      searchAdapter.notifyDataSetChanged()
    } else {
      searchAdapter.apply {
        updateItems(searchResults, searchText, isAppended)
      }
      emptyRecyclerView.adapter = searchAdapter
    }
  }

  private fun setupRecyclerView() {
    // setupEmptyView fills the empty-state text and image before that layout is attached as the
    // empty view.
    emptyRecyclerView = requireView().findViewById(R.id.rv_list)
    emptyRecyclerView.apply {
      layoutManager = LinearLayoutManager(getBaseContext(), RecyclerView.VERTICAL, false)
      setupEmptyView()
      setEmptyStateToRecyclerView(requireView().findViewById(R.id.layout_list_empty_view))
      addItemDecoration(
        DividerItemDecoration(
          context,
          DividerItemDecoration.VERTICAL
        )
      )
    }
    // With 5 results, positions 0 to 4 open an item, position 5 is the footer, and any larger
    // position matches no branch and does nothing.
    searchAdapter.setOnItemClickListener { position ->
      if (position == RecyclerView.NO_POSITION) {
        return@setOnItemClickListener
      }

      when {
        position == searchResults.size -> {
          logActionEvent("search_actions", "show_all_result_click", "Search")
          // The current query is saved to history before navigating, and a null query skips the
          // save.
          searchListViewModel.searchText.value?.let { saveSearchHistory(it) }
          UiExtensions.replaceFragment(
            getBaseActivity(),
            GlobalSearchFragment(),
            R.id.search_fragment_holder,
            "itemList",
            true
          )
        }
        position < searchResults.size -> {
          searchResults[position]?.let { onSearchResultClicked(it) }
        }
      }
    }
  }

  /**
   * Each docType maps to one DeepLinkIntents call. A failed cast or a null id gives a null intent,
   * so nothing starts, and an unknown docType likewise gives null.
   */
  private fun onSearchResultClicked(response: SearchResponse) {
    // Handle search item clicks
    val intent = when (response.docType) {
      "HISTORY" -> {
        logActionEvent("search_actions", "history_item_click", "Search")
        (response as? SearchHistoryResponse)?.searchPhrase?.let { query ->
          val editText = getBaseActivity().findViewById<EditText>(R.id.et_global_search_toolbar)
          editText?.setText(query,
            TextView.BufferType.NORMAL)
          // This puts the cursor after the phrase, so "cats" gives selection 4.
          editText.setSelection(query.length)
          UiExtensions.replaceFragment(
            getBaseActivity(),
            GlobalSearchFragment(),
            R.id.search_fragment_holder,
            "itemList",
            true
          )
          // A history click returns here, so it never reaches the intent launch below.
          return
        }
      }
      "JOB" -> {
        logActionEvent("search_actions", "result_item_click", "Search")
        (response as? SearchJobsResponse)?.extId?.let {
          intentProvider.jobDetailIntent(getBaseContext(), it)
        }
      }
      "CHALLENGE" -> {
        logActionEvent("search_actions", "result_item_click", "Search")
        (response as? SearchChallengeResponse)?.challengeId?.toLong()?.let {
          intentProvider.challengeDetailIntent(getBaseContext(), it)
        }
      }
      "IDEA" -> {
        logActionEvent("search_actions", "result_item_click", "Search")
        (response as? SearchIdeaResponse)?.ideaId?.toLong()?.let {
          intentProvider.ideaDetailIntent(getBaseContext(), it)
        }
      }
      "TASK" -> {
        logActionEvent("search_actions", "result_item_click", "Search")
        (response as? SearchTaskResponse)?.id?.toLong()?.let {
          intentProvider.taskDetailIntent(getBaseContext(), it)
        }
      }
      "USER" -> {
        logActionEvent("search_actions", "result_item_click", "Search")
        (response as? SearchUserResponse)?.userId?.toLong()?.let {
          intentProvider.userProfileIntent(getBaseContext(), it)
        }
      }
      "GOALS" -> {
        logActionEvent("search_actions", "result_item_click", "Search")
        (response as? SearchGoalResponse)?.id?.toLong()?.let {
          intentProvider.goalDetailIntent(getBaseContext(), it)
        }
      }
      "APPLICANT" -> {
        logActionEvent("search_actions", "result_item_click", "Search")
        val applicantResponse = response as? SearchApplicantResponse
        applicantResponse?.extId?.let { applicantId ->
          val postToHireId = ""
          // The applicant's status is passed as the page to open, and it falls back to
          // "VIEW_RESUME" when status is null.
          val page = applicantResponse.status ?: "VIEW_RESUME"
          intentProvider.applicationInterviewIntent(getBaseContext(), postToHireId, applicantId, page)
        }
      }
      "COMPLAINT" -> {
        logActionEvent("search_actions", "result_item_click", "Search")
        (response as? SearchComplaintResponse)?.id?.toLong()?.let {
          intentProvider.complaintDetailIntent(getBaseContext(), it)
        }
      }
      else -> null
    }

    intent?.apply {
      // FORWARD_RESULT hands this activity's result target on to the started activity.
      addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
      startActivity(this)
    }
  }

  /**
   * The query observer calls this on an empty query. Each call removes the current observer and
   * requests the history again.
   */
  fun observeSearchHistory() {
    activeResults?.removeObservers(viewLifecycleOwner)
    val history = searchListViewModel.getSearchHistory()
    activeResults = history
    history.observe(
      viewLifecycleOwner,
      object : Observer<Resource<SearchHistoryResponseObject>> {
        override fun onChanged(listResource: Resource<SearchHistoryResponseObject>?) {
          val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(
            R.id.str_list
          )

          if (swipeRefreshLayout.isRefreshing) {
            requireView().findViewById<SwipeRefreshLayout>(
              R.id.str_list
            ).isRefreshing = false
          }

          // Unlike search failures, history failures show a snackbar, and a status other than 1000
          // shows the server's description.
          if (listResource == null || listResource.isError) {
            showErrorSnackbar(requireView().findViewById(R.id.str_list))
            return
          }

          if (listResource.data?.status?.code != 1000) {
            showErrorSnackbar(
              requireView().findViewById(R.id.str_list),
              msg = listResource.data?.status?.desc,
              isServerError = true
            )
            return
          }

          UiExtensions.logDebug(
            TAG,
            listResource.data?.globalSearchHistoryResponse.toString()
          )

          // Replace the list with the search history from the response
          listResource.data?.globalSearchHistoryResponse?.let { updateRes ->
            searchResults.clear()
            // History entries are added without filtering nulls.
            searchResults.addAll(updateRes)
          }
          // Passing null and false draws history with no footer and no query.
          showSearchResults(null, false)
        }
      })
  }

  /**
   * The empty state always uses the jobs text and drawable.
   */
  private fun setupEmptyView() {
    val message = requireView().findViewById<TextView>(R.id.empty_tv)
    val imageView = requireView().findViewById<ImageView>(R.id.empty_iv)
    message.text = resources.getString(R.string.empty_state_jobs)
    imageView.setImageDrawable(
      ContextCompat.getDrawable(getBaseContext() ,R.drawable.vector_job_empty)
    )
  }

  /**
   * This is observed with the fragment as owner rather than its view, so it outlives the view
   * until the fragment is destroyed. Each save adds a new observer.
   */
  private fun saveSearchHistory(searchText: String) {
    searchListViewModel.updateSearchHistory(searchText)
      .observe(this, UpdateHistoryObserver())
  }

  // Separate observer for update history
  private class UpdateHistoryObserver : Observer<Resource<UpdateSearchHistoryResponse>> {
    /**
     * The only effect is a debug log of the response's reasonPhrase.
     */
    override fun onChanged(resource: Resource<UpdateSearchHistoryResponse>) {
      timber.log.Timber.d("updateSearchHistory -- %s", resource.data?.reasonPhrase)
    }
  }
}
