/*
 * Builds Android launcher shortcuts for search, leave, recognition and task creation, and
 * publishes them as the app's dynamic shortcuts on API 25 (N_MR1) and above. setupShortcuts
 * fetches the ShortcutManager and runs each add step, which fills a builder field only when its
 * gate passes. publishShortcuts then turns whichever builders exist into ShortcutInfo objects and
 * replaces the dynamic set in one call. Gates come from a boolean entitlement map read lazily from
 * baseCustomPreference, plus an access check on helper, so baseCustomPreference, homePageHelper
 * and helper must be assigned before setupShortcuts. disableAll relies on the manager fetched by
 * setupShortcuts.
 */
package com.elvavel.app.base.shortcut

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import com.elvavel.app.R
import com.elvavel.app.feature.visibility.FeatureVisibility
import com.elvavel.app.features.globalSearch.view.activity.GlobalSearchActivity
import com.elvavel.app.features.leave.view.activity.MyLeaveHomeActivity
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper
import java.util.Arrays

class ShortcutHelper( mContext:Context) {
    private val context:Context
    private var shortcutManager: ShortcutManager? = null
    lateinit  var baseCustomPreference : PreferenceStore<Any>
    lateinit var homePageHelper: FeatureVisibility
    lateinit var helper: AppDisplayHelper

    /**
     * Each builder stays null unless its add step passes its gates. publishShortcuts skips null
     * builders, so a feature that is switched off simply produces no shortcut.
     */
    private var leaveShortcutBuilder : ShortcutInfo.Builder? = null
    private var searchShortcutBuilder : ShortcutInfo.Builder? = null
    private var recognitionShortcutBuilder : ShortcutInfo.Builder? = null
    private var taskShortcutBuilder : ShortcutInfo.Builder? = null

    /**
     * Read once, on first use, and cached for this helper's lifetime. A missing map or a missing
     * key makes the matching gated check below false, leaving that shortcut out.
     */
    private val map by lazy { baseCustomPreference.getObject(
        "ENITLEMENT_ID",
        HashMap::class.java) as HashMap<String,Boolean>? }

    private fun addLeaveShortcut(){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N_MR1){
            if(map?.get("ENABLE_LEAVE_MANAGEMENT")==true) {
                // This ID identifies the shortcut to the system and must match the string
                // disableAll passes.
                leaveShortcutBuilder = ShortcutInfo.Builder(context, "LeaveShortcutId")
                        val leaveIntent = Intent(context, MyLeaveHomeActivity::class.java)
                        leaveIntent.action = Intent.ACTION_VIEW
                leaveShortcutBuilder?.setIcon(
                        Icon.createWithResource(
                                context,
                                R.drawable.ic_nav_leaves
                        )
                )
                leaveShortcutBuilder?.setIntent(leaveIntent)
                leaveShortcutBuilder?.setShortLabel(context.getString(R.string.title_apply_leave) ?: "")
            }
        }
    }


    private fun addRecognitionShortcut(){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N_MR1){
            if(map?.get("ENABLE_RNR")==true) {
                if(helper.hasRecognitionAccess()) {
                    recognitionShortcutBuilder = ShortcutInfo.Builder(context, "RecogntionShortcutId")
                            val recIntent =
                            homePageHelper.createHomeIntent(context)
                            // Assigning flags replaces any flags createHomeIntent put on the
                            // intent, so only CLEAR_TASK remains.
                            recIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
                    recIntent.action = Intent.ACTION_VIEW
                    recIntent.putExtra("OPEN_CREATE_RECOGNITION", true)
                    recognitionShortcutBuilder?.setIcon(
                            Icon.createWithResource(
                                    context,
                                    R.drawable.ic_nav_recognize
                            )
                    )
                    recognitionShortcutBuilder?.setIntent(recIntent)
                    recognitionShortcutBuilder?.setShortLabel(context.getString(R.string.title_recognize) ?: "")
                }
            }
        }
    }

    /**
     * Search is the only shortcut with no entitlement gate, so it is built on every device at API
     * 25 or above.
     */
    private fun addSearchShortcut(){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N_MR1){
            searchShortcutBuilder = ShortcutInfo.Builder(context, "SearchShortcutId")
                    val searchIntent = Intent(context, GlobalSearchActivity::class.java)
                    searchIntent.action = Intent.ACTION_VIEW
            searchShortcutBuilder?.setIcon(
                    Icon.createWithResource(
                            context,
                            R.drawable.ic_search
                    )
            )
            searchShortcutBuilder?.setIntent(searchIntent)
            searchShortcutBuilder?.setShortLabel(context.getString(R.string.search) ?: "")
        }
    }

    private fun addTaskShortcut(){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N_MR1){
            if( map?.get("ENABLE_TASK")==true) {
                taskShortcutBuilder=
                        ShortcutInfo.Builder(context, "TaskShortcutId")
                val taskIntent = homePageHelper.createHomeIntent(context)
                // Both flags are set together here, again overwriting any flags that came from
                // createHomeIntent.
                taskIntent.flags =
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
                taskIntent.action = Intent.ACTION_VIEW
                taskIntent.putExtra("OPEN_CREATE_TASK", true)
                taskShortcutBuilder?.setIcon(
                        Icon.createWithResource(
                                context,
                                R.drawable.ic_nav_task
                        )
                )
                taskShortcutBuilder?.setIntent(taskIntent)
                taskShortcutBuilder?.setShortLabel(context.getString(R.string.task_title_create) ?: "")

            }
        }
    }

    private fun publishShortcuts(){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N_MR1){
            val leaveInfo = leaveShortcutBuilder?.build()
            val searchInfo = searchShortcutBuilder?.build()
            val recInfo = recognitionShortcutBuilder?.build()
            val taskInfo = taskShortcutBuilder?.build()
            // The list order fixes the order handed to the system: recognition, task, leave, then
            // search. Setting dynamicShortcuts replaces the whole previous dynamic set.
            val list: MutableList<ShortcutInfo> = ArrayList()
            if(recInfo!=null)list.add(recInfo)
            if(taskInfo!=null)list.add(taskInfo)
            if(leaveInfo!=null)list.add(leaveInfo)
            if(searchInfo!=null)list.add(searchInfo)
            shortcutManager?.dynamicShortcuts = list
        }
    }

    init {
       context = mContext
    }

    fun setupShortcuts(){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N_MR1){
            // Stays null below API 25, so the manager calls in publishShortcuts and disableAll
            // never run there.
            shortcutManager = context.getSystemService(ShortcutManager::class.java)
        }
        addSearchShortcut()
        addLeaveShortcut()
        addRecognitionShortcut()
        addTaskShortcut()
        publishShortcuts()
    }

    /**
     * Does nothing until setupShortcuts has fetched the manager. The IDs listed must match the
     * builder IDs exactly, spelling included.
     */
    fun disableAll(){
        // The same N_MR1 gate the builders use.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            shortcutManager?.disableShortcuts(
                Arrays.asList(
                    "LeaveShortcutId",
                    "SearchShortcutId",
                    "RecogntionShortcutId",
                    "TaskShortcutId"
                )
            )
        }
    }
}
