/*
 * Lets the user pick skills and, optionally, categories, then returns the choice to the caller.
 * The caller's SearchFilterParams arrives under "FILTER_PARAM" and seeds the two activity-scoped
 * view models. The injected search fragments are then placed in their containers. Apply copies the
 * selected items and their ids back into the same params object and returns it with RESULT_OK.
 * Clear resets only the fragments and the applied flag, so nothing reaches the caller until Apply.
 */
package com.elvavel.app.features.learn.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.managersearch.view.ManagerSearchFragment
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.di.factory2.CategorySearchViewModel
import com.elvavel.app.di.factory2.SkillsSearchViewModel
import com.elvavel.app.features.learn.model.SearchFilterParams
import com.elvavel.app.features.learn.view.fragment.CategorySearchFragment
import com.elvavel.app.features.learn.view.fragment.SkillsSearchFragment
import javax.inject.Inject

class CourseFilterActivity : BaseActivity(TAG) {

    companion object {
        private val TAG = CourseFilterActivity::class.java.simpleName
    }

    /**
     * Both view models are scoped to this activity, so the selections they hold survive a
     * configuration change.
     */
    lateinit var categorySearchViewModel: CategorySearchViewModel
    lateinit var skillsSearchViewModel: SkillsSearchViewModel
    @Inject lateinit var categorySearchFragment: CategorySearchFragment
    @Inject lateinit var skillsSearchFragment: SkillsSearchFragment
    @Inject lateinit var managerSearchFragment: ManagerSearchFragment
    @Inject lateinit var mViewModelFactory: ViewModelProvider.Factory
    /**
     * Stays null when the extra is missing; then nothing is seeded, and Apply returns an intent
     * whose extra is null.
     */
    private var searchFilterParams: SearchFilterParams? = null
    /**
     * Sticky: computeFilterApplied only ever sets it to true, and only Clear sets it back to
     * false.
     */
    private var filterApplied = false
    private var showCategoryFilter = true
    private var restoringState = false

    /**
     * readIntentExtras and initViewModels must run before the filter setup, which reads the
     * extras and writes into both view models.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_task_filter)
        // Only a configuration change keeps the view models; after a process restart they are
        // seeded from the intent again.
        restoringState = lastNonConfigurationInstance != null
        readIntentExtras()
        initViewModels()
        setupToolbar()
        setupApplyButton()
        setupSkillsFilter()
        setupCategoryFilter()
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = resources.getString(R.string.title_filter)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener {
            // The result is set before finishing so the caller can tell this exit from Apply.
            setResult(Activity.RESULT_CANCELED)
            onBackPressed()
        }
    }

    private fun setupSkillsFilter() {
        // The params are skipped on restore because the view model already holds the user's
        // unsaved picks. Copying into a LinkedHashSet keeps their order and drops duplicates.
        searchFilterParams?.selectedSkillsApiResponse?.takeIf { !restoringState }?.let {
            skillsSearchViewModel.selectedSkills = LinkedHashSet(it)
        }
        // replace, with a fixed tag, leaves only the newly injected fragment in the container even
        // when onCreate runs again.
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.frame_course_skill_search, skillsSearchFragment, "SkillsSearchFragment")
        ft.commit()
    }

    private fun setupCategoryFilter() {
        // With the card hidden, no category view model is seeded and no fragment is added.
        if (!showCategoryFilter) {
            findViewById<CardView>(R.id.cvCategoryFilter).visibility = View.GONE
            return
        }
        searchFilterParams?.selectedCategoryApiResponse?.takeIf { !restoringState }?.let {
            categorySearchViewModel.selectedCategories = LinkedHashSet(it)
        }
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.frame_course_category_search, categorySearchFragment, "CategorySearchFragment")
        ft.commit()
    }

    private fun readIntentExtras() {
        searchFilterParams = intent?.extras?.getParcelable("FILTER_PARAM")
        // The elvis covers a missing intent or missing extras; either way the category filter is
        // shown.
        showCategoryFilter = intent?.extras?.getBoolean("SHOW_COURSE_CATEGORY_FILTER", true) ?: true
    }

    private fun setupApplyButton() {
        findViewById<TextView>(R.id.tvClearFilter).setOnClickListener {
            clearSearchFragments()
        }

        findViewById<TextView>(R.id.tvApplyFilter).setOnClickListener {
            searchFilterParams?.isFilterApplied = computeFilterApplied()
            // When categories are hidden, the caller's category fields pass through unchanged.
            if (showCategoryFilter) {
                searchFilterParams?.categoryFilter = collectCategoryIds()
                // The set is copied, so the returned params share no collection with the view
                // model.
                searchFilterParams?.selectedCategoryApiResponse = ArrayList(categorySearchViewModel.selectedCategories)
            }
            searchFilterParams?.skillFilter = collectSkillIds()
            searchFilterParams?.selectedSkillsApiResponse = ArrayList(skillsSearchViewModel.selectedSkills)
            val intent = Intent()
            intent.putExtra("FILTER_PARAM", searchFilterParams)
            setResult(Activity.RESULT_OK, intent)
            onBackPressed()
        }
    }

    private fun collectSkillIds(): List<Long> {
        val list = mutableListOf<Long>()
        skillsSearchViewModel.selectedSkills.forEach {
            // Null entries and null ids are skipped: picks with ids 3, null, 7 give [3, 7].
            it?.id?.let { id -> list.add(id.toLong()) }
        }
        return list
    }

    private fun collectCategoryIds(): List<Long> {
        val list = mutableListOf<Long>()
        categorySearchViewModel.selectedCategories.forEach {
            it?.id?.let { id -> list.add(id.toLong()) }
        }
        return list
    }

    /**
     * Returns true if any skill or category id is selected. Otherwise it returns the previous
     * flag, which is false after Clear or on a fresh screen.
     */
    private fun computeFilterApplied(): Boolean {
        if (!UiExtensions.isNullOrEmpty(collectSkillIds()) || !UiExtensions.isNullOrEmpty(collectCategoryIds())) {
            filterApplied = true
        }
        return filterApplied
    }

    override fun getScreenName() = "Course Filter"

    /**
     * Every exit finishes directly. The system back button sets no result, so the caller gets the
     * default RESULT_CANCELED.
     */
    override fun onBackPressed() {
        finish()
    }

    private fun initViewModels() {
        // After a configuration change, the provider hands back the same instances instead of
        // creating new ones.
        categorySearchViewModel = ViewModelProvider(this, mViewModelFactory).get(CategorySearchViewModel::class.java)
        skillsSearchViewModel = ViewModelProvider(this, mViewModelFactory).get(SkillsSearchViewModel::class.java)
    }

    /**
     * The params object is not touched here, so Clear followed by back leaves the caller's filter
     * as it was.
     */
    private fun clearSearchFragments() {
        skillsSearchFragment.resetSelection()
        if (showCategoryFilter) {
            categorySearchFragment.reset()
        }
        filterApplied = false
    }

}
