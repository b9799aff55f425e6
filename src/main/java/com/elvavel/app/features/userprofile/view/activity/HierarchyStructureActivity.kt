/*
 * Shows a person's reporting chain: up to two managers above, the user from the intent in the
 * middle, and a list of direct reportees below. onCreate inflates the layout, sets up the toolbar,
 * and reads the hierarchy and profile parcelables from the intent before populateHierarchy fills
 * the views from them. Tapping a manager group or a reportee row opens UserProfileActivity for
 * that person's userId.
 */
package com.elvavel.app.features.userprofile.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.util.isNullOrEmpty
import com.elvavel.app.base.util.setAllOnClickListener
import com.elvavel.app.features.userprofile.model.hierarchy.HierarchyResponseObject
import com.elvavel.app.features.userprofile.model.userprofileheader.UserProfileHeaderResponseObject
import com.elvavel.app.features.userprofile.view.adapter.ReporteeAdapter
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.SpacingItemDecoration
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_hierarchy_structure.*

class HierarchyStructureActivity : BaseActivity(TAG){

    override fun getScreenName(): String = "Hierarchy Structure Screen"

    @Inject
    lateinit var contentStore: PreferenceStore<Any>
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var mHierarchyStructureViewAdapter: ReporteeAdapter

    // Either field stays null if its extra is missing. populateHierarchy then hides the manager
    // and reportee sections and sets the self labels to null text.
    private var hierarchy: HierarchyResponseObject? = null
    private var userProfile: UserProfileHeaderResponseObject? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hierarchy_structure)
        setupToolbar()
        readIntentExtras()
        populateHierarchy()
    }

    private fun readIntentExtras() {
        hierarchy = intent?.extras?.getParcelable("details")
        userProfile =
            intent?.extras?.getParcelable("USER_DETAILS")
    }

    private fun setupToolbar() {
        toolbar.title = getString(R.string.userprofile_title_hierarchy)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    private fun populateHierarchy() {
        // Managers are read by position: index 0 fills the first slot and index 1 the second. A
        // list of three therefore shows only two, and a null or empty list hides both slots along
        // with their dots.
        val manager1 = hierarchy?.managers?.getOrNull(0)
        if (manager1 != null) {
            manager_1.bindUserProfile(manager1.profileImg, manager1.name, helper)
            tv_hierarchy_manager_1_name.text = manager1.name
            tv_hierarchy_manager_1_post.text = manager1.designation
            group_hierarchy_1.setAllOnClickListener { navigateToUser(manager1.userId) }
        } else {
            group_hierarchy_1.visibility = View.GONE
            img_dot_1.visibility = View.GONE
            img_dot_2.visibility = View.GONE
            img_dot_3.visibility = View.GONE
        }


        val manager2 = hierarchy?.managers?.getOrNull(1)
        if (manager2 != null) {
            manager_2.bindUserProfile(manager2.profileImg, manager2.name, helper)
            tv_hierarchy_manager_2_name.text = manager2.name
            tv_hierarchy_manager_2_post.text = manager2.designation
            group_hierarchy_2.setAllOnClickListener { navigateToUser(manager2.userId) }
        } else {
            group_hierarchy_2.visibility = View.GONE
            img_dot_4.visibility = View.GONE
            img_dot_5.visibility = View.GONE
            img_dot_6.visibility = View.GONE
        }

        // The current user's row is filled from userProfile, not hierarchy, so it is populated
        // even when hierarchy is null.
        self?.bindUserProfile(userProfile?.profileImage?.value, userProfile?.name?.value, helper)
        tv_hierarchy_self_name.text = userProfile?.name?.value
        tv_hierarchy_self_post.text = userProfile?.designation?.value?.entityValue

        val reportees = hierarchy?.reportees
        // A null or empty reportee list hides both the list and its heading label.
        if (reportees != null && !reportees.isNullOrEmpty()) {
            rv_hierarchy_reportees.visibility = View.VISIBLE
            rv_hierarchy_reportees.layoutManager =
                LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            // Adds 4dp of spacing, converted to pixels. Each run of this branch adds another
            // decoration, and it runs only once here because populateHierarchy is called only from
            // onCreate.
            rv_hierarchy_reportees.addItemDecoration(
                SpacingItemDecoration(
                    helper.dpToPx(this, 4f).toInt(),
                    0
                )
            )
            // Null entries are dropped before the list reaches the adapter, and the click handler
            // looks positions up in that same filtered list, so a tapped position matches the row
            // shown.
            mHierarchyStructureViewAdapter.reportees = hierarchy?.reportees?.filterNotNull()
            mHierarchyStructureViewAdapter.setOnItemClickListener { position ->
                val reportee = mHierarchyStructureViewAdapter.reportees?.getOrNull(position)
                navigateToUser(reportee?.userId)
            }
            rv_hierarchy_reportees.adapter = mHierarchyStructureViewAdapter
        } else {
            rv_hierarchy_reportees.visibility = View.GONE
            tv_reportees_key.visibility = View.GONE
        }

    }


    // A null userId is still put under the "Id" key, and the profile screen is started anyway.
    private fun navigateToUser(userId: Long?) {
        val intent = Intent(this, UserProfileActivity::class.java)
        intent.putExtra("Id", userId)
        startActivity(intent)

    }

    companion object {
        private val TAG = HierarchyStructureActivity::class.java.simpleName
    }
}
