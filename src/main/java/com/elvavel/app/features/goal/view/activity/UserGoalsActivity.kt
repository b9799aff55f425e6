/*
 * Shows one user's goal list: it reads the caller's extras, puts that user's name and picture in
 * the toolbar, and embeds the injected MyGoalsFragment under the tag "MyGoalsFragment". The
 * toolbar's sort and filter items and the create-goal dialog's callback all reach the list by
 * looking up that tag, so they act only once the fragment has been added. onCreate must read the
 * extras before it builds the toolbar and loads the fragment, because goalType, userId, userName,
 * userImg and filterParams feed both. Leaving through back returns RESULT_OK with a flag that
 * tells the caller whether to reload.
 */
package com.elvavel.app.features.goal.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.expendablefab.ExpendableFabView
import com.elvavel.app.base.util.addFragment
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.di.providers3.MyGoalsCountViewModel
import com.elvavel.app.features.goal.model.MyGoalsFilterParams
import com.elvavel.app.features.goal.view.dialogfragment.GoalCreateDialogFragment
import com.elvavel.app.features.goal.view.fragment.MyGoalsFragment
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider
import javax.inject.Inject

class UserGoalsActivity: BaseActivity(TAG) {


    @Inject
    lateinit var preferenceStore: PreferenceStore<Any>

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var myGoalsFragment: MyGoalsFragment

    @Inject
    lateinit var userSession :BaseUrlProvider

    private var userId: Long? = null
    private var userName: String? = null
    private var userImg: String? = null


    /**
     * Stays 1 (status ACTIVE in loadGoalsFragment) when the caller sends no TYPE or sends 0.
     */
    private var goalType = 1

    /**
     * Filled in readIntentExtras and loadGoalsFragment, then parcelled into the fragment's
     * arguments.
     */
    private var filterParams: MyGoalsFilterParams? = MyGoalsFilterParams()

    /**
     * Set by the create-goal callback; onBackPressed combines it with the fragment's own pending
     * flag.
     */
    private var refreshRequired = false

    private fun readIntentExtras() {
        intent?.extras?.let { extras ->

            if (extras.getInt("TYPE") != 0) {
                goalType = extras.getInt("TYPE")
            }
            // A missing or zero id leaves userId null, so neither the fragment nor the create
            // dialog receives an id.
            if (extras.getLong("userId") != 0L) {
                userId = extras.getLong("userId")
            }

            // The type is replaced by whatever string the caller sent, or by null when the key is
            // absent.
            filterParams?.type = extras.getString("CREATED_BY_ME")
            userName = extras.getString("userName")
            userImg = extras.getString("userImg")
        }
    }
    private fun setupCreateButton() {

        findViewById<TextView>(R.id.tvCreateNew).apply {
            text = getString(R.string.title_create_goal)
        }

        findViewById<View>(R.id.createGoalButton).setOnClickListener {
            // Show create goal dialog
            val dialog = GoalCreateDialogFragment()

            val bundle = Bundle().apply {
                userId?.let {
                    putLong("userId", it)
                }
            }
            dialog.arguments = bundle

            // Set up listener to handle goal creation
            dialog.setGoalCreatedListener { responseSuccess ->
                // Refresh the list if the goal was created
                // Get a reference to the active fragment and refresh it

                if(responseSuccess) {
                    // Found through the tag set in loadGoalsFragment; if the lookup returns null,
                    // the refresh is skipped.
                    val currentFragment =
                        supportFragmentManager.findFragmentByTag("MyGoalsFragment") as MyGoalsFragment?
                    currentFragment?.refreshList("Goal create refresh")
                }

                // This runs on every callback, whatever responseSuccess is, so the next back press
                // reports a refresh.
                setRefreshRequired(true)

                val rootView = findViewById<CoordinatorLayout>(R.id.rootUsersGoals)
                val dataMessage = getString(R.string.goal_created_successful_response)

                showSnackbar(rootView,dataMessage, 1).show()
            }

            // Show the dialog
            dialog.show(supportFragmentManager, "GoalCreateDialogFragment")
        }
    }
    private fun setupToolbar() {

        findViewById<Toolbar>(R.id.toolbarUserGoals).apply {

            inflateMenu(R.menu.menu_sort_filter)

            setNavigationIcon(R.drawable.ic_back_white)
            // The arrow goes through onBackPressed so that the result flag is set on this path
            // too.
            setNavigationOnClickListener { onBackPressed() }

            // Set up sort and filter actions
            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.menu_filter -> {
                        val currentFragment = supportFragmentManager.findFragmentByTag("MyGoalsFragment") as MyGoalsFragment?
                        currentFragment?.openFilterScreen()
                    }
                    R.id.menu_sort -> {
                        val currentFragment = supportFragmentManager.findFragmentByTag("MyGoalsFragment") as MyGoalsFragment?
                        currentFragment?.showSortSheet()
                    }
                }
                // Returning true marks every menu click as handled, including ids not matched
                // above.
                true
            }

            // Uses the name and image from readIntentExtras, so that method must run first.
            bindUserHeader(userName, userImg)
        }
    }

    private fun loadGoalsFragment() {

        // The goal type passed by the caller selects the status filter
        when (goalType) {
            1 -> filterParams?.status = "ACTIVE"

            2-> filterParams?.status = "OVERDUE"

            3-> filterParams?.status = "CLOSED"

            // TYPE 4 gives all three statuses joined by commas; any value outside 1 to 4 leaves
            // status as MyGoalsFilterParams built it.
            4->
                filterParams?.status= "ACTIVE,CLOSED,OVERDUE"
        }

        val bundle = Bundle()
        bundle.putInt("TYPE", goalType)
        userId?.let { id ->
            bundle.putLong("userId", id)
        }

        filterParams?.let {
            bundle.putParcelable("filterParams", it)
        }

        // The arguments must be set before addFragment attaches the instance.
        myGoalsFragment.arguments = bundle

        // The "MyGoalsFragment" tag is the key the toolbar menu and the create-goal callback use
        // to find the list.
        this.addFragment(myGoalsFragment, R.id.fl_users_goals_home,"MyGoalsFragment")
    }




    private fun bindUserHeader(nameStr: String?, img: String?) {

        findViewById<ProfileImageView>(R.id.imgUserGoalProfile).apply {
            visibility = View.VISIBLE
        }

        findViewById<ProfileImageView>(R.id.imgUserGoalProfile).bindUserProfile(img, nameStr, getHelper())

        // A null name falls back to an empty label.
        findViewById<TextView>(R.id.tvUserGoalName).apply { text = nameStr ?: "" }
    }


    private fun initLogoutViewModel() {
        // Fetches or creates the view model scoped to this activity; the instance is not stored.
        ViewModelProvider(this, viewModelFactory)[MyGoalsCountViewModel::class.java]
    }

    fun setRefreshRequired(pendingRefresh: Boolean) {
        this.refreshRequired = pendingRefresh
    }

    override fun onBackPressed() {
        val resultIntent = Intent()
        // isAdded guards reading the fragment's flag. For example, if no goal was created here but
        // the fragment reports refreshPending true, needRefresh is still true.
        val needRefresh = refreshRequired || (myGoalsFragment.isAdded && myGoalsFragment.refreshPending)
        // The caller reads YES_NO_BOOLEAN to decide whether to reload its data.
        resultIntent.putExtra("YES_NO_BOOLEAN", needRefresh)
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_user_goal_home)

        readIntentExtras()
        initLogoutViewModel()
        setupToolbar()
        setupCreateButton()
        attachExpendableFab(findViewById<ExpendableFabView>(R.id.stickyNotesFab))
        loadGoalsFragment()

    }

    override fun getScreenName(): String {
        return "Goal List - other"
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, not only the first open.
        logEventWithExtras("opened_individual_goal_list",null,"Goals")
    }

    companion object {
        private val TAG: String = UserGoalsActivity::class.java.simpleName
    }
}
