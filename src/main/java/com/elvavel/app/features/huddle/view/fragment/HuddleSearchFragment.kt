/*
 * Builds its views in code and shares a HuddleSearchViewModel with the parent fragment, or with
 * the activity when there is no parent. The view model holds the chosen huddle and the user
 * filter. Setters the parent calls early only store values in fields; onCreate then fills the view
 * model from arguments or saved state and applies the filter. onViewCreated links the typed text
 * to a debounced search whose results refill the adapter, and an item click writes the choice
 * back. onDestroyView drops the subscriptions and view references, so later setter calls change
 * only fields.
 */
package com.elvavel.app.features.huddle.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.features.huddle.model.HuddleInfoModel
import com.elvavel.app.huddle.adapter.HuddleSpinnerAdapter
import com.elvavel.app.huddle.viewmodel.HuddleSearchViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Picks one huddle by typing part of its name. The picked huddle goes to the HuddleSearchViewModel
 * shared with the parent (the edit-huddle dialog or the task create dialog), which reads it as
 * huddleInfo. The assignee ids narrow the search to huddles those users are in.
 */
class HuddleSearchFragment : BaseFragment(TAG) {

    @Inject
    lateinit var searchAdapter: HuddleSpinnerAdapter

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var huddleViewModel: HuddleSearchViewModel
    private val disposables = CompositeDisposable()

    /**
     * Kept so a header built later in onCreateView takes the last value given before the view
     * existed.
     */
    private var showHeader = true
    /**
     * The ids as the parent gave them; they reach the view model only through applyUserFilter.
     */
    private var assigneeIds = ""
    /**
     * When false, applyUserFilter writes an empty id string in place of assigneeIds.
     */
    private var assigneeFilterEnabled = true
    private var searchView: AutoCompleteTextView? = null
    private var headerView: TextView? = null

    fun getHuddleViewModel(): HuddleSearchViewModel = huddleViewModel

    fun setShowHeader(show: Boolean) {
        showHeader = show
        headerView?.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setAssigneeIds(ids: String) {
        assigneeIds = ids
        applyUserFilter()
    }

    fun setAssigneeFilterEnabled(enabled: Boolean) {
        assigneeFilterEnabled = enabled
        applyUserFilter()
    }

    fun clearHuddleSelection() {
        // The guard lets the parent clear the choice before onCreate without an
        // UninitializedPropertyAccessException; the box is blanked only while a view exists.
        if (this::huddleViewModel.isInitialized) huddleViewModel.huddleInfo = null
        searchView?.setText("")
    }

    private fun applyUserFilter() {
        // Before onCreate the view model is not set, so values wait in fields until onCreate calls
        // this again.
        if (this::huddleViewModel.isInitialized) {
            huddleViewModel.huddleUserId = if (assigneeFilterEnabled) assigneeIds else ""
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        huddleViewModel = ViewModelProvider(parentFragment ?: requireActivity(), viewModelFactory)
            .get(HuddleSearchViewModel::class.java)
        // Arguments are read only on first creation, so a restored fragment does not overwrite the
        // saved ids or the view model's choice with the starting values.
        arguments?.takeIf { savedInstanceState == null }?.let { args ->
            args.getParcelable<HuddleInfoModel>("HUDDLE_INFO_MODEL")?.let { huddleViewModel.huddleInfo = it }
            args.getString("HUDDLE_USER_ID")?.let { assigneeIds = it }
        }
        savedInstanceState?.let { state ->
            state.getString("HUDDLE_USER_ID")?.let { assigneeIds = it }
            // When the key is missing, the current value stays; it is true unless a setter changed
            // it.
            assigneeFilterEnabled = state.getBoolean("HUDDLE_USER_FILTER", assigneeFilterEnabled)
        }
        applyUserFilter()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("HUDDLE_USER_ID", assigneeIds)
        outState.putBoolean("HUDDLE_USER_FILTER", assigneeFilterEnabled)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val header = TextView(context).apply {
            text = getString(R.string.huddle)
            visibility = if (showHeader) View.VISIBLE else View.GONE
        }
        val search = AutoCompleteTextView(context).apply {
            hint = getString(R.string.huddle)
            // One typed character is enough to start suggestions.
            threshold = 1
            // Shows a choice already held by the view model, for example when the view is rebuilt.
            setText(huddleViewModel.huddleInfo?.huddleName ?: "")
        }
        headerView = header
        searchView = search
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(header)
            addView(search, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val search = searchView ?: return
        search.setAdapter(searchAdapter)
        search.setOnItemClickListener { _, _, position, _ ->
            val huddle = searchAdapter.getItem(position)
            // Rows without a huddleId are no choice and leave the current one in place.
            if (huddle?.huddleId != null) {
                huddleViewModel.huddleInfo = huddle
                // Passing false stops this text change from filtering the list again.
                search.setText(huddle.huddleName, false)
                search.dismissDropDown()
            }
        }
        disposables.add(
            huddleViewModel.searchHuddlesWithDebounce(0, search)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    val page = response?.responseObject
                    // Each result set is marked as the end of the list.
                    searchAdapter.setEndReached(true)
                    searchAdapter.setItems(page?.content ?: emptyList())
                    // The drop-down opens only while the box has focus and the page has items.
                    if (search.hasFocus() && !page?.content.isNullOrEmpty()) search.showDropDown()
                }, { error -> timber.log.Timber.e(error, "Huddle search failed") })
        )
    }

    override fun onDestroyView() {
        // clear, unlike dispose, leaves the same CompositeDisposable able to take the next view's
        // subscriptions.
        disposables.clear()
        // With these null, setShowHeader and clearHuddleSelection change only fields until a new
        // view exists.
        searchView = null
        headerView = null
        super.onDestroyView()
    }

    companion object {
        private val TAG = HuddleSearchFragment::class.java.simpleName

        /**
         * Either argument may be null; onCreate then skips it and keeps the field's default.
         */
        fun newInstance(huddleInfoModel: HuddleInfoModel?, huddleUserId: String?): HuddleSearchFragment {
            val fragment = HuddleSearchFragment()
            fragment.arguments = Bundle().apply {
                putParcelable("HUDDLE_INFO_MODEL", huddleInfoModel)
                putString("HUDDLE_USER_ID", huddleUserId)
            }
            return fragment
        }
    }
}
