/*
 * Callable that asks the activity's view model to set the idea flag over a start–end range, then
 * observes the reply.
 */
package com.elvavel.app.features.ideate.idea.view.activity

class ShortlistRangeLoader(
    val activity: IdeaDetailActivity,
    val shortlisted: Boolean
) : (Long, Long) -> Unit {
    override fun invoke(start: Long, end: Long) {
        activity.ideaDetailViewModel
            .setIdeaFlag(start, end, shortlisted)
            .observe(activity, ShortlistResponseObserver(this))
    }
}
