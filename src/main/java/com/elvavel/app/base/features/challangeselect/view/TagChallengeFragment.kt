/*
 * Lets the user pick an IdeaBoard from an auto-complete field, optionally starting with a board
 * passed in the arguments. onCreate gets an IdeaSearchViewModel scoped to the parent fragment or
 * activity and reads the preset board. onViewCreated shows that board, attaches the adapter and
 * subscribes to the search stream. Each search result replaces the shared boards list and resets
 * paging, while load-more requests from the adapter append further pages. Both paths mark the end
 * of paging when a page has fewer than 10 items, and any chosen board is pushed to the view model.
 */
package com.elvavel.app.base.features.challangeselect.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.ideaboard.adapter.IdeaBoardAdapter
import com.elvavel.app.base.viewmodel.IdeaSearchViewModel
import com.elvavel.app.features.ideate.idea.model.common.IdeaBoard
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_tag_challenge_module.*
import javax.inject.Inject

/**
 * Shows an auto-complete field for searching and selecting a challenge to tag.
 */
class TagChallengeFragment : BaseFragment(TAG) {

    companion object Factory {
        val factory: Factory get() = this
        fun newInstance(board: IdeaBoard? = null) = create(board)
        private val TAG = TagChallengeFragment::class.java.simpleName
        fun create(board: IdeaBoard? = null): TagChallengeFragment {
            val fragment = TagChallengeFragment()
            val args = Bundle()
            // The "content" key must match readArguments; a null board is read back as null, so
            // nothing is preselected.
            args.putParcelable("content", board)
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * viewModelFactory must be injected before onCreate, because initViewModel uses it there.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var tagAutoCompleteAdapter: IdeaBoardAdapter

    private lateinit var tagViewModel: IdeaSearchViewModel
    private var selectedBoard: IdeaBoard? = null
    /**
     * Holds the last requested suggestion page: 0 after a fresh search, raised by each load-more,
     * and rolled back when that request fails.
     */
    private var requestId = 0
    private val boards = mutableListOf<IdeaBoard>()
    private var searchDisposable: Disposable? = null

    private fun initViewModel() {
        // When nested, the view model is scoped to the parent fragment, so the same instance is
        // shared with other users of that owner; otherwise the activity is the owner.
        parentFragment?.let {
            tagViewModel = ViewModelProvider(it, viewModelFactory).get(IdeaSearchViewModel::class.java)
        } ?: run {
            tagViewModel = ViewModelProvider(getBaseActivity(), viewModelFactory).get(IdeaSearchViewModel::class.java)
        }
    }

    private fun loadSuggestions() {
        // After a reload leaves requestId at 0, the first load-more asks for page 1 and the next
        // for page 2. On failure the counter goes back only if no later request has advanced it,
        // so the same page is asked for again.
        val page = ++requestId
        tagViewModel.getChallenges(page, actv_tag.text.toString())
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ response ->
                response?.responseObject?.forEach {
                    it?.let { board -> boards.add(board) }
                }
                updateLoadMoreState(response?.responseObject)
                tagAutoCompleteAdapter.notifyDataSetChanged()
            }, { if (requestId == page) requestId = page - 1 })
    }

    private fun reloadBoards() {
        // The current requestId and the field itself go to the view model. retry resubscribes on
        // error, which keeps the stream alive, and the disposable is kept so onDestroyView can end
        // it.
        searchDisposable = tagViewModel.searchChallenges(requestId, actv_tag)
            .retry()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    boards?.clear()
                    response?.responseObject?.forEach {
                        it?.let { board -> boards.add(board) }
                    }
                    // Resetting the counter makes the next load-more ask for page 1 of the new
                    // results.
                    requestId = 0
                    updateLoadMoreState(response?.responseObject)
                    tagAutoCompleteAdapter.setBoards(boards)
                },
                NoOpErrorConsumer
            )

    }

    private fun readArguments() {
        selectedBoard = arguments?.getParcelable("content")
    }

    /**
     * This touches actv_tag, so it runs only once the view exists. It also sets the board on the
     * view model, so the preset choice holds even if the user never picks an item, and it puts the
     * cursor after the title.
     */
    private fun showSelectedBoard() {
        selectedBoard?.run {
            tagViewModel.setIdeaBoard(this)
            actv_tag.setText(title)
            actv_tag.setSelection(actv_tag.text?.length ?: 0)
        }
    }

    private fun setupAutoComplete() {
        actv_tag.setAdapter(tagAutoCompleteAdapter)
        tagAutoCompleteAdapter.setLoadMoreListener { loadSuggestions() }
        // With a threshold of 0, suggestions may appear before anything is typed.
        actv_tag.threshold = 0

        actv_tag.setOnItemClickListener { adapterView, _, position, _ ->
            val item = adapterView.getItemAtPosition(position) as? IdeaBoard
            tagViewModel.setIdeaBoard(item)
            actv_tag.setText(item?.title)
            actv_tag.setSelection(actv_tag.text?.length ?: 0)
            // Clearing and invalidating drops the old suggestions once a choice is made.
            boards?.clear()
            tagAutoCompleteAdapter.notifyDataSetInvalidated()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
        readArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_tag_challenge_module, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showSelectedBoard()
        setupAutoComplete()
        // setupAutoComplete runs before reloadBoards, so the adapter is already attached when the
        // first results arrive.
        reloadBoards()
    }

    override fun onDestroyView() {
        searchDisposable?.dispose()
        searchDisposable = null
        super.onDestroyView()
    }

    fun updateLoadMoreState(list: List<IdeaBoard?>?) {
        tagAutoCompleteAdapter.setEndReached(false)
        // A page of 7 items, or a null list, marks the end; a full page of 10 leaves load-more
        // enabled.
        if ((list?.size ?: 0) < 10) {
            tagAutoCompleteAdapter.setEndReached(true)
        }
    }

    /**
     * Errors that reach the search subscriber are ignored.
     */
    private object NoOpErrorConsumer : Consumer<Throwable?> {
        override fun accept(e: Throwable?) {}
    }
}
