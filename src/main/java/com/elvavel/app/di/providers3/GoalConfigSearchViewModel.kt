/*
 * Drives goal configuration lookups. Typing in an AutoCompleteTextView becomes debounced searches:
 * key result metric queries go to ObjectiveRepository and every other type goes to GoalRepository.
 * The class also holds the form's current picks, which are the goal item, parent, unit, weightage
 * and target. The selectedGoalItem setter publishes each value to selectedItemLiveData. The search
 * stream instead clears the backing field directly, so that reset is never published.
 */
package com.elvavel.app.di.providers3

import android.widget.AutoCompleteTextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.elvavel.app.base.search.RxSearchObservable
import com.elvavel.app.features.goal.model.common.GoalConfigItem
import com.elvavel.app.features.goal.model.config.GoalConfigWithTypeResponse
import com.elvavel.app.di.repository.GoalRepository
import com.elvavel.app.features.okr.repository.ObjectiveRepository
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Observable

class GoalConfigSearchViewModel constructor(
    private val goalRepository: GoalRepository,
    private val okrRepository: ObjectiveRepository
) : ViewModel() {

    // Writing the backing field directly does not notify selectedItemLiveData
    private var _selectedGoalItem: GoalConfigItem? = null
    var selectedGoalItem: GoalConfigItem?
        get() = _selectedGoalItem
        set(value) {
            _selectedGoalItem = value
            selectedItemLiveData.setValue(value)
        }
    var selectedParentItem: GoalConfigItem? = null
    var weightage: Double? = null
    var selectedUnitItem: GoalConfigItem? = null
    var targetValue: Double? = null

    /**
     * LinkedHashSet keeps picks in the order they were added and ignores a second add of an equal
     * item.
     */
    val selectedItems = LinkedHashSet<GoalConfigItem>()
    val selectedItemLiveData = MutableLiveData<GoalConfigItem>()

    fun searchGoalConfig(
        type: String,
        page: Int,
        searchView: AutoCompleteTextView
    ): Observable<GoalConfigWithTypeResponse> {
        val observable = RxSearchObservable.fromAutoCompleteTextView(searchView)
        // The stream waits 500 ms after the last text change before querying. It subscribes on the
        // main thread, where the view's listeners are attached. Work after observeOn runs on the
        // io scheduler, so subscribers must switch back to the main thread before touching views.
        // switchMap drops a pending search when a newer query arrives, so older results cannot
        // overwrite newer ones.
        return observable
           .debounce(500, TimeUnit.MILLISECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.io())
            .switchMap { query ->
                when (type) {
                    "STRATEGIC_OBJECTIVE" -> {
                        // For strategic objectives, a held selection is dropped when the field
                        // text no longer equals the selected item's unit; selectedItemLiveData
                        // keeps its old value.
                        if (_selectedGoalItem != null && _selectedGoalItem?.unit != searchView.text.toString()){
                            _selectedGoalItem = null
                        }
                        goalRepository.searchGoalConfig(type, query, page,false)
                    }

                    "KEY_RESULT_METRIC" -> {
                        okrRepository.searchGoalConfigs(type, query, page,false)
                    }

                    else -> goalRepository.searchGoalConfig(type, query, page,false)
                }
            }
    }

    /**
     * Uses the same routing as searchGoalConfig, but for a query already in hand, with no debounce
     * and no change to the selection.
     */
    fun searchConfigs(type : String , page : Int , query: String) : Observable<GoalConfigWithTypeResponse> {
        return when(type){
            "KEY_RESULT_METRIC" -> {
                okrRepository.searchGoalConfigs(type, query, page,false)
            }
            else -> goalRepository.searchGoalConfig(type, query, page,false)
        }
    }
}
