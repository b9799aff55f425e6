package com.elvavel.app.features.goal.view.dialogfragment

import com.elvavel.app.features.goal.view.fragment.WeightageDistributionFragment
import com.elvavel.app.di.providers3.GoalConfigSearchViewModel
import h.a.a.d_2

class GoalCreateDialogFragment {

    private var strategicObjectiveViewModel: GoalConfigSearchViewModel? = null

    /**
     * Stateless, so one shared instance serves every caller that only needs to dismiss.
     */
    object DismissAction : (d_2) -> Unit {
        override fun invoke(dialog: d_2) {
            dialog.dismiss()
        }

    }


    class WeightageChangeListener(
        private val weightageDistributionFragment: WeightageDistributionFragment,
        private val createDialogFragment: GoalCreateDialogFragment
    ) : (Long, Long) -> Unit {
        /**
         * The unit id is read at call time and is null when no view model or selected goal item
         * exists.
         */
        override fun invoke(pOrgWeightage: Long, pIndividualWeightage: Long) {
            weightageDistributionFragment.loadWeightage(
                pOrgWeightage,
                pIndividualWeightage,
                createDialogFragment.strategicObjectiveViewModel?.selectedGoalItem?.unitId
            )
        }

    }
}
