/*
 * Shows an organisation chart as three horizontally scrolling rows: one node at the top, a row of
 * peers in the middle, and the reportees of the centred peer at the bottom. The rows are filled
 * from a per-user hierarchy request, which gives a user's manager chain and reportees, and from a
 * company-top request used when the chart starts from the customer. Each load writes into the
 * three node lists and position fields. A response callback then calls refreshAllLevels, which
 * pushes the lists into their adapters and scrolls to the stored positions. The swipe buttons
 * shift the rows one level up or down, and the retry handlers rerun the opening load for whichever
 * mode the screen started in.
 */
package com.elvavel.app.features.people.view.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.model.user.ReportingManager
import com.elvavel.app.base.util.setSafeOnClickListener
import com.elvavel.app.orgchart.OrgChartAdapter
import com.elvavel.app.people.viewmodel.HierarchyViewModel
import com.elvavel.app.features.userprofile.model.hierarchy.HierarchyResponse
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.AppDisplayHelper
import com.yarolegovich.discretescrollview.DiscreteScrollView
import kotlinx.android.synthetic.main.activity_org_chart.*
import javax.inject.Inject

class OrgChartActivity : BaseActivity(TAG) {

    companion object {
        private val TAG: String = OrgChartActivity::class.java.simpleName
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var orgChartViewModel: HierarchyViewModel
    private var snackbar: Snackbar? = null
    /**
     * User whose chart was opened, read from the "Id" extra. Level-two loads centre the node with
     * this userId, and the retry handlers reload around it.
     */
    private var selectedUserId: Long? = null
    /**
     * Set once the selected user's hierarchy has a non-empty manager chain, and never reset.
     * loadHierarchy and loadHierarchyForManager read it to decide whether reportees go to level
     * two or level three.
     */
    private var managerMode: Boolean = false
    private var levelOneAdapter: OrgChartAdapter? = null
    private var levelTwoAdapter: OrgChartAdapter? = null
    private var levelThreeAdapter: OrgChartAdapter? = null
    /**
     * Indexes that the refresh methods scroll each row to. A level-two or level-three value of -1,
     * which comes from an indexOfFirst miss, makes the refresh skip the scroll.
     */
    private var levelOnePosition = 0
    private var levelTwoPosition = 0
    private var levelThreePosition = 0
    // Identifies the latest level-three request so that older responses are ignored.
    private var levelThreeRequest = 0
    /**
     * True while level one holds the customer root rather than a manager. While it is set,
     * navigateUp returns early and the down icon is drawn disabled.
     */
    private var atRoot = false
    @Inject
    lateinit var mCustomPreference: PreferenceStore<Any>
    /**
     * True when the screen opened without extras. Only then do company-top results fill level two
     * and company-top failures show the full error layout; the retry handlers also branch on it.
     */
    private var customerView = false
    /**
     * Backing lists for the three rows. Adapters receive them through setManagers on refresh, so
     * edits are not shown until refreshAllLevels runs.
     */
    private val levelOneNodes = mutableListOf<ReportingManager>()
    private val levelTwoNodes = mutableListOf<ReportingManager>()
    private val levelThreeNodes = mutableListOf<ReportingManager>()
    /**
     * Latest company-top list, stored after every successful company-top response even outside
     * customer view. ManagerHierarchyObserver uses it to rebuild level two when navigation reaches
     * the top.
     */
    private var companyTopNodes: List<ReportingManager> = mutableListOf()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_org_chart)
        setupToolbar()
        // Creates orgChartViewModel, which is lateinit, so this must run before any load below
        // touches it.
        initLogoutViewModel()
        setupLevels()
        setupSwipeButtons()
        logEventWithExtras("opened_org_chart",null,"People")
        // With no extras the elvis branch opens the customer view instead.
        intent?.let { startIntent ->
            startIntent.extras?.let {
                customerView = false
                // Bundle.getLong returns 0 when the key is missing, so selectedUserId is non-null
                // here and the block below always runs once extras exist.
                selectedUserId = it.getLong("Id")
                selectedUserId?.let { id ->
                    hideNodeViews()
                    // The company-top and hierarchy requests run side by side and each response
                    // hides the loader. Only the hierarchy response fills rows here, because
                    // customerView is false.
                    rv_custom_loader.visibility = View.VISIBLE
                    loadCompanyTop()
                    loadHierarchy(id)


                }
            } ?: reloadCustomerView()
        }
    }

    /**
     * Resets to the customer-rooted chart. The customer becomes level one, then loadCompanyTop
     * fills level two with the company-top nodes and asks loadThirdLevel for the chosen node's
     * reportees. Nothing is drawn until that last response calls refreshAllLevels.
     */
    private fun reloadCustomerView() {
        hideNodeViews()
        customerView = true
        atRoot = true
        swipe_down.setImageResource(R.drawable.ic_arrow_circle_down_disabled)
        rv_custom_loader.visibility = View.VISIBLE
        clearAllLevels()
        setCustomerRoot()
        loadCompanyTop()
    }

    /**
     * Builds the chart around managerId. Its last manager becomes level one,
     * loadHierarchyForManager fetches that manager's reportees as level two with the selected user
     * centred, and managerId's own reportees become level three. A user with no managers falls
     * back to the customer view.
     */
    private fun loadHierarchy(managerId: Long) {
        clearAllLevels()
        orgChartViewModel.getHierarchy(managerId).observe(this@OrgChartActivity, Observer {
            rv_custom_loader.visibility = View.GONE
            layout_list_exception_view.visibility = View.GONE
            if (it != null && !it.isError){
                val code = it.data?.status?.code
                // Any status code other than 1000, including a missing one, is shown as a server
                // error with the response description. The swipe buttons stay hidden until a
                // retry.
                if (code == null || code != 1000){
                    setSwipeVisibility(View.INVISIBLE)
                    showErrorLayout(layout_list_exception_view, it.data?.status?.desc, isServerError = true)
                } else {
                    it.data?.responseObject?.let {
                        // When managers is null or empty, the elvis below returns from the
                        // observer into reloadCustomerView, so the reportee handling after it is
                        // skipped.
                        it.managers?.filterNotNull()?.takeIf { it.isNotEmpty() }?.let {
                            // Only the direct manager, the last of the chain, is used, so level one
                            // always holds exactly one node. last() throws on an empty list.
                            val manager = it.last()
                            managerMode = true
                            levelOneNodes.apply {
                                clear()
                                add(manager)
                            }
                            // This observer never calls refreshAllLevels itself. The rows,
                            // including the level-three list filled below, are drawn when that
                            // request's observer does.
                            loadHierarchyForManager(manager)
                            levelOnePosition = 0

                        }?: return@Observer reloadCustomerView()
                    }
                    it.data?.responseObject?.let {
                        it.reportees?.filterNotNull()?.let {
                            // In manager mode the selected user's own reportees form the bottom
                            // row.
                            if (managerMode){
                                levelThreeNodes.apply {
                                    clear()
                                    addAll(it)
                                }
                            } else {
                                levelThreePosition = 0
                                levelTwoNodes.apply {
                                    clear()
                                    addAll(it)
                                }
                                loadHierarchyForManager(it[0])

                            }
                        }
                    }
                }
            }else {
                setSwipeVisibility(View.INVISIBLE)
                showErrorLayout(layout_list_exception_view)
            }
        })

    }

    /**
     * Used by navigateUp. It fetches the hierarchy of the level-one node at newPosition and hands
     * it to ManagerHierarchyObserver, which moves that node's manager to level one and the node's
     * peers to level two. Positions out of range, including -1, and nodes without a userId do
     * nothing.
     */
    private  fun loadManagerAt(newPosition:Int){

        if (newPosition!=-1 && newPosition<levelOneNodes.size){
            val manager = levelOneNodes.get(newPosition)
            manager?.let { manager1 ->
                manager1.userId?.toLong()?.let {
                    orgChartViewModel.getHierarchy(it).observe(this,ManagerHierarchyObserver<Any?>(it,this,manager) )
                }
            }

        }
    }

    /**
     * Fetches the reportees of manager. In manager mode they become level two with selectedUserId
     * centred, so the middle row shows the selected user among their peers. A successful response
     * with no response object still refreshes, but a null reportee list refreshes nothing.
     */
    @SuppressLint("CheckResult")
    private fun loadHierarchyForManager(manager: ReportingManager?) {

        manager?.let { databaseManager ->
            databaseManager.userId?.toLong()?.let { managerId ->
                orgChartViewModel.getHierarchy(managerId).observe(this@OrgChartActivity, Observer {
                    rv_custom_loader.visibility = View.GONE
                    if (it != null && !it.isError){
                        val code = it.data?.status?.code
                        if (code == null || code != 1000){
                            setSwipeVisibility(View.INVISIBLE)
                            // Failures here use a snackbar on node_view rather than the error
                            // layout that loadHierarchy shows.
                            snackbar = makeSnackbar(node_view,it.data?.status?.desc, isServerError = true)
                        } else{

                            it.data?.responseObject?.let {
                                val managers = it.managers
                                it.reportees?.filterNotNull()?.let {
                                    if (managerMode){
                                        levelTwoNodes.apply {
                                            clear()
                                            addAll(it)
                                        }
                                        // indexOfFirst gives -1 if the selected user is not among
                                        // the reportees, and refreshSecondLevel then leaves the
                                        // row unscrolled.
                                        val position = levelTwoNodes.indexOfFirst { it.userId == selectedUserId }

                                        levelTwoPosition=position
                                        refreshAllLevels()
                                    } else{
                                        levelThreeNodes.apply {
                                            clear()
                                            addAll(it)

                                        }

                                        val position = levelTwoNodes.indexOfFirst { it.userId == selectedUserId }
                                        levelThreePosition = position
                                        refreshAllLevels()

                                    }

                                }

                            }?:kotlin.run { refreshAllLevels() }
                        }
                    } else {
                        setSwipeVisibility(View.INVISIBLE)
                        snackbar = makeSnackbar(node_view)
                    }
                })
            }
        }
    }

    /**
     * Called by ManagerHierarchyObserver after it puts manager at level one. Manager's reportees
     * become level two, with clickedManager, the former level-one node, centred. Level three is
     * left as navigateUp set it: the old level-two row.
     */
    private fun loadReporteesAndSelect(manager: ReportingManager?, clickedManager: ReportingManager) {
        manager?.let { databaseManager ->
            databaseManager.userId?.toLong()?.let { managerId ->
                orgChartViewModel.getHierarchy(managerId).observe(this@OrgChartActivity, Observer {
                    rv_custom_loader.visibility = View.GONE
                    if (it != null && !it.isError){
                        val code = it.data?.status?.code
                        if (code == null || code != 1000){
                            setSwipeVisibility(View.INVISIBLE)
                            snackbar = makeSnackbar(node_view,it.data?.status?.desc, isServerError = true)
                        } else{

                            it.data?.responseObject?.let {
                                it.reportees?.filterNotNull()?.let {
                                    levelTwoNodes.apply {
                                        clear()
                                        addAll(it)

                                    }
                                    // Example: if the reportees are A, B, C and clickedManager is
                                    // B, levelTwoPosition becomes 1 and the middle row scrolls to
                                    // B.
                                    val position = levelTwoNodes.indexOfFirst { it.userId == clickedManager.userId }
                                    levelTwoPosition = position
                                    refreshAllLevels()

                                }?:levelTwoNodes.apply {
                                    clear()
                                    levelTwoPosition = 0
                                }.also { refreshAllLevels() }

                            }
                        }
                    }else {
                        setSwipeVisibility(View.INVISIBLE)
                        snackbar = makeSnackbar(node_view)
                    }
                })
            }
        }
    }



    /**
     * Loads the reportees of adapter[position] into level three. The node is read before
     * levelThreeNodes is cleared, which matters because navigateDown passes levelThreeNodes itself
     * as adapter.
     */
    private fun loadThirdLevel(position: Int,adapter:MutableList<ReportingManager>) {

        if (position!=-1 && position < adapter.size){
            val manager  = adapter.get(position)
            // Level three is emptied at once, but the row is redrawn only when the response
            // arrives.
            levelThreeNodes.clear()
            levelThreePosition = 0
            // Example: scrolling to node 2 takes token 5, then scrolling to node 3 takes token 6.
            // When node 2's response arrives, 5 != 6, so it is dropped.
            val request = ++levelThreeRequest
            manager?.let { manager1 ->
                manager1.userId?.toLong()?.let {

                    orgChartViewModel.getHierarchy(it).observe(this,Observer {
                        if (request != levelThreeRequest) return@Observer
                        rv_custom_loader.visibility = View.GONE
                        if (it!=null && !it.isError){
                            val code = it.data?.status?.code
                            if (code == null || code != 1000){
                                setSwipeVisibility(View.INVISIBLE)
                                snackbar = makeSnackbar(node_view,it.data?.status?.desc, isServerError = true)


                            } else{
                                it.data?.responseObject?.let {
                                    // A successful response with a null reportee list or response
                                    // object still refreshes, which draws an empty bottom row.
                                    it.reportees?.filterNotNull()?.let {
                                        levelThreeNodes.addAll(it)
                                        refreshAllLevels()
                                    }?:refreshAllLevels()

                                }?:refreshAllLevels()
                            }
                        }else {
                            setSwipeVisibility(View.INVISIBLE)
                            snackbar = makeSnackbar(node_view)
                        }
                    })
                }
            }
        }
    }

    /**
     * Fetches the company-top nodes. Outside customer view it only caches them, and failures are
     * silent. In customer view they become level two and the chosen node's reportees are requested
     * for level three.
     */
    private fun loadCompanyTop() {
        orgChartViewModel.getCompanyTopHierarchy().observe(this@OrgChartActivity, Observer {
            rv_custom_loader.visibility = View.GONE
            layout_list_exception_view.visibility = View.GONE
            if (it != null && !it.isError){
                val code = it.data?.status?.code
                if (code == null || code != 1000){
                    if (customerView){
                        setSwipeVisibility(View.INVISIBLE)
                        showErrorLayout(layout_list_exception_view, it.data?.status?.desc, isServerError = true)
                    }
                }else {
                    it.data?.responseObject?.let {
                        // Stored on every successful response, whatever the mode, for
                        // ManagerHierarchyObserver's top-of-chart case.
                        companyTopNodes=it.filterNotNull()
                        if (customerView){
                            levelTwoNodes.clear()
                            levelTwoNodes.addAll(companyTopNodes)
                            val position = levelTwoNodes.indexOfFirst { it.userId ==selectedUserId }
                            levelTwoPosition=position
                            // When selectedUserId is not a top node, the first top node is used so
                            // that loadThirdLevel gets a valid index.
                            if (levelTwoPosition == -1){
                                levelTwoPosition=0
                            }
                            loadThirdLevel(levelTwoPosition, levelTwoNodes)
                        }

                    }
                }


            } else if (customerView){
                setSwipeVisibility(View.INVISIBLE)
                showErrorLayout(layout_list_exception_view)
            }
        })

    }

    /**
     * Hides rows and connectors while a load is running. refreshAllLevels makes the rows visible
     * again and sets each connector from its list's contents.
     */
    private fun hideNodeViews() {
        node_level_first.visibility = View.INVISIBLE
        node_level_second.visibility = View.INVISIBLE
        node_level_third.visibility = View.INVISIBLE
        nodeConnectorSecond.visibility = View.INVISIBLE
        nodeConnectorFirst.visibility = View.INVISIBLE
    }



    /**
     * The scale transformer draws the centred item at full size and its neighbours at 70%.
     */
    private fun setupFirstLevel() {
        node_level_first.apply {
            setItemTransformer(com.yarolegovich.discretescrollview.transform.ScaleTransformer.Builder()
                .setMinScale(0.7f)
                .setMaxScale(1f)
                .build())
        }
        levelOneAdapter = OrgChartAdapter(helper)
        node_level_first.adapter = levelOneAdapter
    }

    /**
     * The adapters are created here, so this must run before any refresh. The refresh methods use
     * safe calls and would otherwise skip setManagers.
     */
    private fun setupLevels() {
        setupFirstLevel()
        setupSecondLevel()
        setupThirdLevel()
    }

    private fun setupSecondLevel() {
        node_level_second.setSlideOnFling(true)
        node_level_second.apply {
            setItemTransformer(com.yarolegovich.discretescrollview.transform.ScaleTransformer.Builder()
                .setMinScale(0.7f)
                .setMaxScale(1f)
                .build())
            setOffscreenItems(levelTwoNodes.size)
            addScrollStateChangeListener(object : DiscreteScrollView.ScrollStateChangeListener<OrgChartAdapter.OrgNodeViewHolder>{
                // Whenever the middle row settles on a node, that node's reportees are fetched as
                // level three. The token in loadThirdLevel discards responses for nodes the user
                // has scrolled past.
                override fun onScrollEnd(currentHolder: OrgChartAdapter.OrgNodeViewHolder, position: Int) {
                    levelTwoPosition = position
                    loadThirdLevel(position, levelTwoNodes)
                }

                override fun onScroll(scrollPosition: Float, currentPosition: Int, newPosition: Int, current: OrgChartAdapter.OrgNodeViewHolder?, next: OrgChartAdapter.OrgNodeViewHolder?) {
                }
                override fun onScrollStart(currentHolder: OrgChartAdapter.OrgNodeViewHolder, position: Int) {
                }

            })
        }
        levelTwoAdapter = OrgChartAdapter(helper)
        node_level_second.adapter = levelTwoAdapter
    }

    private fun setupThirdLevel() {
        node_level_third.setSlideOnFling(true)
        node_level_third.apply {
            setItemTransformer(com.yarolegovich.discretescrollview.transform.ScaleTransformer.Builder()
                .setMinScale(0.7f)
                .setMaxScale(1f)
                .build())
            setOffscreenItems(levelThreeNodes.size)
            addScrollStateChangeListener(object : DiscreteScrollView.ScrollStateChangeListener<OrgChartAdapter.OrgNodeViewHolder>{
                // Only recorded. navigateDown reads node_level_third.currentItem directly, and
                // navigateUp overwrites this value.
                override fun onScrollEnd(currentHolder: OrgChartAdapter.OrgNodeViewHolder, position: Int) {
                    levelThreePosition = position

                }

                override fun onScroll(
                    scrollPosition: Float,
                    currentPosition: Int,
                    newPosition: Int,
                    current: OrgChartAdapter.OrgNodeViewHolder?,
                    next: OrgChartAdapter.OrgNodeViewHolder?
                ) {}

                override fun onScrollStart(currentHolder: OrgChartAdapter.OrgNodeViewHolder, position: Int){}

            })
        }
        levelThreeAdapter = OrgChartAdapter(helper)
        node_level_third.adapter = levelThreeAdapter
    }

    private fun setupToolbar() {
        toolbar.let {
            it.title = resources.getString(R.string.org_chart_title)
            it.setNavigationIcon(R.drawable.ic_back_white)
            it.setNavigationOnClickListener { onBackPressed() }
        }
    }

    /**
     * Moves the chart one level toward the top. The current level-two row becomes level three with
     * the same node centred, and loadManagerAt rebuilds levels one and two from the level-one
     * node's hierarchy. Example: with M at level one and peers P1, P2 at level two with P2
     * centred, level three becomes P1, P2 at index 1, level one becomes M's manager, and level two
     * becomes M's peers with M centred.
     */
    private fun navigateUp() {
        if (atRoot) {
            return
        }
        levelThreePosition = node_level_second.currentItem
        levelThreeNodes.clear()
        levelThreeNodes.addAll(levelTwoNodes)
        loadManagerAt(node_level_first.currentItem)



    }

    /**
     * Moves one level toward the bottom. The centred level-two node becomes the only level-one
     * node, the level-three row moves up to level two keeping its centred index, and
     * loadThirdLevel fetches that node's reportees. Nothing happens when level three is empty or
     * the middle row has no current item.
     */
    private fun navigateDown() {
        if (levelThreeNodes.isEmpty()) {
            return
        } else {
            val manager = node_level_second.currentItem
            if (manager != -1) {
                // Leaving the customer root, so navigateUp works again.
                atRoot = false
                levelOnePosition=0
                levelOneNodes.apply {
                    clear()
                    add(levelTwoNodes[manager])
                }
                // The copy must come before loadThirdLevel clears levelThreeNodes; in the other
                // order level two would be left empty.
                levelTwoNodes.apply {
                    clear()
                    addAll(levelThreeNodes)
                }
                levelTwoPosition = node_level_third.currentItem
                loadThirdLevel(node_level_third.currentItem,levelThreeNodes)

            }
        }

    }



    private fun setupSwipeButtons() {
        // swipe_down runs navigateUp and swipe_up runs navigateDown. refreshThirdLevel greys each
        // icon when its action would return early.
        swipe_down.setSafeOnClickListener { navigateUp() }
        swipe_up.setSafeOnClickListener { navigateDown() }
    }

    /**
     * Every load that succeeds ends here once its lists and positions are set. This makes the rows
     * visible, updates connectors and icons, and scrolls to the stored positions.
     */
    private fun refreshAllLevels() {
        refreshFirstLevel()
        refreshSecondLevel()
        refreshThirdLevel()
    }


    private fun refreshFirstLevel() {
        node_level_first.visibility = View.VISIBLE
        levelOneAdapter?.setManagers(levelOneNodes)
        // Level one only ever holds one node at position 0 in this code, so only the upper bound
        // is checked.
        if (levelOnePosition < levelOneNodes.size)
        node_level_first.smoothScrollToPosition(levelOnePosition)
    }


    private fun refreshSecondLevel() {
        node_level_second.visibility = View.VISIBLE
        // The connector into the middle row shows only when that row has nodes.
        if (levelTwoNodes.isEmpty()){
            nodeConnectorFirst.visibility = View.INVISIBLE
        }else {
            nodeConnectorFirst.visibility = View.VISIBLE
        }
        levelTwoAdapter?.setManagers(levelTwoNodes)
        if (levelTwoPosition!=-1 &&  levelTwoPosition<levelTwoNodes.size){
            node_level_second.smoothScrollToPosition(levelTwoPosition)
        }
    }

    private fun refreshThirdLevel() {

        node_level_third.visibility = View.VISIBLE
        // The up icon uses the same test as navigateDown: an empty level three greys it out.
        if (levelThreeNodes.isEmpty()) {
            swipe_up.setImageResource(R.drawable.ic_arrow_circle_up_disabled)
            nodeConnectorSecond.visibility = View.INVISIBLE
        } else {
            swipe_up.setImageResource(R.drawable.ic_arrow_circle_up)
            nodeConnectorSecond.visibility = View.VISIBLE
        }
        // The down icon mirrors navigateUp's atRoot guard.
        if (atRoot){
            swipe_down.setImageResource(R.drawable.ic_arrow_circle_down_disabled)
        } else{
            swipe_down.setImageResource(R.drawable.ic_arrow_circle_down)
        }
        levelThreeAdapter?.setManagers(levelThreeNodes)
        if (levelThreePosition!=-1 &&levelThreePosition<levelThreeNodes.size){
            node_level_third.smoothScrollToPosition(levelThreePosition)
        }
    }

    /**
     * Takes a View visibility constant. Errors hide both buttons, and the retry handlers show them
     * again.
     */
    private fun setSwipeVisibility(code: Int) {
        swipe_up.visibility = code
        swipe_down.visibility = code
    }

    /**
     * Empties the lists only. Positions and adapters keep their old values until the next refresh.
     */
    private fun clearAllLevels() {
        levelOneNodes.clear()
        levelTwoNodes.clear()
        levelThreeNodes.clear()
    }

    // Shows the customer as the single node of the first level.
    private fun setCustomerRoot() {
        val customerName = mCustomPreference.getString("Customer_Name")
        val manager = ReportingManager(name = customerName)
        levelOneNodes.clear()
        levelOneNodes.add(manager)
        // Only the list and position change here. Callers reach refreshAllLevels later, either
        // directly or through a load.
        levelOnePosition = 0
    }

    /**
     * Response handler for loadManagerAt, written as a class so it carries the requested userId
     * and the level-one node that was current. With a manager chain, the chain's last entry
     * becomes level one and loadReporteesAndSelect fills level two. Without one the chart has
     * reached the top, so the customer becomes level one and the company-top nodes become level
     * two with userId centred.
     */
    private class ManagerHierarchyObserver<T>(
        private val userId: Long,
        private val activity: OrgChartActivity,
        private val clickedManager: ReportingManager

    ):Observer<Resource<HierarchyResponse>>{

        override fun onChanged(resource: Resource<HierarchyResponse>?) {
            activity.rv_custom_loader.visibility = View.GONE
            if (resource != null && !resource.isError){
                val code = resource.data?.status?.code
                if (code == null || code != 1000){
                    activity.setSwipeVisibility(View.INVISIBLE)
                    activity.snackbar = activity.makeSnackbar(activity.node_view,resource.data?.status?.desc)
                } else{
                    resource.data?.responseObject?.let {
                       it.managers?.filterNotNull()?.takeIf { it.isNotEmpty() }?.let { managers ->
                           val manager = managers.last()
                           activity.levelOneNodes.apply {
                               clear()
                               add(manager)
                           }
                           activity.levelOnePosition = 0
                           activity.loadReporteesAndSelect(manager,clickedManager)
                           activity.swipe_down.setImageResource(R.drawable.ic_arrow_circle_down)
                       }?:run {

                           activity.setCustomerRoot()
                           // Setting atRoot before refreshAllLevels makes refreshThirdLevel keep
                           // the down icon disabled and blocks further navigateUp calls.
                           activity.atRoot = true
                           activity.swipe_down.setImageResource(R.drawable.ic_arrow_circle_down_disabled)
                           activity.levelTwoNodes.apply {
                               clear()
                               addAll(activity.companyTopNodes)
                           }
                           // indexOfFirst gives -1 when userId is not a company-top node, and
                           // refreshSecondLevel then skips the scroll.
                           val position = activity.levelTwoNodes.indexOfFirst { it?.userId ==userId }
                           activity.levelTwoPosition =position
                           activity.refreshAllLevels()
                       }
                    }
                }


            }else {
                activity.setSwipeVisibility(View.INVISIBLE)
                activity.snackbar = activity.makeSnackbar(activity.node_view)

            }
        }

    }

    /**
     * Uses the injected factory, so viewModelFactory must already be set when onCreate calls this.
     * Reading a lateinit before it is set throws.
     */
    private fun initLogoutViewModel() {

        orgChartViewModel = ViewModelProvider(this,viewModelFactory).get(HierarchyViewModel::class.java)


    }

    override fun getScreenName() =   "Org Chart Screen"

    /**
     * Retry from the full error layout, which reruns the opening load for the current mode. In
     * customer view, reloadCustomerView resets atRoot and the rows itself. Otherwise atRoot is
     * cleared and both the company-top and selected-user requests run again.
     */
    override fun onEmptyRetry() {
        setSwipeVisibility(View.VISIBLE)
        if (customerView){
            hideNodeViews()
            swipe_down.setImageResource(R.drawable.ic_arrow_circle_down_disabled)
            rv_custom_loader.visibility = View.VISIBLE

            reloadCustomerView()

        }else {
            atRoot = false
            selectedUserId?.let { id ->
                hideNodeViews()
                rv_custom_loader.visibility = View.VISIBLE
                loadCompanyTop()
                loadHierarchy(id)
            }
        }
    }

    /**
     * Performs the same reloads as onEmptyRetry, for failures that were shown as snackbars.
     */
    override fun onSnackbarRetry() {
        setSwipeVisibility(View.VISIBLE)
        if (customerView){
            hideNodeViews()
            swipe_down.setImageResource(R.drawable.ic_arrow_circle_down_disabled)
            rv_custom_loader.visibility = View.VISIBLE
            reloadCustomerView()
        } else {
            atRoot = false
            selectedUserId?.let { id ->
                hideNodeViews()
                rv_custom_loader.visibility = View.VISIBLE
                loadCompanyTop()
                loadHierarchy(id)
            }
        }
    }

}
