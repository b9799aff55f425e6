package com.elvavel.app.features.task.view.activity

/** No-op implementation for non-editable tasks */
internal object NoOpAction : () -> Unit {
    /**
     * Shared singleton, passed wherever assignee clicks must do nothing.
     */
    override fun invoke() {
        // no-op
    }
}
