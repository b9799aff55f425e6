package com.elvavel.app.features.timesheets.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.util.showTextError
import com.elvavel.app.di.factories2.ProjectSearchViewModel
import com.elvavel.app.features.timesheets.model.ProjectSearchResponseObject
import com.elvavel.app.features.timesheets.view.adapter.ProjectSpinnerAdapter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

/**
 * Picks one timesheet project: the user types in the search box, the matching projects of the
 * signed-in user come page by page into the drop-down, and the chosen one is kept in the host
 * activity's ProjectSearchViewModel and told to the listener. A project given to newInstance is
 * shown as already chosen.
 */
class TimeSheetProjectSearchFragment : BaseFragment(TAG) {

    @Inject
    lateinit var adapter: ProjectSpinnerAdapter

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var projectSearchViewModel: ProjectSearchViewModel

    private val disposables = CompositeDisposable()
    private val projects = ArrayList<ProjectSearchResponseObject>()
    private var query: String = ""
    private var page = 0
    private var searchGeneration = 0
    private var onProjectSelected: ((ProjectSearchResponseObject?) -> Unit)? = null
    private var showClear = false
    private var searchEnabled = true

    companion object {
        private val TAG = TimeSheetProjectSearchFragment::class.java.simpleName
        private const val ARG_PROJECT = "selected_project"
        private const val PAGE_SIZE = 10

        fun newInstance(project: ProjectSearchResponseObject?): TimeSheetProjectSearchFragment {
            val fragment = TimeSheetProjectSearchFragment()
            fragment.arguments = Bundle().apply { putParcelable(ARG_PROJECT, project) }
            return fragment
        }
    }

    /** Called with the chosen project, or with null when the choice is cleared. */
    fun setOnProjectSelectedListener(listener: (ProjectSearchResponseObject?) -> Unit) {
        onProjectSelected = listener
    }

    /** Shows the clear button beside the search box. */
    fun setShowClear(show: Boolean) {
        showClear = show
        view?.findViewById<ImageView>(R.id.iv_project_search_clear)?.visibility =
            if (show) View.VISIBLE else View.GONE
    }

    /** Lets the user type and choose; when off the box only shows the chosen project. */
    fun setSearchEnabled(enabled: Boolean) {
        searchEnabled = enabled
        view?.findViewById<AutoCompleteTextView>(R.id.actv_project_search)?.isEnabled = enabled
    }

    /** Clears the chosen project and the search text. */
    fun resetSearch() {
        selectProject(null)
        view?.findViewById<AutoCompleteTextView>(R.id.actv_project_search)?.setText("", false)
    }

    /** True when a project is chosen; otherwise shows the error under the box and gives false. */
    fun validateProjectSelection(): Boolean {
        val errorView = view?.findViewById<TextView>(R.id.tv_project_search_error)
        return if (projectSearchViewModel.selectedProject == null) {
            errorView?.showTextError(getString(R.string.timeentry_select_project))
            false
        } else {
            errorView?.visibility = View.GONE
            true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_timesheet_project_search, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the activity, so the screen that holds this fragment reads the same choice.
        projectSearchViewModel = ViewModelProvider(requireActivity(), viewModelFactory)[ProjectSearchViewModel::class.java]
        // A new box holds the project it is given, or none, not an earlier box's choice.
        if (savedInstanceState == null) {
            projectSearchViewModel.selectedProject = arguments?.getParcelable(ARG_PROJECT)
        }

        val searchView = view.findViewById<AutoCompleteTextView>(R.id.actv_project_search)
        searchView.setAdapter(adapter)
        searchView.isEnabled = searchEnabled
        searchView.threshold = 0
        projectSearchViewModel.selectedProject?.let { searchView.setText(it.name, false) }
        searchView.setOnItemClickListener { _, _, position, _ ->
            val project = adapter.getItem(position)
            // the loading row gives a blank project, which is no choice
            if (project?.id != null) {
                selectProject(project)
                searchView.setText(project.name, false)
            }
        }
        searchView.setOnClickListener { if (searchEnabled) searchView.showDropDown() }

        view.findViewById<ImageView>(R.id.iv_project_search_clear).apply {
            visibility = if (showClear) View.VISIBLE else View.GONE
            setOnClickListener { resetSearch() }
        }

        adapter.setLoadMoreAction { loadPage(page + 1) }

        val userId = AppController.instance.preference.getLong("userId")
        disposables.add(
            projectSearchViewModel.searchProjectsOnTextChange(userId, 0, searchView)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    query = searchView.text?.toString() ?: ""
                    searchGeneration++
                    page = 0
                    projects.clear()
                    showPage(response.responseObject?.content)
                    if (searchView.hasFocus()) searchView.showDropDown()
                }, { timber.log.Timber.e(it) })
        )
        loadPage(0)
    }

    private fun loadPage(pageNo: Int) {
        val userId = AppController.instance.preference.getLong("userId")
        val generation = searchGeneration
        disposables.add(
            projectSearchViewModel.searchProjects(userId, pageNo, query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    // a page for an earlier search is dropped
                    if (generation != searchGeneration) return@subscribe
                    if (pageNo == 0) projects.clear()
                    page = pageNo
                    showPage(response.responseObject?.content)
                }, { timber.log.Timber.e(it) })
        )
    }

    private fun showPage(content: List<ProjectSearchResponseObject>?) {
        content?.let { projects.addAll(it) }
        // a page shorter than the page size is the last one
        adapter.setReachedEnd((content?.size ?: 0) < PAGE_SIZE)
        adapter.setItems(ArrayList(projects))
    }

    private fun selectProject(project: ProjectSearchResponseObject?) {
        projectSearchViewModel.selectedProject = project
        if (project != null) view?.findViewById<TextView>(R.id.tv_project_search_error)?.visibility = View.GONE
        onProjectSelected?.invoke(project)
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }
}
