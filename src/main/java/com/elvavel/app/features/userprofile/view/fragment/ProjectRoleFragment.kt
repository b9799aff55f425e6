/*
 * Lets the user pick a CurrentProjectContentItem in an auto-complete text field. The arguments
 * carry an access object whose value becomes the starting item and whose access type decides
 * whether the field is editable. A CurrentProjectViewModel2, shared with the parent fragment or
 * activity, holds the current item and the search text. Each edit posts the text, whose observer
 * runs searchProjects and pushes the results into the adapter; picking a suggestion stores it as
 * currentProject.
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
import com.elvavel.app.features.userprofile.model.common.CurrentProjectContentItem
import com.elvavel.app.features.userprofile.model.professionalinfo.ProfInfoAccessTypeAndValueObject
import com.elvavel.app.features.userprofile.view.adapter2.CurrentProjectAdapter
import com.elvavel.app.userprofile.viewmodel.CurrentProjectViewModel2
import kotlinx.android.synthetic.main.fragment_project_role.*
import javax.inject.Inject

class ProjectRoleFragment : BaseFragment(TAG) {
  @Inject
  lateinit var mCurrentProjectAdapter: CurrentProjectAdapter
  @Inject
  lateinit var viewModelFactory: ViewModelProvider.Factory

  private lateinit var mProjectRoleViewModel: CurrentProjectViewModel2

  /**
   * Built from the argument's value fields and shown only when the view model has no current
   * project.
   */
  private var selectedItem: CurrentProjectContentItem? = null
  private var accessInfo: ProfInfoAccessTypeAndValueObject? = null

  /**
   * Entries of the latest search response, rebuilt on each result and emptied after a pick.
   */
  private val contentItems = mutableListOf<CurrentProjectContentItem>()

  /**
   * Current search stream, kept so its observers can be dropped when new text arrives.
   */
  private var searchResults: LiveData<*>? = null

  // region init
  private fun initViewModel() {
    // Shares the view model with the parent fragment when there is one, else with the activity
    mProjectRoleViewModel =
      parentFragment?.let {
        ViewModelProvider(it, viewModelFactory)[CurrentProjectViewModel2::class.java]
      }
        ?: ViewModelProvider(getBaseActivity(),
            viewModelFactory)[CurrentProjectViewModel2::class.java]
  }

  private fun readArguments() {
    arguments?.let {
      accessInfo = it.getParcelable("content")
      // Whenever arguments exist this builds an item, even from a null accessInfo, so selectedItem
      // is then non-null with every field null.
      selectedItem = CurrentProjectContentItem(accessInfo?.value?.name, accessInfo?.value?.id,
          accessInfo?.value?.isActive)
    }
  }

  /**
   * A current project already in the view model wins over the argument item. The chosen one is
   * stored back and shown with the cursor after its last character.
   */
  private fun showSelectedItem() {
    (mProjectRoleViewModel.currentProject ?: selectedItem)?.let {
      mProjectRoleViewModel.currentProject = it
      actv_project_role.setText(it.name)
      actv_project_role.setSelection(actv_project_role.text?.length ?: 0)
    }
  }

  // endregion

  // region UI Setups
  private fun setupAutoComplete() {
    actv_project_role.apply {
      setAdapter(mCurrentProjectAdapter)
      threshold = 0
      onItemClickListener = object : AdapterView.OnItemClickListener {
        override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
          // A row of another type gives null, which clears currentProject and the field text.
          val item = parent.getItemAtPosition(position) as? CurrentProjectContentItem
          mProjectRoleViewModel.currentProject = item
          actv_project_role.apply {
            setText(item?.name)
            // The text set above equals the picked name, so the edit check keeps currentProject,
            // though the name is still posted as a search.
            setSelection(actv_project_role.text?.length ?: 0)
          }
          contentItems.clear()
          mCurrentProjectAdapter.notifyDataSetInvalidated()
        }
      }
    }
  }

  // endregion

  // region Listeners
  private fun observeSearch() {
    mProjectRoleViewModel.projectSearchText.observe(viewLifecycleOwner,
        Observer<String> {
          // Stops observing the previous search before starting the next one, so a late result for
          // older text cannot replace the list for the newest text.
          searchResults?.removeObservers(viewLifecycleOwner)
          val results = mProjectRoleViewModel.searchProjects(it)
          searchResults = results
          results.observe(viewLifecycleOwner, Observer {
            contentItems.clear()
            it?.let {
              // Every content element is added as is; a null response or missing content leaves
              // the list empty.
              it.data?.responseObject?.content?.forEach { data ->
                contentItems.add(data)
              }
            }
            mCurrentProjectAdapter.setItems(contentItems)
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
    return inflater.inflate(R.layout.fragment_project_role, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    showSelectedItem()
    setupAutoComplete()
    actv_project_role.addOnTextChangedListener { text, start, before, count ->
      // Typed text no longer matches the chosen role, so clear the selected item's fields
      if (mProjectRoleViewModel.currentProject != null &&
          mProjectRoleViewModel.currentProject?.name != text.toString()) {
        // The item is cleared in place rather than set to null, so currentProject stays non-null
        // with null fields. After that, any typed string differs from the null name, so later
        // edits clear it again.
        mProjectRoleViewModel.apply {
          currentProject?.id = null
          currentProject?.name = null
          currentProject?.isActive = null
        }
      }

      // postValue hands the text over on the main thread, and only the last of several quick posts
      // reaches the search observer.
      mProjectRoleViewModel.projectSearchText.postValue(text.toString())
    }
    observeSearch()
    // A missing accessInfo also disables the field, because its null type is not READ_WRITE.
    if (accessInfo?.accessType != "READ_WRITE") actv_project_role.isEnabled = false
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  //endregion

  companion object ProjectRoleFactory {
    private val TAG = ProjectRoleFragment::class.java.simpleName

    /**
     * Only item goes into the arguments, under the "content" key that readArguments reads.
     */
    fun create(item: ProfInfoAccessTypeAndValueObject? = null, isMyIntro: Boolean = true,
               isProject: Boolean = false): ProjectRoleFragment {
      val args = Bundle()
      args.putParcelable("content", item)
      val fragment = ProjectRoleFragment()
      fragment.arguments = args
      return fragment
    }
  }
}
