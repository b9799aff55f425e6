/*
 * Lets the user pick a project manager in an auto-complete text field. onCreate reads the starting
 * manager and an access type from the arguments. It then gets a ProfileDetailsViewModel shared
 * with the parent fragment or activity, which holds the chosen manager and the typed name. Each
 * edit posts the text to managerName, whose observer starts a search and loads the results into
 * the adapter; picking a suggestion stores it in the view model. In onViewCreated the field is
 * filled before the text listener is added, so that first text neither posts a name nor clears the
 * selection.
 */
package com.elvavel.app.features.userprofile.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.util.addOnTextChangedListener
import com.elvavel.app.features.userprofile.model.managerlist.ProjectManagerResponseListItem
import com.elvavel.app.features.userprofile.view.adapter.AddPeopleAdapter
import com.elvavel.app.userprofile.viewmodel.ProfileDetailsViewModel
import kotlinx.android.synthetic.main.fragment_project_manager.*
import javax.inject.Inject

class ProjectManagerFragment : BaseFragment(TAG) {
  @Inject
  lateinit var mCurrentProjectAdapter: AddPeopleAdapter
  @Inject
  lateinit var viewModelFactory: ViewModelProvider.Factory

  private lateinit var mCommonSearchListViewModel: ProfileDetailsViewModel

  /**
   * Manager passed in the arguments; shown only when the view model does not already hold one.
   */
  private var initialItem: ProjectManagerResponseListItem? = null
  private var selectedItem: ProjectManagerResponseListItem? = null
  private var accessType: String? = null

  /**
   * Non-null entries of the latest search response, rebuilt on each result and emptied after a
   * suggestion is picked.
   */
  private val projectManagers = mutableListOf<ProjectManagerResponseListItem>()

  /**
   * Result stream of the current search, kept so its observers can be removed when the next name
   * arrives.
   */
  private var searchResults: LiveData<*>? = null

  // region init
  private fun initViewModel() {
    // Shares the view model with the parent fragment when there is one, else with the activity
    mCommonSearchListViewModel =
      parentFragment?.let {
        ViewModelProvider(it, viewModelFactory)[ProfileDetailsViewModel::class.java]
      }
        ?: ViewModelProvider(getBaseActivity(),
            viewModelFactory)[ProfileDetailsViewModel::class.java]
  }

  private fun readArguments() {
    arguments?.let {
      initialItem = it.getParcelable("content")
      selectedItem = initialItem
      accessType = it.getString("TYPE")
    }
  }

  /**
   * The view model's manager takes priority over the argument, so a pick made before the view was
   * recreated is kept. Whichever is used is written back to the view model and shown with the
   * cursor placed after the last character.
   */
  private fun showSelectedItem() {
    (mCommonSearchListViewModel.projectManager ?: initialItem)?.let {
      mCommonSearchListViewModel.projectManager = it
      actv_project_manager.setText(it.name)
      actv_project_manager.setSelection(actv_project_manager.text?.length ?: 0)
    }
  }

  // endregion

  // region UI Setups
  private fun setupAutoComplete() {
    actv_project_manager.apply {
      setAdapter(mCurrentProjectAdapter)
      threshold = 0
      onItemClickListener = object : AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
          // The safe cast gives null if the row is not a ProjectManagerResponseListItem, and that
          // null then clears both the selection and the field text.
          val item = parent.getItemAtPosition(position) as? ProjectManagerResponseListItem
          mCommonSearchListViewModel.projectManager = item
          actv_project_manager.apply {
            // This text equals the picked name, so the text-change check in onViewCreated keeps
            // the selection, though the text is still posted as a new search.
            setText(item?.name)
            setSelection(actv_project_manager.text?.length ?: 0)
          }
          // Empties the local suggestions and marks the adapter's data invalid once a pick is
          // made.
          projectManagers.clear()
          mCurrentProjectAdapter.notifyDataSetInvalidated()
        }
      }
    }
  }

  // endregion

  // region Listeners
  private fun observeSearch() {
    mCommonSearchListViewModel.managerName.observe(viewLifecycleOwner,
        Observer<String> {
          // Every emitted name starts a new search, observed with the view as owner; the previous
          // search is no longer observed.
          searchResults?.removeObservers(viewLifecycleOwner)
          val results = mCommonSearchListViewModel.searchProjectManagers(it)
          searchResults = results
          results.observe(viewLifecycleOwner, Observer {
            projectManagers.clear()
            it?.let {
              // Null entries in the response list are skipped; a null response or a missing list
              // leaves the suggestions empty.
              it.data?.responseObject?.responseList?.forEach { projectManager ->
                projectManager?.let { projectManagers.add(it) }
              }
            }
            mCurrentProjectAdapter.items = projectManagers
          })
        })
  }


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    readArguments()
    initViewModel()
  }

  override fun onCreateView(inflater: LayoutInflater,
                            container: ViewGroup?,
                            savedInstanceState: Bundle?): View? {
    super.onCreateView(inflater, container, savedInstanceState)
    return inflater.inflate(R.layout.fragment_project_manager, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    showSelectedItem()
    setupAutoComplete()
    actv_project_manager.addOnTextChangedListener { text, start, before, count ->
      // Typed text no longer matches the chosen manager, so drop the selection
      if (mCommonSearchListViewModel.projectManager != null &&
          mCommonSearchListViewModel.projectManager?.name != text.toString())
        mCommonSearchListViewModel.projectManager = null

      // postValue delivers later on the main thread; if several edits are posted before delivery,
      // only the last one reaches the observer, so that burst starts one search.
      mCommonSearchListViewModel.managerName.postValue(text.toString())
    }
    observeSearch()
    // A null type leaves the field editable, while any value other than READ_WRITE, such as
    // READ_ONLY, disables it.
    if (accessType != null && accessType != "READ_WRITE") actv_project_manager.isEnabled = false
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  //endregion

  companion object ProjectManagerFactory {
    private val TAG = ProjectManagerFragment::class.java.simpleName

    /**
     * Puts the manager under "content" and the type under "TYPE", the keys readArguments reads
     * back.
     */
    fun create(item: ProjectManagerResponseListItem?,
               type: String?): ProjectManagerFragment {
      val args = Bundle()
      args.putParcelable("content", item)
      args.putString("TYPE", type)
      val fragment = ProjectManagerFragment()
      fragment.arguments = args
      return fragment
    }
  }
}
