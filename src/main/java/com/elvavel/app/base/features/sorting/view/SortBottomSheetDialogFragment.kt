package com.elvavel.app.base.features.sorting.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.sort.SortAdapter
import com.elvavel.app.base.viewmodel.BaseBottomSheetDialogFragment
import kotlinx.android.synthetic.main.bottomsheetfragment_sort.*

/**
 * Bottom-sheet dialog fragment that presents a list of sorting options to the user.
 *
 * The options are displayed with a [SortAdapter] in a [RecyclerView]. Selecting an option
 * dispatches its position to the listener set via [setOnItemSelected].
 *
 * ### Usage
 * Use [newInstance] to create a fragment with the options and the currently selected value.
 *
 * Example (Kotlin):
 * ```
 * val fragment = SortBottomSheetDialogFragment.newInstance(arrayListOf("A", "B", "C"), 1)
 * fragment.setOnItemSelected { index -> /* handle selection */ }
 * ```
 *
 * @property mSortAdapter The adapter used to display sorting options.
 */
class SortBottomSheetDialogFragment : BaseBottomSheetDialogFragment(FRAGMENT_NAME) {

    /**
     * Companion object for creating new instances of [SortBottomSheetDialogFragment].
     *
     * Use this to create a fragment with the required arguments.
     */
    companion object Factory {
        val FACTORY: Factory get() = this
        private const val FRAGMENT_NAME = "SortBottomSheetDialogFragment"
        private const val SORT_ITEMS = "SortItemsList"
        private const val SELECTED_VALUE = "SELECTED_VALUE"

        /**
         * Creates a new instance of [SortBottomSheetDialogFragment] with the given sort items and selected value.
         *
         * @param sortItems List of sort option strings to display.
         * @param selectedValue Index of the currently selected option (optional).
         * @return A new instance of [SortBottomSheetDialogFragment].
         */
        fun newInstance(sortItems: ArrayList<String>, selectedValue: Int?): SortBottomSheetDialogFragment {
            // Options travel in the arguments Bundle rather than the constructor, because the
            // system restores arguments when it recreates the fragment with its no-argument
            // constructor.
            val sortBottomSheetDialogFragment = SortBottomSheetDialogFragment()
            val args = Bundle()
            args.putStringArrayList(SORT_ITEMS, sortItems)
            // The selection key is written only for a non-null value, so an empty selection leaves
            // it out of the Bundle.
            if (selectedValue != null) {
                args.putInt(SELECTED_VALUE, selectedValue)
            }
            sortBottomSheetDialogFragment.arguments = args
            return sortBottomSheetDialogFragment
        }
    }

    /** Adapter for displaying sorting options in the RecyclerView. */
    lateinit var mSortAdapter: SortAdapter

    /** List of sort option strings to display. */
    private var sortItems: List<String>? = null

    /** Currently selected value index (nullable). */
    private var selectedValue: Int? = null

    /** Callback invoked with the selected item position. */
    private var onItemSelected: ((Int) -> Unit)? = null

    /** Callback invoked with the selected item position and its text. */
    private var onItemSelectedWithText: ((Int, String) -> Unit)? = null

    /** RecyclerView displaying the sort options. */
    private lateinit var mSortRecyclerView: RecyclerView

    /**
     * Reads arguments passed to the fragment, specifically the sort items and selected value.
     */
    private fun readArguments() {
        sortItems = arguments?.getStringArrayList(SORT_ITEMS)
        selectedValue = if (arguments?.containsKey(SELECTED_VALUE) == true) arguments?.getInt(SELECTED_VALUE) else null
    }

    /**
     * Initializes the RecyclerView with a [SortAdapter] and updates it with the provided items.
     * Sets up the item click listener to dispatch selection callbacks.
     */
    private fun setupRecyclerView() {
        // sort_rv resolves against the inflated view, so this must run from onViewCreated, not
        // onCreate.
        mSortRecyclerView = sort_rv
        val linearLayoutManager = LinearLayoutManager(mActivity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        mSortRecyclerView.layoutManager = linearLayoutManager
        mSortRecyclerView.apply {
            addItemDecoration(DividerItemDecoration(this.context, linearLayoutManager.orientation))
        }
        // mSortAdapter is never assigned in this class, so it must be set before the view is
        // created; reading it earlier throws UninitializedPropertyAccessException.
        mSortAdapter.updateItems(sortItems, selectedValue)

        // The position callback always runs before the text callback, and each runs only if it has
        // been set.
        mSortAdapter.setOnItemClick { position: Int ->
            run {
                if (onItemSelected != null) {
                    onItemSelected!!(position)
                }
                // The text callback is skipped when no items were passed; a position past the end
                // of the list throws IndexOutOfBoundsException.
                val selectedItem = sortItems?.get(position)
                if (selectedItem != null && onItemSelectedWithText != null) {
                    onItemSelectedWithText!!(position, selectedItem)
                }
            }
        }
        mSortRecyclerView.adapter = mSortAdapter
    }

    /**
     * Called when the fragment is created. Reads arguments from the bundle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are read again on every creation, so the options come back after recreation.
        readArguments()
    }

    /**
     * Inflates the layout for the bottom sheet.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.bottomsheetfragment_sort, container, false)
    }

    /**
     * Called immediately after the view is created. Sets up the RecyclerView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    /**
     * Sets a callback to be invoked with the selected item position.
     *
     * @param invoke Callback to handle the selected item position.
     */
    fun setOnItemSelected(invoke: (Int) -> Unit) {
        // Callbacks are plain fields, not arguments, so a recreated fragment has none until they
        // are set again.
        this.onItemSelected = invoke
    }
}
