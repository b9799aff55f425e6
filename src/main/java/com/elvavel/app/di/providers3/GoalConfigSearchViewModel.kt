package com.elvavel.app.di.providers3

import android.widget.AutoCompleteTextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.u
import com.elvavel.app.base.search.RxSearchObservable
import com.elvavel.app.features.goal.model.common.GoalConfigItem
import com.elvavel.app.features.goal.model.config.GoalConfigWithTypeResponse
import com.elvavel.app.di.repository.GoalRepository
import com.elvavel.app.features.okr.repository.ObjectiveRepository
import java.util.concurrent.TimeUnit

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
            selectedItemLiveData.l(value)
        }
    var selectedParentItem: GoalConfigItem? = null
    var weightage: Double? = null
    var selectedUnitItem: GoalConfigItem? = null
    var targetValue: Double? = null

    /**
     * Keeps insertion order and ignores an item that is already present.
     */
    val selectedItems = LinkedHashSet<GoalConfigItem>()
    val selectedItemLiveData = u<GoalConfigItem>()

    fun searchGoalConfig(
        type: String,
        page: Int,
        searchView: AutoCompleteTextView
    ): l.a.a.b.e_2<GoalConfigWithTypeResponse> {
        val observable = RxSearchObservable.fromAutoCompleteTextView(searchView)
        val d: l.a.a.b.e_2<GoalConfigWithTypeResponse> = observable
           .r(500, TimeUnit.MILLISECONDS)
            .S(l.a.a.a.b.b.b())
            .I(l.a.a.i.a.b())
            .U { query ->
                when (type) {
                    "STRATEGIC_OBJECTIVE" -> {
                        // The selection is compared with the view's current text, not with the
                        // emitted query. When they differ, the selection is cleared without
                        // touching the live data.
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
        return d
    }

    fun searchConfigs(type : String , page : Int , query: String) : l.a.a.b.e_2<GoalConfigWithTypeResponse> {
        // Same routing as the watcher-based search, but for a single query given directly.
        return when(type){
            "KEY_RESULT_METRIC" -> {
                okrRepository.searchGoalConfigs(type, query, page,false)
            }
            else -> goalRepository.searchGoalConfig(type, query, page,false)
        }
    }
}
