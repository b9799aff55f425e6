/*
 * Loads the custom table sections for one profile tab and shows them as a main tab and a history
 * tab, each backed by a child fragment. onCreate reads id and tabId from the arguments and builds
 * the view model, and onViewCreated then calls fetchList. fetchList shows one of three things: an
 * empty state, an error layout with a retry tag, or the loaded sections. Once sections are loaded,
 * the first one becomes selectedSection and the child fragments are added the first time their tab
 * is shown. Changing the section or getting a result from the create dialog reloads whichever
 * child fragments already exist.
 */
package com.elvavel.app.features.userprofile.view.fragment

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputLayout
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.util.setSafeOnClickListener
import com.elvavel.app.features.userprofile.model.tabresponse.Section
import com.elvavel.app.features.userprofile.view.dialogfragment.CreateCustomTableDialogFragment
import com.elvavel.app.userprofile.viewmodel.TabSectionsViewModel
import javax.inject.Inject
import timber.log.Timber

class UserProfileCustomTablesFragment : BaseFragment(TAG) {

    companion object {
        private val TAG = UserProfileCustomTablesFragment::class.java.simpleName
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var customTableViewModel: TabSectionsViewModel

    /**
     * Holds the sections from the last successful load, in response order; the dropdown position
     * is used to index into it.
     */
    private var sections: ArrayList<Section> = arrayListOf()

    /**
     * Child fragments are created on the first show of their tab and kept afterwards, so later tab
     * switches only toggle frame visibility; a null value means the fragment has not been added
     * yet.
     */
    private var mainFragment: CustomTableMainFragment? = null
    private var historyFragment: CustomTableHistoryFragment? = null

    /**
     * Bundle.getLong returns 0 for a missing key, so these are null only when the fragment has no
     * arguments at all; fetchList sends 0 in that case too.
     */
    private var id: Long? = null
    private var tabId: Long? = null

    private var selectedSection: Section? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_custom_tables, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fetchList()
    }

    /**
     * source is the retry tag handed to showErrorLayout, and onRetryWithName matches it to run the
     * load again.
     */
    private fun fetchList(source: String = "fetchList") {
        // The loader is shown and any earlier error view is hidden before the request, so a retry
        // starts from a clean state.
        requireView().findViewById<View>(R.id.rv_custom_loader_custom_table).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.layout_list_exception_view_custom_table).visibility = View.GONE

        customTableViewModel.getTabSections(id ?: 0L, tabId ?: 0L).observe(
            viewLifecycleOwner
        ) { response ->
            requireView().findViewById<View>(R.id.rv_custom_loader_custom_table).visibility = View.GONE
            // A null response or one flagged isError gets the generic error layout. Status code
            // 1000 is treated as success, and any other code gets a server error showing the
            // status description.
            if (response != null && !response.isError) {
                if (response.data?.status?.code == 1000) {
                    val responseObject = response.data?.responseObject
                    // A null responseObject only logs; the loader is already hidden and no empty
                    // or error view is shown.
                    if (responseObject != null) {
                        val loadedSections = responseObject.sections
                        // For example, a code of 1000 with an empty or null sections list shows
                        // the empty state instead of the tabs.
                        if (loadedSections.isNullOrEmpty()) {
                            showEmptyState()
                            Timber.d("Sections list empty")
                        } else {
                            // The old list is cleared before the field is pointed at the newly
                            // loaded list.
                            sections.clear()
                            sections = loadedSections
                            applyLoadedSections()
                        }
                    } else {
                        Timber.d("Sections list empty")
                    }
                } else {
                    showErrorLayout(
                        requireView().findViewById(R.id.layout_list_exception_view_custom_table),
                        response.data?.status?.desc, isServerError = true, tag = source
                    )
                }
            } else {
                showErrorLayout(
                    requireView().findViewById(R.id.layout_list_exception_view_custom_table),
                    tag = source
                )
            }
        }

    }

    override fun onRetryWithName(source: String?) {
        // Only the "fetchList" tag triggers a reload; any other tag is ignored.
        when (source) {
            "fetchList" -> {
                fetchList()
            }
        }
    }


    private fun readArguments() {

        tabId = arguments?.getLong("TAB_ID")
        id = arguments?.getLong("Id")
    }

    private fun applyLoadedSections() {
        // Indexing 0 is safe because fetchList only calls this after checking that the sections
        // are not null or empty.
        selectedSection = sections[0]
        // Set initial section key text
        selectedSection?.displayKey?.let {
            requireView().findViewById<TextView>(R.id.tab_main_view).text = it
        }

        // Order matters here: the dropdown is set up, the main tab is styled, the add button is
        // shown or hidden by access, clicks are wired, and only then is the main child fragment
        // added.
        updateSpinnerVisibility()

        requireView().findViewById<LinearLayout>(R.id.tab_layout).visibility = View.VISIBLE
        selectMainTabStyle()
        updateTabAccess()
        setupTabClicks()
        showMainFragment()
    }

    private fun setupTabClicks() {
        requireView().findViewById<LinearLayout>(R.id.tab_main).setSafeOnClickListener {
            showMainTab()
        }
        requireView().findViewById<LinearLayout>(R.id.tab_history).setSafeOnClickListener {
            showHistoryTab()
        }

        // Click to add table item
        requireView().findViewById<ImageView>(R.id.tab_main_img).setSafeOnClickListener {
            openCreateDialog()
        }
    }

    /**
     * Hides the history frame, and showMainFragment makes the main frame visible, so only one
     * frame shows at a time.
     */
    private fun showMainTab() {
        selectMainTabStyle()
        requireView().findViewById<FrameLayout>(R.id.frame_history_custom_table).visibility = View.GONE
        showMainFragment()
    }

    private fun showHistoryTab() {
        selectHistoryTabStyle()
        requireView().findViewById<FrameLayout>(R.id.frame_main_custom_table).visibility = View.GONE
        showHistoryFragment()
    }

    private fun showMainFragment() {
        if (mainFragment == null) {
            requireView().findViewById<FrameLayout>(R.id.frame_main_custom_table).visibility = View.VISIBLE
            // The child gets the section selected at creation time; later section changes reach it
            // through reloadChildren.
            mainFragment = CustomTableMainFragment.newInstance(id, selectedSection)

            // The flag is read and reset to false straight away, so the create dialog opens at
            // most once per setting of the flag, even if this listener fires again.
            mainFragment?.setOnDataLoadedListener {
                // Opens the create dialog once if the flag was set
                val isCreate = customPreference.getBoolean("CUSTOM_TABLE_ATTR")
                customPreference.putBoolean("CUSTOM_TABLE_ATTR", false)
                if (isCreate) openCreateDialog()
            }

            // The fragment is added to the child fragment manager under a fixed tag; commit is
            // asynchronous, so the fragment is not attached yet when this method returns.
            childFragmentManager.beginTransaction()
                .add(R.id.frame_main_custom_table, mainFragment!!, "CustomTableMainFragment")
                .commit()
        } else {
            requireView().findViewById<FrameLayout>(R.id.frame_main_custom_table).visibility = View.VISIBLE
        }
    }

    private fun showHistoryFragment() {
        if (historyFragment == null) {
            requireView().findViewById<FrameLayout>(R.id.frame_history_custom_table).visibility = View.VISIBLE
            historyFragment = CustomTableHistoryFragment.newInstance(id, selectedSection)
            childFragmentManager.beginTransaction()
                .add(R.id.frame_history_custom_table, historyFragment!!, "CustomTableHistoryFragment")
                .commit()
        } else {
            requireView().findViewById<FrameLayout>(R.id.frame_history_custom_table).visibility = View.VISIBLE
        }
    }

    /**
     * In the selected state the main tab text and icon are white, and in the unselected state they
     * use colorAccent. The history tab has no icon, so only its background and text change.
     */
    private fun selectMainTabStyle() {
        // Main (selected)
        requireView().findViewById<LinearLayout>(R.id.tab_main).background =
            ContextCompat.getDrawable(requireContext(), R.drawable.background_selected_tab_okr)
        requireView().findViewById<TextView>(R.id.tab_main_view)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        ImageViewCompat.setImageTintList(
            requireView().findViewById<ImageView>(R.id.tab_main_img),
            ColorStateList.valueOf(
                ContextCompat.getColor(requireContext(), R.color.white)
            )
        )
        // History (unselected)
        requireView().findViewById<LinearLayout>(R.id.tab_history).background =
            ContextCompat.getDrawable(requireContext(), R.drawable.background_un_selected_tab_okr)
        requireView().findViewById<TextView>(R.id.tab_history_view)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
    }

    private fun selectHistoryTabStyle() {
        // History (selected)
        requireView().findViewById<LinearLayout>(R.id.tab_history).background =
            ContextCompat.getDrawable(requireContext(), R.drawable.background_selected_tab_okr)
        requireView().findViewById<TextView>(R.id.tab_history_view)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        // Main (unselected)
        requireView().findViewById<LinearLayout>(R.id.tab_main).background =
            ContextCompat.getDrawable(requireContext(), R.drawable.background_un_selected_tab_okr)
        requireView().findViewById<TextView>(R.id.tab_main_view)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
        ImageViewCompat.setImageTintList(
            requireView().findViewById<ImageView>(R.id.tab_main_img),
            ColorStateList.valueOf(
                ContextCompat.getColor(requireContext(), R.color.colorAccent)
            )
        )
    }

    private fun openCreateDialog() {
        val dialog = CreateCustomTableDialogFragment.newInstance(id, selectedSection, true)

        // The dialog's result message goes to showSnackbarMessage, which also reloads the existing
        // child fragments.
        dialog.setOnResultCallback { message ->
            showSnackbarMessage(message)
        }
        dialog.show(
            childFragmentManager,
            "CreateCustomTableDialogFragment"
        )
    }


    /** Fills the section selector with the section names. */
    private fun setupSectionSpinner() {
        // Sections with a null displayKey add no label.
        val labels = ArrayList<String>()
        sections.forEach { section ->
            section?.displayKey?.let { labels.add(it) }
        }
        val final = requireView().findViewById<AppCompatAutoCompleteTextView>(
            R.id.spinner_table_select
        )

        val adapter = ArrayAdapter(requireContext(), R.layout.item_simple_spinner_dropdown, R.id.textView, labels)
        final.setAdapter(adapter)
        // TYPE_NULL stops the field from taking typed input, so it acts as a pick-only dropdown.
        final.inputType = InputType.TYPE_NULL
        // Passing false as the filter argument keeps the adapter from narrowing the dropdown to
        // entries that match the preset text.
        final.setText(labels[0].trim(), false)
        final.setSelection(final.text?.length ?: 0)

        // Picking an entry updates the selected section, the main tab label and the add button's
        // access before reloading the children with the new section.
        final.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            selectedSection = sections[position]

            selectedSection?.displayKey?.let {
                requireView().findViewById<TextView>(R.id.tab_main_view).text = it
            }

            updateTabAccess()
            reloadChildren()
        }
    }

    /** Reloads the created child fragments with the current section. */
    private fun reloadChildren() {
        // Children that have not been created yet are skipped; they pick up the current
        // selectedSection when first shown.
        mainFragment?.reload(id, selectedSection)
        historyFragment?.reloadFor(id, selectedSection)
    }

    /** Shows the add button only when the selected section has READ_WRITE access. */
    private fun updateTabAccess() {
        // This is an exact string match, so null or any other access value hides the add button.
        if (selectedSection?.access == "READ_WRITE") {
            requireView().findViewById<ImageView>(R.id.tab_main_img).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.tab_main_img).visibility =
                View.GONE
        }
    }

    /**
     * Sets the text and image inside the empty view; the tab layout is left untouched.
     */
    private fun showEmptyState() {
        requireView().findViewById<View>(R.id.layout_list_empty_view_custom_table).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.layout_list_empty_view_custom_table)
            .findViewById<TextView>(R.id.empty_tv).text =
            resources.getString(R.string.userprofile_no_data)

        requireView().findViewById<View>(R.id.layout_list_empty_view_custom_table)
            .findViewById<ImageView>(R.id.empty_iv).setImageDrawable(
                ContextCompat.getDrawable(
                    requireActivity(),
                    R.drawable.vector_table_empty
                )
            )
    }

    private fun updateSpinnerVisibility() {
        // For example, one section hides the dropdown, while three sections show it and fill it
        // with their labels.
        if (sections.size <= 1) {
            requireView().findViewById<TextInputLayout>(R.id.spinner_table_select_view).visibility = View.GONE
        } else {
            requireView().findViewById<TextInputLayout>(R.id.spinner_table_select_view).visibility = View.VISIBLE
            setupSectionSpinner()
        }
    }

    private fun showSnackbarMessage(message: String?) {
        showSnackbar(
            requireView().findViewById<RelativeLayout>(R.id.root_view_custom_table),
            message,
            1
        ).show()
        // The children are reloaded after the snackbar is shown so their lists reflect the result
        // from the dialog.
        reloadChildren()
    }

    /**
     * The view model is scoped to this fragment. viewModelFactory must already be injected when
     * onCreate reaches this call, or the lateinit access throws.
     */
    private fun initViewModel() {
        customTableViewModel =
            ViewModelProvider(this, viewModelFactory).get(TabSectionsViewModel::class.java)
    }


}
