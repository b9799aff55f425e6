/*
 * Turns a TagEditText into a mention editor backed by paged global search. onCreate reads the
 * arguments packed by create and gets a GlobalSearchViewModel scoped to the parent fragment, or to
 * the activity when there is no parent. onViewCreated fills the field and attaches the adapter.
 * When mentions are enabled, the edit text's query listener stores the mention span and writes the
 * query into the view model, whose observer starts a page-0 search; the adapter's load-more
 * callback then requests later pages. Results go into one shared list that feeds the adapter, and
 * callers read text and mentions through the public accessors.
 */
package com.elvavel.app.base.view.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.model.usertag.MentionModel
import com.elvavel.app.base.util.logDebug
import com.elvavel.app.base.view.adapter.SearchResultAdapter
import com.elvavel.app.base.viewmodel.GlobalSearchViewModel
import com.elvavel.app.customview.usertagview.TagEditText
import com.elvavel.app.features.globalSearch.model.SearchResponse
import com.elvavel.app.features.globalSearch.model.SearchTeamResponse
import com.elvavel.app.features.globalSearch.model.SearchUserResponse
import timber.log.Timber
import javax.inject.Inject

/**
 * TagEditTextFragment
 *
 * Provides tag edit text fragment
 *
 */
class TagEditTextFragment : BaseFragment(TAG) {

    /**
     * Mentions that belong to the initial content, applied together with it in onViewCreated; may
     * be null.
     */
    private var mentionModelList: ArrayList<MentionModel>? = null
    private var hint: String? = null
    private var mentionEnabled: Boolean = false
    /**
     * When false, only results whose docType is "USER" are kept; it defaults to true both in
     * create and when the argument is missing.
     */
    private var allDocTypes: Boolean = true

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Read on every text event rather than captured when the watcher is added, so a listener set
     * at any time takes effect, and a null listener means nothing is called.
     */
    private var textChangeListener: ((CharSequence, Int, Int, Int) -> Unit)? = null
    private var afterTextChangeListener: ((Editable) -> Unit)? = null
    lateinit var mTagEditTextFragmentViewModel: GlobalSearchViewModel

    @Inject
    lateinit var mUserTagAutoCompleteAdapter: SearchResultAdapter

    companion object {
        private val TAG = TagEditTextFragment::class.java.simpleName

        /**
         * Packs everything into the arguments bundle; the keys must match the ones onCreate reads
         * back, or the values silently fall to their defaults.
         */
        fun create(
            content: String? = null,
            mentionModels: ArrayList<MentionModel>? = null,
            hint: String? = null,
            mentionEnabled: Boolean = false,
            allDocTypes: Boolean = true
        ): TagEditTextFragment {
            val fragment = TagEditTextFragment()
            fragment.arguments = Bundle().apply {
                putString("content", content)
                putParcelableArrayList(
                    "MENTION_MODEL",
                    mentionModels
                )
                putString("hint", hint)
                putBoolean("YES_NO_BOOLEAN", mentionEnabled)
                putBoolean("YES_NO_BOOLEAN_1", allDocTypes)
            }
            return fragment
        }
    }

    /**
     * Zero-based page last requested: searchMentions resets it to 0, load-more increments it
     * before requesting, and a failed next-page request decrements it so the same page is asked
     * for again.
     */
    private var pageNo = 0

    /**
     * Span of the query in the text, as reported by the query listener; insertMention uses it to
     * replace the query with the chosen name, falling back to 0 when unset.
     */
    private var startIndex: Int? = null
    private var endIndex: Int? = null

    private var content: String? = null


    /**
     * The list handed to the adapter: a new search replaces its contents and each next page
     * appends to it.
     */
    private var searchResults: MutableList<SearchResponse> = mutableListOf()

    private val pageSize = 5

    /**
     * Casts the current searchQuery value to String, so it must only run after a query has been
     * set, which load-more after a search guarantees.
     */
    private fun fetchNextPage(pageNo: Int) {
        mTagEditTextFragmentViewModel.searchGlobal(
            pageNo,
            mTagEditTextFragmentViewModel.searchQuery.value as String,
            pageSize,
            "MENTION"
        )
            ?.observe(this, Observer {
                // The loading state is cleared for every outcome, so the footer can ask for more
                // again even after a failure.
                mUserTagAutoCompleteAdapter.setLoadingState(false)
                logDebug(
                    TAG,
                    "pageNo : $pageNo",
                    "statusCode: ${it?.data?.status?.code} FetchNextPage",
                    lifecycle.currentState
                )
                // Success needs a non-error result with status code 1000; for example, 5 results
                // are appended and the footer stays, while 3 results are appended and the footer
                // is hidden.
                if (it != null && !it.isError && it.data?.status?.code == 1000) {
                    val content = it.data?.globalSearchResponse?.content
                    if (!content.isNullOrEmpty()) {
                        for (result in content.filterNotNull()) {
                            if (allDocTypes) {
                                searchResults.add(result)
                            } else if (result.docType == "USER") {
                                searchResults.add(result)
                            }
                        }
                    }
                    updateLoadMore(content)
                    mUserTagAutoCompleteAdapter.setItems(searchResults)
                } else if (it != null && !it.isError && it.data?.status?.code != 1000) {
                    // Rolls back the increment made by load-more, so a retry requests the failed
                    // page number again.
                    --this.pageNo
                    Timber.d("Tag backend Search error: %s", it.data?.status?.desc)
                } else {
                    --this.pageNo
                    Timber.d("Tag Search error: %s", it?.data?.status?.desc)
                }
            })
    }


    /**
     * Starts a fresh search at page 0. The old results are cleared only on success, so a failed
     * search leaves the previous list in the adapter.
     */
    private fun searchMentions(searchQuery: String) {
        pageNo = 0
        mTagEditTextFragmentViewModel.searchGlobal(pageNo, searchQuery, pageSize, "MENTION")?.observe(this,
            Observer {
                if (it != null && !it.isError && it.data?.status?.code == 1000) {
                    searchResults.clear()
                    val content = it.data?.globalSearchResponse?.content
                    if (!content.isNullOrEmpty()) {
                        for (result in content.filterNotNull()) {
                            if (allDocTypes) {
                                searchResults.add(result)
                            } else if (result.docType == "USER") {
                                searchResults.add(result)
                            }
                        }
                    }
                    // The footer is decided from the unfiltered server page. With allDocTypes
                    // false, 5 results holding 2 users show 2 rows but keep the footer, because
                    // the server may have more.
                    updateLoadMore(it.data?.globalSearchResponse?.content)
                    mUserTagAutoCompleteAdapter.setItems(searchResults)
                } else if (it != null && !it.isError && it.data?.status?.code != 1000) {
                    Timber.d("Tag backend Search error: %s", it.data?.status?.desc)
                } else {
                    Timber.d("Tag Search error: %s", it?.data?.status?.desc)
                }
            })
    }

    private fun observeQuery() {
        // Tied to the view lifecycle, so each new non-null query runs a search. Because LiveData
        // hands its latest value to a new observer, a recreated view searches the last query
        // again.
        mTagEditTextFragmentViewModel.searchQuery.observe(viewLifecycleOwner, Observer {
            it?.let(::searchMentions)

        })
    }

    private fun setupAutoComplete() {

        requireView().findViewById<TagEditText>(R.id.tag_edit_text).setAdapter(
            mUserTagAutoCompleteAdapter
        )

        // The item's docType picks the mention type; items of any other docType are ignored on
        // click.
        requireView().findViewById<TagEditText>(R.id.tag_edit_text).onItemClickListener =
            AdapterView.OnItemClickListener { parent, _, position, _ ->
                when ((parent.getItemAtPosition(position) as? SearchResponse)?.docType) {
                    "USER" -> {
                        // If the item is not the expected subtype, the mention gets an empty name
                        // and a null id.
                        val item = parent.getItemAtPosition(position) as? SearchUserResponse
                        requireView().findViewById<TagEditText>(R.id.tag_edit_text)
                            .insertMention(
                                requireView().findViewById<TagEditText>(R.id.tag_edit_text).text.toString(),
                                item?.name ?: "",
                                startIndex ?: 0,
                                endIndex ?: 0,
                                MentionModel(mentionType = "USER", mentionTypeId = item?.userId)
                            )
                    }
                    "TEAM" -> {
                        val item = parent.getItemAtPosition(position) as? SearchTeamResponse
                        requireView().findViewById<TagEditText>(R.id.tag_edit_text)
                            .insertMention(
                                requireView().findViewById<TagEditText>(R.id.tag_edit_text).text.toString(),
                                item?.name ?: "",
                                startIndex ?: 0,
                                endIndex ?: 0,
                                MentionModel(mentionType = "TEAM", mentionTypeId = item?.teamId)
                            )
                    }
                }
            }
        // pageNo is incremented before the request, so the first load-more after a search fetches
        // page 1.
        mUserTagAutoCompleteAdapter.setOnLoadMore {
            fetchNextPage(++pageNo)
        }
        // Clears results from any earlier view so the adapter starts empty.
        searchResults.clear()
        mUserTagAutoCompleteAdapter.notifyDataSetInvalidated()

    }

    /**
     * The footer is shown first and then hidden for a short page; null content counts as 0 and
     * hides it.
     */
    private fun updateLoadMore(content: List<SearchResponse?>?) {
        mUserTagAutoCompleteAdapter.setHideFooter(false)
        if ((content?.size ?: 0) < pageSize) {
            mUserTagAutoCompleteAdapter.setHideFooter(true)
        }
    }

    private fun addTextWatcher() {

        requireView().findViewById<TagEditText>(R.id.tag_edit_text).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                afterTextChangeListener?.invoke(s)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                //no-op
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                textChangeListener?.invoke(s, start, before, count)
            }
        })
    }

    /**
     * Sharing the view model's scope lets anything else in the same scope see the same
     * searchQuery. This runs in onCreate, so it is ready before onViewCreated uses it.
     */
    private fun initViewModel() {
        parentFragment?.let {
            mTagEditTextFragmentViewModel = ViewModelProvider(it, viewModelFactory).get(
                GlobalSearchViewModel::class.java
            )
        } ?: run {
            mTagEditTextFragmentViewModel = ViewModelProvider(
                getBaseActivity(),
                viewModelFactory
            ).get(GlobalSearchViewModel::class.java)
        }

    }

    /**
     * This and the other public accessors call requireView, so they throw unless the view
     * currently exists.
     */
    fun clearText() {
        requireView().findViewById<TagEditText>(R.id.tag_edit_text).text.clear()
    }

    fun hideKeyboard() {
        hideKeyboard(requireView().findViewById<TagEditText>(R.id.tag_edit_text).windowToken)
    }

    /**
     * Returns null when mentions are disabled, whatever the text holds.
     */
    fun getMentionModels(): List<MentionModel>? {
        return if (mentionEnabled)
            requireView().findViewById<TagEditText>(R.id.tag_edit_text).getMentionModelList()
        else null
    }

    fun getTextTrimmed(): String {
        return requireView().findViewById<TagEditText>(R.id.tag_edit_text).text.trim().toString()
    }

    fun isTextEmpty(): Boolean {
        return requireView().findViewById<TagEditText>(R.id.tag_edit_text).text.trim().isEmpty()
    }

    fun setAfterTextChangeListener(tagAfterTextChange: ((Editable) -> Unit)) {
        afterTextChangeListener = tagAfterTextChange
    }

    fun setTextChangeListener(tagEditTextChangeListener: (CharSequence, Int, Int, Int) -> Unit) {
        textChangeListener = tagEditTextChangeListener
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        content = arguments?.getString("content")
        mentionModelList = arguments?.getParcelableArrayList(
            "MENTION_MODEL"
        )
        hint = arguments?.getString("hint")
        // Missing arguments fall back to the same defaults that create uses.
        mentionEnabled = arguments?.getBoolean("YES_NO_BOOLEAN") ?: false
        allDocTypes = arguments?.getBoolean("YES_NO_BOOLEAN_1") ?: true
        initViewModel()


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_tag_edit_text, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TagEditText>(R.id.tag_edit_text).hint = hint
        // Content is applied only when present; mentionModelList may still be null here.
        content?.let {
            requireView().findViewById<TagEditText>(R.id.tag_edit_text).setTextWithMentions(it, mentionModelList)
        }

        setupAutoComplete()
        // Search is wired only when mentions are enabled, though the adapter is attached in every
        // case.
        if (mentionEnabled) {
            observeQuery()
            // The span is stored before the query is set, so a result clicked later replaces the
            // matching text; setting the value notifies the observer, which runs searchMentions.
            requireView().findViewById<TagEditText>(R.id.tag_edit_text).setQueryListener { query, start, end ->
                startIndex = start
                endIndex = end
                mTagEditTextFragmentViewModel.searchQuery.value = query
            }
        }
        // Registered last, after the hint and initial content have been applied.
        addTextWatcher()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
