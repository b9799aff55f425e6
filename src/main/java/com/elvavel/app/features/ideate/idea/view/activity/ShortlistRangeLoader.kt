package com.elvavel.app.features.ideate.idea.view.activity

class ShortlistRangeLoader(
    val activity: IdeaDetailActivity,
    val shortlisted: Boolean
) : (Long, Long) -> Unit {
    /**
     * Each call registers a fresh observer, tied to the activity, carrying this loader's
     * shortlisted flag.
     */
    override fun invoke(start: Long, end: Long) {
        IdeaDetailActivity.getViewModel(activity)
            .getShortlist(start, end, shortlisted)
            .observe(activity, ShortlistResponseObserver(this))
    }
}
